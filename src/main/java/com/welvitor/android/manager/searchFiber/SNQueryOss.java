/*
 * Looks up the sn_node value for an entered access number and shows it. A tap on the search button
 * stores the trimmed input in access_num and sends SN_QUERY. getRequestContent builds the payload
 * from toJson, and the reply passes through parseResponse to parseSnQuery, which fills sn_number.
 * Each touch-down on the screen is also reported to the analytics service with values from
 * ObtainArea.
 */
package com.welvitor.android.manager.searchFiber;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SNQueryOss extends ManagerActivity {
	
	private static final int SN_QUERY = 0;

	private Button sn_search_btn;
	private EditText edtAccessNum;
	private TextView sn_number;
	/**
	 * Set just before sending and read by toJson, so it must hold the input before sendRequest
	 * runs.
	 */
	public String access_num = "";
	public String sn_node = "";
	private DataSource mDataSource = DataSource.getInstance();

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sn_query_oss);
		
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		sn_number = (TextView) findViewById(R.id.sn_number);
		sn_search_btn = (Button) findViewById(R.id.sn_search_btn);
		sn_search_btn.setOnClickListener(this);
		
		
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{	
		  // Only touch-down events are logged. Every event still passes on to super, so logging
		  // does not stop normal touch handling.
		  if(ev.getAction() == MotionEvent.ACTION_DOWN){ 
			  Log.i("ACTION_DOWN","ACTION_DOWN");
			  ObtainArea oa = new ObtainArea();
			  int x = oa.getx((int)ev.getX());
			  int y = oa.gety((int)ev.getY());
			  
			  Map<String,String> map_value = new HashMap<String,String>();
			  // x and y are joined with no separator, so x 2 and y 3 give "23".
			  map_value.put("XY区域",x+""+y);
			  MobclickAgent.onEvent(this, Config.SNQueryOss,map_value);
		  }
		  return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sn_search_btn:
			String editString = edtAccessNum.getText().toString().trim();
			// Blank or whitespace-only input shows a toast and sends nothing.
			if (editString.equals("") || editString.equals(null)) {
				showToast("请输入设备编码");
			} else {
				showProgress(null, "正在提交,请稍后...", null, null,false);
				access_num = editString;
				sendRequest(this, SN_QUERY, 0);
			}
			// Logged on every tap, whether or not a request was sent.
			MobclickAgent.onEvent(this, Config.SNQueryOssSearchButton);
			break;
		}
	}
	

	// 请求数据
	@Override
	public String getRequestContent(int type) {
		String result = null;
		switch (type) {
		case SN_QUERY:
			result = GlobalVariable.SN_QUERY + toJson();
			break;
		}
		return result;
	}

	private String toJson() {
		String result = "";
		try {
			JSONObject jsonData = new JSONObject();		
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("num_code", access_num);
			jsonData.put("type", 2);
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case SN_QUERY:
				parseSnQuery(response);
				break;
			default:
				break;
			}
		}
		return true;
	}

	// 解析SN结果数据
	private void parseSnQuery(String response) throws JSONException {
		JSONObject holder = new JSONObject(response);
		// A reply without body makes getJSONObject throw JSONException.
		JSONObject body = holder.getJSONObject("body");
		sn_node = body.getString("sn_node");
		// For an empty sn_node only a toast appears, and sn_number keeps its previous text.
		if (sn_node.equals("")) {
			showToast("未找到相应的设备编码");
		}else {
			sn_number.setText(sn_node);
		}

	}
	
}
