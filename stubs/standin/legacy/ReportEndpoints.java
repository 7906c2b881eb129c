package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Endpoints of the legacy server stand-in for reports, flows and resource photos.
 * Network reports (report!*): data/report_stats.json holds the counts of each county on each day
 * ("records") and, for each report, what each request type answers ("reports"): a list of named
 * values, or a chart of one value per city (range 1) or per county of the city asked (range 2),
 * each value a formula over the records of the period asked (a month, a week "from,to", or the
 * latest month when none is given). Flows (oss-flow!getOssOrders, flow!*):
 * data/report_flows.json (an order's works by number; a customer's provisioning flows by any of
 * its numbers, with their sub-flows and field orders by step). Resource photos:
 * data/report_photos.json (each with its resource's type and code, the picture as hex, where and
 * by whom it was taken, its review state); uploads are added there, deletions removed, and the
 * thumbnails are made from the pictures.
 */
final class ReportEndpoints {

    /** The longer side of a thumbnail, in pixels. */
    private static final int THUMBNAIL = 80;

    private ReportEndpoints() {
    }

    static void register(OssServer oss) {
        for (String report : oss.data("report_stats").getAsJsonObject().getAsJsonObject("reports").keySet()) {
            oss.on(report, call -> report(oss, call, report));
        }
        photos(oss);
        flows(oss);
    }

    /**
     * An order's completion flow (oss-flow!getOssOrders: acceptance info and works, at the top
     * of the reply) and the FTTH provisioning flows of a customer's numbers (flow!*), from
     * data/report_flows.json.
     */
    private static void flows(OssServer oss) {
        oss.on("oss-flow!getOssOrders", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject order = find(oss, "orders", "access_num", call.json().get("access_num").getAsString());
            if (order == null) {
                return OssServer.fail("2005", "查询不到该号码");
            }
            JsonObject reply = OssServer.reply("000", "成功", null);
            reply.add("psoInfo", order.get("psoInfo"));
            reply.add("works", order.get("works"));
            return reply;
        });
        oss.on("flow!getFlow", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            String number = call.json().get("access_num").getAsString();
            JsonObject body = new JsonObject();
            JsonObject install = new JsonObject();
            for (String kind : new String[]{"phone", "broadband", "itv"}) {
                install.add(kind, new JsonArray());
            }
            body.add("install", install);
            for (String kind : new String[]{"phone", "broadband", "itv"}) {
                JsonObject flow = find(oss, "provisioning", kind + "_access_num", number);
                if (flow != null) {
                    body = flow.deepCopy();
                    body.addProperty("type", kind);
                }
            }
            return OssServer.ok(body);
        });
        oss.on("flow!getNetworkElementFlowInfo", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject steps = flowData(oss).getAsJsonObject("network_elements");
            String id = call.json().get("id").getAsString();
            return OssServer.ok(steps.has(id) ? steps.get(id) : new JsonArray());
        });
        oss.on("flow!getOrderInfo", call -> {
            if (oss.staff(call) == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject orders = flowData(oss).getAsJsonObject("field_orders");
            String id = call.json().get("id").getAsString();
            return OssServer.ok(orders.has(id) ? orders.get(id) : new JsonObject());
        });
    }

    private static JsonObject flowData(OssServer oss) {
        return oss.data("report_flows").getAsJsonObject();
    }

    /** The first record of report_flows' list whose field has the value, or null. */
    private static JsonObject find(OssServer oss, String list, String field, String value) {
        for (JsonElement e : flowData(oss).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private static JsonObject report(OssServer oss, OssServer.Call call, String report) {
        if (oss.staff(call) == null) {
            return OssServer.sessionInvalid();
        }
        JsonObject stats = oss.data("report_stats").getAsJsonObject();
        JsonObject spec = stats.getAsJsonObject("reports").getAsJsonObject(report);
        JsonObject body = call.requestBody();
        String type = body.get("type").getAsString();
        JsonObject answer = null;
        for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("types").entrySet()) {
            if (Arrays.asList(e.getKey().split(",")).contains(type)) {
                answer = e.getValue().getAsJsonObject();
            }
        }
        if (answer == null) {
            return OssServer.fail("3001", "不支持的报表类型");
        }
        String time = body.has("time") ? body.get("time").getAsString() : "";
        String latest = "";
        for (JsonElement e : stats.getAsJsonArray("records")) {
            latest = max(latest, e.getAsJsonObject().get("date").getAsString());
        }
        if (time.isEmpty()) {
            time = latest.substring(0, 7);
        }
        String[] period = period(time);
        String city = body.has("city") ? body.get("city").getAsString() : "";
        boolean byCounty = "2".equals(body.has("range") ? body.get("range").getAsString() : "") && !city.isEmpty();
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : stats.getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            String date = record.get("date").getAsString();
            if (date.compareTo(period[0]) < 0 || date.compareTo(period[1]) > 0
                    || byCounty && !record.get("city").getAsString().equals(city)) {
                continue;
            }
            all.add(record);
            groups.computeIfAbsent(record.get(byCounty ? "county" : "city").getAsString(), k -> new ArrayList<>()).add(record);
        }
        JsonObject reply = new JsonObject();
        if (answer.has("chart")) {
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                reply.add(g.getKey(), value(answer.get("chart").getAsString(), g.getValue()));
            }
        } else {
            for (Map.Entry<String, JsonElement> item : answer.getAsJsonObject("list").entrySet()) {
                reply.add(item.getKey(), value(item.getValue().getAsString(), all));
            }
        }
        if ("0".equals(type)) {
            String month = period[0].substring(0, 7);
            reply.addProperty("time", "day".equals(spec.get("time").getAsString()) && latest.startsWith(month) ? latest : month);
        }
        return OssServer.ok(reply);
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    /**
     * The first and last day of the period a request names: a week (its last two dates), else
     * the month of its first two numbers (year, month).
     */
    private static String[] period(String time) {
        List<String> days = new ArrayList<>();
        Matcher m = DAY.matcher(time);
        while (m.find()) {
            days.add(String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        }
        if (days.size() >= 2) {
            return new String[]{days.get(days.size() - 2), days.get(days.size() - 1)};
        }
        Matcher n = NUMBER.matcher(time);
        String month = n.find() ? n.group() : "0000";
        month += String.format("-%02d", n.find() ? Integer.parseInt(n.group()) : 0);
        return new String[]{month + "-01", month + "-31"};
    }

    /**
     * A formula over records, "kind:a+b/c+d": sum (a count), rate (a percentage), pair ("a/b"),
     * avg (hours per item, "12.5h"), lv (rate and pair as auto_lv and auto_count), ratesum
     * ("rate%,a").
     */
    private static JsonElement value(String formula, List<JsonObject> records) {
        String kind = formula.substring(0, formula.indexOf(':'));
        String[] parts = formula.substring(kind.length() + 1).split("/");
        double a = total(parts[0], records);
        double b = parts.length > 1 ? total(parts[1], records) : 0;
        String rate = String.format("%.2f%%", b == 0 ? 0 : 100 * a / b);
        String pair = String.format("%.0f/%.0f", a, b);
        switch (kind) {
            case "sum":
                return new JsonPrimitive(String.format("%.0f", a));
            case "rate":
                return new JsonPrimitive(rate);
            case "pair":
                return new JsonPrimitive(pair);
            case "avg":
                return new JsonPrimitive(String.format("%.1fh", b == 0 ? 0 : a / b));
            case "lv":
                JsonObject lv = new JsonObject();
                lv.addProperty("auto_lv", rate);
                lv.addProperty("auto_count", pair);
                return lv;
            default:
                return new JsonPrimitive(rate + "," + String.format("%.0f", a));
        }
    }

    private static double total(String fields, List<JsonObject> records) {
        double sum = 0;
        for (JsonObject record : records) {
            for (String field : fields.split("\\+")) {
                sum += record.get(field).getAsDouble();
            }
        }
        return sum;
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
