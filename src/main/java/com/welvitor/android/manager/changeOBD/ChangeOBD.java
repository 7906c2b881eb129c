/*
 * Runs the screen for changing the devices and ports on a subscriber's fibre route. An access-code
 * query loads the route into routeList, and a raw copy goes into firtJsonObject. Tapping a row's
 * device area checks a new device code and may open a port picker, while tapping its port area
 * fetches free ports. Submit first compares routeList with the loaded copy, then sends a pre-check
 * chosen by PON_CHANGED. A successful pre-check opens a reason dialog whose OK button sends the
 * final submit. SEARCH_TYPE must be set before each request because the request body is built from
 * it, and MAKR_POSITOIN marks the row that responses write into.
 */
package com.welvitor.android.manager.changeOBD;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.welvitor.android.manager.res.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and, through returnSelf, as the IGetAndParseJson callback for
 * its requests.
 */
public class ChangeOBD extends ManagerActivity {
	private static final String TAG = ChangeOBD.class.getSimpleName();
	/**
	 * REQUEST_* values are stored in SEARCH_TYPE, select the body built by getRequestContent and
	 * getJson, and are sent as the body's "type" field.
	 */
	public static final int REQUEST_SEARCH_ACCESS_NUM = 0x1;
	public static final int REQUEST_CHECK_DEVICE = 0x2;
	public static final int REQUEST_GET_PORT = 0x3;
	public static final int REQUEST_SUBMIT_CHECK_PON_NO_CHANGE = 0x5;// 提交前信息校验
																		// PON口不变
	public static final int REQUEST_SUBMIT_CHECK_PON_CHANGED = 0x6;// 提交前信息校验
																		// PON口改变
	public static final int REQUEST_SUBMIT_PON_NO_CHANGE = 0x7;// 提交更改操作
																	// PON口不变
	public static final int REQUEST_SUBMIT_PON_CHANGED = 0x8;// 提交更改操作 PON口改变

	// 获取服务器调用接口和实体方法
	public static final int CHANGE_OBD_GET_ROUTE = 0xb; // 获取路由
	/**
	 * CHANGE_OBD_* values are passed to sendRequest and switched on in parseResponse. Both
	 * pre-check responses go to parseSubmitCheck, and both final-submit responses go to
	 * parseSubmit.
	 */
	public static final int CHANGE_OBD_DEVICE_CHECK = 0xc; // 设备编码校验
	public static final int CHANGE_OBD_GET_PORT = 0xd; // 获取空闲端口
	public static final int CHANGE_OBD_CHANGE_ROUTE_CHECK = 0xf; // PON口不变提交前校验
	public static final int CHANGE_OBD_CHANGE_FIBLE_CHECK = 0xe; // PON口改变提交前校验
	public static final int CHANGE_OBD_CHANGE_ROUTE_SUBMIT = 0x11; // PON口不变提交更改
	public static final int CHANGE_OBD_CHANGE_FIBLE_SUBMIT = 0x10; // PON口改变提交更改

	
	private Button btnSearchAccessNum;
	private EditText edtAccessNum;
	private Button btnSubmit; // 提交
	private ListView list;

	/**
	 * Static, so the route survives from one instance of this screen to the next; onCreate clears
	 * it but leaves MAKR_POSITOIN, firtJsonObject and NEW_NODE_CODE as they were (a route query
	 * resets NEW_NODE_CODE).
	 */
	private static ArrayList<HashMap<String, String>> routeList = new ArrayList<HashMap<String, String>>();
	/**
	 * Besides 1 to 3 it holds 5 to 8 during submission, and the reason_ok handler reads it to
	 * decide which final submit follows the pre-check.
	 */
	private int SEARCH_TYPE = 0; // 查询类型 1:查询接入码获取路由信息 2：设备编码校验 3:获取空闲端口
	/**
	 * Stays -1 until a row's device or port is edited. ChangeOrNot treats -1 as unchanged, and
	 * port choices and device checks write into this row.
	 */
	private static int MAKR_POSITOIN = -1; // 选中路由的位置
	/**
	 * Index of the last row whose type is the splitter string. It is compared with MAKR_POSITOIN
	 * to tell a splitter edit from an intermediate-device edit.
	 */
	private int FIRST_OBD_POSITION = -1; // 分光器所在路由的位置
	/**
	 * Holds the NODES array exactly as the last route response returned it, and ChangeOrNot
	 * compares it by index with routeList.
	 */
	private static JSONArray firtJsonObject;// 存放提交前要重要信息
	/**
	 * Set only by parseCheckDevice, and it chooses between the two pre-check and submit
	 * interfaces.
	 */
	private boolean PON_CHANGED = false; // pon是否改变
	private static String NEW_NODE_CODE = ""; // 更换单独中间一级的设备编码
	/**
	 * The code of the final node of a multi-node route. After an intermediate check it is replaced
	 * by NEW_NODE_CODE, and it is sent as node_code in PON-changed requests.
	 */
	private String NODE_CODE = ""; // 中间一级的设备编码
	/**
	 * parseRoute sets it equal to OLD_OBD_CODE, so the two differ only after the user enters a new
	 * splitter code.
	 */
	private String NEW_OBD_CODE = ""; // 新OBD编码
	private String NEW_PORT = ""; // 新端口
	private String ACCESS_NUM = ""; // 接入码
	private String USE_CODE = ""; // 用户编码
	private String OLD_OBD_CODE = ""; // 旧OBD编码
	private String OLD_PORT = ""; // 旧端口
	private String mCodeByPort=""; // 设备编码获取对应端口时用到的设备编码
	/**
	 * Provides the session_id and user_id that getJson adds to every request.
	 */
	private static DataSource mDataSource = DataSource.getInstance();

	/**
	 * routeList is cleared before initView because initView may start a route query at once.
	 * mInflater is assigned afterwards, and getView needs it, but no row is built while routeList
	 * is empty.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeobd);
		routeList.clear();
		initView();
		mInflater = LayoutInflater.from(this);
	}

	/**
	 * When the screen is started with extras, the "dealcode" value fills the field and runs the
	 * same route query as the search button. An empty code shows the field error instead.
	 */
	private void initView() {
		Intent mintent = getIntent();
		Bundle bundle = mintent.getExtras();
		btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		list = (ListView) findViewById(R.id.lvRoute);
		list.setAdapter(mAdapter);
		btnSearchAccessNum.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// 带入接入码时直接查询
		if (bundle != null) {
			edtAccessNum.setText(bundle.getString("dealcode"));
			ACCESS_NUM = edtAccessNum.getText().toString();
			SEARCH_TYPE = REQUEST_SEARCH_ACCESS_NUM;
			if (null != ACCESS_NUM && !"".equals(ACCESS_NUM)) {
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, CHANGE_OBD_GET_ROUTE, 0);
				// Stale rows are removed from the list while the new query is running.
				routeList.clear();
				mAdapter.notifyDataSetChanged();
			} else {
				edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
			}
		}
	}

	/**
	 * Handles the search and submit buttons and the views of the reason dialog, which
	 * selectChangeReason registers with this activity. Every click ends by hiding the keyboard and
	 * passing on to super.onClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchAccessNum: // 查询接入码
			ACCESS_NUM = edtAccessNum.getText().toString();
			SEARCH_TYPE = REQUEST_SEARCH_ACCESS_NUM;
			if (null != ACCESS_NUM && !"".equals(ACCESS_NUM)) {
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, CHANGE_OBD_GET_ROUTE, 0);
				routeList.clear();
				mAdapter.notifyDataSetChanged();
			} else {
				edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
			}
			break;
		case R.id.btnSubmit:
			if (ChangeOrNot()) {
				Toast.makeText(getApplicationContext(), "未做修改，请确认", Toast.LENGTH_LONG).show();
			} else {
				// SEARCH_TYPE is set before sendRequest so that getJson builds the pre-check body
				// that matches the current PON state.
				if (PON_CHANGED) {
					SEARCH_TYPE = REQUEST_SUBMIT_CHECK_PON_CHANGED;
					showProgress(null, "处理中,请稍后...", null, null,
							true);
					sendRequest(this, CHANGE_OBD_CHANGE_FIBLE_CHECK, 0);
				} else {
					if (!PON_CHANGED) {
						SEARCH_TYPE = REQUEST_SUBMIT_CHECK_PON_NO_CHANGE;
						showProgress(null, "处理中,请稍后...", null,
								null, true);
						sendRequest(this, CHANGE_OBD_CHANGE_ROUTE_CHECK, 0);
					}
				}
			}
			break;
		// Opens a chooser built from the reasons string array. The picked entry is copied into
		// reason_txt, and Cancel only closes the chooser.
		case R.id.reason_txt:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			final String[] arr = getResources().getStringArray(
					R.array.reasons_array_changeobd);
			DialogInterface.OnClickListener reasonListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final String s = arr[which];
					reason_txt.setText(s);
				}
			};
			ListAdapter reasonAdapter = new BaseAdapter() {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				@Override
				public long getItemId(int arg0) {
					return arg0;
				}

				@Override
				public Object getItem(int arg0) {
					return arr[arg0];
				}

				@Override
				public int getCount() {
					return arr.length;
				}

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					View vi = mInflater.inflate(R.layout.item, null);
					TextView tv = (TextView) vi.findViewById(R.id.item);
					tv.setText((String) getItem(position));
					return vi;
				}
			};
			b.setAdapter(reasonAdapter, reasonListener);
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			b.create().show();
			break;
		// A blank reason keeps the dialog open. Otherwise SEARCH_TYPE still holds the pre-check
		// type from the submit click and is moved to its final-submit type, 6 to 8 or 5 to 7. Any
		// other value closes the dialog and sends nothing.
		case R.id.reason_ok:
			if (reason_txt.getText().toString().trim().equals(""))
				Toast.makeText(this, "必须选择更线原因", Toast.LENGTH_SHORT).show();
			else {
				reasonDialog.dismiss();
				if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_CHANGED) // PON口改变提交
				{
					SEARCH_TYPE = REQUEST_SUBMIT_PON_CHANGED;
					showProgress(null, "处理中,请稍后...", null, null,
							true);
					sendRequest(returnSelf(), CHANGE_OBD_CHANGE_FIBLE_SUBMIT, 0);
				} else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_NO_CHANGE) // PON口不变提交
				{
					SEARCH_TYPE = REQUEST_SUBMIT_PON_NO_CHANGE;
					showProgress(null, "处理中,请稍后...", null, null,
							true);
					sendRequest(returnSelf(), CHANGE_OBD_CHANGE_ROUTE_SUBMIT, 0);
				}
			}
			break;
		case R.id.reason_cancel:
			// SEARCH_TYPE keeps the pre-check value, so a later submit click runs the pre-check
			// again.
			reasonDialog.dismiss();
			break;

		default:
			break;
		}
		HideSoftInput(); // 如果打开了虚拟键盘就关闭
		super.onClick(v);
	}

	// 判断提交之前OBD是否有做修改
	public boolean ChangeOrNot() {
		// Returns true when nothing differs, so submit is refused. It also returns true when no
		// row has been picked or any lookup throws. Every row is compared against the route
		// first loaded.
		boolean result = true;
		JSONObject firstNode = null;
		try {
			if (MAKR_POSITOIN == -1) {
				result = true;
			} else {
				// The loop stops at the first mismatch. For example, with three rows where only
				// row 1's port went from "05" to "07", i=0 matches and i=1 gives false, so submit
				// goes on.
				for (int i = 0; result && i < routeList.size(); i++) {
					firstNode = firtJsonObject.getJSONObject(i);
					result = (firstNode.getString("NODE_DEVICE_CODE").trim()
							.equals(routeList.get(i).get("deviceCode")
									.trim()) && firstNode.getString(
							"NODE_PORT_CODE").trim().equals(
							routeList.get(i).get("portCode").trim()));
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	// 重写getRequestContent
	@Override
	public String getRequestContent(int type) {
		// The type argument is ignored, and the interface prefix and body are chosen by
		// SEARCH_TYPE as it stands when this runs. An unset SEARCH_TYPE of 0 matches no case and
		// yields null.
		String result = null;
		switch (SEARCH_TYPE) {
		case REQUEST_SEARCH_ACCESS_NUM:
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_GET_ROUTE));
			result = GlobalVariable.CHANGE_OBD_GET_ROUTE + getJson();
			break;
		case REQUEST_CHECK_DEVICE:
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_DEVICE_CHECK));
			result = GlobalVariable.CHANGE_OBD_DEVICE_CHECK + getJson();
			break;
		case REQUEST_GET_PORT:
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_GET_PORT));
			result = GlobalVariable.CHANGE_OBD_GET_PORT + getJson();
			break;
		case REQUEST_SUBMIT_CHECK_PON_NO_CHANGE:// PON不变
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_CHECK));
			result = GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_CHECK + getJson();
			break;
		case REQUEST_SUBMIT_CHECK_PON_CHANGED://PON改变
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_CHECK));
			result = GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_CHECK + getJson();
			break;
		case REQUEST_SUBMIT_PON_NO_CHANGE://PON不变
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_SUBMIT));
			result = GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_SUBMIT + getJson();
			break;
		case REQUEST_SUBMIT_PON_CHANGED://PON改变
			logger.d(String.valueOf(GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_SUBMIT));
			result = GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_SUBMIT + getJson();
			break;
		}
		return result;
	}

	/**
	 * Responses are handled only when super.parseResponse returns false, and the method returns
	 * true either way.
	 */
	public boolean parseResponse(int type, String response)throws JSONException {
		logger.i("parseResponse----> " + response);
		if (!super.parseResponse(type, response)) {

			switch (type) {

			case CHANGE_OBD_GET_ROUTE: // 根据接入码获取路由
				parseRoute(response);
				mAdapter.notifyDataSetChanged();
				// Submit is enabled once parseRoute returns, even if the result code was not "000"
				// and the list stayed empty. A JSONException thrown by parseRoute skips this line.
				btnSubmit.setEnabled(true);
				break;
			case CHANGE_OBD_DEVICE_CHECK: // 设备编码校验
				parseCheckDevice(response);
				break;
			case CHANGE_OBD_GET_PORT: // 获取可用端口
				parsePort(response);
				break;
			case CHANGE_OBD_CHANGE_ROUTE_CHECK:
				parseSubmitCheck(response);
				break;
			case CHANGE_OBD_CHANGE_FIBLE_CHECK:
				parseSubmitCheck(response);
				break;
			case CHANGE_OBD_CHANGE_ROUTE_SUBMIT:
				parseSubmit(response);
				break;
			case CHANGE_OBD_CHANGE_FIBLE_SUBMIT:
				parseSubmit(response);
				break;
			default:
				break;
			}
		}
		return true;

	}

	// 提交终结
	private void parseSubmit(String response) throws JSONException {
		logger.v("parseSubmit--->" + response);
		// Only result "000" triggers any action. The OK button clears the access field, the route
		// rows and NEW_PORT for the next query.
		JSONObject jobj = new JSONObject(response);
		String result = jobj.getString("result");
		if (result.equals("000")) {
			AlertDialog dialogFinal = new AlertDialog.Builder(this).setTitle(
					"提醒").setMessage("更改操作已提交，请等待提示施工").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							ChangeOBD.this.edtAccessNum.setText("");
							routeList.clear();
							mAdapter.notifyDataSetChanged();
							NEW_PORT = "";
							arg0.dismiss();
						}

					}).create();
			dialogFinal.show();
		}
	}

	// BaseAdapter
	private LayoutInflater mInflater;

	/**
	 * Builds one row per routeList entry. The device area opens the new-code dialog, and the port
	 * area asks for the device's free ports. The tv*, rlDevice and llPort fields are reassigned
	 * for each row, so afterwards they refer to the last row built.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			View v = mInflater.inflate(R.layout.changeobdlist, null);
			tvDeviceName = (TextView) v.findViewById(R.id.tvDeviceName);
			tvDeviceCode = (TextView) v.findViewById(R.id.tvDeviceCode);
			tvDevicePort = (TextView) v.findViewById(R.id.tvDevicePort);
			rlDevice = (LinearLayout) v.findViewById(R.id.llLeft);
			llPort = (LinearLayout) v.findViewById(R.id.llPort);

			tvDeviceName.setText(routeList.get(position).get(
					"deviceName"));
			tvDeviceCode.setText(routeList.get(position).get(
					"deviceCode"));
			tvDevicePort.setText(routeList.get(position)
					.get("portCode"));

			tvDeviceName.setTextColor(Color.BLUE);
			tvDeviceCode.setTextColor(Color.BLUE);
			// A row that holds the PON-changed marker keeps the default colour on its port text.
			if (!routeList.get(position).get("portCode").equals("PON口改变不需选择端口"))
				tvDevicePort.setTextColor(Color.BLUE);

			rlDevice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					LayoutInflater factory = LayoutInflater
							.from(ChangeOBD.this);
					final View textEntryView = factory.inflate(
							R.layout.changeobdglnewcode,
							(ViewGroup) findViewById(R.id.llChangeOBDGLNewCode));
					final TextView tvCode = (TextView) textEntryView
							.findViewById(R.id.tvChangeOBGGLNewCode);
					tvCode.setText(routeList.get(position).get(
							"deviceCode"));
					AlertDialog dialog = new AlertDialog.Builder(
							ChangeOBD.this).setMessage("请输入新的编码").setView(
							textEntryView).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SEARCH_TYPE = REQUEST_CHECK_DEVICE;

									// Entering a code equal to NEW_OBD_CODE or NEW_NODE_CODE only
									// closes the dialog. Because NEW_OBD_CODE starts as the old
									// splitter code, confirming the unchanged splitter sends no
									// check.
									if (NEW_OBD_CODE.equals(tvCode.getText()
											.toString())
											|| NEW_NODE_CODE.equals(tvCode
													.getText().toString())) {
										dialog.dismiss();
									} else {
										// The splitter row stores the new code in NEW_OBD_CODE and
										// other rows use NEW_NODE_CODE, matching the field getJson
										// reads for "new_obd".
										if (position == FIRST_OBD_POSITION) {
											NEW_OBD_CODE = tvCode.getText()
													.toString();
											logger.e("NEW_OBD_CODE-->>"
													+ NEW_OBD_CODE);
										} else {
											NEW_NODE_CODE = tvCode.getText()
													.toString();
											logger.e("NEW_NODE_CODE-->>"
													+ NEW_NODE_CODE);
										}
										// The row is recorded before sendRequest so that getJson
										// and parseCheckDevice both target it.
										MAKR_POSITOIN = position;

										showProgress(null,
												"处理中,请稍后...",
												null, null, true);
										sendRequest(returnSelf(),
												CHANGE_OBD_DEVICE_CHECK, 0);
										HideSoftInput();
										mAdapter.notifyDataSetChanged();
									}

								}
							}).setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									HideSoftInput();
									arg0.dismiss();
								}
							}).create();
					dialog.show();
				}
			});
			llPort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row and its device code are recorded so that the later port choice in
					// setPortDialog lands in this row, with mCodeByPort sent as "code".
					MAKR_POSITOIN = position;
					SEARCH_TYPE = REQUEST_GET_PORT;
					mCodeByPort=routeList.get(position).get("deviceCode");
					logger.e(mCodeByPort);
					showProgress(null, "处理中,请稍后...", null, null,
							true);
					sendRequest(returnSelf(), CHANGE_OBD_GET_PORT, 0);
				}
			});
			return v;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return routeList.get(arg0);
		}

		@Override
		public int getCount() {
			return routeList.size();
		}

	};
	private TextView tvDeviceName;
	private TextView tvDeviceCode;
	private TextView tvDevicePort;
	private LinearLayout rlDevice;
	private LinearLayout llPort;
	/**
	 * Rebuilt by each selectChangeReason call, and dismissed by reason_ok after a reason is chosen
	 * or by reason_cancel.
	 */
	private Dialog reasonDialog; // 选择更线原因dialog
	/**
	 * getJson reads it for change_reason in both final submits.
	 */
	private TextView reason_txt;

	// 请求回调使用的当前实例
	public IGetAndParseJson returnSelf() {
		// Used inside anonymous listeners, where this would refer to the listener rather than the
		// activity.
		return this;
	}

	// 路由方法和解析
	private void parseRoute(String response) throws JSONException {
		logger.v("parseRoute--->" + response);
		// The list and the PON flags are reset before the result code is checked, so a failed
		// query leaves an empty list.
		routeList.clear();
		// A new route starts with no PON change and no pending intermediate code.
		PON_CHANGED = false;
		FIRST_OBD_POSITION = -1;
		NEW_NODE_CODE = "";
		JSONObject jobj = new JSONObject(response);
		String result = jobj.getString("result");
		if (result.equals("000")) {
			if (jobj.has("body")) {
				JSONObject jsonBody = jobj.optJSONObject("body");
				JSONArray jsonTempArray = jsonBody.optJSONArray("NODES");
				 // Rows are copied into new HashMaps, so edits to routeList leave this array as
				 // loaded for ChangeOrNot.
				 firtJsonObject=jsonBody.optJSONArray("NODES");// 保存原始路由节点信息
				// A body without NODES gives an empty route.
				for (int i = 0; jsonTempArray != null && i < jsonTempArray.length(); i++) {
					JSONObject nodes = (JSONObject) jsonTempArray.get(i);
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("deviceCode", nodes.getString("NODE_DEVICE_CODE"));
					item.put("deviceName", nodes.getString("NODE_DEVICE_NAME"));
					item.put("deviceType", nodes.getString("NODE_DEVICE_TYPE"));
					item.put("portCode", nodes.getString("NODE_PORT_CODE"));
					item.put("upConnectType",
							nodes.getString("UP_CONNECT_TYPE"));
					item.put("seq", nodes.getString("SEQ"));
					routeList.add(item);
					// Each splitter row overwrites these values, so the last splitter in the route
					// is the one tracked.
					if (nodes.getString("NODE_DEVICE_TYPE").equals("分光器")) {
						FIRST_OBD_POSITION = i;
						OLD_OBD_CODE = nodes.getString("NODE_DEVICE_CODE");
						OLD_PORT = nodes.getString("NODE_PORT_CODE");
						NEW_OBD_CODE=OLD_OBD_CODE;
						NEW_PORT=OLD_PORT;
					}
					// NODE_CODE takes the final node's code only when there is more than one node.
					// For three nodes it is the code at index 2. A single-node route leaves
					// NODE_CODE unchanged.
					if (!(routeList.size() == 1)) {
						if (i == jsonTempArray.length() - 1) {
							NODE_CODE = nodes.getString("NODE_DEVICE_CODE");
						}
					}
				}
				// getString throws when use_code is missing, and parseResponse lets that exception
				// propagate.
				USE_CODE = jsonBody.getString("use_code");
			}

		}
	}

	// 解析设备编码
	private void parseCheckDevice(String response) throws JSONException {
		// The device-check response is applied to the row at MAKR_POSITOIN in one of three ways.
		logger.v("parseCheckDevice--->" + response);
		JSONObject jobj = new JSONObject(response);
		String result = jobj.getString("result");
		if (result.equals("000")) {
			JSONObject jsonBody = jobj.optJSONObject("body");
			String pon_changed = jsonBody.getString("pon_changed");
			String obdName = jsonBody.getString("obd_name");

			// 修改OBD编码
			if ((MAKR_POSITOIN == FIRST_OBD_POSITION)
					&& pon_changed.equals("1")) {
				PON_CHANGED = true;
				routeList.get(MAKR_POSITOIN).put("deviceCode", NEW_OBD_CODE);
				routeList.get(MAKR_POSITOIN).put("deviceName", obdName);
				routeList.get(MAKR_POSITOIN).put("portCode", "PON口改变不需选择端口");
				NEW_PORT = "";
				mAdapter.notifyDataSetChanged();
			} else if (MAKR_POSITOIN == FIRST_OBD_POSITION) {
				// A splitter on the same PON undoes an earlier PON change.
				PON_CHANGED = false;
				routeList.get(MAKR_POSITOIN).put("deviceCode", NEW_OBD_CODE);
				routeList.get(MAKR_POSITOIN).put("deviceName", obdName);
				// The check body is passed on, and setPortDialog looks for its "ports" array.
				setPortDialog(jsonBody.toString());
				mAdapter.notifyDataSetChanged();
			} else// 修改中间设备编码
			{
				// For an intermediate device, the new code becomes the node_code sent later, and a
				// port for it is chosen from the same body.
				NODE_CODE = NEW_NODE_CODE; // 中间节点编码修改
				routeList.get(MAKR_POSITOIN).put("deviceCode", NEW_NODE_CODE);
				setPortDialog(jsonBody.toString());
				mAdapter.notifyDataSetChanged();
			}
		}
		HideSoftInput();
	}

	/**
	 * The body's text is passed to setPortDialog, which expects a "ports" array in it.
	 */
	private void parsePort(String response) throws JSONException {
		logger.v("parsePort-->" + response);
		JSONObject tmpJsonObject = new JSONObject(response);
		String result = tmpJsonObject.getString("result");
		if (result.equals("000")) {
			setPortDialog(tmpJsonObject.getString("body")); // 端口选择对话框
		}
	}
	
	/**
	 * Only result "000" opens the reason dialog. Other results do nothing, and parse errors are
	 * logged.
	 */
	private void parseSubmitCheck(String response) {
		logger.v("parseSubmitCheck-->" + response);
		JSONObject tmpJsonObject = null;
		String result;

		try {
			tmpJsonObject = new JSONObject(response);
			result = tmpJsonObject.getString("result");
			if (result.equals("000")) {
				selectChangeReason();
			}
		} catch (Exception e) {
			logger.i("服务器返回JSON解析错误");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Registering this activity as the click listener sends reason_txt, reason_ok and
	 * reason_cancel taps to the matching onClick cases.
	 */
	private void selectChangeReason() {
		View v = getLayoutInflater().inflate(R.layout.changeobd_reason, null);
		Button reason_ok = (Button) v.findViewById(R.id.reason_ok);
		Button reason_cancel = (Button) v.findViewById(R.id.reason_cancel);
		reason_txt = (TextView) v.findViewById(R.id.reason_txt);
		reason_txt.setOnClickListener(this);
		reason_ok.setOnClickListener(this);
		reason_cancel.setOnClickListener(this);
		reasonDialog = new Dialog(this, R.style.FullScreenDialog);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reasonDialog.addContentView(v, params);
		reasonDialog.show();
	}

	// json
	public String getJson() {
		String result = "";
		JSONObject jsonData = null;
		JSONObject body = null;
		try {
			jsonData = new JSONObject();
			body = new JSONObject();
			body.put("type", String.valueOf(SEARCH_TYPE));
			if (SEARCH_TYPE == REQUEST_SEARCH_ACCESS_NUM) // 查询路由信息
			{
				body.put("code", ACCESS_NUM);
			} else if (SEARCH_TYPE == REQUEST_CHECK_DEVICE) // 设备编码校验
			{
				// The splitter's row sends NEW_OBD_CODE and every other row sends NEW_NODE_CODE, as
				// the edit dialog sets them.
				if (MAKR_POSITOIN == FIRST_OBD_POSITION) {
					body.put("new_obd", NEW_OBD_CODE);
				} else {
					body.put("new_obd", NEW_NODE_CODE);
				}
				body.put("old_obd", OLD_OBD_CODE);
			} else if (SEARCH_TYPE == REQUEST_GET_PORT) // 获取可用端口
			{
				body.put("code", mCodeByPort);
			} else if ((SEARCH_TYPE == REQUEST_SUBMIT_PON_NO_CHANGE)
					|| (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_NO_CHANGE))// 检查检查PON未改变//PON不变提交
			{
				// Both PON-unchanged requests send the whole edited route through getNodes.
				body.put("access_num", ACCESS_NUM);
				body.put("use_code", USE_CODE);
				body.put("NODES", getNodes());
				if (SEARCH_TYPE == REQUEST_SUBMIT_PON_NO_CHANGE)//PON不变提交
				{
					// The change reason is added only to the final submit, not to the pre-check.
					body.put("change_reason", reason_txt.getText().toString().trim());
				}
			} else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_CHANGED)// PON改变提交前检查
			{
				body.put("old_obd_code", OLD_OBD_CODE);
				body.put("new_obd_code", NEW_OBD_CODE);
				body.put("node_code", NODE_CODE);
				body.put("access_num", ACCESS_NUM);
			} else if (SEARCH_TYPE == REQUEST_SUBMIT_PON_CHANGED)// PON改变
			{
				jsonData.put("old_obd_code", OLD_OBD_CODE);
				jsonData.put("new_obd_code", NEW_OBD_CODE);
				jsonData.put("node_code", NODE_CODE);
				jsonData.put("access_num", ACCESS_NUM);
				jsonData.put("change_reason", reason_txt.getText().toString().trim());//PON改变提交，增加更线原因
			}
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
			// 只记录body，避免会话信息写入日志
			logger.i("getJson----> " + body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更改节点节点信息提交为getNODES
	public JSONArray getNodes() {
		JSONArray NODES = new JSONArray();
		for (int i = 0; i < routeList.size(); i++) {
			JSONObject NODE = new JSONObject();
			try {
				NODE.put("NODE_DEVICE_CODE",
						routeList.get(i).get("deviceCode"));
				NODE.put("NODE_DEVICE_TYPE",
						routeList.get(i).get("deviceType"));
				NODE.put("NODE_PORT_CODE", routeList.get(i).get("portCode"));
				NODE.put("UP_CONNECT_TYPE",
						routeList.get(i).get("upConnectType"));
				NODE.put("SEQ", routeList.get(i).get("seq"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NODES.put(NODE);
		}
		return NODES;
	}

	// 显示获取设备端口列表对话框
	public void setPortDialog(String portsStr) {
		final List<String> portList = new ArrayList<String>();
		JSONArray array;
		try {
			JSONObject obj = new JSONObject(portsStr);
			array = obj.optJSONArray("ports");
			for (int i = 0; i < array.length(); i++) {
				JSONObject nodes = (JSONObject) array.get(i);
				portList.add(nodes.getString("port"));
			}
			if (portList.size() == 0) // 无可用端口
			{
				AlertDialog dialog = new AlertDialog.Builder(ChangeOBD.this)
						.setTitle("提醒").setMessage("该设备已无空闲端子").setPositiveButton(
								"确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								}).create();
				dialog.show();
			} else // 选择端口
			{
				final String[] strPort = portList.toArray(new String[portList
						.size()]);
				AlertDialog dialogPort = new AlertDialog.Builder(this)
						.setItems(strPort,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										routeList.get(MAKR_POSITOIN).put(
												"portCode", portList.get(which));
										NEW_PORT = portList.get(which);
										mAdapter.notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								}).create();
				dialogPort.show();
			}
		} catch (Exception e) {
			logger.i("服务器返回JSON解析错误");
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when a view has focus, since hiding the keyboard needs that view's window token.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (null != view)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
