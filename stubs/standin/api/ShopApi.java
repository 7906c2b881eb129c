package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the API stand-in for the workbench: menus by role, regions, counters, notices, categories, quality-test orders.
 * Records: data/shop.json (the role and regions of each staff, the menu of each role, the cities
 * and their districts, work orders, alarms, notices, resource categories). The staff of a request
 * is the one whose session (data/user.json, opened at sign-in) the Authorization header names.
 */
final class ShopApi {

    private ShopApi() {
    }

    static void register(ApiServer api) {
        api.on("api/pub/qryMenuByRole", call -> {
            JsonObject staff = staff(api, call);
            if (staff == null) {
                return expired();
            }
            return dataList(shop(api).getAsJsonObject("roleMenus").getAsJsonArray(str(staff, "role")));
        });
        // the cities the staff works in
        api.on("api/pub/qryRegionByStaff", call -> {
            JsonObject staff = staff(api, call);
            if (staff == null) {
                return expired();
            }
            JsonArray regions = new JsonArray();
            for (JsonElement e : shop(api).getAsJsonArray("regions")) {
                if (staff.getAsJsonArray("regions").contains(e.getAsJsonObject().get("region_id"))) {
                    regions.add(e);
                }
            }
            return dataList(regions);
        });
        api.on("api/pub/qrySubRegionByRegionId", call -> {
            JsonArray subRegions = new JsonArray();
            for (JsonElement e : shop(api).getAsJsonArray("subRegions")) {
                if (str(e.getAsJsonObject(), "parent_id").equals(call.param("regionId"))) {
                    subRegions.add(e);
                }
            }
            return dataList(subRegions);
        });
        // the staff's work orders (all, done, overdue) and the alarms of the staff's cities
        api.on("api/pub/qryCntInfo", call -> {
            JsonObject staff = staff(api, call);
            if (staff == null) {
                return expired();
            }
            int orders = 0, done = 0, overdue = 0, alarms = 0, handled = 0;
            for (JsonElement e : shop(api).getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (str(order, "staffId").equals(str(staff, "staffId"))) {
                    orders++;
                    done += "done".equals(str(order, "state")) ? 1 : 0;
                    overdue += "overdue".equals(str(order, "state")) ? 1 : 0;
                }
            }
            for (JsonElement e : shop(api).getAsJsonArray("alarms")) {
                JsonObject alarm = e.getAsJsonObject();
                if (staff.getAsJsonArray("regions").contains(alarm.get("region_id"))) {
                    alarms++;
                    handled += alarm.get("handled").getAsBoolean() ? 1 : 0;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("orderCnt", orders);
            info.addProperty("orderDoneCnt", done);
            info.addProperty("orderOverdueCnt", overdue);
            info.addProperty("alarmCnt", alarms);
            info.addProperty("alarmDoneCnt", handled);
            info.addProperty("alarmOpenCnt", alarms - handled);
            return ApiServer.ok(info);
        });
        // the top notices for all cities or one of the staff's, newest first
        api.on("api/pub/queryNoticeForTop", call -> {
            JsonObject staff = staff(api, call);
            if (staff == null) {
                return expired();
            }
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : shop(api).getAsJsonArray("notices")) {
                JsonObject notice = e.getAsJsonObject();
                if (notice.get("top").getAsBoolean() && (str(notice, "region_id").isEmpty()
                        || staff.getAsJsonArray("regions").contains(notice.get("region_id")))) {
                    top.add(notice);
                }
            }
            top.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray notices = new JsonArray();
            top.forEach(notices::add);
            return ApiServer.ok(notices);
        });
        // the categories under the menu mid, each with its entries
        api.on("api/pub/qryMenuList", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement e : shop(api).getAsJsonArray("menus")) {
                if (str(e.getAsJsonObject(), "parent").equals(call.param("mid"))) {
                    JsonObject category = e.getAsJsonObject().deepCopy();
                    JsonArray sub = new JsonArray();
                    for (JsonElement s : shop(api).getAsJsonArray("menus")) {
                        if (str(s.getAsJsonObject(), "parent").equals(str(category, "code"))) {
                            sub.add(s);
                        }
                    }
                    category.add("sub", sub);
                    categories.add(category);
                }
            }
            return ApiServer.ok(categories);
        });
        // a quality-test order from another system, kept among the staff's open work orders
        api.on("api/flow/qualitytest/createQualityTestWorkOrder", call -> {
            JsonObject staff = staff(api, call);
            if (staff == null) {
                return expired();
            }
            if (call.param("flNO").isEmpty() || call.param("resId").isEmpty()) {
                return ApiServer.fail(1, "缺少质检单编码或资源ID");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", call.param("flNO"));
            order.addProperty("staffId", str(staff, "staffId"));
            order.addProperty("state", "open");
            order.addProperty("type", "qualityTest");
            call.params.forEach(order::addProperty);
            shop(api).getAsJsonArray("orders").add(order);
            return ApiServer.ok(call.param("flNO"));
        });
    }

    private static JsonObject shop(ApiServer api) {
        return api.data("shop").getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    /**
     * The workbench record of the staff signed in with the request's token, its staffId added;
     * null for a token of no open session.
     */
    private static JsonObject staff(ApiServer api, ApiServer.Call call) {
        JsonElement staffId = api.data("user").getAsJsonObject().getAsJsonObject("sessions").get(call.header("Authorization"));
        JsonObject staff = staffId == null ? null : shop(api).getAsJsonObject("staff").getAsJsonObject(staffId.getAsString());
        if (staff == null) {
            return null;
        }
        staff = staff.deepCopy();
        staff.add("staffId", staffId);
        return staff;
    }

    private static JsonObject expired() {
        return ApiServer.fail(401, "登录已失效，请重新登录");
    }

    private static JsonObject dataList(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("dataList", list == null ? new JsonArray() : list);
        return ApiServer.ok(data);
    }
}
