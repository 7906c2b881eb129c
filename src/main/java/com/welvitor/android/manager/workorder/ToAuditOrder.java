/*
 * Lists work orders waiting for audit inside a parent WorkOrderMain activity. doSearch sends a
 * request of type SEARCH_TO_AUDIT_OEDER, and getRequestContent builds that request's content from
 * the session and user IDs. parseResponse fills the static WorkOrderList from the reply and
 * refreshes the SimpleAdapter bound to it.
 */
package com.welvitor.android.manager.workorder;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToAuditOrder extends ManagerActivity {

	private WorkOrderMain mWorkOrderMain;
	private DataSource mDataSource = DataSource.getInstance();
	private ListView listView_install_order;
	/**
	 * Static and public, so the rows outlive this activity and are shared by every instance; the
	 * adapter reads this same list, so changes show after notifyDataSetChanged.
	 */
	public static ArrayList<HashMap<String, String>> WorkOrderList = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter simpleAdapter;
	private static final int SEARCH_TO_AUDIT_OEDER = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_order);
		// The cast means this activity must run inside a WorkOrderMain; it registers itself there
		// before building its view.
		mWorkOrderMain = (WorkOrderMain) getParent();
		mWorkOrderMain.setToAuditOrderActivity(this);
		initView();
	}

	private void initView() {
		listView_install_order = (ListView) findViewById(R.id.listView_install_order);
		// Binds each row map by key to the views of workorder_loading_machine; "mainsn" is stored
		// in the maps but shown in no view.
		simpleAdapter = new SimpleAdapter(this, WorkOrderList,
				R.layout.workorder_loading_machine, new String[] { "customer",
						"access_num", "address", "bussiness_type",
						"access_type", "check_time", "status" }, new int[] {
						R.id.customer, R.id.access_num, R.id.address,
						R.id.type, R.id.access_type, R.id.time, R.id.status, });
		listView_install_order.setAdapter(simpleAdapter);
	}

	@Override
	public String getRequestContent(int type) {
		switch (type) {
		case SEARCH_TO_AUDIT_OEDER: {
			// The TO_AUDIO_ORDER prefix followed by the JSON body; any other type gets null.
			return GlobalVariable.TO_AUDIO_ORDER + getAuditOrderRC();
		}
		}
		return null;
	}

	private String getAuditOrderRC() {
		try {
			// Yields an object with session_id and user_id; on any exception the body is "".
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("jsonData.toString()--->" + jsonData.toString());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		// Handles the reply only when the superclass has not, and returns true either way.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case SEARCH_TO_AUDIT_OEDER: {
				parseAuditOrderResponse(response);
				// Refreshes and checks for an empty list even when the result code was not "000",
				// in which case the previous rows stay; the toast says the pending-audit list is
				// empty.
				simpleAdapter.notifyDataSetChanged();
				if (WorkOrderList.size() == 0) {
					showToast("待审核工单为空");
				}
				break;
			}
			}
		}
		return true;
	}

	private void parseAuditOrderResponse(String response) throws JSONException {
		System.out.println("parseAuditOrderResponse-->" + response);
		JSONObject holder = new JSONObject(response);
		// A missing result, body or nodes throws JSONException to the caller before the list is
		// cleared.
		String result = holder.getString("result");
		if (result.equals("000")) {
			JSONObject body = holder.getJSONObject("body");
			JSONArray nodes = body.getJSONArray("nodes");
			// Cleared only after body and nodes were read, then refilled in reply order; a key
			// absent from a node becomes "", so every map has all eight keys.
			WorkOrderList.clear();
			for (int i = 0; i < nodes.length(); i++) {
				JSONObject node = nodes.getJSONObject(i);
				HashMap<String, String> hm = new HashMap<String, String>();
				if (node.has("mainsn")) {
					hm.put("mainsn", node.getString("mainsn"));
				} else {
					hm.put("mainsn", "");
				}
				if (node.has("customer")) {
					hm.put("customer", node.getString("customer"));
				} else {
					hm.put("customer", "");
				}
				if (node.has("access_num")) {
					hm.put("access_num", node.getString("access_num"));
				} else {
					hm.put("access_num", "");
				}
				if (node.has("address")) {
					hm.put("address", node.getString("address"));
				} else {
					hm.put("address", "");
				}
				if (node.has("bussiness_type")) {
					hm.put("bussiness_type", node.getString("bussiness_type"));
				} else {
					hm.put("bussiness_type", "");
				}
				if (node.has("check_time")) {
					hm.put("check_time", node.getString("check_time"));
				} else {
					hm.put("check_time", "");
				}
				if (node.has("status")) {
					hm.put("status", node.getString("status"));
				} else {
					hm.put("status", "");
				}
				if (node.has("access_type")) {
					hm.put("access_type", node.getString("access_type"));
				} else {
					hm.put("access_type", "");
				}
				WorkOrderList.add(hm);
			}
			System.out.println("WorkOrderList.size()--->" + WorkOrderList.size());
		}
	}

	public void doSearch() {
		// The same constant serves as the request type that getRequestContent and parseResponse
		// switch on.
		showProgress(null, "正在处理，请稍候...", null, null, true);
		sendRequest(this, SEARCH_TO_AUDIT_OEDER, SEARCH_TO_AUDIT_OEDER);
	}
}
