package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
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
    public static final class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(String path, String query, Map<String, List<String>> headers, byte[] body, String contentType) {
            this.path = path;
            this.headers = headers;
            this.body = body;
            parseForm(query, params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(bodyText(), params);
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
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

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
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

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server with every area's endpoints, on a free loopback port.
     */
    public static ApiServer start() {
        try {
            ApiServer api = new ApiServer();
            UserApi.register(api);
            ShopApi.register(api);
            PageApi.register(api);
            HomeApi.register(api);
            GisApi.register(api);
            api.server.start();
            return api;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in", e);
        }
    }

    /**
     * The host address the app is pointed at, e.g. http://127.0.0.1:40123/
     */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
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
        return data.computeIfAbsent(name, n -> {
            InputStream in = ApiServer.class.getResourceAsStream("data/" + n + ".json");
            if (in == null) {
                throw new IllegalArgumentException("no data set " + n);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        });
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
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call(path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body,
                exchange.getRequestHeaders().getFirst("Content-Type"));
        Endpoint endpoint = routes.get(path);
        int status = 200;
        byte[] out;
        String type;
        try {
            Object reply = endpoint == null ? null : endpoint.handle(call);
            if (reply == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                out = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                type = "application/octet-stream";
                out = (byte[]) reply;
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                type = "application/json; charset=utf-8";
                String json = GSON.toJson((JsonElement) reply);
                out = ("1".equals(call.header("IS_ENCRYPT")) ? encrypt(json) : json).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
