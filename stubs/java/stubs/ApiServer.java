// Stand-in for the app's own server (api.example, not served here): answers each request path with the
// JSON file of that path from a folder (e.g. /ent/game/get_question -> <folder>/ent/game/get_question.json),
// 404 when there is none, and prints each request's path and form fields. Binds to 127.0.0.1 only.
// Usage: java stubs.ApiServer [port (default 8099, 0 any free)] [folder (default stubs/api)];
// from code: ApiServer.start(port, folder) returns the bound port, ApiServer.stop() ends it.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {
    private static HttpServer server;

    public static synchronized int start(int port, String folder) throws IOException {
        stop();
        final File root = new File(folder).getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, root));
        server.start();
        int bound = server.getAddress().getPort();
        System.out.println("ApiServer on http://127.0.0.1:" + bound + " serving " + root);
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("ApiServer " + exchange.getRequestMethod() + " " + path + " " + parseForm(body));
            File file = new File(root, path + ".json");
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        String folder = args.length > 1 ? args[1] : "stubs/api";
        start(port, folder);
    }
}
