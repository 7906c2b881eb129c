package standin.report;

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
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the operations-analysis report host (the legacy SZReport.Server, "report.host"): a
 * plain HTTP server on a free loopback port. reportAction?command=report&report_type=T answers
 * the reports of kind T (bussiness, fault, rm, config) as a JSON array of report_url,
 * report_name and report_desc, from data/reports.json; each report_url is this server's page of
 * that report (report?id=), an HTML page with its name, description and table.
 */
public final class ReportServer {

    private final HttpServer server;
    private final JsonArray reports;

    private ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/For_Android/do/reportAction", this::list);
        server.createContext("/For_Android/report", this::page);
        reports = JsonParser.parseReader(new InputStreamReader(
                ReportServer.class.getResourceAsStream("data/reports.json"), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    public static ReportServer start() {
        try {
            ReportServer report = new ReportServer();
            report.server.start();
            return report;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the report host stand-in", e);
        }
    }

    /** The host the app is pointed at, e.g. http://127.0.0.1:40126 (its paths start with '/'). */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JsonArray list = new JsonArray();
        if ("report".equals(query.get("command"))) {
            for (JsonElement e : reports) {
                JsonObject report = e.getAsJsonObject();
                if (report.get("type").getAsString().equals(query.get("report_type"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("report_url", host() + "/For_Android/report?id=" + report.get("id").getAsString());
                    item.addProperty("report_name", report.get("name").getAsString());
                    item.addProperty("report_desc", report.get("desc").getAsString());
                    list.add(item);
                }
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", list.toString());
    }

    private void page(HttpExchange exchange) throws IOException {
        String id = query(exchange).get("id");
        for (JsonElement e : reports) {
            JsonObject report = e.getAsJsonObject();
            if (report.get("id").getAsString().equals(id)) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(report.get("name").getAsString()).append("</title></head><body><h3>")
                        .append(report.get("name").getAsString()).append("</h3><p>")
                        .append(report.get("desc").getAsString()).append("</p><table border=\"1\">");
                for (JsonElement row : report.getAsJsonArray("rows")) {
                    html.append("<tr>");
                    for (JsonElement cell : row.getAsJsonArray()) {
                        html.append("<td>").append(cell.getAsString()).append("</td>");
                    }
                    html.append("</tr>");
                }
                send(exchange, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString());
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=utf-8", "no report " + id);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
