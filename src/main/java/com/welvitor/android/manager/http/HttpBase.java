/*
 * Sends HTTP requests through Apache HttpClient and, off Wi-Fi, picks a WAP gateway proxy from the
 * active network's APN. The URL-splitting postRequest cuts a full URL into a target address and a
 * parameter string. It passes them to the four-argument postRequest, which calls postRequestStream
 * and reads the body into one string. postRequestStream builds a new client and connection manager
 * on each call and returns a stream whose close also shuts that manager down. getNetType reads
 * connectivity from GlobalVariable.currentCONTEXT or from a passed Context, and openConnection and
 * getProxy serve HttpURLConnection callers with the system default proxy.
 */
package com.welvitor.android.manager.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.log.MyLog;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求处理类
 */
public class HttpBase {
	private final static String TAG = HttpBase.class.getSimpleName();

	/**
	 * Callers pass these as the method argument. postRequestStream checks only for an exact
	 * "POST"; any other string is sent as a GET.
	 */
	public final static String GET = "GET";
	public final static String POST = "POST";

	public static final MyLog logger = MyLog.getLogger();

	private static int NO_NET = 0; // 没有网络
	private static int WIFI_INT = 1; // WIFI网络
	private static int WAP_INT = 2; // 手机wap网络

	/**
	 * 请求类型的网络请求
	 * 
	 * @param url
	 *            请求地址（带参数）
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws NoNetException
	 */
	public static String postRequest(String url, String method,
			BasicHeader[] headers) throws ClientProtocolException, IOException,
			NoNetException {
		// An empty URL returns "" without touching the network; a null URL throws
		// NullPointerException from equals.
		if (url.equals(""))
			return "";

		String destUrl;
		// On this exact URL the whole string, query included, becomes the target. The parameter
		// string is still cut after "?" by the branch below.
		if (url.equals("http://203.0.113.1/app/JSONData?queryType=qSoftVersion&sysType=mcss&sType=android")) {
			destUrl = url;
		} else if (url
				.contains("http://203.0.113.2:8080/ins/mobile/")
				|| url.contains("http://203.0.113.3:9082/grab_orders/order/")) {
			// The target keeps ".do". For example ".../ins/mobile/x.do?a=1" gives the target
			// ".../ins/mobile/x.do" and, below, the content "?a=1", leading "?" included.
			destUrl = url.substring(0, url.indexOf(".do") + 3);
		} else {
			// A URL without "?" makes indexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			destUrl = url.substring(0, url.indexOf("?"));
		}

		String requestContent;
		if (url.contains("http://203.0.113.2:8080/ins/mobile/")
				|| url.contains("http://203.0.113.3:9082/grab_orders/order/")) {
			requestContent = url.substring(url.indexOf(".do") + 3);
		} else {
			// Everything after the first "?", so "...?a=1&b=2" yields "a=1&b=2".
			requestContent = url.substring(url.indexOf("?") + 1);
		}

		return postRequest(destUrl, requestContent, method, headers);
	}

	/**
	 * 请求类型的网络请求
	 * 
	 * @param destUrl
	 * @param requestContent
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	public static String postRequest(String destUrl, String requestContent,
			String method, BasicHeader[] headers)
			throws ClientProtocolException, IOException,
			UnsupportedEncodingException, NoNetException {
		// An empty target short-circuits to "" before requestContent is looked at.
		if (destUrl.equals(""))
			return "";

		// convertStreamToString closes this stream, and the wrapper's close then shuts down the
		// connection manager made for this call.
		InputStream responseContent = postRequestStream(destUrl,
				requestContent, method, headers);
		return convertStreamToString(responseContent);
	}

	/**
	 * The caller must close the returned stream, because only that releases the per-call
	 * connection manager. On the no-network and failed-execute paths the manager is shut down here
	 * before the exception leaves.
	 */
	public static InputStream postRequestStream(String destUrl,
			String requestContent, String method, BasicHeader[] headers)
			throws ClientProtocolException, IOException, NoNetException {

		StringEntity requestEntity = null;
		// The whole content is encoded as one value, so "a=1&b=2" is sent as "a%3D1%26b%3D2". The
		// entity is built even for GET, where it goes unused.
		requestEntity = new StringEntity(URLEncoder.encode(requestContent,
				"UTF-8"));

		HttpUriRequest request;
		// Only POST carries the session cookie from GlobalVariable.SESSIONID and the body. GET
		// sends the encoded content as the single query parameter "param" and adds no cookie.
		if (method.equals(POST)) {
			request = new HttpPost(destUrl);
			((HttpRequestBase) request).setHeader("Cookie", "JSESSIONID="
					+ GlobalVariable.SESSIONID);
			((HttpPost) request).setEntity(requestEntity);
		} else {
			String encodedContent = URLEncoder.encode(requestContent);
			logger.e(encodedContent);
			request = new HttpGet(destUrl + "?param=" + encodedContent);
		}
		// 头信息
		if (headers != null) {
			// addHeader appends rather than replaces, so a caller's "Cookie" header is sent
			// alongside the session cookie set above.
			for (BasicHeader header : headers) {
				((HttpRequestBase) request).addHeader(header);
			}
		}

		HttpParams params = new BasicHttpParams();
		// At most 20 pooled connections. With the values below, a connect may take 10 s and each
		// wait for data up to 360000 ms, that is 6 minutes.
		ConnManagerParams.setMaxTotalConnections(params, 20);
		// Sets the timeout in milliseconds used when retrieving a connection
		// from the ThreadSafeClientConnManager.
		ConnManagerParams.setTimeout(params, 1000);
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, 360000);

		// Maps each scheme to its default port, so URLs without a port go to 80 for http and 443
		// for https.
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		HttpClient httpClient = new DefaultHttpClient(conMgr, params);
		// Connectivity is checked only after the manager exists, which is why the no-network path
		// shuts it down before throwing NoNetException.
		int type = getNetType();
		if (type == NO_NET) {
			conMgr.shutdown();
			throw new NoNetException();
		}
		if (getNetType() != WIFI_INT) {
			ConnectivityManager manager = (ConnectivityManager) GlobalVariable.currentCONTEXT
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();

			if (netWorkInfo.getExtraInfo() != null) {
				logger.i("检测到网络 -- >> " + netWorkInfo.getExtraInfo());
				if (netWorkInfo.getExtraInfo().equals(HttpConnectUtil.APNNet.CMWAP)
						|| netWorkInfo.getExtraInfo().equals(HttpConnectUtil.APNNet.UNIWAP)) {
					HttpHost proxy = new HttpHost("10.0.0.172", 80);
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else if (netWorkInfo.getExtraInfo().equals(HttpConnectUtil.APNNet.CTWAP)) {
					HttpHost proxy = new HttpHost("10.0.0.200", 80);
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else {
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, null);
				}
			}
		} else {
			// On Wi-Fi the proxy is cleared, so requests go direct.
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					null);
		}

		HttpResponse httpResponse;
		try {
			// Any IOException, including a timeout, shuts down the manager and is rethrown
			// unchanged.
			httpResponse = httpClient.execute(request);
		} catch (IOException e) {
			conMgr.shutdown();
			throw e;
		}
		// The status code is only logged; the body of a 404 or 500 response is returned like any
		// other.
		int rescode = httpResponse.getStatusLine().getStatusCode();
		logger.e(rescode + "");

		HttpEntity responseEntity = httpResponse.getEntity();
		InputStream responseContent = responseEntity.getContent();
		// Ties the manager's lifetime to the stream. The finally block shuts the manager down even
		// when closing the underlying stream throws.
		return new FilterInputStream(responseContent) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					conMgr.shutdown();
				}
			}
		};
	}

	/**
	 * Always POSTs, with the given session id as the cookie, and checks connectivity through the
	 * passed Context. It returns the raw response, so the caller reads the entity. Apart from
	 * that, it matches postRequestStream's setup.
	 */
	public static HttpResponse postRequest(String destUrl,
			String requestContent, String sessionid, Context mContext)
			throws ClientProtocolException, IOException, NoNetException {
		StringEntity requestEntity = null;
		requestEntity = new StringEntity(URLEncoder.encode(requestContent,
				"UTF-8"));

		HttpPost request = new HttpPost(destUrl);
		request.setHeader("Cookie", "JSESSIONID=" + sessionid);
		request.setEntity(requestEntity);

		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, 20);
		// Sets the timeout in milliseconds used when retrieving a connection
		// from the ThreadSafeClientConnManager.
		ConnManagerParams.setTimeout(params, 1000);
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, 360000);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		HttpClient httpClient = new DefaultHttpClient(conMgr, params);
		int type = getNetType(mContext);
		if (type == NO_NET) {
			throw new NoNetException();
		}
		if (getNetType(mContext) != WIFI_INT) {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();

			if (netWorkInfo.getExtraInfo() != null) {
				logger.i("检测到网络 -- >> " + netWorkInfo.getExtraInfo());
				if (netWorkInfo.getExtraInfo().equals(HttpConnectUtil.APNNet.CMWAP)
						|| netWorkInfo.getExtraInfo().equals(HttpConnectUtil.APNNet.UNIWAP)) {
					HttpHost proxy = new HttpHost("10.0.0.172", 80);
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else if (netWorkInfo.getExtraInfo().equals(HttpConnectUtil.APNNet.CTWAP)) {
					HttpHost proxy = new HttpHost("10.0.0.200", 80);
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else {
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, null);
				}
			}
		} else {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					null);
		}

		// An IOException from execute goes straight to the caller.
		HttpResponse httpResponse = httpClient.execute(request);
		int rescode = httpResponse.getStatusLine().getStatusCode();
		logger.e(rescode + "");

		return httpResponse;
	}

	// 检测网络是否可用
	public static int getNetType() {
		ConnectivityManager conn = (ConnectivityManager) GlobalVariable.currentCONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			return NO_NET;
		} else {
			String type = info.getTypeName();
			Log.v(TAG, type);
			if (type.equals("WIFI")) {
				return WIFI_INT;
			} else {
				return WAP_INT;
			}
		}
	}

	// 检测网络是否可用
	public static int getNetType(Context mContext) {
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			return NO_NET;
		} else {
			String type = info.getTypeName();
			Log.v(TAG, type);
			if (type.equals("WIFI")) {
				return WIFI_INT;
			} else {
				return WAP_INT;
			}
		}
	}

	/**
	 * 根据网络类型，获取相应的HttpURLConnection
	 * 
	 * @param url
	 * @throws IOException
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		// With no system proxy the connection goes direct; otherwise it goes through an HTTP-type
		// proxy at the returned address.
		InetSocketAddress pxy = getProxy();
		if (pxy == null) {
			return (HttpURLConnection) url.openConnection();
		} else {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, pxy);
			return (HttpURLConnection) url.openConnection(proxy);
		}
	}

	/**
	 * 获取代理服务器
	 */
	public static InetSocketAddress getProxy() {
		InetSocketAddress pxy = null;

		// A null or all-blank default host counts as no proxy, and null is returned.
		String strProxyHost = android.net.Proxy.getDefaultHost();
		int proxyport = android.net.Proxy.getDefaultPort();
		if (strProxyHost != null && strProxyHost.trim().length() > 0) {
			pxy = new InetSocketAddress(strProxyHost, proxyport);
		}
		return pxy;
	}

	/**
	 * 
	 * To convert the InputStream to String we use the BufferedReader.readLine()
	 * method. We iterate until the BufferedReader return null which means
	 * there's no more data to read. Each line will appended to a StringBuilder
	 * and returned as String.
	 * 
	 * @param is
	 * @throws IOException
	 */
	private static String convertStreamToString(InputStream is)
			throws IOException {

		// Decodes as UTF-8. readLine drops line terminators, so a body "a\nb" comes back as "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			try {
				// Closing in finally releases the stream and its connection manager even when
				// reading fails. A close error is only printed, not thrown.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
