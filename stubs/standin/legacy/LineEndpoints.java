package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the legacy server stand-in for line-and-port, OBD/FTTH/FTTB, access-mode and
 * address changes (issue 12). The resources: data/line_devices.json (devices, their ports and who
 * uses each), data/line_routes.json (the fiber route of an access number, node by node),
 * data/line_customers.json (customers, their orders and the devices covering their address),
 * data/line_access_modes.json (the access modes each system offers). A change is checked against
 * them (a device that does not exist, a port someone else uses) and then kept: the ports are
 * taken and freed and the route or order is rewritten, so the next query shows it.
 */
final class LineEndpoints {

    /** The codes of a refusal whose text the server gives. */
    static final String NO_DEVICE = "2003";
    static final String NO_ROUTE = "3001";
    static final String PORT_IN_USE = "3002";
    static final String NOT_ALLOWED = "3003";

    private LineEndpoints() {
    }

    static void register(OssServer oss) {
        registerChangeObd(oss);
        registerAccessMode(oss, "change-access-mode");
        registerAccessMode(oss, "oss-change-access-mode");
    }

    /** A refusal, or null when the request passes. */
    interface Check {
        Object run(JsonObject body) throws Exception;
    }

    /** Registers an endpoint that needs a signed-in session; it gets the request's body. */
    private static void on(OssServer oss, String path, Check check) {
        oss.on(path, call -> oss.staff(call) == null ? OssServer.sessionInvalid() : check.run(body(call)));
    }

    /** The request's body object with the fields beside it (a few requests put them there). */
    private static JsonObject body(OssServer.Call call) {
        JsonObject json = call.json();
        JsonObject body = call.requestBody().deepCopy();
        for (String key : json.keySet()) {
            if (!body.has(key) && !key.equals("body")) {
                body.add(key, json.get(key));
            }
        }
        return body;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    // ---- the resources ----

    static JsonObject device(OssServer oss, String code) {
        return oss.find("line_devices", "code", code.trim());
    }

    static JsonObject deviceById(OssServer oss, String id) {
        return oss.find("line_devices", "id", id);
    }

    static JsonObject port(JsonObject device, String port) {
        for (JsonElement e : device.getAsJsonArray("ports")) {
            if (str(e.getAsJsonObject(), "port").equals(port)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device's free ports as {"port", "port_id"} (and the peer across a cross-connect port). */
    static JsonArray freePorts(OssServer oss, JsonObject device) {
        JsonArray ports = new JsonArray();
        for (JsonElement e : device.getAsJsonArray("ports")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "user").isEmpty()) {
                JsonObject free = new JsonObject();
                free.addProperty("port", str(p, "port"));
                free.addProperty("port_id", str(p, "id"));
                JsonObject peer = p.has("z_device") ? deviceById(oss, str(p, "z_device")) : null;
                if (peer != null) {
                    free.addProperty("zParentResId", str(peer, "id"));
                    free.addProperty("zResNo", str(p, "z_port"));
                    free.addProperty("zResId", str(port(peer, str(p, "z_port")), "id"));
                }
                ports.add(free);
            }
        }
        return ports;
    }

    static JsonObject firstFree(JsonObject device) {
        for (JsonElement e : device.getAsJsonArray("ports")) {
            if (str(e.getAsJsonObject(), "user").isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Frees every port the user holds. */
    static void release(OssServer oss, String user) {
        for (JsonElement d : oss.data("line_devices").getAsJsonArray()) {
            for (JsonElement p : d.getAsJsonObject().getAsJsonArray("ports")) {
                if (str(p.getAsJsonObject(), "user").equals(user)) {
                    p.getAsJsonObject().addProperty("user", "");
                }
            }
        }
    }

    /**
     * Null when the device exists and the port is on it and free or already the user's; else the
     * refusal.
     */
    static Object checkPort(OssServer oss, String code, String portCode, String user) {
        JsonObject device = device(oss, code);
        if (device == null) {
            return OssServer.fail(NO_DEVICE, "设备" + code + "不存在");
        }
        JsonObject port = port(device, portCode);
        if (port == null) {
            return OssServer.fail(NO_DEVICE, "设备" + code + "没有端口" + portCode);
        }
        String holder = str(port, "user");
        if (!holder.isEmpty() && !holder.equals(user)) {
            return OssServer.fail(PORT_IN_USE, "设备" + code + "的端口" + portCode + "已被占用");
        }
        return null;
    }

    static JsonObject route(OssServer oss, String accessNum) {
        return oss.find("line_routes", "access_num", accessNum.trim());
    }

    /** A route's node as the FTTH change screens read it. */
    static JsonObject routeNode(OssServer oss, JsonObject node) {
        JsonObject device = device(oss, str(node, "code"));
        JsonObject port = port(device, str(node, "port"));
        JsonObject n = new JsonObject();
        n.addProperty("NODE_DEVICE_CODE", str(device, "code"));
        n.addProperty("NODE_DEVICE_NAME", str(device, "name"));
        n.addProperty("NODE_DEVICE_ID", str(device, "id"));
        n.addProperty("NODE_DEVICE_TYPE", str(device, "type"));
        n.addProperty("NODE_DEVICE_TYPE_ID", str(device, "type_id"));
        n.addProperty("NODE_PORT_CODE", str(node, "port"));
        n.addProperty("NODE_PORT_ID", port == null ? "" : str(port, "id"));
        n.addProperty("NODE_PORT_NAME", str(node, "port"));
        n.addProperty("NODE_PORT_TYPE", "361");
        n.addProperty("UP_CONNECT_TYPE", str(node, "up_connect_type"));
        n.addProperty("SEQ", str(node, "seq"));
        return n;
    }

    /** The route of an access number: its optical road and nodes. */
    static Object queryRoute(OssServer oss, String accessNum) {
        JsonObject route = route(oss, accessNum);
        if (route == null) {
            return OssServer.fail(NO_ROUTE, "查询不到接入号" + accessNum + "的路由");
        }
        JsonObject body = new JsonObject();
        for (String field : new String[]{"use_code", "use_code_id", "prod_spec_id", "flag"}) {
            body.addProperty(field, str(route, field));
        }
        JsonArray nodes = new JsonArray();
        for (JsonElement node : route.getAsJsonArray("nodes")) {
            nodes.add(routeNode(oss, node.getAsJsonObject()));
        }
        body.add("NODES", nodes);
        return OssServer.ok(body);
    }

    /**
     * Checks the route's new nodes (the app's NODES): each device exists and each port is free or
     * already this access number's. With keep, the route is rewritten and the ports are taken.
     */
    static Object changeNodes(OssServer oss, String accessNum, JsonArray nodes, boolean keep) {
        JsonObject route = route(oss, accessNum);
        if (route == null) {
            return OssServer.fail(NO_ROUTE, "查询不到接入号" + accessNum + "的路由");
        }
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            Object refused = checkPort(oss, str(node, "NODE_DEVICE_CODE"), str(node, "NODE_PORT_CODE"), accessNum);
            if (refused != null) {
                return refused;
            }
        }
        if (keep) {
            JsonArray kept = new JsonArray();
            int seq = 0;
            for (JsonElement e : nodes) {
                JsonObject node = e.getAsJsonObject();
                JsonObject was = null;
                for (JsonElement old : route.getAsJsonArray("nodes")) {
                    if (str(old.getAsJsonObject(), "code").equals(str(node, "NODE_DEVICE_CODE"))) {
                        was = old.getAsJsonObject();
                    }
                }
                JsonObject n = new JsonObject();
                n.addProperty("code", str(node, "NODE_DEVICE_CODE"));
                n.addProperty("port", str(node, "NODE_PORT_CODE"));
                n.addProperty("up_connect_type", was == null ? "跳纤" : str(was, "up_connect_type"));
                n.addProperty("seq", String.valueOf(++seq));
                kept.add(n);
            }
            release(oss, accessNum);
            for (JsonElement n : kept) {
                JsonObject device = device(oss, str(n.getAsJsonObject(), "code"));
                port(device, str(n.getAsJsonObject(), "port")).addProperty("user", accessNum);
            }
            route.add("nodes", kept);
        }
        return OssServer.ok(null);
    }

    /**
     * A new splitter on another PON port: it must exist and have a free port; with keep, the
     * route's splitter is replaced by it on its first free port.
     */
    static Object changeSplitter(OssServer oss, String accessNum, String oldCode, String newCode, boolean keep) {
        JsonObject route = route(oss, accessNum);
        if (route == null) {
            return OssServer.fail(NO_ROUTE, "查询不到接入号" + accessNum + "的路由");
        }
        JsonObject device = device(oss, newCode);
        if (device == null) {
            return OssServer.fail(NO_DEVICE, "设备" + newCode + "不存在");
        }
        JsonObject free = firstFree(device);
        if (free == null) {
            return OssServer.fail(PORT_IN_USE, "设备" + newCode + "已无空闲端口");
        }
        JsonObject splitter = null;
        for (JsonElement n : route.getAsJsonArray("nodes")) {
            if (str(n.getAsJsonObject(), "code").equals(oldCode.trim())) {
                splitter = n.getAsJsonObject();
            }
        }
        if (splitter == null) {
            return OssServer.fail(NOT_ALLOWED, "路由中没有设备" + oldCode);
        }
        if (keep) {
            port(device(oss, oldCode), str(splitter, "port")).addProperty("user", "");
            free.addProperty("user", accessNum);
            splitter.addProperty("code", str(device, "code"));
            splitter.addProperty("port", str(free, "port"));
        }
        return OssServer.ok(null);
    }

    // ---- change-obd-or-port (ChangeOBD, opened from a work order) ----

    private static void registerChangeObd(OssServer oss) {
        String api = "change-obd-or-port!";
        on(oss, api + "getQueryUseRoute", body -> queryRoute(oss, str(body, "code")));
        on(oss, api + "getCheckDevice", body -> {
            JsonObject device = device(oss, str(body, "new_obd"));
            if (device == null) {
                return OssServer.fail(NO_DEVICE, "设备" + str(body, "new_obd") + "不存在");
            }
            JsonObject old = device(oss, str(body, "old_obd"));
            JsonObject reply = new JsonObject();
            reply.addProperty("pon_changed", old != null && !str(old, "pon").equals(str(device, "pon")) ? "1" : "0");
            reply.addProperty("obd_name", str(device, "name"));
            reply.add("ports", freePorts(oss, device));
            return OssServer.ok(reply);
        });
        on(oss, api + "getObdPorts", body -> {
            JsonObject device = device(oss, str(body, "code"));
            if (device == null) {
                return OssServer.fail(NO_DEVICE, "设备" + str(body, "code") + "不存在");
            }
            JsonObject reply = new JsonObject();
            reply.add("ports", freePorts(oss, device));
            return OssServer.ok(reply);
        });
        on(oss, api + "getCheckUseRouteInfo",
                body -> changeNodes(oss, str(body, "access_num"), body.getAsJsonArray("NODES"), false));
        on(oss, api + "getChangeUseRoute",
                body -> changeNodes(oss, str(body, "access_num"), body.getAsJsonArray("NODES"), true));
        on(oss, api + "getCheckFirberInfo", body -> changeSplitter(oss, str(body, "access_num"),
                str(body, "old_obd_code"), str(body, "new_obd_code"), false));
        on(oss, api + "getChangeFiberRoute", body -> changeSplitter(oss, str(body, "access_num"),
                str(body, "old_obd_code"), str(body, "new_obd_code"), true));
    }

    // ---- change-access-mode (ChangeAccessKind) and oss-change-access-mode (ChangeAccessKindOSS) ----

    static JsonObject customer(OssServer oss, String accessNum) {
        for (JsonElement c : oss.data("line_customers").getAsJsonArray()) {
            if (order(c.getAsJsonObject(), accessNum) != null) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject order(JsonObject customer, String accessNum) {
        for (JsonElement o : customer.getAsJsonArray("orders")) {
            if (str(o.getAsJsonObject(), "access_num").equals(accessNum.trim())) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** The numbers the app picked: its phone, broadband and iTV lists, comma-separated. */
    static String[] picked(JsonObject body, String group) {
        String list = str(body, group + "_access_num");
        return list.isEmpty() ? new String[0] : list.split(",");
    }

    static final String[] GROUPS = {"phone", "broadband", "itv"};

    /** The orders picked, all of one customer; null when any is unknown. */
    static JsonObject pickedCustomer(OssServer oss, JsonObject body) {
        JsonObject customer = null;
        for (String group : GROUPS) {
            for (String num : picked(body, group)) {
                JsonObject c = customer(oss, num);
                if (c == null || (customer != null && c != customer)) {
                    return null;
                }
                customer = c;
            }
        }
        return customer;
    }

    static JsonObject mode(OssServer oss, String api, String type) {
        for (JsonElement m : oss.data("line_access_modes").getAsJsonObject().getAsJsonArray(api)) {
            if (str(m.getAsJsonObject(), "type").equals(type)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static void registerAccessMode(OssServer oss, String api) {
        boolean ossApi = api.startsWith("oss-");
        on(oss, api + "!searchOrder", body -> {
            JsonObject customer = customer(oss, str(body, "access_num"));
            if (customer == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "access_num") + "的工单");
            }
            JsonObject reply = new JsonObject();
            for (String field : new String[]{"name", "address", "is_repair_order"}) {
                reply.addProperty(field, str(customer, field));
            }
            reply.add("orders", customer.getAsJsonArray("orders").deepCopy());
            return OssServer.ok(reply);
        });
        on(oss, api + "!getCanChangeAccessMode", body -> {
            JsonObject customer = pickedCustomer(oss, body);
            if (customer == null) {
                return OssServer.fail(NOT_ALLOWED, "所选号码不属于同一客户的工单");
            }
            // the modes that not every picked order has already
            JsonArray modes = new JsonArray();
            for (JsonElement m : oss.data("line_access_modes").getAsJsonObject().getAsJsonArray(api)) {
                boolean all = true;
                for (String group : GROUPS) {
                    for (String num : picked(body, group)) {
                        all &= str(order(customer, num), "access_mode").equals(str(m.getAsJsonObject(), "name"));
                    }
                }
                if (!all) {
                    JsonObject mode = new JsonObject();
                    mode.addProperty("name", str(m.getAsJsonObject(), "name"));
                    mode.addProperty("type", str(m.getAsJsonObject(), "type"));
                    modes.add(mode);
                }
            }
            return OssServer.ok(modes);
        });
        on(oss, api + "!getDeviceInfo", body -> {
            JsonObject device = device(oss, str(body, "code"));
            if (device == null) {
                return OssServer.fail(NO_DEVICE, "设备" + str(body, "code") + "不存在");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("type_name", str(device, ossApi ? "type_id" : "type"));
            reply.addProperty("code", str(device, "code"));
            reply.addProperty("name", str(device, "name"));
            return OssServer.ok(reply);
        });
        on(oss, api + "!checkIsCanChange", body -> {
            JsonObject device = device(oss, str(body, "code"));
            if (device == null) {
                return OssServer.fail(NO_DEVICE, "设备" + str(body, "code") + "不存在");
            }
            if (pickedCustomer(oss, body) == null) {
                return OssServer.fail(NOT_ALLOWED, "所选号码不属于同一客户的工单");
            }
            int wanted = 0;
            for (String group : GROUPS) {
                wanted += picked(body, group).length;
            }
            if (freePorts(oss, device).size() < wanted) {
                return OssServer.fail(PORT_IN_USE, "设备" + str(device, "code") + "的空闲端口不足");
            }
            return OssServer.ok(null);
        });
        on(oss, api + "!changeAccessMode", body -> {
            JsonObject device = device(oss, str(body, "code"));
            JsonObject mode = mode(oss, api, str(body, "type"));
            JsonObject customer = pickedCustomer(oss, body);
            if (device == null || mode == null || customer == null) {
                return OssServer.fail(NOT_ALLOWED, "接入方式修改申请的内容不完整");
            }
            boolean fits = str(mode, "device_type").equals(str(device, "type_id"));
            JsonObject reply = new JsonObject();
            String failed = fits ? null : str(device, "type") + "不能用于" + str(mode, "name");
            for (String group : GROUPS) {
                String result = picked(body, group).length == 0 ? "" : "成功";
                for (String num : picked(body, group)) {
                    JsonObject free = fits ? firstFree(device) : null;
                    if (free == null) {
                        result = "失败";
                        failed = failed == null ? "设备" + str(device, "code") + "已无空闲端口" : failed;
                        continue;
                    }
                    release(oss, num);
                    free.addProperty("user", num);
                    order(customer, num).addProperty("access_mode", str(mode, "name"));
                }
                reply.addProperty(group, result);
            }
            if (ossApi) {
                reply = new JsonObject();
                reply.addProperty("changeState", failed == null ? "成功" : failed);
            }
            return OssServer.ok(reply);
        });
        if (ossApi) {
            oss.on("oss-ftth-change-route!getEquipmentInfoByAccessNum", call -> {
                if (oss.staff(call) == null) {
                    return OssServer.sessionInvalid();
                }
                return coveringDevices(oss, str(body(call), "access_number"));
            });
        }
    }

    /** The devices that cover the address of the access number's customer. */
    static Object coveringDevices(OssServer oss, String accessNum) {
        JsonObject customer = customer(oss, accessNum);
        JsonArray devices = new JsonArray();
        if (customer != null) {
            for (JsonElement code : customer.getAsJsonArray("covering")) {
                JsonObject device = device(oss, code.getAsString());
                JsonObject d = new JsonObject();
                d.addProperty("parentResNo", str(device, "code"));
                d.addProperty("parentResTypeId", str(device, "type_id"));
                devices.add(d);
            }
        }
        return OssServer.ok(devices);
    }
}
