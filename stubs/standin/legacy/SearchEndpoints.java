/*
 * Registers lookup handlers on an OssServer, one per request path, and answers each from the
 * server's search_devices, search_froutes and search_customers records, which it reads through
 * oss.find and oss.data. Every handler goes through on(), so a call whose oss.staff(call) is null
 * gets OssServer.sessionInvalid(), and the rest get their request body's fields. The shared
 * helpers read fields with text(), which trims and gives "" for an absent or null field, and they
 * chain the data sets together: an access number leads to a customer and a product, a product to
 * an optical path or ONU port, and a path's nodes to devices and ports. Each reply is a Gson
 * object built with OssServer.ok, fail or reply, and a lookup that finds nothing fails with code
 * 2003, 2004 or 2005.
 */
package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Endpoints of the legacy server stand-in for resource, splitter, ONU, SN, fibre, link and flow lookups.
 * They answer from three data sets, by the code or number the request asks for:
 * data/search_devices.json (devices by code: a cross-connect box's panels and terminals, a
 * splitter's or ONU's ports), data/search_froutes.json (optical paths: their nodes, device and
 * port) and data/search_customers.json (customers and their products: access number, access
 * type, optical path or ONU port, speeds, current process steps). A code that finds nothing is
 * refused with 2003 (a device or path) or 2005 (a number).
 */
final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(OssServer oss) {
        on(oss, "jrfs-query!JrfsQuery", (call, req) -> {
            // the access types of the products of the number's customer
            JsonArray rows = new JsonArray();
            JsonObject customer = customerOf(oss, text(req, "access_no"));
            for (JsonObject product : products(customer)) {
                JsonObject row = new JsonObject();
                row.addProperty("access_no", text(product, "access_no"));
                row.addProperty("access_type", text(product, "access_type"));
                row.addProperty("prod_spec", text(product, "prod_spec"));
                rows.add(row);
            }
            return OssServer.ok(rows);
        });
        on(oss, "kd-select!doKdSelect", (call, req) -> {
            JsonObject customer = customerOf(oss, text(req, "access_num"));
            if (customer == null) {
                return notFound();
            }
            JsonObject broadband = productOf(customer, "9");
            if (broadband == null) {
                return OssServer.fail("2005", "该号码的客户没有宽带产品");
            }
            JsonObject phone = productOf(customer, "2");
            JsonObject body = new JsonObject();
            body.addProperty("access_num", text(broadband, "access_no"));
            body.addProperty("phone_num", phone == null ? "" : text(phone, "access_no"));
            body.addProperty("customer_name", text(customer, "name"));
            for (String field : new String[]{"customer_type", "area_name", "offer_name"}) {
                body.addProperty(field, text(customer, field));
            }
            for (String field : new String[]{"access_type", "current_speed", "max_speed"}) {
                body.addProperty(field, text(broadband, field));
            }
            return OssServer.ok(body);
        });
        on(oss, "ydt-demo!OssYdtInfo", (call, req) -> {
            // the voice device of a phone number and its bandwidth; "" when there is none
            JsonObject product = product(oss, text(req, "access_num"));
            String message = "";
            if (product != null && text(product, "prod_spec").equals("2")) {
                JsonObject device = oss.find("search_devices", "code", text(product, "terminal"));
                message = "接入号码：" + text(product, "access_no") + "\n语音设备：" + text(device, "code")
                        + "（" + text(device, "name") + "）\n带宽：" + text(product, "bandwidth");
            }
            JsonObject body = new JsonObject();
            body.addProperty("ydt_oss_message", message);
            return OssServer.ok(body);
        });
        on(oss, "sn!searchSn", (call, req) -> {
            // type 1: the device of an SN; type 2: the terminal of an access number; "" when none
            String number = text(req, "num_code");
            String node = "";
            if (text(req, "type").equals("1")) {
                JsonObject device = oss.find("search_devices", "sn", number);
                node = device == null ? "" : text(device, "code");
            } else {
                JsonObject product = product(oss, number);
                node = product == null ? "" : text(product, "terminal");
            }
            JsonObject body = new JsonObject();
            body.addProperty("sn_node", node);
            return OssServer.ok(body);
        });
        on(oss, "oss-flow!getCurrentFlow", (call, req) -> {
            // the process steps under way of each product of the number's customer
            JsonArray nodes = new JsonArray();
            for (JsonObject product : products(customerOf(oss, text(req, "access_num")))) {
                JsonArray flows = new JsonArray();
                for (JsonElement step : product.getAsJsonArray("flows")) {
                    JsonObject flow = new JsonObject();
                    flow.addProperty("flow_name", step.getAsString());
                    flows.add(flow);
                }
                if (flows.size() > 0) {
                    JsonObject node = new JsonObject();
                    node.addProperty("access_num", text(product, "access_no"));
                    node.addProperty("prod_spec", text(product, "prod_name"));
                    node.add("flows", flows);
                    nodes.add(node);
                }
            }
            JsonObject body = new JsonObject();
            body.add("nodes", nodes);
            return OssServer.ok(body);
        });
        on(oss, "link-route-info!searchLinkRouteInfo", (call, req) -> {
            JsonObject product = product(oss, text(req, "accessNo"));
            JsonObject route = product == null ? null : oss.find("search_froutes", "fcode", text(product, "froute"));
            if (route == null) {
                return notFound();
            }
            JsonArray nodes = new JsonArray();
            for (JsonObject n : nodes(route)) {
                JsonObject device = oss.find("search_devices", "code", text(n, "device"));
                JsonObject node = new JsonObject();
                node.addProperty("NODE_PARENTRESNAME", text(device, "name"));
                node.addProperty("NODE_PARENTRESNO", text(device, "code"));
                node.addProperty("NODE_RESNO", text(n, "port"));
                node.addProperty("NODE_PARENTRESTYPEID", text(device, "type_id"));
                node.addProperty("NODE_RESTYPE", text(n, "port_type"));
                nodes.add(node);
            }
            JsonObject body = new JsonObject();
            body.add("NODES", nodes);
            return OssServer.ok(body);
        });
        on(oss, "link-route-info!searchCustomerInfo", (call, req) -> {
            JsonObject customer = customerOf(oss, text(req, "accessNo"));
            if (customer == null) {
                return notFound();
            }
            JsonObject body = new JsonObject();
            body.addProperty("name", text(customer, "name"));
            body.addProperty("address", text(customer, "address"));
            return OssServer.ok(body);
        });
        on(oss, "get-froute-info!scanFRoute", (call, req) -> {
            JsonObject route = oss.find("search_froutes", "fcode", text(req, "fcode"));
            if (route == null) {
                return noDevice();
            }
            JsonArray nodes = new JsonArray();
            for (JsonObject n : nodes(route)) {
                JsonObject device = oss.find("search_devices", "code", text(n, "device"));
                JsonObject node = new JsonObject();
                node.addProperty("NODE_DEVICE_CODE", text(device, "code"));
                node.addProperty("NODE_DEVICE_NAME", text(device, "name"));
                node.addProperty("NODE_DEVICE_ID", text(device, "id"));
                node.addProperty("NODE_DEVICE_TYPE_ID", text(device, "type_id"));
                node.addProperty("NODE_PORT_CODE", text(n, "port"));
                node.addProperty("NODE_PORT_ID", text(device, "id") + "-" + text(n, "port"));
                node.addProperty("NODE_PORT_NAME", text(n, "port"));
                node.addProperty("NODE_PORT_TYPE", text(n, "port_type"));
                nodes.add(node);
            }
            JsonObject body = new JsonObject();
            body.add("NODES", nodes);
            return OssServer.ok(body);
        });
        on(oss, "scan-gl!scanGL", (call, req) -> {
            // type 1: an optical path's basic information; type 2: its route
            JsonObject route = oss.find("search_froutes", "fcode", text(req, "code"));
            if (route == null) {
                return noDevice();
            }
            JsonObject body = new JsonObject();
            if (text(req, "type").equals("1")) {
                JsonObject customer = customerOf(route, oss);
                List<String> names = new ArrayList<>();
                for (JsonObject n : nodes(route)) {
                    names.add(text(oss.find("search_devices", "code", text(n, "device")), "name"));
                }
                body.addProperty("glbh", text(route, "fcode"));
                body.addProperty("name", text(route, "name"));
                body.addProperty("service_no", text(route, "service_no"));
                body.addProperty("customer_name", text(customer, "name"));
                body.addProperty("addz", text(customer, "address"));
                body.addProperty("zt", text(route, "zt"));
                body.addProperty("lylbc", String.join("→", names));
            } else {
                JsonArray nodes = new JsonArray();
                int seq = 0;
                for (JsonObject n : nodes(route)) {
                    JsonObject device = oss.find("search_devices", "code", text(n, "device"));
                    JsonObject node = new JsonObject();
                    node.addProperty("objbh", text(device, "code"));
                    node.addProperty("name", text(device, "name"));
                    node.addProperty("type", text(device, "type"));
                    node.addProperty("odu_terminal", text(n, "port"));
                    node.addProperty("seq", String.valueOf(++seq));
                    nodes.add(node);
                }
                body.add("NODE", nodes);
            }
            return OssServer.ok(body);
        });
        on(oss, "scan-gj!scanGJ", (call, req) -> {
            // a cross-connect box: 3 its terminals counted by status, 5 its panels, 6 the
            // terminals of a panel, 4 all its terminals
            JsonObject box = device(oss, text(req, "code"), "panels");
            if (box == null) {
                return noDevice();
            }
            String type = text(req, "type");
            if (type.equals("3")) {
                return OssServer.ok(counts(terminals(box, ""), new String[][]{{"status_break", "坏端口"},
                        {"status_ready_use", "备用端口"}, {"free_status", "空闲端口"}, {"use_status", "占用端口"},
                        {"pre_status", "预占端口"}, {"status_pre_order", "预留端口"}}));
            }
            JsonArray nodes = new JsonArray();
            if (type.equals("5")) {
                for (JsonElement e : box.getAsJsonArray("panels")) {
                    JsonObject panel = e.getAsJsonObject();
                    List<JsonObject> all = terminals(box, text(panel, "panelno"));
                    JsonObject node = new JsonObject();
                    node.addProperty("panelno", text(panel, "panelno"));
                    node.addProperty("Xsize", text(panel, "rows"));
                    node.addProperty("Ysize", text(panel, "columns"));
                    node.addProperty("freeNum", counts(all, new String[][]{{"n", "空闲端口"}}).get("n").getAsString());
                    node.addProperty("Number", String.valueOf(all.size()));
                    nodes.add(node);
                }
            } else {
                for (JsonObject terminal : terminals(box, type.equals("6") ? text(req, "panelno") : "")) {
                    JsonObject node = terminal.deepCopy();
                    node.addProperty("olcode", orNone(text(terminal, "olcode")));
                    nodes.add(node);
                }
            }
            JsonObject body = new JsonObject();
            body.add("NODE", nodes);
            return OssServer.ok(body);
        });
        on(oss, "scan-gf!scanGf", (call, req) -> {
            // a splitter: 7 its ports counted by status, 8 its ports
            JsonObject splitter = device(oss, text(req, "code"), "ports");
            if (splitter == null) {
                return noDevice();
            }
            List<JsonObject> ports = new ArrayList<>();
            for (JsonObject port : ports(splitter)) {
                JsonObject node = new JsonObject();
                node.addProperty("pbh", text(port, "code"));
                node.addProperty("jcdeviceid", text(port, "olcode").isEmpty() ? "" : text(splitter, "code"));
                node.addProperty("olcode", orNone(text(port, "olcode")));
                node.addProperty("status", status(port));
                ports.add(node);
            }
            if (text(req, "type").equals("7")) {
                JsonObject body = counts(ports, new String[][]{{"free_status", "空闲端口"}, {"use_status", "占用端口"},
                        {"pre_status", "预占端口"}, {"status_break", "坏端口"}});
                body.addProperty("gf_bh", text(splitter, "code"));
                body.addProperty("fg_name", text(splitter, "name"));
                return OssServer.ok(body);
            }
            JsonArray nodes = new JsonArray();
            ports.forEach(nodes::add);
            JsonObject body = new JsonObject();
            body.add("nodes", nodes);
            return OssServer.ok(body);
        });
        on(oss, "obd-qry!obdqry", (call, req) -> {
            JsonObject splitter = device(oss, text(req, "fgq_code"), "ports");
            if (splitter == null) {
                return noDevice();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject port : ports(splitter)) {
                JsonObject row = portRow(port);
                row.addProperty("duanzi_state_name", text(port, "state"));
                row.addProperty("if_lock", text(port, "lock"));
                row.addProperty("is_fault", text(port, "fault"));
                rows.add(row);
            }
            JsonObject reply = OssServer.ok(rows);
            reply.addProperty("fgq_code", text(splitter, "code"));
            reply.addProperty("fgq_name", text(splitter, "name"));
            return reply;
        });
        on(oss, "get-froute-info-and-customer-info!getfrouteinfoandcustomerinfo", (call, req) -> {
            // the optical path through a splitter port and the customers on it
            JsonObject splitter = device(oss, text(req, "fgq_code"), "ports");
            JsonObject port = splitter == null ? null : find(ports(splitter), "id", text(req, "duanzi_id"));
            JsonObject route = port == null ? null : oss.find("search_froutes", "fcode", text(port, "olcode"));
            if (route == null) {
                return OssServer.fail("2004", "该端子没有光路");
            }
            JsonObject info = new JsonObject();
            info.addProperty("guanglu_code", text(route, "fcode"));
            info.addProperty("guanglu_name", text(route, "name"));
            JsonArray link = new JsonArray();
            for (JsonObject n : nodes(route)) {
                JsonObject device = oss.find("search_devices", "code", text(n, "device"));
                JsonObject node = new JsonObject();
                node.addProperty("NODE_DEVICE_CODE", text(device, "code"));
                node.addProperty("NODE_DEVICE_NAME", text(device, "name"));
                node.addProperty("NODE_PORT_CODE", text(n, "port"));
                link.add(node);
            }
            JsonObject reply = OssServer.ok(null);
            reply.add("guanglu_info", info);
            reply.add("link_info", link);
            reply.add("customer_info", customerRows(oss, "froute", text(route, "fcode"), null));
            return reply;
        });
        on(oss, "onu-qry!onuqry", (call, req) -> {
            JsonObject onu = device(oss, text(req, "equip_code"), "ports");
            if (onu == null) {
                return noDevice();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject port : ports(onu)) {
                rows.add(portRow(port));
            }
            JsonObject reply = OssServer.ok(rows);
            reply.addProperty("onu_code", text(onu, "code"));
            reply.addProperty("onu_name", text(onu, "name"));
            reply.addProperty("onu_res_name", text(onu, "res_name"));
            return reply;
        });
        on(oss, "onu-qry!getLinkInfoAndCustomerInfo", (call, req) -> {
            // the segments of the ONU's optical path and the customers on the port
            JsonObject onu = device(oss, text(req, "equip_code"), "ports");
            JsonObject port = onu == null ? null : find(ports(onu), "id", text(req, "duanzi_id"));
            JsonObject route = null;
            for (JsonElement e : oss.data("search_froutes").getAsJsonArray()) {
                List<JsonObject> nodes = nodes(e.getAsJsonObject());
                if (port != null && text(nodes.get(nodes.size() - 1), "device").equals(text(onu, "code"))) {
                    route = e.getAsJsonObject(); // the path that ends at the ONU
                }
            }
            if (route == null) {
                return OssServer.fail("2004", "该端子没有光路");
            }
            JsonArray link = new JsonArray();
            List<JsonObject> nodes = nodes(route);
            for (int i = 1; i < nodes.size(); i++) {
                JsonObject segment = new JsonObject();
                end(oss, segment, "a", nodes.get(i - 1));
                end(oss, segment, "z", nodes.get(i));
                link.add(segment);
            }
            JsonObject reply = OssServer.ok(null);
            reply.add("link_info", link);
            reply.add("customer_info", customerRows(oss, "onu", text(onu, "code"), text(port, "code")));
            return reply;
        });
        on(oss, "smsb-yz!smsbyz", (call, req) -> {
            // a first or end device, by its code or SN
            JsonObject device = deviceOrSn(oss, text(req, "equi_num"));
            if (device == null) {
                return noDevice();
            }
            JsonObject body = new JsonObject();
            body.addProperty("equi_num", text(device, "code"));
            body.addProperty("deviceTypeName", text(device, "type"));
            body.addProperty("deviceTypeId", text(device, "type_id"));
            return OssServer.ok(body);
        });
        on(oss, "smsb-sft-yz!smsbstfyz", (call, req) -> {
            // is there an optical path with both devices on it (with the end device alone: which paths)?
            JsonObject firstDevice = deviceOrSn(oss, text(req, "first_equi_num"));
            JsonObject endDevice = deviceOrSn(oss, text(req, "end_equi_num"));
            if (endDevice == null || firstDevice == null && !text(req, "first_equi_num").isEmpty()) {
                return noDevice();
            }
            String first = text(firstDevice, "code");
            String end = text(endDevice, "code");
            List<String> both = new ArrayList<>();
            for (JsonElement e : oss.data("search_froutes").getAsJsonArray()) {
                JsonObject route = e.getAsJsonObject();
                if (passes(route, end) && (first.isEmpty() || passes(route, first))) {
                    both.add(text(route, "fcode") + "（" + text(route, "name") + "）");
                }
            }
            String message;
            if (both.isEmpty()) {
                message = first.isEmpty() ? "末端设备" + end + "不在任何光路上"
                        : "验证不通过：" + first + "与" + end + "不在同一条光路上";
            } else {
                message = first.isEmpty() ? "末端设备" + end + "所在光路：" + String.join("、", both)
                        : "验证通过：" + first + "与" + end + "同在光路" + String.join("、", both) + "上";
            }
            return OssServer.reply("000", "成功", new JsonPrimitive(message));
        });
    }

    /** A lookup of a signed-in session: the request's fields (its "body", or itself). */
    private interface Lookup {
        Object answer(OssServer.Call call, JsonObject request) throws Exception;
    }

    private static void on(OssServer oss, String path, Lookup lookup) {
        oss.on(path, call -> oss.staff(call) == null ? OssServer.sessionInvalid() : lookup.answer(call, call.requestBody()));
    }

    private static JsonObject noDevice() {
        return OssServer.fail("2003", "查询不到该设备");
    }

    private static JsonObject notFound() {
        return OssServer.fail("2005", "查询不到该号码");
    }

    /** A text field, "" when absent (or when the record is null). */
    static String text(JsonObject json, String field) {
        return json != null && json.has(field) && !json.get(field).isJsonNull() ? json.get(field).getAsString().trim() : "";
    }

    private static String orNone(String olcode) {
        return olcode.isEmpty() ? "没有" : olcode;
    }

    private static List<JsonObject> list(JsonObject record, String field) {
        List<JsonObject> list = new ArrayList<>();
        if (record != null && record.has(field)) {
            for (JsonElement e : record.getAsJsonArray(field)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> products(JsonObject customer) {
        return list(customer, "products");
    }

    private static List<JsonObject> nodes(JsonObject route) {
        return list(route, "nodes");
    }

    private static List<JsonObject> ports(JsonObject device) {
        return list(device, "ports");
    }

    private static JsonObject find(List<JsonObject> records, String field, String value) {
        for (JsonObject record : records) {
            if (text(record, field).equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** The device of the code that has the part asked for (panels, ports), or null. */
    private static JsonObject device(OssServer oss, String code, String part) {
        JsonObject device = oss.find("search_devices", "code", code);
        return device != null && device.has(part) ? device : null;
    }

    /** The device of a code or an SN, or null. */
    private static JsonObject deviceOrSn(OssServer oss, String code) {
        JsonObject device = oss.find("search_devices", "code", code);
        return device != null ? device : oss.find("search_devices", "sn", code);
    }

    /** The terminals of a cross-connect box, of one panel or (panelno "") of all. */
    private static List<JsonObject> terminals(JsonObject box, String panelno) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject panel : list(box, "panels")) {
            if (panelno.isEmpty() || text(panel, "panelno").equals(panelno)) {
                for (JsonObject terminal : list(panel, "terminals")) {
                    JsonObject t = terminal.deepCopy();
                    t.addProperty("panelno", text(panel, "panelno"));
                    all.add(t);
                }
            }
        }
        return all;
    }

    /** For each {field, status}: how many of the records have the status, as text. */
    private static JsonObject counts(List<JsonObject> records, String[][] fields) {
        JsonObject counts = new JsonObject();
        for (String[] field : fields) {
            int n = 0;
            for (JsonObject record : records) {
                if (text(record, "status").equals(field[1])) {
                    n++;
                }
            }
            counts.addProperty(field[0], String.valueOf(n));
        }
        return counts;
    }

    /** The status of a splitter port as the resource screens name it. */
    private static String status(JsonObject port) {
        if (text(port, "fault").equals("1")) {
            return "坏端口";
        }
        switch (text(port, "state")) {
            case "占用":
                return "占用端口";
            case "预占用":
                return "预占端口";
            case "闲置":
                return "备用端口";
            default:
                return "空闲端口";
        }
    }

    /** A port as the OSS screens list it: code, id, state code, type. */
    private static JsonObject portRow(JsonObject port) {
        String[] states = {"空闲", "预占用", "占用", "闲置"};
        JsonObject row = new JsonObject();
        row.addProperty("duanzi_code", text(port, "code"));
        row.addProperty("duanzi_id", text(port, "id"));
        row.addProperty("duanzi_state", String.valueOf(170001 + Arrays.asList(states).indexOf(text(port, "state"))));
        row.addProperty("duanzi_type_id", text(port, "type_id"));
        return row;
    }

    /** One end ("a" or "z") of a link segment: the node's device and port. */
    private static void end(OssServer oss, JsonObject segment, String end, JsonObject node) {
        JsonObject device = oss.find("search_devices", "code", text(node, "device"));
        segment.addProperty(end + "_code", text(device, "code"));
        segment.addProperty(end + "_code_name", text(device, "name"));
        segment.addProperty(end + "_port_code", text(node, "port"));
    }

    private static boolean passes(JsonObject route, String device) {
        return find(nodes(route), "device", device) != null;
    }

    /** The product of an access number, or null. */
    private static JsonObject product(OssServer oss, String accessNo) {
        JsonObject customer = customerOf(oss, accessNo);
        return customer == null ? null : find(products(customer), "access_no", accessNo);
    }

    /** The product of the customer with the product spec (2 phone, 9 broadband), or null. */
    private static JsonObject productOf(JsonObject customer, String spec) {
        return find(products(customer), "prod_spec", spec);
    }

    /** The customer who has a product of the access number, or null. */
    private static JsonObject customerOf(OssServer oss, String accessNo) {
        for (JsonElement e : oss.data("search_customers").getAsJsonArray()) {
            if (!accessNo.isEmpty() && find(products(e.getAsJsonObject()), "access_no", accessNo) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer whose product runs on the optical path, or null. */
    private static JsonObject customerOf(JsonObject route, OssServer oss) {
        for (JsonElement e : oss.data("search_customers").getAsJsonArray()) {
            if (find(products(e.getAsJsonObject()), "froute", text(route, "fcode")) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A row per product (customer name and address, product, number) of the products whose
     * field has the value and, when port is given, that use that ONU port.
     */
    private static JsonArray customerRows(OssServer oss, String field, String value, String port) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : oss.data("search_customers").getAsJsonArray()) {
            JsonObject customer = e.getAsJsonObject();
            for (JsonObject product : products(customer)) {
                if (text(product, field).equals(value) && (port == null || text(product, "onu_port").equals(port))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_name", text(customer, "name"));
                    row.addProperty("user_address", text(customer, "address"));
                    row.addProperty("user_product_name", text(product, "prod_name"));
                    row.addProperty("user_product_servnum", text(product, "access_no"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
