/*
 * Registers handlers on the given server; all except the icon routes first resolve the caller's
 * staff record from the request session and answer the session-invalid refusal when there is none.
 * They read and change the one misc data set the server holds, so saved collections stay there
 * until the server is reset. Each icon is served under both screen folders, as a 96-pixel image
 * and a 48-pixel "_small" one.
 */
package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Endpoints of the legacy server stand-in for messages, the weather's city and icons, support
 * numbers and customer-info collection, from data/misc.json: "messages" (each for a
 * user_id), "cities" (the weather city of an area_id), "support" (the support directory),
 * "clients" (a client with its orders), "collections" (what the app sent, kept).
 */
final class MiscEndpoints {

    /** The weather icons of the icon directory (images/weatherimages/<screen>/) and their colours. */
    private static final Map<String, Integer> ICONS = new LinkedHashMap<>();

    static {
        ICONS.put("w1", 0xFFC107);  // 晴
        ICONS.put("w3", 0x90CAF9);  // 多云
        ICONS.put("w15", 0x9E9E9E); // 阴
        ICONS.put("w16", 0x1E88E5); // 中雨
        ICONS.put("w18", 0x3949AB); // 阵雨、雷阵雨
        ICONS.put("w19", 0x64B5F6); // 小雨
        ICONS.put("w35", 0xB0BEC5); // 其他
    }

    private MiscEndpoints() {
    }

    static void register(OssServer oss) {
        oss.on("my-message!queryMessage", call -> {
            JsonObject staff = oss.staff(call);
            if (staff == null) {
                return OssServer.sessionInvalid();
            }
            JsonArray messages = new JsonArray();
            for (JsonElement e : misc(oss).getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("user_id").getAsString().equals(staff.get("user_id").getAsString())) {
                    JsonObject message = m.deepCopy();
                    message.remove("user_id");
                    messages.add(message);
                }
            }
            JsonObject body = new JsonObject();
            body.add("messages", messages);
            return OssServer.ok(body);
        });
        oss.on("get-city!getCity", call -> {
            JsonObject staff = oss.staff(call);
            if (staff == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject cities = misc(oss).getAsJsonObject("cities");
            String area = staff.get("area_id").getAsString();
            if (!cities.has(area)) {
                return OssServer.reply("000", "没有该地区的城市", null);
            }
            JsonObject body = new JsonObject();
            body.addProperty("city", cities.get(area).getAsString());
            return OssServer.ok(body);
        });
        oss.on("own-dep!searchNum", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject body = new JsonObject();
            body.add("people", misc(oss).getAsJsonArray("support"));
            return OssServer.ok(body);
        });
        oss.on("client-collection!getBussinessInfo", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            String accessNum = call.requestBody().get("access_num").getAsString();
            for (JsonElement e : misc(oss).getAsJsonArray("clients")) {
                for (JsonElement order : e.getAsJsonObject().getAsJsonArray("orders")) {
                    if (order.getAsJsonObject().get("access_num").getAsString().equals(accessNum)) {
                        return OssServer.ok(e);
                    }
                }
            }
            // no client has that number: success with no body
            return OssServer.reply("000", "没有该接入号的客户", null);
        });
        oss.on("client-collection!saveCollectionInfo", call -> {
            JsonObject staff = oss.staff(call);
            if (staff == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject collection = call.requestBody().deepCopy();
            collection.addProperty("user_id", staff.get("user_id").getAsString());
            misc(oss).getAsJsonArray("collections").add(collection);
            return OssServer.ok(null);
        });
        for (String screen : new String[]{"c8500", "xt800"}) {
            for (Map.Entry<String, Integer> icon : ICONS.entrySet()) {
                String dir = "images/weatherimages/" + screen + "/" + icon.getKey();
                oss.on(dir + ".png", call -> png(96, icon.getValue()));
                oss.on(dir + "_small.png", call -> png(48, icon.getValue()));
            }
        }
    }

    private static JsonObject misc(OssServer oss) {
        return oss.data("misc").getAsJsonObject();
    }

    /** A weather icon: a square of the weather's colour. */
    private static byte[] png(int size, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
