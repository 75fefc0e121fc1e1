/*
 * Stand-in for the learning platform's servers (Consul-style configuration store, service lookup, content
 * storage, platform API, LRS ...), which can't be had here. One HTTPS server on loopback, with its own
 * certificate (server.p12; the runs trust trust.p12 through javax.net.ssl.trustStore). Its state is held in
 * memory, seeded from tenant.json beside this folder; every answer is computed from that state and the request.
 * Each area of the platform registers its routes from its own class (see AREAS).
 */
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HTTPS on localhost at PORT with the key from server.p12, and keeps its data as one JSON
 * object read from tenant.json. start builds the server once per JVM: it loads the state, lets
 * each entry of AREAS add its routes, then listens; later calls only reload the state. For each
 * exchange, handle tries the routes in the order they were added and takes the first whose method
 * equals the request's and whose regex matches the whole path, copying that regex's groups into
 * Request.groups. The handler runs holding the server's lock, the same lock reset and state take,
 * so handlers never interleave with each other or with a reset. No matching route gives 404, a
 * RuntimeException from a handler gives 500 with its text, and an empty body is sent with length
 * -1.
 */
public final class PlatformServer {
    /** The port the app's settings (res/values/settings.xml) point at. */
    public static final int PORT = 18443;
    public static final String HOST = "localhost:" + PORT;
    static final File HOME = new File(System.getProperty("standin.home", "stubs/server"));

    /** The areas of the platform, each registering its routes. */
    private static final List<Consumer<PlatformServer>> AREAS = List.of(ConsulArea::register, ContentArea::register, Auth0Area::register,
            AuthArea::register, LrsArea::register, PostcodeArea::register, AvatarArea::register, EcomArea::register, RssArea::register,
            VimeoArea::register, PapiArea::register, ForumArea::register,
            CatalogueArea::register);

    private static PlatformServer running;

    private final List<Route> routes = new ArrayList<>();
    private JsonObject state;
    private HttpsServer server;

    /** Starts the server once per JVM (tests and the start command), or resets its state if it runs. */
    public static synchronized PlatformServer start() {
        if (running == null) {
            PlatformServer s = new PlatformServer();
            s.reset();
            AREAS.forEach(area -> area.accept(s));
            s.listen();
            running = s;
        } else {
            running.reset();
        }
        return running;
    }

    /** Back to the seeded state. */
    public synchronized void reset() {
        try {
            state = JsonParser.parseString(Files.readString(new File(HOME, "tenant.json").toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonObject state() {
        return state;
    }

    /** Routes a method and a path pattern (a regex; groups reach the handler) to a handler. */
    public void route(String method, String pathRegex, Function<Request, Response> handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void listen() {
        try {
            char[] password = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(HOME, "server.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "platform-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", this::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in platform server could not start", e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response = null;
        try {
            Request request = new Request(exchange);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(request.path);
                if (route.method.equals(request.method) && m.matches()) {
                    request.groups = new String[m.groupCount()];
                    for (int i = 0; i < m.groupCount(); i++) request.groups[i] = m.group(i + 1);
                    synchronized (this) {
                        response = route.handler.apply(request);
                    }
                    break;
                }
            }
            if (response == null) response = Response.text(404, "no route for " + request.method + " " + request.path);
        } catch (RuntimeException e) {
            response = Response.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach(exchange.getResponseHeaders()::set);
        byte[] body = response.body;
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Function<Request, Response> handler;

        Route(String method, Pattern pattern, Function<Request, Response> handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        public String[] groups;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = exchange.getRequestBody().readAllBytes();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            return JsonParser.parseString(text());
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, JsonElement json) {
            return new Response(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(JsonElement json) {
            return json(200, json);
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response empty(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }

        public static Response redirect(String location) {
            Response r = empty(302);
            r.headers.put("Location", location);
            return r;
        }
    }
}
