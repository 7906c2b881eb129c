/*
 * Hosts three child activities as tabs (basic, resource and flow information), switched by a radio
 * group, and runs order completion. The completed button shows a progress dialog and calls the
 * base class's sendRequest with TYPE_CAN_COMPLETE. The base class then asks getRequestContent for
 * the request and hands the reply to parseResponse. A "000" result opens IntegratedCompleted, and
 * when that returns RESULT_OK this screen passes RESULT_OK to its own caller and closes. Child
 * tabs register themselves through the set...Activity methods.
 */
package com.welvitor.android.manager.bigcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegratedScheduler extends ManagerActivity {
	
	private static final String TAG = "IntegratedScheduler";
	
	private RadioGroup mbtGroup;
	private Button btnCompleted;
	public TabHost mTabHost;
	public static final String TAB_INTEGRATED_BASIC = "tabIntegratedBasic";
	public static final String TAB_INTEGRATED_RESOURCE = "tabIntegratedResource";
	public static final String TAB_INTEGRATED_FLOW = "tabIntegratedFlow";
	
	private DataSource mDataSource = DataSource.getInstance();
	/**
	 * Request type passed to sendRequest and checked again in getRequestContent and parseResponse.
	 */
	private final static int TYPE_CAN_COMPLETE = 0;
	/**
	 * Order code read from the "id" extra in initView; it is null if the caller sent none.
	 */
	private String id;
	
	/**
	 * Each of these is filled only when the matching child calls its setter from its own onCreate.
	 */
	private IntegratedBasic integratedBasic;
	private IntegratedResource integratedResource;
	private IntegratedFlow integratedFlow;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integratedscheduler);
		
		initView();
	}
	
	private void initView() {
		id = getIntent().getStringExtra("id");
		btnCompleted = (Button) findViewById(R.id.btnCompleted);
		btnCompleted.setOnClickListener(this);
		
		mTabHost = (TabHost) findViewById(R.id.workTabHost);
		// Setup with the local activity manager must come before addTab, because each tab's
		// content is an activity intent.
		mTabHost.setup(getLocalActivityManager());
		
		mbtGroup = (RadioGroup) findViewById(R.id.workGroup);
		
		TabSpec tabSpec1 = mTabHost.newTabSpec(TAB_INTEGRATED_BASIC)
				.setIndicator(TAB_INTEGRATED_BASIC);
		TabSpec tabSpec2 = mTabHost.newTabSpec(TAB_INTEGRATED_RESOURCE)
				.setIndicator(TAB_INTEGRATED_RESOURCE);
		TabSpec tabSpec3 = mTabHost.newTabSpec(TAB_INTEGRATED_FLOW)
				.setIndicator(TAB_INTEGRATED_FLOW);
		
		tabSpec1.setContent(new Intent(this, IntegratedBasic.class));
		tabSpec2.setContent(new Intent(this, IntegratedResource.class));
		tabSpec3.setContent(new Intent(this, IntegratedFlow.class));
		
		mTabHost.addTab(tabSpec1);
		mTabHost.addTab(tabSpec2);
		mTabHost.addTab(tabSpec3);
		mTabHost.setCurrentTabByTag(TAB_INTEGRATED_BASIC);
		
		// Ids not in the switch fall through and leave the current tab unchanged.
		mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_basic: // 工单基本信息 
					mTabHost.setCurrentTabByTag(TAB_INTEGRATED_BASIC);
					break;
				case R.id.btn_resource: // 资源信息
					mTabHost.setCurrentTabByTag(TAB_INTEGRATED_RESOURCE);
					break;
				case R.id.btn_flow: // 流程信息
					mTabHost.setCurrentTabByTag(TAB_INTEGRATED_FLOW);
					break;
				}
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCompleted:
			showProgress(null, "处理中，请稍后...", null, null, true);
			sendRequest(this, TYPE_CAN_COMPLETE, 0);
			break;
		}
	}
	
	@Override
	public String getRequestContent(int type) {
		// Stays null for any type other than TYPE_CAN_COMPLETE.
		String requestContent = null;
		switch (type) {
		case TYPE_CAN_COMPLETE:
			// If building the JSON body fails, the body is an empty string and only the prefix is
			// sent.
			requestContent = GlobalVariable.CHECKCOMPLETEZDORDERCONDITION + getCanCompleteOrderRC();
			break;
		}
		return requestContent;
	}
	
	private String getCanCompleteOrderRC() {
		String rc = "";
		// Any failure while building is swallowed, and the empty rc is returned.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			jsonObject.put("order_code", id);
			// session id is kept out of the log
			MyLog.getLogger().v("getDefaultRC--->order_code=" + id);
			rc = jsonObject.toString();
		} catch (Exception e) {
		}
		return rc;
	}
	
	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		// The base class sees the reply first. Type-specific parsing runs only when it returns
		// false, and true is returned either way.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_CAN_COMPLETE:
				parseCanCompleteOrderResponse(response);
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	private void parseCanCompleteOrderResponse(final String results) throws JSONException {
		MyLog.getLogger().v("parseCanCompleteOrderResponse--->" + results);
		// A reply that is not JSON or lacks "result" throws JSONException to the caller; any
		// result code other than "000" does nothing here.
		JSONObject jsonObject = new JSONObject(results);
		if (jsonObject.getString("result").equals("000")) {
			Intent intent = new Intent(this, IntegratedCompleted.class);
			// Constant.integratedSchedulerEntity must already be set, or this throws
			// NullPointerException.
			intent.putExtra("customerName", Constant.integratedSchedulerEntity.getCust_name());
			intent.putExtra("id", id);
			startActivityForResult(intent, 0);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, and any result other than RESULT_OK keeps this screen
		// open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	public void setIntegratedBasicActivity(IntegratedBasic activity) {
		this.integratedBasic = activity;
	}

	public void setIntegratedResourceActivity(IntegratedResource activity) {
		this.integratedResource = activity;
	}
	
	public void setIntegratedFlowActivity(IntegratedFlow activity) {
		this.integratedFlow = activity;
	}
}
