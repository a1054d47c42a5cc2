/*
 * Stand-in for outside servers the program calls, for local runs and tests only:
 * - object storage (OssService): PUT /bucket/key keeps the bytes sent (chunked or not) in memory,
 *   GET of the same path answers them;
 * - the statistics bureau's area-code pages (AreaService): GET serves the files under this folder
 *   (stats/2016/...), a folder by its index.html, after a redirect that adds the trailing slash
 *   as a web server does, so that relative links resolve.
 * Start: java stubs/StubServer.java [port, default 9000]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    private static final Map<String, byte[]> STORED = new ConcurrentHashMap<>();
    private static final Path ROOT = Paths.get(System.getProperty("stub.root", "stubs")).toAbsolutePath().normalize();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server on http://localhost:" + port + ", files from " + ROOT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            STORED.put(path, exchange.getRequestBody().readAllBytes());
            // Unlike object storage, whose ETag changes with the bytes, this ETag comes from the
            // path alone.
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
            answer(exchange, 200, new byte[0], null);
            return;
        }
        if (STORED.containsKey(path)) {
            answer(exchange, 200, STORED.get(path), "application/octet-stream");
            return;
        }
        Path file = ROOT.resolve(path.substring(1)).normalize();
        if (file.startsWith(ROOT) && Files.isDirectory(file)) {
            if (!path.endsWith("/")) {
                exchange.getResponseHeaders().add("Location", path + "/");
                answer(exchange, 301, new byte[0], null);
                return;
            }
            file = file.resolve("index.html");
        }
        if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
            answer(exchange, 200, Files.readAllBytes(file), file.toString().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        } else {
            answer(exchange, 404, new byte[0], null);
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().add("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
