/*
 * Reads a raw resource as UTF-8 text and passes the whole text to the subclass's parseResFromJson.
 * If opening or reading fails, the stack trace is printed and parsing never runs.
 */
package com.welvitor.android.manager.res;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ParseResBase {

	public void readResFile(Context mContext,int id) {
		try {
			InputStream is = mContext.getResources().openRawResource(id);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));
			String rs = null;
			StringBuffer sjson = new StringBuffer();
			while ((rs = br.readLine()) != null) {
				// readLine drops line breaks, so the lines are joined with nothing between them.
				sjson.append(rs);
			}
			br.close();
			parseResFromJson(sjson.toString());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
				
	}
	
	public abstract void parseResFromJson(String jsonStr);
}
