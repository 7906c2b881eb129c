/*
 * Base activity group that sets up shared app state and gives subclasses request, dialog and toast
 * helpers. onCreate registers the activity with Utilities, initialises GlobalVariable, and builds
 * a GetAndParseJson and a DlgManager for this activity. Only while GlobalVariable.IS_INIT is false
 * does it also record screen metrics, load JSON resources and create the static engine factory and
 * OSS function engine. The dialog and toast helpers post their work to the UI thread and skip it
 * once the activity is finishing. The IGetAndParseJson callbacks and request hooks return neutral
 * defaults, and Umeng analytics is told of each resume and pause.
 */
package com.welvitor.android;

import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.engine.IOSSFunctionEngine;
import com.welvitor.android.manager.engine.ManagerEngineFactory;
import com.welvitor.android.manager.http.json.GetAndParseJson;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.ui.LoginActivity;
import com.welvitor.android.manager.util.DlgManager;
import com.welvitor.android.manager.util.FunItem;
import com.welvitor.android.manager.util.Utilities;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ManagerActivity extends ActivityGroup implements IGetAndParseJson,View.OnClickListener{

    public static final String TAG = "ManagerActivity";
	
    public static final String PREFERENCE_NAME = "secrecy";
    public static final String DS_PREFERENCE_NAME = "datasource";
    public static final String PREFERENCE_GUIDE = "guide";

    public static final String SESSION_ID = "sessionid";
    public static final String USER_ID="userid";

    /** 账号 **/
    public static final String SHARED_ACCOUNT = "account";

    /** 密码 **/
    public static final String SHARED_PWD = "password";

    /** 标志，值为"1"代表没清空过，值为"0"代表清空过 **/
    public static final String SHARED_FLAG = "flag";

    /** 是否自动登录 **/
    public static final String SHARED_AUTOLOGIN = "autoLogin";

    public static final String SHARED_VERSION = "version";
    
    
    /**
     * Static, so they are created once per process and shared by every instance; onCreate fills
     * each only while it is still null.
     */
    public static ManagerEngineFactory factory = null; 
    public static IOSSFunctionEngine ossFunctionEngine = null;
	/**
	 * Built in onCreate; left null if an exception is thrown before they are assigned, which is
	 * why the helpers below null-check them.
	 */
	public DlgManager dlgManager;
	public List<FunItem> listFunItems = null;
	private GetAndParseJson getAndParseJson;
	public MyLog logger;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the activity is on the Utilities task list even if later setup
        // throws.
        Utilities.addTask(this);
        try {
        	//设置对运行期间的错误进行捕获，默认false
        	MobclickAgent.setCatchUncaughtExceptions(true);
        	
        	logger = MyLog.getLogger();
			GlobalVariable.initAPP(this,getApplicationContext());
	        getAndParseJson = new GetAndParseJson(this);
	        dlgManager = new DlgManager(this);
			// IS_INIT is process-wide, so this block runs only for the first instance created. It
			// is set only after every step succeeds, so an exception leaves it false and the next
			// onCreate retries.
			if (!GlobalVariable.IS_INIT) {
				getDeviceInfo();
				Res.loadJsonData(this);
				if (factory==null) {
					factory = ManagerEngineFactory.getInstance();
				}
				if (ossFunctionEngine==null) {
					ossFunctionEngine = factory.createOssFunctionEngine();
				}
				GlobalVariable.IS_INIT = true;
			}
		} catch (Exception e) {
			// Any setup failure is only printed; the activity keeps running with whatever fields
			// were assigned.
			e.printStackTrace();
		}
    }
	public void dismissDialog() {
		if (dlgManager!=null) {
			dlgManager.dismissDlg();
		}
	}
	/**
	 * 获得设备信息，初始化全局变量
	 */
	private void getDeviceInfo() {
        // Pixel sizes for the orientation current at the first initialisation; isLandScreen
        // compares these stored values.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        GlobalVariable.DEVICE_HEIGHT = dm.heightPixels;
        GlobalVariable.DEVICE_WIDTH = dm.widthPixels;
        GlobalVariable.DEVICE_DENSITY = dm.density;
        if (GlobalVariable.DEVICE_HEIGHT<480&&GlobalVariable.DEVICE_WIDTH<800) {
        	GlobalVariable.DEVICE_MODEL = "MOTO_XT800";
		}else {
			GlobalVariable.DEVICE_MODEL = "MOTO_XT800";
		}
	}
	/**
	 * Forwards to the GetAndParseJson built in onCreate with this activity; nothing is sent if it
	 * was never created.
	 */
	public void sendRequest(IGetAndParseJson responseHandler,int requestType, int responseType) {
		if (getAndParseJson!=null) {
			getAndParseJson.sendRequest(requestType, responseType);
		}
	}
	/**
	 * Variant that also carries a content string and a file, with the same null guard.
	 */
	public void sendRequest(IGetAndParseJson responseHandler,int requestType, String content,
            File files, int responseType) {
		if (getAndParseJson!=null) {
			getAndParseJson.sendRequest(requestType, content, files, responseType);
		}
	}
	
    /**
     * Posts to the UI thread, so it can be called from worker threads; null or empty text shows
     * nothing.
     */
    public void showToast(final String info){
    	if (!isFinishing()) {
	    	runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (info!=null && !info.equals("")) {
						// The toast uses GlobalVariable.currentCONTEXT, not this activity.
						Toast toast =Toast.makeText(GlobalVariable.currentCONTEXT, info, Toast.LENGTH_SHORT);
						toast.show();
					}
				}
	    	});
    	}
    }

	/**
	 * No request parameters here; parseResponse and parseError below report nothing handled by
	 * returning false.
	 */
	@Override
	public HashMap<String, String> getRequestContent() {
		return null;
	}

	@Override
	public boolean parseResponse(int responseType, String response) throws JSONException {
		return false;
	}

	@Override
	public boolean parseError(int responseType, String response) {
		return false;
	}

	/**
	 * Equal sides count as landscape. For example, height 800 and width 480 gives false, while
	 * height 480 and width 800 gives true.
	 */
	public boolean isLandScreen() {
		return GlobalVariable.DEVICE_HEIGHT<=GlobalVariable.DEVICE_WIDTH;
	}
	/**
	 * Copies the arguments into finals for the Runnable, which shows the info dialog on the UI
	 * thread unless the activity is finishing or dlgManager is null.
	 */
	public void showInfo(String title, String info,
			Drawable drawable, final String positiveBtntxt,
			final DialogInterface.OnClickListener positiveClickListener) {
		final String mTitle=title;
		final String mMsg=info;
		final String mPositiveBtntxt=positiveBtntxt;
		final DialogInterface.OnClickListener mPositiveClickListener = positiveClickListener;
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(null != dlgManager)
						dlgManager.showInfoDlg(mTitle, mMsg, null, mPositiveBtntxt, mPositiveClickListener, true);
				}
			});
		}
	}
	@Override
	public void onParseResponse(int responseType, String response) {
	}

	/**
     * 显示进度条对话框，在ui线程执行
     * 
     * @param title
     *            标题
     * @param info
     *            内容描述
     * @param positiveBtntxt
     *            右侧确定按钮文字
     * @param positiveClickListener
     *            右侧按钮监听
     * @param cancelable
     *            是否可取消
     */
    public void showProgress(String title, String info, final String positiveBtntxt,
            final DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
        // Captured in finals so the anonymous Runnable can read them when it later runs on the UI
        // thread.
        final String mTitle = title;
        final String mProgress = info;
        final String mPositiveBtntxt = positiveBtntxt;
        final DialogInterface.OnClickListener mPositiveClickListener = positiveClickListener;
        final boolean mCanCancel = cancelable;
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != dlgManager) {
                        dlgManager.showProgressDlg(mTitle, mProgress, mPositiveBtntxt, mPositiveClickListener, mCanCancel);
                    }
                }
            });
        }
    }

    /**
     * 显示错误信息对话框，在ui线程执行
     * 
     * @param title
     *            标题
     * @param info
     *            内容描述
     * @param listener
     *            右侧按钮监听
     */
    public void showError(final String title, final String info, final android.content.DialogInterface.OnClickListener listener) {
        // Skipped once the activity is finishing; dlgManager is checked inside the Runnable
        // because it is read at run time.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != dlgManager) {
                    	 // The button text is always 确定; listener may be null, as the two-argument
                    	 // overload passes.
                    	 dlgManager.showErrorDlg(title, info, "确定", listener, true);
                    }
                }
            });
        }
    }

    public void showError(String title, String info) {
        showError(title, info, null);
    }
	@Override
	public void onClick(View v) {

	}

	/**
     * 获取请求实体
     * 
     * @param requestType
     *            请求类型
     * @return 请求字符串
     */
    public String getRequestContent(int requestType) {
        // Returns an empty body for every requestType.
        return "";
    }
    
    public void doResourceSearch(int requestType, final String type, final boolean mustRefresh) {
    	
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reports the resume to Umeng analytics, paired with the pause report in onPause.
    	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    /**
     * Opens LoginActivity through Utilities.startSingleActivity, then finishes this activity so it
     * leaves the back stack.
     */
    public void goToLogin() {
    	Intent i_welcome = new Intent(ManagerActivity.this,LoginActivity.class);
    	Utilities.startSingleActivity(i_welcome, this);
    	finish();
    }
}
