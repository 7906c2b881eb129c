/*
 * Covers two picture paths. In the gallery test, ImagePickerUtil.select runs on a bare activity,
 * and its for-result intent is answered with the file Uri of a generated PNG. The single
 * LocalMedia handed back must hold the same bytes. In the camera test, the resource-manager web
 * page is opened and its WebChromeClient file chooser is invoked with SinglePicture. The test
 * writes a PNG where the chooser's camera intent points, answers OK, and waits for one non-empty
 * .jpg to reach the page.
 */
package com.welvitor.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.image.ImagePickerUtil;
import com.welvitor.android.R;
import com.welvitor.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pickers: a picture from the gallery (PictureSelector), and a photo from the camera
 * through the image picker (Matisse, then compressed and turned upright) for a page's file input.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void galleryPickHandsBackTheFile() throws Exception {
        FragmentActivity profile = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Object[] picked = new Object[1];
        // The result is stored through an array because a lambda cannot assign a local variable.
        ImagePickerUtil.select(profile, result -> picked[0] = result);
        // Idling lets the picker start its gallery activity before the test looks for it.
        ShadowLooper.idleMainLooper();
        File picture = Pictures.qrCodes("avatar");
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Delivers the Uri to the activity's result handling as a gallery app would, with one
        // picked file.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // An unchecked cast: the callback's result arrives as Object.
        List<LocalMedia> result = (List<LocalMedia>) picked[0];
        assertEquals(1, result.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(result.get(0).getRealPath()).toPath()));
    }

    @Test
    public void pageFileInputGetsAPhotoFromTheCamera() throws Exception {
        // Both storage permissions are granted on the application before the page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopUtils.goResManager();
        // goResManager is given no activity, so the started screen is found on the application's
        // queue, which next(null) reads.
        Activity web = Screens.next(null);
        WebView webView = web.findViewById(R.id.webView);
        Uri[][] chosen = new Uri[1][];
        // The ValueCallback writes the Uri array the page would receive into chosen.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, new SinglePicture());

        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        // Index 0 of the chooser's initial intents is taken as the camera intent.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // the camera app writes its shot where the FileProvider's Uri points (Pictures/pic)
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Rebuilds on disk the location the output Uri names, using its last path segment as the
        // file name.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic/" + output.getLastPathSegment());
        Files.copy(Pictures.qrCodes("photo").toPath(), shot.toPath());
        // The result carries no Intent, which leaves the file at the output Uri as the only source
        // of the photo.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, null);
        // Waits because the photo is handed back only after the picker has finished its work.
        Screens.waitUntil(() -> chosen[0] != null);
        assertEquals(1, chosen[0].length);
        File photo = new File(chosen[0][0].getPath());
        // Checks only the name's suffix and that the file is not empty, not the image's content.
        assertTrue(photo.getName().endsWith(".jpg") && photo.length() > 0);
    }

    /** What a page's <input type="file" accept="image/*"> asks. */
    private static final class SinglePicture extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single existing file.
         */
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            // False, matching an input that has no capture attribute.
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
