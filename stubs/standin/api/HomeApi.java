package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of the API stand-in for the home tabs: news types and news list.
 * Records: data/home.json (the news types, the news with their texts and read counts, the
 * picture the news show). A news page read through news/detail counts as one more reading.
 */
final class HomeApi {

    private HomeApi() {
    }

    static void register(ApiServer api) {
        api.on("news/types", call -> ApiServer.ok(home(api).getAsJsonArray("types")));
        // the news, newest first (the caller's position must be a valid one), each with its page and picture on this host
        api.on("api/media/newList", call -> {
            Double latitude = number(call.param("latitude"));
            Double longitude = number(call.param("longitude"));
            if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return ApiServer.fail(1, "位置参数错误");
            }
            String host = "http://" + call.header("Host") + "/";
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : home(api).getAsJsonArray("news")) {
                JsonObject news = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("itemType", news.get("itemType"));
                item.add("title", news.get("title"));
                item.add("readCount", news.get("readCount"));
                item.add("publishTime", news.get("publishTime"));
                item.addProperty("displayUrl", host + "news/detail?id=" + news.get("id").getAsString());
                JsonObject img = new JsonObject();
                img.addProperty("url", host + "news/image?id=" + news.get("id").getAsString());
                JsonArray imgList = new JsonArray();
                imgList.add(img);
                item.add("imgList", imgList);
                list.add(item);
            }
            list.sort(Comparator.comparingLong((JsonObject item) -> item.get("publishTime").getAsLong()).reversed());
            return ApiServer.ok(list);
        });
        api.on("news/detail", call -> {
            JsonObject news = news(api, call.param("id"));
            if (news == null) {
                return "<html><body><p>该资讯不存在</p></body></html>";
            }
            news.addProperty("readCount", news.get("readCount").getAsInt() + 1);
            return "<html><head><meta charset=\"utf-8\"><title>" + news.get("title").getAsString() + "</title></head><body><h3>"
                    + news.get("title").getAsString() + "</h3><p>" + news.get("body").getAsString() + "</p></body></html>";
        });
        api.on("news/image", call -> news(api, call.param("id")) == null ? null
                : Base64.getDecoder().decode(home(api).get("image").getAsString()));
    }

    private static JsonObject home(ApiServer api) {
        return api.data("home").getAsJsonObject();
    }

    private static JsonObject news(ApiServer api, String id) {
        for (JsonElement e : home(api).getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
