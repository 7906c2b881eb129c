/*
 * Uploads a file with parameters by POST on a worker thread and delivers the result through a
 * Handler bound to the thread that created the object. sendRequest stores the inputs and starts
 * the thread. post schedules a timeout message and runs the connection; its callback or catch
 * block cancels the timeout and posts a response or error message. The handler maps each message
 * to a result type, shows a toast for a timeout or error, calls the caller's callback, and
 * interrupts the worker.
 */
package com.welvitor.android.manager.http.json;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welvitor.android.manager.http.HttpConnectCallback;
import com.welvitor.android.manager.http.HttpConnectUtil;
import com.welvitor.android.manager.res.Res;

import java.io.File;
import java.util.HashMap;

public class HttpUploadThread extends Thread
{
	/**
	 * Used both as message what codes and as the res value passed to the callback.
	 */
	public static final int HTTP_RESPONSE = 0, HTTP_TIME_OUT = 1, HTTP_ERR = 2;

	private static final String TAG = "HttpUploadThread";

	private Context mContext;

	private String mUrl;
	private HashMap<String, String> mParams;
	private File mFile;
	private HttpConnectUtil.HttpMethod mMethod;

	private HttpCallBack mCallback;
	private int mType;
	private long mTimeout;

	private boolean responseFalg = false;

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			String response = (String) msg.obj;
			// HTTP_ERR messages carry no obj, so response is null for errors, and any unknown what
			// is reported as HTTP_ERR.
			int type = HTTP_ERR;
			switch(what)
			{
			case HTTP_RESPONSE:
				type = HTTP_RESPONSE;
				Log.e(TAG, "Message HTTP_RESPONSE   " + response);
				break;

			case HTTP_TIME_OUT:
				type = HTTP_TIME_OUT;
				Log.e(TAG, "Message HTTP_TIME_OUT  " + (String) msg.obj);
				// The callback still runs for a timeout, and a response that arrives later runs it
				// again.
				if (!responseFalg)
				{
					Toast.makeText(mContext, "Http超时", Toast.LENGTH_LONG).show();
				}
				HttpUploadThread.this.interrupt();
				break;

			case HTTP_ERR:
				Log.e(TAG, "Message HTTP_ERR  " + (String) msg.obj);
				Toast.makeText(mContext, "Http错误", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}

			if (mCallback != null)
			{
				// An exception thrown by the caller's callback is caught here and shown as a
				// dialog instead of propagating out of handleMessage.
				try
				{
					mCallback.onResponse(type, response, mType);
				}
				catch (Exception e)
				{
					showErrorDialog("Http", "HTTP解析错误");
				}
			}
			HttpUploadThread.this.interrupt();
		}
	};

	public HttpUploadThread(Context context)
	{
		Log.e(TAG, "----Start a new http upload thread----");
		mContext = context;
	}

	public interface HttpCallBack
	{
		public void onResponse(int res, String response, int optionType);
	}

	public void sendRequest(String url, HashMap<String, String> param, File file, HttpCallBack callback)
	{
		sendRequest(url, param, file, callback, 0);
	}

	public void sendRequest(String url, HashMap<String, String> param, File file, HttpCallBack callback,
			int optionType)
	{
		// The default timeout is 5 * 1000 = 5000 ms.
		sendRequest(url, param, file, callback, optionType, 5 * 1000);
	}

	public void sendRequest(String url, HashMap<String, String> param, File file, HttpCallBack callback,
			int optionType, long timeout)
	{
		mUrl = url;
		mParams = param;
		mFile = file;
		mCallback = callback;
		mType = optionType;
		mTimeout = timeout;

		// The fields are already set, but an invalid call returns without starting the thread, so
		// no callback runs.
		if (mContext == null || mUrl == null || mUrl.equals(""))
			return;
		this.start();
	}

	@Override
	public void run()
	{
		this.post();
	}

	public void post()
	{
		if (mTimeout != 0)
		{
			Log.e(TAG, mUrl + " - " + mFile.getPath());
			Message timeoutMsg = new Message();
			timeoutMsg.what = HTTP_TIME_OUT;
			timeoutMsg.obj = mUrl;
			mHandler.sendMessageDelayed(timeoutMsg, mTimeout);

			try
			{
				HttpConnectUtil.syncConnect(mContext, mUrl, mParams, mFile, HttpConnectUtil.HttpMethod.POST, new HttpConnectCallback(){

					@Override
					public void execute(String response)
					{
						// Set on both outcomes so a later timeout shows no toast. A pending
						// timeout message is removed.
						responseFalg = true;
						mHandler.removeMessages(HTTP_TIME_OUT);
						Message msg = new Message();
						msg.what = HTTP_RESPONSE;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}
				});
			}
			catch(Exception e1)
			{
				Log.e(TAG, e1.toString());
				// A failed connection is reported as an error message with no body.
				responseFalg = true;
				mHandler.removeMessages(HTTP_TIME_OUT);
				Message errMsg = new Message();
				errMsg.what = HTTP_ERR;
				mHandler.sendMessage(errMsg);
			}
		}
	}

	private void showErrorDialog(String title, String msg)
	{
		if (mContext != null)
		{
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
			mBuilder.setMessage(msg);
			mBuilder.setTitle(title);
			mBuilder.setNeutralButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});
			AlertDialog mDialog = mBuilder.create();
			mDialog.show();
		}
	}
}
