/*
 * Sends HTTP GET or POST requests with a fresh Apache HttpClient for each call and passes the
 * response body to a callback. The four-argument overloads pass no parameters and no file, and the
 * asynchronous forms run the synchronous path on a new thread. syncConnect needs an active
 * network, picks a carrier proxy from the network's APN name, builds the request with getRequest,
 * and reads the body only on status 200. The callback always receives that text, or null.
 * getRequest sends POST parameters as headers along with the session cookie and an optional file
 * body, while GET appends them to the query string.
 */
package com.welvitor.android.manager.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.log.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnectUtil {
	// 请求方式
	public static enum HttpMethod {
		GET, POST
	};

	/**
	 * These names are matched against NetworkInfo.getExtraInfo() in syncConnect. Only CMWAP,
	 * UNIWAP and CTWAP change routing there.
	 */
	public static class APNNet {
		public static String CMWAP = "cmwap";// <联通/移动>提供手机WAP上网接入点
		public static String CMNET = "cmnet";// <联通/移动>提供手机net上网接入点
		public static String GWAP_3 = "3gwap";// 联通3G提供手机WAP上网接入点 如中国联通WAP上网接入点为3gwap
		public static String GNET_3 = "3gnet";// 联通3G提供手机NET上网接入点 如中国联通NET上网接入点为3gnet
		public static String UNIWAP = "uniwap";// 中国联通WAP上网接入点
		public static String UNINET = "uninet";// 中国联通NET上网接入点
		public static String CTWAP = "ctwap";// <电信>提供手机WAP上网接入点
	}

	/**
	 * HTTP请求，结果异步回调
	 * 
	 * @param url
	 *            请求地址
	 * @param method
	 *            POST OR GET
	 * @param callback
	 *            自定义结果处理回调函数
	 */
	public static void asyncConnect(final Activity activity,
			final String url, final HttpMethod method,
			final HttpConnectCallback callback) {
		// With null params and no file, a POST carries only the session cookie, and a GET only
		// gets a trailing "?".
		asyncConnect(activity, url, null, null, method, callback);
	}

	/**
	 * HTTP请求，结果同步返回
	 * 
	 * @param url
	 *            请求地址
	 * @param method
	 *            POST OR GET
	 * @param callback
	 *            自定义结果处理回调函数
	 */
	public static void syncConnect(final Activity activity,
			final String url, final HttpMethod method,
			final HttpConnectCallback callback) {
		// Runs on the calling thread, so it blocks until the request ends and the callback has
		// returned.
		syncConnect(activity, url, null, null, method, callback);
	}

	/**
	 * HTTP请求，结果异步回调
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param method
	 *            POST OR GET
	 * @param callback
	 *            自定义结果处理回调函数
	 */
	public static void asyncConnect(final Activity activity,final String url,
			final Map<String, String> params,final File uploadFile,
			final HttpMethod method, 
			final HttpConnectCallback callback) {

		// The request runs on a new background thread, and the callback is invoked on that thread.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				syncConnect(activity, url, params, uploadFile, method, callback);
			}
		};
		// The thread is not kept, so the request cannot be cancelled. A RuntimeException from
		// syncConnect, such as the no-network one, ends this thread instead of reaching the
		// caller.
		new Thread(r).start();

	}

	/**
	 * HTTP请求，结果同步返回
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param method
	 *            POST OR GET
	 * @param callback
	 *            自定义结果处理回调函数
	 */
	public static void syncConnect(Context context,
			String url, Map<String, String> params,File uploadFile,HttpMethod method,
			HttpConnectCallback callback) {
		ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			// No active network: the request fails as HttpBase's NoNetException does.
			throw new RuntimeException("手机未联网，请连接网络后再试");
		}
		
		// Stays null unless the status is 200 and the body is read, so the callback gets null for
		// other statuses and for caught I/O failures.
		String json = null;
		BufferedReader br = null;
		HttpClient httpclient = new DefaultHttpClient();
		// The comparison is case-sensitive, so an APN reported as "CMWAP" sets no proxy. When
		// extra info is null, the request goes direct.
		if(info.getExtraInfo()!=null){
			MyLog.getLogger().i("检测到网络 -- >> "+info.getExtraInfo());
    		if(info.getExtraInfo().equals(APNNet.CMWAP) || info.getExtraInfo().equals(APNNet.UNIWAP)) {   
    			HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");   
    			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,  
    					proxy);   
    		} 
    		if(info.getExtraInfo().equals(APNNet.CTWAP)) {   
    			HttpHost proxy = new HttpHost("10.0.0.200", 80, "http");   
    			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,  
    					proxy);   
    		} 
		}
		
		try {
			// A RuntimeException from getRequest is not caught below. It leaves syncConnect
			// without calling the callback, though the finally block still shuts the client down.
			HttpUriRequest request = getRequest(url, params,uploadFile, method);
			HttpResponse response = httpclient.execute(request);
			// 判断是否请求成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// 获得响应信息
				br = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String rs;
				// readLine drops line breaks, so a body "{\n\"a\":1}" becomes "{\"a\":1}". The
				// reader uses the platform default charset.
				while ((rs = br.readLine()) != null) {
					sb.append(rs);
				}
				json = sb.toString();
			}
			MyLog.getLogger().i("json--> " + json);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			// The client is created per call, so shutting it down here releases its connections,
			// and none are reused across requests.
			httpclient.getConnectionManager().shutdown();
		}
		
		// Invoked on the thread that ran the request, after the client is shut down.
		if (callback != null) {
			callback.execute(json);
		}
	}

	/**
	 * 构造HttpUriRequest，设置请求头
	 * @param url 请求地址
	 * @param params 参数
	 * @param method POST OR GET
	 * @return HttpUriRequest
	 */
	private static HttpUriRequest getRequest(String url,
			Map<String, String> params,File uploadFile, HttpMethod method) {
		HttpUriRequest hur = null;
		// method must be non-null. Any value other than POST is sent as GET.
		if (method.equals(HttpMethod.POST)) {
			try {
				hur = new HttpPost(url);
				// Only POST requests carry the session id from GlobalVariable. GET requests send
				// no cookie.
				hur.setHeader("Cookie","JSESSIONID=" + GlobalVariable.SESSIONID);
				
				// 如果是post请求且有参数，放到头部
				if (params != null) {
					for (String key : params.keySet()) {
						// Parameters travel as request headers, not as a form body. setHeader
						// replaces a header of the same name, so a parameter named "Cookie" would
						// overwrite the session cookie.
						hur.setHeader(key, params.get(key));
					}
				}
				if (uploadFile != null) {
				 FileEntity fileEty = new FileEntity(uploadFile, "binary/octet-stream");
	             ((HttpPost)hur).setEntity(fileEty);
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		} else {
			// For example, "/a" with {k: "v w"} becomes "/a?&k=v+w", and "/a?x=1" becomes
			// "/a?x=1&k=v+w". Values are encoded with the platform default charset, and keys are
			// not encoded.
			if (url.indexOf("?") < 0) {
				url += "?";
			}
			if (params != null) {
				for (String key : params.keySet()) {
					url += "&" + key + "=" + URLEncoder.encode(params.get(key));
				}
			}
			hur = new HttpGet(url);
		}
		return hur;
	}
}
