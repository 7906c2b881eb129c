package com.selvizo.common.ui.view.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.selvizo.common.utils.PrintLabelUtil;

/**
 * The JS bridge of the common web view, registered on its WebView as window.android: an H5 page
 * prints a resource label through it.
 */
public class JsInterface {

    private final Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Prints the label on the printer kind the page names (PrintLabelUtil.PINSHENG, KAIMA, LINIAN
     * or HUANFANG). The bridge is called on the WebView's thread; the printers' dialogs and toasts
     * need the screen's.
     */
    @JavascriptInterface
    public void printLabel(int type, String label) {
        activity.runOnUiThread(() -> new PrintLabelUtil(activity, this, type, label).print());
    }
}
