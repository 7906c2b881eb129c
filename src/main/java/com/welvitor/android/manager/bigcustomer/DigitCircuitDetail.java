/*
 * Shows one digital-circuit order, lists its fiber-route work orders, and lets the user open
 * either a fiber-route detail screen or an integrated-scheduler screen. On creation the activity
 * reads the order fields from its intent and immediately requests the fiber-route orders. Requests
 * go through the inherited sendRequest, which asks getRequestContent for the body and later hands
 * the server reply to parseResponse. The parsed routes are kept in a list that the list adapter
 * shares, and the selected route or scheduler record is passed on through static fields of
 * Constant. Both child screens are started for a result, and onActivityResult either finishes this
 * screen or reloads the routes.
 */
package com.welvitor.android.manager.bigcustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitCircuitDetail extends ManagerActivity {

	private static final String TAG = "DigitCircuitDetail";
	
	private String id;
	private String access_no;
	private String detail;
	
	private TextView txtDetail;
	private TextView status;
	private ProgressBar progressBar;
	private TextView progressbar_txt;
	private LinearLayout lyIntegratedScheduler;
	
	private ListView listViewFiberRoute;
	private FiberRouteAdapter fiberRouteAdapter;
	
	/**
	 * Supplies the session and user ids that are put into every request body.
	 */
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Request-type codes passed to sendRequest and echoed back to getRequestContent and
	 * parseResponse to choose the body and the parser.
	 */
	private static final int SEARCH_INTEGRATEDSCHEDULER = 0;
	private static final int SEARCH_FIBERROUTE_ORDERS = 1;
	
	/**
	 * The adapter holds this same list, so parsing must mutate it in place and then call
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing stale rows.
	 */
	private ArrayList<FiberRouteEntity> fiberRouteEntities = new ArrayList<FiberRouteEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digitcircuit_detail);
		// Views must be bound before the first search, because parsing the reply writes to status
		// and toggles progressBar and listViewFiberRoute.
		initView();
		doDefaultSearch();
	}
	
	private void initView() {
		Intent intent = getIntent();
		// This id is sent as order_code in the scheduler request and forwarded to both child
		// screens.
		id = intent.getStringExtra("id");
		access_no = intent.getStringExtra("access_no");
		detail = intent.getStringExtra("detail");
		
		txtDetail = (TextView)findViewById(R.id.detail);
		txtDetail.setText(detail);
		status = (TextView)findViewById(R.id.status);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressbar_txt = (TextView) this.findViewById(R.id.progressbar_txt);
	    
		lyIntegratedScheduler = (LinearLayout) this.findViewById(R.id.lyIntegratedScheduler);
		// The button is drawn in its normal state but has no click listener until setZDClickable
		// runs after a response.
		lyIntegratedScheduler.setBackgroundResource(R.drawable.btn_default_small_normal);

	    listViewFiberRoute = (ListView) findViewById(R.id.listViewFiberRoute);
	    fiberRouteAdapter = new FiberRouteAdapter(this, fiberRouteEntities);
	    listViewFiberRoute.setAdapter(fiberRouteAdapter);
	    listViewFiberRoute.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goFiberDetail(position);
			}
	    	
	    });
	}
	
	// Enables the integrated scheduler button once data has been loaded
	private void setZDClickable(){
		lyIntegratedScheduler.setBackgroundResource(R.drawable.btn_default_small_normal);
		// This listener is reassigned after every parsed response, which just replaces the
		// previous one.
		lyIntegratedScheduler.setOnClickListener(this);
		
		lyIntegratedScheduler.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the background is swapped here; returning false leaves the event unconsumed
				// so the click still reaches onClick.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.btn_default_small_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.btn_default_small_normal);
				}
				
				return false;
			}
			
		});
	}
	
	protected void goFiberDetail(int position) {
		// The chosen row is published through a static field, and only its bindFiber value goes
		// into the intent extras.
		Constant.fiberRouteEntity = (FiberRouteEntity)fiberRouteAdapter.getItem(position);
		Intent intentFiberRouteDetail = new Intent(this, FiberRouteDetail.class);
		intentFiberRouteDetail.putExtra("bindFiber", Constant.fiberRouteEntity.getBindFiber());
		intentFiberRouteDetail.putExtra("id", id);
		intentFiberRouteDetail.putExtra("access_no", access_no);
		intentFiberRouteDetail.putExtra("detail", detail);
		// Request code 2 is matched in onActivityResult, where an OK result reloads the route
		// list.
		startActivityForResult(intentFiberRouteDetail, 2);
	}

	public void doDefaultSearch() {
		sendRequest(DigitCircuitDetail.this, SEARCH_FIBERROUTE_ORDERS, 0);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lyIntegratedScheduler:
			// The progress dialog is shown before the request goes out.
			showProgress(null, "处理中，请稍后...", null, null, true);
			sendRequest(DigitCircuitDetail.this, SEARCH_INTEGRATEDSCHEDULER, 0);
			break;
		default: break;
		}
	}
	
	@Override
	public String getRequestContent(int requestType) {
		// An unknown request type returns null.
		String requestContent = null;
		switch (requestType) {
		case SEARCH_INTEGRATEDSCHEDULER:
			// The body is the endpoint prefix followed by the JSON text, or by an empty string if
			// JSON building failed.
			requestContent = GlobalVariable.INTEGRATEDSCHEDULER+getIntegratedSchedulerRC();
			break;
		case SEARCH_FIBERROUTE_ORDERS:
			requestContent = GlobalVariable.FIBERROUTE_ORDERS+getFiberRouteOrdersRC();
			break;
		default:
			break;
		}
	    return requestContent;
	}
	
	private String getIntegratedSchedulerRC() {
		// Stays empty if building the JSON throws, so the request then carries only the prefix.
		String ret = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			jsonObject.put("order_code", id);
			Log.v(TAG, "getIntegratedSchedulerRC--->order_code="+id);
			ret = jsonObject.toString();
		} catch (Exception e) {
		}
	    return ret;
	}
	
	/**
	 * Reads the customer from the static Constant.customerEntity rather than from this activity's
	 * intent extras.
	 */
	private String getFiberRouteOrdersRC() {
		if(Constant.customerEntity == null){
			// With no customer selected the body is empty, so the request is sent with only the
			// prefix.
			return "";
		}
		String ret = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			jsonObject.put("cust_name", Constant.customerEntity.getName());
			jsonObject.put("order_code", Constant.customerEntity.getId());
			jsonObject.put("order_title", Constant.customerEntity.getDetail());
			jsonObject.put("access_number", Constant.customerEntity.getAccessNum());
			jsonObject.put("limit_date", Constant.customerEntity.getBeginTime());
			// The order type is always sent as the literal "1".
			jsonObject.put("order_type", "1");
			Log.v(TAG, "getFiberRouteOrdersRC--->order_code="+Constant.customerEntity.getId());
			ret = jsonObject.toString();
		} catch (Exception e) {
		}
	    return ret;
	}
	
	@Override
	public boolean parseResponse(int requestType, String response)
			throws JSONException {
		// When the base class reports the reply as handled, nothing here runs, including the
		// progress and button updates below.
		if(super.parseResponse(requestType, response)) {
			return true;
		}
		
		switch (requestType) {
		case SEARCH_INTEGRATEDSCHEDULER:
			parseIntegratedSchedulerResponse(response);
			// The scheduler screen opens only when the result code is "000", the only case in
			// which Constant.integratedSchedulerEntity is replaced.
			if(!"000".equals(new JSONObject(response).getString("result"))){
				break;
			}
			Intent intentIT = new Intent(this, IntegratedScheduler.class);
			intentIT.putExtra("id", id);
			startActivityForResult(intentIT, 1);
			break;
		case SEARCH_FIBERROUTE_ORDERS:
			parseFiberRouteOrdersResponse(response);
			fiberRouteAdapter.notifyDataSetChanged();
			// An empty list here also covers a non-"000" reply or a reply without gl_order on the
			// first load, since nothing is added in those cases.
			if(fiberRouteEntities.size() == 0){
				Toast.makeText(DigitCircuitDetail.this, "此工单没有光路施工单或光路施工单还未配置", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
		// Reached after either request type, whatever the result code, so a failed reply still
		// hides the progress views and enables the button.
		progressBar.setVisibility(View.GONE);
		progressbar_txt.setVisibility(View.GONE);
		listViewFiberRoute.setVisibility(View.VISIBLE);
		setZDClickable();
		
		return true;
	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch(requestCode){
		case 1:
			// A successful scheduler screen propagates RESULT_OK to this screen's caller and
			// closes this screen too.
			if(resultCode == Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		case 2:
			if(resultCode == Activity.RESULT_OK){
				// The list is hidden and the progress views shown again until parseResponse
				// reverses this after the reload.
				listViewFiberRoute.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressbar_txt.setVisibility(View.VISIBLE);
				doDefaultSearch();
			}
			break;
		}
	}
	
	private void parseIntegratedSchedulerResponse(String response) throws JSONException{
    	Log.v(TAG, "parseIntegratedSchedulerResponse--->"+response);
    	// Any missing key makes getString throw JSONException, which propagates out of
    	// parseResponse.
    	JSONObject jsonObjectTotal = new JSONObject(response);
	    String result = jsonObjectTotal.getString("result");
	    // On any other result code this method changes nothing, and
	    // Constant.integratedSchedulerEntity keeps its previous value.
	    if(result.equals("000")){
	    	JSONObject jsonObject = jsonObjectTotal.getJSONObject("body");
	    	String order_id = jsonObject.getString("order_id");
			String cust_name = jsonObject.getString("cust_name");
			String cust_node = jsonObject.getString("cust_code");
			String cust_type = jsonObject.getString("cust_type");
			String cust_manager_name = jsonObject.getString("cust_manager_name");
			String cust_manager_tel = jsonObject.getString("cust_manager_tel");
			String cust_contact = jsonObject.getString("cust_contact");
			String cust_address = jsonObject.getString("cust_address");
			String order_title = jsonObject.getString("order_title");
			String accept_date = jsonObject.getString("accept_date");
			String accept_department = jsonObject.getString("accept_department");
			String accept_staff = jsonObject.getString("accept_staff");
			String product_name = jsonObject.getString("product_name");
			String event_name = jsonObject.getString("event_name");
			String order_code = jsonObject.getString("order_code");
			String order_priority = jsonObject.getString("order_priority");
			String maintenance_level = jsonObject.getString("maintenance_level");
			String network_level = jsonObject.getString("network_level");
			String terminal_type = jsonObject.getString("terminal_type");
			String description = jsonObject.getString("description");
			String limit_date = jsonObject.getString("limit_date");
			String a_area = jsonObject.getString("a_area");
			String z_area = jsonObject.getString("z_area");
			String a_contact = jsonObject.getString("a_contact");
			String z_contact = jsonObject.getString("z_contact");
			String a_install_address = jsonObject.getString("a_install_address");
			String z_install_address = jsonObject.getString("z_install_address");
			String port_speed = jsonObject.getString("port_speed");
			String port_type = jsonObject.getString("port_type");
			String port_resistivity = jsonObject.getString("port_resistivity");
			String access_number = jsonObject.getString("access_number");
			String flow_require = jsonObject.getString("flow_require");
			String product_res = jsonObject.getString("product_res");
			String work_order_id = jsonObject.getString("work_order_id");
			String work_order_limit_date = jsonObject.getString("work_order_limit_date");
			// The entity is replaced only after all 35 fields have been read, so a missing
			// top-level key leaves the old entity in place.
			Constant.integratedSchedulerEntity = new IntegratedSchedulerEntity(
					order_id, cust_name, cust_node, cust_type, 
					cust_manager_name, cust_manager_tel, cust_contact, 
					cust_address, order_title, accept_date, 
					accept_department, accept_staff, product_name, 
					event_name, order_code, order_priority, 
					maintenance_level, network_level, terminal_type, 
					description, limit_date, a_area, 
					z_area, a_contact, z_contact, 
					a_install_address, z_install_address, port_speed, 
					port_type, port_resistivity, access_number, 
					flow_require, product_res, work_order_id, work_order_limit_date);
			
			// A reply without work_order leaves the new entity with whatever work-order list its
			// constructor creates.
			if(jsonObject.has("work_order")){
				JSONArray work_order = jsonObject.getJSONArray("work_order");
				for(int i=0; i<work_order.length(); i++){
					// Each element must be a JSON object, otherwise the cast throws
					// ClassCastException.
					JSONObject jsonObject2 = (JSONObject)work_order.get(i);
					String tache_name = jsonObject2.getString("tache_name");
					String party_type = jsonObject2.getString("party_type");
					String party_name = jsonObject2.getString("party_name");

					String work_order_code = jsonObject2.getString("work_order_code");
					String w_limit_date = jsonObject2.getString("limit_date");
					String finish_date = jsonObject2.getString("finish_date");
					// The constructor takes the limit and finish dates before the work order code,
					// unlike the order they are read in.
					WorkOrder workOrder = new WorkOrder(tache_name, party_type, party_name, 
							w_limit_date, finish_date, work_order_code);
					
					// If a later element lacks a key, the exception leaves the entity already
					// published with only the earlier work orders.
					Constant.integratedSchedulerEntity.getWorkOrders().add(workOrder);
				}
			}
	    }
    }
	
	private void parseFiberRouteOrdersResponse(String response) throws JSONException{
    	Log.v(TAG, "parseFiberRouteOrdersResponse--->"+response);
    	JSONObject jsonObjectTotal = new JSONObject(response);
	    String result = jsonObjectTotal.getString("result");
	    if(result.equals("000")){
	    	JSONObject jsonObject = jsonObjectTotal.getJSONObject("body");
	    	JSONObject order = jsonObject.getJSONObject("order");
	    	// Map state codes N/D/C to display text
	    	String province_state = order.getString("state");
	    	if("N".equals(province_state)){
	    		province_state = "未处理";
	    	}else if("D".equals(province_state)){
	    		province_state = "正在处理";
	    	}else if("C".equals(province_state)){
	    		province_state = "处理完毕";
	    	}else{
	    		province_state = "未知";
	    	}
	    	// The overall order state is shown even when the reply has no gl_order array.
	    	status.setText(province_state);
	    	
	    	
			// The list is cleared only when gl_order is present, so a reply without it leaves the
			// previous rows displayed.
			if(jsonObject.has("gl_order")){
				fiberRouteEntities.clear();
				JSONArray gl_order = jsonObject.getJSONArray("gl_order");
				for(int i=0; i<gl_order.length(); i++){
					JSONObject jsonObject2 = (JSONObject)gl_order.get(i);
					String gl_order_id = jsonObject2.getString("gl_order_id");
					String gl_id = jsonObject2.getString("gl_id");
					String gl_code = jsonObject2.getString("gl_code");
					String gl_name = jsonObject2.getString("gl_name");
					String state = jsonObject2.getString("state");
					// For example, a state of "D" becomes the second display text, and any code
					// other than N, D or C gets the fallback text.
					if("N".equals(state)){
						state = "未处理";
			    	}else if("D".equals(state)){
			    		state = "正在处理";
			    	}else if("C".equals(state)){
			    		state = "处理完毕";
			    	}else{
			    		state = "未知";
			    	}
					
					// Rows keep the server's order, and duplicate entries are added as separate
					// rows.
					FiberRouteEntity fiberRouteEntity = new FiberRouteEntity(gl_order_id, gl_id, gl_code, gl_name, state);
					fiberRouteEntities.add(fiberRouteEntity);
				}
			}
	    }
    }
	
}
