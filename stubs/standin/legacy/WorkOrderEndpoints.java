package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Endpoints of the legacy server stand-in for work orders: install and repair orders, completion, photos and the upload queue, big-customer dispatch.
 * Install orders with their flow steps ("1" accept … "5" complete; status 0 to do, 1 current, 2
 * done): data/workorder_install.json; the terminals in the staff's stock:
 * data/workorder_terminals.json; repair orders: data/workorder_repair.json and their dictionaries
 * by specialty: data/workorder_dictionary.json; dispatch orders with their optical route orders
 * and route nodes: data/bigcustomer_orders.json. Each step the app sends moves these records on;
 * the photos uploaded are noted on their order.
 */
final class WorkOrderEndpoints {

    private static final String INSTALL = "workorder_install";
    private static final String REPAIR = "workorder_repair";
    private static final String BIG = "bigcustomer_orders";
    /** What the order list shows of an order waiting at each step. */
    private static final String[] WAITING = {"", "待接单", "待跳纤", "待签到", "待触发", "待竣工"};

    private WorkOrderEndpoints() {
    }

    static void register(OssServer oss) {
        installOrders(oss);
        completion(oss);
        repairOrders(oss);
        bigCustomer(oss);
    }

    /** The orders in progress, an order's details and related orders, check-in, trigger, fibre connection. */
    private static void installOrders(OssServer oss) {
        oss.on("install-order-list!getInstallOrderList", signedIn(oss, (call, staff) -> {
            JsonArray bills = new JsonArray();
            for (JsonElement e : oss.data(INSTALL).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                int step = currentStep(o);
                if (mine(o, staff) && step > 0) {
                    JsonObject bill = new JsonObject();
                    bill.addProperty("bill_id", str(o, "mainsn"));
                    bill.addProperty("customer", str(o, "new_user_name"));
                    bill.addProperty("access_num", str(o, "dealcode"));
                    bill.addProperty("address", str(o, "new_inst_address"));
                    bill.addProperty("type", str(o, "bussiness"));
                    bill.addProperty("time", str(o, "start_time"));
                    bill.addProperty("status", WAITING[step]);
                    bill.addProperty("access_type", str(o, "access_type"));
                    bills.add(bill);
                }
            }
            JsonObject body = new JsonObject();
            body.add("bills", bills);
            return OssServer.ok(body);
        }));
        oss.on("order-detail!getOrderDetail", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(INSTALL, "mainsn", str(call.requestBody(), "mainsn"));
            if (o == null || !mine(o, staff)) {
                return OssServer.fail("3000", "工单不存在");
            }
            JsonObject body = o.deepCopy();
            body.remove("link_order");
            body.add("link_order", related(oss, o));
            return OssServer.ok(body);
        }));
        oss.on("order-detail!getMutualityOrderDetail", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(INSTALL, "mainsn", str(call.requestBody(), "mainsn"));
            if (o == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            JsonObject body = new JsonObject();
            JsonArray links = new JsonArray();
            for (JsonElement e : related(oss, o)) {
                // a related order goes along only while it waits at the same step
                JsonObject r = oss.find(INSTALL, "mainsn", str(e.getAsJsonObject(), "mainsn"));
                if (currentStep(r) == currentStep(o)) {
                    links.add(e);
                }
            }
            body.add("link_order", links);
            return OssServer.ok(body);
        }));
        oss.on("order-detail!getUserOtherTelNum", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(INSTALL, "dealcode", str(call.json(), "dealcode"));
            JsonObject body = new JsonObject();
            body.addProperty("tel_num", o == null ? "" : str(o, "other_tel"));
            return OssServer.ok(body);
        }));
        oss.on("order-check-in!sendOrderCheckIn", signedIn(oss, (call, staff) -> {
            JsonObject req = call.requestBody();
            return moveOn(oss, str(req, "mainsn"), "3", o -> o.addProperty("check_in_gps", str(req, "gps_x") + "," + str(req, "gps_y")));
        }));
        oss.on("trigger!trigger", signedIn(oss, (call, staff) -> moveOn(oss, str(call.requestBody(), "mainsn"), "4", o -> { })));
        oss.on("connect-fiber!doConnectFiber", signedIn(oss, (call, staff) -> {
            JsonObject req = call.json();
            boolean checkIn = "true".equals(str(req, "report_clock"));
            return moveOn(oss, str(req, "mainsn"), "2", o -> {
                o.addProperty("fibre_gps", str(req, "gps_x") + "," + str(req, "gps_y"));
                if (checkIn) {
                    setStep(o, "3", "2");
                    setStep(o, hasStep(o, "4") ? "4" : "5", "1");
                }
            });
        }));
        // the jumper photo of the fibre connection; the reply names the orders it was for
        oss.on("connect-fiber!doUploadPhoto", signedIn(oss, (call, staff) -> {
            String mainsn = call.header("mainsn");
            for (String m : mainsn.split(",")) {
                JsonObject o = oss.find(INSTALL, "mainsn", m);
                if (o == null) {
                    return OssServer.fail("3000", "工单不存在");
                }
                if (call.body.length == 0) {
                    return OssServer.fail("3003", "照片为空");
                }
                photos(o).add("jumper");
            }
            JsonObject reply = OssServer.ok(null);
            reply.addProperty("mainsn", mainsn);
            return reply;
        }));
        oss.on("lumen-filing!lumenFiling", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(INSTALL, "dealcode", str(call.json(), "access_num"));
            if (o == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            if ("Y".equals(str(call.json(), "isasyn"))) {
                // filed with the completion
                o.addProperty("lumen_filed", str(o, "lumen_value"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("lumen_value", str(o, "lumen_value"));
            return OssServer.ok(body);
        }));
        oss.on("order-completed-status!searchCompletedStatus", signedIn(oss, (call, staff) -> {
            JsonArray nodes = new JsonArray();
            for (JsonElement e : oss.data(INSTALL).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (mine(o, staff) && o.has("completed_time")) {
                    JsonObject node = new JsonObject();
                    node.addProperty("mainsn", str(o, "mainsn"));
                    node.addProperty("customer", str(o, "new_user_name"));
                    node.addProperty("access_num", str(o, "dealcode"));
                    node.addProperty("address", str(o, "new_inst_address"));
                    node.addProperty("bussiness_type", str(o, "bussiness"));
                    node.addProperty("access_type", str(o, "access_type"));
                    node.addProperty("check_time", str(o, "completed_time"));
                    node.addProperty("status", str(o, "audit_status"));
                    nodes.add(node);
                }
            }
            JsonObject body = new JsonObject();
            body.add("nodes", nodes);
            return OssServer.ok(body);
        }));
    }

    /** The terminal serial check, the completion's photos and the completion itself. */
    private static void completion(OssServer oss) {
        oss.on("workorder-complete!serialCheck", signedIn(oss, (call, staff) -> {
            String part = str(call.json(), "seq_num");
            StringBuilder found = new StringBuilder();
            for (JsonElement e : oss.data("workorder_terminals").getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (mine(t, staff) && "在库".equals(str(t, "state")) && !part.isEmpty() && str(t, "serial").contains(part)) {
                    found.append(found.length() == 0 ? "" : ",").append(str(t, "serial"));
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("terminal_num", found.toString());
            return OssServer.ok(body);
        }));
        oss.on("workorder-complete!pictureUpload", signedIn(oss, (call, staff) -> {
            for (String m : call.header("order_id").split(",")) {
                JsonObject o = oss.find(INSTALL, "mainsn", m);
                if (o == null) {
                    return OssServer.fail("3000", "工单不存在");
                }
                // an FTTH order's completion photos are taken only once its jumper photo is on file
                if ("1".equals(call.header("check_first")) && isFtth(o) && !photos(o).contains(new JsonPrimitive("jumper"))) {
                    return OssServer.fail("5001", "跳纤照片未上传，请先补传跳纤照片");
                }
                photos(o).add(call.header("photo_type"));
            }
            return OssServer.ok(null);
        }));
        oss.on("workorder-complete!complete", signedIn(oss, (call, staff) -> {
            JsonObject req = call.requestBody();
            String serials = str(req, "seq_num");
            for (String serial : serials.isEmpty() ? new String[0] : serials.split(",")) {
                JsonObject t = oss.find("workorder_terminals", "serial", serial);
                if (t == null || !mine(t, staff) || !"在库".equals(str(t, "state"))) {
                    return OssServer.fail("3001", "终端串号" + serial + "不在库存中");
                }
            }
            String[] orders = str(req, "order_id").split(",");
            for (String m : orders) {
                JsonObject o = oss.find(INSTALL, "mainsn", m);
                if (o == null || !"1".equals(stepStatus(o, "5"))) {
                    return OssServer.fail("3002", "工单" + m + "不在竣工环节");
                }
            }
            for (String serial : serials.isEmpty() ? new String[0] : serials.split(",")) {
                oss.find("workorder_terminals", "serial", serial).addProperty("state", "已安装");
            }
            for (String m : orders) {
                JsonObject o = oss.find(INSTALL, "mainsn", m);
                setStep(o, "5", "2");
                o.addProperty("serials", serials);
                o.addProperty("stuff", str(req, "stuff_str"));
                o.addProperty("completed_time", now());
                o.addProperty("audit_status", "待审核");
            }
            return OssServer.ok(null);
        }));
    }

    /** The repair orders: list, details, taking one, its dictionaries, the reply. */
    private static void repairOrders(OssServer oss) {
        oss.on("repair!getRepairOrderList", signedIn(oss, (call, staff) -> {
            String dealCode = str(call.json(), "deal_code");
            JsonArray list = new JsonArray();
            for (JsonElement e : oss.data(REPAIR).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                JsonObject base = r.getAsJsonObject("base_info");
                if (mine(r, staff) && !"已回单".equals(str(r, "task_status")) && str(base, "deal_code").contains(dealCode)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("task_id", str(r, "task_id"));
                    item.addProperty("task_status", str(r, "task_status"));
                    item.addProperty("deal_code", str(base, "deal_code"));
                    item.addProperty("user_link_phone", str(base, "user_link_phone"));
                    item.addProperty("service_level", str(base, "service_level"));
                    item.addProperty("deal_line_time", str(base, "bill_dealline_time"));
                    item.addProperty("fault_address", str(base, "install_addr"));
                    list.add(item);
                }
            }
            JsonObject body = new JsonObject();
            body.add("order", list);
            return OssServer.ok(body);
        }));
        oss.on("repair!showDetail", signedIn(oss, (call, staff) -> {
            JsonObject r = oss.find(REPAIR, "task_id", str(call.json(), "task_id"));
            if (r == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            JsonObject base = r.getAsJsonObject("base_info").deepCopy();
            base.addProperty("task_status_label", str(r, "task_status"));
            JsonObject body = new JsonObject();
            body.add("base_info", base);
            body.add("sa_line_info", r.get("sa_line_info"));
            return OssServer.ok(body);
        }));
        oss.on("repair!receiveBill", signedIn(oss, (call, staff) -> {
            JsonObject r = oss.find(REPAIR, "task_id", str(call.json(), "task_id"));
            if (r == null || !"待接单".equals(str(r, "task_status"))) {
                return OssServer.fail("3004", "该工单已被接单");
            }
            r.addProperty("task_status", "待回单");
            return OssServer.ok(null);
        }));
        oss.on("repair!getDictionaryItem", signedIn(oss, (call, staff) -> {
            JsonObject dictionaries = oss.data("workorder_dictionary").getAsJsonObject();
            String specialty = str(call.json(), "specialty_id");
            return dictionaries.has(specialty) ? OssServer.ok(dictionaries.get(specialty))
                    : OssServer.fail("3005", "该专业没有回单字典");
        }));
        oss.on("repair!revertBill", signedIn(oss, (call, staff) -> {
            JsonObject req = call.json();
            JsonObject r = oss.find(REPAIR, "task_id", str(req, "task_id"));
            if (r == null || !"待回单".equals(str(r, "task_status"))) {
                return OssServer.fail("3006", "该工单不在回单环节");
            }
            JsonObject reply = req.deepCopy();
            reply.remove("session_id");
            r.add("reply", reply);
            r.addProperty("task_status", "已回单");
            return OssServer.ok(null);
        }));
    }

    /** The big-customer dispatch orders, their optical route orders and route nodes. */
    private static void bigCustomer(OssServer oss) {
        oss.on("zd-order!getZDOrderList", signedIn(oss, (call, staff) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : oss.data(BIG).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (mine(o, staff) && !"C".equals(str(o, "state"))) {
                    JsonObject item = new JsonObject();
                    for (String f : new String[]{"order_code", "cust_name", "order_title", "access_number", "limit_date"}) {
                        item.addProperty(f, str(o, f));
                    }
                    list.add(item);
                }
            }
            JsonObject body = new JsonObject();
            body.add("order", list);
            return OssServer.ok(body);
        }));
        oss.on("zd-order!getZDOrderInfo", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(BIG, "order_code", str(call.json(), "order_code"));
            if (o == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            JsonObject body = o.deepCopy();
            body.remove("gl_order");
            return OssServer.ok(body);
        }));
        oss.on("zd-order!getGLOrderList", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(BIG, "order_code", str(call.json(), "order_code"));
            if (o == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("state", str(o, "state"));
            JsonArray list = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("gl_order")) {
                JsonObject gl = new JsonObject();
                for (String f : new String[]{"gl_order_id", "gl_id", "gl_code", "gl_name", "state"}) {
                    gl.addProperty(f, str(e.getAsJsonObject(), f));
                }
                list.add(gl);
            }
            JsonObject body = new JsonObject();
            body.add("order", order);
            body.add("gl_order", list);
            return OssServer.ok(body);
        }));
        oss.on("zd-order!getGLOrderInfo", signedIn(oss, (call, staff) -> {
            JsonObject gl = glOrder(oss, str(call.json(), "gl_order_id"));
            if (gl == null) {
                return OssServer.fail("3000", "光路工单不存在");
            }
            JsonObject body = new JsonObject();
            body.add("new", gl.get("new"));
            body.add("old", gl.get("old"));
            return OssServer.ok(body);
        }));
        oss.on("zd-order!checkCompleteZDOrderCondition", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(BIG, "order_code", str(call.json(), "order_code"));
            if (o == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            for (JsonElement e : o.getAsJsonArray("gl_order")) {
                if (!"C".equals(str(e.getAsJsonObject(), "state"))) {
                    return OssServer.fail("4001", "光路施工单" + str(e.getAsJsonObject(), "gl_code") + "还未完成");
                }
            }
            return OssServer.ok(null);
        }));
        oss.on("zd-order!getServerTime", signedIn(oss, (call, staff) -> {
            JsonObject body = new JsonObject();
            body.addProperty("server_time", now());
            return OssServer.ok(body);
        }));
        oss.on("zd-order!saveZDOrderPhoto", signedIn(oss, (call, staff) -> {
            JsonObject o = oss.find(BIG, "order_code", call.header("order_code"));
            if (o == null) {
                return OssServer.fail("3000", "工单不存在");
            }
            photos(o).add(call.header("photo_type"));
            return OssServer.ok(null);
        }));
        oss.on("zd-order!completeZDOrder", signedIn(oss, (call, staff) -> {
            JsonObject req = call.json();
            JsonObject o = oss.find(BIG, "order_code", str(req, "order_code"));
            if (o == null || "C".equals(str(o, "state"))) {
                return OssServer.fail("3000", "工单不存在或已竣工");
            }
            for (String kind : new String[]{"terminal_photo", "line_photo"}) {
                if (!photos(o).contains(new JsonPrimitive(kind))) {
                    return OssServer.fail("4003", "缺少竣工照片");
                }
            }
            o.addProperty("state", "C");
            JsonObject completion = req.deepCopy();
            completion.remove("session_id");
            o.add("completion", completion);
            return OssServer.ok(null);
        }));
        oss.on("zd-order!saveRouteRecordPhoto", signedIn(oss, (call, staff) -> {
            JsonObject node = routeNode(oss, call.header("route_record_id"));
            if (node == null) {
                return OssServer.fail("3000", "路由节点不存在");
            }
            photos(node).add(call.header("photo_type"));
            return OssServer.ok(null);
        }));
        oss.on("zd-order!changePort", signedIn(oss, (call, staff) -> {
            JsonObject req = call.json();
            JsonObject node = routeNode(oss, str(req, "route_record_id"));
            if (node == null) {
                return OssServer.fail("3000", "路由节点不存在");
            }
            // "" means unchanged
            if (!str(req, "modified_port").isEmpty()) {
                node.addProperty("modified_port", str(req, "modified_port"));
            }
            if (!str(req, "modified_device_name").isEmpty()) {
                node.addProperty("modified_device_name", str(req, "modified_device_name"));
            }
            return OssServer.ok(null);
        }));
        oss.on("zd-order!completeRouteRecord", signedIn(oss, (call, staff) -> {
            JsonObject node = routeNode(oss, str(call.json(), "route_record_id"));
            if (node == null) {
                return OssServer.fail("3000", "路由节点不存在");
            }
            node.addProperty("state", "C");
            return OssServer.ok(null);
        }));
        oss.on("zd-order!completeGLOrder", signedIn(oss, (call, staff) -> {
            JsonObject gl = glOrder(oss, str(call.json(), "gl_order_id"));
            if (gl == null) {
                return OssServer.fail("3000", "光路工单不存在");
            }
            for (JsonElement e : gl.getAsJsonArray("new")) {
                JsonObject node = e.getAsJsonObject();
                if ("y".equals(str(node, "is_modified")) && !"C".equals(str(node, "state"))) {
                    return OssServer.fail("4002", "节点" + str(node, "device_name") + "还未处理完毕");
                }
            }
            gl.addProperty("state", "C");
            return OssServer.ok(null);
        }));
    }

    /** An endpoint that needs a signed-in staff: the session of the request (its headers for an upload). */
    private interface StaffEndpoint {
        Object handle(OssServer.Call call, JsonObject staff) throws Exception;
    }

    private static OssServer.Endpoint signedIn(OssServer oss, StaffEndpoint endpoint) {
        return call -> {
            JsonObject staff;
            if (call.isUpload()) {
                JsonObject sessions = oss.kept("sessions");
                String session = call.header("session_id");
                staff = sessions.has(session) && sessions.get(session).getAsString().equals(call.header("user_id"))
                        ? oss.find("staff", "user_id", call.header("user_id")) : null;
            } else {
                staff = oss.staff(call);
            }
            return staff == null ? OssServer.sessionInvalid() : endpoint.handle(call, staff);
        };
    }

    private interface Change {
        void apply(JsonObject order);
    }

    /**
     * Moves each order of the comma-separated list past its current step, which must be the one
     * given: that step is done and the next one of its flow is current; then the change.
     */
    private static JsonObject moveOn(OssServer oss, String mainsns, String step, Change change) {
        for (String m : mainsns.split(",")) {
            JsonObject o = oss.find(INSTALL, "mainsn", m);
            if (o == null || !"1".equals(stepStatus(o, step))) {
                return OssServer.fail("3002", "工单" + m + "不在此环节");
            }
        }
        for (String m : mainsns.split(",")) {
            JsonObject o = oss.find(INSTALL, "mainsn", m);
            setStep(o, step, "2");
            JsonArray flow = o.getAsJsonArray("flow");
            for (int i = 0; i < flow.size() - 1; i++) {
                if (str(flow.get(i).getAsJsonObject(), "name").equals(step)) {
                    flow.get(i + 1).getAsJsonObject().addProperty("status", "1");
                }
            }
            change.apply(o);
        }
        return OssServer.ok(null);
    }

    private static JsonArray related(OssServer oss, JsonObject order) {
        JsonArray links = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("link_order")) {
            JsonObject r = oss.find(INSTALL, "mainsn", e.getAsString());
            JsonObject link = new JsonObject();
            link.addProperty("mainsn", str(r, "mainsn"));
            link.addProperty("access_num", str(r, "dealcode"));
            link.addProperty("customer_name", str(r, "new_user_name"));
            link.addProperty("order_type", str(r, "name"));
            link.addProperty("bussiness", str(r, "bussiness"));
            link.addProperty("enter_queue_time", str(r, "enter_queue_time"));
            links.add(link);
        }
        return links;
    }

    /** The step whose status is "1", 0 when the order is done. */
    private static int currentStep(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("flow")) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) {
                return Integer.parseInt(str(e.getAsJsonObject(), "name"));
            }
        }
        return 0;
    }

    private static String stepStatus(JsonObject order, String step) {
        for (JsonElement e : order.getAsJsonArray("flow")) {
            if (str(e.getAsJsonObject(), "name").equals(step)) {
                return str(e.getAsJsonObject(), "status");
            }
        }
        return "";
    }

    private static boolean hasStep(JsonObject order, String step) {
        return !stepStatus(order, step).isEmpty();
    }

    private static void setStep(JsonObject order, String step, String status) {
        for (JsonElement e : order.getAsJsonArray("flow")) {
            if (str(e.getAsJsonObject(), "name").equals(step)) {
                e.getAsJsonObject().addProperty("status", status);
            }
        }
    }

    private static boolean isFtth(JsonObject order) {
        String type = str(order, "http_type");
        return type.equals("1") || type.equals("2") || type.equals("3");
    }

    /** The kinds of photo received for a record. */
    private static JsonArray photos(JsonObject record) {
        if (!record.has("photos")) {
            record.add("photos", new JsonArray());
        }
        return record.getAsJsonArray("photos");
    }

    private static JsonObject glOrder(OssServer oss, String glOrderId) {
        for (JsonElement o : oss.data(BIG).getAsJsonArray()) {
            for (JsonElement gl : o.getAsJsonObject().getAsJsonArray("gl_order")) {
                if (str(gl.getAsJsonObject(), "gl_order_id").equals(glOrderId)) {
                    return gl.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject routeNode(OssServer oss, String routeRecordId) {
        for (JsonElement o : oss.data(BIG).getAsJsonArray()) {
            for (JsonElement gl : o.getAsJsonObject().getAsJsonArray("gl_order")) {
                for (String route : new String[]{"new", "old"}) {
                    for (JsonElement node : gl.getAsJsonObject().getAsJsonArray(route)) {
                        if (str(node.getAsJsonObject(), "route_record_id").equals(routeRecordId)) {
                            return node.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean mine(JsonObject record, JsonObject staff) {
        return str(record, "user_id").equals(str(staff, "user_id"));
    }

    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
