/*
 * Looks up an ONU by its code and shows its ports in a grid; tapping an occupied port fetches that
 * port's optical link and customers, then opens OnuDetailInfoActivity. The search button stores
 * the code in server_num and sends ONU_GET_PORT_INFO. getRequestContent and parseResponse switch
 * on the same request codes passed to sendRequest. A tap on a port stores port_id and sends
 * ONU_GET_LINK_INFO, whose parsed lists are published through OnuValue's static fields before the
 * detail screen starts. server_num must be set before either request and port_id before the link
 * request, because the body builders read those fields.
 */
package com.welvitor.android.manager.onusearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.splittersearch.CustomerInfo;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnuQueryOss extends ManagerActivity {

	/**
	 * Request codes passed to sendRequest; getRequestContent and parseResponse branch on them.
	 */
	private final static int ONU_GET_PORT_INFO = 0;// 询问端子信息
	private final static int ONU_GET_LINK_INFO = 1;// 查询光链路
	
	private AutoCompleteTextView   edtPhoneNum;
	private GridView mGridView;
	private Button btnSearchPhoneNum;
	private OnuSearchAdapter mAdapter;
	// 网络请求返回
	private List<OnuPortInfo> onuPortInfo;
	private List<OnuLinkInfo> onuInfoList;
	private List<CustomerInfo> custoInfoList;
	private TextView onuNum, onuName, onuResName;
	
	/**
	 * Set in onCreate; it supplies the session and user ids added to every request body.
	 */
	private static DataSource mDataSource;
	/**
	 * ONU code from the last accepted search; it goes into both request bodies and into every
	 * parsed port.
	 */
	private String server_num;
	private String port_id;
	private String port_num;
	private View result_info;
	private String onu_num, onu_name, onu_res_name;

	// 定义数组
	String[] splitter = { "ONUB-", "ONU-B-", "HW-ONUC", "HW-ONUE", "HW-ONUF" ,"HW-ONUM",  "ZX-ONUE", "ZX-ONUF",
			"ZX-ONUT", "ZX-ONUJ" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onu_search);
		mDataSource = DataSource.getInstance(this);
		initView();
	}
	
	/**
	 * 获取XY区域
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		
		// Only ACTION_DOWN is logged as an analytics event; every event still reaches super so
		// normal touch handling continues.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) 
		{
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>(); 
			// x and y are joined with no separator, so x=1, y=2 gives "12", the same key as x=12
			// with an empty y.
			map_value.put("XY区域", String.valueOf(x) + String.valueOf(y));
			MobclickAgent.onEvent(OnuQueryOss.this, Config.OnuQueryOss, map_value);  
		}

		return super.dispatchTouchEvent(ev);
	}


	private void initView() {
		onuNum = (TextView) findViewById(R.id.onuNum);
		onuName = (TextView) findViewById(R.id.onuName);
		onuResName = (TextView) findViewById(R.id.onuIesName);
		result_info = findViewById(R.id.result_info);
		mGridView = (GridView) findViewById(R.id.mygridview);
		onuPortInfo = new ArrayList<OnuPortInfo>();
		onuInfoList = new ArrayList<OnuLinkInfo>();
		custoInfoList = new ArrayList<CustomerInfo>();
		// Suggests the device-code prefixes from splitter as the user types.
		ArrayAdapter<String> prefixAdapter = new ArrayAdapter<String>(this,
		R.layout.autocompletetextviewdown, splitter);
		edtPhoneNum = (AutoCompleteTextView) findViewById(R.id.edtPhoneNum);
		edtPhoneNum.setAdapter(prefixAdapter);
		btnSearchPhoneNum = (Button) findViewById(R.id.btnSearchPhoneNum);
		btnSearchPhoneNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnSearchPhoneNum://查询端子信息
			String input_num = edtPhoneNum.getText().toString();
			// Only an exactly empty string is rejected; blanks pass. The keyboard is hidden and
			// the click is counted in both branches.
			if ("".equals(input_num)) 
			{
				edtPhoneNum.setError("ONU编码不能为空");
			}else
			{
				// Stored before sendRequest because getOnuPortInfo reads server_num when the body
				// is built.
				server_num = input_num;
				showProgress(null,"处理中，请稍后...", null, null, true);  
				sendRequest(this, ONU_GET_PORT_INFO, 0);
			}
			HideSoftInput();
			MobclickAgent.onEvent(OnuQueryOss.this,  "OnuQueryOssSearchButton");  
			break;
		}
	}

	@Override
	public String getRequestContent(int type) 
	{
		// A type not handled below leaves content null.
		String content = null;
		switch(type){
		case ONU_GET_PORT_INFO:
			logger.d(GlobalVariable.REQUEST_ONU_PORT_INFO + getOnuPortInfo());
			content = GlobalVariable.REQUEST_ONU_PORT_INFO + getOnuPortInfo();
			break;
		case ONU_GET_LINK_INFO:
			logger.d(GlobalVariable.REQUEST_ONU_LINK_INFO + getOpticalNumInfo());
			content = GlobalVariable.REQUEST_ONU_LINK_INFO +getOpticalNumInfo();
			break;
		}
		return content;
	}


	/**
	 * Same fields as the port query plus duanzi_id, which comes from the port last tapped in the
	 * grid.
	 */
	private String getOpticalNumInfo() 
	{
		String jsonData;
		JSONObject object = new JSONObject();
		try {
			object.put("equip_code", server_num);
			object.put("duanzi_id", port_id);
			object.put("session_id", mDataSource.getSessionId());
			object.put("user_id", mDataSource.getSuserId());
			jsonData = object.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the request body is just the prefix followed by an empty string.
			jsonData = "";
		}
		return jsonData;
	}

	private String getOnuPortInfo() 
	{
		String jsondata;
		JSONObject object = new JSONObject();
		try {
			object.put("equip_code", server_num);
			object.put("session_id", mDataSource.getSessionId());
			object.put("user_id", mDataSource.getSuserId());
			jsondata = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
			jsondata = "";
		}
		return jsondata;
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException 
	{
		logger.i("parseResponse----> " + response);
		switch(type){
		case ONU_GET_PORT_INFO:
			parsePortInfo(response);
			// The result panel is shown after any port response, including one whose result is not
			// "000".
			result_info.setVisibility(View.VISIBLE);
			break;
		case ONU_GET_LINK_INFO:
			parseOpticalNumInfo(response);
			break;
		}
		// true is returned for every type, whatever result code the server sent.
		return true;
		
	}

	// 保存命中客户信息
	private void parseCustomerInfo(JSONArray body) throws JSONException 
	{
		// The fresh list put into OnuValue first means a JSONException partway through leaves
		// OnuValue with an empty list rather than a partial one.
		custoInfoList.clear();
		OnuValue.custoInfoList = new ArrayList<CustomerInfo>();
		for (int i = 0; i < body.length(); i++) 
		{
			JSONObject info = (JSONObject) body.get(i);
			CustomerInfo custoInfo = new CustomerInfo();
			custoInfo.setCusto_addr(info.getString("user_address"));
			custoInfo.setCusto_name(info.getString("user_name"));
			custoInfo.setCusto_product_name(info
					.getString("user_product_name"));// 用户产品名称
			custoInfo.setCusto_product_sernum(info
					.getString("user_product_servnum"));// 用户产品服务号码
			custoInfoList.add(custoInfo);
		}
		// OnuValue now shares this activity's list object, so the next parse clears what OnuValue
		// exposes.
		OnuValue.custoInfoList = custoInfoList;

	}

	private void parseOpticalInfo(JSONArray nodes) throws JSONException 
	{

		onuInfoList.clear();
		OnuValue.onuInfoList = new ArrayList<OnuLinkInfo>();
		// The first node gives both its A end and Z end, and each later node adds only its Z end.
		// Three segments therefore yield four entries. An empty array makes nodes.get(0) throw
		// JSONException.
		OnuLinkInfo opticalInfoA = new OnuLinkInfo();
		OnuLinkInfo opticalInfoZ = new OnuLinkInfo();

		// 第一段链路
		JSONObject info = (JSONObject) nodes.get(0);
		opticalInfoA.setA_device_code(info.getString("a_code")); // 上一节点
		opticalInfoA.setA_device_name(info.getString("a_code_name")); // 上一节点名称
		opticalInfoA.setA_port_code(info.getString("a_port_code")); // 上一节点端子
		onuInfoList.add(opticalInfoA);

		opticalInfoZ.setA_device_code(info.getString("z_code")); // 下一节点
		opticalInfoZ.setA_device_name(info.getString("z_code_name")); // 下一节点名称
		opticalInfoZ.setA_port_code(info.getString("z_port_code")); // 下一节点端子
		onuInfoList.add(opticalInfoZ);

		if (nodes.length() > 1) 
		{
			for (int i = 1; i < nodes.length(); i++) {
				JSONObject nodesInfo = (JSONObject) nodes.get(i);
				OnuLinkInfo opticalInfo = new OnuLinkInfo();
				opticalInfo.setA_device_code(nodesInfo.getString("z_code"));
				opticalInfo.setA_device_name(nodesInfo.getString("z_code_name"));
				opticalInfo.setA_port_code(nodesInfo.getString("z_port_code"));
				onuInfoList.add(opticalInfo);
			}
		}
		OnuValue.onuInfoList = onuInfoList;

	}

	private void parseOpticalNumInfo(String response) throws JSONException 
	{
		JSONObject holder = new JSONObject(response);
		// Only "000" parses and navigates; any other result ends silently. Both lists are filled
		// before the detail activity starts.
		if ((holder.getString("result")).equals("000")) 
		{
			JSONArray link_info = holder.getJSONArray("link_info");
			parseOpticalInfo(link_info);

			JSONArray customer_info = holder.getJSONArray("customer_info");
			parseCustomerInfo(customer_info);

			Intent i = new Intent();
			i.setClass(OnuQueryOss.this, OnuDetailInfoActivity.class);
			startActivity(i);
		}

	}

	/**
	 * 解析端子上端子有信息
	 * 
	 * @param response
	 * @throws JSONException
	 */
	private void parsePortInfo(String response) throws JSONException 
	{
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		// Header fields are read before the result check, so getString throws if a failure
		// response lacks them.
		onu_num = holder.getString("onu_code");
		onu_name = holder.getString("onu_name");
		onu_res_name = holder.getString("onu_res_name");
		onuNum.setText(onu_num);
		onuName.setText(onu_name);
		onuResName.setText(onu_res_name);
		// On a non-"000" result the grid is emptied, if one was already built.
		if (result.equals("000")) 
		{
			JSONArray body = holder.getJSONArray("body");
			onuPortInfo.clear();
			for (int i = 0; i < body.length(); i++) 
			{
				JSONObject info = (JSONObject) body.get(i);
				OnuPortInfo portInfo = new OnuPortInfo();
				portInfo.setPort_num(info.getString("duanzi_code"));
				portInfo.setPort_id(info.getString("duanzi_id"));
				portInfo.setPort_state(info.getString("duanzi_state"));
				portInfo.setPort_type_id(info.getString("duanzi_type_id"));
				portInfo.setOnu_num(server_num);
				onuPortInfo.add(portInfo);
			}
			// A new adapter is built on each successful search; it shares onuPortInfo with this
			// activity.
			mAdapter = new OnuSearchAdapter(OnuQueryOss.this, onuPortInfo,
				new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					OnuPortInfo info = (OnuPortInfo) v.getTag();
					port_num = info.getPort_num();
					port_id = info.getPort_id();
					String port_state = info.getPort_state();
					// "170003" is OnuSearchAdapter.ZHANYONG_PORT (shown as occupied). Only
					// occupied ports trigger the link query.
					if ("170003".equals(port_state)) 
					{
						showProgress(null,"处理中，请稍后...", null, null, true);  
						// returnSelf is used because inside the anonymous listener, this refers to
						// the listener rather than the activity.
						sendRequest(returnSelf(), ONU_GET_LINK_INFO,
								0);
					}else
					{
						showToast("端子状态不是占用，查不到相关信息");
					}
				}
			});
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else if (mAdapter != null)
		{
			onuPortInfo.clear();
			mAdapter.notifyDataSetChanged();
		}

	}
	
	private void HideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// With no focused view, the keyboard is left as it is.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
	}
	
	public IGetAndParseJson returnSelf() 
	{
		return this;
	}
}
