/*
 * Shows the devices along one fiber route order and lets the user complete the order. onCreate
 * reads the route code, detail text, access number and order id from the launching Intent, then
 * sends the info request. parseResponse turns the reply into sorted new-route and old-route device
 * lists and fills a combined list of both. The completion button is enabled only when no device in
 * the combined list still carries the must-handle label. Tapping a device opens FiberDevicePhoto,
 * an OK result from it re-runs the info request, and a successful completion request closes this
 * screen with RESULT_OK.
 */
package com.welvitor.android.manager.bigcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiberRouteDetail extends ManagerActivity {

	private final static String TAG = "FiberRouteDetail";

	private TextView txtBindFiber;
	private TextView txtDetail;
	private ListView lstDetail;
	private DeviceAdapter deviceAdapter;
	private DataSource mDataSource = DataSource.getInstance();

	/**
	 * Sorted devices of the new route, shown by default; refilled in place on each successful info
	 * reply that has a "new" array.
	 */
	private List<DeviceEntity> newDeviceEntities = new ArrayList<DeviceEntity>();
	/**
	 * Scratch list reused by both parse loops; its elements are copied into the new or old list
	 * before it is cleared again.
	 */
	private List<DeviceEntity> unSortList = new ArrayList<DeviceEntity>();// 未排序
	private List<DeviceEntity> oldDeviceEntities = new ArrayList<DeviceEntity>();
	/**
	 * Union of the new and old lists, cleared on every "000" reply; it is the only input to the
	 * completion-button check.
	 */
	private List<DeviceEntity> allDeviceEntities = new ArrayList<DeviceEntity>();
	private Button btnOperation;
	 
	private RadioGroup mGroup;
	private String bindFiber;
	private String detail;
	private String id;
	private String access_no;

	/**
	 * Action codes passed to sendRequest and handed back to getRequestContent and parseResponse,
	 * which use them to pick the request body and the parser.
	 */
	private final static int SEARCH_FIBERROUTE_INFO = 0;
	private final static int TYPE_COMPLETE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiberdetail);
		initView();
		doDefaultSearch();
	}

	/**
	 * Shows a blocking progress dialog and queues the route info request; used at start-up and
	 * again after a device photo screen returns OK.
	 */
	private void doDefaultSearch() {
		showProgress(null, "处理中,请稍后...", null, null, true);
		sendRequest(FiberRouteDetail.this, SEARCH_FIBERROUTE_INFO, 0);
	}

	/**
	 * Builds the post body as an endpoint constant followed by a JSON string; an action code other
	 * than the two above yields null.
	 */
	@Override
	public String getRequestContent(int actionType) {
		String postBodyData = null;
		switch (actionType) {
		case SEARCH_FIBERROUTE_INFO:
			postBodyData = GlobalVariable.FIBERROUTE_INFO + getFiberrouteInfoRC();
			break;
		case TYPE_COMPLETE:
			postBodyData = GlobalVariable.COMPLETEGLORDER + getCompleteOrderRC();
			break;
		}
		return postBodyData;
	}

	/**
	 * Request for the route's devices, built from the session, the route stored in
	 * Constant.fiberRouteEntity and the access number from the Intent; the route code goes out as
	 * gl_code.
	 */
	private String getFiberrouteInfoRC() {
		String postData = "";
		// Without a selected route the body is empty, so getRequestContent sends the bare endpoint
		// prefix.
		if(Constant.fiberRouteEntity == null){
			return postData;
		}
		try {
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("session_id", mDataSource.getSessionId());
			jsonReq.put("user_id", mDataSource.getSuserId());
			jsonReq.put("gl_order_id", Constant.fiberRouteEntity.getGl_order_id());
			jsonReq.put("gl_id", Constant.fiberRouteEntity.getGl_id());
			jsonReq.put("gl_code", Constant.fiberRouteEntity.getBindFiber());
			jsonReq.put("access_number", access_no);
			postData = jsonReq.toString();
			Log.v(TAG, "getDefaultRC--->" + postData);
		} catch (Exception e) {
			// do nothing
		}
		// If building the JSON throws, the exception is dropped and the empty string is returned.
		return postData;
	}

	@Override
	public boolean parseResponse(int actionType, String result) throws JSONException {
		// The base class gets the first chance at the reply; the reply is parsed here only when
		// the base class does not handle it.
		boolean handled = super.parseResponse(actionType, result);
		if(!handled){
			switch (actionType) {
			case SEARCH_FIBERROUTE_INFO:
				parseFiberRouteInfoResponse(result);
				// Enabling runs after the parse so the button reflects the fresh lists; with no
				// devices at all, deviceHasDone returns true and the button is enabled.
				btnOperation.setEnabled(deviceHasDone(allDeviceEntities));
				deviceAdapter.notifyDataSetChanged();
				break;
			case TYPE_COMPLETE:
				parseCompleteOrderResponse(result);
				break;
			}
		}
		// Returns true whatever the base class or the parsers did, unless parsing throws
		// JSONException.
		return true;
	}

	/**
	 * Only a result of "000" changes any list; other codes leave the previous data on screen. A
	 * missing field in an array entry makes getString throw, which aborts the parse and propagates
	 * out of parseResponse. The new or old list is cleared only when its key is present, so a
	 * reply without "old" keeps the earlier old list while the combined list drops it.
	 */
	private void parseFiberRouteInfoResponse(String result) throws JSONException {
		Log.v(TAG, "parseFiberRouteInfoResponse--->" + result);
		JSONObject responseJson = new JSONObject(result);
		String result_Code = responseJson.getString("result");
		JSONObject body = null;
		if (result_Code.equals("000")) {
			body = responseJson.getJSONObject("body");

			allDeviceEntities.clear();
			if (body.has("new")) {
				newDeviceEntities.clear();
				unSortList.clear();
				JSONArray array = body.getJSONArray("new");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = (JSONObject) array.get(i);
					String deviceName = jsonObj.getString("device_name");
					String modifiedDeviceName = jsonObj.getString("modified_device_name");
					String port = jsonObj.getString("port");
					String modifiedPort = jsonObj.getString("modified_port");
					String status = jsonObj.getString("state");
					String isChange = jsonObj.getString("is_modified");
					// Only the exact lowercase "y" marks an entry as modified; anything else,
					// including "Y", leaves it false.
					boolean is_change = false;
					if (isChange.equals("y")) {
						is_change = true;
					}
					String deviceType = jsonObj.getString("device_type");
					String sortString = jsonObj.getString("sort");
					// A non-numeric sort field is logged and left at 0, which places that device
					// ahead of every positive sort number.
					int sort = 0;
					try {
						sort = Integer.parseInt(sortString);
					} catch (NumberFormatException e) {
						Log.e(TAG, "排序号解析出错");
					}
					// Maps the state code to a display label: N unprocessed, D in progress (with a
					// must-handle variant for the types mustToDeal accepts), C finished, anything
					// else unknown. deviceHasDone compares against the must-handle label text, so
					// a change to that string here must be matched there.
					if ("N".equals(status)) {
						status = "未处理";
					}
					else if("D".equals(status)){
						if(mustToDeal(deviceType)){
							status = "正在处理(必须处理)";
						}else{
							status = "正在处理";
						}
					}
					else if("C".equals(status)){
						status = "处理完毕";
					}
					else {
						status = "未知";
					}
					String route_record_id = jsonObj.getString("route_record_id");
					DeviceEntity device = new DeviceEntity(deviceName, modifiedDeviceName,
							port, modifiedPort, "", "", status, route_record_id,is_change,deviceType,sort);
					unSortList.add(device);
				}
				// Sorting runs in place on unSortList before its elements are copied into the new
				// list and then into the combined list.
				newDeviceEntities.addAll(sort(unSortList));
				allDeviceEntities.addAll(newDeviceEntities);
			}
 
			// Same parse as the new array, filling the old route list and appending it after the
			// new devices in the combined list.
			if (body.has("old")) {
				oldDeviceEntities.clear();
				unSortList.clear();
				JSONArray array = body.getJSONArray("old");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = (JSONObject) array.get(i);
					String deviceName = jsonObj.getString("device_name");
					String modifiedDeviceName = jsonObj.getString("modified_device_name");
					String port = jsonObj.getString("port");
					String modifiedPort = jsonObj.getString("modified_port");
					String status = jsonObj.getString("state");
					String isChange = jsonObj.getString("is_modified");
					String deviceType = jsonObj.getString("device_type");
					String sortString = jsonObj.getString("sort");
					int sort = 0;
					try {
						sort = Integer.parseInt(sortString);
					} catch (NumberFormatException e) {
						Log.e(TAG, "排序号解析出错");
					}
					boolean is_change = false;
					if (isChange.equals("y")) {
						is_change = true;
					}
					if ("N".equals(status)) {
						status = "未处理";
					}
					else if("D".equals(status)){
						if(mustToDeal(deviceType)){
							status = "正在处理(必须处理)";
						}else{
							status = "正在处理";
						}
					}
					else if("C".equals(status)){
						status = "处理完毕";
					}
					else {
						status = "未知";
					}
					String route_record_id = jsonObj.getString("route_record_id");
					DeviceEntity device = new DeviceEntity(deviceName, modifiedDeviceName,
							port, modifiedPort, "", "", status, route_record_id,is_change,deviceType,sort);
					unSortList.add(device);
				}
				oldDeviceEntities.addAll(sort(unSortList));
				allDeviceEntities.addAll(oldDeviceEntities);
			}
		}
	}
	
	/**
	 * Returns false as soon as one device has the must-handle in-progress label; an empty list
	 * counts as done. Example: labels unprocessed, finished and plain in-progress give true,
	 * because only the must-handle label blocks completion.
	 */
	public boolean deviceHasDone(List<DeviceEntity> lDeviceEntities){
		if(lDeviceEntities.size() == 0){
			return true;
		}
		for(int i = 0;i<lDeviceEntities.size();i++){
			if(lDeviceEntities.get(i).getStatus().equals("正在处理(必须处理)")){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sorts the given list in place by ascending sort number and returns the same list.
	 * Collections.sort is stable, so devices with equal numbers keep the server's order; sort
	 * numbers 3, 1, 2 come out as 1, 2, 3.
	 */
	private List<DeviceEntity> sort(List<DeviceEntity> lDeviceEntities){
		/**升序：o1 小于 o2，返回-1（负数），相等返回0，01大于02返回1（正数）降序：正好相反*/
		Comparator<DeviceEntity> comparator = new Comparator<DeviceEntity>() {
			@Override
			public int compare(DeviceEntity lhs, DeviceEntity rhs) {
				// Compares instead of subtracting, so the sign is correct for any pair of int
				// values.
				return lhs.getSort() > rhs.getSort() ? 1 : (lhs.getSort() == rhs.getSort() ? 0 : -1);
			}
		};
		print(lDeviceEntities);
		Collections.sort(lDeviceEntities, comparator);
	    print(lDeviceEntities);
	    return lDeviceEntities;
	}
	
	/**
	 * Writes each device's sort number and route record id to standard output; called before and
	 * after sorting.
	 */
	private void print(List<DeviceEntity> lDeviceEntities){
		for(int i=0; i<lDeviceEntities.size(); i++){
			System.out.println(lDeviceEntities.get(i).getSort()+"----"+lDeviceEntities.get(i).getRoute_record_id());
		}
	}
	
	/**
	 * Extras are null when the launching Intent lacks them; access_no goes into the info request,
	 * and id goes into the completion request and to the photo screen.
	 */
	private void initView() {
		Intent toDetailIntent = this.getIntent();
		bindFiber = toDetailIntent.getStringExtra("bindFiber");
		detail = toDetailIntent.getStringExtra("detail");
		access_no = toDetailIntent.getStringExtra("access_no");
		id = toDetailIntent.getStringExtra("id");
		txtBindFiber = (TextView) findViewById(R.id.bindFiberRoute);
		txtBindFiber.setText(bindFiber);
		btnOperation = (Button) findViewById(R.id.btnOperation);
		btnOperation.setOnClickListener(this);
		txtDetail = (TextView) findViewById(R.id.detail);
		txtDetail.setText(detail);
		lstDetail = (ListView) findViewById(R.id.lstDetail);
		// The list starts on the new route; the radio group below swaps in an adapter over the old
		// or new list.
		deviceAdapter = new DeviceAdapter(this, newDeviceEntities);
		lstDetail.setAdapter(deviceAdapter);
		lstDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				goFiberDevicePhoto(position);
			}
		});
		mGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Each switch builds a new adapter on the chosen list, so later notifyDataSetChanged calls
		// in parseResponse act on whichever adapter is current.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btnNewRoute:
					fillNewRoute();
					deviceAdapter.notifyDataSetChanged();
					break;
				case R.id.btnOldRoute:
					fillOldRoute();
					deviceAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the completion button is handled; it sends the complete request, whose reply closes
		// the screen on success.
		switch (v.getId()) {
		case R.id.btnOperation:
			showProgress(null, "光路工单竣工中...", null, null, true);
			sendRequest(FiberRouteDetail.this, TYPE_COMPLETE, 0);
			break;
		}

	}

	/**
	 * Publishes the tapped device through the static Constant.deviceEntity before starting
	 * FiberDevicePhoto, so that screen can read it; the position is resolved against the adapter
	 * currently set, new or old.
	 */
	protected void goFiberDevicePhoto(int position) {
		Constant.deviceEntity = (DeviceEntity) deviceAdapter.getItem(position);
		Intent goDeviceIntent = new Intent(FiberRouteDetail.this, FiberDevicePhoto.class);
		goDeviceIntent.putExtra("deviceName", Constant.deviceEntity.getDeviceName());
		goDeviceIntent.putExtra("bindFiber", bindFiber);
		goDeviceIntent.putExtra("id", id);
		startActivityForResult(goDeviceIntent, 0);
	}

	/**
	 * Any request code is accepted; only RESULT_OK triggers a reload, so statuses changed on the
	 * photo screen show up here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "action code:" + resultCode);
		if (resultCode == RESULT_OK) {
			doDefaultSearch();
		}
	}

	/**
	 * The toast is only a notice; the adapter is still rebuilt over the empty list, so the other
	 * route's rows disappear.
	 */
	protected void fillNewRoute() {
		if (newDeviceEntities.size() == 0) {
			Toast.makeText(this, "新路由为空", Toast.LENGTH_SHORT).show();
		}
		deviceAdapter = new DeviceAdapter(FiberRouteDetail.this, newDeviceEntities);
		lstDetail.setAdapter(deviceAdapter);
	}

	protected void fillOldRoute() {
		if (oldDeviceEntities.size() == 0) {
			Toast.makeText(this, "老路由为空", Toast.LENGTH_SHORT).show();
		}
		deviceAdapter = new DeviceAdapter(FiberRouteDetail.this, oldDeviceEntities);
		lstDetail.setAdapter(deviceAdapter);
	}

	/**
	 * Completion request body; it carries the order id from the Intent as order_code together with
	 * the route's gl_order_id, and is empty when no route is selected or building fails.
	 */
	private String getCompleteOrderRC() {
		String postData = "";
		if(Constant.fiberRouteEntity == null){
			return postData;
		}
		try {
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("session_id", mDataSource.getSessionId());
			jsonReq.put("user_id", mDataSource.getSuserId());
			jsonReq.put("order_code", id);
			jsonReq.put("gl_order_id", Constant.fiberRouteEntity.getGl_order_id());
			postData = jsonReq.toString();
			Log.v(TAG, "getCompleteOrderRC--->" + postData);
		} catch (Exception e) {
			// do nothing
		}
		return postData;
	}

	/**
	 * On "000" the screen shows a success toast, returns RESULT_OK to its caller and closes; any
	 * other code is ignored.
	 */
	private void parseCompleteOrderResponse(String result) throws JSONException {
		Log.v(TAG, "parseCompleteOrderResponse--->" + result);
		JSONObject responseJson = new JSONObject(result);
		String result_Code = responseJson.getString("result");
		if (result_Code.equals("000")) {
			Toast.makeText(this, "竣工成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Decides which device types get the must-handle label while in progress: four types return
	 * true, and the other listed types and any unlisted type return false. The argument must not
	 * be null, since equals is called on it.
	 */
	private boolean mustToDeal(String deviceType) {
		boolean result = false;
		if (deviceType.equals("ODF")) {
			result = false;
		} else if (deviceType.equals("光交接箱")) {
			result = true;
		} else if (deviceType.equals("光分纤箱")) {
			result = true;
		} else if (deviceType.equals("光终端盒")) {
			result = true;
		} else if (deviceType.equals("光缆接头")) {
			result = false;
		} else if (deviceType.equals("综合配线箱")) {
			result = false;
		} else if (deviceType.equals("分光器")) {
			result = true;
		} else if (deviceType.equals("IDF")) {
			result = false;
		} else if (deviceType.equals("机柜")) {
			result = false;
		}
		return result;
	}

}
