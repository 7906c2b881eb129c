/*
 * Lets the user load a fiber route by device code, edit the parent device code and port of
 * individual route nodes, and submit the edited route. Each server exchange shares one request
 * code between sendRequest, getRequestContent (payload) and parseResponse (handler). Search sends
 * FTTB_GET_ROUTE, and parseRoute fills both an editable route and a separate as-loaded copy.
 * Tapping a node's device area runs showChangeDevice, then FTTB_DEVICE_CHECK, then
 * parseCheckDevice, which updates the node and offers ports. Tapping its port area runs
 * FTTB_GET_PORT, then setPortDialog. Submit compares the two routes, sends
 * FTTB_CHECK_PON_NO_CHANGE, asks for a reason, then sends FTTB_PON_NO_CHANGE_SUBMIT; tempNode,
 * device_no and PON_CHANGED carry state between these steps.
 */
package com.welvitor.android.manager.fttbchangefiber;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTTBChangeOBD extends ManagerActivity {
	
	private static DataSource mDataSource = DataSource.getInstance();
	private static final String TAG = FTTBChangeOBD.class.getSimpleName();
	
	/**
	 * The route the user edits; after a successful submit it is set to null until the next search
	 * recreates it.
	 */
	private FTTBFiberRoute fttbFiberRoute;
	/**
	 * The route as the server returned it, used to detect edits (ChangeOrNot) and to colour
	 * changed rows; it also supplies the old values in the device check.
	 */
	private FTTBFiberRoute originalFttbFiberRoute;
	/**
	 * Set from the device-check response and reset by each route load; while true, the submit
	 * button sends nothing.
	 */
	private boolean PON_CHANGED = false;
	
	private Button btnSearchAccessNum, btnSubmit;
	private EditText edtAccessNum;

	private ListView lvRoute;
	private FTTBDeviceNodeAdapter mAdapter;
	/**
	 * The node currently being edited. getDeviceCheckJson, getPortJson and the port dialog read
	 * it, so it must be set before those requests are sent.
	 */
	private DeviceNode tempNode;
	private TextView reason_txt;
	private Dialog reasonDialog;

	/**
	 * Code typed into the search field; getRouteJson reads it, so it is set before FTTB_GET_ROUTE
	 * is sent.
	 */
	private String device_no; // 设备编号

	public static final int FTTB_GET_ROUTE = 1;
	public static final int FTTB_DEVICE_CHECK = 2;
	public static final int FTTB_GET_PORT = 3;
	public static final int FTTB_CHECK_PON_NO_CHANGE = 4;
	public static final int FTTB_PON_NO_CHANGE_SUBMIT = 5;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fttbchangeobd);

		initView();
	}

	
	private void initView() {
        
        fttbFiberRoute = new FTTBFiberRoute();
        originalFttbFiberRoute = new FTTBFiberRoute();
		btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);

		lvRoute = (ListView) findViewById(R.id.lvRoute);
		// The adapter reads the editable route's node list and also looks up the original route's
		// node at the same position.
		mAdapter = new FTTBDeviceNodeAdapter(this, fttbFiberRoute.getNodes());
		lvRoute.setAdapter(mAdapter);
		
		btnSearchAccessNum.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchAccessNum:
			// A successful submit nulls both routes, so they and the adapter are rebuilt here
			// before the next search.
			if(fttbFiberRoute == null){
				
		        fttbFiberRoute = new FTTBFiberRoute();
		        originalFttbFiberRoute = new FTTBFiberRoute();
				mAdapter = new FTTBDeviceNodeAdapter(this, fttbFiberRoute.getNodes());
				lvRoute.setAdapter(mAdapter);
			}
			device_no = edtAccessNum.getText().toString();
			// Only an exactly empty field is rejected; a code made of spaces is still sent.
			if("".equals(device_no)){
				edtAccessNum.setError("设备编码不能为空");
				break;
			}
			showProgress(null, "处理中,请稍后...", null, null, true);
			sendRequest(this, FTTB_GET_ROUTE, 0);
			
			// The shown route, the loaded copy and submit are reset right away; parseRoute
			// refills them when a route arrives.
			fttbFiberRoute.getNodes().clear();
			originalFttbFiberRoute.getNodes().clear();
			btnSubmit.setEnabled(false);
			mAdapter.notifyDataSetChanged();
			
		break;
		case R.id.btnSubmit: //点击提交
			// ChangeOrNot returns true when the edited route equals the loaded one, so true here
			// means nothing was edited.
			if(ChangeOrNot()){ //是否作了修改
				Toast.makeText(getApplicationContext(), "未做修改，请确认", Toast.LENGTH_LONG).show();
				break;
			}
			
			// Only when the last device check reported no PON change does submit start the check
			// request; otherwise the click ends here.
			if(!PON_CHANGED){ //判断PON是否发生变化
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, FTTB_CHECK_PON_NO_CHANGE, 0);
			}
			break;
			
		// The reason_txt, reason_ok and reason_cancel clicks come from the reason dialog built in
		// selectChangeReason, which registers this activity as their listener.
		case R.id.reason_txt:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The same array backs both the list rows and the click handler, so the index `which`
			// maps directly to the shown text.
			final String[] arr = getResources().getStringArray(R.array.reasons_array_changeobd);
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					String txt = arr[which];
					reason_txt.setText(txt);
				}
				
			};
			
			ListAdapter adapter = new BaseAdapter() {
				
				LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = mInflater.inflate(R.layout.item, null);
					TextView tv = (TextView)view.findViewById(R.id.item);
					String str = (String)getItem(position);
					tv.setText(str);
						
					return view;
				}
				
				public long getItemId(int position) {
					return position;
				}
				
				public Object getItem(int position) {
					return arr[position];
				}
				
				public int getCount() {
					return arr.length;
				}
			};
			
			builder.setAdapter(adapter, listener);
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			
			break;
		case R.id.reason_ok:
			
			// A blank or whitespace-only reason is refused and the dialog stays open.
			if(reason_txt.getText().toString().trim().equals("")){
				Toast.makeText(FTTBChangeOBD.this, "必须选择更纤原因", Toast.LENGTH_SHORT).show();
			}else{
				reasonDialog.dismiss();
				
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(returnSelf(), FTTB_PON_NO_CHANGE_SUBMIT, 0);
			}
			break;
		case R.id.reason_cancel:
			
			reasonDialog.dismiss();
			break;
		}
		// Runs after every case, including those that exit early with break.
		HideSoftInput();
		super.onClick(v);
	}
	
	
	
	/**
	 * Delegates to FTTBFiberRoute.equals; the result is true when the edited route matches the
	 * loaded copy.
	 */
	public boolean ChangeOrNot() { //判断光路是否发生改变
		return fttbFiberRoute.equals(originalFttbFiberRoute);
	}


	@Override
	public String getRequestContent(int requestCode) {
		// Returns null for an unknown request code. Each case builds its JSON twice, once for the
		// log and once for the returned content.
		String content = null;
		switch (requestCode) {
		case FTTB_GET_ROUTE:
			logger.d(GlobalVariable.REQUEST_FTTB_GET_ROUTE + getRouteJson());
			content = GlobalVariable.REQUEST_FTTB_GET_ROUTE + getRouteJson();
			break;
		case FTTB_DEVICE_CHECK:
			logger.d(GlobalVariable.REQUEST_FTTB_DEVICE_CHECK + getDeviceCheckJson());
			content = GlobalVariable.REQUEST_FTTB_DEVICE_CHECK + getDeviceCheckJson();
			break;
		case FTTB_GET_PORT:
			logger.d(GlobalVariable.REQUEST_FTTB_GET_PORT + getPortJson());
			content = GlobalVariable.REQUEST_FTTB_GET_PORT + getPortJson();
			break;
			
		case FTTB_CHECK_PON_NO_CHANGE:
			logger.d(GlobalVariable.REQUEST_FTTB_CHECK_PON_NO_CHANGE + getCheckPONNoChangeJson());
			content = GlobalVariable.REQUEST_FTTB_CHECK_PON_NO_CHANGE + getCheckPONNoChangeJson();
			break;
			
		case FTTB_PON_NO_CHANGE_SUBMIT:
			logger.d(GlobalVariable.REQUEST_FTTB_PON_NO_CHANGE_SUBMIT + getCheckPONNoChangeJson());
			content = GlobalVariable.REQUEST_FTTB_PON_NO_CHANGE_SUBMIT + getCheckPONNoChangeJson();
			break;			
		}
		return content;
	}
	
	/**
	 * Each builder wraps its body together with the session and user ids from DataSource. If a
	 * JSONException occurs, the builder returns an empty string.
	 */
	private String getRouteJson(){
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		String request_str = "";
		
		try {
			body.put("device_no", device_no);
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			request_str = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return request_str;
	}
	
	private String getDeviceCheckJson(){
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		String request_str = "";
		
		try {
			// The old parent values come from the original route at tempNode's position; the new
			// number is the one typed in showChangeDevice.
			DeviceNode oldNode = originalFttbFiberRoute.getNodes().get(tempNode.getPosition());
			
			body.put("newResNo", tempNode.getParentResNo());
			body.put("newResTypeId", tempNode.getParentResTypeId());
			body.put("oldResNo", oldNode.getParentResNo());
			body.put("oldResTypeId", oldNode.getParentResTypeId());
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			request_str = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return request_str;
	}
	
	private String getPortJson(){
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		String request_str = "";
		
		try {
			// Queries ports for tempNode's parent device. From the row's port area that is the
			// shown node; after a device check it is the new code.
			body.put("device_no", tempNode.getParentResNo());
			body.put("device_type_id", tempNode.getParentResTypeId());
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			request_str = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return request_str;
	}
	
	/**
	 * Sends the whole edited route. Both the PON check and the final submit use this same payload.
	 */
	private String getCheckPONNoChangeJson(){
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		String request_str = "";
		
		try {
			body.put("optRoadId", fttbFiberRoute.getOptRoadId());
			body.put("optRoadNo", fttbFiberRoute.getOptRoadNo());
			body.put("device_no", fttbFiberRoute.getDevice_no());

			//nodes
			JSONArray nodes_json = new JSONArray();
			List<DeviceNode> nodes = fttbFiberRoute.getNodes();
			// Every node is sent with all ten fields. With org.json, a null getter value removes
			// that key from the node object.
			for (int i = 0; i < nodes.size(); i++) {
				DeviceNode node = nodes.get(i);
				String parentResNo = node.getParentResNo();
				String parentResId = node.getParentResId();
				String parentResType = node.getParentResType();
				String parentResTypeId = node.getParentResTypeId();
				String parentResName = node.getParentResName();
				String resNo = node.getResNo();
				String resId = node.getResId();
				String resType = node.getResType();
				String resTypeId = node.getResTypeId();
				String seq = node.getSeq();

				JSONObject nodeJsonObject = new JSONObject();
				nodeJsonObject.put("parentResNo", parentResNo);
				nodeJsonObject.put("parentResId", parentResId);
				nodeJsonObject.put("parentResType", parentResType);
				nodeJsonObject.put("parentResTypeId", parentResTypeId);
				nodeJsonObject.put("parentResName", parentResName);
				nodeJsonObject.put("resNo", resNo);
				nodeJsonObject.put("resId", resId);
				nodeJsonObject.put("resType", resType);
				nodeJsonObject.put("resTypeId", resTypeId);
				nodeJsonObject.put("seq", seq);
				nodes_json.put(nodeJsonObject);
			}
			body.put("nodes", nodes_json);
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			request_str = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return request_str;
	}
	

	/**
	 * Codes that the superclass handles are skipped here. The method returns true for every
	 * request code.
	 */
	public boolean parseResponse(int requestCode, String content)
			throws JSONException {
		logger.i("parseResponse----> " + content);
		if (!super.parseResponse(requestCode, content)) {
			switch (requestCode) {
			case FTTB_GET_ROUTE:
				parseRoute(content);
				mAdapter.notifyDataSetChanged();
				break;
			case FTTB_DEVICE_CHECK:
				parseCheckDevice(content);
				break;
			case FTTB_GET_PORT:
				parsePort(content);
				break;
			case FTTB_CHECK_PON_NO_CHANGE:
				parseCheckPONNoChange(content);
				break;
			case FTTB_PON_NO_CHANGE_SUBMIT:
				// Falls through to default, which only breaks.
				parseSubmit(content); //提交
			default:
				break;
			}
		}
		return true;
	}
	
	private void parseSubmit(String content) throws JSONException{ //提交
		logger.v("parseSubmit--->" + content);
		JSONObject jsonObj = new JSONObject(content);
		String result = jsonObj.getString("result");
		
		// Only a result of "000" shows the confirmation; any other result leaves the screen
		// unchanged.
		if(result.equals("000")){
			AlertDialog dialogFinal = new AlertDialog.Builder(this)
			.setTitle("提醒")
			.setMessage("更改操作已提交，请等待短信提示施工")
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					edtAccessNum.setText("");
					fttbFiberRoute.getNodes().clear();
					mAdapter.notifyDataSetChanged();
                    // Clearing the list first empties the shown rows; nulling the routes then
                    // makes the next search recreate them.
                    fttbFiberRoute = null;
					originalFttbFiberRoute = null;
					btnSubmit.setEnabled(false);//锁定提交按钮
					dialog.dismiss();
				}
			})
			.create();
			dialogFinal.show();
		}
	}
	
	private void parseCheckPONNoChange(String content) throws JSONException{
		logger.v("parseCheckPONNoChange-->" + content);
		JSONObject jsonObj = new JSONObject(content);
		String result = jsonObj.getString("result");
		
		// Only a "000" result opens the reason dialog that leads to the final submit.
		if(result.equals("000")){
			
			selectChangeReason(); //选择变更原因
			
		}
	}
	
	/**
	 * A new dialog is built and reason_txt is reassigned on each call, so the reason_ok check
	 * reads the text view of the latest dialog.
	 */
	private void selectChangeReason(){
		final View layout = getLayoutInflater().inflate(R.layout.changeobd_reason, null);
		
		Button reason_ok = (Button)layout.findViewById(R.id.reason_ok);
		Button reason_cancel = (Button)layout.findViewById(R.id.reason_cancel);
		reason_txt = (TextView)layout.findViewById(R.id.reason_txt);
		
		reason_txt.setOnClickListener(this);
		reason_ok.setOnClickListener(this);
		reason_cancel.setOnClickListener(this);
		
		reasonDialog = new Dialog(this, R.style.FullScreenDialog);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reasonDialog.addContentView(layout, params);
		
		reasonDialog.show();
		
	}
	
	/**
	 * The body string is handed to setPortDialog, which expects it to contain a "nodes" array.
	 */
	private void parsePort(String content) throws JSONException{
		logger.v("parsePort-->" + content);
		JSONObject jsonObj = new JSONObject(content);
		String result = jsonObj.getString("result");
		
		if(result.equals("000")){
			String nodes = jsonObj.getString("body");
			setPortDialog(nodes);
		}
	}
	
	private void parseCheckDevice(String content) throws JSONException{
		logger.v("parseCheckDevice--->" + content);
		JSONObject jsonObj = new JSONObject(content);
		String result = jsonObj.getString("result");
		
		if(result.equals("000")){
			// optJSONObject yields null when "body" is absent or not an object.
			JSONObject body = jsonObj.optJSONObject("body");
			
			// The value is kept in the field, so it also controls whether a later submit click
			// sends anything.
			PON_CHANGED = body.getBoolean("isPonChange");
			if(PON_CHANGED){
				Toast.makeText(getApplicationContext(), "PON发生改变，暂时不支持该更改", Toast.LENGTH_SHORT).show();
			}else{
				String newResNo = body.getString("newResNo");
				String newResId = body.getString("newResId");
				String newResName = body.getString("newResName");
				
				// The new parent values go into the shown node at tempNode's position; the
				// original route keeps the old values, so the row is drawn in blue.
				DeviceNode node = fttbFiberRoute.getNodes().get(tempNode.getPosition());
				node.setParentResId(newResId);
				node.setParentResNo(newResNo);
				node.setParentResName(newResName);
				fttbFiberRoute.getNodes().set(tempNode.getPosition(), node);
				
				// The same response body is expected to also list the new device's ports, so the
				// port dialog opens right after the code change.
				setPortDialog(body.toString());
				
				mAdapter.notifyDataSetChanged();
			}
		}
		
		HideSoftInput();
	}
	
	/**
	 * Runs only for FTTB_GET_ROUTE responses. By then onClick has already emptied both routes and
	 * disabled submit.
	 */
	private void parseRoute(String content) throws JSONException{
		logger.v("parseRoute--->" + content);
		
		PON_CHANGED = false; //应前次查询结果影响
		
		JSONObject jsonObj = new JSONObject(content);
		String result = jsonObj.getString("result");
		// On "2003" the method returns before submit is re-enabled, so the lists stay empty.
		if (result.equals("2003")) {
			showError("编码：" + "2003", "根据编码未查到设备");
			return;
		}
		
		// Submit is enabled for any other result, even when no "body" follows and the route stays
		// empty.
		btnSubmit.setEnabled(true);
		
		if(jsonObj.has("body")){
			JSONObject body = jsonObj.optJSONObject("body");
			String optRoadId = body.getString("optRoadId");
			String optRoadNo = body.getString("optRoadNo");
			String device_id = body.getString("device_id");
			String device_no = body.getString("device_no");
			
			fttbFiberRoute.setOptRoadId(optRoadId);
			fttbFiberRoute.setOptRoadNo(optRoadNo);
			fttbFiberRoute.setDevice_id(device_id);
			fttbFiberRoute.setDevice_no(device_no);
			originalFttbFiberRoute.setOptRoadId(optRoadId);
			originalFttbFiberRoute.setOptRoadNo(optRoadNo);
			originalFttbFiberRoute.setDevice_id(device_id);
			originalFttbFiberRoute.setDevice_no(device_no);
			
			JSONArray nodes = body.getJSONArray("nodes");
			// Both lists are cleared again so that a repeated response does not append duplicate
			// rows.
			fttbFiberRoute.getNodes().clear();
			originalFttbFiberRoute.getNodes().clear();
			for(int i = 0; i < nodes.length(); i++){
				JSONObject jsonNode = (JSONObject)nodes.get(i);
				String parentResNo = jsonNode.getString("parentResNo");
				String parentResId = jsonNode.getString("parentResId");
				String parentResTypeId = jsonNode.getString("parentResTypeId");
				String parentResName = jsonNode.getString("parentResName");
				String resNo = jsonNode.getString("resNo");
				String resId = jsonNode.getString("resId");
				String resType = jsonNode.getString("resType");
				String resTypeId = jsonNode.getString("resTypeId");
				String seq = jsonNode.getString("seq");
				
				// Two separate nodes are built from the same values so that edits to the shown
				// node leave the original intact. parentResType is passed as "", and the loop
				// index i is the last argument.
				DeviceNode node = new DeviceNode(parentResNo, parentResId, "", parentResTypeId,
												parentResName, resNo, resId, resType,
												resTypeId, seq, i);
				DeviceNode originalNode = new DeviceNode(parentResNo, parentResId, "", parentResTypeId,
						parentResName, resNo, resId, resType,
						resTypeId, seq, i);
				fttbFiberRoute.getNodes().add(node);
				originalFttbFiberRoute.getNodes().add(originalNode);
			}
		}
		
	}
	
	/**
	 * 返回Activity自己，作为异步加载的回调接口类
	 */
	public IGetAndParseJson returnSelf() {
		return this;
	}
	
	/**
	 * Builds parallel lists of port numbers and ids. For example, nodes
	 * [{resNo:"P1",resId:"7"},{resNo:"P2"}] give portList [P1,P2] and portIdList ["7",""], because
	 * optString returns "" for a missing key. Any parsing exception, including one from a missing
	 * "nodes" array, is caught and logged.
	 */
	public void setPortDialog(String nodesStr){ //弹出选择可用端子对话框
		
		final List<String> portList = new ArrayList<String>();
		final List<String> portIdList = new ArrayList<String>();
		
		try {
			JSONObject jsonObject = new JSONObject(nodesStr);
			JSONArray nodes = jsonObject.optJSONArray("nodes");
			for (int i = 0; i < nodes.length(); i++) {
				JSONObject jsonNode = (JSONObject) nodes.get(i);
				
				portList.add(jsonNode.getString("resNo"));
				portIdList.add(jsonNode.optString("resId"));
			}
			// An empty nodes array shows a notice instead of a list.
			if(portList.size() == 0){ //没有空闲端子
				AlertDialog dialog = new AlertDialog.Builder(FTTBChangeOBD.this)
				.setTitle("提醒")
				.setMessage("该设备已无空闲端子")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
				dialog.show();
				
				return ;
			}else{ //弹出对话框
				String[] strPort = portList.toArray(new String[(portList.size())]);
				AlertDialog dialogPort = new AlertDialog.Builder(FTTBChangeOBD.this)
				.setItems(strPort , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Writes the chosen port number and id into the shown node at tempNode's
						// position, whichever path set tempNode.
						DeviceNode node = fttbFiberRoute.getNodes().get(tempNode.getPosition());
						node.setResNo(portList.get(which));
						node.setResId(portIdList.get(which));
						fttbFiberRoute.getNodes().set(tempNode.getPosition(), node);
						
						mAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
				dialogPort.show();
				
				
			}
		} catch (Exception e) {
			logger.i("服务器返回JSON解析错误");
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when no view in the window has focus.
	 */
	public void HideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) { 
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * The lookup below uses tempNode's stored position rather than the position argument.
	 */
	protected void showChangeDevice(DeviceNode node, final int position){
		// A new node is built from the row's node, so editing tempNode's parent number below does
		// not alter the shown row before the server check.
		tempNode = new DeviceNode(node);

		LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.changeobdglnewcode, (ViewGroup)findViewById(R.id.llChangeOBDGLNewCode));
        
        final TextView tvCode = (TextView)dialogView.findViewById(R.id.tvChangeOBGGLNewCode);
        
        // The current parent code is captured once and compared with the edited text when OK is
        // pressed.
        final String device_no = fttbFiberRoute.getNodes().get(tempNode.getPosition()).getParentResNo();
        tvCode.setText(device_no);
        
        AlertDialog dialog = new AlertDialog.Builder(FTTBChangeOBD.this)
        .setMessage("请输入新的编码")
        .setView(dialogView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String new_device_no = tvCode.getText().toString();
				// An unchanged code only shows a toast; no request is sent.
				if(device_no.equals(new_device_no)){
					Toast.makeText(FTTBChangeOBD.this, "输入编码和原编码相同", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				else{
					// Only tempNode receives the new code; the route itself changes later, in
					// parseCheckDevice, if the check succeeds.
					tempNode.setParentResNo(new_device_no);
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), FTTB_DEVICE_CHECK, 0); //获取新编码、端子信息
					
					HideSoftInput();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HideSoftInput();
				dialog.dismiss();
			}
		})
        .create();
		
		dialog.show();
	}
	
	/**
	 * Draws one row per node of the editable route and wires its device and port areas to the edit
	 * flows.
	 */
	class FTTBDeviceNodeAdapter extends BaseAdapter {

		private Context mContext;
		private List<DeviceNode> mList;
		private LayoutInflater mInflater;

		public FTTBDeviceNodeAdapter(Context context, List<DeviceNode> list) {
			mContext = context;
			mList = list;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public int getCount() {
			return mList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			// A new row is inflated on every call; convertView is not reused.
			View view = mInflater.inflate(R.layout.changeobdlist, null);
			ViewHolder holder = new ViewHolder();
			holder.tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
			holder.tvDeviceCode = (TextView) view.findViewById(R.id.tvDeviceCode);
			holder.tvDevicePort = (TextView) view.findViewById(R.id.tvDevicePort);
			holder.llDevice = (LinearLayout) view.findViewById(R.id.llLeft);
			holder.llPort = (LinearLayout) view.findViewById(R.id.llPort);

			final DeviceNode node = mList.get(position);
			// Requires the original route to have at least as many nodes as the shown route.
			DeviceNode originalNode = originalFttbFiberRoute.getNodes().get(position);
			holder.tvDeviceName.setText(node.getParentResName());
			holder.tvDeviceCode.setText(node.getParentResNo());
			holder.tvDevicePort.setText(node.getResNo());
			
			// A row is coloured blue when its node differs from the original at the same position,
			// according to DeviceNode.equals.
			if(!originalNode.equals(node)){
				holder.tvDeviceName.setTextColor(Color.BLUE);
				holder.tvDeviceCode.setTextColor(Color.BLUE);
				holder.tvDevicePort.setTextColor(Color.BLUE);
			}

			holder.llDevice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showChangeDevice(node, position);
				}
			});

			holder.llPort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unlike the device path, tempNode here is the shown node itself, so any
					// change made through it shows in the row directly.
					tempNode = node;
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), FTTB_GET_PORT, 0); //获取设备端子列表
				}
			});

			return view;
		}

		class ViewHolder {
			private TextView tvDeviceName;
			private TextView tvDeviceCode;
			private TextView tvDevicePort;
			private LinearLayout llDevice;
			private LinearLayout llPort;
		}
	}

}
