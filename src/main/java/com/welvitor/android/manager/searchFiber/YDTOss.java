/*
 * Sends an access number to the server and shows the text message it returns. onClick trims the
 * input, stores it in access_num and sends request type YDT_OSS. getRequestContent prefixes the
 * YDT_OSS constant to the JSON from toJson. parseYDTOSS shows body.ydt_oss_message in ydt_oss, or
 * a toast when the message is empty.
 */
package com.welvitor.android.manager.searchFiber;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import org.json.JSONException;
import org.json.JSONObject;

public class YDTOss extends ManagerActivity {
	private TextView ydt_oss;
	private Button ydt_search_btn;
	private EditText edtAccessNum;
	public String access_num = "";
	public String ydt_node = "";
	private static final int YDT_OSS = 0;
	private DataSource mDataSource = DataSource.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydt_oss);
		ydt_search_btn = (Button) findViewById(R.id.ydt_search_btn);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		ydt_oss = (TextView) findViewById(R.id.ydt_oss);
		ydt_search_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ydt_search_btn:
			String editString = edtAccessNum.getText().toString().trim();
			// Input that is blank after trimming only shows a toast, and no request is sent.
			if (!editString.equals("") && !editString.equals(null)) {
				showProgress(null, "正在提交，请稍候...", null, null, false);
				access_num = editString;
				sendRequest(this, YDT_OSS, 0);
			} else {
				showToast("请输入接入号");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getRequestContent(int type) {
		// Any unknown type returns null, unlike the empty string SearchFiber returns.
		String str = null;
		switch (type) {
		case YDT_OSS:
			str = GlobalVariable.YDT_OSS + toJson();
			break;
		default:
			break;
		}
		return str;
	}

	private String toJson() {
		String str = "";
		try {
			JSONObject jsonData = new JSONObject();
			// The payload holds the session and user ids from the shared DataSource plus
			// access_num, set just before the request is sent.
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("access_num", access_num);
			str = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		if (super.parseResponse(type, response)) {
		} else {
			switch (type) {
			case YDT_OSS:
				parseYDTOSS(response);
				break;
			}
		}
		return true;
	}

	private void parseYDTOSS(String response) throws JSONException {

		JSONObject holder = new JSONObject(response);
		// A missing body or message key throws, and the JSONException leaves parseResponse.
		JSONObject body = holder.getJSONObject("body");
		ydt_node = body.getString("ydt_oss_message");
		// An empty message leaves ydt_oss as it was, so text from an earlier search stays on
		// screen.
		if (ydt_node.equals("")) {
			showToast("未找到相应的信息");
		} else {
			ydt_oss.setText(ydt_node);
		}
	}
}
