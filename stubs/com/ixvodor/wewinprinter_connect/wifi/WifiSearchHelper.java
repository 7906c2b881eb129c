// Stand-in for the wewin printer SDK's Wi-Fi search: a system Wi-Fi scan, its results reported
// when the system says they are ready (or after 15 s).
package com.ixvodor.wewinprinter_connect.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WifiSearchHelper {

    public enum ErrorType {
        NO_CONTEXT,
        WIFI_DISABLED,
        SEARCH_WIFI_TIMEOUT
    }

    public interface SearchWifiListener {
        void onSearchWifiSuccess(List<ScanResult> scanResults);

        void onSearchWifiFailed(ErrorType errorType);

        void onSearchWifiOver(List<ScanResult> scanResults);
    }

    private static final int SEARCH_TIMEOUT = 15_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SearchWifiListener listener;
    private volatile boolean scanning;

    private final BroadcastReceiver resultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            finish(false);
        }
    };

    private final Runnable timeout = () -> finish(true);

    public void search(Context context, SearchWifiListener listener) {
        this.listener = listener;
        if (context == null) {
            handler.post(() -> listener.onSearchWifiFailed(ErrorType.NO_CONTEXT));
            return;
        }
        this.context = context.getApplicationContext();
        WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            handler.post(() -> listener.onSearchWifiFailed(ErrorType.WIFI_DISABLED));
            return;
        }
        scanning = true;
        this.context.registerReceiver(resultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        handler.postDelayed(timeout, SEARCH_TIMEOUT);
        wifi.startScan();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopSearch() {
        if (scanning) {
            finish(false);
        }
    }

    private void finish(boolean timedOut) {
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(timeout);
        context.unregisterReceiver(resultsReceiver);
        List<ScanResult> results = new ArrayList<>(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults());
        if (timedOut && results.isEmpty()) {
            listener.onSearchWifiFailed(ErrorType.SEARCH_WIFI_TIMEOUT);
            return;
        }
        listener.onSearchWifiSuccess(results);
        listener.onSearchWifiOver(results);
    }
}
