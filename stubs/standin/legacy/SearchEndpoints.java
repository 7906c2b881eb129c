package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the legacy server stand-in for resource, splitter, ONU, SN, fibre, link and flow lookups (issue 13).
 * Each answers from its data set (data/search_*.json) by the code or number the request asks for.
 */
final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(OssServer oss) {
        // the access types of a number's products (data/search_access.json)
        oss.on("jrfs-query!JrfsQuery", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            return OssServer.ok(all(oss, "search_access", "access_no", text(call.json(), "access_no")));
        });
    }

    /** The records of a data set (an array) whose field has the value. */
    static JsonArray all(OssServer oss, String dataSet, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : oss.data(dataSet).getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject();
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** A text field of the request, "" when absent. */
    static String text(JsonObject json, String field) {
        return json.has(field) && !json.get(field).isJsonNull() ? json.get(field).getAsString().trim() : "";
    }
}
