/*
 * Lists in-progress orders fetched from the server and, when one is picked, fetches its details
 * for the detail screen or, in dialog mode, for the calling screen. A refresh sends the order
 * query, and parseResponse refills the shared static WorkOrderList that the SimpleAdapter reads. A
 * short AsyncTask then ends the refresh state. A row click stores the order's bill_id in mainsn,
 * which getDetailRC reads when it builds the detail request.
 */
package com.welvitor.android.manager.workorder;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallOrder extends ManagerActivity {
	private PullToRefreshListView listView_install_order;
	private SimpleAdapter simpleAdapter;	
	/**
	 * Static and bound by reference to simpleAdapter, so it is cleared and refilled in place and
	 * never replaced.
	 */
	public static ArrayList<HashMap<String, String>> WorkOrderList = new ArrayList<HashMap<String, String>>();
	private DataSource mDataSource=DataSource.getInstance();
	private String mainsn="";
	private static final String TAG="InstallOrder";
	private static final int SEARCH_DETAIL = 0;	
	private static final int SEARCH_OEDER = 1;	
	private WorkOrderMain mWorkOrderMain;
	/**
	 * True when the intent carries a gis extra. The screen then runs as a dialog with no tab
	 * parent and returns the detail result instead of opening the detail screen.
	 */
	private boolean FLAG_FROM_GIS=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		Bundle bundle = this.getIntent().getExtras();
		if((bundle != null) && (bundle.containsKey("gis"))) {
			// The theme must be set before super.onCreate and setContentView for it to take
			// effect.
			setTheme(android.R.style.Theme_Dialog);
			FLAG_FROM_GIS = true;
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_order);	
		if (!FLAG_FROM_GIS) {
			mWorkOrderMain = (WorkOrderMain)getParent();
			mWorkOrderMain.setInstallOrderActivity(this);
		}
		
		initView();
		// Starts the list in its refreshing state on open; the refresh listener set in initView is
		// what sends the order query.
		listView_install_order.prepareForRefresh();
		listView_install_order.onRefresh();		
	}	
	
	private void initView() 
	{
		listView_install_order=(PullToRefreshListView) findViewById(R.id.listView_install_order);
		listView_install_order.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				doDefaultSearch();
			}
		});
		simpleAdapter = new SimpleAdapter(this,
				WorkOrderList, 
				R.layout.workorder_loading_machine,
				new String[] { "customer", "access_num", "address","access_type", "type", "time", "status" },
				new int[] { R.id.customer, R.id.access_num, R.id.address,R.id.access_type, R.id.type, R.id.time, R.id.status });
		listView_install_order.setAdapter(simpleAdapter);
	
	}
	
	private void ListViewInfo() 
	{
		listView_install_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one past the list index, so position 1 reads the first
				// order.
				HashMap<String, String> hm = WorkOrderList.get(position-1);
				mainsn = hm.get("bill_id");
				System.out.println("OnItemClickListener---> mainsn----->"+mainsn);	
				showProgress(null, "处理中，请稍后......", null, null, true);		
				// getDetailRC reads mainsn, so mainsn is set before this request is sent.
				sendRequest(InstallOrder.this,SEARCH_DETAIL, 0);			
			}
		});
	}
	
	public String getRequestContent(int type) {
		String requestCongent=null;
		switch(type) {
		case SEARCH_DETAIL:{
			// The request is the endpoint constant followed by the JSON body. A type other than
			// the two handled returns null.
			requestCongent=GlobalVariable.INSTALL_DETAIL+getDetailRC();
		}break;
		case SEARCH_OEDER:{
			requestCongent=GlobalVariable.FTTP_WORK_ORDER+getOrderRC();
		}break;
		}
		return requestCongent;
	}
	/**
	 * 获取在途工单列表的request content
	 * @return
	 */
	private String getOrderRC() {
		String ret="";
		try {
			JSONObject jsonData = new JSONObject();			
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("jsonData.toString()--->"+jsonData.toString());
			ret=jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 获取工单详细信息的request content
	 * @return
	 */
	private String getDetailRC() {
		String ret="";
		try {
			JSONObject jsonData = new JSONObject();		
			JSONObject body=new JSONObject();
			body.put("mainsn", mainsn);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getOrdersRC----->"+jsonData.toString());
			ret=jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean parseResponse(int type, String response)throws JSONException {
		// Handles the response only when the base class did not; this method reports the response
		// as handled in every case.
		if (!super.parseResponse(type, response)) {
			switch(type) {
				case SEARCH_OEDER:
					try {
						parseOrderResponse(response);
						simpleAdapter.notifyDataSetChanged();
						ListViewInfo();
						// The task is started on both paths, so the pull-to-refresh indicator ends
						// even when parsing fails.
						new GetRobotTalkTask().execute();
					} catch (Exception e) {
						e.printStackTrace();
						new GetRobotTalkTask().execute();
					}
					break;		
				case SEARCH_DETAIL:
					try {
						parseDetailResponse(response);
						// In dialog mode the details stay in GlobalVariable, and the caller is
						// told through an order_detail extra with RESULT_OK.
						if(!FLAG_FROM_GIS) {
							Intent intent = new Intent(InstallOrder.this,InstallDetail.class);
							startActivityForResult(intent, 0); 	
						} else {
							Log.e(TAG, "order for gis return...");
							Intent i = new Intent();  
				            i.putExtra("order_detail", "1");  
				            setResult(RESULT_OK, i);  					
				            finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;		
			}
		} 
		return true;
	}
    
    private void parseOrderResponse(String response) throws JSONException {
    	JSONObject holder = new JSONObject(response);
    	// A result other than "000" leaves the list as it was. A missing result key throws, and
    	// parseResponse catches it.
    	if (holder.getString("result").equals("000")) {
    		JSONArray bills = holder.getJSONObject("body").getJSONArray("bills");
    		// Cleared only after the bills array is read, so a reply without body or bills keeps
    		// the old list.
    		WorkOrderList.clear();
    		for (int index = 0; index < bills.length(); index++) {
    			JSONObject bill = bills.getJSONObject(index);
    			HashMap<String, String>hm=new HashMap<String, String>();
    			// Every map gets all eight keys, with an empty string for any the bill lacks, so
    			// SimpleAdapter never binds a missing key.
    			if (bill.has("bill_id")) {
    				hm.put("bill_id", bill.getString("bill_id"));
    			} else{
    				hm.put("bill_id","");
    			}
    			if (bill.has("customer")) {
    				hm.put("customer", bill.getString("customer"));
    			} else{
    				hm.put("customer","");
    			}
    			if (bill.has("access_num")) {
    				hm.put("access_num", bill.getString("access_num"));
    			} else{
    				hm.put("access_num","");
    			}
    			if (bill.has("address")) {
    				hm.put("address", bill.getString("address"));
    			} else{
    				hm.put("address","");
    			}
    			if (bill.has("type")) {
    				hm.put("type", bill.getString("type"));
    			} else{
    				hm.put("type","");
    			}
    			if (bill.has("time")) {
    				hm.put("time", bill.getString("time"));
    			} else{
    				hm.put("time","");
    			}
    			if (bill.has("status")) {
    				hm.put("status", bill.getString("status"));
    			} else{
    				hm.put("status","");
    			}
    			if (bill.has("access_type")) {
    				hm.put("access_type", bill.getString("access_type"));
    			} else{
    				hm.put("access_type","");
    			}
    			WorkOrderList.add(hm);
    		}
    		System.out.println("WorkOrderList.size()--->"+WorkOrderList.size());
    		return;
    	}
    }
    
	/**
	 * Only RESULT_OK from the detail screen reloads the list, with a progress dialog; other
	 * results leave it as it is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode) {
		case RESULT_OK:
			showProgress(null, "正在处理，请稍候...", null, null, true);	
			sendRequest(InstallOrder.this,SEARCH_OEDER, 0);
			break;
		}
	}
    
    private void parseDetailResponse(String response) throws JSONException {
    	// The three lists are cleared before parsing, so a failed or non-"000" reply leaves them
    	// empty rather than holding the previous order.
    	GlobalVariable.flowItems.clear();
    	GlobalVariable.basicItems.clear();    
    	GlobalVariable.relationItems.clear();
    	System.out.println(response);
    	JSONObject holder = new JSONObject(response);
    	if (holder.getString("result").equals("000")) {
    		if (!holder.has("body"))
    		{
    			return;
    		}
    		JSONObject body=holder.optJSONObject("body");
			if (body.has("link_order")) {
				JSONArray link_order=body.getJSONArray("link_order");
				// Each linked order yields one item per entry in Constant.relationDetail, joining
				// that entry's name with the order's value for its id. Two orders with three
				// entries give six items.
				for (int i = 0; i < link_order.length(); i++) {
					JSONObject orderObject = link_order.getJSONObject(i);
					for (int j = 0; j < Constant.relationDetail.size(); j++) {
						String string=Constant.relationDetail.get(j).getName()+orderObject.getString(Constant.relationDetail.get(j).getId());
						InstallItem item=new InstallItem(string);
						GlobalVariable.relationItems.add(item);					
					}
				}
			}
			if (body.has("flow")) {
				JSONArray flow=body.getJSONArray("flow");
				for (int i = 0; i < flow.length(); i++) {
					JSONObject orderObject = flow.getJSONObject(i);
					String name = orderObject.getString("name");
					String status = orderObject.getString("status");
					IdName idName=new IdName(name,status);
					GlobalVariable.flowItems.add(idName);					
				}
			}			
			for (int i= 0 ; i < Constant.detail.size();i++ ) {
				// getString throws if body lacks any id in Constant.detail, which stops the parse
				// and skips http_type.
				IdName item=new IdName(Constant.detail.get(i).getId(), body.getString(Constant.detail.get(i).getId()));
				GlobalVariable.basicItems.add(item);
			}
			// When the key is absent, GlobalVariable.http_type keeps whatever value it held
			// before.
			if(body.has("http_type")) {
				GlobalVariable.http_type = body.getString("http_type");
			}
		}
    }
    
	/**
	 * Used to call onRefreshComplete on the UI thread once the order reply is handled; the string
	 * computed in the background is not read.
	 */
	private class GetRobotTalkTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return Long.toHexString(System.nanoTime());
		}

		@Override
		protected void onPostExecute(String robotTalk) {
			// 刷新完成
			listView_install_order.onRefreshComplete();
		}
	}
    
	/**
	 * Sends the order query without a progress dialog; the pull-to-refresh indicator shows the
	 * load instead.
	 */
	public void doDefaultSearch() {
		//查询在途工单
		sendRequest(InstallOrder.this,SEARCH_OEDER, 0);
	}
}
