package com.welvitor.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.ui.HomePage;
import com.welvitor.android.manager.ui.InitActivity;
import com.welvitor.android.manager.util.FunItem;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.webkit.browser.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
