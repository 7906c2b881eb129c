package com.welvitor.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.s1.test.activity.TestActivity;
import com.selvizo.user.activity.ForgetPwdActivity;
import com.selvizo.user.activity.LoginActivity;
import com.selvizo.user.activity.ModifyPwdActivity;
import com.selvizo.user.activity.PersonnalInfoActivity;
import com.selvizo.user.activity.SettingsActivity;
import com.welvitor.android.R;
import com.welvitor.android.Routes;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password, log out, profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application context, used to build the intents that open each screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Started first so that Routes.await can later report the path a screen routes to.
        Routes.watch();
        // Sessions, passwords and SMS codes added by one test would otherwise still be in the
        // server data for the next test.
        StandIns.api().reset();
    }

    /**
     * "Forgot password" on the sign-in screen, the SMS code, a new password: the server keeps
     * it, the session is cleared and sign-in opens again.
     */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity login = Screens.open(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity forget = Screens.next(login);
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.username_et, "13800000001");
        forget.findViewById(R.id.btnCode).performClick();
        // The code is read back from the server's data at the next step, so the test types
        // whatever code the server issued for this phone number.
        Screens.waitUntil(() -> smsCodes().has("13800000001"));
        type(forget, R.id.username_code, smsCodes().get("13800000001").getAsString());
        type(forget, R.id.pwd_et, "Field@2024");
        // A token is stored just before submitting, so the empty token checked below shows that
        // submitting cleared the session.
        SpUtils.encode("token", "old-session");
        forget.findViewById(R.id.submit_bt).performClick();

        assertEquals("/user/login", Routes.await(forget).path);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.decodeString("token"));
        // The new password is stored under the staff id 4511020001, not under the phone number
        // that was typed.
        assertEquals("Field@2024", user().getAsJsonObject("passwords").get("4511020001").getAsString());
        // The SMS code is used up once the reset succeeds.
        assertFalse(smsCodes().has("13800000001"));
    }

    /**
     * The new password may be typed before the SMS code; submitting waits for all three.
     */
    @Test
    public void passwordTypedBeforeTheCodeCanBeSubmitted() {
        Activity forget = Screens.open(new Intent(app, ForgetPwdActivity.class));
        type(forget, R.id.username_et, "13800000001");
        type(forget, R.id.pwd_et, "Field@2024");
        // With the phone number and password filled but no code, the button stays disabled. The
        // order in which the fields are typed does not matter.
        assertFalse(forget.findViewById(R.id.submit_bt).isEnabled());
        type(forget, R.id.username_code, "123456");
        assertTrue(forget.findViewById(R.id.submit_bt).isEnabled());
    }

    /**
     * The rules on the change-password screen, in the order it checks them; a wrong code is
     * refused by the server.
     */
    @Test
    public void passwordRules() {
        // Each call opens a fresh change-password screen. The first three fail the local checks in
        // order: the passwords differ; "Fd@2024" has 7 characters, under 9; "field2024x" has only
        // lowercase letters and digits, two kinds of character. "Field@2024" has 10 characters and
        // all four kinds, so it passes locally and only the server rejects code 000000.
        assertChangeRefused("Field@2024", "Field@2025", "两次输入的密码不一样");
        assertChangeRefused("Fd@2024", "Fd@2024", "密码长度为9-15位");
        assertChangeRefused("field2024x", "field2024x", "密码需包含大写字母、小写字母、数字、特殊字符中的至少三种");
        assertChangeRefused("Field@2024", "Field@2024", "验证码错误");
    }

    /**
     * "Log out" in the settings ends the session on the server and tells the app (event 1536).
     */
    @Test
    public void logOutEndsTheSession() {
        // The server must know this token for the log-out request to end a real session.
        user().getAsJsonObject("sessions").addProperty("session-1", "4511020001");
        SpUtils.encode("token", "session-1");
        Heard heard = new Heard();
        // The listener is unregistered in the finally block, so a failed assertion does not leave
        // it subscribed for later tests.
        EventBus.getDefault().register(heard);
        try {
            Activity settings = Screens.open(new Intent(app, SettingsActivity.class));
            assertEquals("v1.3.7-45", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
            settings.findViewById(R.id.lineAccountRemove).performClick();
            // Heard keeps only the latest code, so this waits until the last event seen is 1536.
            Screens.waitUntil(() -> heard.code == 1536);
            assertFalse(user().getAsJsonObject("sessions").has("session-1"));
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    /**
     * A token the server no longer knows (code 401) clears the session and opens sign-in.
     */
    @Test
    public void expiredTokenLeadsToSignIn() {
        // After the reset the server has no session for "expired", so the log-out request is
        // refused. The user_id is stored so that its clearing can be seen.
        SpUtils.encode("token", "expired");
        SpUtils.encode("user_id", "4511020001");
        Activity settings = Screens.open(new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.lineAccountRemove).performClick();
        assertEquals("/user/login", Routes.await(settings).path);
        assertEquals("", SpUtils.decodeString("user_id"));
    }

    /**
     * The developer page's "profile" shows the signed-in user; the avatar row takes a picture
     * from the picker.
     */
    @Test
    public void profileShowsTheUserAndTakesAPickedAvatar() throws Exception {
        SpUtils.encode("user_name", "100000001");
        SpUtils.encode("user_id", "4511020001");
        // The profile is reached through the developer page's button, found by its text.
        Activity developer = Screens.open(new Intent(app, TestActivity.class));
        DeveloperPageTest.button(developer, "个人信息").performClick();
        Activity info = Screens.next(developer);
        assertTrue(info instanceof PersonnalInfoActivity);
        assertEquals("100000001", ((TextView) info.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("4511020001", ((TextView) info.findViewById(R.id.tvUid)).getText().toString());

        info.findViewById(R.id.lineAvatar).performClick();
        // The picker may start after the click returns, so this polls until an intent for a result
        // is recorded.
        Screens.waitUntil(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ImageView avatar = info.findViewById(R.id.ivAvatar);
        // Clearing the avatar means the wait below passes only once the picked picture has been
        // set.
        avatar.setImageDrawable(null);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(DeveloperPageTest.picture("face.png"))));
        Screens.waitUntil(() -> avatar.getDrawable() != null);
    }

    /**
     * Types a phone number, the code 000000 and the two passwords, then submits. It waits until
     * the latest toast is the given message, then checks that the screen stays open after the
     * refusal.
     */
    private void assertChangeRefused(String pwd, String again, String message) {
        Activity modify = Screens.open(new Intent(app, ModifyPwdActivity.class));
        type(modify, R.id.username_et, "13800000001");
        type(modify, R.id.username_code, "000000");
        type(modify, R.id.pwd_et, pwd);
        type(modify, R.id.et_new_pwd, again);
        modify.findViewById(R.id.submit_bt).performClick();
        Screens.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static JsonObject user() {
        return StandIns.api().data("user").getAsJsonObject();
    }

    /**
     * SMS codes are keyed by phone number.
     */
    private static JsonObject smsCodes() {
        return user().getAsJsonObject("smsCodes");
    }

    /**
     * Hears the app's events.
     */
    public static final class Heard {
        /**
         * Volatile because the event may be delivered on the thread that posts it, while the
         * test's wait reads the field.
         */
        volatile int code;

        @Subscribe
        public void on(EventBusEvent<?> event) {
            // Each event overwrites the previous code.
            code = event.code;
        }
    }
}
