package standin.knowledge;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maintenance knowledge-base host (the legacy MiniKnowledge screens): a plain
 * HTTP server on a free loopback port, from the items of data/knowledge.json (title, author,
 * ktype, content, hits).
 * knowledge/queryHot?query_what_hot=WORDS&imsi= looks for the words in the titles and contents,
 * the most read first (no words: all of them); knowledge/query?query_what=TITLE&imsi= gives the
 * item of that title and counts the reading. The reply: {"state":"101", title, author, ktype,
 * content} for one item, {"state":"102","result":[{"title"}…]} for several, {"state":"103"} for
 * none.
 */
public final class KnowledgeServer {

    private final HttpServer server;
    private JsonArray items;

    private KnowledgeServer() {
        server = Http.onFreeLoopbackPort("knowledge-base stand-in");
        server.createContext("/knowledge/queryHot", exchange -> answer(exchange, "query_what_hot"));
        server.createContext("/knowledge/query", exchange -> answer(exchange, "query_what"));
        reset();
    }

    public static KnowledgeServer start() {
        KnowledgeServer knowledge = new KnowledgeServer();
        knowledge.server.start();
        return knowledge;
    }

    /** The host address the app is pointed at, e.g. http://127.0.0.1:40126/ */
    public String host() {
        return Http.address(server) + "/";
    }

    /** Back to the items as shipped (the readings counted are forgotten). */
    public synchronized void reset() {
        items = Http.data(KnowledgeServer.class, "knowledge").getAsJsonArray();
    }

    /** The item of the title, or null. */
    public synchronized JsonObject item(String title) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange, String queryField) throws IOException {
        String words = Http.form(exchange.getRequestURI().getRawQuery(), "UTF-8").getOrDefault(queryField, "").trim();
        List<JsonObject> found = new ArrayList<>();
        synchronized (this) {
            if (queryField.equals("query_what")) {
                JsonObject item = item(words);
                if (item != null) {
                    item.addProperty("hits", item.get("hits").getAsInt() + 1);
                    found.add(item);
                }
            } else {
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("title").getAsString().contains(words) || item.get("content").getAsString().contains(words)) {
                        found.add(item);
                    }
                }
                found.sort((a, b) -> b.get("hits").getAsInt() - a.get("hits").getAsInt());
            }
        }
        JsonObject reply = new JsonObject();
        if (found.size() == 1) {
            reply.addProperty("state", "101");
            for (String field : new String[]{"title", "author", "ktype", "content"}) {
                reply.add(field, found.get(0).get(field));
            }
        } else if (found.size() > 1) {
            reply.addProperty("state", "102");
            JsonArray result = new JsonArray();
            for (JsonObject item : found) {
                JsonObject title = new JsonObject();
                title.add("title", item.get("title"));
                result.add(title);
            }
            reply.add("result", result);
        } else {
            reply.addProperty("state", "103");
        }
        Http.send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply));
    }
}
