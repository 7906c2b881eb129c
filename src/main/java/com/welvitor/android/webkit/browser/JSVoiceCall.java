/*
 * Starts a phone call to a number through the context it was built with, logging the number first
 * and then logging and swallowing any exception the launch raises.
 */
package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvitor.android.manager.log.MyLog;

public class JSVoiceCall {
	
	private static final String LOG_TAG = "JSVoiceCall";
	private Context mainContext;
	
	public JSVoiceCall(Context pContext){
		mainContext = pContext;
	}
	
    public void initiateVoiceCall(String pNumber) {
    	MyLog.getLogger().i("initiateVoiceCall() pNumber = " + pNumber);
    	
    	try {
    		// ACTION_CALL with a tel: URI places the call directly instead of opening the dialer,
    		// which needs the CALL_PHONE permission; without it, startActivity throws a
    		// SecurityException, caught below.
    		Intent voiceCallIntent = new Intent(Intent.ACTION_CALL,
    		Uri.parse("tel:" + pNumber));

    		// Bundle class provides means to associate
    		// objects with a key
    		Bundle bundle = new Bundle();
    		bundle.putString("Test", "StringBundle");

    		// Add extras to the intent
    		voiceCallIntent.putExtras(bundle);

    		mainContext.startActivity(voiceCallIntent);
    	}
    	catch (Exception ex) {
    		MyLog.getLogger().e(ex.getLocalizedMessage());
    	}
    }	
}
