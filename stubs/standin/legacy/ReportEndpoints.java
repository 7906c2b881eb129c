package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;

import javax.imageio.ImageIO;

/**
 * Endpoints of the legacy server stand-in for reports, flows and resource photos (issue 14).
 * Resource photos: data/report_photos.json (each with its resource's type and code, the picture
 * as hex, where and by whom it was taken, its review state); uploads are added there, deletions
 * removed, and the thumbnails are made from the pictures.
 */
final class ReportEndpoints {

    /** The longer side of a thumbnail, in pixels. */
    private static final int THUMBNAIL = 80;

    private ReportEndpoints() {
    }

    static void register(OssServer oss) {
        photos(oss);
    }

    private static void photos(OssServer oss) {
        oss.on("photo!uploadPhoto", call -> {
            JsonObject staff = oss.staff(call);
            if (staff == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject body = call.requestBody();
            JsonArray photos = oss.data("report_photos").getAsJsonArray();
            JsonObject photo = new JsonObject();
            int last = 1000;
            for (JsonElement e : photos) {
                last = Math.max(last, Integer.parseInt(e.getAsJsonObject().get("id").getAsString().substring(1)));
            }
            photo.addProperty("id", "P" + (last + 1));
            photo.addProperty("type", body.get("type").getAsString());
            photo.addProperty("code", body.get("code").getAsString());
            photo.addProperty("photo", body.get("photo").getAsString());
            for (String field : new String[]{"comments", "latitude", "longitude"}) {
                photo.addProperty(field, body.has(field) ? body.get(field).getAsString() : "");
            }
            photo.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            photo.addProperty("upload_user", staff.get("name").getAsString());
            photo.addProperty("state", 0);
            photos.add(photo);
            return OssServer.ok(null);
        });
        // the thumbnails of a resource's photos, numbered from 1 in the order they came
        oss.on("photo!queryMicroPhoto", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject body = call.requestBody();
            JsonArray list = new JsonArray();
            for (JsonElement e : oss.data("report_photos").getAsJsonArray()) {
                JsonObject photo = e.getAsJsonObject();
                if (photo.get("type").getAsString().equals(body.get("type").getAsString())
                        && photo.get("code").getAsString().equals(body.get("code").getAsString())) {
                    JsonObject micro = new JsonObject();
                    micro.addProperty("id", photo.get("id").getAsString());
                    micro.addProperty("sort", list.size() + 1);
                    micro.addProperty("photo", thumbnail(photo.get("photo").getAsString()));
                    list.add(micro);
                }
            }
            return OssServer.ok(list);
        });
        oss.on("photo!queryOriginalPhoto", call -> photoReply(oss, call, "photo"));
        oss.on("photo!queryPhotoInfo", call -> photoReply(oss, call, "code", "state", "date", "upload_user", "comments"));
        oss.on("photo!deletePhoto", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject photo = photo(oss, call);
            if (photo == null) {
                return OssServer.fail("4002", "照片不存在");
            }
            oss.data("report_photos").getAsJsonArray().remove(photo);
            return OssServer.ok(null);
        });
    }

    /** The asked photo's fields, or a refusal. */
    private static JsonObject photoReply(OssServer oss, OssServer.Call call, String... fields) {
        if (oss.staff(call) == null) {
            return OssServer.sessionInvalid();
        }
        JsonObject photo = photo(oss, call);
        if (photo == null) {
            return OssServer.fail("4002", "照片不存在");
        }
        JsonObject body = new JsonObject();
        for (String field : fields) {
            body.add(field, photo.get(field));
        }
        return OssServer.ok(body);
    }

    private static JsonObject photo(OssServer oss, OssServer.Call call) {
        JsonObject body = call.requestBody();
        return body.has("id") ? oss.find("report_photos", "id", body.get("id").getAsString()) : null;
    }

    /** The picture scaled down to THUMBNAIL pixels on its longer side, as a JPEG in hex. */
    private static String thumbnail(String hex) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(HexFormat.of().parseHex(hex)));
        double scale = Math.min(1.0, (double) THUMBNAIL / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        small.createGraphics().drawImage(image, 0, 0, w, h, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return HexFormat.of().formatHex(out.toByteArray());
    }
}
