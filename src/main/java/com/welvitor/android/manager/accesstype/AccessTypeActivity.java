/*
 * Screen that looks up access types for a number the user types and lists the results. A tap on
 * the search button shows a progress dialog and sends request flag 1. getRequestContent builds
 * that flag's payload, and parseResponse takes the reply, refilling the shared mList that
 * AccessTypeAdapter displays. Every touch-down is also sent as an analytics event carrying a
 * coarse screen region.
 */
package com.welvitor.android.manager.accesstype;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessTypeActivity extends ManagerActivity implements
		View.OnClickListener {

	private EditText et_accessNo;
	private Button btn_search;
	private ListView lv_accessType;
	private List<AccessTypeBean> mList;
	private AccessTypeAdapter mAdapter;
	/**
	 * Shared singleton that supplies the user and session ids placed in each request.
	 */
	private static  DataSource mDataSource=DataSource.getInstance();
	public static final int REQUEST_GET_ACCESSTYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.accesstype_search);

		initView();

		btn_search.setOnClickListener(this);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN is reported; the event always goes on to super, so normal touch
		// handling still runs.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			// The two region values are joined with no separator; if getx gives 1 and gety gives
			// 2, the value sent is "12".
			map_value.put("XY区域", x + "" + y);
			MobclickAgent.onEvent(this, Config.AccessTypeActivity, map_value);
		}
		return super.dispatchTouchEvent(ev);
	}
	private void initView() {

		et_accessNo = (EditText) findViewById(R.id.edtAccessNum);
		btn_search = (Button) findViewById(R.id.accesstype_search_btn);
		lv_accessType = (ListView) findViewById(R.id.lvAccType);

		mList = new ArrayList<AccessTypeBean>();
		mAdapter = new AccessTypeAdapter(this, mList);

		lv_accessType.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
	    showProgress(null, "正在查询中。。。", null, null, false);
		sendRequest(this, REQUEST_GET_ACCESSTYPE, 0);
		MobclickAgent.onEvent(this, Config.AccessTypeActivitySearchButton);
	}

	@Override
	public String getRequestContent(int requestFlag) {
		String content = null;
		switch (requestFlag) {
		case REQUEST_GET_ACCESSTYPE:
			
			JSONObject jsonData = new JSONObject();

			try {
				jsonData.put("user_id", mDataSource.getSuserId());
				jsonData.put("session_id", mDataSource.getSessionId());
				// A JSONException from put is only printed, so the payload is still built from
				// whatever fields were added before it.
				jsonData.put("access_no", et_accessNo.getText().toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Content is the REQUEST_ACCESS_TYPE prefix followed directly by the JSON text; any
			// other flag yields null.
			content = GlobalVariable.REQUEST_ACCESS_TYPE + jsonData.toString();

			break;

		}

		return content;
	}

	@Override
	public boolean parseResponse(int flag, String resultStr)
			throws JSONException {
		// The reply is parsed here only when super.parseResponse returns false; this method
		// returns true either way.
		if (!super.parseResponse(flag, resultStr)) {
			switch (flag) {
			case REQUEST_GET_ACCESSTYPE:
				parseProjInfo(resultStr);
				break;
			}
		}
		return true;
	}

	private void parseProjInfo(String result) {
		try {
		    
		    logger.i(result);
		    
			// The old results are dropped before parsing, so a reply that fails leaves the list
			// empty or partly filled rather than stale.
			mList.clear();
			
			JSONObject jsObject = new JSONObject(result);
			JSONArray jsArray = jsObject.getJSONArray("body");
			System.out.print(jsArray.toString());
			logger.i(jsArray.toString());
			
			for (int i = 0; i < jsArray.length(); i++) {
				AccessTypeBean bean1 = new AccessTypeBean();
				
				// A row missing any of the three keys makes getString throw, which ends the loop
				// but keeps the rows already added.
				JSONObject object = (JSONObject) jsArray.opt(i);
				bean1.setAccess_no(object.getString("access_no"));
				bean1.setAccess_type(object.getString("access_type"));
				bean1.setProd_spec(object.getString("prod_spec"));
				
				mList.add(bean1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the catch, so the list widget refreshes whether or not parsing succeeded.
		mAdapter.notifyDataSetChanged();
	}

}
