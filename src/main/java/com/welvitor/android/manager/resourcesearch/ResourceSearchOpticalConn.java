/*
 * Serves as the first tab for types 3 and 7, showing a list of category fields for a code.
 * ResourceSearchMain calls doResourceSearch, which passes the request type to sendRequest.
 * getRequestContent and parseResponse both switch on that same number, 3, 7 or 8. Types 3 and 7
 * fill mResourceList through parseBasicResponse and set the parent's isCodeHasData. Type 8 is sent
 * when a row is clicked for type 7, and its raw response opens GalleryPanelNodes. The activity
 * must be hosted by ResourceSearchMain, since its parent is cast to that class.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索限制：类型=光交、分光器
 */
public class ResourceSearchOpticalConn extends ManagerActivity{
	private DataSource mDataSource = DataSource.getInstance();
	
	// view
	private ListView opticalListView;
	
	/**
	 * Built over the category list chosen by type in onCreate; it stays null for other types.
	 */
	private ResourceScan.ReportDataList mResourceList;
	private ResourceScanListViewAdapter mAdapter;
	
	// data
	private int type;
	private String code,preDate,barCode,title;
	
	private String obdDetail;
	private ResourceSearchMain mResourceSearchMain;
	/**
	 * Holds the last searched code, passed to GJNodesDetail when a type-3 row is clicked.
	 */
	String flagCode="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		type = intent.getIntExtra("type", -1);
		
		setContentView(R.layout.resource_search_optical_conn);
		
		switch (type) {
		case 3:
			mResourceList = new ResourceScan.ReportDataList(ResourceScan.RscScanGJBasicCategoryList);
			break;
		case 7:
			mResourceList = new ResourceScan.ReportDataList(ResourceScan.RscScanOBDCategoryList);
			break;
		default:
			break;
		}

		mAdapter = new ResourceScanListViewAdapter(this, mResourceList);
		mAdapter.setClickListener(new OpticalConnNodesDetailListener());
		
		// Needs this activity to run as a tab of ResourceSearchMain; parseBasicResponse writes
		// that parent's flag.
		mResourceSearchMain=(ResourceSearchMain)(getParent());
		initView();
	}
	
	private void initView() {
		opticalListView = (ListView)findViewById(R.id.opticalConnList);//（光交ListView）
		opticalListView.setAdapter(mAdapter);
		
		// The intent from resourceSearchGetIntent carries only "type" and "code", so barCode and
		// title stay null here.
		Intent intentUp = getIntent();
		preDate=intentUp.getStringExtra("code"); 
		barCode = intentUp.getStringExtra("barcode");
		title=intentUp.getStringExtra("title");
		if(preDate!=null){
		}
	}
	
	
	public class OpticalConnNodesDetailListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();	
			// Any row click acts the same way: type 3 opens node detail for flagCode, while type 7
			// sends a type-8 request for the current code.
			switch (ResourceSearchOpticalConn.this.type) {
			case 3:
				 
				 intent.putExtra("code", flagCode);
				 intent.setClass(ResourceSearchOpticalConn.this, GJNodesDetail.class);
				 startActivity(intent);
				break;
			case 7:
				getObdDetail(8);
				break;
			default:
				break;
			}
		}
	}
	
	public void getObdDetail(int type){
		// Forces the request even when the code has not changed, so each click fetches fresh port
		// data.
		doResourceSearch(type, this.code, true);
	}
	
	//[2.3]隐藏键盘显示
	public void HideSoftInput() {
		//强制隐藏键盘    
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				
		View v = getCurrentFocus();
		if (v != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	//[2.4]资源搜索
	@Override
	public void doResourceSearch(int type, String code, boolean isMustRefresh) {		
		// Example: with "A" already loaded, ("A", false) does nothing, while ("B", false) or ("A",
		// true) shows progress and sends a request.
		if (!code.equals(this.code) || isMustRefresh) {
			showProgress(null, "处理中,请稍后...",  null, null, true); 
			this.code = code;
			
			flagCode=code;
			//[2.5] 发送请求
			sendRequest(this, type, 0);	
		}
	}
	
	//[2.6]请求内容
	public String getRequestContent(int type) {
		String strRequestContent = null;
		switch (type) {
			case 3: 
				Log.e("getRequestContent()=", GlobalVariable.REC_SCAN_GJ + getGJBasic1(type));
				strRequestContent = GlobalVariable.REC_SCAN_GJ + getGJBasic1(type);
				break;
			case 7:
				// Types 7 and 8 share the REC_SCAN_OBD prefix, and only the body's "type" field
				// tells them apart; any other type returns null.
				strRequestContent = GlobalVariable.REC_SCAN_OBD + getGJBasic1(7);
				break;
			case 8:
				strRequestContent =  GlobalVariable.REC_SCAN_OBD + getGJBasic1(8);
				break;

			default:
				break;
		}
		
		return strRequestContent;
	}
	
	//[2.6.2]GJBasic1参数传送
	public String getGJBasic1(int _type) {
		String strData = "";
		try {
			JSONObject jdata = new JSONObject();
			//body
			JSONObject jbody = new JSONObject();
			// The body carries the requested type and the current code, and type 3 also gets an
			// empty "panelno".
			jbody.put("type", _type);
			jbody.put("code", this.code);

			if(_type == 3){
				jbody.put("panelno", "");
			}
			
			jdata.put("body", jbody);
			jdata.put("session_id", mDataSource.getSessionId());
			jdata.put("user_id", mDataSource.getSuserId());
        
			Log.e("=====Tojson===", jdata.toString());
			strData = jdata.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strData;		
	}
	
	//[2.7]解析
	public boolean parseResponse(int type, String responseJSON) throws JSONException {
		System.out.println("接受到的数据：" + responseJSON);
		// When the base class reports the response handled, no local parsing is done.
		if(super.parseResponse(type, responseJSON)) {
			return true;
		} else {
			switch (type) {
			case 3: 
				parseBasicResponse(responseJSON);
				mAdapter.notifyDataSetChanged();	
				break;
			case 7:
				System.out.println("执行OBD");
				parseBasicResponse(responseJSON);
				mAdapter.notifyDataSetChanged();
				break;
			case 8:
				System.out.println("查询OBDport");
				// The type-8 response goes to GalleryPanelNodes unparsed as "rString", and the
				// list on screen stays as it was.
				obdDetail=responseJSON;
				Intent intent=new Intent();
				intent.putExtra("type",8);
				intent.putExtra("rString", obdDetail);
				intent.setClass(this, GalleryPanelNodes.class);
				startActivity(intent);
				
				break;
			default:
				break;
			}
		}
		
		// Every path reports the response as handled.
		return true;
	}
	
	//[2.7.2]资源搜索数据解析
	public void parseBasicResponse(String responseJSON) throws JSONException {
		ResourceScan.CategoryList categoryList = null;
		// This switch uses the activity's own type field, not the request type, so a type-8
		// response never reaches it.
		switch (type) {
		case 3:
			categoryList = ResourceScan.RscScanGJBasicCategoryList;
			break;
		case 7:
			categoryList = ResourceScan.RscScanOBDCategoryList;
			break;
		default:break;	
		}
		
		JSONObject jsonObject = new JSONObject(responseJSON);
		// Cleared first so that a response without "body" leaves the parent blocking tab changes.
		mResourceSearchMain.isCodeHasData = false;
		
		if(jsonObject.has("body")) {
			mResourceList.clear();
			JSONObject jbody = null;
			jbody = jsonObject.optJSONObject("body");
			// Adds one row for each key, in category-list order; getString throws a JSONException
			// for a missing key, which propagates out of parseResponse.
			for(int i = 0; i < categoryList.getKeyList().size(); i++) {
				String strKey = categoryList.getKeyList().get(i);
				ResourceScan.ReportData data = new ResourceScan.ReportData(categoryList, strKey, jbody.getString(strKey));
				mResourceList.add(data);
			}
			
			
			// 结果为空时，需要给说明
			if(mResourceList.size() == 0) {
				switch (type) {
				case 3:
					showToast("光交信息不存在！");
					break;
				case 7:
					showToast(getString(R.string.resource_search_obd_detail_isexit));
					break;
				default:
					break;
				}
			} else {
				// Setting this lets the parent's radio group switch to the other tabs.
				mResourceSearchMain.isCodeHasData = true;
			}
		}
	}
}
