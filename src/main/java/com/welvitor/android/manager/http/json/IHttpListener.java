/*
 * Callback for HTTP error text, plus shared server result-code constants.
 */
package com.welvitor.android.manager.http.json;

public interface IHttpListener
{
	public void onHttpError(String str);
	
	public static final String RESPONSE_OK = "000", RESPONSE_FAILIMSINOTFIND = "1007", NOT_FOUND_DEVICE = "2003",CHECK_TX_PHOTO_NOT_DONE="5001";
}
