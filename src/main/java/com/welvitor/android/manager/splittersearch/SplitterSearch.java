/*
 * Looks up a splitter by its code, shows its ports in a grid, and then fetches the optical route
 * and customers behind an occupied port. The search button stores the entered code in server_num
 * and sends a port request, and parseResponse fills the header and grid from the reply. Tapping a
 * port records its port_num and port_id, which getOpticalNumInfo then sends along with server_num.
 * The route reply is stored in SplitterValue's static fields before DetailInfo is started.
 * getRequestContent and parseResponse are keyed by the same type constants that are passed to
 * sendRequest.
 */
package com.welvitor.android.manager.splittersearch;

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
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplitterSearch extends ManagerActivity {
	private Button btnSearchPhoneNum;
	private AutoCompleteTextView edtPhoneNum;
	private String server_num;// 访问服务器的分光器号码
	private TextView splitterNum;
	private TextView splitterName;
	private View result_info;
	private GridView mGridView;
	/**
	 * Cleared and refilled in place on each successful port reply, then handed to a new
	 * SplitterSearchAdapter.
	 */
	private List<SplitterPortInfo> splitterPortInfo;
	/**
	 * Reused across replies; after parsing, SplitterValue points at this same list object rather
	 * than a copy.
	 */
	private List<OpticalInfo> opticalInfoList;
	private List<CustomerInfo> custoInfoList;
	private SplitterSearchAdapter mAdapter;
	private String splitter_num;// 返回的分光器号码
	private String splitter_name;// 返回的分光器名称
	/**
	 * port_num and port_id are set from the tapped grid cell and read by getOpticalNumInfo, so
	 * they must be set before the OPTICAL_GET_NUM request is sent.
	 */
	private String port_num;//端子号
	private String port_id;//端子id

	/**
	 * Splitter code prefixes offered as autocomplete suggestions for the search field.
	 */
	String[] splitter = { "PT/POS-", "PT-POS-", "NT.XHA00-EF-POS",
								"NT.KFQ00-EF-POS000", "NT.NCH00-EF-POS000",
								"NT.ZHA00-EF-POS", "DT-POS-", "DT/POS-",
								"ZW-POS-", "FH-POS-", "HM-POS-", "RH-POS-",
								"ZT-POS-", "YT-POS-", "BC-POS-", "XH-POS-",
								"YT-POS-", "ZX-POS-", "HW-POS-" };

	private static final int SPLITTER_GET_PORT_INFO = 0;// 分光器端子查询请求
	private static final int OPTICAL_GET_NUM = 1;// 光路查询请求
	private static DataSource mDataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splittersearch);
		mDataSource = DataSource.getInstance(SplitterSearch.this);
		initView();
	}

	/**
	 * Reports the area of each touch-down to Umeng analytics; other actions are not reported.
	 * ObtainArea's two values are joined as text with no separator, so x 2 and y 3 are sent as
	 * "23".
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("XY区域", x + "" + y);
			MobclickAgent.onEvent(SplitterSearch.this, Config.SplitterSearch,
					map_value);

		}
		// Always hands the event on, so recording never consumes a touch.
		return super.dispatchTouchEvent(ev);
	}

	private void initView() {
		splitterNum = (TextView) findViewById(R.id.splitterNum);
		splitterName = (TextView) findViewById(R.id.splitterName);
		result_info = (View) findViewById(R.id.result_info);
		mGridView = (GridView) findViewById(R.id.mygridview);
		splitterPortInfo = new ArrayList<SplitterPortInfo>();
		opticalInfoList = new ArrayList<OpticalInfo>();
		custoInfoList = new ArrayList<CustomerInfo>();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				SplitterSearch.this, R.layout.autocompletetextviewdown,
				splitter);
		edtPhoneNum = (AutoCompleteTextView) findViewById(R.id.edtPhoneNum);
		edtPhoneNum.setAdapter(adapter);
		btnSearchPhoneNum = (Button) findViewById(R.id.btnSearchPhoneNum);
		// The activity itself handles the click in onClick.
		btnSearchPhoneNum.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSearchPhoneNum:
				server_num = edtPhoneNum.getText().toString();
				// Only an exactly empty string is rejected; a code made of spaces is still sent.
				if ("".equals(server_num)) {
					edtPhoneNum.setError("分光器编码不能为空");
				} else {
					showProgress(null, "处理中，请稍后...", null, null, true);
					// server_num must be set before this call, since getSplittetPortInfo reads it
					// to build the body.
					sendRequest(SplitterSearch.this, SPLITTER_GET_PORT_INFO,0);
				}
				// 隐藏软键盘
				HideSoftInput();
				// Hiding the keyboard and this analytics event happen whether or not the code was
				// empty.
				MobclickAgent.onEvent(this, Config.SplitterSearchSearchButton);
				break;
		}
	}

	/**
	 * Returns the GlobalVariable prefix for the type followed by its JSON body, or null for any
	 * other type. The body is built twice, once for the log and once for the result, from the same
	 * fields.
	 */
	public String getRequestContent(int type) {
		String content = null;
		switch (type) {
			case SPLITTER_GET_PORT_INFO:
				logger.d(GlobalVariable.REQUEST_SPLITTER_GET_PORT_INFO +
						getSplittetPortInfo());
				content = GlobalVariable.REQUEST_SPLITTER_GET_PORT_INFO +
						getSplittetPortInfo();
				break;
			case OPTICAL_GET_NUM:
				logger.d(GlobalVariable.REQUEST_OPTICAL_GET_NUM + getOpticalNumInfo());
				content = GlobalVariable.REQUEST_OPTICAL_GET_NUM + getOpticalNumInfo();
				break;

		}
		return content;

	}
	
	
	/**
	 * Builds the route request from server_num, the tapped port's id and code, and the session and
	 * user ids from DataSource. A failure is printed and yields an empty string instead of
	 * throwing.
	 */
	private String getOpticalNumInfo() {
		String content = "";
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("fgq_code", server_num);
			jsonData.put("duanzi_id", port_id);
			jsonData.put("duanzi_code", port_num);
			// 获取sessionid
			jsonData.put("session_id", mDataSource.getSessionId());
			// 获取用户id
			jsonData.put("user_id", mDataSource.getSuserId());
			content = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Same shape as getOpticalNumInfo, but without the two port keys; a failure likewise yields an
	 * empty string.
	 */
	private String getSplittetPortInfo() {
		String content = "";
		JSONObject jsonData = new JSONObject();

		try {
			jsonData.put("fgq_code", server_num);
			// 获取sessionid
			jsonData.put("session_id", mDataSource.getSessionId());
			// 获取用户id
			jsonData.put("user_id", mDataSource.getSuserId());
			content = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Always returns true; a missing key in the reply surfaces as a JSONException from the parse
	 * helpers.
	 */
	public boolean parseResponse(int type, String response)
			throws JSONException {
		logger.i("parseResponse----> " + response);
		switch (type) {
		case SPLITTER_GET_PORT_INFO:

			parsePortInfo(response);

			// The panel is shown even when result is not "000"; the header then holds what
			// parsePortInfo set, and the grid keeps its previous adapter.
			result_info.setVisibility(View.VISIBLE);

			break;

		case OPTICAL_GET_NUM:
			
			parseOpticalNumInfo(response);
			

		}

		return true;
	}
	
	
	//用户信息的解析
	private void parseCustomerInfo(JSONArray body) throws JSONException{
		// SplitterValue.custoInfoList is replaced with an empty list before parsing, so if a row
		// throws it holds no customers rather than the previous ones. On success it is pointed at
		// this activity's list.
		custoInfoList.clear();
		SplitterValue.custoInfoList=new ArrayList<CustomerInfo>();
		for (int i = 0; i < body.length(); i++) {
			JSONObject info = (JSONObject) body.get(i);
			CustomerInfo custoInfo = new CustomerInfo();
			custoInfo.setCusto_addr(info.getString("user_address"));
			custoInfo.setCusto_name(info.getString("user_name"));
			custoInfo.setCusto_product_name(info.getString("user_product_name"));
			custoInfo.setCusto_product_sernum(info.getString("user_product_servnum"));
			
			
			custoInfoList.add(custoInfo);
			
		}
		SplitterValue.custoInfoList=custoInfoList;

	}
	
	//节点信息的解析
	private void parseOpticalInfo(JSONArray nodes) throws JSONException{
		opticalInfoList.clear();
		// Same reset-then-share order as parseCustomerInfo, applied to the route nodes.
		SplitterValue.opticalInfoList=new ArrayList<OpticalInfo>();
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject info = (JSONObject) nodes.get(i);
			OpticalInfo opticalInfo = new OpticalInfo();
			opticalInfo.setDevice_code(info.getString("NODE_DEVICE_CODE"));
			opticalInfo.setDevice_name(info.getString("NODE_DEVICE_NAME"));
			opticalInfo.setPort_code(info.getString("NODE_PORT_CODE"));
			opticalInfoList.add(opticalInfo);
			
		}
		
		SplitterValue.opticalInfoList=opticalInfoList;
		
	}
	/**
	 * Only result "000" stores the route code and name, the node list and the customer list into
	 * SplitterValue and then opens DetailInfo; any other result is ignored without a message.
	 */
	private void parseOpticalNumInfo(String response) throws JSONException{
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		
		if(result.equals("000")){
			JSONObject guanglu_info = holder.getJSONObject("guanglu_info");
			String opticalName = guanglu_info.getString("guanglu_name");
			String opticalCode = guanglu_info.getString("guanglu_code");
			SplitterValue.opticalCode=opticalCode;
			SplitterValue.opticalName=opticalName;
			
			
			JSONArray link_info = holder.getJSONArray("link_info");
			
			parseOpticalInfo(link_info);	
			
			JSONArray customer_info = holder.getJSONArray("customer_info");
			
			parseCustomerInfo(customer_info);
			
			// The activity is started only after all SplitterValue fields are filled, so a parse
			// error in link_info or customer_info stops before it opens.
			Intent i=new Intent();
			i.setClass(SplitterSearch.this, DetailInfo.class);
			startActivity(i);			
			
			
		}
		
	}
	
	
	private void parsePortInfo(String response) throws JSONException{
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		// The header fields are read and shown before result is checked, so a reply missing
		// fgq_code or fgq_name throws even on failure.
		splitter_num = holder.getString("fgq_code");
		splitter_name = holder.getString("fgq_name");
		splitterNum.setText(splitter_num);
		splitterName.setText(splitter_name);
		if (result.equals("000")) {
			JSONArray body = holder.getJSONArray("body");
			splitterPortInfo.clear();
			for (int i = 0; i < body.length(); i++) {
				JSONObject info = (JSONObject) body.get(i);
				SplitterPortInfo portInfo = new SplitterPortInfo();
				portInfo.setPort_num(info.getString("duanzi_code"));
				portInfo.setPort_id(info.getString("duanzi_id"));
				portInfo.setPort_state(info.getString("duanzi_state"));
				portInfo.setPort_state_name(info
						.getString("duanzi_state_name"));
				
				portInfo.setPort_type_id(info.getString("duanzi_type_id"));
				
				portInfo.setIs_lock(info.getString("if_lock"));
				portInfo.setIs_fault(info.getString("is_fault"));//是否是坏端子
				// Each port is tagged with the code the user searched, not the fgq_code that came
				// back in the reply.
				portInfo.setSplitter_num(server_num);
				splitterPortInfo.add(portInfo);

			}
			
			
			
			// A new adapter is built on each reply; its listener reads the SplitterPortInfo that
			// the adapter set as the tag of the tapped cell.
			mAdapter = new SplitterSearchAdapter(SplitterSearch.this,
					splitterPortInfo, new View.OnClickListener() {

						public void onClick(View v) {
							SplitterPortInfo info = (SplitterPortInfo) v.getTag();
							
							port_num=info.getPort_num();
							
							port_id=info.getPort_id();
							
							String port_state_name=info.getPort_state_name();
							//判断是否是坏端子
							if(info.getIs_fault().equals("0")){//正常使用的端子
								if(port_state_name.equals("占用")){
									showProgress(null, "处理中，请稍后...", null, null, true);
									// Inside the anonymous listener, this refers to the listener,
									// so returnSelf supplies the activity as the IGetAndParseJson.
									sendRequest(returnSelf(), OPTICAL_GET_NUM,0);
								}else{
									showToast("端子状态不是占用，查不到相关信息");
								}
							}else{
								showToast("该端子是坏端子，不可用");
							}
							
							
							
							

						}
					});
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

		} else {
			return;
		}
		
		
		
	}
	

	private void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, and then nothing is hidden.
		View view = getCurrentFocus();
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public IGetAndParseJson returnSelf() {
		return this;
	}
}
