package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the API stand-in for sign-in, single sign-on, SMS code, password, staff of another system, version check.
 * Records: data/user.json (staff, the passwords set through the app, the open sessions, the SMS
 * codes sent and not yet used, the published builds).
 */
final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(ApiServer api) {
        // sign-in of a user of another system (LoginService): {outUserCode, staffId, channelId, sysFrom}
        api.on("api/extra/queryStaffInfoByOutUserCode", call -> {
            JsonObject body = call.json();
            String sysFrom = str(body, "sysFrom");
            boolean knownSystem = false;
            for (JsonElement e : user(api).getAsJsonArray("staff")) {
                JsonObject staff = e.getAsJsonObject();
                if (!str(staff, "sysFrom").equalsIgnoreCase(sysFrom)) {
                    continue;
                }
                knownSystem = true;
                if (str(staff, "outStaffId").equals(str(body, "staffId"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("staffId", str(staff, "staffId"));
                    reply.addProperty("staffName", str(staff, "staffName"));
                    reply.addProperty("loginName", str(staff, "loginName"));
                    reply.addProperty("token", openSession(api, staff));
                    return ApiServer.pc(0, "成功", reply);
                }
            }
            // a system it knows with no such staff: no account (ret 0, no data)
            return knownSystem ? ApiServer.pc(0, "未查询到该员工", null) : ApiServer.pc(1, "未知的来源系统：" + sysFrom, null);
        });
        // single sign-on from the unified work-order system, by its token or its uid
        api.on("api/h5/homeForUID", call -> sso(api, "ssoToken", call.param("token")));
        api.on("api/h5/tyjshomeForUID", call -> sso(api, "uid", call.param("uid")));
        api.on("loginOut", call -> {
            if (user(api).getAsJsonObject("sessions").remove(call.header("Authorization")) == null) {
                return ApiServer.fail(401, "登录已失效，请重新登录");
            }
            return ApiServer.ok("");
        });
        api.on("api/sms/sendSms", call -> {
            String phone = call.param("phone");
            if (staffBy(api, "phone", phone) == null) {
                return ApiServer.fail(1, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            user(api).getAsJsonObject("smsCodes").addProperty(phone, code);
            return ApiServer.ok("");
        });
        // phone, new password and code come Base64-encoded; the old password is not asked for
        api.on("api/pub/modifyPwd", call -> {
            String phone = unbase64(call.param("phone"));
            JsonObject codes = user(api).getAsJsonObject("smsCodes");
            if (!codes.has(phone) || !codes.get(phone).getAsString().equals(unbase64(call.param("code")))) {
                return ApiServer.fail(1, "验证码错误");
            }
            codes.remove(phone);
            user(api).getAsJsonObject("passwords").addProperty(str(staffBy(api, "phone", phone), "staffId"), unbase64(call.param("newPwd")));
            return ApiServer.ok("");
        });
        // watermark settings and menu codes of the staff named in the PcUtils wrapper (user_id)
        api.on("api/pub/queryWaterMarkConfig", call -> staffPart(api, call, "watermark"));
        api.on("api/pub/queryMenuByStaffId", call -> staffPart(api, call, "menus"));
        // the newest published build, and its package at install_url
        api.on("api/pub/getLatestVersionInfo", call -> {
            JsonObject latest = null;
            for (JsonElement e : user(api).getAsJsonArray("versions")) {
                if (latest == null || e.getAsJsonObject().get("build_version").getAsInt() > latest.get("build_version").getAsInt()) {
                    latest = e.getAsJsonObject();
                }
            }
            JsonObject reply = latest.deepCopy();
            reply.remove("file");
            reply.addProperty("install_url", api.host() + "download/" + str(latest, "file"));
            return ApiServer.ok(reply);
        });
        for (JsonElement e : user(api).getAsJsonArray("versions")) {
            JsonObject version = e.getAsJsonObject();
            api.on("download/" + str(version, "file"), call -> apk(str(version, "build_version")));
        }
    }

    private static JsonObject user(ApiServer api) {
        return api.data("user").getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static JsonObject staffBy(ApiServer api, String field, String value) {
        for (JsonElement e : user(api).getAsJsonArray("staff")) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String openSession(ApiServer api, JsonObject staff) {
        String token = UUID.randomUUID().toString();
        user(api).getAsJsonObject("sessions").addProperty(token, str(staff, "staffId"));
        return token;
    }

    private static JsonObject sso(ApiServer api, String field, String value) {
        JsonObject staff = staffBy(api, field, value);
        if (staff == null) {
            return ApiServer.fail(1, "单点登录失败：用户不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("token", openSession(api, staff));
        for (String name : new String[]{"staffId", "staffName", "loginName", "userName", "phone"}) {
            info.addProperty(name, str(staff, name));
        }
        return ApiServer.ok(info);
    }

    private static JsonObject staffPart(ApiServer api, ApiServer.Call call, String part) {
        JsonObject staff = staffBy(api, "staffId", str(call.json(), "user_id"));
        return ApiServer.pc(0, "成功", staff == null ? null : staff.get(part));
    }

    /**
     * The stand-in's package of a build: a zip, as an APK is, holding only its build number.
     */
    private static byte[] apk(String build) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("build.txt"));
            zip.write(build.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String unbase64(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
