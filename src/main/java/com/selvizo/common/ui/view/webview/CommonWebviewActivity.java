/*
 * Hosts an H5 page in a WebView. The route injects the URL and title options, and initData
 * configures JavaScript, the "android" bridge, the page title and file choosing before loading the
 * URL. A file input opens ImagePickerView, and the chosen paths go back to the page as file URIs.
 * Activity and permission results are forwarded to the picker. In the same setup, the presenter is
 * asked for the map's base layers, and the reply is stored in ShopConfig.gisResData for the rest
 * of the app.
 */
package com.selvizo.common.ui.view.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ds.imagepicker.ImagePickerView;
import com.selvizo.common.R;
import com.selvizo.common.contract.CommonWebviewContract;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.presenter.CommonWebviewPresenter;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.ui.base.activity.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common web view: shows an H5 page (extras of ActivityJumper.toCommonWebView*: url,
 * showTitleBar, titleStr, wxt) with the JS bridge JsInterface. Back goes back in the page's
 * history, then closes; a page's file input gets its pictures from the image picker. On opening
 * it fetches the map's base layers and keeps them in ShopConfig.
 */
@Route(path = RouterPath.Common.WEBVIEW)
public class CommonWebviewActivity extends BaseActivity<CommonWebviewContract.View, CommonWebviewContract.Presenter>
        implements CommonWebviewContract.View {

    /**
     * This and the fields below are filled from the route's extras under the same names.
     */
    @Autowired
    String url;
    @Autowired
    boolean showTitleBar;
    @Autowired
    String titleStr;
    @Autowired
    String wxt;

    private WebView webView;
    private ImagePickerView imagePickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    @Override
    protected CommonWebviewContract.Presenter initPresenter() {
        return new CommonWebviewPresenter();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {
        if (showTitleBar) {
            // A null title is shown as empty text. That lets onReceivedTitle fill it in with the
            // page's own title.
            initTitle(titleStr == null ? "" : titleStr);
        }
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts reach JsInterface as window.android. Only the members JsInterface exposes
        // to JavaScript can be called.
        webView.addJavascriptInterface(new JsInterface(this), "android");
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title is used only when the title bar is shown and the caller gave no
                // title of its own.
                if (showTitleBar && TextUtils.isEmpty(titleStr)) {
                    ((TextView) findViewById(R.id.head_title)).setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A page asking for multiple files may get up to 9 pictures, and any other request
                // gets 1.
                choosePictures(callback, params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE ? 9 : 1);
                // Returning true tells the WebView the app will answer through the callback. Each
                // path of the picker answers it, and cancel answers null.
                return true;
            }
        });
        webView.loadUrl(url);

        // The map's base layers are requested with isDesign set to "0" and, when a staff member is
        // known, the region they chose.
        Map<String, String> params = new HashMap<>(2);
        params.put("isDesign", "0");
        if (ShopConfig.getStaffItemBean() != null) {
            params.put("regionId", ShopConfig.getStaffItemBean().getChooseRegion_id());
        }
        mPresenter.getBaseLayerList(params);
    }

    private void choosePictures(ValueCallback<Uri[]> callback, int max) {
        // A new picker is created for each request. The field keeps the latest picker so that
        // activity and permission results can reach it.
        imagePickerView = new ImagePickerView(this);
        imagePickerView.setMaxSelectLimit(max).setOnImageChoiceListener(new ImagePickerView.OnImageChoiceListener() {
            @Override
            public void onCancel() {
                // Null tells the WebView the choice was cancelled, so the page's file input can be
                // used again.
                callback.onReceiveValue(null);
            }

            @Override
            public void onPickerImages(List<String> images) {
                Uri[] uris = new Uri[images.size()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = Uri.fromFile(new File(images.get(i)));
                }
                callback.onReceiveValue(uris);
            }
        }).show();
    }

    @Override
    public void getBaseLayerList(GisResData baseLayerMap) {
        // The reply is kept in a static field of ShopConfig, where other screens can read it after
        // this page closes.
        ShopConfig.gisResData = baseLayerMap;
    }

    @Override
    protected void titleLeftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history, and it leaves the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker exists only after the page has asked for files, so results that arrive
        // earlier are not forwarded.
        if (imagePickerView != null) {
            imagePickerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePickerView != null) {
            imagePickerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy(), which releases its resources
            // while the activity is still being torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
