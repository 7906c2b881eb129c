package standin.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.io.IOException;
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

    private WeatherServer() {
        server = Http.onFreeLoopbackPort("weather stand-in");
        server.createContext("/xml.php", this::forecast);
        cities = Http.data(WeatherServer.class, "weather").getAsJsonObject();
    }

    public static WeatherServer start() {
        WeatherServer weather = new WeatherServer();
        weather.server.start();
        return weather;
    }

    /** The host address the app is pointed at, e.g. http://127.0.0.1:40125/ */
    public String host() {
        return Http.address(server) + "/";
    }

    private void forecast(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery(), "GB2312");
        String city = query.getOrDefault("city", "");
        int day = Integer.parseInt(query.getOrDefault("day", "0"));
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
        Http.send(exchange, 200, "text/xml; charset=utf-8", xml.toString());
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;"))
                .append("</").append(name).append('>');
    }
}
