/*
 * Drives the legacy work-order screens under Robolectric and checks each result twice: on the
 * screen, and in the records that the server object `oss` holds. Tests reach an order through
 * `openInstallOrder`, or through `openCell` plus `tab`. They act on views and wait with
 * `Screens.waitUntil` for background work. Then they read records back with `oss.find(table, key,
 * value)` or the received uploads with `oss.uploads()`. Shared static helpers stand in for outside
 * apps and system services. `camera` writes the photo that a capture intent asks for, `answer`
 * hands a finished screen's result back, `phoneAt` sets the GPS position and `queue` reads the
 * local photo upload queue. `camera` must follow the click that started a capture, because it
 * consumes the next started intent.
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvitor.android.MediaStoreScan;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.DBModel.PhotoUploadDBHelper;
import com.welvitor.android.manager.accesskind.ChangeAccessKind;
import com.welvitor.android.manager.changeOBD.ChangeOBD;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.http.json.HttpUploadThread;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.workorder.FDWOOrder;
import com.welvitor.android.manager.workorder.FDWOOrderDetail;
import com.welvitor.android.manager.workorder.InstallDetail;
import com.welvitor.android.manager.workorder.InstallOrder;
import com.welvitor.android.manager.workorder.PhotoEntity;
import com.welvitor.android.manager.workorder.PhotosToBeUpload;
import com.welvitor.android.manager.workorder.Receipt;
import com.welvitor.android.manager.workorder.WorkOrderMain;
import com.welvitor.android.manager.workorder.takePhoto;
import com.welvitor.android.manager.workorder.complete.AddConsumable;
import com.welvitor.android.manager.workorder.complete.CompleteActivity;
import com.welvitor.android.manager.workorder.complete.TiaoXianPhotoUpload;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.awaitDialogTitled;
import static com.welvitor.android.manager.LegacyGrid.home;
import static com.welvitor.android.manager.LegacyGrid.openCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy work orders from the home grid against the legacy server stand-in: install orders
 * listed and opened, checked in and triggered, completed, their photos and the
 * upload queue, repair orders, the completion check.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    /**
     * The server whose records every assertion reads back; tests look up orders by table and key
     * and read the uploads it received.
     */
    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        // Restores the shipped orders before each test, so that a check-in, completion or removed
        // field from one test cannot shift the list positions or flow states that the next test
        // relies on.
        oss.reset();
    }

    /**
     * The orders in progress are listed; one opens with its details and flow, its
     * customer's other numbers are offered for a call, and its operations open the route change
     * and the access-mode change of its number.
     */
    @Test
    public void installOrderIsListedAndOpened() {
        // Index 1 taps list position 2, because `openInstallOrder` skips position 0.
        InstallDetail detail = openInstallOrder(1);
        assertEquals("0771-5550001移机", detail.getTitle().toString());
        assertEquals("签到", ((Button) detail.findViewById(R.id.btnOperation)).getText().toString());
        // Five flow steps, matching the five flow entries named "1" to "5" that the server records
        // carry.
        assertEquals(5, ((LinearLayout) detail.findViewById(R.id.lyFlow)).getChildCount());
        ListView rows = detail.findViewById(R.id.lstDetail);
        assertEquals("李红", ((TextView) rows.getChildAt(1).findViewById(R.id.txtItem)).getText().toString());
        rows.getChildAt(2).findViewById(R.id.otherPhone).performClick();
        // The number picker is a list placed as the first child of the dialog's custom view.
        ListView numbers = (ListView) ((ViewGroup) awaitDialogTitled("请点击进行拨号").findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(null, 1, 1);
        // `getNextStartedActivity` consumes the intent, so the later read sees only the activity
        // started after this call.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1183344,1,13900000188", call.getDataString());

        ((RadioButton) detail.findViewById(R.id.btn_relation_operation)).setChecked(true);
        rows.performItemClick(null, 1, 1);
        Intent accessMode = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeAccessKind.class.getName(), accessMode.getComponent().getClassName());
        assertEquals("0771-5550001", accessMode.getStringExtra("dealcode"));
        // a fresh process: ChangeOBD keeps the signed-in DataSource in a static field
        ReflectionHelpers.setStaticField(ChangeOBD.class, "mDataSource", DataSource.getInstance());
        // The field is set before this click so that the screen opened here finds the `DataSource`
        // at once.
        rows.performItemClick(null, 0, 0);
        ListView route = Screens.next(detail).findViewById(R.id.lvRoute);
        // The route list fills asynchronously, so the test waits until two entries arrive.
        Screens.waitUntil(() -> route.getCount() == 2);
    }

    /**
     * An order checks in where the phone is, and is then triggered, each time with its
     * related order.
     */
    @Test
    public void relatedOrdersCheckInAndTriggerTogether() {
        // Set before the order opens, so that the check-in finds this position; the server stores
        // it latitude first as "22.817,108.366".
        phoneAt(22.817, 108.366);
        InstallDetail detail = openInstallOrder(1);
        Button operation = detail.findViewById(R.id.btnOperation);
        // Each pair is the button label before the click and the label expected after it: check-in
        // moves to trigger, then trigger moves to completion.
        for (String[] step : new String[][]{{"签到", "触发"}, {"触发", "竣工"}}) {
            assertEquals(step[0], operation.getText().toString());
            operation.performClick();
            // Accepting the related-order prompt applies the step to both orders, which is why the
            // loop below checks two order numbers.
            awaitDialogTitled("同时进行关联工单操作").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.waitUntil(() -> step[1].equals(operation.getText().toString()));
        }
        for (String mainsn : new String[]{"ZD20240501002", "ZD20240501003"}) {
            JsonObject order = oss.find("workorder_install", "mainsn", mainsn);
            // After check-in and trigger, steps 1 to 4 have status 2 and step 5, the completion,
            // is still at status 1.
            assertEquals("[{\"name\":\"1\",\"status\":\"2\"},{\"name\":\"2\",\"status\":\"2\"},{\"name\":\"3\",\"status\":\"2\"},"
                    + "{\"name\":\"4\",\"status\":\"2\"},{\"name\":\"5\",\"status\":\"1\"}]", order.get("flow").toString());
            assertEquals("22.817,108.366", order.get("check_in_gps").getAsString());
        }
    }

    /**
     * An FTTH order is completed with its light attenuation, a terminal serial scanned and
     * checked against the staff's stock, consumables and its four photos.
     */
    @Test
    public void installOrderIsCompleted() throws Exception {
        // Position 4 of the list is the order ZD20240501004; its operation button opens the
        // completion screen directly.
        InstallDetail detail = openInstallOrder(3);
        detail.findViewById(R.id.btnOperation).performClick();
        CompleteActivity complete = (CompleteActivity) Screens.awaitNext(detail);
        assertEquals("-19.2", ((TextView) complete.findViewById(R.id.guangshuai)).getText().toString());

        complete.findViewById(R.id.btnSerialScan).performClick();
        // Robolectric starts no scanner, so the scan's result is handed back by hand with
        // `CaptureActivity.RESULT_BARCODE` and the barcode extra.
        shadowOf(complete).receiveResult(shadowOf(complete).getNextStartedActivity(), CaptureActivity.RESULT_BARCODE,
                new Intent().putExtra("barcode", "GC8A1000"));
        complete.findViewById(R.id.btnSerialCheck).performClick();
        // The serial check answers asynchronously with a list dialog of matching stock serials;
        // the wait covers both the dialog and its list.
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // the serial choices are shown opaque
        TextView choice = (TextView) ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getView(0, null, null);
        // The unsigned shift isolates the alpha byte of the ARGB colour. An opaque colour is a
        // negative int, so a signed shift would yield -1 instead of 0xff.
        assertEquals(0xff, choice.getCurrentTextColor() >>> 24);
        // The second choice is the serial that the server later records as "ZTEGC8A10002".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        LinearLayout consumables = complete.findViewById(R.id.llyConsumable);
        ((EditText) consumables.getChildAt(0).findViewById(R.id.edtComsumableCount)).setText("20");
        complete.findViewById(R.id.btnAddConsumableType).performClick();
        AddConsumable add = (AddConsumable) Screens.next(complete);
        ((EditText) add.findViewById(R.id.edtSearch)).setText("网线");
        add.findViewById(R.id.btnSearch).performClick();
        ListView found = add.findViewById(R.id.lstViewConsumable);
        // Lets the search result reach the list, so that child 0 exists before it is ticked.
        ShadowLooper.idleMainLooper();
        ((CheckBox) found.getChildAt(0).findViewById(R.id.cbxConsumable)).setChecked(true);
        add.findViewById(R.id.btnSave).performClick();
        // Robolectric does not route a finished activity's result back by itself, so `answer`
        // delivers the chosen consumable to the completion screen; the new row then appears at
        // index 2.
        answer(complete, add);
        ((EditText) consumables.getChildAt(2).findViewById(R.id.edtComsumableCount)).setText("3");

        takePhotos(complete);
        confirm(complete);
        // A successful completion finishes the screen, so this wait also waits for the server's
        // reply.
        Screens.waitUntil(complete::isFinishing);

        JsonObject order = oss.find("workorder_install", "mainsn", "ZD20240501004");
        // Step 5 now has status 2, meaning completed.
        assertTrue(order.get("flow").toString().endsWith("{\"name\":\"5\",\"status\":\"2\"}]"));
        assertEquals("ZTEGC8A10002", order.get("serials").getAsString());
        assertEquals("HC0001:20,HC0004:3", order.get("stuff").getAsString());
        assertEquals("-19.2", order.get("lumen_filed").getAsString());
        // The four completion photos are appended after the jumper photo that the order already
        // had on file.
        assertEquals("[\"jumper\",\"terminal_photo\",\"86panel_photo\",\"line_photo\",\"user_name_photo\"]", order.get("photos").toString());
        // Completion also changes the state of the terminal record for the chosen serial.
        assertEquals("已安装", oss.find("workorder_terminals", "serial", "ZTEGC8A10002").get("state").getAsString());
    }

    /**
     * The fibre connection of an order is filed with a photo taken where the phone is; with
     * the check-in ticked the order moves on to its completion, and the photo leaves the queue.
     */
    @Test
    public void fibrePhotoIsUploaded() throws Exception {
        takePhoto photo = fibrePhoto();
        photo.findViewById(R.id.btnUpload).performClick();
        // Waits first for the upload to arrive at the server, then for the local queue to drop the
        // photo.
        Screens.waitUntil(() -> oss.uploads().size() == 1);
        Screens.waitUntil(() -> queue(photo).isEmpty());
        JsonObject order = oss.find("workorder_install", "mainsn", "ZD20240501001");
        // Unlike `check_in_gps`, the fibre position is stored longitude first.
        assertEquals("108.366,22.817", order.get("fibre_gps").getAsString());
        // This order's flow marks step 3 done and leaves step 5 at status 1, ready for completion.
        assertTrue(order.get("flow").toString().endsWith("{\"name\":\"3\",\"status\":\"2\"},{\"name\":\"5\",\"status\":\"1\"}]"));
        assertEquals("[\"jumper\"]", order.get("photos").toString());
    }

    /**
     * A photo whose upload fails (the network is lost once the connection is filed) stays in the
     * queue, shown as failed in the "照片补传" tab, and goes up when sent again from there.
     */
    @Test
    public void failedUploadIsRetriedFromTheQueue() throws Exception {
        takePhoto photo = fibrePhoto();
        photo.findViewById(R.id.btnUpload).performClick();
        // Polls the server until the fibre connection is filed, so the network is cut after filing
        // but before the photo upload can succeed.
        while (!oss.find("workorder_install", "mainsn", "ZD20240501001").has("fibre_gps")) {
            Thread.sleep(10);
        }
        ConnectivityManager network = photo.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // With no active network, the app's photo upload fails.
        shadowOf(network).setActiveNetworkInfo(null);
        Screens.waitUntil(photo::isFinishing);
        // Waits up to 10 seconds for each running upload thread. Otherwise the network restored
        // below could let a still-running upload succeed and empty the queue.
        for (Thread upload : Thread.getAllStackTraces().keySet()) {
            if (upload instanceof HttpUploadThread) {
                upload.join(10_000);
            }
        }
        // The network is restored so the retry from the queue tab can succeed.
        shadowOf(network).setActiveNetworkInfo(wifi);
        assertEquals(1, queue(photo).size());
        assertTrue(oss.uploads().isEmpty());

        WorkOrderMain main = (WorkOrderMain) openCell(home(), "工单处理");
        ((RadioButton) main.findViewById(R.id.rbt_fill_photos)).setChecked(true);
        PhotosToBeUpload queued = (PhotosToBeUpload) tab(main);
        ListView rows = queued.findViewById(R.id.lstPhotoUpload);
        // The queue tab loads its rows asynchronously.
        Screens.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("上传失败", ((TextView) rows.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.btnReUpload).performClick();
        // A successful resend removes the row from the list.
        Screens.waitUntil(() -> rows.getAdapter().getCount() == 0);
        // The resent photo carries its order number in the upload's "mainsn" header.
        assertEquals("ZD20240501001", oss.uploads().get(0).header("mainsn"));
        assertEquals("[\"jumper\"]", oss.find("workorder_install", "mainsn", "ZD20240501001").get("photos").toString());
    }

    /**
     * A repair order is taken, then replied to and so closed with its fault cause (picked in
     * the tree), party, level, outside cause and a consumable; it leaves the list.
     */
    @Test
    public void repairOrderIsTakenAndReplied() {
        WorkOrderMain main = (WorkOrderMain) openCell(home(), "工单处理");
        ((RadioButton) main.findViewById(R.id.rbt_fdwo)).setChecked(true);
        FDWOOrder orders = (FDWOOrder) tab(main);
        ListView list = orders.findViewById(R.id.listView_fdwo_order);
        // The repair list holds two orders before one is replied to.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        FDWOOrderDetail detail = (FDWOOrderDetail) Screens.awaitNext(orders);
        Button complete = detail.findViewById(R.id.btn_complete);
        // The completion button stays disabled until the order is taken.
        assertFalse(complete.isEnabled());
        detail.findViewById(R.id.btn_takeorder).performClick();
        awaitDialogTitled("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(complete::isEnabled);
        // Taking the order changes the task's status in the server record.
        assertEquals("待回单", oss.find("workorder_repair", "task_id", "3001").get("task_status").getAsString());

        complete.performClick();
        Receipt receipt = (Receipt) Screens.awaitNext(detail);
        receipt.findViewById(R.id.btn_fault_cause).performClick();
        // Two picks walk the fault-cause tree, first a top-level row and then a row under it; the
        // result is cause "0102" with the label checked below.
        pick(R.id.lv_tree, 0);
        pick(R.id.lv_tree, 1);
        receipt.findViewById(R.id.btn_fault_paragraph).performClick();
        pick(R.id.listView, 0);
        receipt.findViewById(R.id.btn_repair_mode).performClick();
        pick(R.id.listView, 1);
        receipt.findViewById(R.id.btn_use_meter).performClick();
        pick(R.id.listView, 0);
        View consumable = ((LinearLayout) receipt.findViewById(R.id.llyConsumable)).getChildAt(0);
        ((EditText) consumable.findViewById(R.id.edtComsumableCount)).setText("10");
        consumable.findViewById(R.id.btn_material_type).performClick();
        pick(R.id.listView, 0);
        consumable.findViewById(R.id.btn_reUse_type).performClick();
        pick(R.id.listView, 0);
        receipt.findViewById(R.id.btn_receipt).performClick();
        awaitDialogTitled("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful reply closes the receipt and detail screens and drops the order from the
        // list, from two entries to one.
        Screens.waitUntil(() -> receipt.isFinishing() && detail.isFinishing() && list.getAdapter().getCount() == 1);

        JsonObject reply = oss.find("workorder_repair", "task_id", "3001").getAsJsonObject("reply");
        assertEquals("0102", reply.get("fault_cause").getAsString());
        assertEquals("分光器端口", reply.get("fault_cause_label").getAsString());
        assertEquals("局方", reply.get("fault_paragraph_label").getAsString());
        assertEquals("2", reply.get("repair_mode").getAsString());
        // The material string includes the consumable code and the count of 10 entered above.
        assertTrue(reply.get("material_str").getAsString().startsWith("1,1,szHC0001,10,,,"));
    }

    /** The completed orders are listed with the state of their check. */
    @Test
    public void completedOrdersShowTheirCheck() {
        WorkOrderMain main = (WorkOrderMain) openCell(home(), "工单处理");
        ((RadioButton) main.findViewById(R.id.rbt_to_audio)).setChecked(true);
        ListView list = tab(main).findViewById(R.id.listView_install_order);
        Screens.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("陈静", ((TextView) list.getChildAt(0).findViewById(R.id.customer)).getText().toString());
        assertEquals("审核通过", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    /** Taps a row of the pick list the latest dialog shows. */
    static void pick(int list, int row) {
        // Runs pending main-thread work so the dialog's list has laid out its rows before
        // `getChildAt`.
        ShadowLooper.idleMainLooper();
        // Always reads the most recent dialog, so each `pick` must follow the click that opened
        // its list.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(list);
        // Passes the row's view as well as its position, as a real tap would.
        rows.performItemClick(rows.getChildAt(row), row, row);
    }

    /** The fibre connection screen of the order waiting for it, with a photo taken and the check-in ticked. */
    private takePhoto fibrePhoto() throws Exception {
        // The position is set first so that the photo screen can show a location and file the GPS
        // with the photo.
        phoneAt(22.817, 108.366);
        // Position 1 of the list is ZD20240501001, the order waiting for its fibre connection.
        InstallDetail detail = openInstallOrder(0);
        detail.findViewById(R.id.btnOperation).performClick();
        takePhoto photo = (takePhoto) Screens.next(detail);
        // The location text becomes visible once a position is known; taking the photo earlier
        // would lose it.
        Screens.waitUntil(() -> photo.findViewById(R.id.txtLocation).getVisibility() == View.VISIBLE);
        photo.findViewById(R.id.rpuTakePhotoBtn).performClick();
        camera(photo);
        ((CheckBox) photo.findViewById(R.id.cbxSign)).setChecked(true);
        return photo;
    }

    /** The photos waiting for upload. */
    static List<PhotoEntity> queue(Context context) {
        // A new helper reads the whole queue on each call, filtered by the fixed argument "1001";
        // the tests compare only its size.
        return new PhotoUploadDBHelper().getAllPhotoTask(context, "1001");
    }

    static void phoneAt(double latitude, double longitude) {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The GPS provider must be enabled for the simulated fix to reach the app.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Delivers the fix through the application's `LocationManager`, so any screen opened
        // afterwards sees this position.
        shadowOf(locations).simulateLocation(here);
    }

    /**
     * The server refuses a completion while the order's jumper photo is not on file, which opens
     * the jumper photo screen whose upload files it; and one whose terminal serial is not in the
     * staff's stock, with no photo upload reported failed afterwards.
     */
    @Test
    public void completionIsRefused() throws Exception {
        // Without the photos field the order has no jumper photo on file, so the server refuses
        // the first completion.
        oss.find("workorder_install", "mainsn", "ZD20240501004").remove("photos");
        InstallDetail detail = openInstallOrder(3);
        detail.findViewById(R.id.btnOperation).performClick();
        CompleteActivity complete = (CompleteActivity) Screens.awaitNext(detail);
        ((EditText) complete.findViewById(R.id.edtSerial)).setText("ZTEGC8A19999");
        // Added by hand, so this serial is never checked against stock before it is sent.
        complete.findViewById(R.id.btnSerialAdd).performClick();
        ((EditText) ((LinearLayout) complete.findViewById(R.id.llyConsumable)).getChildAt(0)
                .findViewById(R.id.edtComsumableCount)).setText("5");
        takePhotos(complete);
        confirm(complete);
        // The refusal for the missing photo opens the jumper photo screen for the same order.
        TiaoXianPhotoUpload jumper = (TiaoXianPhotoUpload) Screens.awaitNext(complete);
        assertEquals("ZD20240501004", ((TextView) jumper.findViewById(R.id.txt_mainsn)).getText().toString());
        jumper.findViewById(R.id.rpuTakePhotoBtn).performClick();
        camera(jumper);
        jumper.findViewById(R.id.btnUpload).performClick();
        Screens.waitUntil(jumper::isFinishing);
        // The upload rebuilds the photos field with only the jumper photo.
        assertEquals("[\"jumper\"]", oss.find("workorder_install", "mainsn", "ZD20240501004").get("photos").toString());

        // The second attempt passes the photo check and is refused for the serial; step 5 stays at
        // status 1.
        confirm(complete);
        AlertDialog refused = awaitDialogTitled("编码:3001");
        assertEquals("终端串号ZTEGC8A19999不在库存中", shadowOf(refused).getMessage().toString());
        assertTrue(oss.find("workorder_install", "mainsn", "ZD20240501004").get("flow").toString()
                .endsWith("{\"name\":\"5\",\"status\":\"1\"}]"));
        // Once the photo uploads' five minutes have passed, none of them is reported as failed.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertEquals("编码:3001", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    /** Takes the four photos of an FTTH completion. */
    static void takePhotos(CompleteActivity complete) throws Exception {
        ListView photos = complete.findViewById(R.id.lstViewPhoto);
        // Each photo row's button starts a capture, and `camera` must answer it before the next
        // click.
        for (int i = 0; i < 4; i++) {
            photos.getChildAt(i).findViewById(R.id.btnTakePhoto).performClick();
            camera(complete);
        }
    }

    static void confirm(CompleteActivity complete) {
        complete.findViewById(R.id.btnComplete).performClick();
        // Completion asks for confirmation in a dialog titled "竣工"; only the positive button sends
        // it.
        awaitDialogTitled("竣工").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the install order at that place of the list. */
    static InstallDetail openInstallOrder(int index) {
        WorkOrderMain main = (WorkOrderMain) openCell(home(), "工单处理");
        InstallOrder orders = (InstallOrder) tab(main);
        ListView list = orders.findViewById(R.id.listView_install_order);
        // Waits for more than one entry, because the list's first position is skipped.
        Screens.waitUntil(() -> list.getAdapter().getCount() > 1);
        // Shifts by one past position 0: index 0 taps position 1.
        list.performItemClick(null, index + 1, index + 1);
        return (InstallDetail) Screens.awaitNext(orders);
    }

    /**
     * The camera app: writes a photo where the capture Intent the activity started last asks and
     * returns RESULT_OK.
     */
    static void camera(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // Fails the test if the last started activity was not an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes a 64x48 RGB JPEG to the file named by the intent's output URI.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                MediaStoreScan.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Returns no data intent, so the app must read the photo from the output location it
        // chose.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Hands the result of a finished activity to the one that started it. */
    static void answer(Activity requester, Activity finished) {
        // Fails unless the finished screen has called finish.
        assertTrue(finished.isFinishing());
        // Passes the finished activity's own starting intent, result code and result intent to the
        // requester.
        shadowOf(requester).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static Activity tab(ActivityGroup host) {
        // Returns the tab activity that the group shows now, so a tab switch must come before this
        // call.
        return host.getLocalActivityManager().getCurrentActivity();
    }

}
