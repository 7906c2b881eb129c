/*
 * Looks up the orders behind an access number, lets the user tick some of them, and walks them
 * through a chain of server requests that changes their access mode. Each step calls sendRequest
 * with a request id, builds its JSON body in getRequestContent and handles the reply in
 * parseResponse. Each handler opens a dialog that starts the next step: order search, allowed new
 * modes, terminal device lookup, change check, then submission. Static fields carry the selection,
 * grouped numbers, chosen mode and device code forward, so the steps must run in that order.
 */
package com.welvitor.android.manager.accesskind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.ObtainArea;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccessKind extends ManagerActivity {
	private static final String TAG = "ChangeAccessKind";
	protected static final int CANCLE_CLICK = 1;
	public static final int CLICK_TASK = 0;

	/**
	 * Request ids passed to sendRequest and switched on again in getRequestContent and
	 * parseResponse; each one picks both the endpoint prefix and the reply handler.
	 */
	public static final int SEARCH_ORDERS = 0;
	public static final int SEARCH_CHECK_ACCESSKIND = 1;
	public static final int SEARCH_OBD = 2;
	public static final int SEARCH_CHECKINSP = 3;
	public static final int SEARCH_CAN_CHANGE = 4;
	public static final int SEARCH_REQUEST_OK = 5;

	private EditText edtAccessNum;
	private Button btnSearch;
	private RelativeLayout relativeLayout;
	private TextView txtName, txtAddrs;
	private CheckBox selectAll;
	private ScrollView mScrollView;
	private Button btnSendChange;
	/**
	 * Row views keyed by their position in mListData; setCheckboxListener reads them back by that
	 * index, so keys must stay 0..n-1.
	 */
	private HashMap<Integer, View> itemViews = new HashMap<Integer, View>();
	/**
	 * Filled from the device lookup reply; obd_code is sent again by the change check and the
	 * submission.
	 */
	private static String obd_type_name = "", obd_code = "", obd_name = "";
	private EditText inputObd;
	private DataSource mDataSource = DataSource.getInstance();
	private List<OrderItem> mListData = new ArrayList<OrderItem>();
	/**
	 * Comma-joined access numbers per service group, set in getAccessNum and reused unchanged by
	 * the later change check and submission bodies.
	 */
	private static String phone_access_num = "", broadband_access_num = "",itv_access_num = "";
	private String is_repair_order;
	private static String user_name;
	private static String user_addrs;
	private static String insert_type;
	private static String new_insert_type;
	private static String new_insert_type_id;
	private static String user_input_num = "";
	/**
	 * Row index of the broadband and iTV orders, or -1 when the current result has none; when both
	 * exist their checkboxes are ticked together.
	 */
	public static int broadbandplace = -1;
	public static int itvplace = -1;
	/**
	 * Checkboxes in the same order as mListData rows; addCheckItemToOrdersList maps a checked box
	 * at index i to mListData.get(i).
	 */
	public static List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
	/**
	 * True only while selectAll is ticking every box, so changeBtnSendChangeStatus does not untick
	 * the select-all box halfway through the loop.
	 */
	public static boolean select_flag = false;
	/**
	 * Snapshot of the ticked orders taken when the change is started; every later step and the
	 * detail dialog read from it.
	 */
	private static List<OrderItem> ordersList = new ArrayList<OrderItem>();//用于修改接入方式展示的工单 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_accesskind);
		iniView();
	}

	@Override
	protected void onDestroy() {
		// checkBoxs is static and shared with any other instance of this screen, so it is cleared
		// only when its first box belongs to this activity; otherwise a newer instance would lose
		// its list.
		if (!checkBoxs.isEmpty() && checkBoxs.get(0).getContext() == this) {
			checkBoxs.clear();
		}
		super.onDestroy();
	}

	// XY触屏坐标,输出需要数据格式为："XY区域",04656，即{XY区域:04656}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			// The two ints are joined as text with no separator, so x = 3 and y = 12 are sent as
			// "312".
			int x = oa.getx((int) (ev.getX()));
			int y = oa.gety((int) (ev.getY()));
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("XY区域", x + "" + y);
			MobclickAgent.onEvent(this, Config.ChangeAccessKind, map_value);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Binds the views and, when the launching intent carries a non-empty "dealcode", puts it in
	 * the search field and runs the search at once.
	 */
	public void iniView() {
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		txtName = (TextView) findViewById(R.id.txtName);
		txtAddrs = (TextView) findViewById(R.id.txtAddrs);
		selectAll = (CheckBox) findViewById(R.id.selectAll);
		selectAll.setOnClickListener(this);
		btnSendChange = (Button) findViewById(R.id.btnSendChange);
		btnSendChange.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();			
		if (bundle != null) {
			if(bundle.containsKey("dealcode")) {			
				String dealCode = bundle.getString("dealcode");
				System.out.println("dealCode=" + dealCode);
				if (dealCode != null && !dealCode.equals("")) {
					edtAccessNum.setText(dealCode);
					doSearch();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			MobclickAgent.onEvent(this, Config.ChangeAccessKindSearchButton);
			doSearch();
			break;
		case R.id.btnSendChange:
			CheckAccessKind();
			break;
		case R.id.selectAll:
			selectAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the select-all state to every row checkbox; each setChecked fires the row listener,
	 * which recounts and updates the send button.
	 */
	public void selectAll() {
		select_flag = true;
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setChecked(selectAll.isChecked());
		}
		select_flag = false;
	}

	/**
	 * Snapshots the ticked orders, then asks the server for the allowed new modes only if every
	 * ticked order has a supported current mode; otherwise it shows an error and sends nothing.
	 */
	public void CheckAccessKind() {
		addCheckItemToOrdersList();
		if(isXDSLAccess()) {		 
			showProgress(null, "处理中，请稍后......", null, null, true);
			sendRequest(this,SEARCH_CHECK_ACCESSKIND, CLICK_TASK);
		}else{
			showError("提示", "只能对\"普通接入/XDSL接入/FTTB接入\" 进行修改");
		}
	}
	
	/**
	 * Rebuilds ordersList from scratch so a box unticked since the last attempt is dropped.
	 */
	public void addCheckItemToOrdersList() {
		ordersList.clear();
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (checkBoxs.get(i).isChecked()) {
				ordersList.add(mListData.get(i));
			}
		}
	}
	
	/*所选工单必须都是XDSL接入、普通接入或EPON接入才能修改接入方式，同时记录原接入方式*/
	private boolean isXDSLAccess() {
		// Builds the old-mode text shown later in the detail dialog; ticked modes XDSL then EPON
		// give "XDSL接入、FTTB接入". EPON is shown under the FTTB label.
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < ordersList.size(); i++) {
			if ("XDSL接入".equals(ordersList.get(i).getAccess_mode())) {
				if(!"".equals(sBuffer.toString())) {
					sBuffer.append("、");
				}
				sBuffer.append("XDSL接入");
			}else if("普通接入".equals(ordersList.get(i).getAccess_mode())){
				if(!"".equals(sBuffer.toString())) {
					sBuffer.append("、");
				}
				sBuffer.append("普通接入");
			}else if("EPON接入".equals(ordersList.get(i).getAccess_mode())) {
				if(!"".equals(sBuffer.toString())) {
					sBuffer.append("、");
				}
				sBuffer.append("FTTB接入");
			}else{
				// Any other mode stops the scan at once and leaves insert_type as it was. An empty
				// selection passes with insert_type set to "".
				return false;	
			}
		}
		insert_type =  sBuffer.toString();
		return true;
	}
	
	/**
	 * An empty field only marks the error; nothing is sent.
	 */
	public void doSearch() {
		HideSoftInput();
		if (edtAccessNum.getText().toString().equals("")) {
			edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
			return;
		} else {
			showProgress(null, "处理中，请稍后......", null, null, true);
			sendRequest(this,SEARCH_ORDERS, CLICK_TASK);
		}
	}

	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService ("input_method");
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void clearScreen() {
		mListData.clear();
		edtAccessNum.setText("");
		selectAll.setChecked(false);
		relativeLayout.setVisibility(View.GONE);
		mScrollView.removeAllViews();
		btnSendChange.setEnabled(false);
	}

	/**
	 * Prefixes each JSON body with the endpoint for its request id; an id with no case here, such
	 * as SEARCH_REQUEST_OK, yields null.
	 */
	@Override
	public String getRequestContent(int requestId) {
		String reqContent = null;
		switch (requestId) {
		case SEARCH_ORDERS:
			reqContent = GlobalVariable.CHANGE_ACCESSKIND + getOrdersRC();
			break;
		case SEARCH_CHECK_ACCESSKIND:
			reqContent = GlobalVariable.CHECK_ACCESS_MODE
					+ getCheckAccessKindRC();
			break;
		case SEARCH_OBD:
			reqContent = GlobalVariable.GET_DEVICE_INFO + getObdRC();
			break;
		case SEARCH_CHECKINSP:
			reqContent = GlobalVariable.CHANGE_ACCESSMODE + getCheckInSPRC();
			break;
		case SEARCH_CAN_CHANGE:
			reqContent = GlobalVariable.CHECK_CANCHANGE + getCanChangeRC();
			break;
		}
		return reqContent;
	}

	/**
	 * Stores the typed number in user_input_num, because the final submission must send the number
	 * the user searched with.
	 */
	private String getOrdersRC() {
		String access_num = edtAccessNum.getText().toString();
		user_input_num = access_num;
		String rc = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("access_num", access_num);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getOrdersRC----->" + jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Regroups the ticked orders by service and keeps the results in static fields, so the device
	 * check and submission later send the same three lists.
	 */
	private String getCheckAccessKindRC() {
		String rc = "";
		String[] strings = getAccessNum();
		phone_access_num = strings[0];
		broadband_access_num = strings[1];
		itv_access_num = strings[2];
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("phone_access_num", phone_access_num);
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			// Only a missing value becomes "0"; an empty string read from the orders reply is sent
			// as it is.
			jsonData.put("is_repair_order", is_repair_order == null ? "0"
					: is_repair_order);
			System.out.println("getCheckAccessKindRC----->" + jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Kind is "product-installation" and access_num is "接入号:number", so a ticked broadband order
	 * "宽带-x" with "接入号:123" adds "123" to the broadband list. A second one gives "123,456". An
	 * order that matches none of the three groups adds nothing.
	 */
	private  String[] getAccessNum() {
		phone_access_num = "";
		broadband_access_num = "";
		itv_access_num = "";
		StringBuffer sPhone = new StringBuffer();
		StringBuffer sBroadband = new StringBuffer();
		StringBuffer sItv = new StringBuffer();
		for (int i = 0; i < ordersList.size(); i++) {
			if ("普通电话".equals(ordersList.get(i).getKind().split("-")[0])
					|| "固话".equals(ordersList.get(i).getKind().split("-")[0])
					|| "固话FTTH接入".equals(ordersList.get(i).getKind().split("-")[0])) {
				if (!"".equals(sPhone.toString())) {
					sPhone.append(",");
				}
				sPhone.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}
			if ("宽带".equals(ordersList.get(i).getKind().split("-")[0])
					|| "LANFTTH接入".equals(ordersList.get(i).getKind().split("-")[0])) {
				if (!"".equals(sBroadband.toString())) {
					sBroadband.append(",");
				}
				sBroadband.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}
			if ("iTV".equals(ordersList.get(i).getKind().split("-")[0])
					|| "iTV_FTTH接入".equals(ordersList.get(i).getKind().split("-")[0])) {
				if (!"".equals(sItv.toString())) {
					sItv.append(",");
				}
				sItv.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}
		}
		phone_access_num = sPhone.toString();
		broadband_access_num = sBroadband.toString();
		itv_access_num = sItv.toString();
		String[] strings = new String[3];
		strings[0] = phone_access_num;
		strings[1] = broadband_access_num;
		strings[2] = itv_access_num;
		return strings;
	}

	/**
	 * Reads the code from the device dialog's field; inputObd exists only after inputObd() has
	 * built that dialog.
	 */
	private String getObdRC() {
		String code = inputObd.getText().toString();
		String rc = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("code", code);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("is_repair_order", is_repair_order == null ? "0"
					: is_repair_order);
			System.out.println("getObdRC----->" + jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Asks whether the confirmed device can take the ticked numbers; a "000" reply opens the
	 * detail dialog.
	 */
	private String getCanChangeRC() {
		String rc = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("code", obd_code);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("is_repair_order", is_repair_order == null ? "0"
					: is_repair_order);
			jsonData.put("phone_access_num", phone_access_num);
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			System.out.println("getCanChangeRC----->" + jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Final submission: combines the device code, grouped numbers, searched number and the chosen
	 * mode id from the mode dialog.
	 */
	private String getCheckInSPRC() {
		String rc = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("code", obd_code);
			jsonData.put("phone_access_num", phone_access_num);
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			jsonData.put("user_input_num", user_input_num);
			jsonData.put("type", new_insert_type_id);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("is_repair_order", is_repair_order == null ? "0"
					: is_repair_order);
			System.out.println("getCheckInSPRC----->" + jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Request handlers run only when the base parseResponse returns false; this method always
	 * reports the reply as handled.
	 */
	@Override
	public boolean parseResponse(int requestId, String responseContent)
			throws JSONException {
		if (!super.parseResponse(requestId, responseContent)) {
			switch (requestId) {
			case SEARCH_ORDERS:
				// After a search, the rows and checkboxes are rebuilt from mListData and
				// select-all is reset, so old ticks never carry over.
				parseOrdersResponse(responseContent);
				selectAll.setChecked(false);
				createView(mListData);
				setCheckboxListener();
				break;
			case SEARCH_CHECK_ACCESSKIND:
				parseCheckAccessKindResponse(responseContent);
				break;
			case SEARCH_OBD:
				parseObdResponse(responseContent);
				break;
			case SEARCH_CHECKINSP:
				parseCheckInSPResponse(responseContent);
				break;
			case SEARCH_CAN_CHANGE:
				parseCanChangeResponse(responseContent);
				break;
			}
		}
		return true;
	}
	
	/**
	 * Recreates checkBoxs from the new row views and records broadband and iTV positions; when
	 * several rows share a product, the last one wins.
	 */
	private void setCheckboxListener(){
		broadbandplace = -1;
		itvplace = -1;
		checkBoxs.clear();
		for (int i = 0; i < itemViews.size(); i++) {
			View view = itemViews.get(i);
			TextView txtKind = (TextView) view.findViewById(R.id.txtKind);
			String txtkind = txtKind.getText().toString().split("-")[0];
			if ("宽带".equals(txtkind)) {
				broadbandplace = i;
			} else if ("iTV".equals(txtkind)) {
				itvplace = i;
			}
			CheckBox cBox = (CheckBox) view.findViewById(R.id.select);
			cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					changeBtnSendChangeStatus();
				}
			});
			checkBoxs.add(cBox);
		}		
		// When both exist, each listener mirrors its state onto the other. setChecked with an
		// unchanged value does not fire again, so the pair settles after one round.
		if (broadbandplace != -1 && itvplace != -1) {
			checkBoxs.get(broadbandplace).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							checkBoxs.get(itvplace).setChecked(isChecked);
							changeBtnSendChangeStatus();
						}
					});
			checkBoxs.get(itvplace).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							checkBoxs.get(broadbandplace).setChecked(isChecked);
							changeBtnSendChangeStatus();
						}
					});
		}
	}

	/**
	 * The send button is enabled while at least one box is ticked. Unticking any box outside a
	 * bulk select also clears select-all.
	 */
	public void changeBtnSendChangeStatus() {
		int count = 0;
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (checkBoxs.get(i).isChecked()) {
				count++;
			} 
		}
		if (count == 0) {
			btnSendChange.setEnabled(false);
		} else {
			btnSendChange.setEnabled(true);
		}
		if (!select_flag && count < checkBoxs.size()) {
			selectAll.setChecked(false);
		}
	}

	/**
	 * Only a "000" reply with a body replaces the list; otherwise mListData keeps its old rows,
	 * and the caller redraws them.
	 */
	private void parseOrdersResponse(String responseContent)
			throws JSONException {
		System.out.println(responseContent);
		JSONObject holder = new JSONObject(responseContent);
		String result = holder.getString("result");
		if (result.equals("000") && holder.has("body")) {
			mListData.clear();
			JSONObject body = holder.optJSONObject("body");
			user_name = "客户名称：" + body.getString("name");
			user_addrs = "装机地址：" + body.getString("address");
			txtName.setText(user_name);
			txtAddrs.setText(user_addrs);
			// optString returns "" when the key is absent, so is_repair_order is null only before
			// the first successful search.
			is_repair_order = body.optString("is_repair_order");
			relativeLayout.setVisibility(View.VISIBLE);
			if (body.has("orders")) {
				JSONArray orders = body.getJSONArray("orders");
				for (int i = 0; i < orders.length(); i++) {
					JSONObject orderObject = orders.getJSONObject(i);
					// The prefix and "-" joiner here are what getAccessNum and setCheckboxListener
					// later split on.
					String access_num = "接入号:"+ orderObject.getString("access_num");
					String kind = orderObject.getString("product") + "-"+ orderObject.getString("installation");
					String access_mode = orderObject.getString("access_mode");
					OrderItem item = new OrderItem(access_num, kind, access_mode,false);
					mListData.add(item);
				}
			}
		}
	}

	/**
	 * Offers the returned modes as a single-choice list with the first preselected. Tapping an
	 * item records its name and type id, then opens the device code dialog.
	 */
	private void parseCheckAccessKindResponse(String responseContent)
			throws JSONException {
		JSONObject holder = new JSONObject(responseContent);
		String result = holder.getString("result");
		if (result.equals("000") && holder.has("body")) {
			JSONArray body = holder.getJSONArray("body");
			int count = body.length();
			final String[] accessType = new String[count];
			final String[] accessTyp_id = new String[count];
			for (int i = 0; i < count; i++) {
				JSONObject accessObject = body.getJSONObject(i);
				accessType[i] = accessObject.getString("name");
				accessTyp_id[i] = accessObject.getString("type");
			}
			new AlertDialog.Builder(this)
					.setTitle("选择接入方式")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(accessType, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									new_insert_type = accessType[which];
									new_insert_type_id = accessTyp_id[which];
									inputObd();
								}

							}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Shows the found device and, on confirm, sends the change check, which uses the obd_code
	 * stored here.
	 */
	private void parseObdResponse(String responseContent) throws JSONException {
		JSONObject holder = new JSONObject(responseContent);
		String result = holder.getString("result");
		if (result.equals("000") && holder.has("body")) {
			JSONObject body = holder.getJSONObject("body");
			obd_type_name = body.getString("type_name");
			obd_code = body.getString("code");
			obd_name = body.getString("name");
			new AlertDialog.Builder(this)
					.setMessage(
							"类型:" + obd_type_name + "\n" + "编码:" + obd_code
									+ "\n" + "名称:" + obd_name)
					.setTitle("提示")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {
									dialog.dismiss();
									showProgress(null, "处理中，请稍后......",
											null, null, true);
									sendRequest(returnSelf(), SEARCH_CAN_CHANGE,CLICK_TASK);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {
									dialog.dismiss();
								}
							}).create().show();

		}
	}

	/**
	 * A result other than "000" opens nothing here, so the chain stops.
	 */
	private void parseCanChangeResponse(String responseContent)
			throws JSONException {
		JSONObject holder = new JSONObject(responseContent);
		String result = holder.getString("result");
		if (result.equals("000")) {
			showOrdersDetail();
		}
	}

	/**
	 * Collects one line per service the server marks "失败"; phone and iTV failures give
	 * "固话改接入方式失败\niTV改接入方式失败". The screen is cleared on OK only when no service failed, and a
	 * reply without a body shows no dialog.
	 */
	private void parseCheckInSPResponse(String responseContent)
			throws JSONException {

		JSONObject holder = new JSONObject(responseContent);
		String result = holder.getString("result");
		boolean flag_phone = true;
		boolean flag_broadband = true;
		boolean flag_itv = true;
		boolean flag = false;
		if (result.equals("000")) {
			StringBuffer sBuffer = new StringBuffer();
			if (holder.has("body")) {
				JSONObject body = holder.getJSONObject("body");
				String phone = body.getString("phone");
				String broadband = body.getString("broadband");
				String itv = body.getString("itv");
				if ("失败".equals(phone)) {
					flag_phone = false;
					if (!"".equals(sBuffer.toString())) {
						sBuffer.append("\n");
					}
					sBuffer.append("固话改接入方式失败");
				}
				if ("失败".equals(broadband)) {
					flag_broadband = false;	
					if (!"".equals(sBuffer.toString())) {
						sBuffer.append("\n");
					}
					sBuffer.append("宽带改接入方式失败");
				}
				if ("失败".equals(itv)) {
					flag_itv = false;
					if (!"".equals(sBuffer.toString())) {
						sBuffer.append("\n");
					}
					sBuffer.append("iTV改接入方式失败");
				}
				if (flag_phone && flag_broadband && flag_itv) {
					flag = true;
				}
				if (flag) {
					sBuffer.append("修改接入方式申请已提交，请等待施工提示");
				}
				final boolean z = flag;
				showInfo("提示", sBuffer.toString(), null, "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface arg0, int arg1) {
								if (z) {
									clearScreen();
								}
							}
						});
			}
		}
	}

	/**
	 * Reports true only for the access-mode check request.
	 */
	public boolean isSuccess(int requestId) {
		boolean success = false;
		switch (requestId) {
		case SEARCH_CHECK_ACCESSKIND:
			success = true;
			break;
		}
		return success;
	}

	/**
	 * Summarises the pending change from the state built up by the earlier steps. Confirming sends
	 * the final submission.
	 */
	public void showOrdersDetail() {

		LayoutInflater factory = getLayoutInflater();// 获取接口
		View layout = factory.inflate(R.layout.accesskind_detail,
				(ViewGroup) findViewById(R.id.accesskindLayout));// 获取视图
		TextView oldInputType = (TextView) layout.findViewById(R.id.txtOldInputType);
		oldInputType.setText("原接入方式:" + insert_type);
		TextView newInputType = (TextView) layout.findViewById(R.id.txtNewInputType);
		newInputType.setText("新接入方式:" + new_insert_type);
		TextView deviceType = (TextView) layout.findViewById(R.id.txtDeviceType);
		deviceType.setText("末端设备类型:" + obd_type_name);
		TextView deviceCode = (TextView) layout.findViewById(R.id.txtDeviceCode);
		deviceCode.setText("末端设备编码:" + obd_code);
		TextView deviceName = (TextView) layout.findViewById(R.id.txtDeviceName);
		deviceName.setText("末端设备名称:" + obd_name);
		TextView userName = (TextView) layout.findViewById(R.id.txtName);
		userName.setText(user_name);
		TextView userAddress = (TextView) layout.findViewById(R.id.txtAddrs);
		userAddress.setText(user_addrs);
		ListView listView = (ListView) layout.findViewById(R.id.lstOrderInfo);
		OrderAdapter oAdapter = new OrderAdapter(this, ordersList);
		listView.setAdapter(oAdapter);
		new AlertDialog.Builder(this)
				.setTitle("详细信息")
				.setView(layout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
								showProgress(null, "处理中，请稍后......", null, null,
										true);
								sendRequest(returnSelf(), SEARCH_CHECKINSP, CLICK_TASK);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Gives the anonymous dialog listeners the activity as the request callback, since "this"
	 * inside them is the listener.
	 */
	public IGetAndParseJson returnSelf() {
		return this;
	}

	/**
	 * Request code 0 comes from the scan button in the device dialog; a scanned barcode replaces
	 * the text in the code field.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == CaptureActivity.RESULT_BARCODE) {
				String obdcode = data.getStringExtra("barcode");
				inputObd.setText(obdcode);
			}
			break;
		}
	}

	/**
	 * Builds the device code dialog whose OK button keeps it open on empty input. The field is
	 * prefilled with "PT/POS-" only when the area ID is "33".
	 */
	protected void inputObd() {
		LayoutInflater factory = getLayoutInflater();// 获取接口
		View layout = factory.inflate(R.layout.access_obd_dialog,
				(ViewGroup) findViewById(R.id.accessObdShow));// 获取视图
		inputObd = (EditText) layout.findViewById(R.id.inputObd);
		if(inputObd.getText().toString().trim().equals(""))
		{
			String areaID = DataSource.getInstance().getAreaID();
			if(!areaID.equals("20") && (areaID.equals("33")))
			{
				inputObd.setText("PT/POS-");
			}
		}
		ImageButton rsmBtnCheckBandcap = (ImageButton) layout
				.findViewById(R.id.rsmBtnCheckBandcap);
		rsmBtnCheckBandcap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("title", "ChangeAccessKind");
				intent.setClass(ChangeAccessKind.this, CaptureActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HideSoftInput();
				// With the handler swapped, this early return leaves the dialog open with the
				// error shown; only a non-empty code dismisses it and sends the lookup.
				if (inputObd.getText().toString().equals("")) {
					inputObd.setError(Res.UIString.STR_ACCESS_NOT_NULL);
				} else {
					dialog.dismiss();
					showProgress(null, "处理中，请稍后......", null, null, true);
					sendRequest(returnSelf(), SEARCH_OBD, CLICK_TASK);
				}
			}
		};
		DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HideSoftInput();
				dialog.dismiss();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请务必输入终端设备编码").setView(layout)
				.setPositiveButton("确定", okListener)
				.setNegativeButton("取消", cancleListener);
		AlertDialog alertDialog = builder.create();
		// 替换对话框的按钮处理器，使点击按钮时不会自动关闭对话框
		try {
			// If any lookup here throws, the catch ignores it and the dialog keeps its own
			// handler.
			Field field = alertDialog.getClass().getDeclaredField("mAlert");
			field.setAccessible(true);
			// 获得mAlert变量的值
			Object obj = field.get(alertDialog);
			field = obj.getClass().getDeclaredField("mHandler");
			field.setAccessible(true);
			// 修改mHandler变量的值
			field.set(obj, new ButtonHandler(alertDialog));
		} catch (Exception e) {

		}

		alertDialog.show();
	}

	/**
	 * Runs the clicked button's listener, carried in msg.obj, with the dialog. It sends no dismiss
	 * of its own, so each listener decides whether to close. The weak reference keeps the handler
	 * from holding the dialog alive.
	 */
	class ButtonHandler extends Handler {
		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog
						.get(), msg.what);
				break;
			}
		}
	}

	/**
	 * Inflates one row per order and replaces the scroll view's content. itemViews keys follow
	 * list positions, which setCheckboxListener relies on.
	 */
	public void createView(List<OrderItem> list) {
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		itemViews.clear();
		for (int i = 0; i < list.size(); i++) {
			OrderItem orderItem = list.get(i);
			View layout = getLayoutInflater().inflate(R.layout.order_item, null);
			TextView txtAccess = (TextView) layout.findViewById(R.id.txtAccess);
			TextView txtKind = (TextView) layout.findViewById(R.id.txtKind);
			TextView txtMode = (TextView) layout.findViewById(R.id.txtMode);
			txtMode.setText(orderItem.getAccess_mode());
			txtAccess.setText(orderItem.getAccess_num());
			txtKind.setText(orderItem.getKind());
			itemViews.put(i, layout);
			mLinearLayout.addView(layout);
		}
		mScrollView.removeAllViews();
		mScrollView.addView(mLinearLayout);
	}

}
