/*
 * Serves as the basic-info tab for type 1. When the parent calls doResourceSearch, it sends a
 * RSC_SCAN_GL_BASIC request whose JSON body carries the code. On success, parseBasicResponse turns
 * six fixed fields of the response body into labeled rows shown by a two-column SimpleAdapter.
 * Both parse methods also set the hosting ResourceSearchMain's isCodeHasData flag.
 */
package com.welvitor.android.manager.resourcesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索限制：类型=光路
 * layout：rsc_scan_gl_basic.xml（list展示）
 */
public class RscScanGLBasic extends ManagerActivity{
	/**
	 * Request type passed to sendRequest and matched in getRequestContent and parseResponse.
	 */
	private static final int RSC_SCAN_GL_BASIC = 1;
	
	/**
	 * Backing list for the adapter; each map holds a "key" label and a "value" shown in the row.
	 */
	private ArrayList<HashMap<String, String>> basic = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	
	private String code;
	private DataSource mDataSource = DataSource.getInstance();
	
	ListView listView ;
	
	private ResourceSearchMain mResourceSearchMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rsc_scan_gl_basic);
		listView = (ListView) findViewById(R.id.lstBasic);
		
		// 数据与视图绑定
		adapter = new SimpleAdapter(this, 
				basic, R.layout.rsc_scan_gl_basic_list, 
				new String[]{"key", "value"}, 
				new int[]{R.id.textViewKey, R.id.tvValue});
		// The adapter maps "key" to textViewKey and "value" to tvValue in each row.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		mResourceSearchMain=(ResourceSearchMain)(getParent());
	}
	
	//[2.2]请求内容
	public String getRequestContent(int type) {
		String strRequestContent = null;
		switch (type) {
		// Any other request type yields null content.
		case RSC_SCAN_GL_BASIC:		
			strRequestContent = GlobalVariable.RSC_SCAN + getGLBasic();
			break;
		default:
			break;
		}
		
		return strRequestContent;
	}
	
	//[2.6.2]GLBasic参数传送
	public String getGLBasic() {
		String strData = "";
		try {
			JSONObject jdata = new JSONObject();
			//body
			JSONObject jbody = new JSONObject();
			// The body type is always 1; code is whatever doResourceSearch last stored.
			jbody.put("type", 1);
			jbody.put("code", code);	
			
			jdata.put("body", jbody);
			jdata.put("session_id", mDataSource.getSessionId());
			jdata.put("user_id", mDataSource.getSuserId());
        
			strData = jdata.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strData;		
	}

	//[2.3]资源搜索数据解析
	public boolean parseResponse(int type, String responseJSON) throws JSONException {
		System.out.println("RscScanGLBasic  parseResponse ----------->response " + responseJSON);
		//从responseJSON的的到result节点的值
		JSONObject jsonObject = new JSONObject(responseJSON);
		// Parsing and reprinting normalizes leading zeros, so "000" becomes "0" and "02003"
		// becomes "2003"; a non-numeric result throws NumberFormatException.
		String result = Integer.parseInt(jsonObject.getString("result"))+"";
		if("2003".equals(result)){
			// For "2003" only the flag is cleared, and the list keeps the rows it already had.
			ResourceSearchMain parent=(ResourceSearchMain)getParent();
			parent.isCodeHasData = false;
		}else{
			switch (type) {
			case RSC_SCAN_GL_BASIC:
				parseBasicResponse(responseJSON);  
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
		return true;
	}
	
	//[2.4]资源搜索数据解析
	public void parseBasicResponse(String responseJSON) throws JSONException {
		
		// Cleared before the result check, so any result other than "000" leaves an empty list
		// after notifyDataSetChanged.
		basic.clear();// 每次重新加载数据之前清除，防止与历史数据冲突
		
		JSONObject jsonObject = new JSONObject(responseJSON);
		
		// Compares the raw string, so only exactly "000" sets the flag and loads rows.
		if(jsonObject.getString("result").equals("000")) {
			ResourceSearchMain parent=(ResourceSearchMain)getParent();
			parent.isCodeHasData = true;
			// Six rows in fixed order; getString throws on a missing field, leaving only the rows
			// added before it.
			if(jsonObject.has("body")){
				JSONObject jbody = jsonObject.optJSONObject("body");
				
				HashMap<String,String> hmNode1 = new HashMap<String, String>();
				HashMap<String,String> hmNode2= new HashMap<String, String>();
				HashMap<String,String> hmNode3 = new HashMap<String, String>();
				HashMap<String,String> hmNode4= new HashMap<String, String>();
				HashMap<String,String> hmNode5= new HashMap<String, String>();
				HashMap<String,String> hmNode6= new HashMap<String, String>();
				
				hmNode1.put("key", "光路编码：");
				hmNode1.put("value",jbody.getString("glbh"));
				basic.add(hmNode1);
				
				hmNode2.put("key", "光路名称：");
				hmNode2.put("value",jbody.getString("name"));
				basic.add(hmNode2);
				
				hmNode3.put("key", "客户名称：");
				hmNode3.put("value",jbody.getString("customer_name"));
				basic.add(hmNode3);
				
				hmNode4.put("key","客户地址：");
				hmNode4.put("value",jbody.getString("addz"));
				basic.add(hmNode4);
				
				hmNode5.put("key","状    态：");
				hmNode5.put("value",jbody.getString("zt"));
				basic.add(hmNode5);
				
				hmNode6.put("key","路由文本：");
				hmNode6.put("value",jbody.getString("lylbc"));
				basic.add(hmNode6);
			}
		}
		
	}
	
	public void doResourceSearch(int type, String code, boolean isMustRefresh) {
		System.out.println("RscScanGLBasicActivity  doResourceSearch------------>");
		
		// Example: with "X" loaded, ("X", false) sends nothing, while a new code or a forced
		// refresh shows progress and sends a request.
		if (!code.equals(this.code) || isMustRefresh) {
			showProgress(null, "查询中，请稍后…", null, null, true); 
			this.code = code;
			sendRequest(this, RSC_SCAN_GL_BASIC, 0);
		}
	}
}
