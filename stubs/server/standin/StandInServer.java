/*
 * Stand-in for the app's content servers (http://content.example/..., http://static.example/...).
 *
 * The app's JVM runs with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port()>, so every http://
 * request reaches this server as a proxy request with the full URL in the request line, and
 * exchange.getRequestURI() holds the host and the path. A request is answered by the handler
 * registered for its host and path prefix (see handle()), or else with a file from the content
 * folder: http://content.example/data/quiniela/x.json -> <content>/content.example/data/quiniela/x.json
 * (query string ignored, "/" at the end of a path means index.html). Files are read on every
 * request, nothing is cached: a test switches a document by writing the file.
 *
 * JDK only (com.sun.net.httpserver), Java 17.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final Map<String, String> CONTENT_TYPES = Map.of(
            "json", "application/json; charset=utf-8",
            "html", "text/html; charset=utf-8",
            "png", "image/png");

    /** A handler for a host (null = any host) and the paths starting with a prefix. */
    private record Route(String host, String pathPrefix, HttpHandler handler) {
        boolean matches(String h, String path) {
            return (host == null || host.equals(h)) && path.startsWith(pathPrefix);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path contentDir;
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    private StandInServer(File contentDir) throws IOException {
        this.contentDir = contentDir.getCanonicalFile().toPath();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
    }

    /** Starts a server on 127.0.0.1 and a free port, serving files from contentDir. */
    public static StandInServer start(File contentDir) throws IOException {
        StandInServer s = new StandInServer(contentDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public File contentDir() {
        return contentDir.toFile();
    }

    /**
     * Lets h answer the requests for host (e.g. "push.example"; null = any host) whose path starts
     * with pathPrefix (e.g. "/push/"). The routes registered later win over earlier ones and over
     * the files. h can read the host with {@link #host(HttpExchange)} and answer with
     * {@link #send(HttpExchange, int, String, byte[])}.
     */
    public void handle(String host, String pathPrefix, HttpHandler h) {
        routes.add(0, new Route(host == null ? null : host.toLowerCase(Locale.ROOT), pathPrefix, h));
    }

    /** Drops the routes registered for host and pathPrefix. */
    public void unhandle(String host, String pathPrefix) {
        String h = host == null ? null : host.toLowerCase(Locale.ROOT);
        routes.removeIf(r -> Objects.equals(r.host, h) && r.pathPrefix.equals(pathPrefix));
    }

    /** The host a request was meant for: from the proxy-style URL, else from the Host header. */
    public static String host(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                return "";
            }
            int colon = host.lastIndexOf(':');
            if (colon > 0 && host.indexOf(']') < colon) {
                host = host.substring(0, colon);
            }
        }
        return host.toLowerCase(Locale.ROOT);
    }

    /** Sends a complete response (no body for HEAD) and closes the exchange. */
    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = host(ex);
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            for (Route r : routes) {
                if (r.matches(host, path)) {
                    r.handler.handle(ex);
                    return;
                }
            }
            serveFile(ex, host, path);
        } catch (RuntimeException | IOException e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                ex.close();
            }
        }
    }

    private void serveFile(HttpExchange ex, String host, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
            send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith("/")) {
            path += "index.html";
        }
        Path file = host.matches("[a-z0-9.-]+") ? contentDir.resolve(host + path).normalize() : null;
        if (file == null || !file.startsWith(contentDir.resolve(host)) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        send(ex, 200, CONTENT_TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(file));
    }

    /** Serves stubs/content (or args[0]) until killed; prints the port on stdout. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/content");
        if (!dir.isDirectory()) {
            System.err.println("no content folder: " + dir.getAbsolutePath());
            System.exit(2);
        }
        StandInServer s = start(dir);
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            stopped.countDown();
        }));
        System.out.println(s.port());
        System.out.flush();
        stopped.await();
    }
}
