package com.welvitor.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvizo.common.utils.SpUtils;
import com.welvitor.android.Routes;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start with the unified work-order system's token or uid.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Routes.watch();
    }

    /**
     * A token of an "op" order signs the user in and opens the order's H5 page on the API host.
     */
    @Test
    public void tokenOfAnOpOrderOpensItsH5Page() {
        Activity splash = Screens.open(start().putExtra("token", "oss-7d1c0a").putExtra("type", "op")
                .putExtra("opOrderNo", "OP-77").putExtra("orderNo", "WO-12").putExtra("eqpId", "EQ-3"));
        Routes.Routed web = Routes.await(splash);
        assertEquals("/common/webview", web.path);
        String url = web.extras.getString("url");
        assertTrue(url, url.startsWith(StandIns.api().host() + "html/pages/ldt/op-obd-modify-info.html?"));
        assertTrue(url, url.contains("&opOrderNo=OP-77&orderNo=WO-12&eqpId=EQ-3&"));
        assertFalse(SpUtils.decodeString("token").isEmpty());
        assertEquals("韦工", SpUtils.decodeString("staff_name"));
    }

    /**
     * A uid of a "xwkr" order opens the micro-expansion page; a uid with no order type opens the
     * workbench; an unknown token fails the sign-in and closes the start.
     */
    @Test
    public void uidOrdersAndUnknownToken() {
        Activity splash = Screens.open(start().putExtra("uid", "tyjs-1002").putExtra("type", "xwkr")
                .putExtra("eqp_id", "EQ-9").putExtra("mainsn", "SN-1").putExtra("oprStaff", "黄工"));
        Routes.Routed web = Routes.await(splash);
        assertEquals("/common/webview", web.path);
        assertTrue(web.extras.getString("url").startsWith(StandIns.api().host() + "iom/index.html#/pages/resmanager/tinyDilatation?resId=EQ-9&mainsn=SN-1&"));
        assertEquals("xwkr", web.extras.getString("wxt"));

        splash = Screens.open(start().putExtra("uid", "tyjs-1001"));
        assertEquals("/shop/main", Routes.await(splash).path);

        Activity failed = Screens.open(start().putExtra("token", "no-such-token"));
        Screens.waitUntil(failed::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    private Intent start() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
