package com.welvitor.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.ui.HomePage;
import com.welvitor.android.manager.supportnumber.SupportNumEntity;
import com.welvitor.android.manager.ui.InitActivity;
import com.welvitor.android.manager.util.FunItem;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.webkit.browser.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.legacy.OssServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy app's tools against its stand-in servers: messages and push (J68), tasks and alarms
 * (J69), weather (J70), knowledge base (J71), support numbers (J72), customer-info collection
 * (J73), the built-in browser (J74).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyToolsTest {

    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /** J74: a report list hands its address to the browser, which loads it; home returns to the grid. */
    @Test
    public void browserLoadsTheAddressThenGoesHome() {
        Activity home = home();
        String url = oss.host() + "report/daily.html";
        Bundle pass = new Bundle();
        pass.putString("DestURL", url);
        Utilities.startSingleActivity(new Intent(home, BrowserActivity.class).putExtras(pass), home);
        Activity browser = Screens.next(home);
        WebView page = browser.findViewById(R.id.bwebView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        browser.findViewById(R.id.btnHome).performClick();
        assertTrue(Screens.next(browser) instanceof HomePage);
        assertTrue(browser.isFinishing());
    }

    /** J72: the support directory lists its people; a tap calls one (苏州's numbers with their prefix). */
    @Test
    public void supportNumberCallsAPerson() {
        Activity support = openCell(home(), "支撑电话");
        ListView people = support.findViewById(R.id.listView_support_number);
        Screens.waitUntil(() -> people.getAdapter().getCount() == 3);
        assertEquals("王工", ((SupportNumEntity) people.getAdapter().getItem(0)).getName());
        people.performItemClick(null, 2, 2);
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1183344,2,5550103", call.getDataString());
    }

    /** J73: a client is found by an access number, then its information is sent with a remark. */
    @Test
    public void clientCollectionFindsAndSends() {
        Activity collect = openCell(home(), "客户信息采集");
        type(collect, R.id.client_collection_accessNum, "07718800002");
        collect.findViewById(R.id.btnSearch).performClick();
        ListView rows = collect.findViewById(R.id.lstClientInfo);
        Screens.waitUntil(() -> rows.getAdapter().getCount() == 3);
        type(collect, R.id.remark, "客户要求周末上门");
        collect.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows.getAdapter().getCount());
        JsonObject sent = collected().get(0).getAsJsonObject();
        assertEquals("南宁市青秀区某科技有限公司", sent.get("client_name").getAsString());
        assertEquals(2, sent.getAsJsonArray("orders").size());
        assertEquals("客户要求周末上门", sent.get("remark").getAsString());
        assertEquals("1001", sent.get("user_id").getAsString());
    }

    /**
     * Empty searches: no access number is refused before asking; a number no client has finds
     * nothing and nothing can be sent; words the knowledge base lacks find nothing.
     */
    @Test
    public void emptySearches() {
        Activity home = home();
        Activity collect = openCell(home, "客户信息采集");
        collect.findViewById(R.id.btnSearch).performClick();
        assertEquals("接入号码不能为空", awaitDialogMessage());
        type(collect, R.id.client_collection_accessNum, "07719999999");
        collect.findViewById(R.id.btnSearch).performClick();
        Screens.waitUntil(() -> "获取数据为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        collect.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(() -> "提交信息为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, collected().size());

        Activity knowledge = openCell(home, "知识库");
        type(knowledge, R.id.know_id, "基站停电");
        knowledge.findViewById(R.id.btnSearch).performClick();
        assertEquals("没有找到相关的知识", awaitDialogMessage());
    }

    /** The home grid of a signed-in staff (zhangsan sees every function). */
    private static Activity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit()
                .putString("account", "zhangsan").putString("password", "Zs123456").commit();
        return Screens.awaitNext(Screens.open(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class)));
    }

    private static Activity openCell(Activity home, String name) {
        GridView grid = home.findViewById(R.id.grdHome);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FunItem) grid.getAdapter().getItem(i)).FunName.equals(name)) {
                grid.performItemClick(null, i, i);
                return Screens.next(home);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private JsonArray collected() {
        return oss.data("misc").getAsJsonObject().getAsJsonArray("collections");
    }

    /** Waits for a dialog (not a progress one) to show, and gives its message. */
    private static String awaitDialogMessage() {
        Screens.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
