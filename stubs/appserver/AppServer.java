// Stand-in for the app's server (not to be had here): a small HTTP server on 127.0.0.1 with in-memory data from seed.json.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.crypto.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's server, on 127.0.0.1.
 *
 * Start / stop: {@code AppServer.start(port)} (0 = any free port; {@link #main} starts it on its own) loads the seed, registers every area's routes,
 * listens, and points the app at itself (system property {@link ApiEndpoints#BASE_URL_PROPERTY}, which
 * ApiEndpoints.buildUrl reads); {@code AppServer.stop()} ends it. {@code AppServer.current()} is the running one.
 *
 * Routes: one class per area registers its paths in {@code register(AppServer)}: {@link HomeRoutes},
 * {@link AccountRoutes}, {@link NewsRoutes}, {@link FollowUpRoutes}, {@link PayRoutes}. To add endpoints, add a
 * path to ApiEndpoints and {@code server.route(path, req -> ...)} in the area's class (or a new class listed in
 * {@link #start}). A route gets the request parameters (the JSON body; a signed body, {common params, bizContent,
 * timestamp, ticket, sign}, is checked against its sign and unwrapped to bizContent) and returns the data; the
 * server wraps it as {"errCode":"0","errMsg":"","data":...}. Throw {@link ApiError} for another errCode, return
 * {@link Raw} to send a body as it is (a byte[] body goes out as a file).
 *
 * Data: {@link Store}, tables of JSON objects loaded from seed.json (a JSON object of arrays; path from system
 * property app.server.seed, default stubs/appserver/seed.json), kept in memory and changed by the routes.
 */
public class AppServer {

    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A request: its path and parameters. */
    public static class Request {
        public final String path;
        public final JsonObject params;

        Request(String path, JsonObject params) {
            this.path = path;
            this.params = params;
        }

        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int intOr(String key, int def) {
            String v = str(key);
            return v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    /** An answer with an errCode other than "0". */
    public static class ApiError extends Exception {
        final String errCode;
        final Object data;

        public ApiError(String errCode, String errMsg) {
            this(errCode, errMsg, null);
        }

        public ApiError(String errCode, String errMsg, Object data) {
            super(errMsg);
            this.errCode = errCode;
            this.data = data;
        }
    }

    /** A body sent as it is, without the errCode envelope. */
    public static class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    private static AppServer current;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private Store store;
    private HttpServer http;

    public static synchronized AppServer start(int port) throws IOException {
        stop();
        AppServer server = new AppServer();
        server.store = Store.load(System.getProperty("app.server.seed", "stubs/appserver/seed.json"));
        HomeRoutes.register(server);
        AccountRoutes.register(server);
        NewsRoutes.register(server);
        FollowUpRoutes.register(server);
        PayRoutes.register(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
        current = server;
        return server;
    }

    /** Runs the server on its own: {@code java appserver.AppServer [port]} (default 18080, the app's default base URL). */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    public static AppServer current() {
        return current;
    }

    public Store store() {
        return store;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Object body;
        int status = 200;
        try {
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                body = envelope("404", "no such endpoint: " + path, null);
            } else {
                Object data;
                synchronized (this) {
                    data = route.handle(new Request(path, params(readBody(exchange.getRequestBody()))));
                }
                body = data instanceof Raw ? ((Raw) data).body : envelope("0", "", data);
            }
        } catch (ApiError e) {
            body = envelope(e.errCode, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            status = 500;
            body = envelope("500", String.valueOf(e), null);
        }
        boolean file = body instanceof byte[];
        byte[] bytes = file ? (byte[]) body : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body's parameters; a signed body must carry a matching sign and is unwrapped to its bizContent. */
    private JsonObject params(String body) throws ApiError {
        JsonObject json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (!json.has("sign") || !json.has("bizContent")) {
            return json;
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        if (!AesCipher.sign(fields).equals(fields.get("sign"))) {
            throw new ApiError("401", "签名错误");
        }
        return JsonParser.parseString(fields.get("bizContent")).getAsJsonObject();
    }

    private static Map<String, Object> envelope(String errCode, String errMsg, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("errCode", errCode);
        m.put("errMsg", errMsg);
        m.put("data", data);
        return m;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
