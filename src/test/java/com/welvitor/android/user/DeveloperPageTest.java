package com.welvitor.android.user;

import android.app.Activity;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.s1.test.activity.TestActivity;
import com.selvizo.user.activity.LoginActivity;
import com.welvitor.android.R;
import com.welvitor.android.Routes;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperPageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Lets Routes.await report the path the OCR button routes to.
        Routes.watch();
    }

    /**
     * Seven taps on the copyright open it; a preset host is kept, while the one setting still
     * points the app at this machine; the OCR entry, the picker and the res_design flag.
     */
    @Test
    public void sevenTapsOpenTheDeveloperPage() throws Exception {
        Activity login = Screens.open(new Intent(app, LoginActivity.class));
        View copyright = login.findViewById(R.id.copyRight);
        // Six taps open nothing (Screens.next gives null). The seventh opens TestActivity.
        for (int i = 0; i < 6; i++) {
            copyright.performClick();
        }
        assertNull(Screens.next(login));
        copyright.performClick();
        Activity developer = Screens.next(login);
        assertTrue(developer instanceof TestActivity);

        button(developer, "应用环境修改").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("http://203.0.113.20:31191/appR9GXDX/", SpUtils.decodeString("api_host"));
        assertEquals(StandIns.api().host(), UrlConstant.getApiHost());

        button(developer, "图片识别").performClick();
        assertEquals("/main/image_ocr", Routes.await(developer).path);

        // Read permission is granted first, so the picker click starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        button(developer, "图片选择").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(developer).getNextStartedActivityForResult();
        shadowOf(developer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("shot.png"))));
        // the picked picture, compressed and turned upright, is told by its file name
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(".jpg"));

        ((CheckBox) developer.findViewById(R.id.cb_res_design)).setChecked(true);
        assertTrue(SpUtils.decodeBoolean("res_design"));
    }

    /**
     * A small picture in the app's cache, as the system picker hands one back.
     */
    static File picture(String name) throws IOException {
        // The cache directory stands where a file handed back by the picker would be.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 ARGB bitmap saved as PNG. PNG is lossless, so the quality value 100 has no
            // effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Searches only the direct children of linearLayout and matches a Button whose text equals the
     * given text exactly. contentEquals compares the CharSequence without converting it. If no
     * button matches, it throws an AssertionError that names the text.
     */
    static Button button(Activity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.linearLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof Button && text.contentEquals(((Button) list.getChildAt(i)).getText())) {
                return (Button) list.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
