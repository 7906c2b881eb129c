/*
 * Covers the legacy client's account paths from InitActivity onward against the OssServer from
 * StandIns.legacy(), reset before each test. start() opens InitActivity. storeAccount() writes an
 * account and password into the "secrecy" preferences, as an earlier sign-in would, so the next
 * start signs in by itself; home() combines the two. signIn() fills in the sign-in form and clicks
 * login. Each test then checks the screen reached and what the server recorded: the SMS codes kept
 * under "sms", staff rows, and advice entries.
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.ui.ChangePWD;
import com.welvitor.android.manager.ui.ChangePwdActivity;
import com.welvitor.android.manager.ui.FeedbackActivity;
import com.welvitor.android.manager.ui.HomePage;
import com.welvitor.android.manager.ui.InitActivity;
import com.welvitor.android.manager.ui.JobNumberBound;
import com.welvitor.android.manager.ui.LoginActivity;
import com.welvitor.android.manager.util.FunItem;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.awaitDialogTitled;
import static com.welvitor.android.manager.LegacyGrid.openCell;
import static com.welvitor.android.manager.LegacyGrid.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy app from its start (InitActivity) against the legacy server stand-in: sign-in and
 * auto sign-in, passwords, job number, feedback, update.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {

    /**
     * One server object per test instance, shared by every helper and assertion in that test.
     */
    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /** No stored account → sign-in screen → home grid; the next start signs in by itself. */
    @Test
    public void signInThenAutoSignIn() {
        Activity login = Screens.awaitNext(start());
        assertTrue(login instanceof LoginActivity);
        // zhangsan's privileges give a home grid of 22 cells.
        Activity home = signIn(login, "zhangsan", "Zs123456");
        assertTrue(home instanceof HomePage);
        assertEquals(22, cells(home).getAdapter().getCount());

        // The successful sign-in has left the account behind, so a fresh start goes past the
        // sign-in screen.
        assertTrue(Screens.awaitNext(start()) instanceof HomePage);
    }

    /** A forgotten password is reset with the code sent by SMS, then signs in. */
    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        Activity login = Screens.awaitNext(start());
        login.findViewById(R.id.forgetpwd).performClick();
        Activity reset = Screens.next(login);
        assertTrue(reset instanceof ChangePwdActivity);
        type(reset, R.id.account, "zhangsan");
        reset.findViewById(R.id.getCheckid).performClick();
        // The server keeps the code it sends by SMS under the account name, and the test reads the
        // code back from there.
        Screens.waitUntil(() -> oss.kept("sms").has("zhangsan"));
        type(reset, R.id.checkid, oss.kept("sms").get("zhangsan").getAsString());
        type(reset, R.id.newpwd, "Zs654321");
        type(reset, R.id.confirmpwd, "Zs654321");
        reset.findViewById(R.id.submit).performClick();
        // The reset screen finishes after a successful submit, and the sign-in screen underneath
        // is reused with the new password.
        Screens.waitUntil(reset::isFinishing);

        assertTrue(signIn(login, "zhangsan", "Zs654321") instanceof HomePage);
    }

    /** The job number typed is bound to the signed-in staff. */
    @Test
    public void jobNumberIsBound() {
        // home() stores the account first, so InitActivity signs in by itself and the grid opens
        // without the sign-in form.
        Activity bound = openCell(home("zhangsan", "Zs123456"), "工号绑定");
        assertTrue(bound instanceof JobNumberBound);
        type(bound, R.id.jobnumber, "GX1001");
        bound.findViewById(R.id.bound).performClick();
        Screens.waitUntil(() -> "工号GX1001绑定成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The staff row is looked up by user_id 1001, the id that feedbackIsSent also finds on
        // zhangsan's advice.
        assertEquals("GX1001", oss.find("staff", "user_id", "1001").get("work_num").getAsString());
    }

    /** Feedback goes to the server and the screen returns home. */
    @Test
    public void feedbackIsSent() {
        Activity feedback = openCell(home("zhangsan", "Zs123456"), "意见反馈");
        assertTrue(feedback instanceof FeedbackActivity);
        type(feedback, R.id.edt_title, "扫码慢");
        type(feedback, R.id.edt_content, "光线暗时扫码要很久");
        feedback.findViewById(R.id.but_submit).performClick();
        assertTrue(Screens.awaitNext(feedback) instanceof HomePage);
        // The feedback is the first entry of the advice array, because the data was reset before
        // the test.
        JsonObject advice = oss.data("advice").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("扫码慢", advice.get("advice_title").getAsString());
        assertEquals("1001", advice.get("user_id").getAsString());
    }

    /** A forced update downloads the new client from the server and hands it to the installer. */
    @Test
    public void forcedUpdateIsDownloadedAndInstalled() throws Exception {
        // Raising engine_version and setting force_update to "1" brings up the mandatory update
        // dialog; fileName is the name the download is saved under.
        JsonObject version = oss.data("version").getAsJsonObject();
        version.addProperty("engine_version", "1.7.0");
        version.addProperty("force_update", "1");
        version.addProperty("fileName", "client_1.7.0.apk");
        storeAccount("zhangsan", "Zs123456");
        Activity init = start();
        AlertDialog update = awaitDialogTitled("发现新版本，必须升级后才能使用");
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        try {
            // A second dialog, titled with the file name, confirms the download; idling the main
            // looper lets the install intent be started.
            awaitDialogTitled("client_1.7.0.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent install = shadowOf(init).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the client's folder on the card: content://<authority>/root/sdcard/<folder>/client_1.7.0.apk
            File apk = new File(Uri.decode(install.getData().getPath()).substring("/root".length()));
            assertEquals("com.welvitor.android.fileprovider", install.getData().getAuthority());
            // The file's grandparent is /sdcard, so it sits in a single folder directly under it.
            assertEquals("/sdcard", apk.getParentFile().getParent());
            assertEquals("client_1.7.0.apk", apk.getName());
            try (ZipFile zip = new ZipFile(apk)) {
                // Finding assets/version.txt inside the zip shows that a whole package was
                // downloaded, not an empty file.
                assertTrue(zip.getEntry("assets/version.txt") != null);
            }
        } finally {
            // DownloadTask writes to the machine's own /sdcard (a fixed path)
            File[] folders = new File("/sdcard").listFiles();
            // listFiles returns null when /sdcard does not exist, for example when the download
            // never ran, so the empty array keeps the cleanup from throwing.
            for (File folder : folders == null ? new File[0] : folders) {
                // A folder is deleted only if it held the downloaded file, and File.delete removes
                // only an empty directory; the same holds for /sdcard itself.
                if (new File(folder, "client_1.7.0.apk").delete()) {
                    folder.delete();
                }
            }
            new File("/sdcard").delete();
        }
    }

    /** An optional update can wait: the home grid opens. */
    @Test
    public void optionalUpdateCanWait() {
        // Only engine_version is raised and force_update keeps its shipped value, which gives the
        // optional dialog.
        oss.data("version").getAsJsonObject().addProperty("engine_version", "1.7.0");
        storeAccount("zhangsan", "Zs123456");
        Activity init = start();
        awaitDialogTitled("发现新版本，是否升级？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Screens.next(init) instanceof HomePage);
    }

    /** A wrong stored password: the auto sign-in shows the server's refusal, then the sign-in screen. */
    @Test
    public void wrongPasswordLeadsToSignIn() {
        storeAccount("zhangsan", "wrong");
        Activity init = start();
        // The title carries the server's code 1002 and the message carries its text; confirming
        // leads to LoginActivity.
        AlertDialog refused = awaitDialogTitled("编码:1002");
        assertEquals("用户名或密码错误", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.next(init) instanceof LoginActivity);
    }

    /**
     * A weak password must be changed before use; a weak new one is refused; afterwards the home
     * grid shows only the functions of the staff's privileges (300001: 1, 21, 22).
     */
    @Test
    public void weakPasswordMustBeChanged() throws Exception {
        Activity change = signIn(Screens.awaitNext(start()), "lisi", "123456");
        assertTrue(change instanceof ChangePWD);
        type(change, R.id.edtNewPwd, "abcdef");
        type(change, R.id.edtConfirmPwd, "abcdef");
        change.findViewById(R.id.btnOK).performClick();
        // The weak new password is refused in place: the field shows an error and no activity is
        // started.
        assertEquals("必须包含大写，小写和数字三种，且位数大于6小于18",
                ((EditText) change.findViewById(R.id.edtNewPwd)).getError().toString());
        assertNull(shadowOf(change).peekNextStartedActivity());

        type(change, R.id.edtNewPwd, "Ls123456");
        type(change, R.id.edtConfirmPwd, "Ls123456");
        change.findViewById(R.id.btnOK).performClick();
        Activity home = Screens.awaitNext(change);
        // The server stores the new password as its MD5 hex digest, which md5() reproduces.
        assertEquals(md5("Ls123456"), oss.find("staff", "user_id", "1002").get("pwd").getAsString());
        GridView grid = cells(home);
        // lisi's privilege 300001 yields three functions; the one at index 1 is the job-number
        // binding.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("工号绑定", ((FunItem) grid.getAdapter().getItem(1)).FunName);
    }

    /**
     * A re-login code (1004: the server no longer knows the session) leads to the sign-in screen,
     * where the account is picked from the saved ones.
     */
    @Test
    public void expiredSessionLeadsToSignIn() {
        Activity feedback = openCell(home("zhangsan", "Zs123456"), "意见反馈");
        type(feedback, R.id.edt_title, "标题");
        type(feedback, R.id.edt_content, "内容");
        // Resetting the server mid-test drops the session it knew, so the submit is answered with
        // code 1004.
        oss.reset();
        feedback.findViewById(R.id.but_submit).performClick();
        awaitDialogTitled("编码:1004").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = (LoginActivity) Screens.next(feedback);
        // Both fields are cleared, so the password checked afterwards can only come from picking
        // the saved account.
        type(login, R.id.edt_Account, "");
        type(login, R.id.edt_Pwd, "");
        login.findViewById(R.id.btnPopWin).performClick();
        // Idling lets the popup of saved accounts show before its first row is clicked.
        ShadowLooper.idleMainLooper();
        assertTrue(login.pop.isShowing());
        login.listView.getChildAt(0).findViewById(R.id.txtAccount).performClick();
        assertEquals("Zs123456", ((EditText) login.findViewById(R.id.edt_Pwd)).getText().toString());
        login.findViewById(R.id.btn_Login).performClick();
        assertTrue(Screens.awaitNext(login) instanceof HomePage);
    }

    private static Activity start() {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
    }

    /** What an earlier sign-in leaves for the next start. */
    private static void storeAccount(String account, String pwd) {
        // commit() writes synchronously, so the values are in place before start() opens
        // InitActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit()
                .putString("account", account).putString("password", pwd).commit();
    }

    private static Activity home(String account, String pwd) {
        storeAccount(account, pwd);
        return Screens.awaitNext(start());
    }

    private static Activity signIn(Activity login, String account, String pwd) {
        type(login, R.id.edt_Account, account);
        type(login, R.id.edt_Pwd, pwd);
        login.findViewById(R.id.btn_Login).performClick();
        return Screens.awaitNext(login);
    }

    private static GridView cells(Activity home) {
        return home.findViewById(R.id.grdHome);
    }

    private static String md5(String text) throws Exception {
        // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x pads
        // with zeros to 32 hex digits; for example, a digest starting with byte 0x0a keeps its
        // leading 0.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
