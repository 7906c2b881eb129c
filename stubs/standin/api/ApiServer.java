package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stand-in for the current app's API host: a plain HTTP server on a free loopback port, started
 * in-process by the start command and the tests. Each area of the app registers its endpoints
 * (path relative to the host, e.g. "api/pub/getLatestVersionInfo") and answers in the envelope
 * the app parses, from the records in data/*.json beside this class, which it changes as the app
 * sends its edits. Replies to a request with the header IS_ENCRYPT: 1 are Triple-DES cipher text
 * (Base64), as DataEncryptInterceptor reads them.
 */
public final class ApiServer {

    /**
     * Answers one request: a JsonElement (sent as JSON), a String (sent as a page) or a byte[].
     */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /**
     * One request: path, query and form parameters, headers and body.
     */
    public static final class Call extends Http.Request {

        Call(String path, String query, Map<String, List<String>> headers, byte[] body, String contentType) {
            super(path, query, headers, body);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(Http.form(bodyText(), "UTF-8"));
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * The JSON body; an empty object when there is none.
         */
        public JsonObject json() {
            String text = bodyText().trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /**
     * The key the app's Des3Util decrypts with.
     */
    static final String SECRET_KEY = "selvizo!field@work#2019$";

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();

    private ApiServer() {
        server = Http.onFreeLoopbackPort("API stand-in");
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server with every area's endpoints, on a free loopback port.
     */
    public static ApiServer start() {
        ApiServer api = new ApiServer();
        UserApi.register(api);
        ShopApi.register(api);
        PageApi.register(api);
        HomeApi.register(api);
        GisApi.register(api);
        api.server.start();
        return api;
    }

    /**
     * The host address the app is pointed at, e.g. http://127.0.0.1:40123/
     */
    public String host() {
        return Http.address(server) + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /**
     * This server's own copy of data/NAME.json, read once; endpoints change it in place.
     */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> Http.data(ApiServer.class, n));
    }

    /**
     * Back to the data sets as shipped: what the app sent before is forgotten.
     */
    public void reset() {
        data.clear();
    }

    /**
     * BaseResponse of a success: {code: 0, msg, data}.
     */
    public static JsonObject ok(Object payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "成功");
        reply.add("data", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        return reply;
    }

    /**
     * BaseResponse of a refusal: {code, msg}.
     */
    public static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /**
     * The reply of a "PC" relay: BaseResponse whose data is PcResponseBean {ret, msg, data}.
     */
    public static JsonObject pc(int ret, String msg, Object payload) {
        JsonObject bean = new JsonObject();
        bean.addProperty("ret", ret);
        bean.addProperty("msg", msg);
        if (payload != null) {
            bean.add("data", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        }
        return ok(bean);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Call call = new Call(path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
        Endpoint endpoint = routes.get(path);
        Http.reply(exchange, path, () -> endpoint == null ? null : endpoint.handle(call),
                json -> "1".equals(call.header("IS_ENCRYPT")) ? encrypt(json) : json);
    }

    static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
