/*
 * Shows the fault-repair work orders for a deal code and opens the detail of a tapped order. A
 * search reads the deal code field, shows the inline progress bar and sends SEARCH_OEDER; the
 * reply refills fdwoEntities, the list that FDWOAdapter displays. Tapping a row stores its task id
 * and status and sends SEARCH_DETAIL. That reply fills GlobalVariable.xiuZhangbasic and
 * xiuZhangResource, and then either opens FDWOOrderDetail or, when started with a "gis" extra,
 * returns the task data as this activity's result. getRequestContent and parseResponse both branch
 * on the same two request codes that are passed to sendRequest.
 */
package com.welvitor.android.manager.workorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 维修工单-》故障报修
 */

public class FDWOOrder extends ManagerActivity {

	private static final String TAG = "FDWOOrder";
	/**
	 * These request codes pick both the body built in getRequestContent and the branch taken in
	 * parseResponse.
	 */
	private static final int SEARCH_OEDER = 0;
	private static final int SEARCH_DETAIL = 1;
	private ListView listView_fdwo_order;
	private FDWOAdapter fdwoAdapter;
	private EditText edtDealCode;
	private Button btnSearchOrder;
	private DataSource mDataSource = DataSource.getInstance();
	private String dealcode;
	private WorkOrderMain mWorkOrderMain;
	/**
	 * The adapter is given this same list, so it is changed in place and notifyDataSetChanged must
	 * follow each change.
	 */
	private List<FDWOEntity> fdwoEntities = new ArrayList<FDWOEntity>();
	/**
	 * The item click sets these fields before it sends SEARCH_DETAIL; getDetailRC and the result
	 * intent then read them.
	 */
	private String task_id_clicked;
	private String task_status_clicked;
	private LinearLayout ly_progressing;
	
	/**
	 * This is set to true in onCreate when the launching intent carries a "gis" extra. It switches
	 * the screen to dialog style and makes a detail reply return a result instead of opening
	 * FDWOOrderDetail.
	 */
	private boolean FLAG_FROM_GIS = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = this.getIntent().getExtras();
		if (b != null && b.containsKey("gis")) {
			// The theme is set before super.onCreate and setContentView so that it applies to the
			// inflated layout.
			this.setTheme(android.R.style.Theme_Dialog);
			FLAG_FROM_GIS = true;
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fdwo_order);
		if (!FLAG_FROM_GIS) {
			// In normal mode the parent must be a WorkOrderMain for this cast to succeed; in GIS
			// mode mWorkOrderMain stays null.
			mWorkOrderMain = (WorkOrderMain) getParent();
			mWorkOrderMain.setFDWOOrderActivity(this);
		}

		initView();
		// doDefaultSearch reads edtDealCode and ly_progressing, so initView must run first.
		doDefaultSearch();
	}

	private void initView() {
		edtDealCode = (EditText) findViewById(R.id.edtDealCode);
		btnSearchOrder = (Button) findViewById(R.id.btnSearchOrder);
		btnSearchOrder.setOnClickListener(this);
		listView_fdwo_order = (ListView) findViewById(R.id.listView_fdwo_order);
		fdwoAdapter = new FDWOAdapter(this, fdwoEntities);
		ly_progressing = (LinearLayout) findViewById(R.id.ly_progressing);
		listView_fdwo_order.setAdapter(fdwoAdapter);

		listView_fdwo_order
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the row position and indexes fdwoEntities directly, because the
						// adapter shows that same list.
						FDWOEntity fdwoOrder = fdwoEntities.get(arg2);
						task_id_clicked = fdwoOrder.getTask_id();
						task_status_clicked = fdwoOrder.getTask_status();
						showProgress(null, "处理中，请稍后......", null, null, true);
						sendRequest(FDWOOrder.this, SEARCH_DETAIL, 0);
					}
				});
		
		// Any broadcast with action "success" reruns the search while this activity is alive;
		// onDestroy removes the receiver.
		IntentFilter intentFilter=new IntentFilter("success");
		registerReceiver(mReceiver, intentFilter);
	}
	
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("success")){
				doDefaultSearch();
			}
		}};
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterReceiver(mReceiver);
		}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchOrder:
			doDefaultSearch();
			break;
		}
	}

	// 拼接请求报文
	@Override
	public String getRequestContent(int request) {
		// An unknown request code returns null.
		String requestContent = null;
		switch (request) {
		case SEARCH_OEDER:
			requestContent = GlobalVariable.XIUZHANG_REPAIRORDERLIST
					+ getOrderRC();
			break;
		case SEARCH_DETAIL:
			requestContent = GlobalVariable.XIUZHANG_REPAIRORDERDETAIL
					+ getDetailRC();
			break;
		}
		return requestContent;
	}

	private String getOrderRC() {
		String orderRC;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("deal_code", dealcode);
			System.out.println("jsonData.toString()--->" + jsonData.toString());
			orderRC = jsonData.toString();
		} catch (Exception e) {
			// If building the JSON fails, the request is sent as the bare prefix with an empty
			// body.
			orderRC = "";
			e.printStackTrace();
		}
		return orderRC;
	}

	private String getDetailRC() {
		String detailRC;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("task_id", task_id_clicked);
			System.out.println("FDWOOrdergetOrdersRC----->" + jsonData.toString());
			detailRC = jsonData.toString();
		} catch (Exception e) {
			detailRC = "";
			e.printStackTrace();
		}
		return detailRC;
	}

	// 解析报文
	@Override
	public boolean parseResponse(int request, String response)
			throws JSONException {
		// When the base parseResponse returns true, this method returns true at once and neither
		// branch below runs.
		if (super.parseResponse(request, response))
			return true;

		switch (request) {
		case SEARCH_OEDER:
			try {
				parseOrderResponse(response);
			} catch (Exception e) {
				// A malformed list reply empties the list instead of leaving a partly filled one.
				fdwoEntities.clear();
				e.printStackTrace();
			}
			// This runs after both success and failure, so the list always redraws and the inline
			// progress bar always hides.
			fdwoAdapter.notifyDataSetChanged();
			ly_progressing.setVisibility(View.GONE);
			break;

		case SEARCH_DETAIL:
			try {
				parseDetailResponse(response);
				Intent intent = new Intent();
				intent.putExtra("task_id", task_id_clicked);
				intent.putExtra("task_status", task_status_clicked);
				// These values are read from xiuZhangbasic, which parseDetailResponse has just
				// refilled.
				intent.putExtra("task_sn", Constant.getValue(GlobalVariable.xiuZhangbasic, "task_sn"));
				intent.putExtra("specialty_id", Constant.getValue(GlobalVariable.xiuZhangbasic, "specialty_id"));
				
				// Normal mode opens the detail screen with request code 0, and a RESULT_OK from it
				// reloads the list in onActivityResult. GIS mode hands the intent back and closes.
				if (! FLAG_FROM_GIS) {
					intent.setClass(this, FDWOOrderDetail.class);
					this.startActivityForResult(intent, 0);
				} else {
					Log.e(TAG, "order for gis return...");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Every request code reports the response as handled.
		return true;
	}

	private void parseOrderResponse(String response) throws JSONException {
		Log.v("FDWOOrder", "parseOrderResponse---->" + response);

		JSONObject holder = new JSONObject(response);
		String return_result = holder.getString("result");
		// The list is cleared only on result "000", so any other code leaves the previous orders
		// showing. Each of the seven fields is required: a missing one throws; the caller then
		// empties the list.
		if (return_result.equals("000")) {
			fdwoEntities.clear();

			if (holder.has("body")) {
				JSONObject body = holder.getJSONObject("body");
				if (body.has("order")) {
					JSONArray orderArr = body.getJSONArray("order");
					for (int i = 0; i < orderArr.length(); i++) {
						JSONObject jsonObject = orderArr.getJSONObject(i);
						String task_status = jsonObject.getString("task_status");
						String task_id = jsonObject.getString("task_id");
						String deal_code = jsonObject.getString("deal_code");
						String user_link_phone = jsonObject.getString("user_link_phone");
						String service_level = jsonObject.getString("service_level");
						String deal_line_time = jsonObject.getString("deal_line_time");
						String fault_address = jsonObject.getString("fault_address");
						FDWOEntity fdwoEntity = new FDWOEntity(task_status,
								task_id, deal_code, user_link_phone,
								service_level, deal_line_time, fault_address);
						fdwoEntities.add(fdwoEntity);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so RESULT_OK from any started activity reloads the
		// list. The reload uses the deal code from the last search and does not reread the field.
		switch (resultCode) {
		case Activity.RESULT_OK:			// 刷新list
			showProgress(null, "正在处理，请稍候...", null, null, true);
			sendRequest(this, SEARCH_OEDER, 0);
			break;
		}
	}

	private void parseDetailResponse(String response) throws JSONException {
		System.out.println(response);
		JSONObject holder = new JSONObject(response);
		String return_result = holder.getString("result");
		// Both lists are cleared before the result is checked, so a reply other than "000" leaves
		// them empty.
		GlobalVariable.xiuZhangbasic.clear();
		GlobalVariable.xiuZhangResource.clear();
		if (return_result.equals("000")) {
			if (holder.has("body")) {
				JSONObject body = holder.optJSONObject("body");
				// The three sections are merged into one object, and later sections overwrite
				// earlier keys. For example, if base_info has status "1" and sa_task has status
				// "2", the merged value is "2".
				JSONObject jsonObjectAll = new JSONObject();
				if (body.has("base_info")) {
					JSONObject jsonObject = body
							.getJSONObject("base_info");
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						jsonObjectAll.put(key, jsonObject.getString(key));
					}
				}
				if (body.has("sa_user_info")) {
					JSONObject jsonObject = body
							.getJSONObject("sa_user_info");
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						jsonObjectAll.put(key, jsonObject.getString(key));
					}
				}
				if (body.has("sa_task")) {
					JSONObject jsonObject = body
							.getJSONObject("sa_task");
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						jsonObjectAll.put(key, jsonObject.getString(key));
					}
				}
				// Every id in xiuZhangDetailAll must be present in the merged object. A missing
				// one makes getString throw, which leaves xiuZhangbasic partly filled, and the
				// caller then skips navigation.
				for (int i = 0; i < Constant.xiuZhangDetailAll.size(); i++) {
					IdName idName = new IdName(Constant.xiuZhangDetailAll.get(
							i).getId(), jsonObjectAll.getString(Constant.xiuZhangDetailAll.get(
							i).getId()));
					GlobalVariable.xiuZhangbasic.add(idName);
				}
				// xiuZhangResource is filled only when the reply has sa_line_info, and each id in
				// xiuZhangLineInfo is then required.
				if (body.has("sa_line_info")) {
					JSONObject jsonObject = body
							.getJSONObject("sa_line_info");
					for (int i = 0; i < Constant.xiuZhangLineInfo.size(); i++) {
						IdName idName = new IdName(
								Constant.xiuZhangLineInfo.get(i).getId(),
								jsonObject.getString(Constant.xiuZhangLineInfo
										.get(i).getId()));
						GlobalVariable.xiuZhangResource.add(idName);
					}
				}

			}
		}

	}

	/**
	 * The search button and the "success" receiver both call this method. The progress bar it
	 * shows is hidden again in the SEARCH_OEDER branch of parseResponse.
	 */
	public void doDefaultSearch() {
		dealcode =  edtDealCode.getText().toString().trim();
		ly_progressing.setVisibility(View.VISIBLE);
		sendRequest(FDWOOrder.this, SEARCH_OEDER, 0);
	}
}
