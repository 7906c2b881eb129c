/*
 * Lets the user enter an access number and query either the route nodes of its link or the
 * customer's name and address, each shown in a tab of a TabHost: LinkInfo in tab1 and CostomerInfo
 * in tab2. Checking a radio button or pressing search calls sendRequest with QRY_LINK_INFO or
 * QRY_CUSTOMER_INFO. getRequestContent builds the request text for each type, and parseResponse
 * writes each reply into the embedded activity that is showing. A result is written only while its
 * matching tab is current, so the query type and the visible tab have to agree.
 */
package com.welvitor.android.manager.osslinkroutescan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OssLinkRouteScan extends ManagerActivity {

	// 从后台获取链路资源
	private static final int QRY_LINK_INFO = 1;
	/**
	 * Request type codes are passed to sendRequest and matched again in getRequestContent and
	 * parseResponse, so each code selects both the endpoint and the tab that receives the result.
	 */
	private static final int QRY_CUSTOMER_INFO = 2;

	private RadioButton rb_linkinfo = null;
	private RadioButton rb_customerinfo = null;
	private TabHost tabHost = null;
	private RadioGroup radioGroup = null;
	private TabHost.TabSpec ts1 = null;
	private TabHost.TabSpec ts2 = null;
	private EditText et = null;
	private Button search = null;
	/**
	 * A shared singleton that supplies the user id and session id put into every request body.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	private List routeList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oss_link_route_scan);

		rb_linkinfo = (RadioButton) findViewById(R.id.linkroute);
		rb_customerinfo = (RadioButton) findViewById(R.id.customerinfo);
		tabHost = (TabHost) findViewById(R.id.linkinfoTabHost);
		// setup with the local activity manager must come before addTab, because both tabs are
		// embedded activities started from intents.
		tabHost.setup(this.getLocalActivityManager());
		radioGroup = (RadioGroup) findViewById(R.id.linkinfoRadioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioClickListener());
		ts1 = tabHost.newTabSpec("tab1").setIndicator("tab1");
		ts2 = tabHost.newTabSpec("tab2").setIndicator("tab2");
		et = (EditText) findViewById(R.id.server_num);
		search = (Button) findViewById(R.id.linkBtnSearch);
		search.setOnClickListener(new SearcherClickListener());

		// TabHost中的第一页
		Intent intent1 = new Intent(this, LinkInfo.class);
		ts1.setContent(intent1);

		// TabHost中的第二页
		Intent intent2 = new Intent(this, CostomerInfo.class);
		ts2.setContent(intent2);

		tabHost.addTab(ts1);
		tabHost.addTab(ts2);
		// The change listener is attached only after tab1 is selected, so this first selection
		// does not hide the keyboard or check a radio in tabChangedListener.
		tabHost.setCurrentTabByTag("tab1");
		tabHost.setOnTabChangedListener(new tabChangedListener());

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down anywhere in the window, the touch point is bucketed by ObtainArea
		// and logged as an analytics event. The event is then always passed on to normal dispatch.
		// The x and y buckets are joined with no separator, so 2 and 3 are logged as "23".
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int)ev.getX());
			int y = oa.gety((int)ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("XY区域", x + "" + y);
			MobclickAgent.onEvent(OssLinkRouteScan.this,
					Config.OssLinkRouteScan, map_value);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

    /** 从字符串中解析返回结果*/
	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		// The base class handles the reply first. Only when it returns false is the reply parsed
		// here, and true is returned either way.
		if(!super.parseResponse(type, response)) {
			switch (type) {
			case QRY_LINK_INFO:
				// 解析链路资源数据
				// 需要将这些资源装载到Listview控件中，因此需要先找到Listview控件
				// 找到该控件后，调用LinklistAdapter方法
				JSONObject rejson = new JSONObject(response);
				JSONObject rebody = rejson.getJSONObject("body");
				JSONArray ja = rebody.getJSONArray("NODES");
				// A fresh list is built for each reply, and each JSON node becomes a map under the
				// short keys that LinklistAdapter and LinkInfo read. getString throws
				// JSONException if any of the five NODE_ fields is missing, which abandons the
				// whole reply.
				routeList = new ArrayList();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject node = ja.getJSONObject(i);
					HashMap nodeMap = new HashMap();
					String PARENTRESNAME = node.getString("NODE_PARENTRESNAME");
					String PARENTRESNO = node.getString("NODE_PARENTRESNO");	
					String RESNO = node.getString("NODE_RESNO");
					// The parent's type id goes under RESTYPEID, which drives the coloured type
					// label, while NODE_RESTYPE is shown as the port type text.
					String RESTYPEID = node.getString("NODE_PARENTRESTYPEID");
					String NODERESTYPE = node.getString("NODE_RESTYPE");
					nodeMap.put("PARENTRESNAME", PARENTRESNAME);
					nodeMap.put("PARENTRESNO", PARENTRESNO);
					nodeMap.put("RESNO", RESNO);
					nodeMap.put("RESTYPEID", RESTYPEID);
					nodeMap.put("NODERESTYPE",NODERESTYPE);
					routeList.add(nodeMap);
				}
				
				String currentTab = tabHost.getCurrentTabTag();
				// The current activity is cast to LinkInfo only while tab1 is showing. If the user
				// has moved to tab2 before the reply arrives, the list stays in routeList and is
				// not displayed.
				if(currentTab.equals("tab1")) {
					// The current tab's activity is the embedded LinkInfo.
					LinkInfo li =(LinkInfo)getCurrentActivity();
					LinklistAdapter  ll = new LinklistAdapter(getCurrentActivity(),routeList);
			        li.setLinklistAdapter(ll);
			        ll.notifyDataSetChanged();
				}
				break;

			case QRY_CUSTOMER_INFO:
				// 解析顾客信息数据
				JSONObject reCustomerjson = new JSONObject(response);
				JSONObject reCustomerbody = reCustomerjson
						.getJSONObject("body");
				// A missing name or address falls back to an empty string, so that label then
				// shows only its prefix.
				String name = "";
				String address = "";
				if(reCustomerbody.has("name")){
					name = reCustomerbody.getString("name");
				}
				if(reCustomerbody.has("address")){
					address = reCustomerbody.getString("address");
				}
				String currentTab2 = tabHost.getCurrentTabTag();
				if(currentTab2.equals("tab2")) {
					CostomerInfo ci =(CostomerInfo)getCurrentActivity();
					TextView tname = (TextView)ci.findViewById(R.id.customername);
					TextView taddress = (TextView)ci.findViewById(R.id.customeraddress);
					tname.setText("客户名称："+name);
					taddress.setText("客户地址："+address);
				}
				break;	
			}
		}	
		return true;
	}

	@Override
	public void sendRequest(IGetAndParseJson json, int type, int time) {

		super.sendRequest(json, type, time);

	}
	
	/** 获取相应类型的请求内容
	 * @param type
	 * @return 返回需要发送给后台的信息
	 */
	@Override
	public String getRequestContent(int type) {
		switch (type) {
		case QRY_LINK_INFO:
			// 请求体含会话标识，日志只记录接口地址
			Log.d("ManagerActivity",GlobalVariable.SEARCH_LINK_INFO);
			// The endpoint string from GlobalVariable is put in front of the JSON body. Both query
			// types send the same body, built by getRequestLinkInfo.
			return GlobalVariable.SEARCH_LINK_INFO + this.getRequestLinkInfo();
		case QRY_CUSTOMER_INFO:
			Log.d("ManagerActivity",GlobalVariable.SEARCH_CUSTOMER_INFO);
			return GlobalVariable.SEARCH_CUSTOMER_INFO + this.getRequestLinkInfo();
			
		}
		// Any other type yields null.
		return null;
	}
	
	/**
	 * 接入链路资源请求内容
	 * 
	 * @return
	 */
	public String getRequestLinkInfo() {
		// Builds userId, session_id and a nested body holding accessNo from the text box. A
		// JSONException is only printed, and whatever was put before it is still returned.
		JSONObject json = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			json.put("userId", mDataSource.getSuserId());
			json.put("session_id",mDataSource.getSessionId());
			body.put("accessNo", et.getText());
			json.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * 隐藏键盘
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// getCurrentFocus is null when no view holds focus; then there is no window token to pass,
		// so nothing is hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * @params 整个Activity需要听一个监听类：RadioGroup上的单选功能开发
	 * @params 其中RadioGroup有：资源链路和客户信息
	 * @params 资源链路 ：路由扫描结果显示
	 * @params 客户信息：客户名称，客户地址
	 */
	public class RadioClickListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking a radio switches the tab and sends that tab's query at once. With an empty
			// access number it only switches the tab and shows a toast.
			if (checkedId == rb_linkinfo.getId()) {
				if (et.getText() != null && et.getText().length() != 0) {
					tabHost.setCurrentTabByTag("tab1");
					Log.i("切换标签页", "切换到第一个tab页");
					showProgress(null, "正在查询.....", null, null, true);
					sendRequest(OssLinkRouteScan.this, QRY_LINK_INFO, 0);
				} else {
					tabHost.setCurrentTabByTag("tab1");
					showToast("接入号码不能为空");
				}
			} else if (checkedId == rb_customerinfo.getId()) {						
				if (et.getText() != null && et.getText().length() != 0) {					
					tabHost.setCurrentTabByTag("tab2");
					showProgress(null, "正在查询.....", null, null, true);
					sendRequest(OssLinkRouteScan.this, QRY_CUSTOMER_INFO, 0);
					Log.i("切换标签页", "切换到第二个tab页");
				} else {
					tabHost.setCurrentTabByTag("tab2");
					showToast("接入号码不能为空");
				}
			}

		}
	}

	/**
	 * @param 整个Activity需要听一个监听类：tabChangedListener
	 */
	public class tabChangedListener implements TabHost.OnTabChangeListener {

		/**
		 * Moving to tab1 checks the link radio, which fires RadioClickListener if that radio was
		 * not already checked and, with a non-empty access number, sends a new link query. Moving
		 * to tab2 changes no radio state.
		 */
		public void onTabChanged(String tabId) {
			// 隐藏键盘
			HideSoftInput();
			if (tabId.equals("tab1")) {
				rb_linkinfo.setChecked(true);
			} else if ("tab2".equals(tabId)) {
				Log.i("点击顾客信息按钮", "");
			}
		}
	}

	/**
	 * @param 整个Activity需要听一个监听类：Button的SearcherClickListener监听类开发
	 */
	public class SearcherClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HideSoftInput();
			MobclickAgent.onEvent(OssLinkRouteScan.this,
					"OssLinkRouteScanSearchButton");
			// Without an access number only a toast is shown. Otherwise any checked id other than
			// the customer radio, including -1 when none is checked, sends the link query.
			if (et.getText() != null && et.getText().length() != 0) {
				// checkRadio decides which tab's intent is replaced and which query is sent.
				int checkRadio = radioGroup.getCheckedRadioButtonId();
				// 发送查询链路请求
				sendRequest(OssLinkRouteScan.this, checkRadio == rb_customerinfo.getId() ? QRY_CUSTOMER_INFO : QRY_LINK_INFO, 0);
				showProgress(null, "正在查询.....", null, null, false);
    			// For the link query only tab1's content intent is replaced, carrying the access
    			// number as the extra server_num; the visible tab is not changed here.
    			if(checkRadio == rb_linkinfo.getId())
    			{
    				if (et.getText() != null && et.getText().length() != 0) {
    					Intent intent1 = new Intent(OssLinkRouteScan.this, LinkInfo.class);
    					intent1.putExtra("server_num", et.getText());
    					ts1.setContent(intent1);
    				} else {
    					showToast("接入号码不能为空");
    				}
    			}
    		else if(checkRadio==rb_customerinfo.getId())
    			{					
    				if (et.getText() != null && et.getText().length() != 0) {
    					
    					// Shows tab2 so the customer result is pushed into it.
    					tabHost.setCurrentTabByTag("tab2");
    					showProgress(null, "处理中,请稍后...", null, null,true);
    					// TabHost中的第二页
    					Intent intent2 = new Intent(OssLinkRouteScan.this,CostomerInfo.class);
    					ts2.setContent(intent2);
    				} else {
    					showToast("接入号码不能为空");
    				}
    			}
				
			} else {
				showToast("接入号码不能为空");
			}
		}
	}
}
