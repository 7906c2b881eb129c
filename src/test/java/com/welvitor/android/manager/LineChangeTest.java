/*
 * Drives the ChangeOBD and ChangeAccessKind screens under Robolectric as a work order opens them,
 * by tapping rows, typing codes and answering dialogs, and then reads the OssServer's JSON tables
 * to check what each submit stored. Every test first runs signIn, which resets the server, stores
 * an account and waits for InitActivity to reach HomePage, so the assertions see only the data the
 * test itself produced. The static helpers fromWorkOrder, row, newCode and giveReason are shared
 * with LineGridTest. The private lookups nodes and port read line_routes and line_devices records
 * by key.
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.accesskind.ChangeAccessKind;
import com.welvitor.android.manager.changeOBD.ChangeOBD;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.fttbchangefiber.FTTBChangeOBD;
import com.welvitor.android.manager.ui.HomePage;
import com.welvitor.android.manager.ui.InitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.awaitDialog;
import static com.welvitor.android.manager.LegacyGrid.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy line changes against the legacy server stand-in, from a work order (ChangeOBD,
 * ChangeAccessKind).
 */
@RunWith(RobolectricTestRunner.class)
public class LineChangeTest {

    /**
     * Tests edit this server's JSON directly, for example by reordering nodes or taking a port, so
     * signIn calls reset on it before each test.
     */
    private final OssServer oss = StandIns.legacy();

    @Before
    public void signedIn() {
        signIn(oss);
    }

    /** Signs in (the stored account, as a second start does) and gives the home grid. */
    static Activity signIn(OssServer oss) {
        oss.reset();
        // commit writes synchronously, unlike apply, so the account is stored before InitActivity
        // starts and looks for it; that makes the start take the stored-account path.
        RuntimeEnvironment.getApplication().getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit()
                .putString("account", "zhangsan").putString("password", "Zs123456").commit();
        // awaitNext yields the activity InitActivity moves on to; the assertion below fails the
        // setup when sign-in does not land on HomePage.
        Activity home = Screens.awaitNext(Screens.open(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class)));
        assertTrue(home instanceof HomePage);
        // a fresh process: the screens that keep the signed-in DataSource in a static field get this one
        for (Class<?> screen : new Class<?>[]{ChangeOBD.class, FTTBChangeOBD.class}) {
            // The field is set by reflection, so renaming mDataSource in either screen breaks
            // every test at setup.
            ReflectionHelpers.setStaticField(screen, "mDataSource", DataSource.getInstance());
        }
        return home;
    }

    /**
     * From a work order: the splitter is changed for one on the same PON port (after one on
     * another) and a free port of it; another node's port list, opened and closed, changes nothing.
     */
    @Test
    public void splitterAndPortAreChanged() {
        Activity screen = fromWorkOrder(ChangeOBD.class, "0771-5550001");
        ListView route = screen.findViewById(R.id.lvRoute);
        // The route loads asynchronously. Its two rows are the splitter at position 0, as the
        // server assertions below show, and the following node at position 1.
        Screens.waitUntil(() -> route.getCount() == 2);
        // A splitter on another PON port comes first: the port field shows the no-port-needed
        // notice, and no port dialog is awaited.
        newCode(row(route, 0).findViewById(R.id.llLeft), "OBD-QX-003");
        Screens.waitUntil(() -> "PON口改变不需选择端口".equals(text(row(route, 0), R.id.tvDevicePort)));
        // A splitter on the same PON port opens a dialog of its two free ports; picking item 1
        // gives port 03, as the row then shows.
        newCode(row(route, 0).findViewById(R.id.llLeft), "OBD-QX-002");
        AlertDialog ports = awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 2);
        shadowOf(ports).clickOnItem(1);
        assertEquals("03", text(row(route, 0), R.id.tvDevicePort));
        // Opening the second node's port list and dismissing it must leave that node as it was.
        row(route, 1).findViewById(R.id.llPort).performClick();
        awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 1).dismiss();
        screen.findViewById(R.id.btnSubmit).performClick();
        // This picks reason 0 of the six offered, in the dialog that the submit check opens.
        giveReason(0);
        awaitDialog(d -> "更改操作已提交，请等待提示施工".equals(String.valueOf(shadowOf(d).getMessage())));

        // The server's first node is now OBD-QX-002 on port 03, and port index 2 of the old
        // splitter OBD-QX-001 has an empty user.
        JsonObject splitter = nodes("0771-5550001").get(0).getAsJsonObject();
        assertEquals("OBD-QX-002", splitter.get("code").getAsString());
        assertEquals("03", splitter.get("port").getAsString());
        assertEquals("分光器", splitter.get("type").getAsString());
        assertEquals("", port("OBD-QX-001", 2).get("user").getAsString());
    }

    /** A splitter that is not the route's first node is checked under the code typed for it. */
    @Test
    public void splitterAfterAnotherNodeIsChecked() {
        com.google.gson.JsonArray nodes = nodes("0771-5550001");
        // Moving the first node to the end puts the splitter at position 1, so the device lookup
        // must use the tapped row, not row 0.
        nodes.add(nodes.remove(0));
        Activity screen = fromWorkOrder(ChangeOBD.class, "0771-5550001");
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        newCode(row(route, 1).findViewById(R.id.llLeft), "OBD-QX-002");
        // The two-port dialog only appears if OBD-QX-002 was recognised as a same-PON splitter at
        // position 1.
        awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 2);
    }

    /** A splitter on another PON port needs no port; the server gives it its first free one. */
    @Test
    public void splitterOnAnotherPonIsChanged() {
        Activity screen = fromWorkOrder(ChangeOBD.class, "0771-5550002");
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        newCode(row(route, 0).findViewById(R.id.llLeft), "OBD-QX-003");
        Screens.waitUntil(() -> "PON口改变不需选择端口".equals(text(row(route, 0), R.id.tvDevicePort)));
        screen.findViewById(R.id.btnSubmit).performClick();
        giveReason(3);
        awaitDialog(d -> "更改操作已提交，请等待提示施工".equals(String.valueOf(shadowOf(d).getMessage())));

        JsonObject splitter = nodes("0771-5550002").get(0).getAsJsonObject();
        assertEquals("OBD-QX-003", splitter.get("code").getAsString());
        // No port was picked on screen. The server assigned port 01, and port index 0 of
        // OBD-QX-003 now names this access number as its user.
        assertEquals("01", splitter.get("port").getAsString());
        assertEquals("0771-5550002", port("OBD-QX-003", 0).get("user").getAsString());
    }

    /**
     * A device that does not exist is refused, again on the next screen; a port taken meanwhile
     * is refused at the check.
     */
    @Test
    public void unknownDeviceAndTakenPortAreRefused() {
        Activity screen = fromWorkOrder(ChangeOBD.class, "0771-5550001");
        ListView route = screen.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getCount() == 2);
        newCode(row(route, 1).findViewById(R.id.llLeft), "GF-NONE-404");
        // The server answers the unknown code with 2003 in the dialog title; after confirming it,
        // the row keeps its old code.
        AlertDialog refused = awaitDialog(d -> "编码:2003".equals(String.valueOf(shadowOf(d).getTitle())));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("GF-QX-001", text(row(route, 1), R.id.tvDeviceCode));

        row(route, 1).findViewById(R.id.llPort).performClick();
        // Only one free port is offered, and picking it shows 06.
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 1)).clickOnItem(0);
        assertEquals("06", text(row(route, 1), R.id.tvDevicePort));
        // Writing a user into port index 1 of GF-QX-001 in the server data takes that port between
        // pick and submit. The check then refuses with 3002, and the stored node keeps port 05.
        port("GF-QX-001", 1).addProperty("user", "0771-5550099");
        screen.findViewById(R.id.btnSubmit).performClick();
        awaitDialog(d -> "编码:3002".equals(String.valueOf(shadowOf(d).getTitle())));
        assertEquals("05", nodes("0771-5550001").get(1).getAsJsonObject().get("port").getAsString());

        // A fresh screen for the same order must refuse the unknown code again, independent of the
        // first screen's state.
        ListView again = fromWorkOrder(ChangeOBD.class, "0771-5550001").findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> again.getCount() == 2);
        newCode(row(again, 1).findViewById(R.id.llLeft), "GF-NONE-404");
        awaitDialog(d -> "编码:2003".equals(String.valueOf(shadowOf(d).getTitle())));
    }

    /** From a work order: broadband (iTV goes with it) moves to FTTH on a splitter's free ports. */
    @Test
    public void accessModeIsChanged() {
        Activity screen = fromWorkOrder(ChangeAccessKind.class, "0771-5550005");
        ViewGroup orders = screen.findViewById(R.id.mScrollView);
        // The orders are drawn as one group holding three rows; waiting on both counts makes sure
        // the rows exist before they are tapped.
        Screens.waitUntil(() -> orders.getChildCount() == 1 && ((ViewGroup) orders.getChildAt(0)).getChildCount() == 3);
        ViewGroup rows = (ViewGroup) orders.getChildAt(0);
        // Selecting row 1, the broadband order, also checks row 2, the iTV that goes with it.
        rows.getChildAt(1).findViewById(R.id.select).performClick();
        assertTrue(((android.widget.CheckBox) rows.getChildAt(2).findViewById(R.id.select)).isChecked());
        screen.findViewById(R.id.btnSendChange).performClick();
        // Item 1 of the access-mode list is the one the detail dialog then reports as FTTH.
        shadowOf(awaitDialog(d -> "选择接入方式".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(1);
        AlertDialog device = awaitDialog(d -> "请务必输入终端设备编码".equals(String.valueOf(shadowOf(d).getTitle())));
        ((EditText) device.findViewById(R.id.inputObd)).setText("OBD-QX-002");
        device.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's device lookup comes back as a dialog whose message starts with the device
        // type; confirming it leads to the detail dialog.
        AlertDialog found = awaitDialog(d -> String.valueOf(shadowOf(d).getMessage()).startsWith("类型:分光器"));
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog detail = awaitDialog(d -> "详细信息".equals(String.valueOf(shadowOf(d).getTitle())));
        assertEquals("新接入方式:FTTH接入", text(detail.findViewById(R.id.accesskindLayout), R.id.txtNewInputType));
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(d -> "修改接入方式申请已提交，请等待施工提示".equals(String.valueOf(shadowOf(d).getMessage())));

        // In customer index 1 of line_customers, orders 1 and 2 moved to FTTH, order 0 kept its
        // mode, and port index 1 of OBD-QX-002 is held by the broadband account.
        JsonObject customer = oss.data("line_customers").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("FTTH接入", order(customer, 1).get("access_mode").getAsString());
        assertEquals("FTTH接入", order(customer, 2).get("access_mode").getAsString());
        assertEquals("普通接入", order(customer, 0).get("access_mode").getAsString());
        assertEquals("KD5550005", port("OBD-QX-002", 1).get("user").getAsString());
    }

    /**
     * Only plain, XDSL or EPON orders may change; a device without enough free ports for every
     * picked number is refused.
     */
    @Test
    public void accessModeChangesAreRefused() {
        Activity screen = fromWorkOrder(ChangeAccessKind.class, "0771-5550006");
        ViewGroup orders = screen.findViewById(R.id.mScrollView);
        Screens.waitUntil(() -> orders.getChildCount() == 1 && ((ViewGroup) orders.getChildAt(0)).getChildCount() == 2);
        // Selecting both orders of this number includes one whose mode may not change, so sending
        // stops with a message naming the allowed modes.
        screen.findViewById(R.id.selectAll).performClick();
        screen.findViewById(R.id.btnSendChange).performClick();
        awaitDialog(d -> "只能对\"普通接入/XDSL接入/FTTB接入\" 进行修改".equals(String.valueOf(shadowOf(d).getMessage())));

        ((EditText) screen.findViewById(R.id.edtAccessNum)).setText("0771-5550005");
        // Searching another number reuses the screen; waiting for three rows confirms the list was
        // rebuilt for it.
        screen.findViewById(R.id.btnSearch).performClick();
        Screens.waitUntil(() -> ((ViewGroup) orders.getChildAt(0)).getChildCount() == 3);
        // Here all three numbers ask for ports on OBD-QX-002, more than it has free, while
        // accessModeIsChanged fits two. The server therefore refuses with 3002 and names the
        // device.
        screen.findViewById(R.id.selectAll).performClick();
        screen.findViewById(R.id.btnSendChange).performClick();
        shadowOf(awaitDialog(d -> "选择接入方式".equals(String.valueOf(shadowOf(d).getTitle())))).clickOnItem(1);
        AlertDialog device = awaitDialog(d -> "请务必输入终端设备编码".equals(String.valueOf(shadowOf(d).getTitle())));
        ((EditText) device.findViewById(R.id.inputObd)).setText("OBD-QX-002");
        device.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(d -> String.valueOf(shadowOf(d).getMessage()).startsWith("类型:分光器"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog refused = awaitDialog(d -> "编码:3002".equals(String.valueOf(shadowOf(d).getTitle())));
        assertEquals("设备OBD-QX-002的空闲端口不足", String.valueOf(shadowOf(refused).getMessage()));
    }

    /** The screen a work order (InstallDetail) opens for its access number. */
    static Activity fromWorkOrder(Class<? extends Activity> screen, String dealCode) {
        // The access number travels in the "dealcode" extra, which is the key these screens are
        // opened with.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("dealcode", dealCode));
    }

    /** The row of a list as it is drawn. */
    static View row(ListView list, int position) {
        // The condition is already true, so the call only does what Screens.waitUntil does before
        // its first check.
        Screens.waitUntil(() -> true);
        // getChildAt counts drawn rows, so the first visible position is subtracted: position 3
        // with first visible 2 is child 1. A row that is not drawn comes back null and is built
        // fresh from the adapter instead.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    /** Taps a device and types its new code. */
    static void newCode(View device, String code) {
        device.performClick();
        // The dialog is matched by its message; the new code is typed and OK pressed, and callers
        // then await whatever dialog that code leads to.
        AlertDialog dialog = awaitDialog(d -> "请输入新的编码".equals(String.valueOf(shadowOf(d).getMessage())));
        ((EditText) dialog.findViewById(R.id.tvChangeOBGGLNewCode)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the reason of the change in the dialog the check opens, and confirms. */
    static void giveReason(int which) {
        // The reason dialog is found through ShadowDialog by its reason_txt view rather than
        // through awaitDialog.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reason_txt) != null);
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.reason_txt).performClick();
        // Tapping the reason field opens a list of six reasons; which indexes into it, so it must
        // be 0 to 5.
        shadowOf(awaitDialog(d -> d.getListView() != null && d.getListView().getCount() == 6)).clickOnItem(which);
        reason.findViewById(R.id.reason_ok).performClick();
    }

    private com.google.gson.JsonArray nodes(String accessNum) {
        // The tests change the returned array to change what the screen loads, which relies on
        // find returning the stored record itself.
        return oss.find("line_routes", "access_num", accessNum).getAsJsonArray("nodes");
    }

    private JsonObject port(String device, int index) {
        // index is a position in the device's ports array, not a port number.
        return oss.find("line_devices", "code", device).getAsJsonArray("ports").get(index).getAsJsonObject();
    }

    private static JsonObject order(JsonObject customer, int index) {
        JsonElement order = customer.getAsJsonArray("orders").get(index);
        return order.getAsJsonObject();
    }
}
