/*
 * Drives the common web view screen through the ShopUtils and ActivityJumper entry points and
 * checks, through Robolectric's ShadowWebView, which URL the screen was told to load. Each entry
 * point starts the screen, and Screens.next or Screens.open yields the activity so its WebView and
 * title views can be read. The loaded URL is then downloaded with fetch so the served page's
 * content can be checked. The second test covers the title extras, back handling that depends on
 * canGoBack, and a start for result whose request code comes from the caller.
 */
package com.welvitor.android.common;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.view.webview.CommonWebviewActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 tool pages in the common web view, on the API host. Under Robolectric the WebView
 * runs no page: what it loads is checked, and that the stand-in serves that page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void toolPagesOpenOnTheApiHostAndAreServed() throws Exception {
        // Cleared first, so the later wait can only pass once the detail call fills gisResData
        // again.
        ShopConfig.gisResData = null;
        ShopUtils.goResDetails("703", "R-88");
        CommonWebviewActivity web = (CommonWebviewActivity) Screens.next(null);
        String url = webView(web).getLastLoadedUrl();
        // The ids passed above, 703 and R-88, appear unchanged as the resTypeId and resId query
        // parameters after the hash.
        assertEquals(UrlConstant.getApiHost() + "iom/index.html#/pages/resourceMaintenance/resourceDetail?resTypeId=703&resId=R-88", url);
        assertTrue(fetch(url).contains("location.hash"));
        // gisResData is filled after the screen opens, so this polls instead of asserting at once.
        Screens.waitUntil(() -> ShopConfig.gisResData != null);
        assertEquals("arcgis/rest/services/res/MapServer", ShopConfig.gisResData.getResUrl());

        ShopUtils.goGisround("114.05", "22.54", "0.01", "500");
        String page = fetch(webView(Screens.next(null)).getLastLoadedUrl());
        assertTrue(page.contains("html/pages/sub/gisround/index.html"));
        // Of the values passed to goGisround, only the last one, 500, is checked here, as a
        // distance list item in the page.
        assertTrue(page.contains("<li>distance = 500</li>"));
    }

    /**
     * The title bar and its title as asked; back walks the page's history, then closes; a page
     * opened for a result goes to its caller's request code.
     */
    @Test
    public void extrasBackAndResult() {
        ActivityJumper.toCommonWebView("https://www.vendor.example/", true, "商务合作");
        Activity web = Screens.next(null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.layoutTitle).getVisibility());
        assertEquals("商务合作", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
        // With history present, head_back must call goBack, which the shadow counts, and the
        // screen must stay open.
        webView(web).setCanGoBack(true);
        web.findViewById(R.id.head_back).performClick();
        assertEquals(1, webView(web).getGoBackInvocations());
        assertFalse(web.isFinishing());
        webView(web).setCanGoBack(false);
        // Without history, back closes the screen.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        ActivityJumper.toCommonWebViewToWxt(UrlConstant.getApiHost() + "iom/index.html#/pages/resmanager/tinyDilatation", "xwkr");
        web = Screens.next(null);
        // This entry point opens the page without the title bar.
        assertEquals(View.GONE, web.findViewById(R.id.layoutTitle).getVisibility());

        // A real caller activity is needed, so its shadow can record the start for result and its
        // request code 10001.
        FragmentActivity map = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopUtils.goResList(map, 10001, "O-1", "114.05", "22.54", "703");
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        web = Screens.open(started.intent);
        assertTrue(webView(web).getLastLoadedUrl().contains("property.html?addPointRes=true&orderId=O-1&x=114.05"));
    }

    private static ShadowWebView webView(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView));
    }

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; the whole body is decoded
        // as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
