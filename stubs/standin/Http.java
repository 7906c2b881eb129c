package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in servers (stubs/standin): what they share over the JDK's HTTP server. A
 * server on a free loopback port, its address, the data sets beside a server's class, a query
 * or form read, a request, a reply sent.
 */
public final class Http {

    private static final Gson GSON = new Gson();

    private Http() {
    }

    /**
     * A server on a free loopback port, not started yet.
     */
    public static HttpServer onFreeLoopbackPort(String what) {
        try {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the " + what, e);
        }
    }

    /**
     * The server's address, e.g. http://127.0.0.1:40123 (no '/' at the end).
     */
    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * data/NAME.json beside the server's class, read.
     */
    public static JsonElement data(Class<?> server, String name) {
        InputStream in = server.getResourceAsStream("data/" + name + ".json");
        if (in == null) {
            throw new IllegalArgumentException("no data set " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * The name=value pairs of a query or a form, decoded from the charset (a part that is not
     * URL-encoded stays as it came); a pair without '=' has an empty value.
     */
    public static Map<String, String> form(String text, String charset) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            pairs.put(decode(eq < 0 ? pair : pair.substring(0, eq), charset), eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
        }
        return pairs;
    }

    /**
     * The URL-encoded text decoded, or the text as it came when it is not URL-encoded.
     */
    public static String decode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * One request to an endpoint server: its path, query parameters, headers and raw body.
     */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        protected Request(String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
            params.putAll(form(query, "UTF-8"));
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /**
         * The first value of a header, by its name in any case; "" when there is none.
         */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
        }
    }

    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * What an endpoint answers: a JsonElement, a String (a page) or a byte[]; null is "not found".
     */
    public interface Answer {
        Object get() throws Exception;
    }

    /**
     * How a JSON reply goes out (as it is, or enciphered).
     */
    public interface JsonOut {
        String text(String json) throws Exception;
    }

    /**
     * Sends the endpoint's answer by its kind: JSON, a page, bytes; 404 when there is no
     * answer, 500 with the error when the endpoint failed.
     */
    public static void reply(HttpExchange exchange, String path, Answer answer, JsonOut json) throws IOException {
        int status = 200;
        byte[] out;
        String type;
        try {
            Object reply = answer.get();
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
                out = json.text(GSON.toJson((JsonElement) reply)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, type, out);
    }
}
