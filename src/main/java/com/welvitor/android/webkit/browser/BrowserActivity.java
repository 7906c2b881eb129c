/*
 * Shows a web page in a ZSWebView with back, forward, refresh and home controls offered both as
 * on-screen buttons and as option-menu items, loading the URL passed in the launching intent. When
 * a page starts loading, a Timer fires BrowserTask every 100 ms, and each tick posts message 1 to
 * the handler, which copies the view's progress into the custom ProgressBar on the main thread.
 * Page finish or onDestroy cancels that timer, and the finished flag, guarded by webViewLock,
 * stops progress work after teardown. Script alert and confirm calls become native dialogs, and
 * APNCheck polls the telephony data state on its own thread.
 */
package com.welvitor.android.webkit.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.util.Utilities;

import java.util.Timer;
import java.util.TimerTask;

public class BrowserActivity extends ManagerActivity {
    public static final String TAG = "BrowserActivity";
    /**
     * Item ids for the option menu; onCreateOptionsMenu registers them and onOptionsItemSelected
     * dispatches on them.
     */
    public static final int HOME = 0, BACK = 1, FORWARD = 2, REFRESH = 3;
    private String browserTitle;
    /**
     * Reset to false in iniViews and set true in onDestroy under webViewLock; page and timer
     * callbacks test it so that no progress or timer work runs after the activity is torn down.
     */
    private boolean finished;
    private ZSWebView wvBrowser;
    private ProgressBar pBar;
    /**
     * Created in onCreate or lazily on page start, then cancelled and set to null on page finish
     * or destroy; a cancelled java.util.Timer cannot schedule again, so the null lets the next
     * page create a fresh one.
     */
    private Timer timer;
    /**
     * Static, so it holds the URL chosen by the most recent onCreate of any instance and is read
     * through getOrigPageUrl without an instance.
     */
    private static String origPageUrl;// 载入的原始页面--的URL
    /**
     * Default kept only when the launching intent has no extras at all.
     */
    private static final String iniURL = "http://www.baidu.com";
    private Button btnBack;
    private Button btnForward;
    private Button btnRefresh;
    private Button btnHome;
    private Thread apnCheckThread;
    /**
     * Cleared by goURL and set when the user acknowledges the APN error dialog; APNCheck's loop
     * repeats only while it is true.
     */
    private volatile boolean mHasExit = false;
    /**
     * Set by CheckNetWork before the check thread starts, then read and cleared by APNCheck under
     * apnLock; volatile so the change is seen across threads.
     */
    private volatile boolean isChecking = false;

    private TelephonyManager tm;

    private Object apnLock = new Object();
    /**
     * Guards the wvBrowser lookup and the finished flag, together with timer cancellation in
     * onDestroy and onPageFinished.
     */
    private Object webViewLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniViews must run before the URL is read, because goURL loads into wvBrowser, which
        // iniViews looks up.
        super.onCreate(savedInstanceState);
        iniViews();
        String url = iniURL;
        if (this.timer == null) {
            this.timer = new Timer();
        }
        try {
            Intent intent = this.getIntent();
            // With no extras, getExtras returns null and the caught NullPointerException keeps url
            // at iniURL; with extras but no DestURL key, getString yields null, so nothing loads
            // and origPageUrl becomes null.
            url = intent.getExtras().getString("DestURL");
        } catch (NullPointerException ne) {
            logger.e("获取不到intent");
        }

        logger.i("url--->>>" + url);
        if (null != url && 0 != url.length()) {
            goURL(url);
        }
        origPageUrl = url;
    }

    public void iniViews() {
        final ViewGroup parent = (ViewGroup) View.inflate(this, R.layout.browser, null);
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // The content must be set before findViews and setListener, since both look views up by id
        // in it.
        setContentView(parent);
        findViews();
        setListener();
        synchronized (webViewLock) {
            if (null == wvBrowser) {
                wvBrowser = (ZSWebView) this.findViewById(R.id.bwebView);
            }
            finished = false;
        }

        WebSettings settings = wvBrowser.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wvBrowser.setWebViewClient(new OSSWebViewClient());
        wvBrowser.setWebChromeClient(new OSSWebChromeClient());
        // Returning false leaves the touch event to the WebView itself; the listener only moves
        // focus to the view on each touch, undoing the clearFocus done at page start.
        wvBrowser.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                wvBrowser.requestFocus();
                return false;
            }
        });
    }

    public void TestJS() {
        logger.e("window.demo.TestJS is running...");
    }

    public void findViews() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnForward = (Button) findViewById(R.id.btnForward);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        btnHome = (Button) findViewById(R.id.btnHome);

        pBar = (ProgressBar) findViewById(R.id.prgBar);
    }

    public void setListener() {
        // Registers the activity as the click listener; onClick below dispatches by view id.
        this.btnBack.setOnClickListener(this);
        this.btnForward.setOnClickListener(this);
        this.btnRefresh.setOnClickListener(this);
        this.btnHome.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                BackHome();
                break;
            case R.id.btnBack:
                // canGoBack keeps the call from running at the start of the history; the forward
                // branch checks the end the same way.
                if (wvBrowser.canGoBack()) {
                    wvBrowser.goBack();
                    wvBrowser.invalidate();
                }
                break;
            case R.id.btnForward:
                if (wvBrowser.canGoForward()) {
                    wvBrowser.goForward();
                    wvBrowser.invalidate();
                }
                break;
            case R.id.btnRefresh:
                wvBrowser.reload();
                wvBrowser.invalidate();
                break;
            default:
                break;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The order arguments 1 to 4 fix the display order (home, refresh, back, forward)
        // independently of the item ids.
        menu.add(Menu.NONE, HOME, 1, "爱运维").setIcon(R.drawable.main_menu_btn);
        menu.add(Menu.NONE, REFRESH, 2, "刷新").setIcon(
                R.drawable.browser_refresh_btn);
        menu.add(Menu.NONE, BACK, 3, "后退").setIcon(
                R.drawable.browser_back_btn);
        menu.add(Menu.NONE, FORWARD, 4, "前进").setIcon(
                R.drawable.browser_forward_btn);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case HOME:
            BackHome();
            break;
        case BACK:
            if (wvBrowser.canGoBack()) {
                wvBrowser.goBack();
                wvBrowser.invalidate();
            }
            break;
        case FORWARD:
            if (wvBrowser.canGoForward()) {
                wvBrowser.goForward();
                wvBrowser.invalidate();
            }
            break;
        case REFRESH:
            wvBrowser.reload();
            wvBrowser.invalidate();
            break;
        default:
            break;
        }
        // Reports every item as handled, unknown ids included.
        return true;
    }

    public void goURL(String url) {
        // Clearing mHasExit on each navigation means a later APNCheck loop stops after a single
        // pass unless the error dialog sets it again.
        mHasExit = false;
        wvBrowser.loadUrl(url);
    }

    public static String getOrigPageUrl() {
        return origPageUrl;
    }

    public void BackHome() {
        // Asks Utilities.goHome to navigate using this activity, then finishes this screen.
        Utilities.goHome(this);
        this.finish();
    }

    private void CheckNetWork(String aUrl) {
        // Set before the thread starts so the first poll in APNCheck passes its isChecking check.
        isChecking = true;
        apnCheckThread = new Thread(new APNCheck(aUrl));
        apnCheckThread.start();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops this view from ZSWebView's static cache so the map no longer references it, then
        // stops loading and clears the cache, disk files included.
        this.wvBrowser.removeCachedView();
        this.wvBrowser.stopLoading();
        this.wvBrowser.clearCache(true);

        // Setting finished under the same lock that onPageFinished and PicNotifer take means both
        // skip their work afterwards.
        synchronized (webViewLock) {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            finished = true;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key walks the page history first and is consumed; only with no history left
        // does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvBrowser.canGoBack()) {
            wvBrowser.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    class OSSWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pBar.setProgress(newProgress * 100);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
            builder.setTitle(Res.UIString.STR_DIALOG_TITLE);
            builder.setMessage(message);
            builder.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
            builder.setTitle(Res.UIString.STR_DIALOG_TITLE);
            builder.setMessage(message);
            builder.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setNegativeButton(Res.UIString.STR_CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }
    }

    class OSSWebViewClient extends ZBITIWebViewClient {
        @Override
        public void onPageStarted() {
            // Skipped after onDestroy. BrowserTask is scheduled with no delay and then every 100
            // ms to poll load progress.
            if (!finished) {
                browserTitle = null;
                // Null after a previous page finished, because onPageFinished cancels and drops
                // the timer.
                if (null == timer) {
                    timer = new Timer();
                }
                timer.schedule(new BrowserTask(), 0, 100);
                wvBrowser.clearFocus();
            }
        }

        public void onPageFinished() {
            synchronized (webViewLock) {
                // Does nothing once onDestroy has set finished.
                if (!finished) {
                    PicNotifer actionPic = new PicNotifer();
                    BrowserActivity.this.runOnUiThread(actionPic);
                    // A value of 100 makes ProgressBar.onDraw skip all drawing, which hides the
                    // label.
                    pBar.setProgress(100);

                    // Stops the 100 ms polling; the next onPageStarted creates a new Timer.
                    if (null != timer) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs errorCode and description joined by a slash and shows the same text in a short
            // toast.
            logger.e(errorCode + "/" + description);
            Toast.makeText(BrowserActivity.this, errorCode + "/" + description, Toast.LENGTH_SHORT).show();
        }

    }

    public class PicNotifer implements Runnable {
        public void run() {
            synchronized (webViewLock) {
                if (!finished) {
                }
            }
        }
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there;
     * BrowserTask, which runs on the Timer thread, reaches the views only through it.
     */
    private Handler handler = new Handler() {
        // The last progress value pushed to pBar, used to stop repeating the final 100.
        private int lastPro;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int pro = wvBrowser.getProgress();
                    // Above 30 percent, a PicNotifer is posted to the UI thread on every tick.
                    if (wvBrowser.getProgress() > 30) {
                        PicNotifer actionPic = new PicNotifer();
                        BrowserActivity.this.runOnUiThread(actionPic);
                    }
                    // The condition reduces to pro >= 100 and lastPro >= 100. With lastPro 80 and
                    // pro 100, the bar gets 100 and lastPro becomes 100; the next tick at 100
                    // breaks before either update, so the bar is not set again.
                    if (100 <= pro && (100 > pro || lastPro >= 100))
                        break;
                    else
                        pBar.setProgress(pro);
                    lastPro = pro;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public class BrowserTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only posts message 1 and leaves view
         * updates to the handler.
         */
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            BrowserActivity.this.handler.sendMessage(msg);
        }
    }

    /**
     * Polls TelephonyManager.getDataState every 500 ms, counting attempts in retryTimes and
     * quitting at once when isChecking is false. A state other than DATA_CONNECTED clears the
     * check, dismisses the dialog and loads url. Up to 20 attempts the check is cleared and the
     * dialog dismissed; past 20 an error dialog offers OK, which sets mHasExit and finishes the
     * activity.
     */
    private final class APNCheck implements Runnable {
        private final String url;
        int retryTimes = 0;

        private APNCheck(String aUrl) {
            url = aUrl;
        }

        public void run() {
            try {
                do {
                    synchronized (apnLock) {
                        if (!isChecking) {
                            return;
                        }
                        int currentapn = tm.getDataState();
                        retryTimes++;
                        logger.e("CheckNetWork retryTimes: " + retryTimes);
                        if (currentapn != TelephonyManager.DATA_CONNECTED) {
                            isChecking = false;
                            dismissDialog();
                            wvBrowser.loadUrl(url);
                        }
                        if (retryTimes <= 20) {
                            isChecking = false;
                            dismissDialog();
                        } else {
                            showInfo(Res.UIString.ERR_TITLE, Res.UIString.ERR_APN, null, Res.UIString.STR_OK,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            mHasExit = true;
                                            BrowserActivity.this.finish();
                                        }
                                    });
                        }
                    }
                    // Object.wait requires holding the monitor of the object waited on, so the 500
                    // ms pause is wrapped in synchronized (this); without it, wait throws
                    // IllegalMonitorStateException.
                    synchronized (this) {
                        super.wait(500);
                    }
                } while (mHasExit && !Thread.currentThread().isInterrupted());
            } catch (InterruptedException e) {
                // An interrupt during the 500 ms wait ends the thread here after a log line.
                logger.e("check apn error " + e.getMessage());
            }
        }
    }
}
