/*
 * Extends WebView with a static registry: initUUid gives a view a sequential string id, cacheView
 * stores it under that id, and getCachedView looks one up by id or returns an arbitrary cached
 * one.
 */
package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.welvitor.android.manager.engine.ManagerListener;

import java.util.HashMap;
import java.util.Iterator;

public class ZSWebView extends WebView {
    private static int sn = 10000;
    /**
     * These static strong references keep each cached view alive until removeCachedView runs.
     */
    private static HashMap<String, ZSWebView> cachedViews = new HashMap<String, ZSWebView>();
    private String uuid;

    public ZSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSWebView(Context context) {
        super(context);
    }

    public void onLogin(boolean success) {
    }

    public void setWidgetManagerListener(ManagerListener webListener) {
    }

    /**
     * 生成递增的序号作为标识。
     *
     * @return String 返回该标识
     */
    private static synchronized String generateId() {
        // Synchronized on the class so concurrent calls never share a number; ids run "10000",
        // "10001" and so on.
        return (sn++) + "";
    }

    public String getuuid() {
        return uuid;
    }

    public void initUUid() {
        this.uuid = generateId();
    }

    public void cacheView() {
        // Call initUUid first; otherwise the view is stored under a null key, which HashMap
        // permits.
        cachedViews.put(this.uuid, this);
    }

    public static final ZSWebView getCachedView(String puuid) {
        ZSWebView ret = null;
        if (puuid != null) {
            ret = cachedViews.get(puuid);
        } else {
            // With a null id, returns whichever value HashMap iteration yields first, or null when
            // the map is empty.
            Iterator<ZSWebView> i = cachedViews.values().iterator();
            if (i.hasNext()) {
                ret = i.next();
            }
        }
        return ret;
    }

    public void removeCachedView() {
        cachedViews.remove(this.uuid);
    }
}
