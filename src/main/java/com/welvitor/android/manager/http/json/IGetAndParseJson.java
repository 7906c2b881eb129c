/*
 * Contract for building request content, as a parameter map or by id, and for parsing responses or
 * errors by id.
 */
package com.welvitor.android.manager.http.json;

import java.util.HashMap;

import org.json.JSONException;

public interface IGetAndParseJson
{
	public HashMap<String, String> getRequestContent();
	public String getRequestContent(int id);
	public boolean parseResponse(int id, String response) throws JSONException;
	public boolean parseError(int id, String response);
	public void onParseResponse(int id, String response);
}
