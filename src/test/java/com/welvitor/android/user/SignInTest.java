package com.welvitor.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.Utils;
import com.selvizo.user.activity.LoginActivity;
import com.welvitor.android.LoginService;
import com.welvitor.android.R;
import com.welvitor.android.Routes;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Token gate and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Routes.watch();
    }

    /**
     * A start with a stored token (and the guide seen) goes to the workbench.
     */
    @Test
    public void storedTokenOpensTheWorkbenchAtStart() {
        SpUtils.encode("token", "a-session");
        app.getSharedPreferences("is_first_" + Utils.getVersionCode(), Context.MODE_PRIVATE).edit().putBoolean("isFirstOpen", false).commit();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertEquals("/shop/main", Routes.await(splash).path);
    }

    /**
     * The ticked agreement and the login button sign in the fixed identity through the external
     * entry; the session is kept and the workbench opens. The "uat" address is chosen, while the
     * requests go to the one host setting.
     */
    @Test
    public void loginButtonSignsInAndOpensTheWorkbench() {
        Activity login = Screens.open(new Intent(app, LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.submit_bt).performClick();
        Activity service = Screens.next(login);
        assertTrue(service instanceof LoginService);

        assertEquals("/shop/main", Routes.await(service).path);
        assertFalse(SpUtils.decodeString("token").isEmpty());
        assertEquals("4511020001", SpUtils.decodeString("user_id"));
        assertEquals("zb", SpUtils.decodeString("sys_from"));
        assertEquals("http://203.0.113.10:9009/MOBILE/ProxyRim/", SpUtils.decodeString("api_host"));
        assertEquals(StandIns.api().host(), UrlConstant.getApiHost());
    }

    /**
     * The sign-in rules: an unticked agreement box is refused; the SMS mode sends a code to the phone.
     */
    @Test
    public void uncheckedAgreementIsRefusedAndSmsModeSendsACode() {
        Activity login = Screens.open(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.submit_bt).performClick();
        Screens.waitUntil(() -> "请先同意平台服务协议".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.next(login));

        login.findViewById(R.id.loginType_tv).performClick();
        ((EditText) login.findViewById(R.id.username_et)).setText("13800000001");
        Button code = login.findViewById(R.id.btnCode);
        assertTrue(code.isEnabled());
        code.performClick();
        Screens.waitUntil(() -> app.getString(R.string.common_push_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = StandIns.api().data("user").getAsJsonObject().getAsJsonObject("smsCodes");
        assertEquals(6, sent.get("13800000001").getAsString().length());
    }
}
