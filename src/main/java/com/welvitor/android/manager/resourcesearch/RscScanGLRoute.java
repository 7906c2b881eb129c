/*
 * Shows the route of nodes for a resource code as a list. A parent screen calls doResourceSearch
 * with a code. When that code is new or a refresh is forced, it stores the code and sends request
 * RSC_SCAN_GL_ROUTE, whose payload getRequestContent builds from getGLRoute. The reply reaches
 * parseResponse, which refills the shared routes list through parseRouteResponse and tells the
 * adapter to redraw. Tapping a node of either of two types opens ResourceSearchMain for that
 * node's code.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源链路查询 Class
 */
public class RscScanGLRoute extends ManagerActivity {
	
	private static final int RSC_SCAN_GL_ROUTE = 1;
	
	private ResourceSearchMain mResourceSearchMain;
	private SimpleAdapter adapter;
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Code of the last queried resource. It is null until the first doResourceSearch and is read
	 * by getGLRoute when the request is built.
	 */
	private String code;
	ListView listView ;
	/**
	 * Backing list of the adapter, one map per node. It is cleared and refilled in place so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<HashMap<String,String>> routes = new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rsc_scan_gl_route);
		
		listView = (ListView) findViewById(R.id.lstRoute);
		// Keys and view ids pair up by position, so "odu" fills textOdu and "seq" fills textSeq. A
		// key added to one array needs a matching entry in the other.
		adapter = new SimpleAdapter(this,
                routes,
                R.layout.rsc_scan_gl_route_list,
                new String[] {"objbh","name","odu","type","seq"},
                new int[] { R.id.textObjbh,R.id.textName,R.id.textOdu,R.id.textType,R.id.textSeq} );
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			 public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				 ListView listView = (ListView)adapter; 
				 HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position); 
					  String objbh = map.get("objbh");
					  String type = map.get("type");
					  // A node of this type opens the search screen with type 3, and the next
					  // branch uses type 7. Nodes of any other type do nothing on tap.
					  if(type.equals("光交接箱")){
					   Intent intent = new Intent();
					   intent.putExtra("code", objbh);
					   intent.putExtra("type", 3);
					   intent.putExtra("title", getString(R.string.optical_conn_search));
					   intent.setClass(RscScanGLRoute.this,ResourceSearchMain.class);
					   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent);
					  }
					  else if(type.equals("分光器")){
						   Intent intent = new Intent();
						   intent.putExtra("code", objbh);
						   intent.putExtra("type", 7);
						   intent.putExtra("title", getString(R.string.resource_search_obd_serch));
						   intent.setClass(RscScanGLRoute.this,ResourceSearchMain.class);
						   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						   startActivity(intent);
					  }	 
			 }
		});
		mResourceSearchMain = (ResourceSearchMain)getParent(); 
	}
	
	//请求数据[通信类相关信息]
	@Override
	public String getRequestContent(int type) {
		String result = null;
		switch (type) {
		case RSC_SCAN_GL_ROUTE: //查询路由
			result = GlobalVariable.RSC_SCAN + getGLRoute();
			break;
		}
		return result;
	}
	
	//请求数据[通信类相关信息]--获取路由
	public String getGLRoute()
	{
		String result = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("type", 2);
			body.put("code", code);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());			
			// If building the object throws, the empty string is returned and the request carries
			// only the RSC_SCAN prefix.
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		System.out.println("RscScanGLRoute parseResponse ----------->");
		// The base class sees the reply first, and the route list is parsed here only when it
		// returns false. True is returned in every case.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case RSC_SCAN_GL_ROUTE: //获得路由
				parseRouteResponse(response);
				adapter.notifyDataSetChanged();
				break;
			}

		}
		return true;
	}
	
	//提取设备路由数据
	public void parseRouteResponse(String response) throws JSONException
	{
		// Clearing first means a reply whose result is not "000", or that has no body, leaves the
		// list empty instead of showing the previous route.
		routes.clear();
		JSONObject holder = new JSONObject(response);		
		if (holder.getString("result").equals("000") && holder.has("body")){	
			JSONObject body =  holder.optJSONObject("body");

			JSONArray nodes = body.optJSONArray("NODE");
		
				// A missing NODE array yields no rows. Each node must carry objbh, name, type,
				// odu_terminal and seq; otherwise getString throws and only the nodes before it
				// stay in the list.
				for(int i = 0 ; nodes != null && i < nodes.length();i++){
					JSONObject jsonNode = (JSONObject) nodes.get(i);
					HashMap<String,String> hmNode = new HashMap<String,String>();
					hmNode.put("objbh", jsonNode.getString("objbh"));
					hmNode.put("name",jsonNode.getString("name"));
					hmNode.put("type",jsonNode.getString("type"));
					hmNode.put("odu",jsonNode.getString("odu_terminal"));
					hmNode.put("seq",jsonNode.getString("seq"));
					routes.add(hmNode);		
				}	
		}
	}

	//查询方法
	@Override
	public void doResourceSearch(int type,String code,boolean isMustRefresh) {
		System.out.println("RscScanGLRouteActivity  doResourceSearch------------>");
		// On the first call with "A" the query runs, because code is still null. A second call
		// with "A" and isMustRefresh false is skipped, and with true it queries again.
		if(!code.equals(this.code) || isMustRefresh)
		{//每次只查询一次
			showProgress(null, "查询中，请稍后…", null, null, true);  	
			this.code = code; 
			sendRequest(this,RSC_SCAN_GL_ROUTE,0);
		}
	}

	
	//查找该设备
	public void searchDevice()
	{
		System.out.println("searchDevice Clicked-------------->");
		Toast.makeText(getApplicationContext(),"正在查询该设备", Toast.LENGTH_LONG).show();;
	}
	

}
