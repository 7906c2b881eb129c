package standin.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the legacy server stand-in for line-and-port, OBD/FTTH/FTTB, access-mode and
 * address changes. The resources: data/line_devices.json (devices, their ports and who
 * uses each), data/line_routes.json (the fiber route of an access number, node by node),
 * data/line_customers.json (customers, their orders and the devices covering their address),
 * data/line_access_modes.json (the access modes each system offers), data/line_fttb.json (the FTTB
 * links of a customer: product, ONU and port), data/line_copper.json (the copper line of an
 * access number, device by device), data/line_addresses.json (the standard addresses, level by
 * level). A change is checked against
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
        registerFtthRoute(oss);
        registerFttb(oss);
        registerCopper(oss);
        registerAddress(oss);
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
                n.addProperty("type", str(node, "NODE_DEVICE_TYPE"));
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

    static JsonObject deviceReply(JsonObject device) {
        JsonObject d = new JsonObject();
        d.addProperty("device_id", str(device, "id"));
        d.addProperty("device_no", str(device, "code"));
        d.addProperty("device_code", str(device, "code"));
        d.addProperty("device_name", str(device, "name"));
        d.addProperty("device_type_id", str(device, "type_id"));
        d.addProperty("device_type", str(device, "type"));
        d.addProperty("device_type_name", str(device, "type"));
        return d;
    }

    static Object noDevice(String code) {
        return OssServer.fail(NO_DEVICE, "设备" + code + "不存在");
    }

    // ---- oss-ftth-change-route (ChangeOBDOSS, the grid's route edit) ----

    private static void registerFtthRoute(OssServer oss) {
        String api = "oss-ftth-change-route!";
        on(oss, api + "getQueryUseRoute", body -> queryRoute(oss, str(body, "code")));
        on(oss, api + "getDeviceInfo", body -> {
            JsonObject device = device(oss, str(body, "device_code"));
            return device == null ? noDevice(str(body, "device_code")) : OssServer.ok(deviceReply(device));
        });
        on(oss, api + "getCheckDevice", body -> {
            JsonObject device = device(oss, str(body, "new_obd"));
            if (device == null) {
                return noDevice(str(body, "new_obd"));
            }
            if (!str(body, "res_type_id").isEmpty() && !str(body, "res_type_id").equals(str(device, "type_id"))) {
                return OssServer.fail(NOT_ALLOWED, "设备" + str(device, "code") + "是" + str(device, "type") + "，与原设备类型不同");
            }
            JsonObject old = device(oss, str(body, "old_obd"));
            JsonObject reply = deviceReply(device);
            reply.addProperty("pon_changed", old != null && !str(old, "pon").equals(str(device, "pon")) ? "1" : "0");
            reply.add("ports", freePorts(oss, device));
            return OssServer.ok(reply);
        });
        on(oss, api + "getObdPorts", body -> {
            JsonObject device = device(oss, str(body, "code"));
            if (device == null) {
                return noDevice(str(body, "code"));
            }
            JsonObject reply = new JsonObject();
            reply.add("ports", freePorts(oss, device));
            return OssServer.ok(reply);
        });
        on(oss, api + "getCheckFirberInfo", body -> changeSplitter(oss, str(body, "access_num"),
                str(body, "old_obd_code"), str(body, "new_obd_code"), false));
        on(oss, api + "getChangeFiberRoute", body -> changeSplitter(oss, str(body, "access_num"),
                str(body, "old_obd_code"), str(body, "new_obd_code"), true));
        on(oss, api + "getCheckUseRouteInfo",
                body -> changeNodes(oss, str(body, "access_num"), body.getAsJsonArray("NODES"), false));
        on(oss, api + "getChangeUseRoute",
                body -> changeNodes(oss, str(body, "access_num"), body.getAsJsonArray("NODES"), true));
        on(oss, api + "submitForRepair", body -> {
            Object reply = changeNodes(oss, str(body, "access_num"), body.getAsJsonArray("NODES"), true);
            JsonObject route = route(oss, str(body, "access_num"));
            if (route != null && str((JsonObject) reply, "result").equals("000")) {
                route.addProperty("repair_reason", str(body, "change_reason"));
            }
            return reply;
        });
        on(oss, api + "getEquipmentInfo", body -> {
            JsonObject device = deviceById(oss, str(body, "phy_equip_id"));
            if (device == null) {
                return noDevice(str(body, "phy_equip_id"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("equ_code", str(device, "code"));
            reply.addProperty("equ_name", str(device, "name"));
            reply.addProperty("equ_res_id", str(device, "type_id"));
            return OssServer.ok(reply);
        });
    }

    // ---- oss-fttb-change-port (FTTBChangePort) and fttb-change-route (FTTBChangeOBD) ----

    static JsonObject fttb(OssServer oss, String num) {
        for (JsonElement e : oss.data("line_fttb").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "num").equals(num.trim())) {
                return c;
            }
            for (JsonElement l : c.getAsJsonArray("links")) {
                if (str(l.getAsJsonObject(), "server_num").equals(num.trim())) {
                    return c;
                }
            }
        }
        return null;
    }

    static final String[] PORT_KINDS = {"3001", "数据端口", "3002", "语音端口", "349", "铜缆端子"};

    static String kindName(String kind) {
        for (int i = 0; i < PORT_KINDS.length; i += 2) {
            if (PORT_KINDS[i].equals(kind)) {
                return PORT_KINDS[i + 1];
            }
        }
        return "端口";
    }

    private static void registerFttb(OssServer oss) {
        String api = "oss-fttb-change-port!";
        on(oss, api + "getFttbRoute", body -> {
            JsonObject customer = fttb(oss, str(body, "num"));
            if (customer == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "num") + "的FTTB链路");
            }
            JsonObject reply = new JsonObject();
            for (String field : new String[]{"customer_name", "customer_addr", "is_different", "flag"}) {
                reply.addProperty(field, str(customer, field));
            }
            JsonArray links = new JsonArray();
            for (JsonElement e : customer.getAsJsonArray("links")) {
                JsonObject link = e.getAsJsonObject();
                JsonObject device = device(oss, str(link, "device"));
                JsonObject port = port(device, str(link, "port"));
                JsonObject l = new JsonObject();
                l.addProperty("type", str(link, "type"));
                l.addProperty("server_num", str(link, "server_num"));
                l.addProperty("device_no", str(device, "code"));
                l.addProperty("device_name", str(device, "name"));
                l.addProperty("device_type_id", str(device, "type_id"));
                l.addProperty("device_id", str(device, "id"));
                l.addProperty("port_num", str(port, "port"));
                l.addProperty("port_id", str(port, "id"));
                l.addProperty("port_type_id", str(port, "kind"));
                links.add(l);
            }
            reply.add("link_info", links);
            return OssServer.ok(reply);
        });
        on(oss, api + "getCoverredDevices", body -> {
            JsonObject customer = fttb(oss, str(body, "access_num"));
            JsonArray devices = new JsonArray();
            for (JsonElement code : customer == null ? new JsonArray() : customer.getAsJsonArray("covering")) {
                devices.add(deviceReply(device(oss, code.getAsString())));
            }
            JsonObject reply = new JsonObject();
            reply.add("devices", devices);
            return OssServer.ok(reply);
        });
        on(oss, api + "checkDeviceExist", body -> {
            JsonObject device = device(oss, str(body, "device_num"));
            if (device == null) {
                return noDevice(str(body, "device_num"));
            }
            if (!str(device, "type_id").equals("420")) {
                return OssServer.fail(NOT_ALLOWED, "设备" + str(device, "code") + "不是ONU");
            }
            return OssServer.ok(deviceReply(device));
        });
        on(oss, api + "getDeviceFreePort", body -> {
            JsonObject device = device(oss, str(body, "eqp_no"));
            if (device == null) {
                return noDevice(str(body, "eqp_no"));
            }
            // a phone (product 2) takes a voice port, the others a data port
            String kind = str(body, "prod_spec_id").equals("2") ? "3002" : "3001";
            JsonArray ports = new JsonArray();
            for (JsonElement e : device.getAsJsonArray("ports")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "user").isEmpty() && str(p, "kind").equals(kind)) {
                    JsonObject free = new JsonObject();
                    free.addProperty("port_id", str(p, "id"));
                    free.addProperty("port_no", str(p, "port"));
                    free.addProperty("port_type_id", kind);
                    free.addProperty("port_type_name", kindName(kind));
                    ports.add(free);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("ports", ports);
            return OssServer.ok(reply);
        });
        on(oss, api + "submitChange", body -> {
            JsonObject customer = fttb(oss, str(body, "access_num"));
            if (customer == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "access_num") + "的FTTB链路");
            }
            JsonArray changes = body.getAsJsonArray("link_info");
            for (JsonElement e : changes) {
                JsonObject c = e.getAsJsonObject();
                JsonObject link = fttbLink(customer, str(c, "server_num"));
                JsonObject device = device(oss, str(c, "device_no"));
                if (link == null) {
                    return OssServer.fail(NOT_ALLOWED, str(c, "server_num") + "不是该客户的链路");
                }
                if (device == null) {
                    return noDevice(str(c, "device_no"));
                }
                JsonObject port = port(device, str(c, "port_num"));
                if (port == null) {
                    return OssServer.fail(NO_DEVICE, "设备" + str(device, "code") + "没有端口" + str(c, "port_num"));
                }
                String holder = str(port, "user");
                if (!holder.isEmpty() && fttbLink(customer, holder) == null) {
                    return OssServer.fail(PORT_IN_USE, "设备" + str(device, "code") + "的端口" + str(c, "port_num") + "已被占用");
                }
            }
            for (JsonElement e : changes) {
                JsonObject c = e.getAsJsonObject();
                JsonObject link = fttbLink(customer, str(c, "server_num"));
                release(oss, str(c, "server_num"));
                port(device(oss, str(c, "device_no")), str(c, "port_num")).addProperty("user", str(c, "server_num"));
                link.addProperty("device", str(c, "device_no"));
                link.addProperty("port", str(c, "port_num"));
            }
            return OssServer.ok(null);
        });

        String pon = "fttb-change-route!";
        on(oss, pon + "qryUseRoute", body -> {
            JsonObject device = device(oss, str(body, "device_no"));
            JsonObject route = device == null ? null : routeThrough(oss, str(device, "code"));
            if (route == null) {
                return OssServer.fail(NO_DEVICE, "根据编码未查到设备");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("optRoadId", str(route, "use_code_id"));
            reply.addProperty("optRoadNo", str(route, "use_code"));
            reply.addProperty("device_id", str(device, "id"));
            reply.addProperty("device_no", str(device, "code"));
            JsonArray nodes = new JsonArray();
            for (JsonElement n : route.getAsJsonArray("nodes")) {
                nodes.add(copperNode(oss, str(n.getAsJsonObject(), "code"), str(n.getAsJsonObject(), "port"),
                        str(n.getAsJsonObject(), "seq")));
            }
            reply.add("nodes", nodes);
            return OssServer.ok(reply);
        });
        on(oss, pon + "getDevicePorts", body -> {
            JsonObject device = device(oss, str(body, "device_no"));
            return device == null ? noDevice(str(body, "device_no")) : OssServer.ok(resPorts(device, null));
        });
        on(oss, pon + "getCheckDevice", body -> {
            JsonObject device = device(oss, str(body, "newResNo"));
            if (device == null) {
                return noDevice(str(body, "newResNo"));
            }
            if (!str(device, "type_id").equals(str(body, "oldResTypeId"))) {
                return OssServer.fail(NOT_ALLOWED, "设备" + str(device, "code") + "是" + str(device, "type") + "，与原设备类型不同");
            }
            JsonObject old = device(oss, str(body, "oldResNo"));
            JsonObject reply = resPorts(device, null);
            reply.addProperty("isPonChange", old != null && !str(old, "pon").equals(str(device, "pon")));
            reply.addProperty("newResNo", str(device, "code"));
            reply.addProperty("newResId", str(device, "id"));
            reply.addProperty("newResName", str(device, "name"));
            return OssServer.ok(reply);
        });
        on(oss, pon + "getCheckUseRouteInfo", body -> changeRoadNodes(oss, body, false));
        on(oss, pon + "getChangeUseRoute", body -> changeRoadNodes(oss, body, true));
    }

    static JsonObject fttbLink(JsonObject customer, String serverNum) {
        for (JsonElement l : customer.getAsJsonArray("links")) {
            if (str(l.getAsJsonObject(), "server_num").equals(serverNum)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first fiber route that passes the device. */
    static JsonObject routeThrough(OssServer oss, String code) {
        for (JsonElement r : oss.data("line_routes").getAsJsonArray()) {
            for (JsonElement n : r.getAsJsonObject().getAsJsonArray("nodes")) {
                if (str(n.getAsJsonObject(), "code").equals(code)) {
                    return r.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The device's free ports as {"nodes": [{"resNo", "resId"}]}. */
    static JsonObject resPorts(JsonObject device, String kind) {
        JsonArray nodes = new JsonArray();
        for (JsonElement e : device.getAsJsonArray("ports")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "user").isEmpty() && (kind == null || kind.equals(str(p, "kind")))) {
                JsonObject free = new JsonObject();
                free.addProperty("resNo", str(p, "port"));
                free.addProperty("resId", str(p, "id"));
                nodes.add(free);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("nodes", nodes);
        return reply;
    }

    /** The new nodes of the optical road (the app's "nodes", by parentResNo and resNo), checked and kept. */
    static Object changeRoadNodes(OssServer oss, JsonObject body, boolean keep) {
        JsonObject route = oss.find("line_routes", "use_code", str(body, "optRoadNo"));
        if (route == null) {
            return OssServer.fail(NO_ROUTE, "查询不到光路" + str(body, "optRoadNo"));
        }
        JsonArray nodes = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("nodes")) {
            JsonObject n = new JsonObject();
            n.addProperty("NODE_DEVICE_CODE", str(e.getAsJsonObject(), "parentResNo"));
            n.addProperty("NODE_PORT_CODE", str(e.getAsJsonObject(), "resNo"));
            nodes.add(n);
        }
        return changeNodes(oss, str(route, "access_num"), nodes, keep);
    }

    // ---- oss-change-port (both ChangeLineAndPort copies, ChangeBurDirActivity) ----

    static JsonObject copperNode(OssServer oss, String code, String portCode, String seq) {
        JsonObject device = device(oss, code);
        JsonObject port = device == null ? null : port(device, portCode);
        JsonObject n = new JsonObject();
        n.addProperty("parentResNo", str(device, "code"));
        n.addProperty("parentResId", str(device, "id"));
        n.addProperty("parentResTypeId", str(device, "type_id"));
        n.addProperty("parentResName", str(device, "name"));
        n.addProperty("parentResType", str(device, "type"));
        n.addProperty("resNo", portCode);
        n.addProperty("resId", port == null ? "" : str(port, "id"));
        n.addProperty("resType", kindName(port == null ? "" : str(port, "kind")));
        n.addProperty("resTypeId", port == null ? "" : str(port, "kind"));
        n.addProperty("seq", seq);
        return n;
    }

    /** A cable segment as the app reads it: the A device and port, the Z device and port, the pair. */
    static JsonObject segment(JsonObject a, JsonObject aPort, JsonObject z, JsonObject zPort) {
        JsonObject s = new JsonObject();
        s.addProperty("aeqpId", str(a, "id"));
        s.addProperty("aeqpNo", str(a, "code"));
        s.addProperty("aeqpName", str(a, "name"));
        s.addProperty("aeqpTypeId", str(a, "type_id"));
        s.addProperty("aresId", str(aPort, "id"));
        s.addProperty("aresTypeId", str(aPort, "kind"));
        s.addProperty("aresNo", str(aPort, "port"));
        s.addProperty("zeqpId", str(z, "id"));
        s.addProperty("zeqpNo", str(z, "code"));
        s.addProperty("zeqpName", str(z, "name"));
        s.addProperty("zeqpTypeId", str(z, "type_id"));
        s.addProperty("zresId", str(zPort, "id"));
        s.addProperty("zresTypeId", str(zPort, "kind"));
        s.addProperty("zresNo", str(zPort, "port"));
        s.addProperty("lineId", "L" + str(aPort, "id"));
        s.addProperty("lineNo", "L" + str(aPort, "port"));
        s.addProperty("lineTypeId", "841");
        return s;
    }

    /** The devices wired to this one (across its ports, either way). */
    static JsonArray peers(OssServer oss, JsonObject device) {
        JsonArray peers = new JsonArray();
        for (JsonElement d : oss.data("line_devices").getAsJsonArray()) {
            JsonObject other = d.getAsJsonObject();
            boolean wired = false;
            for (JsonElement p : other.getAsJsonArray("ports")) {
                wired |= str(p.getAsJsonObject(), "z_device").equals(str(device, "id"));
            }
            for (JsonElement p : device.getAsJsonArray("ports")) {
                wired |= str(p.getAsJsonObject(), "z_device").equals(str(other, "id"));
            }
            if (wired && !peers.contains(other)) {
                peers.add(other);
            }
        }
        return peers;
    }

    private static void registerCopper(OssServer oss) {
        String api = "oss-change-port!";
        on(oss, api + "queryUseRoute", body -> {
            JsonObject line = oss.find("line_copper", "access_num", str(body, "accessNo").trim());
            if (line == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "accessNo") + "的线路");
            }
            JsonObject reply = new JsonObject();
            for (String field : new String[]{"flag", "productSpecId", "hasPrejump"}) {
                reply.addProperty(field, str(line, field));
            }
            reply.add("products", line.getAsJsonArray("products").deepCopy());
            JsonArray nodes = new JsonArray();
            for (JsonElement n : line.getAsJsonArray("nodes")) {
                JsonObject node = n.getAsJsonObject();
                nodes.add(copperNode(oss, str(node, "device"), str(node, "port"), str(node, "seq")));
            }
            reply.add("nodes", nodes);
            return OssServer.ok(reply);
        });
        on(oss, api + "checkDeviceExists", body -> {
            JsonObject device = device(oss, str(body, "eqpNo"));
            if (device == null) {
                return noDevice(str(body, "eqpNo"));
            }
            if (!str(device, "type_id").equals(str(body, "eqpTypeId"))) {
                return OssServer.fail(NOT_ALLOWED, "设备" + str(device, "code") + "是" + str(device, "type") + "，与原设备类型不同");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("resNo", str(device, "code"));
            reply.addProperty("resName", str(device, "name"));
            reply.addProperty("resId", str(device, "id"));
            reply.addProperty("resTypeId", str(device, "type_id"));
            reply.addProperty("resType", str(device, "type"));
            return OssServer.ok(reply);
        });
        on(oss, api + "qryFreePortByLink", body -> {
            JsonObject device = device(oss, str(body, "eqpNo"));
            JsonObject next = device(oss, str(body, "nextEqpNo"));
            if (device == null || next == null) {
                return noDevice(device == null ? str(body, "eqpNo") : str(body, "nextEqpNo"));
            }
            // the free ports whose pair reaches the next device, and whose far end is free too
            JsonArray ports = new JsonArray();
            for (JsonElement e : device.getAsJsonArray("ports")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject far = str(p, "z_device").equals(str(next, "id")) ? port(next, str(p, "z_port")) : null;
                if (str(p, "user").isEmpty() && far != null && str(far, "user").isEmpty()) {
                    JsonObject free = new JsonObject();
                    free.addProperty("resNo", str(p, "port"));
                    ports.add(free);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("ports", ports);
            return OssServer.ok(reply);
        });
        on(oss, api + "refreshLinkInfo", body -> {
            JsonObject device = device(oss, str(body, "aeqpNo"));
            if (device == null) {
                return noDevice(str(body, "aeqpNo"));
            }
            JsonObject port = port(device, str(body, "resNo"));
            if (port == null) {
                return OssServer.fail(NO_DEVICE, "设备" + str(device, "code") + "没有端口" + str(body, "resNo"));
            }
            JsonObject peer = port.has("z_device") ? deviceById(oss, str(port, "z_device")) : null;
            if (peer == null) {
                return OssServer.fail(NOT_ALLOWED, "端口" + str(port, "port") + "没有成端的线对");
            }
            JsonArray segments = new JsonArray();
            segments.add(segment(peer, port(peer, str(port, "z_port")), device, port));
            JsonObject reply = new JsonObject();
            reply.add("nodes", segments);
            return OssServer.ok(reply);
        });
        on(oss, api + "getResDevices", body -> {
            JsonObject device = device(oss, str(body, "eqpNo"));
            if (device == null) {
                return noDevice(str(body, "eqpNo"));
            }
            JsonArray devices = new JsonArray();
            for (JsonElement p : peers(oss, device)) {
                JsonObject d = p.getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("resId", str(d, "id"));
                n.addProperty("resNo", str(d, "code"));
                n.addProperty("resType", str(d, "type"));
                n.addProperty("resTypeId", str(d, "type_id"));
                n.addProperty("resName", str(d, "name"));
                devices.add(n);
            }
            JsonObject reply = new JsonObject();
            reply.add("device_nodes", devices);
            return OssServer.ok(reply);
        });
        on(oss, api + "getNewLinkInfo", body -> {
            // the same devices, so the line keeps its construction
            JsonObject reply = new JsonObject();
            reply.addProperty("constructionChanged", "0");
            return device(oss, str(body, "midEqpNo")) == null ? noDevice(str(body, "midEqpNo")) : OssServer.ok(reply);
        });
        on(oss, api + "qryFreePreJumpLine", body -> {
            JsonObject a = device(oss, str(body, "aeqpNo"));
            JsonObject z = device(oss, str(body, "zeqpNo"));
            JsonArray lines = new JsonArray();
            if (a != null && z != null) {
                for (JsonElement e : z.getAsJsonArray("ports")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "user").isEmpty() && str(p, "z_device").equals(str(a, "id"))) {
                        JsonObject line = new JsonObject();
                        line.addProperty("CblLineId", "L" + str(p, "id"));
                        line.addProperty("No", "L" + str(p, "port"));
                        line.addProperty("ResSpecId", "841");
                        lines.add(line);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("cblLines", lines);
            return OssServer.ok(reply);
        });
        on(oss, api + "preLinkInfo", body -> {
            JsonObject a = device(oss, str(body, "aeqpNo"));
            JsonObject z = device(oss, str(body, "zeqpNo"));
            String zPort = str(body, "resNo").replaceFirst("^L", "");
            JsonObject port = z == null ? null : port(z, zPort);
            if (a == null || port == null) {
                return OssServer.fail(NOT_ALLOWED, "预跳线" + str(body, "resNo") + "不存在");
            }
            JsonArray nodes = new JsonArray();
            nodes.add(copperNode(oss, str(a, "code"), str(port, "z_port"), "1"));
            JsonObject line = copperNode(oss, str(z, "code"), zPort, "2");
            line.addProperty("parentResNo", str(body, "resNo"));
            line.addProperty("parentResTypeId", "841");
            line.addProperty("resTypeId", "841");
            nodes.add(line);
            JsonObject reply = new JsonObject();
            reply.add("nodes", nodes);
            return OssServer.ok(reply);
        });
        on(oss, api + "checkRoute", body -> changeCopper(oss, str(body, "access_num"), body.getAsJsonArray("nodes"), false));
        on(oss, api + "changeLinkInfo", body -> changeCopper(oss, str(body, "accessNo"), body.getAsJsonArray("nodes"), true));
        on(oss, api + "qryEqpInfoByEqp", body -> {
            JsonObject device = device(oss, str(body, "deviceNo"));
            if (device == null) {
                return noDevice(str(body, "deviceNo"));
            }
            boolean first = str(body, "queryType").equals("2");
            if (first && str(device, "type_id").equals("804")) {
                JsonObject reply = OssServer.ok(null);
                reply.remove("body");
                reply.addProperty("codeDesc", "该设备为分线盒，无需查询分线盒");
                return reply;
            }
            JsonArray found = new JsonArray();
            for (JsonElement p : peers(oss, device)) {
                JsonObject d = p.getAsJsonObject();
                if (!first || str(d, "type_id").equals("804")) {
                    JsonObject n = new JsonObject();
                    n.addProperty("resType", str(d, "type"));
                    n.addProperty("resNo", str(d, "code"));
                    found.add(n);
                }
            }
            return OssServer.ok(found);
        });
        on(oss, api + "changeBurDir", body -> {
            JsonObject line = oss.find("line_copper", "access_num", str(body, "access_num"));
            if (line == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "access_num") + "的线路");
            }
            for (String field : new String[]{"StartDeviceNo", "EndDeviceNo"}) {
                if (device(oss, str(body, field)) == null) {
                    return noDevice(str(body, field));
                }
            }
            JsonObject dir = new JsonObject();
            dir.addProperty("start", str(body, "StartDeviceNo"));
            dir.addProperty("end", str(body, "EndDeviceNo"));
            line.add("bur_dir", dir);
            return OssServer.ok(null);
        });
    }

    /** The new copper line (the app's nodes; line-order nodes are pairs, not ports), checked and kept. */
    static Object changeCopper(OssServer oss, String accessNum, JsonArray nodes, boolean keep) {
        JsonObject line = oss.find("line_copper", "access_num", accessNum.trim());
        if (line == null) {
            return OssServer.fail(NO_ROUTE, "查询不到接入号" + accessNum + "的线路");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (str(node, "parentResTypeId").equals("841")) {
                continue;
            }
            Object refused = checkPort(oss, str(node, "parentResNo"), str(node, "resNo"), line.get("access_num").getAsString());
            if (refused != null) {
                return refused;
            }
            JsonObject n = new JsonObject();
            n.addProperty("device", str(node, "parentResNo"));
            n.addProperty("port", str(node, "resNo"));
            n.addProperty("seq", String.valueOf(kept.size() + 1));
            kept.add(n);
        }
        if (keep) {
            release(oss, accessNum.trim());
            for (JsonElement n : kept) {
                port(device(oss, str(n.getAsJsonObject(), "device")), str(n.getAsJsonObject(), "port"))
                        .addProperty("user", accessNum.trim());
            }
            line.add("nodes", kept);
        }
        return OssServer.ok(null);
    }

    // ---- addr-update (AddressModifyActivity, AddressEditActivity, AddressSearchActivity) ----

    /** The standard addresses, each as its levels joined cumulatively: [level 1, levels 1-2, ...]. */
    static java.util.List<java.util.List<String>> addressPrefixes(OssServer oss) {
        java.util.List<java.util.List<String>> all = new java.util.ArrayList<>();
        for (JsonElement a : oss.data("line_addresses").getAsJsonArray()) {
            java.util.List<String> prefixes = new java.util.ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (JsonElement level : a.getAsJsonArray()) {
                prefixes.add(sb.append(level.getAsString()).toString());
            }
            all.add(prefixes);
        }
        return all;
    }

    static boolean isStandard(OssServer oss, String address) {
        for (java.util.List<String> prefixes : addressPrefixes(oss)) {
            if (prefixes.get(prefixes.size() - 1).equals(address.trim())) {
                return true;
            }
        }
        return false;
    }

    private static void registerAddress(OssServer oss) {
        String api = "addr-update!";
        on(oss, api + "getStandardAddr", body -> {
            JsonObject customer = customer(oss, str(body, "access_num"));
            if (customer == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "access_num") + "的客户");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("custom_name", str(customer, "name"));
            JsonArray products = new JsonArray();
            for (JsonElement o : customer.getAsJsonArray("orders")) {
                JsonObject p = new JsonObject();
                p.addProperty("product_num", str(o.getAsJsonObject(), "access_num"));
                p.addProperty("product_name", str(o.getAsJsonObject(), "product"));
                products.add(p);
            }
            reply.add("custom_products", products);
            reply.addProperty("standard_address", str(customer, "standard_address"));
            return OssServer.ok(reply);
        });
        on(oss, api + "CheckChangeAble", body -> {
            JsonObject customer = customer(oss, str(body, "access_num"));
            if (customer == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "access_num") + "的客户");
            }
            // an address that is not a whole standard address scores under 90 and must be corrected
            JsonObject reply = new JsonObject();
            reply.addProperty("is_need_modify", isStandard(oss, str(customer, "standard_address")) ? "0" : "1");
            return OssServer.ok(reply);
        });
        on(oss, api + "getFiveSAddr", body -> {
            String content = str(body, "content").trim();
            String five = "";
            for (java.util.List<String> prefixes : addressPrefixes(oss)) {
                for (int i = 0; i < Math.min(5, prefixes.size()); i++) {
                    if (content.startsWith(prefixes.get(i)) && prefixes.get(i).length() > five.length()) {
                        five = prefixes.get(i);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("fiveLeveAddr", five);
            return OssServer.ok(reply);
        });
        on(oss, api + "feedbackAddr", body -> {
            String content = str(body, "content").trim();
            JsonArray nodes = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (java.util.List<String> prefixes : addressPrefixes(oss)) {
                int at = prefixes.indexOf(content);
                if (at >= 0 && at < prefixes.size() - 1 && seen.add(prefixes.get(at + 1))) {
                    JsonObject n = new JsonObject();
                    n.addProperty("levelName", prefixes.get(at + 1).substring(content.length()));
                    n.addProperty("content", prefixes.get(at + 1));
                    nodes.add(n);
                }
            }
            if (nodes.size() == 0 && isStandard(oss, content)) {
                JsonObject n = new JsonObject();
                n.addProperty("levelName", "已到达最末级");
                n.addProperty("content", "已到达最末级");
                nodes.add(n);
            }
            JsonObject reply = new JsonObject();
            reply.add("nodes", nodes);
            return OssServer.ok(reply);
        });
        on(oss, api + "updateAddr", body -> {
            JsonObject customer = customer(oss, str(body, "access_num"));
            if (customer == null) {
                return OssServer.fail(NO_ROUTE, "查询不到接入号" + str(body, "access_num") + "的客户");
            }
            if (!isStandard(oss, str(body, "modify_address"))) {
                return OssServer.fail(NOT_ALLOWED, str(body, "modify_address") + "不是标准地址");
            }
            customer.addProperty("standard_address", str(body, "modify_address").trim());
            return OssServer.ok(null);
        });
    }
}
