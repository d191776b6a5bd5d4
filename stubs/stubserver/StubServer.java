package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: an HTTP server on this machine's
 * loopback with one dispatcher and one store ({@link Store}, read from data.json beside this
 * file). Each part of the app registers the endpoints it calls (paths as the code builds
 * them) in a Routes class of its own; every answer is built from the store, and what the app
 * sends is written to it. Run alone: java stubserver.StubServer [port] (classes and Gson on the
 * class path), or start it from a test with {@link #start(int)}.
 */
public final class StubServer {

    /** One call as it arrived: method, path (with its parameters), query, headers and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        final HttpExchange exchange;

        Request(HttpExchange exchange, String path, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
                            eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The session token: the X-Vymo-Auth-Token header, else the auth_token cookie. */
        public String token() {
            String token = header("X-Vymo-Auth-Token");
            if (token != null && !token.isEmpty() && !"undefined".equals(token)) {
                return token;
            }
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String cookie : line.split(";")) {
                        String c = cookie.trim();
                        if (c.startsWith("auth_token=")) {
                            return c.substring("auth_token=".length());
                        }
                    }
                }
            }
            return null;
        }

        public JsonElement json() {
            return body == null || body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        }

        /** The body as an object: a JSON object, or form fields (a=b&c=d) read into one. */
        public JsonObject jsonObject() {
            String text = body == null ? "" : body.trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            JsonObject form = new JsonObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            return form;
        }

        /** This server's own origin, as the app reaches it. */
        public String origin() {
            return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
    }

    /** What a route answers: a status, a JSON body and extra headers. */
    public static final class Response {
        int status = 200;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(JsonElement body) {
            this.body = body;
        }

        public Response status(int status) {
            this.status = status;
            return this;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An endpoint: builds its answer from the request and the store. */
    public interface Handler {
        Object answer(Request request, Store store) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.open = open;
            this.handler = handler;
        }

        boolean matches(Request request, String[] path) {
            if (!method.equals(request.method) || parts.length != path.length) {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    found.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            request.params.putAll(found);
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        LeadRoutes.register(this);
        CalendarRoutes.register(this);
        ApprovalRoutes.register(this);
        GoalRoutes.register(this);
        CallRoutes.register(this);
        NotificationRoutes.register(this);
        PerformanceRoutes.register(this);
        ContentRoutes.register(this);
        LocationRoutes.register(this);
    }

    /** An endpoint that needs a signed-in session. */
    public void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** An endpoint called before sign-in. */
    public void onOpen(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    public Store store() {
        return store;
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) over the data file beside this class. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Store.load(new File("stubs/stubserver/data.json")));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        String path = exchange.getRequestURI().getPath();
        try {
            Request request = new Request(exchange, path, read(exchange.getRequestBody()));
            response = dispatch(request);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            response = new Response(error).status(500);
        }
        byte[] bytes = response.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Response dispatch(Request request) throws Exception {
        String[] path = split(request.path);
        for (Route route : routes) {
            if (!route.matches(request, path)) {
                continue;
            }
            if (!route.open && store.userFor(request.token()) == null) {
                JsonObject error = new JsonObject();
                error.addProperty("authentication_error", "Session expired. Please sign in again.");
                return new Response(error);
            }
            Object answer = route.handler.answer(request, store);
            return answer instanceof Response ? (Response) answer : new Response((JsonElement) answer);
        }
        System.out.println("[stub server] no endpoint for " + request.method + " " + request.path);
        JsonObject error = new JsonObject();
        error.addProperty("error", "No such endpoint: " + request.method + " " + request.path);
        return new Response(error).status(404);
    }

    /** An error answer in the server's envelope. */
    public static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + server.url());
    }
}
