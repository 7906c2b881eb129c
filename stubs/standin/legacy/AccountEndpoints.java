package standin.legacy;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the legacy server stand-in for sign-in, passwords (change, reset by SMS code),
 * job-number binding, feedback and the client's update. Staff records:
 * data/staff.json (the password as the MD5 hex the app sends); the latest client:
 * data/version.json; feedback received: data/advice.json.
 */
final class AccountEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(OssServer oss) {
        oss.on("check-staff!checkStaff", call -> checkStaff(oss, call));
        oss.on("change-pwd!doChangePwd", call -> {
            JsonObject staff = oss.staff(call);
            if (staff == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject body = call.requestBody();
            if (!staff.get("pwd").getAsString().equalsIgnoreCase(body.get("old_pwd").getAsString())) {
                return OssServer.fail("1005", "原密码错误");
            }
            staff.addProperty("pwd", body.get("new_pwd").getAsString());
            return OssServer.ok(null);
        });
        oss.on("check-staff!pushCheckcode", call -> {
            String account = call.requestBody().get("anount_no").getAsString();
            JsonObject staff = oss.find("staff", "user_name", account);
            if (staff == null) {
                return OssServer.fail("1001", "该用户不存在");
            }
            // the code goes by SMS to the staff's phone; kept here as sent
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            oss.kept("sms").addProperty(account, code);
            JsonObject body = new JsonObject();
            body.addProperty("tel_no", staff.get("tel_no").getAsString());
            return OssServer.ok(body);
        });
        oss.on("check-staff!UpdatePassword", call -> {
            JsonObject body = call.requestBody();
            String account = body.get("anount_no").getAsString();
            JsonObject staff = oss.find("staff", "user_name", account);
            if (staff == null) {
                return OssServer.fail("1001", "该用户不存在");
            }
            JsonObject sms = oss.kept("sms");
            if (!sms.has(account) || !sms.get(account).getAsString().equals(body.get("check_code").getAsString())) {
                return OssServer.fail("1006", "验证码错误或已过期");
            }
            sms.remove(account);
            staff.addProperty("pwd", body.get("password").getAsString());
            return OssServer.ok(null);
        });
        oss.on("version-m!updateowrknum", call -> {
            JsonObject body = call.requestBody();
            JsonObject staff = body.has("staff_id") ? oss.find("staff", "user_id", body.get("staff_id").getAsString()) : null;
            if (staff == null) {
                return OssServer.fail("1001", "该用户不存在");
            }
            String workNum = body.has("work_num") ? body.get("work_num").getAsString() : "";
            staff.addProperty("work_num", workNum);
            return OssServer.reply("000", workNum.isEmpty() ? "工号已解除绑定" : "工号" + workNum + "绑定成功", new JsonObject());
        });
        oss.on("advice!addAdvice", call -> {
            JsonObject staff = oss.staff(call);
            if (staff == null) {
                return OssServer.sessionInvalid();
            }
            JsonObject json = call.json();
            JsonObject advice = new JsonObject();
            advice.addProperty("user_id", staff.get("user_id").getAsString());
            advice.addProperty("advice_title", json.get("advice_title").getAsString());
            advice.addProperty("advice_content", json.get("advice_content").getAsString());
            oss.data("advice").getAsJsonArray().add(advice);
            return OssServer.ok(null);
        });
        oss.on("download", call -> {
            JsonObject version = oss.data("version").getAsJsonObject();
            return version.get("fileName").getAsString().equals(call.param("fileName")) ? apk(version) : null;
        });
    }

    /**
     * Signs in with the account and the MD5 of its password; the reply carries the session, the
     * staff's details, the privileges (hex bitmask of the home grid's functions) and the latest
     * client, whose url downloads it from this server.
     */
    private static Object checkStaff(OssServer oss, OssServer.Call call) {
        JsonObject body = call.requestBody();
        JsonObject staff = oss.find("staff", "user_name", body.get("user_name").getAsString());
        if (staff == null) {
            return OssServer.fail("1001", "该用户不存在");
        }
        if (!staff.get("pwd").getAsString().equalsIgnoreCase(body.get("pwd").getAsString())) {
            return OssServer.fail("1002", "用户名或密码错误");
        }
        String session = UUID.randomUUID().toString();
        oss.kept("sessions").addProperty(session, staff.get("user_id").getAsString());
        JsonObject version = oss.data("version").getAsJsonObject();
        JsonObject newVersion = new JsonObject();
        newVersion.addProperty("engine_version", version.get("engine_version").getAsString());
        newVersion.addProperty("url", oss.host() + "download?fileName=" + version.get("fileName").getAsString());
        newVersion.addProperty("force_update", version.get("force_update").getAsString());
        newVersion.addProperty("comments", version.get("comments").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("session_id", session);
        for (String field : new String[]{"user_id", "area_id", "tel_no", "group_name", "privilege"}) {
            reply.addProperty(field, staff.get(field).getAsString());
        }
        reply.addProperty("user_name", staff.get("name").getAsString());
        reply.add("new_version", newVersion);
        return OssServer.ok(reply);
    }

    /** The client package: a zip that names its version. */
    private static byte[] apk(JsonObject version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The zip holds only this one text entry, so unlike an Android APK, which must carry
            // an AndroidManifest.xml and a signature, the Android package installer cannot install
            // it.
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(version.get("engine_version").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
