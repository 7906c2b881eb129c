/*
 * Robolectric tests that start the app from outside through LoginService, either with a Base64
 * JSON data URI or with plain intent extras, and check what follows. A good launch stores the
 * session in SpUtils and routes to a screen; the test reads that route's path and extras back
 * through Routes.await. A refused launch is checked through its message dialog: messageDialog
 * finds the dialog by its text, and assertRefused confirms it and expects the entry to finish. A
 * version check is followed from the upgrade dialog to the install Intent and the downloaded
 * package. Effects that may come later are polled with Screens.waitUntil rather than asserted at
 * once.
 */
package com.welvitor.android.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.user.activity.LoginActivity;
import com.welvitor.android.LoginService;
import com.welvitor.android.R;
import com.welvitor.android.Routes;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * External launch (LoginService) and version check.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalLaunchTest {

    /**
     * The Robolectric application context; it builds the launch Intents and gives the cache folder
     * and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this before each test method, so Routes.watch comes ahead of every launch the
     * test makes.
     */
    @Before
    public void setUp() {
        Routes.watch();
    }

    /**
     * Launched with ?data= (Base64 JSON) for the map tool: the staff is signed in, their job and
     * organisation kept apart, the region chosen, the watermark and menu kept, and the map opens
     * at the resource.
     */
    @Test
    public void dataLaunchSignsInAndOpensTheMapAtTheResource() throws Exception {
        JSONObject data = new JSONObject().put("methodName", "commonTools").put("toolCode", 201)
                .put("resType", "411").put("resId", "RES-9").put("userName", "100000001").put("staffId", "1000001")
                .put("channelid", "779062079").put("sessionId", "S-1").put("areaId", "1300")
                .put("jobId", "J-1").put("orgId", "O-1").put("sysAddress", "http://203.0.113.10:9009/MOBILE/ProxyRim");
        // NO_WRAP keeps the Base64 text on one line. Uri.encode then percent-escapes the '+', '/'
        // and '=' that Base64 can produce, so the value survives as a single query parameter.
        String encoded = Uri.encode(Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        Activity service = Screens.open(new Intent(app, LoginService.class).setData(Uri.parse("fieldwork://open?data=" + encoded)));

        // The entry activity is awaited for its route; here the route must be the map screen.
        Routes.Routed map = Routes.await(service);
        assertEquals("/gis/main", map.path);
        // The map gets its target as a Serializable under "entity". It must carry resId RES-9 and
        // resType 411 from the JSON.
        SearchGisPerimeterEntity entity = (SearchGisPerimeterEntity) map.extras.getSerializable("entity");
        assertEquals("RES-9", entity.getResId());
        assertEquals("411", entity.getResTypeId());
        // The expected user_id is not the userName "100000001" that was sent, so this checks a
        // stored value that is not copied from the launch data.
        assertEquals("4511020001", SpUtils.decodeString("user_id"));
        assertEquals("S-1", SpUtils.decodeString("session_id"));
        assertEquals("J-1", SpUtils.decodeString("job_id"));
        assertEquals("O-1", SpUtils.decodeString("org_id"));
        // sysAddress was sent without a trailing slash; the stored api_host must have one.
        assertEquals("http://203.0.113.10:9009/MOBILE/ProxyRim/", SpUtils.decodeString("api_host"));
        // The region name is looked up from the region_id of the stored staff record, not taken
        // from the launch.
        assertEquals("桂林", ShopConfig.getRegionName(ShopConfig.getStaffItemBean().getRegion_id()));
        // Polled rather than asserted at once, so the test allows the permission and watermark
        // settings to be stored after the map route is seen.
        Screens.waitUntil(() -> ShopConfig.hasPermission("26000017") && !SpUtils.decodeString("watermark_config").isEmpty());
        assertTrue(service.isFinishing());
    }

    /**
     * An H5 method opens its page on the API host; an area outside the table, an unknown staff and
     * a failed sign-in reply are told in a dialog that closes the entry.
     */
    @Test
    public void h5MethodAndRefusals() {
        // putExtra replaces the "commonTools" methodName that launch() set, so this entry asks for
        // the account search page with code 0771-5550001.
        Activity service = Screens.open(launch("1100", "zb", "1000001")
                .putExtra("methodName", "com.welvitor.android.manager.accountsearch.SearchAccount").putExtra("code", "0771-5550001"));
        Routes.Routed web = Routes.await(service);
        assertEquals("/common/webview", web.path);
        // The page URL is the API host plus the H5 path, with the code as searchVal.
        assertEquals(StandIns.api().host() + "iom/index.html#/pages/accountInquiry/accountInquiryList?searchVal=0771-5550001", web.extras.getString("url"));

        // Each refusal changes one argument of launch(). In the third, sysFrom "xx" is reported
        // upper-cased as "XX".
        assertRefused(launch("9999", "zb", "1000001"), "区域ID：9999有误，请检查！");
        assertRefused(launch("1100", "zb", "7777777"), app.getString(R.string.main_sys_no_account_tip));
        assertRefused(launch("1100", "xx", "1000001"), "未知的来源系统：XX");
    }

    /**
     * The stand-in publishes a newer build; the upgrade dialog shows over the screen in front,
     * and "upgrade" downloads the package and hands it to the installer through the FileProvider.
     */
    @Test
    public void newerBuildIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Opened first, so that the upgrade dialog and the install Intent can be looked for on
        // this screen; getNextStartedActivity below reads them from it.
        Activity front = Screens.open(new Intent(app, LoginActivity.class));
        // Only the launch's side effect is needed here, the version check, so the returned
        // Activity is not kept.
        Screens.open(launch("1100", "zb", "1000001").putExtra("methodName", "com.welvitor.android.manager.hang.HangActivity"));
        Screens.waitUntil(() -> messageDialog("检测到新的版本") != null);
        Dialog upgrade = messageDialog("检测到新的版本");
        assertTrue(((TextView) upgrade.findViewById(R.id.tv_message_message)).getText().toString().contains("1.3.8"));
        upgrade.findViewById(R.id.tv_message_confirm).performClick();

        // A one-element array, because the lambda passed to waitUntil cannot assign a local
        // variable that is not effectively final.
        Intent[] install = new Intent[1];
        Screens.waitUntil(() -> (install[0] = shadowOf(front).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.welvitor.android.fileprovider", install[0].getData().getAuthority());
        // The path assumes that the FileProvider Uri's last segment names a file under the cache's
        // download folder.
        File apk = new File(app.getCacheDir(), "download/" + install[0].getData().getLastPathSegment());
        try (ZipFile zip = new ZipFile(apk)) {
            // Reading build.txt from the downloaded package shows that the file was written as a
            // complete zip, not merely that an Intent was sent.
            assertEquals("46", new String(zip.getInputStream(zip.getEntry("build.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Builds an extras-based launch with a fixed userName and sysAddress. Only area, source system
     * and staff vary, which is enough to drive the refusal cases.
     */
    private Intent launch(String areaId, String sysFrom, String staffId) {
        return new Intent(app, LoginService.class).putExtra("methodName", "commonTools").putExtra("areaId", areaId)
                .putExtra("sysFrom", sysFrom).putExtra("staffId", staffId).putExtra("userName", "100000001")
                .putExtra("sysAddress", "http://203.0.113.10:9009/MOBILE/ProxyRim/");
    }

    /**
     * Expects the entry to stay open while its dialog is showing and to finish only once the
     * confirm button is clicked.
     */
    private static void assertRefused(Intent launch, String message) {
        Activity service = Screens.open(launch);
        Screens.waitUntil(() -> messageDialog(message) != null);
        assertFalse(service.isFinishing());
        messageDialog(message).findViewById(R.id.tv_message_confirm).performClick();
        assertTrue(service.isFinishing());
    }

    /**
     * The shown message dialog whose text starts with the given words.
     */
    static Dialog messageDialog(String start) {
        // getShownDialogs can still list dialogs that were shown and later dismissed, so isShowing
        // is checked too. The null check skips dialogs that have no message view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.tv_message_message);
            if (dialog.isShowing() && text != null && text.getText().toString().startsWith(start)) {
                return dialog;
            }
        }
        // No showing dialog starts with these words; callers poll until the result is not null.
        return null;
    }
}
