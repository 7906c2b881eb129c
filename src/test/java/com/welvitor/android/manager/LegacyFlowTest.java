/*
 * Drives the legacy flow-tracking and report screens from the home grid's cells against the
 * OssServer, reset before each test. Searches go through search() or the history screen's number
 * field. steps() and step() read a provisioning flow's rows by taking the first child of each row
 * as the step's button. dialogRows() reads the rows of the dialog that a step click brings up.
 * Some tests edit the server data between searches to see what the screens show when a field is
 * missing.
 */
package com.welvitor.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.SZReport.MaintenanceAnalysis;
import com.welvitor.android.manager.SZReport.ReportCmsBusinessActivity;
import com.welvitor.android.manager.SZReport.ReportConfigActivity;
import com.welvitor.android.manager.accesstype.AccessTypeActivity;
import com.welvitor.android.manager.flowsearch.CrossData;
import com.welvitor.android.manager.flowsearch.FlowDetailFram;
import com.welvitor.android.manager.flowsearch.FlowHistorySearch;
import com.welvitor.android.manager.flowsearch.FlowSearchNineBox;
import com.welvitor.android.manager.flowsearch.FlowWork;
import com.welvitor.android.manager.ftthFlowShow.CheckRoutingState;
import com.welvitor.android.webkit.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Flow tracking: a number's orders and an order's completion flow (FlowHistorySearch,
 * FlowDetailFram); an order's provisioning flow by number (CheckRoutingState) with its sub-flows; and the web operations-analysis reports: MaintenanceAnalysis's lists open
 * the report host's pages in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyFlowTest {

    /**
     * Used by the assertions on stored data; reset() restores its data before each test.
     */
    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /**
     * A number's orders under way (their flows); an order's acceptance info and current
     * work, of its own (another order's works have none); the menu's other cell looks up the
     * access type.
     */
    @Test
    public void completionFlowOfANumber() {
        Activity menu = LegacyGrid.openCell(LegacyGrid.home(), "流程查询");
        assertTrue(menu instanceof FlowSearchNineBox);
        GridView cells = menu.findViewById(R.id.gridview);
        // The menu's second cell opens the access-type lookup; the test then uses the same menu's
        // first cell for the history search.
        cells.getChildAt(1).performClick();
        assertTrue(Screens.next(menu) instanceof AccessTypeActivity);
        cells.getChildAt(0).performClick();
        Activity history = Screens.next(menu);
        assertTrue(history instanceof FlowHistorySearch);
        ((EditText) history.findViewById(R.id.edtPhoneNum)).setText("07715512345");
        history.findViewById(R.id.btnSearchPhoneNum).performClick();
        ListView orders = history.findViewById(R.id.lv_flow);
        // The wait checks both the adapter count and the child count, so the row view exists
        // before its text is read.
        Screens.waitUntil(() -> orders.getAdapter().getCount() == 1 && orders.getChildCount() == 1);
        assertEquals("外线施工\n装机回单", text(orders.getChildAt(0), R.id.flowname));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        FlowDetailFram detail = (FlowDetailFram) Screens.awaitNext(history);
        // CrossData.flowWorks is static state read directly; once the detail opens, it holds the
        // order's three works in this order.
        assertEquals(List.of("外线施工", "资源配置", "受理"), names(CrossData.flowWorks));
        assertEquals("张丽", text(detail, R.id.custName));
        assertEquals("新装", text(detail, R.id.psoTypeName));
        // Idling the main looper after switching to the second tab lets its views fill before they
        // are read.
        detail.findViewById(R.id.tab2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("13800000001", text(detail, R.id.phone));
        assertEquals("2024-05-20 14:20:00", text(detail, R.id.workCreatDate));

        // Removing psoInfo from the second stored order leaves it without acceptance info, so its
        // detail shows the placeholder name and staff texts.
        oss.data("report_flows").getAsJsonObject().getAsJsonArray("orders").get(1).getAsJsonObject().remove("psoInfo");
        ((EditText) history.findViewById(R.id.edtPhoneNum)).setText("ad07715523456");
        history.findViewById(R.id.btnSearchPhoneNum).performClick();
        // The history screen and its list are reused, so the wait also checks the row text; the
        // row count alone would already be met by the first search's row.
        Screens.waitUntil(() -> orders.getChildCount() == 1 && "资源配置".equals(text(orders.getChildAt(0), R.id.flowname)));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        Activity other = Screens.awaitNext(history);
        assertEquals("姓名暂无", text(other, R.id.custName));
        other.findViewById(R.id.tab2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("无", text(other, R.id.staffName));
    }

    /**
     * A broadband number shows the build flow and its broadband flow; a network-element step
     * opens its sub-flow, a field-work step its order.
     */
    @Test
    public void provisioningFlowOfANumber() {
        Activity flow = LegacyGrid.openCell(LegacyGrid.home(), "开通流程");
        assertTrue(flow instanceof CheckRoutingState);
        search(flow, "ad07715512345");
        // Searching an ad-prefixed number checks the broadband radio button; the broadband section
        // is ready once it lists four steps.
        Screens.waitUntil(() -> ((RadioButton) flow.findViewById(R.id.rbt_broadband)).isChecked()
                && steps(flow, R.id.lytBro).size() == 4);
        assertEquals("宽带放装流程：ad07715512345", text(flow, R.id.tv_Installation));
        assertEquals(List.of("勘察设计", "资源配置", "odm自动环节"), steps(flow, R.id.lytBuild));
        assertEquals(List.of("受理", "odm自动环节", "外线施工", "装机回单"), steps(flow, R.id.lytBro));
        assertEquals(View.GONE, flow.findViewById(R.id.lytPhone).getVisibility());

        // The odm step opens the network-element activation sub-flow, whose rows list each
        // activation and its result.
        step(flow, R.id.lytBro, "odm自动环节").performClick();
        assertEquals(List.of("OLT数据配置:成功", "宽带账号开通:成功", "端口限速:成功"), dialogRows("网元激活子流程"));
        step(flow, R.id.lytBro, "外线施工").performClick();
        assertEquals("终端SN号：ZTEG5512345A", dialogRows("工单信息").get(0));

        ((RadioButton) flow.findViewById(R.id.rbt_itv)).setChecked(true);
        // Checking the ITV button changes the heading to the ITV number without a new search.
        assertEquals("ITV放装流程：itv07715512345", text(flow, R.id.tv_Installation));
    }

    /** A number without a provisioning flow: the flow of the kind shown doesn't exist. */
    @Test
    public void numberWithoutFlow() {
        Activity flow = LegacyGrid.openCell(LegacyGrid.home(), "开通流程");
        search(flow, "07719999999");
        // A plain number is looked up as the fixed-line kind, and its toast says that flow does
        // not exist; the build section stays hidden.
        Screens.waitUntil(() -> "固话放装业务不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, flow.findViewById(R.id.lytBuild).getVisibility());
    }

    /** A kind of report lists the host's reports; one opens its page in the browser. */
    @Test
    public void webReport() {
        Activity analysis = LegacyGrid.openCell(LegacyGrid.home(), "运维分析");
        assertTrue(analysis instanceof MaintenanceAnalysis);
        analysis.findViewById(R.id.maintanence_btn_feature1).performClick();
        ListActivity list = (ListActivity) Screens.awaitNext(analysis);
        assertTrue(list instanceof ReportCmsBusinessActivity);
        ListView reports = list.getListView();
        assertEquals(2, reports.getAdapter().getCount());
        // Rows are read through android.R.id.text1, the text view of the platform's simple list
        // item layouts.
        assertEquals("资源经济效益分析", ((TextView) reports.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        reports.performItemClick(reports.getChildAt(0), 0, 0);
        Activity browser = Screens.next(list);
        assertTrue(browser instanceof BrowserActivity);
        // The loaded URL is the report host, the report path, the report id R01 and imsi=1001.
        assertEquals(StandIns.report().host() + "/For_Android/report?id=R01&imsi=1001",
                shadowOf((WebView) browser.findViewById(R.id.bwebView)).getLastLoadedUrl());
    }

    /** A kind of report the host has none of: an empty list. */
    @Test
    public void noReportsOfAKind() {
        Activity analysis = LegacyGrid.openCell(LegacyGrid.home(), "运维分析");
        analysis.findViewById(R.id.maintanence_btn_feature4).performClick();
        ListActivity list = (ListActivity) Screens.awaitNext(analysis);
        assertTrue(list instanceof ReportConfigActivity);
        // The fourth button's report kind has no reports on the host, so the list adapter is
        // empty.
        assertEquals(0, list.getListView().getAdapter().getCount());
    }

    private static void search(Activity flow, String number) {
        ((EditText) flow.findViewById(R.id.edtAccessNum)).setText(number);
        flow.findViewById(R.id.btnSearch).performClick();
    }

    /** The names of the steps a flow's rows show (a row: the step's button and its state). */
    private static List<String> steps(Activity flow, int section) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = flow.findViewById(section);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View first = ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            // Rows whose first child is not a Button, or whose button has empty text, add nothing.
            if (first instanceof Button && ((Button) first).getText().length() > 0) {
                names.add(((Button) first).getText().toString());
            }
        }
        return names;
    }

    private static Button step(Activity flow, int section, String name) {
        ViewGroup rows = flow.findViewById(section);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View first = ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            // contentEquals compares with the button's CharSequence text directly; the first match
            // wins, and no match fails the test with the step's name.
            if (first instanceof Button && name.contentEquals(((Button) first).getText())) {
                return (Button) first;
            }
        }
        throw new AssertionError("no step " + name);
    }

    /** The rows of the dialog with the title, once the server's reply shows it. */
    private static List<String> dialogRows(String title) {
        // Only a showing latest alert dialog with exactly this title counts, so an earlier dialog
        // still on screen does not end the wait.
        Screens.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        // Idling once the dialog shows lets its list adapter fill before it is read.
        ShadowLooper.idleMainLooper();
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_FTTHFlowODM);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each adapter item is a map whose "name" entry is the row text; String.valueOf turns
            // a missing entry into "null" instead of throwing.
            texts.add(String.valueOf(((java.util.Map<?, ?>) rows.getAdapter().getItem(i)).get("name")));
        }
        return texts;
    }

    private static List<String> names(List<FlowWork> works) {
        List<String> names = new ArrayList<>();
        for (FlowWork work : works) {
            names.add(work.getWorkName());
        }
        return names;
    }

}
