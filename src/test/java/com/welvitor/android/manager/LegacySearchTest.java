/*
 * Exercises each legacy search screen reached from the signed-in home grid, against the OssServer
 * whose data is reset before every test. Helpers chain the navigation: openCell picks a home cell,
 * button or pick opens a screen from a menu, search or searchPorts fills in a code and presses
 * search, and tab reads an ActivityGroup's current activity. Replies arrive asynchronously, so
 * each test waits with Screens.waitUntil on an adapter count or a text before it asserts. List
 * rows are read by having the adapter build them through row(), not from laid-out children.
 * Screens that hold a static data source are passed to home().
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.accesstype.AccessTypeActivity;
import com.welvitor.android.manager.firstandendcheck.FirstAndEndCheck;
import com.welvitor.android.manager.osslinkroutescan.OssLinkRouteScan;
import com.welvitor.android.manager.searchFiber.SearchFiber;
import com.welvitor.android.manager.ui.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.row;
import static com.welvitor.android.manager.LegacyGrid.text;
import static com.welvitor.android.manager.LegacyGrid.awaitDialog;
import static com.welvitor.android.manager.LegacyGrid.home;
import static com.welvitor.android.manager.LegacyGrid.openCell;
import static com.welvitor.android.manager.LegacyGrid.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy searches from the home grid, signed in, against the legacy server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySearchTest {

    /**
     * Each test instance has its own server; the reset in shippedData restores the data that every
     * count below assumes.
     */
    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /** The access types of a number's products. */
    @Test
    public void accessTypeOfANumber() {
        // AccessTypeActivity is opened directly by intent rather than from a grid cell. home()
        // still signs in and sets the activity's static mDataSource.
        Activity home = home(AccessTypeActivity.class);
        Activity access = Screens.open(new Intent(home, AccessTypeActivity.class));
        type(access, R.id.edtAccessNum, "07715512345");
        access.findViewById(R.id.accesstype_search_btn).performClick();
        ListView list = access.findViewById(R.id.lvAccType);
        // This number has three products; row 1 is the one checked.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("宽带", text(row(list, 1), R.id.prod_spec));
        assertEquals("接入方式:FTTH", text(row(list, 1), R.id.access_type));
    }

    /**
     * A cross-connect box by its code: its terminals counted by status, its panels, a
     * panel's terminals, a terminal's details, and from there its optical path.
     */
    @Test
    public void crossConnectBoxToTerminalAndPath() {
        // The box code is searched from the resource menu; the count list appears in the group's
        // current tab.
        Activity box = search(button(openCell(home(), "资源查询"), R.id.btnOptical_conn), "NN-QX-GJ-001");
        ListView counts = tab(box).findViewById(R.id.opticalConnList);
        // Six count rows come back; row 2 holds the free-port count of 4.
        Screens.waitUntil(() -> counts.getAdapter().getCount() == 6);
        assertEquals("空闲端口数  : 4", text(row(counts, 2), R.id.title));

        // The external button on the first count row opens the box's detail group.
        row(counts, 0).findViewById(R.id.external).performClick();
        Activity detail = Screens.next(tab(box));
        ListView panels = tab(detail).findViewById(R.id.gjPanelListView);
        Screens.waitUntil(() -> panels.getAdapter().getCount() == 2);
        // Each panel row shows its row-column text, 2-3 for the first panel.
        assertEquals("2-3", text(row(panels, 0), R.id.gjrowcolumnno));
        panels.performItemClick(null, 0, 0);
        // awaitNext, because the panel screen starts only after the panel's terminals arrive.
        Activity panel = Screens.awaitNext(tab(detail));
        assertEquals("面板号：1", panel.getTitle().toString());
        Gallery terminals = panel.findViewById(R.id.gallery);
        assertEquals(6, terminals.getAdapter().getCount());
        // The terminal at gallery position 1; row 3 of its detail fields holds its optical path
        // code.
        terminals.performItemClick(null, 1, 1);
        Activity terminal = Screens.next(panel);
        ListView fields = terminal.findViewById(R.id.gjNodeSearchLink);
        assertEquals("光路编码  : GL-QX-0001", text(row(fields, 3), R.id.title));

        // Clicking that field row opens the optical path search, which runs on the code and fills
        // six basic rows.
        fields.performItemClick(null, 3, 3);
        Activity path = Screens.next(terminal);
        ListView basic = tab(path).findViewById(R.id.lstBasic);
        Screens.waitUntil(() -> basic.getAdapter().getCount() == 6);
        assertEquals("张丽", text(row(basic, 2), R.id.tvValue));
    }

    /** All terminals of a cross-connect box; a terminal's details in a dialog. */
    @Test
    public void crossConnectBoxTerminalList() {
        Activity box = search(button(openCell(home(), "资源查询"), R.id.btnOptical_conn), "NN-QX-GJ-001");
        ListView counts = tab(box).findViewById(R.id.opticalConnList);
        Screens.waitUntil(() -> counts.getAdapter().getCount() == 6);
        row(counts, 0).findViewById(R.id.external).performClick();
        Activity detail = Screens.next(tab(box));
        ((RadioButton) detail.findViewById(R.id.gjrsmBtn2)).setChecked(true);
        // Checking the second radio button switches the detail group to the list of all ten
        // terminals.
        ListView all = tab(detail).findViewById(R.id.gjNodesListView);
        Screens.waitUntil(() -> all.getAdapter().getCount() == 10);
        // Position 6 is a terminal on panel 2; its details appear as one dialog message, with the
        // fields joined by newlines.
        all.performItemClick(null, 6, 6);
        assertEquals("面  板 号：2\n行  列 号：1-1\n状      态：占用端口\n光路编码：GL-QX-0002\n跳接编码：J2-0101\n跳接设备：NN-QX-ONU-0012",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A splitter by its scanned code: its ports counted, then each port. */
    @Test
    public void splitterByScannedCode() {
        Activity obd = button(openCell(home(), "资源查询"), R.id.btnOptical_obd);
        // The scan button starts the scanner. The test answers with a RESULT_BARCODE result
        // instead of running it, and that code is then searched.
        obd.findViewById(R.id.rsmBtnCheckBandcap).performClick();
        Intent scanner = shadowOf(obd).getNextStartedActivity();
        shadowOf(obd).receiveResult(scanner, CaptureActivity.RESULT_BARCODE, new Intent().putExtra("barcode", "NN-QX-POS-0101"));
        obd.findViewById(R.id.rsmBtnSearch).performClick();
        ListView counts = tab(obd).findViewById(R.id.opticalConnList);
        Screens.waitUntil(() -> counts.getAdapter().getCount() == 6);
        // Row 3 of the six count rows holds the occupied-port count.
        assertEquals("占用端口数  : 2", text(row(counts, 3), R.id.title));

        row(counts, 0).findViewById(R.id.external).performClick();
        Activity ports = Screens.awaitNext(tab(obd));
        Gallery gallery = ports.findViewById(R.id.gallery);
        // The splitter has eight ports; the one at position 4 leads to optical path GL-QX-0003.
        assertEquals(8, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 4, 4);
        ListView fields = Screens.next(ports).findViewById(R.id.gjNodeSearchLink);
        assertEquals("光路编码  : GL-QX-0003", text(row(fields, 3), R.id.title));
    }

    /** An optical path's basic information, then its route; a splitter on it opens its search. */
    @Test
    public void opticalPathInfoAndRoute() {
        Activity path = search(button(openCell(home(), "资源查询"), R.id.btnOptical), "GL-QX-0003");
        ListView basic = tab(path).findViewById(R.id.lstBasic);
        Screens.waitUntil(() -> basic.getAdapter().getCount() == 6);
        // Row 5 of the basic rows is the route, with device names joined by arrows.
        assertEquals("青秀局ODF01→民族大道光交箱001→民族大道1号分光器→李娜家E8-C", text(row(basic, 5), R.id.tvValue));

        ((RadioButton) path.findViewById(R.id.rsmBtn2)).setChecked(true);
        // The second radio button shows the route tab, with four rows here.
        ListView route = tab(path).findViewById(R.id.lstRoute);
        Screens.waitUntil(() -> route.getAdapter().getCount() == 4);
        assertEquals("05", text(row(route, 2), R.id.textOdu));
        // Clicking route row 2, a splitter, opens a splitter search with its code already filled
        // in.
        route.performItemClick(null, 2, 2);
        Activity splitter = Screens.next(tab(path));
        assertEquals("NN-QX-POS-0101", ((EditText) splitter.findViewById(R.id.rsmCode)).getText().toString());
    }

    /** The other tabs open only after a search that found something. */
    @Test
    public void tabsWaitForAFoundCode() {
        Activity path = button(openCell(home(), "资源查询"), R.id.btnOptical);
        ((RadioButton) path.findViewById(R.id.rsmBtn2)).setChecked(true);
        // Before any search, switching tabs is refused with this toast.
        assertEquals("请输入编码并点击查询", ShadowToast.getTextOfLatestToast());
        search(path, "GL-QX-9999");
        // An unknown code gives an error dialog; switching tabs afterwards gives a different
        // toast.
        awaitDialog("查询不到该设备");
        ((RadioButton) path.findViewById(R.id.rsmBtn2)).setChecked(true);
        assertEquals("未查询到资源信息", ShadowToast.getTextOfLatestToast());
        // The refused switch leaves the first tab checked.
        assertTrue(((RadioButton) path.findViewById(R.id.rsmBtn1)).isChecked());
    }

    /** The device code of an SN, from the resource menu. */
    @Test
    public void deviceOfAnSn() {
        Activity sn = button(openCell(home(), "资源查询"), R.id.snButt);
        type(sn, R.id.edit, "E8-C12-5523456");
        sn.findViewById(R.id.but_Query).performClick();
        TextView device = sn.findViewById(R.id.tv_sheBei_BianMa);
        // The device code is filled in after the reply, so the test waits for the text itself.
        Screens.waitUntil(() -> device.getText().toString().equals("NN-QX-E8C-5523456"));
    }

    /** The nodes of an optical path, from the resource grid. */
    @Test
    public void opticalPathByCode() {
        // Cell 0 of the resource grid opens SearchFiber, whose static data source home() sets.
        Activity fiber = pick(openCell(home(SearchFiber.class), "资源九宫格"), 0);
        type(fiber, R.id.edtAccessNum, "GL-QX-0001");
        fiber.findViewById(R.id.btnSearchAccessNum).performClick();
        ListView route = fiber.findViewById(R.id.lvRoute);
        Screens.waitUntil(() -> route.getAdapter().getCount() == 4);
        // Route row 2 is the splitter and port 03 on the path.
        assertEquals("NN-QX-POS-0101", text(row(route, 2), R.id.tvDeviceCode));
        assertEquals("03", text(row(route, 2), R.id.tvDevicePort));
    }

    /** The device of an access number, from the device information menu. */
    @Test
    public void deviceOfAnAccessNumber() {
        Activity sn = button(openCell(home(), "设备信息查询"), R.id.snButt_OSS);
        type(sn, R.id.edtAccessNum, "07715567890");
        sn.findViewById(R.id.sn_search_btn).performClick();
        TextView device = sn.findViewById(R.id.sn_number);
        // The access number's device code appears once the reply arrives.
        Screens.waitUntil(() -> device.getText().toString().equals("NN-QX-ONU-0012"));
    }

    /** The link of an access number, node by node, then its customer. */
    @Test
    public void linkAndCustomerOfAnAccessNumber() {
        // home() is given OssLinkRouteScan so that this group has the test's data source.
        Activity link = button(openCell(home(OssLinkRouteScan.class), "设备信息查询"), R.id.ossLinkRouteButt);
        type(link, R.id.server_num, "07715512345");
        link.findViewById(R.id.linkBtnSearch).performClick();
        ListView nodes = tab(link).findViewById(R.id.linklist);
        // The adapter stays null until the reply arrives, so it is checked before its count.
        Screens.waitUntil(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 4);
        assertEquals("NN-QX-GJ-001", text(row(nodes, 1), R.id.linkDeviceCode));
        assertEquals("光交", text(row(nodes, 1), R.id.drag_handle));

        ((RadioButton) link.findViewById(R.id.customerinfo)).setChecked(true);
        // Once the customer radio button is checked, the group's current activity is the customer
        // screen.
        Activity customer = tab(link);
        TextView name = customer.findViewById(R.id.customername);
        Screens.waitUntil(() -> name.getText().toString().equals("客户名称：张丽"));
        assertEquals("客户地址：南宁市青秀区民族大道100号金湖小区3栋2单元501",
                ((TextView) customer.findViewById(R.id.customeraddress)).getText().toString());
    }

    /** The process steps under way of an access number's products. */
    @Test
    public void processStepsOfAnAccessNumber() {
        Activity steps = button(openCell(home(), "设备信息查询"), R.id.osstacheqryButt);
        type(steps, R.id.server_num_tache, "07715512345");
        steps.findViewById(R.id.tacheBtnSearch).performClick();
        ListView list = steps.findViewById(R.id.tachelist);
        // One product of the number is still in progress; its steps are joined by semicolons.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("接入号码：ad07715512345\n产品规格：宽带\n流程环节：外线施工;装机回单", text(row(list, 0), R.id.tacheinfo));
    }

    /** The first device scanned, the end device typed: both are on one optical path. */
    @Test
    public void firstAndEndDevicesShareAnOpticalPath() {
        // Cell 3 of the resource grid opens FirstAndEndCheck.
        Activity check = pick(openCell(home(FirstAndEndCheck.class), "资源九宫格"), 3);
        check.findViewById(R.id.firstBtnCheckBandcap).performClick();
        Intent scanner = shadowOf(check).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner's barcode result sets the first device; its type fills in after the lookup.
        shadowOf(check).receiveResult(scanner, CaptureActivity.RESULT_BARCODE, new Intent().putExtra("barcode", "NN-QX-ODF-01"));
        TextView firstType = check.findViewById(R.id.firstDeviceInfoType);
        Screens.waitUntil(() -> firstType.getText().toString().equals("ODF"));

        type(check, R.id.edtEndAccessNum, "E8-C12-5512345");
        check.findViewById(R.id.btnEndSearchAccessNum).performClick();
        TextView endCode = check.findViewById(R.id.endDeviceInfoNum);
        Screens.waitUntil(() -> endCode.getText().toString().equals("NN-QX-E8C-5512345"));
        // The check runs only after both device lookups have shown their codes.
        check.findViewById(R.id.fiberCheckBtn).performClick();
        TextView result = check.findViewById(R.id.fiberCheckInfo);
        Screens.waitUntil(() -> result.getText().toString()
                .equals("验证通过：NN-QX-ODF-01与NN-QX-E8C-5512345同在光路GL-QX-0001（民族大道-金湖小区3栋）上"));
    }

    /** After a pass, a check whose end code finds no device does not leave the pass shown. */
    @Test
    public void failedCheckClearsAnEarlierPass() {
        Activity check = pick(openCell(home(FirstAndEndCheck.class), "资源九宫格"), 3);
        // Here the first code is typed rather than scanned. The wait needs both the pass and the
        // first device's type before the second check.
        type(check, R.id.edtFirstAccessNum, "NN-QX-ODF-01");
        type(check, R.id.edtEndAccessNum, "E8-C12-5512345");
        check.findViewById(R.id.btnEndSearchAccessNum).performClick();
        check.findViewById(R.id.fiberCheckBtn).performClick();
        TextView result = check.findViewById(R.id.fiberCheckInfo);
        TextView firstType = check.findViewById(R.id.firstDeviceInfoType);
        Screens.waitUntil(() -> result.getText().toString().startsWith("验证通过") && firstType.getText().toString().equals("ODF"));

        // An empty first code and an end code that finds no device.
        type(check, R.id.edtFirstAccessNum, "");
        type(check, R.id.edtEndAccessNum, "NN-NONE-404");
        check.findViewById(R.id.fiberCheckBtn).performClick();
        // Waits until exactly two shown dialogs carry the 2003 error title. Only then is the
        // result text read, which must no longer show the earlier pass.
        Screens.waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> "编码:2003".equals(String.valueOf(shadowOf(d).getTitle()))).count() == 2);
        assertEquals("", result.getText().toString());
    }

    /** A splitter's ports; an occupied port's optical path and its customers. */
    @Test
    public void splitterPortToCustomers() {
        Activity splitter = pick(openCell(home(), "资源九宫格"), 4);
        GridView ports = searchPorts(splitter, "NN-QX-POS-0101", 8);
        // Port 2 is occupied, so it opens a detail screen after a reply.
        port(ports, 2).performClick();
        Activity detail = Screens.awaitNext(splitter);
        assertEquals("GL-QX-0001", ((TextView) detail.findViewById(R.id.opticalNum)).getText().toString());
        assertEquals(4, ((ListView) detail.findViewById(R.id.opticalList)).getAdapter().getCount());

        detail.findViewById(R.id.tab2).performClick();
        // The customer tab fills its list through the main looper, so the looper is idled before
        // the adapter is read.
        ShadowLooper.idleMainLooper();
        ListView customers = detail.findViewById(R.id.customerInfoList);
        assertEquals(1, customers.getAdapter().getCount());
        // The first customer row lists three product items.
        assertEquals(3, ((ViewGroup) row(customers, 0).findViewById(R.id.product_item)).getChildCount());
    }

    /** A free port and a broken one have no path to look up. */
    @Test
    public void splitterPortsWithoutPath() {
        Activity splitter = pick(openCell(home(), "资源九宫格"), 4);
        GridView ports = searchPorts(splitter, "NN-QX-POS-0101", 8);
        // Port 0 is not occupied and port 5 is broken. Each gives only a toast, and no activity is
        // started.
        port(ports, 0).performClick();
        assertEquals("端子状态不是占用，查不到相关信息", ShadowToast.getTextOfLatestToast());
        port(ports, 5).performClick();
        assertEquals("该端子是坏端子，不可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splitter).peekNextStartedActivity());
    }

    /** An ONU's ports; an occupied port's link and its customers. */
    @Test
    public void onuPortToLinkAndCustomers() {
        Activity onu = pick(openCell(home(), "资源九宫格"), 5);
        // The ONU has four ports. The search also fills in the PON port name it hangs on.
        GridView ports = searchPorts(onu, "NN-QX-ONU-0012", 4);
        assertEquals("青秀OLT01-PON1/0/3", ((TextView) onu.findViewById(R.id.onuIesName)).getText().toString());
        port(ports, 2).performClick();
        Activity detail = Screens.awaitNext(onu);
        ListView link = detail.findViewById(R.id.opticalList);
        // The occupied port's link has three devices, ending at this ONU.
        assertEquals(3, link.getAdapter().getCount());
        assertEquals("NN-QX-ONU-0012", text(row(link, 2), R.id.device_code));

        detail.findViewById(R.id.tab2).performClick();
        ShadowLooper.idleMainLooper();
        ListView customers = detail.findViewById(R.id.customerInfoList);
        assertEquals("王强", text(row(customers, 0), R.id.custoName));
    }

    /** The broadband capability of an access number. */
    @Test
    public void broadbandCapability() {
        Activity capability = openCell(home(), "宽带能力查询");
        type(capability, R.id.cbcaAccessNum, "ad07715512345");
        capability.findViewById(R.id.btnSearch_cbca).performClick();
        ListView list = capability.findViewById(R.id.cbcaList);
        // Waits for a non-null adapter, then expects nine info rows. Row 8 is the speed with a
        // reference-only note.
        Screens.waitUntil(() -> list.getAdapter() != null);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("07715512345", text(row(list, 1), R.id.listInfodetail));
        assertEquals("1000M\n（本数据仅供参考）", text(row(list, 8), R.id.listInfodetail));
    }

    /** The bandwidth of a phone number's voice device. */
    @Test
    public void voiceDeviceBandwidth() {
        Activity ydt = button(openCell(home(), "设备信息查询"), R.id.YDTButt_OSS);
        type(ydt, R.id.edtAccessNum, "07715512345");
        ydt.findViewById(R.id.ydt_search_btn).performClick();
        TextView message = ydt.findViewById(R.id.ydt_oss);
        // The whole answer is a single text: the number, the voice device and the upstream and
        // downstream bandwidth.
        Screens.waitUntil(() -> message.getText().toString()
                .equals("接入号码：07715512345\n语音设备：NN-QX-E8C-5512345（张丽家E8-C）\n带宽：上行64K/下行64K"));
    }

    /** Codes that find nothing: a splitter (the server's refusal) and an access number (a toast). */
    @Test
    public void codesThatFindNothing() {
        Activity splitter = pick(openCell(home(), "资源九宫格"), 4);
        type(splitter, R.id.edtPhoneNum, "NN-QX-POS-9999");
        splitter.findViewById(R.id.btnSearchPhoneNum).performClick();
        // The splitter refusal comes as a dialog whose title carries error code 2003.
        assertEquals("编码:2003", String.valueOf(shadowOf(awaitDialog("查询不到该设备")).getTitle()));

        Activity sn = button(openCell(home(), "设备信息查询"), R.id.snButt_OSS);
        type(sn, R.id.edtAccessNum, "07719999999");
        sn.findViewById(R.id.sn_search_btn).performClick();
        // An access number that finds nothing gives only a toast, so the test waits for that
        // toast's text.
        Screens.waitUntil(() -> "未找到相应的设备编码".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Empty fields are refused before anything is sent. */
    @Test
    public void emptyFieldsAreRefused() {
        Activity splitter = pick(openCell(home(), "资源九宫格"), 4);
        splitter.findViewById(R.id.btnSearchPhoneNum).performClick();
        // The empty splitter code is refused with an error on the field itself, not with a toast.
        assertEquals("分光器编码不能为空", ((EditText) splitter.findViewById(R.id.edtPhoneNum)).getError().toString());

        // Cell 1 opens OssLinkRouteScan; an empty access number is refused with a toast.
        Activity link = pick(openCell(home(OssLinkRouteScan.class), "资源九宫格"), 1);
        link.findViewById(R.id.linkBtnSearch).performClick();
        assertEquals("接入号码不能为空", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // After idling, the link list's adapter is still null, so no reply was handled.
        assertNull(((ListView) tab(link).findViewById(R.id.linklist)).getAdapter());
    }

    /** Types the code into a resource search and presses search. */
    private static Activity search(Activity main, String code) {
        // Returns the same screen, since the results show inside it or in its tabs.
        type(main, R.id.rsmCode, code);
        main.findViewById(R.id.rsmBtnSearch).performClick();
        return main;
    }

    /** Presses a menu button and opens the screen it starts. */
    private static Activity button(Activity menu, int id) {
        menu.findViewById(id).performClick();
        // Screens.next takes the activity the click started.
        return Screens.next(menu);
    }

    /** Searches the ports of a splitter or ONU by its code. */
    private static GridView searchPorts(Activity screen, String code, int count) {
        // count is the expected number of ports. The adapter stays null until the reply, so both
        // are checked.
        type(screen, R.id.edtPhoneNum, code);
        screen.findViewById(R.id.btnSearchPhoneNum).performClick();
        GridView ports = screen.findViewById(R.id.mygridview);
        Screens.waitUntil(() -> ports.getAdapter() != null && ports.getAdapter().getCount() == count);
        return ports;
    }

    private static android.view.View port(GridView ports, int position) {
        // The clickable part of a port cell, taken from a view the adapter builds rather than from
        // the laid-out grid.
        return ports.getAdapter().getView(position, null, ports).findViewById(R.id.port_click);
    }

    /** The activity of the tab an ActivityGroup shows. */
    private static Activity tab(Activity group) {
        // Throws ClassCastException if the screen is not an ActivityGroup.
        return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
    }

    /** Taps a cell of a search menu grid and opens the screen it starts. */
    private static Activity pick(Activity menu, int cell) {
        GridView grid = menu.findViewById(R.id.gridview);
        // The click goes to the cell view's gridItemGroup, built by the adapter, rather than
        // through the GridView's item click.
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.gridItemGroup).performClick();
        return Screens.next(menu);
    }

}
