package com.welvitor.android.webkit.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The browser's WebViewClient: pages open in the view itself, and the start and the end of each
 * page load reach the plain hooks onPageStarted() and onPageFinished() that a screen overrides.
 */
public class ZBITIWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageFinished();
    }

    public void onPageStarted() {
    }

    public void onPageFinished() {
    }
}
