package com.prilatia.poetry;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubs.ApiServer;

/**
 * Robolectric, with the API stand-in serving a copy of stubs/api (system property api.dir) before
 * any application starts, api.base pointing the app at it, and what the stand-in prints kept in
 * the system property api.requests (a buffer, since test classes load again in each sandbox).
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        try {
            Path dir = Files.createTempDirectory("api");
            try (Stream<Path> files = Files.walk(Paths.get("stubs/api"))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = dir.resolve(Paths.get("stubs/api").relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            ByteArrayOutputStream requests = new ByteArrayOutputStream();
            System.getProperties().put("api.requests", requests);
            PrintStream out = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (requests) {
                        requests.write(b);
                    }
                }
            }, true));
            int port = ApiServer.start(0, dir.toString());
            System.setProperty("api.dir", dir.toString());
            System.setProperty("api.base", "http://127.0.0.1:" + port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
