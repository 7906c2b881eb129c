/*
 * Connects a screen (an Activity, or a Fragment) to HttpThread. sendRequest starts a new
 * HttpThread that uses this object both as its content source and as its error listener. Request
 * content is taken from the activity if it implements IGetAndParseJson, otherwise from the
 * fragment. Results arrive on the worker thread in onParseResponse and are posted to
 * responseHandler, so parsing and UI work run on the handler's thread. parseResponse applies
 * common result-code checks and shows error dialogs; when it has not handled a response, the
 * screen's own parseResponse is called.
 */
package com.welvitor.android.manager.http.json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.ui.InitActivity;
import com.welvitor.android.manager.ui.LoginActivity;
import com.welvitor.android.manager.util.DlgManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求通用类
 * 
 */
public class GetAndParseJson implements IGetAndParseJson, IHttpListener {

	/**
	 * Values of Message.what handled by responseHandler. FINISH_ACTIVITY is only sent, with a
	 * delay, from onHttpError.
	 */
	protected static final int RESPONSE = 0; // 网络请求完返回数据
	protected static final int FINISH_ACTIVITY = 1;
	private DlgManager dlgManager;
	private Activity mActivity;
	private Fragment mfFragment;

	public GetAndParseJson(Activity activity) {
		this.mActivity = activity;
	}

	public GetAndParseJson(Activity activity, Fragment mFragment,
			DlgManager dlgManager) {
		this.mActivity = activity;
		this.mfFragment = mFragment;
		this.dlgManager = dlgManager;

	}

	/**
	 * Shows an error dialog on the UI thread, and does nothing if the activity is finishing.
	 * Titles arrive as "编码:" + code, so a code of "2008" gives a title ending in "2008". That
	 * dialog's confirm then calls goToLogin, but only when the activity is a ManagerActivity.
	 */
	protected void showLoginError(String title, String msg) {
		if (mActivity.isFinishing()) {
			return;
		}
		final String title1 = title;
		final String msg1 = msg;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mActivity instanceof ManagerActivity) {
					// 去掉等待框
					if (((ManagerActivity) mActivity).dlgManager != null) {
						((ManagerActivity) mActivity).dlgManager.dismissDlg();
					}
				}
				// 判断是否需要跳转到登录界面
				boolean isNeedToLogin = mActivity instanceof InitActivity
						|| title1.endsWith("1004") || title1.endsWith("2008")
						|| title1.endsWith("2009");

				DlgManager.showRadioDialog(mActivity, title1, msg1,
						isNeedToLogin ? new DlgManager.DialogClickListener() {
							@Override
							public void confirm() {
								if (mActivity instanceof ManagerActivity)
									((ManagerActivity) mActivity).goToLogin();
							}

							@Override
							public void cancel() {

							}
						} : null);
			}
		});

	}

	/**
	 * 发送文本请求
	 */
	public void sendRequest(int type, int requestTime) {

		// A new thread is created for each call, because a Thread can be started only once.
		HttpThread httpThread = new HttpThread();
		httpThread.setHttpListener(this);
		httpThread.sendHttpRequest(this, type, requestTime);

	}

	/**
	 * 发送带附件的请求
	 * 
	 * @param type
	 * @param mFile
	 */
	public void sendRequest(int type, String url, File mFile, int requestTime) {
		HttpThread httpThread = new HttpThread();
		httpThread.setHttpListener(this);
		httpThread.sendHttpRequest(this, type, url, mFile, requestTime);
	}

	// 获取参数回调

	@Override
	public String getRequestContent(int type) {
		// Stays empty when neither the activity nor the fragment implements IGetAndParseJson.
		// HttpThread then skips the request entirely.
		String requestContent = "";
		if (mActivity instanceof IGetAndParseJson) {
			requestContent = ((IGetAndParseJson) mActivity)
					.getRequestContent(type);
		} else if (mfFragment instanceof IGetAndParseJson) {
			requestContent = ((IGetAndParseJson) mfFragment)
					.getRequestContent(type);
		}
		return requestContent;
	}

	@Override
	public HashMap<String, String> getRequestContent() {
		// The activity takes precedence over the fragment. With neither implementing the
		// interface, an empty map is returned.
		HashMap<String, String> map = new HashMap<String, String>();
		if (mActivity instanceof IGetAndParseJson) {
			map = ((IGetAndParseJson) mActivity).getRequestContent();
		} else if (mfFragment instanceof IGetAndParseJson) {
			map = ((IGetAndParseJson) mfFragment).getRequestContent();
		}
		return map;
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs this object.
	 * That thread must have a Looper.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dlgManager != null)
				dlgManager.dismissDlg();
			if (mActivity instanceof ManagerActivity
					&& !(mActivity instanceof InitActivity)
					&& !(mActivity instanceof LoginActivity)) {
				if (((ManagerActivity) mActivity).dlgManager != null)
					((ManagerActivity) mActivity).dlgManager.dismissDlg();
			}
			switch (msg.what) {
			case RESPONSE:
				try {
					// arg1 holds the request type and obj the raw response, as packed by
					// onParseResponse.
					boolean globalRet = parseResponse(msg.arg1, (String) msg.obj);
					//对于特殊的业务,如果自行处理,globalRet = true,否则执行公共处理流程
					if (!globalRet) {
						// The activity's parser wins if it implements the interface. The fragment
						// branch casts after checking only for Fragment, so the fragment must
						// implement IGetAndParseJson. A null fragment gets no call.
						if (mActivity instanceof IGetAndParseJson)
							((IGetAndParseJson) mActivity).parseResponse(
									msg.arg1, (String) msg.obj);
						else if (mfFragment instanceof Fragment)
							((IGetAndParseJson) mfFragment).parseResponse(msg.arg1,
									(String) msg.obj);
					}
				} catch (JSONException e) {
					// When a DlgManager was supplied, the fragment's parseError receives the JSON
					// failure. Otherwise a generic server-problem dialog is shown.
					if (dlgManager != null) {
						if ((mfFragment instanceof Fragment))
							((IGetAndParseJson) mfFragment)
									.parseError(
											msg.arg1,
											"后台开小差了，请稍后再试。\n如还未解决请联系我们。qq群:123456789");

					} else {
						showLoginError("提醒",
								"后台开小差了，请稍后再试。\n如还未解决请联系我们。qq群:123456789");
					}
					e.printStackTrace();
				}

				break;
			// Reached 1500 ms after onHttpError on the startup screen.
			case FINISH_ACTIVITY:// 关闭启动页
				mActivity.finish();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onParseResponse(int type, String response) {
		// The type goes in arg1 and the response in obj. Sending to the handler moves processing
		// off the worker thread.
		Message msg = Message.obtain(responseHandler, RESPONSE, type, 0,
				response);
		responseHandler.sendMessage(msg);
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		
		// Returns true only after it has shown a common error, which tells the handler to skip the
		// screen's parser. Type 2000 bypasses these checks. A missing "result" key throws
		// JSONException to the handler.
		boolean globalRet = false;
		
		// 类型2000不做通用结果码检查
		if (type != 2000) {
			JSONObject json = new JSONObject(response);
			String code = json.getString("result");
			if ("000".equals(code) || "1007".equals(code)
					|| "5001".equals(code)) {
				return globalRet;
			} else {
				String errStr = getErrStr(code);
				
				// For example, code "1004" with an entry in error_codes shows that text under
				// "编码:1004". Without an entry, the response's "desc" or a default text is shown.
				if (errStr != null && !errStr.equals("")) {
					globalRet = true;
					showLoginError("编码:" + code, errStr);
				} else {
					String desc = "返回结果无法理解，请联系我们。qq群:123456789";
					if (json.has("desc")) {
						desc = json.getString("desc");
					}
					globalRet = true;
					showLoginError("编码:" + code, desc);
				}
				

			}
		}
		return globalRet;
	}
	
	/**
	 * Reads and parses the whole raw error_codes resource on every call. It returns "" when the
	 * code is absent or when reading or parsing fails.
	 */
	private String getErrStr(String code) {
		String s = "";
		try {
			InputStream is = mActivity.getResources().openRawResource(
					R.raw.error_codes); // 得到资源中的Raw
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			StringBuffer sjson = new StringBuffer();
			String rs;
			while ((rs = br.readLine()) != null) {
				sjson.append(rs);
			}
			br.close();

			JSONObject json = new JSONObject(sjson.toString());
			return json.has(code) ? json.getString(code) : "";
		} catch (Exception e) {
		}
		return s;
	}

	@Override
	public void onHttpError(String errorMsg) {
		// Called from the worker thread, so the dismiss and toast are posted to the UI thread. On
		// InitActivity, the screen is also finished 1500 ms later.
		if (mActivity.isFinishing()) {
			return;
		}
		final String msg = errorMsg;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mActivity instanceof ManagerActivity) {
					if (mActivity instanceof InitActivity)
						responseHandler.sendEmptyMessageDelayed(
								FINISH_ACTIVITY, 1500);
					if (((ManagerActivity) mActivity).dlgManager != null)
						((ManagerActivity) mActivity).dlgManager.dismissDlg();
				}
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean parseError(int type, String response) {
		// This class handles no errors itself and always reports them as unhandled.
		return false;
	}

}
