/*
 * Drives the line-change screens reached from the home grid's cells, along with FTTBChangeOBD and
 * ChangeAccessKindOSS opened directly, using searches, list clicks, dialogs and activities started
 * for a result, then checks the OssServer's JSON for what was stored. Each test signs in through
 * LineChangeTest.signIn, which resets the server and returns the home activity that openCell works
 * from. Robolectric does not run started activities, so results are passed by hand:
 * startedForResult finds the intent, Screens.open runs it, and receiveResult hands the child's
 * result back. lineAndPort and changePort bring a line-and-port screen to the state both copper
 * tests submit from.
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobeta.android.dslv.DragSortListView;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.common.Pictures;
import com.welvitor.android.manager.accesskind.ChangeAccessKindOSS;
import com.welvitor.android.manager.addressmodify.AddressEditActivity;
import com.welvitor.android.manager.addressmodify.AddressModifyActivity;
import com.welvitor.android.manager.changeLineAndPort.ChangeLineAndPort;
import com.welvitor.android.manager.changeOBD.ChangeOBDOSS;
import com.welvitor.android.manager.fttbchangeport.FTTBChangePort;
import com.welvitor.android.manager.fttbchangefiber.FTTBChangeOBD;
import com.welvitor.android.manager.ui.CaptureActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.awaitDialog;
import static com.welvitor.android.manager.LegacyGrid.openCell;
import static com.welvitor.android.manager.LineChangeTest.giveReason;
import static com.welvitor.android.manager.LineChangeTest.newCode;
import static com.welvitor.android.manager.LineChangeTest.row;
import static com.welvitor.android.manager.LegacyGrid.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy line changes from the home grid (and the two screens nothing opens) against the
 * legacy server stand-in: line and port with the address correction it asks for, the
 * FTTH route edit, PON port, access mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LineGridTest {

    private final OssServer oss = StandIns.legacy();
    /**
     * Kept from signIn so that tests can open grid cells from it.
     */
    private Activity home;

    @Before
    public void signedIn() {
        home = LineChangeTest.signIn(oss);
    }

    /** From the grid: a node is added after the splitter, given a port, moved to the end; submitted. */
    @Test
    public void ftthRouteIsEdited() {
        // The cell is found by its label; the assertion pins which screen that label opens.
        Activity screen = openCell(home, "光路迁改");
        assertTrue(screen instanceof ChangeOBDOSS);
        search(screen, R.id.edtAccessNum, "0771-5550001", R.id.btnSearchAccessNum);
        DragSortListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        // The long-click listener is called directly on row 0, the splitter. Item 1 of the node
        // dialog leads to the code dialog for a node added after it.
        route.getOnItemLongClickListener().onItemLongClick(route, row(route, 0), 0, 0);
        shadowOf(awaitDialog(d -> "增加节点".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(1);
        AlertDialog code = awaitDialog(d -> "输入设备编码".equals(String.valueOf(shadowOf(d).getTitle())));
        ((EditText) code.findViewById(R.id.tvChangeOBGGLNewCode)).setText("GF-QX-002");
        code.findViewById(R.id.okClick).performClick();
        // The new node appears at position 1, right after the splitter, making three rows.
        Screens.waitUntil(() -> route.getCount() == 3);
        row(route, 1).findViewById(R.id.llPort).performClick();
        // GF-QX-002 offers two free ports, and item 0 is picked; the server later shows its port
        // index 0 held by this access number.
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 2)).clickOnItem(0);
        // moveItem drags the new node from position 1 to the end, the order the server must store.
        route.moveItem(1, 2);
        assertEquals("GF-QX-002", text(row(route, 2), R.id.tvDeviceCode));
        screen.findViewById(R.id.btnSubmit).performClick();
        giveReason(2);
        awaitDialog(d -> "更改操作已提交，请等待提示施工".equals(String.valueOf(shadowOf(d).getMessage())));

        JsonArray nodes = oss.find("line_routes", "access_num", "0771-5550001").getAsJsonArray("nodes");
        assertEquals(3, nodes.size());
        assertEquals("GF-QX-002", nodes.get(2).getAsJsonObject().get("code").getAsString());
        assertEquals("0771-5550001", port("GF-QX-002", 0).get("user").getAsString());
    }

    /** A scanned splitter code replaces the node; another type of device is refused. */
    @Test
    public void scannedDeviceIsCheckedForItsType() throws Exception {
        Activity screen = openCell(home, "光路迁改");
        search(screen, R.id.edtAccessNum, "0771-5550002", R.id.btnSearchAccessNum);
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        // Clicking row 0 opens the change-device dialog, and item 0 starts the scanner.
        route.performItemClick(row(route, 0), 0, 0);
        shadowOf(awaitDialog(d -> "更改设备".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(0);
        scan(screen, "GF-QX-002");
        // GF-QX-002 is not a splitter, so the check refuses it with code 3003.
        awaitDialog(d -> "编码:3003".equals(String.valueOf(shadowOf(d).getTitle())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        route.performItemClick(row(route, 0), 0, 0);
        shadowOf(awaitDialog(d -> "更改设备".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(0);
        scan(screen, "OBD-QX-002");
        // Two free ports are offered; item 0 is port 02, as the row then shows.
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 2)).clickOnItem(0);
        assertEquals("OBD-QX-002", text(row(route, 0), R.id.tvDeviceCode));
        assertEquals("02", text(row(route, 0), R.id.tvDevicePort));
    }

    /** The splitter of a device's optical road is changed for one on the same PON port. */
    @Test
    public void ponPortIsChanged() {
        // The search field here takes a device code. The route found belongs to 0771-5550001,
        // which is the record the assertions below read.
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FTTBChangeOBD.class));
        search(screen, R.id.edtAccessNum, "GF-QX-001", R.id.btnSearchAccessNum);
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        newCode(row(route, 0).findViewById(R.id.llLeft), "OBD-QX-002");
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 2)).clickOnItem(1);
        screen.findViewById(R.id.btnSubmit).performClick();
        giveReason(1);
        awaitDialog(d -> "更改操作已提交，请等待短信提示施工".equals(String.valueOf(shadowOf(d).getMessage())));

        JsonObject splitter = oss.find("line_routes", "access_num", "0771-5550001").getAsJsonArray("nodes").get(0).getAsJsonObject();
        assertEquals("OBD-QX-002", splitter.get("code").getAsString());
        assertEquals("03", splitter.get("port").getAsString());
    }

    /** After a route has loaded, a code that finds no device leaves nothing to submit. */
    @Test
    public void unknownCodeAfterARouteLeavesSubmitDisabled() {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FTTBChangeOBD.class));
        search(screen, R.id.edtAccessNum, "GF-QX-001", R.id.btnSearchAccessNum);
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        // A second search with an unknown code gets a 2003 refusal, after which submit must be
        // disabled rather than left on for the earlier route.
        search(screen, R.id.edtAccessNum, "GF-NONE-404", R.id.btnSearchAccessNum);
        awaitDialog(d -> "编码:2003".equals(String.valueOf(shadowOf(d).getTitle())));
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** The OSS screen: broadband and iTV move to an ONU the system finds for the address. */
    @Test
    public void ossAccessModeIsChanged() {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChangeAccessKindOSS.class));
        search(screen, R.id.edtAccessNum, "0771-5550005", R.id.btnSearch);
        ListView orders = screen.findViewById(R.id.mListView);
        Screens.waitUntil(() -> orders.getCount() == 3);
        // This selects order 1; the position and id passed are both 1.
        orders.performItemClick(row(orders, 1), 1, 1);
        screen.findViewById(R.id.btnSendChange).performClick();
        // Item 0 of the access modes is picked, then item 1 of the end-device choices. The next
        // wait checks that exactly one device covers the address before picking it.
        shadowOf(awaitDialog(d -> "选择接入方式".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(0);
        shadowOf(awaitDialog(d -> "请选择末端设备".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(1);
        shadowOf(awaitDialog(d -> "该地址下所覆盖的设备".equals(String.valueOf(shadowOf(d).getTitle()))
                && d.getListView().getCount() == 1)).clickOnItem(0);
        awaitDialog(d -> String.valueOf(shadowOf(d).getMessage()).startsWith("类型:B类ONU"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(d -> "详细信息".equals(String.valueOf(shadowOf(d).getTitle())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(d -> "修改接入方式申请已提交，请等待施工提示!".equals(String.valueOf(shadowOf(d).getMessage())));

        // Order 1 of customer index 1 now stores the mode E8_B(LAN), and port index 1 of
        // ONU-QX-002 holds the iTV account.
        JsonObject customer = oss.data("line_customers").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("E8_B(LAN)", customer.getAsJsonArray("orders").get(1).getAsJsonObject().get("access_mode").getAsString());
        assertEquals("ITV5550005", port("ONU-QX-002", 1).get("user").getAsString());
    }

    /** An FTTB customer's broadband link is moved to a free port of its ONU (tabs: links, customer). */
    @Test
    public void fttbPortIsChanged() {
        Activity screen = openCell(home, "FTTB端口调整");
        assertTrue(screen instanceof FTTBChangePort);
        search(screen, R.id.edtPhoneNum, "0771-5550003", R.id.btnSearchPhoneNum);
        // FTTBChangePort is an ActivityGroup, and its current child activity is the links tab that
        // holds the list.
        Activity links = ((ActivityGroup) screen).getCurrentActivity();
        ListView rows = links.findViewById(R.id.lvUserInfo);
        Screens.waitUntil(() -> rows.getCount() == 2);
        row(rows, 1).findViewById(R.id.llPort).performClick();
        // The adapter's single item, LAN2, is the only free port offered.
        AlertDialog ports = awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 1);
        assertEquals("LAN2", String.valueOf(ports.getListView().getAdapter().getItem(0)));
        shadowOf(ports).clickOnItem(0);
        links.findViewById(R.id.btnSubmit).performClick();
        awaitDialog(d -> "是否确认提交？".equals(String.valueOf(shadowOf(d).getMessage())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The submit's effect is polled on the server: port index 1 of ONU-QX-001 gets the
        // broadband account, and index 0 is emptied.
        Screens.waitUntil(() -> "KD5550003".equals(port("ONU-QX-001", 1).get("user").getAsString()));
        assertEquals("", port("ONU-QX-001", 0).get("user").getAsString());

        ((RadioButton) screen.findViewById(R.id.fttbChangePortCustomerInfo)).setChecked(true);
        // Checking the customer radio button changes the group's current activity, so it is read
        // again here.
        Activity customer = ((ActivityGroup) screen).getCurrentActivity();
        Screens.waitUntil(() -> "客户名称：周八".equals(text(customer.getWindow().getDecorView(), R.id.customername)));
    }

    /** From the grid: the distribution box's port is changed for a free one; its pair changes the cross-connect port. */
    @Test
    public void lineAndPortAreChanged() {
        Activity screen = lineAndPort("0771-5550008");
        ListView route = screen.findViewById(R.id.lvRoute);
        // changePort sets the distribution box row to port 06 and the cross-connect row to 0106.
        changePort(route);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Submit first shows a check-success dialog, and confirming it sends the change.
        awaitDialog(d -> "校验成功".equals(String.valueOf(shadowOf(d).getTitle())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(d -> "您的更改请求已经成功提交，请等待短信施工提示".equals(String.valueOf(shadowOf(d).getMessage())));

        JsonArray nodes = oss.find("line_copper", "access_num", "0771-5550008").getAsJsonArray("nodes");
        // Node 0, the cross-connect, stores 0106, node 1 stores 06, and port index 2 of DF-QX-001
        // has an empty user.
        assertEquals("0106", nodes.get(0).getAsJsonObject().get("port").getAsString());
        assertEquals("06", nodes.get(1).getAsJsonObject().get("port").getAsString());
        assertEquals("", port("DF-QX-001", 2).get("user").getAsString());
    }

    /** A line whose address is not standard is submitted once the address is corrected level by level. */
    @Test
    public void addressIsCorrectedBeforeTheLineChange() {
        Activity screen = lineAndPort("0771-5550007");
        changePort((ListView) screen.findViewById(R.id.lvRoute));
        screen.findViewById(R.id.btnSubmit).performClick();
        awaitDialog(d -> "校验成功".equals(String.valueOf(shadowOf(d).getTitle())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This line's standard address does not reach the required score, so confirming the notice
        // starts AddressModifyActivity for a result.
        awaitDialog(d -> "发现该标准地址不满足90分，请修改".equals(String.valueOf(shadowOf(d).getMessage())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult started = startedForResult(screen, AddressModifyActivity.class);
        Activity modify = Screens.open(started.intent);
        assertTrue(modify instanceof AddressModifyActivity);
        Screens.waitUntil(() -> "南宁市青秀区竹溪大道9号".equals(text(modify.getWindow().getDecorView(), R.id.standardAdd)));
        modify.findViewById(R.id.btnModify).performClick();
        ShadowActivity.IntentForResult toEdit = startedForResult(modify, AddressEditActivity.class);
        Activity edit = Screens.open(toEdit.intent);
        ListView levels = edit.findViewById(R.id.addedit_lv);
        Screens.waitUntil(() -> levels.getCount() == 1);
        // Each tap goes one address level down: the first leaves 501 as the only entry, and the
        // second reaches the last-level notice.
        levels.performItemClick(row(levels, 0), 0, 0);
        Screens.waitUntil(() -> levels.getCount() == 1 && "501".equals(text(row(levels, 0), R.id.addedit_tv)));
        levels.performItemClick(row(levels, 0), 0, 0);
        Screens.waitUntil(() -> "已到达最末级".equals(text(row(levels, 0), R.id.addedit_tv)));
        edit.findViewById(R.id.addedit_sure).performClick();
        // The edit screen's result code and intent are handed to the modify screen, which then has
        // the corrected address to submit.
        shadowOf(modify).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        modify.findViewById(R.id.btnModify).performClick();
        awaitDialog(d -> "确认提交吗？".equals(String.valueOf(shadowOf(d).getMessage())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(d -> "提交成功！非常感谢您参与标准地址的修改！".equals(String.valueOf(shadowOf(d).getMessage())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until modify finishes makes its result final before it is handed back, and the
        // line screen then completes the submit.
        Screens.waitUntil(modify::isFinishing);
        shadowOf(screen).receiveResult(started.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        awaitDialog(d -> "您的更改请求已经成功提交，请等待短信施工提示".equals(String.valueOf(shadowOf(d).getMessage())));

        // Customer index 3's standard address now carries the building and room levels picked
        // above.
        assertEquals("南宁市青秀区竹溪大道9号1栋501",
                oss.data("line_customers").getAsJsonArray().get(3).getAsJsonObject().get("standard_address").getAsString());
        assertEquals("06", oss.find("line_copper", "access_num", "0771-5550007").getAsJsonArray("nodes")
                .get(1).getAsJsonObject().get("port").getAsString());
    }

    /** The grid's line-and-port change for the access number, in the scene of all ports. */
    private Activity lineAndPort(String accessNum) {
        Activity screen = openCell(home, "线路端子调整");
        assertTrue(screen instanceof ChangeLineAndPort);
        search(screen, R.id.edtAccessNum, accessNum, R.id.btnSearchAccessNum);
        // Item 4 of the way-to-change list is picked, after which the route shows two rows.
        shadowOf(awaitDialog(d -> "请选择您要改线改端口的方式".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(4);
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        return screen;
    }

    /** Picks a free port of the distribution box (the system's choice). */
    private static void changePort(ListView route) {
        row(route, 1).findViewById(R.id.llPort).performClick();
        // The first dialog offers two choices, and item 1 takes the system's pick; the second
        // dialog offers a single free port.
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 2)).clickOnItem(1);
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 1)).clickOnItem(0);
        // Both rows change together, so the wait checks 0106 on the cross-connect row and 06 on
        // the distribution box row.
        Screens.waitUntil(() -> "0106".equals(text(row(route, 0), R.id.tvDevicePort)) && "06".equals(text(row(route, 1), R.id.tvDevicePort)));
    }

    /** The scanner the screen started reads the code in the picture the user takes. */
    private static void scan(Activity screen, String code) throws Exception {
        ShadowActivity.IntentForResult started = startedForResult(screen, CaptureActivity.class);
        Activity capture = Screens.open(started.intent);
        // Pictures.qrCodes gives a picture file holding the code. The scanner's own picker is then
        // answered with that file's Uri and RESULT_OK, as if the user had chosen it.
        File picture = Pictures.qrCodes(code);
        Intent picker = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waiting for the scanner to finish makes its result final before it is passed back to the
        // screen.
        Screens.waitUntil(capture::isFinishing);
        shadowOf(screen).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** What the screen started last for a result, of this class. */
    private static ShadowActivity.IntentForResult startedForResult(Activity screen, Class<?> of) {
        // A one-slot array holds the match, since the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Screens.waitUntil(() -> {
            // getNextStartedActivityForResult removes each entry it returns, so intents for other
            // classes are dropped while searching. The search repeats inside waitUntil until an
            // intent for the class appears.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent() != null && of.getName().equals(started.intent.getComponent().getClassName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void search(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
    }

    private JsonObject port(String device, int index) {
        // index is a position in the device's ports array, not a port number.
        return oss.find("line_devices", "code", device).getAsJsonArray("ports").get(index).getAsJsonObject();
    }
}
