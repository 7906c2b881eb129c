/*
 * Shows one work order's details in two tabs and lets the user take the order or move it on to the
 * receipt step. iniView reads task_id, task_sn, task_status and specialty_id from the launching
 * intent, and task_status decides which of the two buttons starts enabled. Each button shows a
 * progress message and calls the inherited sendRequest. getRequestContent builds the request text
 * and parseResponse handles the reply, both switching on TYPE_TAKE or TYPE_DD. A successful take
 * reply swaps which button is enabled. A successful DD reply refills the shared GlobalVariable
 * lists and opens Receipt, and a "success" broadcast or a RESULT_OK from Receipt closes this
 * screen.
 */
package com.welvitor.android.manager.workorder;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.workorder.repairbills.TreeElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FDWOOrderDetail extends ManagerActivity{
	private static final String TAG = "FDWOOrderDetail";
	public static final String TAB_BASIC = "TabBasic";
	public static final String TAB_RESOURCE = "TabResource";
	/**
	 * Suffix of task_status for an order that has not been taken yet; iniView enables only the
	 * take button for it.
	 */
	private static final String TAKE_NAME = "待接单";
	/**
	 * Suffix of task_status for an order waiting for its receipt; iniView enables only the
	 * complete button for it.
	 */
	private static final String RECEIPT_NAME = "待回单";
	public TabHost mTabHost;
	private RadioGroup mbtGroup;
	/**
	 * Set through setBasicActivity. It must be non-null when iniView returns, because onCreate
	 * calls fillData on it next.
	 */
	private XiuZhangBasic xiuZhangBasic;
	private XiuZhangResource xiuZhangResource;
	private DataSource mDataSource = DataSource.getInstance();
	/**
	 * Request types passed to sendRequest and switched on in getRequestContent and parseResponse.
	 */
	private static final int TYPE_TAKE = 0;
	private static final int TYPE_DD = 1;
	private Button btn_take_order, btn_complete;
	/**
	 * All four come from the launching intent's extras in iniView, and the request builders and
	 * the Receipt intent read them later.
	 */
	private String task_id, task_sn, task_status, specialty_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiuzhang_detail_main);
		iniView();
		// Runs after iniView has added the tabs, which is where the basic tab activity is expected
		// to register itself.
		xiuZhangBasic.fillData();
	}
	public void iniView(){
		mTabHost = (TabHost) findViewById(R.id.workTabHost);
		// Tab content is given as activity intents, and TabHost requires setup with a
		// LocalActivityManager before such tabs can be added.
		mTabHost.setup(getLocalActivityManager());
		mbtGroup = (RadioGroup) findViewById(R.id.workGroup);
		TabHost.TabSpec tabBasic = mTabHost.newTabSpec(TAB_BASIC)  
				.setIndicator(TAB_BASIC);
		TabHost.TabSpec tabResource = mTabHost.newTabSpec(TAB_RESOURCE)  
				.setIndicator(TAB_RESOURCE);
		tabBasic.setContent(new Intent(this, XiuZhangBasic.class));
		tabResource.setContent(new Intent(this, XiuZhangResource.class));
        mTabHost.addTab(tabBasic);
        mTabHost.addTab(tabResource);
        // Starts on the basic tab, with the title kept in step with the radio buttons' handler
        // below.
        mTabHost.setCurrentTabByTag(TAB_BASIC);
        setTitle("基本信息");
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        task_sn = intent.getStringExtra("task_sn");
        task_status = intent.getStringExtra("task_status");
        specialty_id = intent.getStringExtra("specialty_id");
        btn_take_order = (Button) findViewById(R.id.btn_takeorder);
        btn_take_order.setOnClickListener(this);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        // The intent must carry task_status, because endsWith is called on it directly. A status
        // ending in neither suffix leaves both buttons as the layout defines them.
        if(task_status.endsWith(TAKE_NAME)){
        	btn_take_order.setEnabled(true);
        	btn_complete.setEnabled(false);
        }else if(task_status.endsWith(RECEIPT_NAME)){
        	btn_take_order.setEnabled(false);
        	btn_complete.setEnabled(true);
        }
        mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Checked ids other than the two tab buttons change nothing.
					switch(checkedId){
					case R.id.rbt_basic:
						mTabHost.setCurrentTabByTag(TAB_BASIC);
						setTitle("基本信息");
						break;
					case R.id.rbt_resource:
						mTabHost.setCurrentTabByTag(TAB_RESOURCE);
						setTitle("资源信息");
						break;
					}
				}
			});
        // Any broadcast with action "success" finishes this screen; the receiver is removed again
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter("success");  
		registerReceiver(mReceiver, intentFilter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        String action = intent.getAction();  
	        if(action.equals("success")){
	        	finish();
	        }
	    } 
	}; 
	
	public void onDestroy() {  
		super.onDestroy();
		// Unregisters the receiver registered in iniView so it does not outlive the activity.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Taking an order first asks for confirmation, while completing fetches the DD data straight
	 * away.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_takeorder:
			dialog();
			break;
		case R.id.btn_complete:
			getDDInfo();
			break;
		default:
			break;
		}
	}
	
	private void getDDInfo(){
		showProgress(null, "处理中...", null, null, true);
		sendRequest(this, TYPE_DD, TYPE_TAKE);
	}
	
	/**
	 * Only the positive button goes on to doTakeOrder; the negative button just closes the dialog.
	 */
	protected void dialog() {
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage("确认接单吗？")
		          .setTitle("提示")
		          .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int id) {
		   		dialog.dismiss();
		   		doTakeOrder();
				}
		   });
		   builder.setNegativeButton("取消", null);
		   
           builder.create().show(); 
	}

	protected void doTakeOrder() {
		showProgress(null, "接单中...", null, null, true);
		sendRequest(this, TYPE_TAKE, TYPE_TAKE);
	}
	
	/**
	 * Returns a GlobalVariable constant followed by the JSON text for the type, or null for any
	 * other type.
	 */
	public String getRequestContent(int type){
		String s = null;
		switch (type) {
		case TYPE_TAKE:
			s = GlobalVariable.XIUZHANG_RECEIVEBILL + getTakeOrderRC();
			break;
		case TYPE_DD:
			s = GlobalVariable.XIUZHANG_REVERTBILL + getDDInfoRC();
			break;
		default:
			break;
		}
		return s;
	}
	
	private String getTakeOrderRC(){
		String requestContent = "";
		// With no basic data loaded, the body is empty, so getRequestContent yields only the
		// XIUZHANG_RECEIVEBILL prefix.
		if(GlobalVariable.xiuZhangbasic.size() <= 0){
			return requestContent;
		}
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("task_id", task_id);
			jsonData.put("task_sn", task_sn);
			// These values are looked up by key in the shared basic data that the basic tab fills.
			jsonData.put("customer_name", Constant.getValue(GlobalVariable.xiuZhangbasic, "customer_name"));
			jsonData.put("user_link_phone", Constant.getValue(GlobalVariable.xiuZhangbasic, "user_link_phone"));
			jsonData.put("deal_code", Constant.getValue(GlobalVariable.xiuZhangbasic, "deal_code"));
			jsonData.put("install_addr", Constant.getValue(GlobalVariable.xiuZhangbasic, "install_addr"));
			jsonData.put("booking_begin_time", Constant.getValue(GlobalVariable.xiuZhangbasic, "booking_begin_time"));
			jsonData.put("create_time", Constant.getValue(GlobalVariable.xiuZhangbasic, "create_time"));
			requestContent = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestContent;
	}
	
	/**
	 * The DD request carries only the session, the user and the specialty taken from the intent.
	 */
	private String getDDInfoRC(){
		String requestContent = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("specialty_id", specialty_id);
			requestContent = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestContent;
	}
	/**
	 * The superclass sees the reply first, and this class handles it by type only when super
	 * returns false. Returns true in every case that does not throw; a JSONException from either
	 * parser propagates before Receipt is started.
	 */
	public boolean parseResponse(int type, String response) throws JSONException {
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_TAKE:
				parseTakeOrderResponse(response);
				break;
			case TYPE_DD:
				parseDDInfoResponse(response);
				// Receipt opens after any DD reply that parses, even one whose result is not
				// "000". Its RESULT_OK is handled in onActivityResult.
				Intent intent = new Intent(this, Receipt.class);
				intent.putExtra("task_id", task_id);
				intent.putExtra("task_sn", task_sn);
				startActivityForResult(intent, 0);
				break;
			default:
				break;
			}
		}
		
		return true;
	}
	
	private void parseTakeOrderResponse(String response) throws JSONException {
		Log.v(TAG,"parseOrderResponse---->" + response);
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		// "000" is the only result treated as success; any other value leaves the buttons
		// unchanged without a message.
		if(result.equals("000")){
			Toast.makeText(this, "接单成功", Toast.LENGTH_SHORT).show();
			btn_take_order.setEnabled(false);
			btn_complete.setEnabled(true);
		}
	}
	
	private void parseDDInfoResponse(String response) throws JSONException{
		Log.v(TAG,"parseDDInfoResponse---->" + response);
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		if(result.equals("000")){
			// Clearing happens only on success, so a failed reply keeps the previous lists, and a
			// repeated success does not append duplicates.
			GlobalVariable.xiuzhangTreeElements.clear();
			GlobalVariable.xiuZhangFaultParagraph.clear();
			GlobalVariable.xiuZhangRepairMode.clear();
			GlobalVariable.xiuZhangUseMeter.clear();
			GlobalVariable.xiuZhangMaterialType.clear();
			// body and each of its sections are optional, but inside an entry every key is read
			// with getString. A missing key throws JSONException and leaves the lists partly
			// filled.
			if(holder.has("body")){
				JSONObject body = holder.getJSONObject("body");
				if(body.has("fault_cause")){
					JSONArray fault_cause = body.getJSONArray("fault_cause");
					// Builds a tree at most three levels deep: fault_cause, then
					// second_fault_cause, then third_fault_cause. Each node takes its fault_cause,
					// name and tree_code fields.
					for(int i=0; i<fault_cause.length(); i++){
						JSONObject entity = fault_cause.getJSONObject(i);
						String code_id = entity.getString("fault_cause");
						String name = entity.getString("name");
						String tree_code = entity.getString("tree_code");
						TreeElement treeElement = new TreeElement(code_id, name, tree_code);
						if(entity.has("second_fault_cause")){
							JSONArray second_fault_cause = entity.getJSONArray("second_fault_cause");
							List<TreeElement> secondElements = new ArrayList<TreeElement>();
							for(int j=0; j<second_fault_cause.length(); j++){
								JSONObject sencodEntity = second_fault_cause.getJSONObject(j);
								String second_code_id = sencodEntity.getString("fault_cause");
								String second_name = sencodEntity.getString("name");
								String second_tree_code = sencodEntity.getString("tree_code");
								TreeElement second_treeElement = new TreeElement(second_code_id, second_name, second_tree_code);
								if(sencodEntity.has("third_fault_cause")){
									JSONArray third_fault_cause = sencodEntity.getJSONArray("third_fault_cause");
									List<TreeElement> thirdElements = new ArrayList<TreeElement>();
									for(int k=0; k<third_fault_cause.length(); k++){
										JSONObject thirdEntity = third_fault_cause.getJSONObject(k);
										String third_code_id = thirdEntity.getString("fault_cause");
										String third_name = thirdEntity.getString("name");
										String third_tree_code = thirdEntity.getString("tree_code");
										TreeElement third_treeElement = new TreeElement(third_code_id, third_name, third_tree_code);
										thirdElements.add(third_treeElement);
									}
									// Children are set only when the array was non-empty, so an
									// empty third level leaves the node's children as TreeElement
									// sets them by default.
									if(thirdElements.size() > 0){
										second_treeElement.setChilds(thirdElements);
									}
								}
								secondElements.add(second_treeElement);
							}
							if(secondElements.size() > 0){
								treeElement.setChilds(secondElements);
							}
						}
						// Top-level nodes are added in response order, each carrying any subtree
						// built above.
						GlobalVariable.xiuzhangTreeElements.add(treeElement);
					}
				}
				// The four flat sections share the item_value and item_name shape, and each
				// becomes a list of IdName in response order.
				if(body.has("fault_paragraph")){
					JSONArray fault_paragraph = body.getJSONArray("fault_paragraph");
					for(int i=0; i<fault_paragraph.length(); i++){
						JSONObject item = fault_paragraph.getJSONObject(i);
						String item_value = item.getString("item_value");
						String item_name = item.getString("item_name");
						IdName idName = new IdName(item_value, item_name);
						GlobalVariable.xiuZhangFaultParagraph.add(idName);
					}
				}
				if(body.has("repair_mode")){
					JSONArray repair_mode = body.getJSONArray("repair_mode");
					for(int i=0; i<repair_mode.length(); i++){
						JSONObject item = repair_mode.getJSONObject(i);
						String item_value = item.getString("item_value");
						String item_name = item.getString("item_name");
						IdName idName = new IdName(item_value, item_name);
						GlobalVariable.xiuZhangRepairMode.add(idName);
					}
				}
				if(body.has("use_meter")){
					JSONArray use_meter = body.getJSONArray("use_meter");
					for(int i=0; i<use_meter.length(); i++){
						JSONObject item = use_meter.getJSONObject(i);
						String item_value = item.getString("item_value");
						String item_name = item.getString("item_name");
						IdName idName = new IdName(item_value, item_name);
						GlobalVariable.xiuZhangUseMeter.add(idName);
					}
				}
				if(body.has("material_type")){
					JSONArray material_type = body.getJSONArray("material_type");
					for(int i=0; i<material_type.length(); i++){
						JSONObject item = material_type.getJSONObject(i);
						String item_value = item.getString("item_value");
						String item_name = item.getString("item_name");
						IdName idName = new IdName(item_value, item_name);
						GlobalVariable.xiuZhangMaterialType.add(idName);
					}
				}
			}
		}
	}
	
	/**
	 * Only resultCode is checked, and Receipt is the only activity started for a result here.
	 * RESULT_OK is passed on to this screen's caller before it finishes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called by the basic tab activity so that onCreate can call fillData on it.
	 */
	public void setBasicActivity(XiuZhangBasic activity){
		this.xiuZhangBasic = activity;
	}
	
	public void setResourceActivity(XiuZhangResource activity){
		this.xiuZhangResource = activity;
	}
}
