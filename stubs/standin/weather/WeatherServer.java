package standin.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

/**
 * Stand-in for the weather forecast host (the legacy WeatherForecast's xml.php?city=&day=): a
 * plain HTTP server on a free loopback port. It answers a city's forecast of a day (0 today, to
 * 3) as the XML the app's parser reads (one element a field, in UTF-8), from data/weather.json
 * (four days a city; the date is today plus the day); a city it doesn't know gets an empty
 * document. The city comes URL-encoded in GB2312.
 */
public final class WeatherServer {

    private final HttpServer server;
    private final JsonObject cities;

    private WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/xml.php", this::forecast);
        cities = JsonParser.parseReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("data/weather.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static WeatherServer start() {
        try {
            WeatherServer weather = new WeatherServer();
            weather.server.start();
            return weather;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the weather stand-in", e);
        }
    }

    /** The host address the app is pointed at, e.g. http://127.0.0.1:40125/ */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void forecast(HttpExchange exchange) throws IOException {
        String city = "";
        int day = 0;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("city")) {
                city = URLDecoder.decode(kv[1], "GB2312");
            } else if (kv.length == 2 && kv[0].equals("day")) {
                day = Integer.parseInt(kv[1]);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Profiles>");
        JsonArray days = cities.has(city) ? cities.getAsJsonArray(city) : null;
        if (days != null && day >= 0 && day < days.size()) {
            xml.append("<Weather>");
            element(xml, "city", city);
            for (Map.Entry<String, JsonElement> field : days.get(day).getAsJsonObject().entrySet()) {
                element(xml, field.getKey(), field.getValue().getAsString());
            }
            element(xml, "savedate_weather", LocalDate.now().plusDays(day).toString());
            xml.append("</Weather>");
        }
        xml.append("</Profiles>\n");
        byte[] out = xml.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;"))
                .append("</").append(name).append('>');
    }
}
