/*
 * Runs one HTTP POST on its own thread and reports the outcome through a Handler bound to the
 * thread that built the object. sendRequest stores the URL, callback, type and timeout, then
 * starts the thread. run posts a delayed timeout message, performs the request, and then posts
 * either the response or the exception. The handler turns each message into a numeric result, may
 * show an error dialog, and passes the result, raw text and type to the callback.
 */
package com.welvitor.android.manager.http.json;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvitor.android.R;
import com.welvitor.android.manager.http.HttpBase;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.util.OSSDlgManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class HttpThread_ extends Thread
{
	private static final String TAG = "HttpThread_";
	private long mTimeout = 0;
    private static final MyLog  logger = MyLog.getLogger();
	private String mUrl;
	private HttpCallBack mCallBack = null;
	private int mType = 0;
	private boolean mShowDialog = true;
	private static final int RESPONSE = 0;
	private static final int TIME_OUT = 1;
	private static final int EXCEPTION = 2;
	private boolean responseFalg = false;
	private Context mContext = null;
	private OSSDlgManager ossDialog = null;
	/**
	 * Must run on a thread with a Looper, because the field-initialized Handler binds to the
	 * constructing thread.
	 */
	public HttpThread_(Context context)
	{
		mContext = context;
		mShowDialog = true;
		ossDialog = new OSSDlgManager(mContext);
	}

	public void sendRequest(String url, HttpCallBack callback)
	{
		sendRequest(url, callback, 0);
	}

	public void sendRequest(String url, HttpCallBack callback, int type)
	{
		// The default timeout is 5000 * 1000 = 5,000,000 ms; only an explicit 0 falls back to 5000
		// ms below.
		sendRequest(url, callback, type, 5000 * 1000);
	}

	public void sendRequest(String url, HttpCallBack callback, int type, long timeout)
	{
		// A null or empty URL returns without starting the thread, so the callback never runs.
		if (url == null || url.equals(""))
			return;
		mUrl = url;
		mCallBack = callback;
		mType = type;
		mTimeout = timeout;
		if (mTimeout == 0)
			mTimeout = 5 * 1000;
		// A Thread can be started only once, so a second sendRequest on the same instance makes
		// start throw IllegalThreadStateException.
		this.start();
	}

	@Override
	public void run()
	{
		try
		{

			if (mUrl == null || mUrl.equals(""))
				return;

			logger.e(mUrl);
			if (mTimeout != 0)
			{
				Message timeoutMsg = new Message();
				timeoutMsg.what = TIME_OUT;
				timeoutMsg.obj = mUrl;
				// This message is removed once the request returns or throws.
				responseHandler.sendMessageDelayed(timeoutMsg, mTimeout);
			}
			String response = HttpBase.postRequest(mUrl, "POST", null);
			responseHandler.removeMessages(TIME_OUT);
			// Set before posting the response. The timeout message was removed just above, so the
			// flag only matters for a timeout already being delivered. The exception path leaves
			// it false.
			responseFalg = true;
			if (response == null)
				logger.e("response = null");
			else if (response.equals(""))
				logger.e("response empty");
			else
				logger.e(response);

			Message msg = new Message();
			msg.what = RESPONSE;
			msg.obj = response;
			responseHandler.sendMessage(msg);

		}
		catch (Exception ex)
		{
			responseHandler.removeMessages(TIME_OUT);
			logger.e("Http exception  :  " + ex.toString());
			ex.printStackTrace();
			Message msg = new Message();
			msg.what = EXCEPTION;
			msg.obj = ex;
			responseHandler.sendMessage(msg);
			return;
		}
	}

	public void setShowDialog(boolean b)
	{
		mShowDialog = b;
	}

	private void showErrorDialog(String title, String msg)
	{
		if(mShowDialog)
		{
			ossDialog.getErrorDialog(title, msg).show();
		}
	}
	private Handler responseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Result codes given to the callback: 0 success, 1 null or empty body, 2 body "-1" or
			// unparsable JSON or no "result" key, 3 non-success result code, 4 timeout, 5
			// exception. rs stays empty except for RESPONSE.
			int what = msg.what;
			int result = 0;
			String rs = "";
			switch(what)
			{
			case RESPONSE:
				{
					String response = (String) msg.obj;
					rs = response;
					if (response == null || response.equals(""))
					{
						result = 1;
						showErrorDialog("HTTP错误","服务器返回空串");
					}
					else if (response.equals("-1"))
					{
						result = 2;
						showErrorDialog("HTTP错误","sessionID错误");
					}
					else
					{
						try
						{
							JSONObject responseJson = new JSONObject(response);
							String resStatusCode = responseJson.getString("result");
							// Example: {"result":"000"} gives 0, while {"result":"1007"} gives 3
							// and looks up "1007" in the error-code resource for the dialog text.
							if (resStatusCode.equals("0000") || resStatusCode.equals("000"))
							{
								result = 0;
							}
							else
							{
								result = 3;
								String errStr = getErrStr(resStatusCode);
								if (errStr != null && !errStr.equals(""))
									showErrorDialog("json错误:" + resStatusCode, errStr);
								else
									showErrorDialog("json错误:" + resStatusCode, "未知错误");
							}
						}
						catch (Exception e)
						{
							result = 2;
							showErrorDialog("HTTP错误",response);
						}
					}
				}
				break;
			case TIME_OUT:
				// A timeout does not stop the request, so the callback can run twice: once with 4
				// here, then again with the later response or exception.
				if (!responseFalg)
				{
					result = 4;
					showErrorDialog("HTTP超时",(String)msg.obj);
				}
				break;
			case EXCEPTION:
				result = 5;
				Exception e = (Exception)msg.obj;
				String errDetail = "";
				if(e instanceof ClientProtocolException)
				{
					errDetail = "客户端协议错误";
				}
				else if(e instanceof IOException)
				{
					errDetail = "连接服务器超时，请检查网络设置并重试";
				}
				else if(e instanceof URISyntaxException)
				{
					errDetail = "URI Syntax Exception";
				}
				else
				{
					errDetail = "未知异常 : "+e.toString();
				}
				showErrorDialog(null,errDetail);
				break;
			}

			if (mCallBack != null)
			{
				mCallBack.onResponse(result, rs, mType);
			}
			super.handleMessage(msg);
		}
	};

	private String getErrStr(String code)
	{
		// Any failure, such as a missing resource, bad JSON or an unknown code, yields "", and the
		// caller then shows its fallback text.
		String s = "";
		try {
			InputStream is = mContext.getResources().openRawResource(R.raw.error_codes);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String rs = null;
			StringBuffer sjson = new StringBuffer();
			// Lines are joined without newlines before the whole text is parsed as one JSON
			// object.
			while((rs = br.readLine()) != null)
				sjson.append(rs);
			br.close();

			JSONObject json = new JSONObject(sjson.toString());
			if(json.has(code))
				s = json.getString(code);
		} catch (Exception e) {

		}
		return s;
	}
}
