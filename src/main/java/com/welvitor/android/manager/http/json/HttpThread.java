/*
 * A worker thread that performs one request off the caller's thread. sendHttpRequest stores the
 * content source, type, delay and optionally a URL and file, then starts the thread. run sleeps
 * for the delay, then either uploads the file through HttpConnectUtil as a POST (type 555) or
 * posts the text content through HttpBase. It hands the result to onParseResponse. Any exception
 * is mapped to a user message for the listener's onHttpError, which GetAndParseJson sets before
 * starting.
 */
package com.welvitor.android.manager.http.json;

import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.HttpBase;
import com.welvitor.android.manager.http.HttpConnectCallback;
import com.welvitor.android.manager.http.HttpConnectUtil;
import com.welvitor.android.manager.http.NoNetException;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.res.Res;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 获取Json线程
 * 
 */
public class HttpThread extends Thread{
	public static final int TYPE_PHOTO_UPLOAD=555;
	IHttpListener httpListener = null;//网络错误回调接口
	IGetAndParseJson mJson=null;//请求内容与响应解析回调
	private int mType=0;//类型
	private long sleepTime=0;
	File mFile;
	String mUrl;
	public int getType() {
		return mType;
	}
	
	/**
	 * 设置回调方法
	 * 
	 * @param listener
	 */
	public void setHttpListener(IHttpListener listener) {
		httpListener = listener;
	}
	
	/**
	 * Calls start(), so each instance serves a single request. A second call throws
	 * IllegalThreadStateException.
	 */
	public void sendHttpRequest(IGetAndParseJson json, int type,long sleeptime){
		this.sleepTime=sleeptime;
		mJson=json;
		mType=type;
		start();
	}
	/**
	 * 文件上传
	 */
	public void sendHttpRequest(IGetAndParseJson json,int type, String url, File file,long sleeptime){
		this.sleepTime=sleeptime;
		mJson=json;
		mType=type;
		mUrl=url;
		mFile=file;
		start();
	}
	
	@Override
	public void run() {
		// Without a content source, the thread ends having done nothing.
		if (mJson!=null){
			postJson();
		}
	}
	
	private void postJson(){
		try {
			if(sleepTime>0){
				// For example, a sleeptime of 1000 delays the request by one second. An
				// interruption reaches handleException's last branch.
				Thread.sleep(sleepTime);
				sleepTime=0;
			}
			if (mType==TYPE_PHOTO_UPLOAD) {
				// The params map is sent as POST headers. A no-network RuntimeException from
				// syncConnect reaches the RuntimeException branch with its message. A null body is
				// still forwarded to onParseResponse.
				HttpConnectUtil.syncConnect(GlobalVariable.currentACTIVITY, mUrl, mJson.getRequestContent(), mFile,
						HttpConnectUtil.HttpMethod.POST, new HttpConnectCallback() {
							@Override
							public void execute(String json) {
								mJson.onParseResponse(TYPE_PHOTO_UPLOAD, json);
							}
				});
			}else{
				String txt = mJson.getRequestContent(mType);
				// Null or empty content skips the request silently, with neither a response nor an
				// error callback.
				if(txt!=null&&!txt.equals("")){
					String response = HttpBase.postRequest(txt, "POST", null);
					MyLog.getLogger().e("response-->>>" + response);
					mJson.onParseResponse(mType, response);
				}
			}
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
			handleException(ex);
		}
		
		
	}

	private void handleException(Exception ex) {
		// ClientProtocolException is tested before IOException, and NullPointerException before
		// RuntimeException, because each is a subclass of the later type.
		if (ex instanceof ClientProtocolException) {
			if (httpListener != null) {
				httpListener.onHttpError("连接服务器超时，请稍后再试");
			}
		} else if (ex instanceof IOException) {
			if (httpListener != null) {
				httpListener.onHttpError("服务器未响应，请稍后重试");
			}
		} else if (ex instanceof JSONException) {
			if (httpListener != null) {
				httpListener.onHttpError(Res.UIString.ERR_JSON);
			}
		} else if (ex instanceof URISyntaxException) {
			if (httpListener != null) {
				httpListener.onHttpError("无法转换为URI");
			}
		} else if (ex instanceof NoNetException) {
			if (httpListener != null) {
				httpListener.onHttpError("手机未联网，请连接网络后再试");
			}
		} else if (ex instanceof NullPointerException) {
			if (httpListener != null) {
				httpListener.onHttpError("空指针异常");
			}
		} else if (ex instanceof RuntimeException) {
			if (httpListener != null) {
				httpListener.onHttpError(ex.getMessage());
			}
		} else {
			if (httpListener != null) {
				httpListener.onHttpError("连接服务器超时，请稍后重试");
			}
		}
	}
	
	
}
