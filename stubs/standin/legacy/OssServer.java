package standin.legacy;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the legacy app's server (GlobalVariable.OSS_IP): a plain HTTP server on a free
 * loopback port, started in-process by the legacy start command and the tests. The app posts
 * OSS_IP + "action!method" with its request JSON, URL-encoded, as the raw body (HttpBase), or a
 * file as the raw body with its parameters as headers (HttpConnectUtil); each area of the app
 * registers its "action!method" endpoints and answers in the envelope the app parses,
 * {"result", "desc", "body"}, from the records in data/*.json beside this class, which it
 * changes as the app sends its edits. Uploads are kept as they came.
 */
public final class OssServer {

    /** The server's context path, as in OSS_IP. */
    static final String CONTEXT = "irec/";

    /**
     * Answers one request: a JsonElement (sent as JSON), a String (sent as a page) or a byte[];
     * null is "not found".
     */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** One request: its "action!method" path, query parameters, headers and raw body. */
    public static final class Call extends Http.Request {

        Call(String path, String query, Map<String, List<String>> headers, byte[] body) {
            super(path, query, headers, body);
        }

        /** True for a file upload (a raw octet-stream body, parameters as headers). */
        public boolean isUpload() {
            return header("Content-Type").startsWith("binary/octet-stream");
        }

        /**
         * The request JSON: the URL-encoded body of a POST, or the "param" of a GET; an empty
         * object when there is none.
         */
        public JsonObject json() {
            String text = params.containsKey("param") ? param("param")
                    : Http.decode(new String(body, StandardCharsets.UTF_8), "UTF-8");
            text = text.trim();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }

        /** The request's "body" object, or the request itself when it has none. */
        public JsonObject requestBody() {
            JsonObject json = json();
            return json.has("body") && json.get("body").isJsonObject() ? json.getAsJsonObject("body") : json;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> kept = new ConcurrentHashMap<>();
    private final List<Call> uploads = Collections.synchronizedList(new ArrayList<>());

    private OssServer() {
        server = Http.onFreeLoopbackPort("legacy server stand-in");
        server.createContext("/", this::serve);
    }

    /** Starts a server with every area's endpoints, on a free loopback port. */
    public static OssServer start() {
        OssServer oss = new OssServer();
        AccountEndpoints.register(oss);
        WorkOrderEndpoints.register(oss);
        LineEndpoints.register(oss);
        SearchEndpoints.register(oss);
        ReportEndpoints.register(oss);
        MiscEndpoints.register(oss);
        oss.server.start();
        return oss;
    }

    /** The address the app is pointed at (OSS_IP), e.g. http://127.0.0.1:40123/irec/ */
    public String host() {
        return Http.address(server) + "/" + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers the endpoint of a path relative to the host, e.g. "check-staff!checkStaff". */
    public void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** This server's own copy of data/NAME.json, read once; endpoints change it in place. */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> Http.data(OssServer.class, n));
    }

    /** What the server keeps beyond its data sets (sessions, codes sent by SMS …), by name. */
    public JsonObject kept(String name) {
        return kept.computeIfAbsent(name, n -> new JsonObject());
    }

    /** The files uploaded so far, as they came (body, parameters in the headers). */
    public List<Call> uploads() {
        return uploads;
    }

    /** Back to the data sets as shipped: sessions, uploads and what the app sent are forgotten. */
    public void reset() {
        data.clear();
        kept.clear();
        uploads.clear();
    }

    /** The first record of a data set (an array) whose field has the value, or null. */
    public JsonObject find(String dataSet, String field, String value) {
        for (JsonElement e : data(dataSet).getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject();
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The staff record of the request's signed-in session ("session_id" and "user_id" of the
     * request), or null when the session is unknown or belongs to someone else.
     */
    public JsonObject staff(Call call) {
        JsonObject json = call.json();
        String session = json.has("session_id") ? json.get("session_id").getAsString() : "";
        JsonObject sessions = kept("sessions");
        if (!sessions.has(session)) {
            return null;
        }
        String userId = sessions.get(session).getAsString();
        if (json.has("user_id") && !json.get("user_id").getAsString().equals(userId)) {
            return null;
        }
        return find("staff", "user_id", userId);
    }

    /** The envelope the app parses: {"result", "desc", "body"}. */
    public static JsonObject reply(String result, String desc, Object body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("desc", desc);
        if (body != null) {
            reply.add("body", body instanceof JsonElement ? (JsonElement) body : GSON.toJsonTree(body));
        }
        return reply;
    }

    /** Success ("000"). */
    public static JsonObject ok(Object body) {
        return reply("000", "成功", body == null ? new JsonObject() : body);
    }

    /** A refusal with its code (the app reads the text of most codes from R.raw.error_codes). */
    public static JsonObject fail(String code, String desc) {
        return reply(code, desc, null);
    }

    /** The reply to a request whose session is unknown (the app signs in again). */
    public static JsonObject sessionInvalid() {
        return fail("1004", "会话已失效，请重新登录");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith(CONTEXT)) {
            path = path.substring(CONTEXT.length());
        }
        Call call = new Call(path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                exchange.getRequestBody().readAllBytes());
        if (call.isUpload()) {
            uploads.add(call);
        }
        Endpoint endpoint = routes.get(path);
        Http.reply(exchange, path, () -> endpoint == null ? null : endpoint.handle(call), json -> json);
    }
}
