/*
 * Binds or unbinds a job number for the current staff member. Each button shows a progress dialog
 * and sends a request whose type selects the body. TYPE_BOUND sends the typed number as work_num,
 * TYPE_NOBOUND sends an empty work_num, and both are prefixed with GlobalVariable.TYPE_BOUND.
 * Replies to the bind request are shown as a toast of the server's desc.
 */
package com.welvitor.android.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import org.json.JSONException;
import org.json.JSONObject;

public class JobNumberBound extends ManagerActivity  {

	private EditText num;
	private Button bound;
	private Button nobound;
	String jobnum;
	private static final int TYPE_BOUND = 0;
	private static final int TYPE_NOBOUND = 1;
	/**
	 * Static; it is assigned in onCreate from DataSource.getInstance(this), and both JSON builders
	 * read the staff id from it.
	 */
	private static DataSource  mDataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boundjobnumber);
		num = (EditText) findViewById(R.id.jobnumber);
		bound = (Button) findViewById(R.id.bound);
		bound.setOnClickListener(this);
		nobound = (Button) findViewById(R.id.nobound);
		nobound.setOnClickListener(this);
		mDataSource = DataSource.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bound:
			 showProgress(null, "处理中，请稍后...", null, null, true); 
			 sendRequest(this, TYPE_BOUND, 0);
			break;
		case R.id.nobound:
			 showProgress(null, "处理中，请稍后...", null, null, true); 
			 sendRequest(this, TYPE_NOBOUND, 0);
			break;
		}
	}

	@Override
	public String getRequestContent(int type) {
		String result = null;
		switch (type) {
		case TYPE_BOUND:
			logger.v(GlobalVariable.TYPE_BOUND+ getBoundJson());
			result = GlobalVariable.TYPE_BOUND+ getBoundJson();
			break;
		case TYPE_NOBOUND:
			logger.v(GlobalVariable.TYPE_BOUND+ getNoBoundJson());
			result = GlobalVariable.TYPE_BOUND+ getNoBoundJson();
			break;
		}
		return result;
	}

	private String getNoBoundJson() {
		String result = "";
		try {
			/**
			 * 请求的格式：
			 * 
			 * <pre>
			 *  {
			 *    "staff_id":"",
			 *    "work_num":""
			 *  }
			 * </pre>
			 * */
			JSONObject jsonData = new JSONObject();
			// The empty work_num is the only thing that sets this unbind body apart from the bind
			// body built by getBoundJson.
			jsonData.put("staff_id", mDataSource.getStaffId());
			jsonData.put(
					"work_num", "");
			logger.v("boundJson --->" + jsonData.toString());
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "";

		}
		return result;
	}
	private String getBoundJson() {
		String result = "";
		try {
			/**
			 * 请求的格式：
			 * 
			 * <pre>
			 *  {
			 *    "staff_id":"",
			 *    "work_num":"1111"
			 *  }
			 * </pre>
			 * */
			JSONObject jsonData = new JSONObject();
			jsonData.put("staff_id", mDataSource.getStaffId());
			jsonData.put(
					"work_num", num.getText().toString());
			logger.v("boundJson --->" + jsonData.toString());
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// If building the JSON fails, the body is empty and the request is just the prefix.
			result = "";

		}
		return result;
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		logger.i("parseResponse----> "+response);
		 // Only a TYPE_BOUND reply is handled here, and only when the inherited parser returns
		 // false. The reply must contain result or getString throws, but its value is not checked
		 // before desc is shown.
		 if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_BOUND:
				logger.v("parseBoundInfo--->" + response);
				JSONObject holder = new JSONObject(response);
				holder.getString("result");
				String desc = holder.getString("desc");
				showToast(desc);
				break;
			}
		}		
		return true;
	}

}
