// Stand-in for the QrCodeScan (zbar) SDK: starts a scan (QRActivity) and hands its decoded text
// to the caller's callback.
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    public static class ScanResult {
        private final String content;

        public ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    private static final QrManager INSTANCE = new QrManager();

    private QrConfig config;
    private OnScanResultCallback callback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QRActivity.class));
    }

    /** Called by QRActivity with the decoded text; the callback is used once. */
    void deliver(String content) {
        OnScanResultCallback target = callback;
        callback = null;
        if (target != null) {
            target.onScanSuccess(new ScanResult(content));
        }
    }
}
