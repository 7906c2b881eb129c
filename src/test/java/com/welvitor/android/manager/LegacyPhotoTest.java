/*
 * Drives the resource-photo flow under Robolectric against the OssServer the test holds. photoTab
 * signs in, searches an optical path by CODE and switches the search group to its photo tab, and
 * each test then presses that screen's buttons. GPS, the camera result and the gallery stream are
 * simulated through shadows in gps and takePhoto. Outcomes are checked both in the UI (dialogs,
 * toasts, the thumbnail table) and in the server's report_photos data read by photos(). The reset
 * in shippedData means each test starts from the two photos its counts assume.
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.photo.ResourcePhoto;
import com.welvitor.android.manager.photo.ResourcePhotoView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.legacy.OssServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resource photos: ResourcePhoto, the photo tab of a resource found by ResourceSearchMain,
 * takes a photo with the GPS position, uploads it and lists the resource's thumbnails;
 * ResourcePhotoView shows one, its info, or deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class LegacyPhotoTest {

    /**
     * The code photoTab searches for; the photo tab's code field and the uploaded record's code
     * must both equal it.
     */
    private static final String CODE = "GL-QX-0001";

    private final OssServer oss = StandIns.legacy();

    /**
     * Runs before every test so that an earlier test's upload or delete cannot change the starting
     * count of two photos.
     */
    @Before
    public void shippedData() {
        oss.reset();
    }

    /** A photo taken at a place is uploaded; the list then shows it beside the older two. */
    @Test
    public void photoIsTakenUploadedAndListed() {
        // GPS must be on and a fix posted before the upload, so the record carries the latitude
        // 22.817 that gps sets.
        ResourcePhoto photo = photoTab();
        gps(photo, true);
        // A non-empty gallery stream shows that the screen wrote the camera picture into the media
        // store.
        assertTrue(takePhoto(photo).size() > 0);
        LegacyGrid.type(photo, R.id.rpuCommentsEditText, "分纤箱门已修复");
        photo.findViewById(R.id.rpuUploadBtn).performClick();
        LegacyGrid.awaitDialog("上传成功");

        // After the reset the table holds two photos, so the new upload is the third entry, at
        // index 2.
        JsonObject sent = photos().get(2).getAsJsonObject();
        assertEquals(CODE, sent.get("code").getAsString());
        assertEquals("22.817", sent.get("latitude").getAsString());
        // No field on this screen sets the uploader's name, so it has to come from the signed-in
        // session.
        assertEquals("张三", sent.get("upload_user").getAsString());
        assertEquals("分纤箱门已修复", sent.get("comments").getAsString());
        photo.findViewById(R.id.rpuPhotoListBtn).performClick();
        // Three thumbnails: the two earlier photos plus the new one.
        assertEquals(3, awaitThumbnails(photo, 3).getChildCount());
    }

    /** A thumbnail opens the original; its info is shown; deleting it refreshes the list. */
    @Test
    public void photoIsViewedAndDeleted() {
        ResourcePhoto photo = photoTab();
        photo.findViewById(R.id.rpuPhotoListBtn).performClick();
        // The first of the two thumbnails starts ResourcePhotoView for a result, and the test
        // opens that recorded intent itself.
        awaitThumbnails(photo, 2).getChildAt(0).performClick();
        Intent opened = shadowOf(photo).getNextStartedActivityForResult().intent;
        ResourcePhotoView view = (ResourcePhotoView) Screens.open(opened);
        // The shadow clicks menu items here and later supplies the result code and intent the
        // viewer set.
        ShadowActivity shadow = shadowOf(view);

        // Menu item 1 shows the info dialog, whose state text fills in after a reply. The wait
        // polls the latest dialog, and text() returns null until both the dialog and the view
        // exist.
        shadow.clickMenuItem(1);
        Screens.waitUntil(() -> "通过审核".equals(text(ShadowAlertDialog.getLatestAlertDialog(), R.id.rpiStateText)));
        assertEquals("张三", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.rpiStaffText));

        // Menu item 2 asks for confirmation; pressing the positive button deletes the photo and
        // finishes the viewer.
        shadow.clickMenuItem(2);
        LegacyGrid.awaitDialog("确定删除这张照片吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(view::isFinishing);
        // The deleted photo's record, id P1001, is gone from report_photos.
        assertNull(oss.find("report_photos", "id", "P1001"));
        // Robolectric does not deliver results on its own, so the viewer's result is handed back
        // to the photo tab, which is expected to reload its list down to one thumbnail.
        shadowOf(photo).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(1, awaitThumbnails(photo, 1).getChildCount());
    }

    /** A failed upload: without a photo, then with GPS off, nothing is sent. */
    @Test
    public void failedUpload() {
        ResourcePhoto photo = photoTab();
        // Uploading before any photo is taken is refused with a toast; this is checked before GPS
        // is touched.
        photo.findViewById(R.id.rpuUploadBtn).performClick();
        assertEquals("请先拍照或选择照片", toast());
        // GPS is off but a photo is taken, so only the GPS check can refuse the second upload.
        gps(photo, false);
        takePhoto(photo);
        photo.findViewById(R.id.rpuUploadBtn).performClick();
        assertEquals("上传照片失败，请打开GPS功能", toast());
        // Still the two photos from the reset: neither refusal sent anything.
        assertEquals(2, photos().size());
    }

    /** Signed in, an optical path found by the resource search: its photo tab. */
    private static ResourcePhoto photoTab() {
        // home() also puts this test's DataSource into the static mDataSource field of both photo
        // screens.
        Activity menu = LegacyGrid.openCell(LegacyGrid.home(ResourcePhoto.class, ResourcePhotoView.class), "资源查询");
        menu.findViewById(R.id.btnOptical).performClick();
        ActivityGroup search = (ActivityGroup) Screens.next(menu);
        LegacyGrid.type(search, R.id.rsmCode, CODE);
        search.findViewById(R.id.rsmBtnSearch).performClick();
        ListView basic = search.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lstBasic);
        // The photo tab is selected only after the basic rows appear, that is, once the code has
        // been found.
        Screens.waitUntil(() -> basic.getAdapter().getCount() > 0);
        ((RadioButton) search.findViewById(R.id.rsmBtn3)).setChecked(true);
        // Checking the third radio button makes ResourcePhoto the group's current activity.
        ResourcePhoto photo = (ResourcePhoto) search.getLocalActivityManager().getCurrentActivity();
        assertEquals(CODE, ((TextView) photo.findViewById(R.id.rpuCodeText)).getText().toString());
        return photo;
    }

    /** The GPS the screen reads: on or off, and where it is. */
    private static void gps(Activity screen, boolean on) {
        // Sets the provider state and then posts one fix at 22.817, 108.3665. The fix is posted
        // even when on is false, so only the provider state decides whether the upload is refused.
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.817);
        here.setLongitude(108.3665);
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * The camera button, then the camera's small picture, which the screen also adds to the
     * gallery (the device's media store: here the stream of its first new image).
     */
    private static ByteArrayOutputStream takePhoto(ResourcePhoto photo) {
        // The content resolver returns this stream for image id 1 under the external images URI.
        // The screen's gallery insert writes into it, and the caller can check its size.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(photo.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        photo.findViewById(R.id.rpuTakePhotoBtn).performClick();
        // The camera button must have started an image-capture intent for a result.
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 160x120 picture is returned in the data extra, the way a capture intent without an
        // output URI returns its small bitmap.
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(33, 150, 243));
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return gallery;
    }

    private static String toast() {
        // A toast shows only after the main looper idles. String.valueOf turns a missing toast
        // into "null", so the equality check fails with a readable value.
        ShadowLooper.idleMainLooper();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private JsonArray photos() {
        return oss.data("report_photos").getAsJsonArray();
    }

    private static TableRow awaitThumbnails(ResourcePhoto photo, int count) {
        TableLayout table = photo.findViewById(R.id.rplMicroPhotoTable2);
        // All thumbnails sit in one TableRow; the wait needs exactly one row holding count cells,
        // for example 3 after an upload.
        Screens.waitUntil(() -> table.getChildCount() == 1 && ((TableRow) table.getChildAt(0)).getChildCount() == count);
        return (TableRow) table.getChildAt(0);
    }

    private static String text(android.app.Dialog dialog, int id) {
        // Tolerates a dialog that has not yet appeared, or one whose view is not yet inflated, so
        // it can be polled inside waitUntil.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
