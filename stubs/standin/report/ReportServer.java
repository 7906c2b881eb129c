package standin.report;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.io.IOException;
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

    private ReportServer() {
        server = Http.onFreeLoopbackPort("report host stand-in");
        server.createContext("/For_Android/do/reportAction", this::list);
        server.createContext("/For_Android/report", this::page);
        reports = Http.data(ReportServer.class, "reports").getAsJsonArray();
    }

    public static ReportServer start() {
        ReportServer report = new ReportServer();
        report.server.start();
        return report;
    }

    /** The host the app is pointed at, e.g. http://127.0.0.1:40126 (its paths start with '/'). */
    public String host() {
        return Http.address(server);
    }

    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery(), "UTF-8");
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
        Http.send(exchange, 200, "application/json; charset=utf-8", list.toString());
    }

    private void page(HttpExchange exchange) throws IOException {
        String id = Http.form(exchange.getRequestURI().getRawQuery(), "UTF-8").get("id");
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
                Http.send(exchange, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString());
                return;
            }
        }
        Http.send(exchange, 404, "text/plain; charset=utf-8", "no report " + id);
    }
}
