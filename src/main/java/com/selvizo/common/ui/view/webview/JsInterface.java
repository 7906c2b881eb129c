package com.selvizo.common.ui.view.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The JS bridge of the common web view, registered on its WebView as window.android: what an H5
 * page asks of the app. Its methods run on the WebView's background thread.
 */
public class JsInterface {

    private final Activity activity;
    private final String wxt;

    public JsInterface(Activity activity, String wxt) {
        this.activity = activity;
        this.wxt = wxt;
    }

    /**
     * The outside system's type that opened the page (e.g. "xwkr" from single sign-on); empty when
     * the app opened it.
     */
    @JavascriptInterface
    public String getWxt() {
        return wxt == null ? "" : wxt;
    }

    /**
     * The page is done: the screen closes with RESULT_OK for a caller that waits for it.
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(() -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }
}
