/*
 * Runs a step-by-step flow for changing the access method of a customer's orders. The user
 * searches by access number and picks order rows. The server lists new access methods, and the
 * user chooses one. An end device is then entered by hand or barcode, or picked from a list the
 * server builds. The server checks whether the change is allowed, a summary dialog is shown, and
 * the change is submitted. Each step sends a task id through sendRequest; getRequestContent builds
 * that task's JSON body and parseResponse handles its reply, often opening the next step's dialog.
 * The choices made between steps are carried in static fields.
 */
package com.welvitor.android.manager.accesskind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.DlgManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that drives the access-method change flow; it is also the IGetAndParseJson handler
 * passed to every sendRequest call here.
 */
@SuppressWarnings("deprecation")
public class ChangeAccessKindOSS extends ManagerActivity {
	private static final String TAG = ChangeAccessKindOSS.class.getSimpleName();

	/**
	 * Task ids that sendRequest, getRequestContent and parseResponse share; SEARCH_REQUEST_OK has
	 * no case in getRequestContent, so its body would be null, and parseResponse ignores its
	 * reply.
	 */
	public static final int SEARCH_ORDERS = 0;
	public static final int SEARCH_CHECK_ACCESSKIND = 1;
	public static final int SEARCH_OBD = 2;
	public static final int SEARCH_CHECKINSP = 3;
	public static final int SEARCH_CAN_CHANGE = 4;
	public static final int SEARCH_REQUEST_OK = 5;
	public static final int GET_FREEDEVICE_BYACCESSNUM = 6;
	public static final int GET_TERMID_DEVICE = 10;

	/**
	 * Every sendRequest call in this class passes CLICK_TASK as its third argument.
	 */
	public static final int CLICK_TASK = 0;
	protected static final int CANCLE_CLICK = 1;
	public DataSource mDataSource;

	private EditText edtAccessNum;
	private Button btnSearch;
	private RelativeLayout relativeLayout;
	private TextView txtName;
	private TextView txtAddrs;
	private CheckBox selectAll;
	private ListView mListView;
	private Button btnSendChange;
	/**
	 * The same list instance is handed to MultipleAdapter, so every clear or add here must be
	 * followed by notifyDataSetChanged to refresh the ListView.
	 */
	private List<OrderItem> mListData = new ArrayList<OrderItem>();
	private MultipleAdapter mAdapter;

	/**
	 * Static state shared across the asynchronous steps and across instances of the activity;
	 * values from an earlier search stay until a later step overwrites them.
	 */
	private static String obd_type_name = ""; //后台返回obd类型名字
	private static String obd_code = "";      //obd编码
	private static String obd_name = "";      //obd名称
	private static String user_name; 
	private static String user_addrs;
	private static String insert_type;        //原始接入方式
	private static String new_insert_type;    //新的接入方式
	private static String new_insert_type_id; //新的接入方式标识
	private static String phone_access_num = "";
	private static String broadband_access_num = "";
	private static String itv_access_num ="";
	private static String user_input_num = "";
	private static String tempDeviceCode = "";
	private static String termid_Id = "";

	/**
	 * Snapshot of the chosen rows taken when the change is started; the access-number grouping and
	 * the summary dialog read from it rather than from mListData.
	 */
	private static List<OrderItem> ordersList= new ArrayList<OrderItem>();
	/**
	 * Filled from the order search reply; each request that sends it sends "0" while it is still
	 * null.
	 */
	private String is_repair_order; 

	/**
	 * Rebuilt by each call to inputObd(); onActivityResult writes the scanned barcode into
	 * whichever instance was built last.
	 */
	private AutoCompleteTextView inputObd;

	/**
	 * Loads the layout and the DataSource singleton before iniView, because iniView may start a
	 * search at once that needs mDataSource.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_accesskind_oss);

		mDataSource = DataSource.getInstance(this);
		iniView();

	}

	/**
	 * Binds the views and click handlers. When the launching Intent carries a non-empty "dealcode"
	 * extra, it fills the access number with it and searches right away.
	 */
	public void iniView() {
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		txtName = (TextView) findViewById(R.id.txtName);
		txtAddrs = (TextView) findViewById(R.id.txtAddrs);
		selectAll = (CheckBox) findViewById(R.id.selectAll);
		selectAll.setOnClickListener(this);
		btnSendChange = (Button) findViewById(R.id.btnSendChange);
		btnSendChange.setOnClickListener(this);

		Intent intent = getIntent(); //获取Intent 
		Bundle bundle = intent.getExtras(); 

		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new MultipleAdapter(this, R.layout.order_item_oss, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			// Only rows marked canChange toggle; locked rows show a toast instead. After a toggle,
			// the select-all box and the send button are recomputed from the whole list.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean canChange = mListData.get(position).isCanChange();
				if (canChange) {
					mListData.get(position).setChoose(! mListData.get(position).isChoose());

					//宽带和iTV一同选择
					updateBroadbandAndITV(position);

					mAdapter.notifyDataSetChanged();
					selectAll.setChecked(selectAllStatus());
					btnSendChange.setEnabled(btnSendChangeStatus());
				}
				else {
					Toast.makeText(ChangeAccessKindOSS.this, "该工单或其关联的工单是在途单，必须选择", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// The extras may be null when the activity is started without any, so the dealcode lookup
		// is guarded.
		if (bundle != null) {
			if (bundle.containsKey("dealcode")) {
				String dealCode = bundle.getString("dealcode");
				System.out.println("dealCode="+dealCode);
				if (dealCode!=null && !dealCode.equals("")) {
					edtAccessNum.setText(dealCode);
					doSearch();
				}
			}
		}
	}

	/**
	 * 修改接入方式时，宽带和iTV一同选择
	 * @param position
	 */
	protected void updateBroadbandAndITV(int position) {
		// Copies the clicked row's choose state onto every changeable row whose kind is exactly
		// "宽带" or "iTV", so these two move together. For example, tapping a changeable 宽带 row to
		// chosen also marks a changeable iTV row as chosen. Locked rows and the FTTH-named kinds
		// are left as they were.
		String kind = mListData.get(position).getKind();
		if ("宽带".equals(kind) || "iTV".equals(kind)) {
			for (int i = 0; i < mListData.size(); i++) {
				boolean canChange = mListData.get(i).isCanChange();
				if (canChange) {
					String kind_temp = mListData.get(i).getKind();
					if ("宽带".equals(kind_temp) || "iTV".equals(kind_temp)) {
						mListData.get(i).setChoose(mListData.get(position).isChoose());
					}
				}
			}
		}


	}

	/**
	 * Routes the three registered views: search, start the change, and select-all.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			doSearch();
			break;
		case R.id.btnSendChange:
			CheckAccessKind();
			break;
		case R.id.selectAll:
			selectAll();
			break;
		}
	}

	/**
	 * Applies the select-all box only to changeable rows, so locked rows keep their state.
	 * Unchecking can therefore leave the list partly chosen, and the send button stays enabled if
	 * any chosen row remains.
	 */
	public void selectAll() {
		boolean selected = selectAll.isChecked();
		for (int i = 0; i < mListData.size(); i++) {
			boolean canChange = mListData.get(i).isCanChange();
			if (canChange) {
				mListData.get(i).setChoose(selected);
			}
		}
		mAdapter.notifyDataSetChanged();
		btnSendChange.setEnabled(btnSendChangeStatus());
	}

	/**
	 * Order matters here. ordersList must be filled before isXDSLAccess and before the request,
	 * because both the old-access-method text and getCheckAccessKindRC read the snapshot.
	 */
	public void CheckAccessKind() {
		addCheckItemToOrdersList();
		isXDSLAccess();
		showProgress(null, "处理中，请稍后......", null , null, true);
		sendRequest(this, SEARCH_CHECK_ACCESSKIND, CLICK_TASK);
	}

	public void addCheckItemToOrdersList() {
		ordersList.clear();
		for (int i = 0; i < mListData.size(); i++) {
			if (mListData.get(i).isChoose()) {
				ordersList.add(mListData.get(i));
			}
		}

	}

	/**
	 * Joins the access modes of the snapshot with "、"; for example, modes ADSL and FTTB give
	 * "ADSL、FTTB". The result goes into insert_type for the summary dialog. The return value is
	 * always true and is not read.
	 */
	private boolean isXDSLAccess() {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < ordersList.size(); i++) {
			if (!"".equals(sBuffer.toString())) {
				sBuffer.append("、");
			}
			sBuffer.append(ordersList.get(i).getAccess_mode());
		}
		insert_type = sBuffer.toString();

		return true;
	}

	/**
	 * With an empty field it only shows an error and sends nothing. Otherwise it sends the order
	 * search and resets the list, the select-all box, the customer panel and the send button until
	 * the reply arrives.
	 */
	public void doSearch() {
		HideSoftInput();
		if (edtAccessNum.getText().toString().equals("")) {
			edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
		} else {
			showProgress(null, "处理中，请稍后......", null , null, true);
			sendRequest(this, SEARCH_ORDERS, CLICK_TASK);
			mListData.clear();
			selectAll.setChecked(false);
			relativeLayout.setVisibility(View.GONE);
			btnSendChange.setEnabled(false);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the keyboard only when some view has focus; with no focused view there is no window
	 * token to use.
	 */
	public void HideSoftInput(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Called after a successful submission; unlike doSearch it also empties the access-number
	 * field.
	 */
	public void clearScreen() {
		mListData.clear();
		edtAccessNum.setText("");
		selectAll.setChecked(false);
		relativeLayout.setVisibility(View.GONE);
		btnSendChange.setEnabled(false);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Row adapter over mListData; each row shows the choose state, access mode, access number and
	 * kind of one OrderItem.
	 */
	class MultipleAdapter extends BaseAdapter {
		private List<OrderItem> mList;
		private int resource;
		private LayoutInflater inflater;

		public MultipleAdapter(Context context, int resource,
				List<OrderItem> list) {
			mList = list;
			this.resource = resource;
			inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and does not reuse convertView, so the Holder is used
		 * only as local scratch and is never attached to the view.
		 */
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			OrderItem data = mList.get(position);
			Holder holder = new Holder();

			View view = inflater.inflate(resource, null);
			holder.txtAccess = (TextView) view.findViewById(R.id.txtAccess);
			holder.txtKind = (TextView) view.findViewById(R.id.txtKind);
			holder.txtMode = (TextView) view.findViewById(R.id.txtMode);
			holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
			holder.mtImageView = (ImageView) view.findViewById(R.id.mtImageView);
			holder.select = (CheckBox) view.findViewById(R.id.select);

			holder.select.setChecked(data.isChoose());
			holder.txtMode.setText(data.getAccess_mode());
			holder.txtAccess.setText(data.getAccess_num());
			holder.txtKind.setText(data.getKind());

			view.postInvalidate();

			return view;
		}

		class Holder {
			TextView txtAccess;
			TextView txtKind;
			TextView txtMode;
			ImageView mImageView;
			ImageView mtImageView;
			CheckBox select;
		}
	}

	/**
	 * Each body is a GlobalVariable prefix for the task followed by the JSON built by its helper.
	 * A task id with no case here returns null.
	 */
	public String getRequestContent(final int task) {
		String rc = null;
		switch (task) {
		case SEARCH_ORDERS:
			rc = GlobalVariable.CHANGE_ACCESSKIND_OSS + getOrdersRC();
			break;
		case SEARCH_CHECK_ACCESSKIND:
			rc = GlobalVariable.CHECK_ACCESS_MODE_OSS + getCheckAccessKindRC();
			break;
		case SEARCH_OBD:
			rc = GlobalVariable.GET_DEVICE_INFO_OSS + getObdRC();
			break;
		case SEARCH_CAN_CHANGE:
			rc = GlobalVariable.CHECK_CANCHANGE_OSS + getCanChangeRC();
			break;
		case SEARCH_CHECKINSP:
			rc = GlobalVariable.CHANGE_ACCESSMODE_OSS + getCheckInSPRC();
			break;
		case GET_FREEDEVICE_BYACCESSNUM:
			rc = GlobalVariable.CHANGE_ACCESSMODE_FREEDEVICECODE_OSS + getFreeDeviceRC();
			break;
		case GET_TERMID_DEVICE:
			rc = GlobalVariable.GET_TERMIDDEVICE + getTermidDeviceRC();
			break;
		}

		return rc;
	}

	/**
	 * Also records the typed number in user_input_num, which the free-device request and the final
	 * submission later send. Any failure yields an empty body.
	 */
	private String getOrdersRC() {
		String rc ;
		String access_num = edtAccessNum.getText().toString();
		user_input_num=access_num;//记录手动输入的接入号码

		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("access_num", access_num);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getOrdersRC----->"+jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rc = "";
		}
		return rc;
	}
	
	/**
	 * Recomputes the three comma-joined number lists from ordersList and stores them in static
	 * fields. The can-change check and the final submission reuse those stored values instead of
	 * recomputing them.
	 */
	private String getCheckAccessKindRC() {
		String rc ;

		String [] strings = getAccessNum();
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
			jsonData.put("is_repair_order", is_repair_order==null?"0":is_repair_order);
			System.out.println("getCheckAccessKindRC----->"+jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rc = "";
		}
		return rc;
	}

	/**
	 * Groups the snapshot by kind into phone, broadband and iTV lists. Each access_num was stored
	 * as "接入号:" plus the number, so split(":")[1] takes back the number. For example, a 固话 row
	 * "接入号:123" and two iTV rows "接入号:7" and "接入号:8" give "123", "" and "7,8". Rows of any other
	 * kind are skipped.
	 */
	private String[] getAccessNum() {

		phone_access_num = "";
		broadband_access_num = "";
		itv_access_num ="";

		StringBuffer sPhone = new StringBuffer();
		StringBuffer sBroadband = new StringBuffer();
		StringBuffer sItv = new StringBuffer();
		for (int i = 0; i < ordersList.size(); i++) {
			if ("普通电话".equals(ordersList.get(i).getKind()) 
					|| "固话".equals(ordersList.get(i).getKind())
					|| "固话FTTH接入".equals(ordersList.get(i).getKind())) {
				
				if (!"".equals(sPhone.toString())) {
					sPhone.append(",");
				}
				sPhone.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}
			else if ("宽带".equals(ordersList.get(i).getKind())
					|| "LANFTTH接入".equals(ordersList.get(i).getKind())){
				
				if (!"".equals(sBroadband.toString())) {
					sBroadband.append(",");
				}
				sBroadband.append(ordersList.get(i).getAccess_num().split(":")[1]);
				
			}
			else if ("iTV".equals(ordersList.get(i).getKind())
					|| "iTV_FTTH接入".equals(ordersList.get(i).getKind())){
				
				if (!"".equals(sItv.toString())) {
					sItv.append(",");
				}
				sItv.append(ordersList.get(i).getAccess_num().split(":")[1]);
				
			}
		}

		phone_access_num = sPhone.toString();
		broadband_access_num = sBroadband.toString();
		itv_access_num = sItv.toString();

		String [] strings = {phone_access_num, broadband_access_num, itv_access_num};
		return strings;
	}

	/*
	 * 根据接入号获取设备编号
	 */
	private String getFreeDeviceRC() {
		// Asks for devices by the number typed at the last order search, not by the chosen rows.
		// On a JSONException the body stays empty.
		String rc = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("access_number", user_input_num);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			rc = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}
	//获取obd info json 请求包
	private String getObdRC() {
		// tempDeviceCode comes from either the manual input dialog or a pick in the system device
		// list, whichever ran last.
		String rc = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("code", tempDeviceCode);	
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("is_repair_order", is_repair_order==null?"0":is_repair_order);
			System.out.println("getObdRC----->"+jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rc = "";
		}
		return rc;
	}

	//获取是否可以修改接入方式 json 请求包
	private String getCanChangeRC() {
		// Sends obd_code from the last device-info reply together with the number lists stored by
		// getCheckAccessKindRC.
		String rc = "";
		try {

			JSONObject jsonData = new JSONObject();
			jsonData.put("code", obd_code);	
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("is_repair_order", is_repair_order==null?"0":is_repair_order);
			jsonData.put("phone_access_num", phone_access_num );
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			System.out.println("getCanChangeRC----->"+jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rc = "";
		}
		return rc;
	}

	//工单变更申请后台
	private String getCheckInSPRC() {
		// Final submission. It combines the stored number lists, the chosen type id, the device
		// code and termid_Id. termid_Id stays "" unless the terminal-device dialog set it.
		String rc = "";

		try {

			JSONObject jsonData = new JSONObject();
			jsonData.put("code", obd_code);
			jsonData.put("phone_access_num", phone_access_num);
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			jsonData.put("user_input_num", user_input_num);
			jsonData.put("type", new_insert_type_id);
			jsonData.put("build_type_id", termid_Id);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("is_repair_order", is_repair_order==null?"0":is_repair_order);
			System.out.println("getCheckInSPRC----->"+jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rc = "";
		}
		return rc;
	}

	//获取终端设备json
	private String getTermidDeviceRC() {
		// Requires new_insert_type to be set; formatNewAccessTypeString calls a method on it.
		String rc= "";
		try {
			JSONObject jsonData = new JSONObject();		
			jsonData.put("access_type", formatNewAccessTypeString(new_insert_type));
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getTermidDeviceRC----->"+jsonData.toString());
			rc = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			rc = "";
		}
		
		
		return rc;
	}

	/**
	 * Case-insensitive mapping. "E8-B(LAN)" or "FTTB" gives "FTTB", "E8_C(EPON)" gives "FTTH", and
	 * anything else, such as "ADSL", gives "ADSL".
	 */
	private String formatNewAccessTypeString(String string) {
		String accessType;

		if (string.equalsIgnoreCase("E8-B(LAN)")
				||string.equalsIgnoreCase("FTTB")){
			accessType = "FTTB";
		}else if(string.equalsIgnoreCase("E8_C(EPON)")){
			accessType = "FTTH";
		}else{
			accessType = "ADSL";
		}	
		
		return accessType;
	}

	/**
	 * Handles a reply only when the superclass did not consume it. It returns true on both paths.
	 */
	public boolean parseResponse(final int task, final String response)
	throws JSONException {
		if (!super.parseResponse(task, response)) {
			switch (task) {
			case SEARCH_ORDERS:
				parseOrdersResponse(response);
				selectAll.setChecked(false);
				// When the rows do not all share one prod_state, rows with state "1" are
				// pre-chosen, along with their broadband or iTV partners, and then every chosen
				// row is locked. For example, states "1" and "0" give the first row chosen and
				// fixed. If all states match, nothing is pre-chosen.
				if (hasTwoState(mListData)) {
					for (int i = 0; i < mListData.size(); i++) {
						String prod_state = mListData.get(i).getProd_state();
						if ("1".equals(prod_state)) {
							mListData.get(i).setChoose(true);
							//宽带和iTV一同选择
							updateBroadbandAndITV(i);		
						}
					}
					// Runs after the whole pre-selection pass, so rows chosen through the
					// broadband/iTV mirroring are locked too.
					for (int i = 0; i < mListData.size(); i++) {
						boolean choose = mListData.get(i).isChoose();
						if (choose) {
							mListData.get(i).setCanChange(false);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				btnSendChange.setEnabled(btnSendChangeStatus());
				break;
			case SEARCH_CHECK_ACCESSKIND:
				parseCheckAccessKindResponse(response);
				break;
			case SEARCH_OBD:
				parseObdResponse(response);
				break;
			case SEARCH_CHECKINSP:
				parseCheckInSPResponse(response);
				break;
			case SEARCH_CAN_CHANGE:
				parseCanChangeResponse(response);
				break;
			case GET_FREEDEVICE_BYACCESSNUM:
				parseDeviceByAccessNum(response);
				break;
			case GET_TERMID_DEVICE:
				parseTermidDevice(response);
				break;
			case SEARCH_REQUEST_OK:
				break;
			}
			return true;
		}

		return true;
	}

	/**
	 * Returns true for an empty list, because no row fails the check.
	 */
	public boolean selectAllStatus() {
		for (int i = 0; i < mListData.size(); i++) {
			if (!mListData.get(i).isChoose()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True as soon as any row is chosen; an empty list gives false, which disables the send
	 * button.
	 */
	public boolean btnSendChangeStatus() {
		for (int i = 0; i < mListData.size(); i++) {
			if (mListData.get(i).isChoose()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only when the result is "000" and a body is present. name and address are required and
	 * throw if absent, while is_repair_order falls back to "" through optString. Each order
	 * becomes an unchosen row, and its number is prefixed with "接入号:", which getAccessNum later
	 * strips.
	 */
	private void parseOrdersResponse(final String response)
	throws JSONException {
		System.out.println(response);
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		if (result.equals("000")) {
			if (holder.has("body")) {
				mListData.clear();
				JSONObject body = holder.optJSONObject("body");
				user_name = "客户名称："+body.getString("name");
				user_addrs = "装机地址："+body.getString("address");
				txtName.setText(user_name);
				txtAddrs.setText(user_addrs);

				is_repair_order = body.optString("is_repair_order");

				relativeLayout.setVisibility(View.VISIBLE);
				if (body.has("orders")) {
					JSONArray orders = body.getJSONArray("orders");
					for (int i = 0; i < orders.length(); i++) {
						JSONObject orderObject = orders.getJSONObject(i);
						String access_num = "接入号:"+orderObject.getString("access_num");
						String kind = orderObject.getString("product");
						String access_mode = orderObject.getString("access_mode");
						String prod_state = orderObject.getString("prod_state");
						OrderItem item = new OrderItem(access_num, kind, access_mode,prod_state ,false);
						mListData.add(item);
					}
				}
			}
		}
	}

	/**
	 * Builds parallel name and type arrays from the reply and offers the names as a single choice.
	 * Tapping an item stores both values and moves on to choosing the end device. Cancel stops the
	 * flow with nothing stored.
	 */
	private void parseCheckAccessKindResponse(final String response)
	throws JSONException {
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		if (result.equals("000")) {
			if (holder.has("body")) {
				JSONArray body = holder.getJSONArray("body");
				int count = body.length();
				final String [] accessType = new String[count];
				final String [] accessTyp_id = new String[count];

				for(int i = 0; i < count; i++)
				{
					JSONObject accessObject = body.getJSONObject(i);
					accessType[i] = accessObject.getString("name");
					accessTyp_id[i] = accessObject.getString("type");
				}

				new AlertDialog.Builder(this)
				.setTitle("选择接入方式")
				.setIcon(android.R.drawable.ic_dialog_info)    
				.setSingleChoiceItems(accessType, 0,  
						new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new_insert_type = accessType[which];
						new_insert_type_id = accessTyp_id[which];
						showChangeNode();

					}  
				}  
				)  
				.setNegativeButton("取消", null)  
				.show();     
			}
		}
	}

	/**
	 * Both choices lead to a SEARCH_OBD request. Manual entry gets there through the input dialog,
	 * and system selection through the free-device list.
	 */
	protected void showChangeNode() {
		new AlertDialog.Builder(this).setTitle("请选择末端设备")
		.setItems(new String[] { "手工输入", "系统选择" },

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							inputObd();
							dialog.dismiss();
							break;
						case 1:
							showFreeDeviceCodeToChoice();
							dialog.dismiss();
							break;
						default:
							dialog.dismiss();
							break;
						}
					}
				}).create().show();
	}

	/**
	 * Uses returnSelf so the request is tied to the activity even when called from inside a dialog
	 * listener.
	 */
	protected void showFreeDeviceCodeToChoice() {
		showProgress(null, "处理中,请稍后...", null , null, true);
		sendRequest(returnSelf(), GET_FREEDEVICE_BYACCESSNUM, CLICK_TASK);
	}

	/**
	 * The body is read as a string and parsed again as a JSON array by setDeviceDialog. Non-"000"
	 * results do nothing.
	 */
	private void parseDeviceByAccessNum(String response) throws JSONException {
		logger.v("parseDeviceByAccessNum-->"+response);
		JSONObject holder = new JSONObject(response);
		if (holder.getString("result").equals("000")) {
			setDeviceDialog(holder.getString("body"));
		}
	}

	/**
	 * Filters devices by the chosen type using exact, case-sensitive matches. For "FTTB" or
	 * "E8_B(LAN)" it keeps nodes whose parentResTypeId is "420". For "E8_C(EPON)" it keeps all
	 * other nodes. Any other type name keeps none, which leads to the notice dialog.
	 */
	public void setDeviceDialog(String devicesStr) throws JSONException{
		final List<String> deviceList = new ArrayList<String>();
		JSONArray nodes = new JSONArray(devicesStr);
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject jsonNode = (JSONObject) nodes.get(i);
			if (new_insert_type.equals("FTTB") || new_insert_type.equals("E8_B(LAN)")) {
				if (jsonNode.getString("parentResTypeId").equals("420")) {
					deviceList.add(jsonNode.getString("parentResNo"));
				}
			}
			if (new_insert_type.equals("E8_C(EPON)")) {
				if (!jsonNode.getString("parentResTypeId").equals("420")) {
					deviceList.add(jsonNode.getString("parentResNo"));
				}
			}
		}
		if (deviceList.size() == 0) {
			DlgManager.showRadioDialog(ChangeAccessKindOSS.this, "提醒",
					"系统根据接入号获取不到可以使用的分光器或者ONU", new DlgManager.DialogClickListener() {
						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {
						}
					});
		}else{
			final String[] strDevice = deviceList
			.toArray(new String[deviceList.size()]);
			AlertDialog dialogPort = new AlertDialog.Builder(this)
			.setTitle("该地址下所覆盖的设备")
			.setItems(strDevice, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogOT, int i) {
					// The list index matches deviceList, because strDevice was built from it in
					// the same order.
					tempDeviceCode = deviceList.get(i);
					showProgress(null, "处理中,请稍后...", null , null, true);
					sendRequest(returnSelf(), SEARCH_OBD, CLICK_TASK);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mAdapter.notifyDataSetChanged();
				}
			}).create();
			dialogPort.show();
		}

	}

	/**
	 * Shows the device's type, code and name, with the type id turned into a display name.
	 * Confirming sends the can-change check, which reads the obd_code stored here.
	 */
	private void parseObdResponse(final String response) throws JSONException {
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		if (result.equals("000")) {
			if (holder.has("body")) {
				JSONObject body = holder.getJSONObject("body");

				String resSpecID = body.getString("type_name");
				obd_type_name = getNameBySpecId(resSpecID);

				obd_code = body.getString("code");
				obd_name = body.getString("name");

				new AlertDialog.Builder(this)
				.setMessage("类型:" + obd_type_name
						+ "\n编码:"+ obd_code 
						+ "\n名称:"+ obd_name)
						.setTitle("提示").setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();
								showProgress(null, "处理中，请稍后......", null , null, true);
								sendRequest(returnSelf(), SEARCH_CAN_CHANGE, CLICK_TASK);
							}

						}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
			}
		}
	}

	/**
	 * Same pattern as the access-type dialog. Picking a terminal stores its id for the submission
	 * and then sends the can-change check.
	 */
	private void parseTermidDevice(final String response) throws JSONException {
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		if (result.equals("000")) {
			if (holder.has("body")) {
				JSONArray body = holder.getJSONArray("body");
				int count = body.length();
				final String [] termidName = new String[count];
				final String [] termidId = new String[count];

				for(int i = 0; i < count; i++)
				{
					JSONObject accessObject = body.getJSONObject(i);
					termidName[i] = accessObject.getString("termidname");
					termidId[i] = accessObject.getString("termidid");
				}

				new AlertDialog.Builder(this)
				.setTitle("选择终端设备")
				.setIcon(android.R.drawable.ic_dialog_info)    
				.setSingleChoiceItems(termidName, 0,  
						new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						termid_Id = termidId[which];
						showProgress(null, "处理中，请稍后......", null , null, true);
						sendRequest(returnSelf(), SEARCH_CAN_CHANGE, CLICK_TASK);
					}  
				}  
				)  
				.setNegativeButton("取消", null)  
				.show();     
			}
		}
	}
	/**
	 * Maps a resource type id to its display name, for example "2530" to "分光器" and "420" to
	 * "B类ONU". Any id not listed gives "".
	 */
	private String getNameBySpecId(final String resSpecID) {
		return "703".equals(resSpecID) ? "光交接箱"
				: "704".equals(resSpecID) ? "光分纤箱" 
						: "744".equals(resSpecID) ? "光终端盒"
								: "414".equals(resSpecID) ? "综合配线箱"
										: "488".equals(resSpecID) ? "E8-C(EPON)"
												: "2530".equals(resSpecID) ? "分光器"
														: "420".equals(resSpecID) ? "B类ONU" : "";
	}

	/**
	 * Only a "000" result opens the summary dialog; any other result ends the flow silently here.
	 */
	private void parseCanChangeResponse(final String response) throws JSONException {
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");

		if (result.equals("000")) {
			showOrdersDetail();
		}
	}

	/**
	 * On failure, the message lists the kinds of the rows currently chosen in mListData, then the
	 * server state. For example, chosen 宽带 and iTV with state X give "宽带,iTV,修改失败【X】". On success,
	 * the wording depends on whether the area id is "15". The screen is cleared only on success,
	 * after the dialog button is pressed.
	 */
	private void parseCheckInSPResponse(final String response)
	throws JSONException {
		JSONObject holder = new JSONObject(response);
		String result = holder.getString("result");
		if (result.equals("000")) {

			StringBuffer sBuffer = new StringBuffer();
			if (holder.has("body")) {
				JSONObject body = holder.getJSONObject("body");
				String changeState = body.getString("changeState");
				final boolean flag = changeState.equals("成功");
				if (! flag) {

					for (int i = 0; i < mListData.size(); i++) {
						OrderItem orderItem = mListData.get(i);
						boolean check = orderItem.isChoose();
						if (check) {
							String kind = mListData.get(i).getKind();
							sBuffer.append(kind).append(",");
						}
					}
					sBuffer.append("修改失败【"+changeState+"】");
				}
				else {
					if(mDataSource.getAreaID().equals("15")){
						sBuffer.append("修改接入方式申请已提交，请等待管理人员审核!");
					}else {
						sBuffer.append("修改接入方式申请已提交，请等待施工提示!");
					}
				}

				showInfo("提示", sBuffer.toString(), null, "确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (flag) {
							clearScreen();
						}
					}
				});
			}
		}
	}

	/**
	 * Summarizes the old and new access methods, the end device, the customer and the chosen
	 * orders from the static state. Confirming sends the final submission.
	 */
	public void showOrdersDetail() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.accesskind_detail,
				(ViewGroup) findViewById(R.id.accesskindLayout));

		TextView oldInputType = (TextView) layout.findViewById(R.id.txtOldInputType);
		oldInputType.setText("原接入方式:"+insert_type);
		TextView newInputType = (TextView) layout.findViewById(R.id.txtNewInputType);
		newInputType.setText("新接入方式:"+new_insert_type);
		TextView deviceType = (TextView) layout.findViewById(R.id.txtDeviceType);
		deviceType.setText("末端设备类型:"+obd_type_name);
		TextView deviceCode = (TextView) layout.findViewById(R.id.txtDeviceCode);
		deviceCode.setText("末端设备编码:"+obd_code);
		TextView deviceName = (TextView) layout.findViewById(R.id.txtDeviceName);
		deviceName.setText("末端设备名称:"+obd_name);

		TextView userName = (TextView) layout.findViewById(R.id.txtName);
		userName.setText(user_name);
		TextView userAddress = (TextView) layout.findViewById(R.id.txtAddrs);
		userAddress.setText(user_addrs);

		ListView listView = (ListView) layout.findViewById(R.id.lstOrderInfo);
		OrderAdapter oAdapter = new OrderAdapter(this,ordersList);
		listView.setAdapter(oAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout).setTitle("详细信息").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
				showProgress(null, "处理中，请稍后......", null , null, true);
				sendRequest(returnSelf(), SEARCH_CHECKINSP, CLICK_TASK);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Inside anonymous listeners "this" is the listener, so this gives the activity as the request
	 * handler.
	 */
	public IGetAndParseJson returnSelf() {
		return this;
	}

	/**
	 * Request code 0 matches the scanner launch in inputObd. A barcode result fills the input
	 * field of the most recently built dialog.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == CaptureActivity.RESULT_BARCODE) {
				String obdcode = data.getStringExtra("barcode");
				inputObd.setText(obdcode);
			}
		}
	}

	/**
	 * Builds the manual device-code dialog, with prefix suggestions, a barcode scan button, and
	 * OK/cancel buttons that manage dismissal themselves.
	 */
	protected void inputObd() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.access_obd_dialog,
				(ViewGroup) findViewById(R.id.accessObdShow));

		String[] splitter = { "PT/POS-", "PT-POS-", "NT.XHA00-EF-POS",
				"NT.KFQ00-EF-POS000", "NT.NCH00-EF-POS000", "NT.ZHA00-EF-POS",
				"DT-POS-", "DT/POS-", "ZW-POS-", "FH-POS-", "HM-POS-",
		"RH-POS-", "ZT-POS-", "YT-POS-", "BC-POS-", "XH-POS-", "YT-POS-", "ZX-POS-", "HW-POS-" };

		ArrayAdapter<String> prefixAdapter = new ArrayAdapter<String>(this,
				R.layout.autocompletetextviewdown, splitter);
		inputObd = (AutoCompleteTextView) layout
		.findViewById(R.id.inputObd);
		inputObd.setAdapter(prefixAdapter);

		ImageButton rsmBtnCheckBandcap = (ImageButton) layout
		.findViewById(R.id.rsmBtnCheckBandcap);
		rsmBtnCheckBandcap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("title", "ChangeAccessKind");
				intent.setClass(ChangeAccessKindOSS.this, CaptureActivity.class);
				// Request code 0 is the value onActivityResult checks to accept the scanned code.
				startActivityForResult(intent, 0);
			}
		});

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			// With empty input it shows an error and does not dismiss. The dialog stays open only
			// because ButtonHandler replaces the default button handling.
			public void onClick(DialogInterface dialog, int whichButton) {
				HideSoftInput();
				if (inputObd.getText().toString().equals("")) {
					inputObd.setError(Res.UIString.STR_ACCESS_NOT_NULL);
				} else {
					dialog.dismiss();
					tempDeviceCode = inputObd.getText().toString();
					showProgress(null, "处理中，请稍后......", null , null, true);
					sendRequest(returnSelf(), SEARCH_OBD, CLICK_TASK);
				}
			}
		};

		DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				HideSoftInput();
				dialog.dismiss();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ChangeAccessKindOSS.this).setTitle("请务必输入末端设备编码")
				.setView(layout).setPositiveButton("确定", okListener)
				.setNegativeButton("取消", cancleListener);

		// Reflection swaps the dialog's internal mAlert.mHandler for ButtonHandler, so a button
		// press calls the listener without the dialog closing by itself. If either field lookup
		// fails, the exception is ignored and the dialog keeps its own handler.
		AlertDialog alertDialog = builder.create();
		try {
			Field field = alertDialog.getClass().getDeclaredField("mAlert");
			field.setAccessible(true);
			// 获得mAlert变量的值
			Object obj = field.get(alertDialog);
			field = obj.getClass().getDeclaredField("mHandler");
			field.setAccessible(true);
			// 修改mHandler变量的值，使用新的ButtonHandler类
			field.set(obj, new ButtonHandler(alertDialog));

		} catch (Exception e) {

		}
		alertDialog.show();
	}

	/**
	 * Handles only the positive, negative and neutral button messages, passing the dialog from the
	 * weak reference to the listener. Other messages, such as a dismiss request, are dropped.
	 */
	class ButtonHandler extends Handler {
		// 持有Dialog的WeakReference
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
	 * 是否存在2个及以上的用户状态
	 * @param list
	 * @return true 是多种用户状态  false 是不多种用户状态
	 */
	private boolean hasTwoState(List<OrderItem> list) {
		// Compares every prod_state with the first row's. For example, "1", "1", "0" returns true
		// at the third row. Empty or single-row lists return false.
		if (list.isEmpty()) {
			return false;
		}
		OrderItem orderItemA = list.get(0);
		if (list.size() == 1) {
			return false;
		}
		for (int i = 1; i < list.size(); i++) {
			OrderItem orderItemB = list.get(i);
			if ( !orderItemA.getProd_state().equals(orderItemB.getProd_state())) {
				return true;
			}
		}
		return false;
	}
}
