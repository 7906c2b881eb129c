/*
 * A callback contract that reports a request's outcome as one of the status constants below,
 * together with the raw JSON text and the request type.
 */
package com.welvitor.android.manager.http.json;

public interface HttpCallBack {
	
	/** 成功 */
	public static final int SUCCESS = 0;	
	/** json告警返回为空 */
	public static final int RESPONSE_EMPTY = 1;
	/** json解析异常 */
	public static final int JSON_EXCEPTION = 2;
	/** 返回码不为0 */
	public static final int RESULT_ERR = 3;
	/** HTTP请求超时 */
	public static final int HTTP_TIME_OUT = 4;
	/** HTTP请求异常 */
	public static final int HTTP_EXCEPTION = 5;
	
	public void onResponse(int responseCode, String jsonStr, int type);
}
