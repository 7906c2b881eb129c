package com.welvitor.android.manager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.report.EPONCityReport;
import com.welvitor.android.manager.report.FTTHCityReport;
import com.welvitor.android.manager.ui.MobileReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Network reports: MobileReport's four reports, each a province and a city screen (tabs),
 * rows that open a breakdown, and bar charts. The stand-in's counts are of two days of May 2024.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyReportTest {

    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /** The EPON report of the latest day's month, province-wide; a row's chart has a bar a city. */
    @Test
    public void eponReportWithChart() {
        ActivityGroup epon = report(1);
        ListView rows = rows(tab(epon, "TabProv"), R.id.lstProvince, 3);
        assertEquals("2024-05-21", text(epon, R.id.txtShowDate));
        assertEquals(List.of("FTTB用户  : 6465", "FTTH用户  : 6175", "FTTO用户  : 650"), titles(rows));
        rows.performItemClick(null, 0, 0);
        Map<String, String> chart = chart(tab(epon, "TabProv"));
        assertEquals(13, chart.size());
        assertEquals("2474", chart.get("南京"));
        assertEquals("", chart.get("常州"));
    }

    /** A city's report: the city picked, the month set, a row's chart has a bar a county. */
    @Test
    public void cityReportByCounty() {
        ActivityGroup ftth = report(0);
        rows(tab(ftth, "TabProv"), R.id.lstProvince, 4);
        ftth.findViewById(R.id.rbtnCity).performClick();
        Activity city = tab(ftth, "TabCity");
        pickCity("南京");
        setDate(ftth, 2024, 5, 0);
        ftth.findViewById(R.id.btnSearch).performClick();
        ListView rows = rows(city, R.id.lstCity, 4);
        assertEquals("订单总数  : 302", titles(rows).get(0));
        assertEquals("局内流程竣工及时率  : 88.74%", titles(rows).get(2));
        rows.performItemClick(null, 1, 1);
        Map<String, String> chart = chart(city);
        assertEquals(6, chart.size());
        assertEquals("27.5h", chart.get("南京市区"));
        assertEquals("26.9h", chart.get("江宁"));
    }

    /** A row's "详情" opens its breakdown, whose rows chart each city (PON: a row is a rate and its counts). */
    @Test
    public void breakdownWithChart() {
        ActivityGroup pon = report(2);
        Activity province = tab(pon, "TabProv");
        ListView rows = rows(province, R.id.lstProvince, 3);
        rows.getChildAt(0).findViewById(R.id.external).performClick();
        ListView breakdown = rows(province, R.id.lstDetail, 2);
        assertEquals("FTTH(ONU)成功率  : 85.93%\n成功数/工单总数  : 1356/1578", titles(breakdown).get(0));
        breakdown.performItemClick(null, 0, 0);
        Map<String, String> chart = chart(province);
        assertEquals("81.15%", chart.get("南京"));
        assertEquals("89.65%", chart.get("苏州"));
    }

    /** A weekly report counts only the days of the week picked. */
    @Test
    public void weeklyReport() {
        ActivityGroup fibr = report(3);
        ListView rows = rows(tab(fibr, "TabProv"), R.id.lstProvince, 2);
        assertEquals("光纤自动配置率  : 87.64%\n自动量  : 1418\n总量  : 1618", titles(rows).get(0));
        fibr.findViewById(R.id.rbtnWeek).performClick();
        setDate(fibr, 2024, 5, 0);
        fibr.findViewById(R.id.btnDown).performClick();
        ListView weeks = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        weeks.performItemClick(null, 2, 2);
        assertEquals("第3周   2024-05-17----2024-05-23", text(fibr, R.id.edtWeek));
        fibr.findViewById(R.id.btnSearch).performClick();
        Screens.waitUntil(() -> titles(rows).get(0).equals("光纤自动配置率  : 89.63%\n自动量  : 709\n总量  : 791"));
    }

    /** An empty report: a month without counts shows every row at nought. */
    @Test
    public void emptyReport() {
        ActivityGroup epon = report(1);
        ListView rows = rows(tab(epon, "TabProv"), R.id.lstProvince, 3);
        setDate(epon, 2024, 3, 15);
        assertEquals("2024-03-15", text(epon, R.id.txtShowDate));
        epon.findViewById(R.id.btnSearch).performClick();
        Screens.waitUntil(() -> titles(rows).get(0).equals("FTTB用户  : 0"));
        assertEquals("FTTO用户  : 0", titles(rows).get(2));
    }

    /** Signed in: 网络报表, then the report at the grid's position. */
    private static ActivityGroup report(int position) {
        Activity reports = LegacyGrid.openCell(LegacyGrid.home(EPONCityReport.class, FTTHCityReport.class), "网络报表");
        assertTrue(reports instanceof MobileReport);
        ((GridView) reports.findViewById(R.id.gridView1)).performItemClick(null, position, position);
        return (ActivityGroup) Screens.next(reports);
    }

    private static Activity tab(ActivityGroup report, String tag) {
        return report.getLocalActivityManager().getActivity(tag);
    }

    /** The report's rows, once the server's reply shows them. */
    private static ListView rows(Activity screen, int list, int count) {
        ListView rows = screen.findViewById(list);
        Screens.waitUntil(() -> rows.getAdapter().getCount() == count && rows.getChildCount() == count);
        return rows;
    }

    private static List<String> titles(ListView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The date slider: the wheels turned to the date, then OK (day 0: a month slider). */
    private static void setDate(Activity report, int year, int month, int day) {
        report.findViewById(R.id.btnSetDate).performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        LinearLayout wheels = slider.findViewById(R.id.dateSliderMainLayout);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(1)).setValue(month);
        if (day > 0) {
            ((NumberPicker) wheels.getChildAt(2)).setValue(day);
        }
        slider.findViewById(R.id.dateSliderOkButton).performClick();
    }

    /** The city picker a city screen opens with. */
    private static void pickCity(String name) {
        GridView cities = ShadowDialog.getLatestDialog().findViewById(R.id.grdReport);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) cities.getAdapter().getItem(i)).get("name"))) {
                cities.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no city " + name);
    }

    /** The chart the screen opened: each bar's label and value text. */
    private static Map<String, String> chart(Activity screen) {
        Activity chart = Screens.awaitNext(screen);
        assertTrue(chart instanceof GraphicalActivity);
        ViewGroup bars = (ViewGroup) ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
        bars = (ViewGroup) bars.getChildAt(0);
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 1; i < bars.getChildCount(); i++) {
            ViewGroup bar = (ViewGroup) bars.getChildAt(i);
            values.put(((TextView) bar.getChildAt(0)).getText().toString(), ((TextView) bar.getChildAt(2)).getText().toString());
        }
        return values;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
