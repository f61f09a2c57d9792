package com.prilatia.poetry;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import app.config.AppConfig;
import app.config.UserInfo;

import com.appbox.retrofithttp.request.PostRequest;

import stubs.ApiServer;

/**
 * Robolectric, with the API stand-in serving a copy of stubs/api (system property api.dir) before
 * any application starts, api.base pointing the app at it, and what the stand-in prints kept in
 * the system property api.requests (a buffer, since test classes load again in each sandbox).
 */
public class AppTestRunner extends RobolectricTestRunner {

    private ThreadPoolExecutor requests;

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

    /**
     * Each test starts as a new process would: the start's requests have not ended, though the
     * classes stay loaded from test to test.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> config = sandbox.bootstrappedClass(AppConfig.class);
        config.getField("configEnded").set(null, false);
        config.getField("behaviorConfigEnded").set(null, false);
        Class<?> user = sandbox.bootstrappedClass(UserInfo.class);
        user.getField("refreshEnded").set(user.getMethod("getInstance").invoke(null), false);
        Field executor = sandbox.bootstrappedClass(PostRequest.class).getDeclaredField("executor");
        executor.setAccessible(true);
        requests = (ThreadPoolExecutor) executor.get(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Each test ends with no request of its own still to answer: an answer posted after the main
     * looper's reset would run in the next test's start. Waits until none has been in flight for 50 ms.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        long end = System.currentTimeMillis() + 30000;
        try {
            for (int idle = 0; requests != null && idle < 5 && System.currentTimeMillis() < end; Thread.sleep(10)) {
                idle = requests.getActiveCount() == 0 ? idle + 1 : 0;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
