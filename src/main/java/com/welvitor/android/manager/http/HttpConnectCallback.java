/*
 * Callback that receives a response string and runs the business step on it.
 */
package com.welvitor.android.manager.http;

public interface HttpConnectCallback {
	
	/**
	 * 根据response返回的字符串，执行业务的操作
	 */
	public void execute(String response);
}
