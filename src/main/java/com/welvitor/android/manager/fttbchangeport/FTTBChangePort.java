/*
 * Screen for changing the ONU device and port that a subscriber's lines use, looked up by access
 * number. A search sends FTTB_GET_LINKINFO, and parseLinkInfo fills two parallel lists:
 * fttbUserInfo, which the user edits through the list adapter, and originalFttbUserInfo, an
 * untouched copy used to spot changes. Tapping a row's ONU area offers manual entry, a list of
 * free devices, or a barcode scan; entry and scan go through FTTB_DEVICE_CHECK, which then sends
 * FTTB_GET_PORT. Each request code is turned into a body by getRequestContent, and its reply is
 * routed by parseResponse. Submit sends only the rows that differ from the copy.
 */
package com.welvitor.android.manager.fttbchangeport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTTBChangePort extends ManagerActivity {
	private final static String TAG = FTTBChangePort.class.getSimpleName();

	private String name;// 客户姓名
	private String addr;// 客户地址
	/**
	 * Access number typed by the user, copied from edtPhoneNum on each search and sent in every
	 * request body that carries access_num, num or accessNo.
	 */
	String server_num;
	/**
	 * Set from the link-info reply; setPortDialog reads "0" and "1" to decide which rows a chosen
	 * port is applied to.
	 */
	String is_different;
	private TextView customer_name, customer_addr;
	private LayoutInflater mInflater;// 用来创建View
	private FTTBUserInfoAdapter mAdapter;// 用来显示链路信息

	/**
	 * Editable rows shown by mAdapter; kept index-aligned with originalFttbUserInfo, since the
	 * adapter, changeOrNot and getFttbPortChangeJson all read both lists with the same index.
	 */
	private List<FTTBUserInfo> fttbUserInfo;
	private EditText edtPhoneNum;// 输入接入号
	private TextView txt_flag;
	private Button btnSearchPhoneNum;
	private Button btnSubmit;
	private ListView lvUserInfo;
	/**
	 * Snapshot of the rows as the server last returned them; it is only refilled by parseLinkInfo,
	 * never edited.
	 */
	private List<FTTBUserInfo> originalFttbUserInfo;
	/**
	 * Row being edited. getPortJson reads it, also for the port lookup after FTTB_DEVICE_CHECK,
	 * so it has to be set before FTTB_GET_PORT or FTTB_DEVICE_CHECK is sent.
	 */
	private FTTBUserInfo currentFTTBUserInfo;
	/**
	 * Request codes passed to sendRequest; the same value comes back into getRequestContent to
	 * build the body and into parseResponse to pick the parser.
	 */
	public static final int FTTB_GET_LINKINFO = 1;
	public static final int FTTB_GET_ONU = 2;
	public static final int FTTB_GET_PORT = 3;
	public static final int FTTB_CHANGE_PORT_SUBMIT = 4;
	public static final int FTTB_DEVICE_CHECK = 5;
	public static final int FTTB_QRY_CUSTOMER_INFO = 6;
	private RadioButton rb_fttblinkinfo = null;
	private RadioButton rb_fttbcustomerinfo = null;
	private TabHost tabHost = null;
	private RadioGroup radioGroup = null;
	private TabHost.TabSpec ts1 = null;
	private TabHost.TabSpec ts2 = null;
	private FTTBChangePortCustomerInfo ci = null;
	private FTTBChangePortLinkInfo li = null;

	/**
	 * Set by the submit handler; stays true only if no row still shows the port placeholder.
	 */
	private boolean is_choosePort;
	/**
	 * Device code awaiting the FTTB_DEVICE_CHECK round trip, filled from manual entry or the
	 * scanner, and copied into every row's ONU number once the check reply arrives.
	 */
	private String fcode = "";
	
	private DataSource mDataSource;
	/**
	 * Work-type flag from the link-info reply, "1" when the reply has none; it gates the ONU click
	 * in the adapter, picks the txt_flag label and is sent as "flag" on submit.
	 */
	private String type_flag="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fttbchangeport);
		mDataSource = DataSource.getInstance(this);
		initView();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			// The two values from ObtainArea are joined as text with no separator, so x 2 and y 3
			// are sent as "23".
			map_value.put("XY区域", String.valueOf(x) + String.valueOf(y));
			MobclickAgent.onEvent(FTTBChangePort.this,
					Config.FTTBChangePort, map_value);

		}
		// The event is always passed on after logging, so the analytics call never changes touch
		// handling.
		return super.dispatchTouchEvent(ev);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 接收扫描条形码成功后返回的值
		case 0x1:
			if (resultCode == CaptureActivity.RESULT_BARCODE) {
				fcode = data.getStringExtra("barcode");
				// getDeviceInfoJson reads device_num from fcode; the rows change only once the
				// check passes (parseDeviceInfo).
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(returnSelf(), FTTB_DEVICE_CHECK, 0);
			}
			break;
		}
	}

	private void initView() {
		rb_fttblinkinfo = (RadioButton) findViewById(R.id.fttbChangePortLinkInfo);
		rb_fttbcustomerinfo =(RadioButton) findViewById(R.id.fttbChangePortCustomerInfo);
		tabHost =(TabHost) findViewById(R.id.fttbChangePortTabHost);
		tabHost.setup(getLocalActivityManager());
		txt_flag=(TextView) findViewById(R.id.txt_flag);
		
		radioGroup=(RadioGroup) findViewById(R.id.fttbChangePortRadioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioClickListener());
		
		ts1 = tabHost.newTabSpec("tab1").setIndicator("tab1");
		ts2 = tabHost.newTabSpec("tab2").setIndicator("tab2");
		
		Intent intent1 = new Intent(FTTBChangePort.this,FTTBChangePortLinkInfo.class);
		ts1.setContent(intent1);
		Intent intent2 = new Intent(FTTBChangePort.this,FTTBChangePortCustomerInfo.class);
		ts2.setContent(intent2);
		tabHost.addTab(ts1);
		tabHost.addTab(ts2);
		
		tabHost.setCurrentTabByTag("tab1");
		tabHost.setOnTabChangedListener(new TabChangedListener());

		// Because tab1 is made current just above, this branch is the one taken at start-up, so
		// btnSubmit and lvUserInfo, used a few lines down, are the link-info child activity's
		// views.
		if (tabHost.getCurrentTabTag().equals("tab1")) {
			li = (FTTBChangePortLinkInfo) getCurrentActivity();
			btnSubmit = (Button) li.findViewById(R.id.btnSubmit);
			lvUserInfo=(ListView) li.findViewById(R.id.lvUserInfo);
			
		} else {
			ci = (FTTBChangePortCustomerInfo) getCurrentActivity();
			customer_name=(TextView) ci.findViewById(R.id.customername);
			customer_addr=(TextView) ci.findViewById(R.id.customeraddress);
		}

		fttbUserInfo = new ArrayList<FTTBUserInfo>();
		originalFttbUserInfo = new ArrayList<FTTBUserInfo>();
		currentFTTBUserInfo = new FTTBUserInfo();
		btnSearchPhoneNum = (Button) findViewById(R.id.btnSearchPhoneNum);
		edtPhoneNum = (EditText) findViewById(R.id.edtPhoneNum);
		mAdapter = new FTTBUserInfoAdapter(this);
		lvUserInfo.setAdapter(mAdapter);
		btnSearchPhoneNum.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查询用户
		case R.id.btnSearchPhoneNum:
			MobclickAgent.onEvent(FTTBChangePort.this,
					Config.FTTBChangePortSearchButton);
			// Both lists are emptied and the list refreshed before the query goes out, so rows
			// from an earlier number disappear at once.
			fttbUserInfo.clear();
			originalFttbUserInfo.clear();
			mAdapter.notifyDataSetChanged();
			if (fttbUserInfo == null) {
				fttbUserInfo = new ArrayList<FTTBUserInfo>();
				originalFttbUserInfo = new ArrayList<FTTBUserInfo>();
				currentFTTBUserInfo = new FTTBUserInfo();
				mAdapter = new FTTBUserInfoAdapter(this);
				lvUserInfo.setAdapter(mAdapter);
			}
			server_num = edtPhoneNum.getText().toString();
			// An empty number only flags the field; no request is sent.
			if ("".equals(server_num)) {
				edtPhoneNum.setError("接入号不能为空");
			}
			else {
				showProgress(null, "处理中，请稍后...", null, null, true);
				sendRequest(FTTBChangePort.this, FTTB_GET_LINKINFO, 0);
				mAdapter.notifyDataSetChanged();
			}
			// Whatever the input, the link-info tab is brought forward, because the result rows
			// appear there.
			String checkedTab=tabHost.getCurrentTabTag();
			if(checkedTab.equals("tab1")==false){
				if(checkedTab.equals("tab2")){
					tabHost.setCurrentTabByTag("tab1");
					
				}
			}
			break;
		// 提交
		case R.id.btnSubmit:
			is_choosePort = true;
			// Any row whose port still reads the placeholder blocks submission; setONUDialog and
			// parseDeviceInfo put that placeholder on every row after a device change, so a port
			// must be picked afterwards.
			for (int i = 0; i < fttbUserInfo.size(); i++) {
				if (fttbUserInfo.get(i).getPortNum()
						.equals("请点击选择!")) {
					is_choosePort=false;
				}
			}
			if (is_choosePort==true) {
				// changeOrNot returns true when nothing differs from the snapshot, which here
				// means there is nothing to send.
				if (changeOrNot()) {
					Toast.makeText(getApplicationContext(), "未做修改，请确认",
							Toast.LENGTH_LONG).show();
				} else {

					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("是否确认提交？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											showProgress(null, "处理中,请稍后...",
													null, null, true);
											sendRequest(FTTBChangePort.this,
													FTTB_CHANGE_PORT_SUBMIT, 0);
										}
									}).setNegativeButton("取消", null).create()
							.show();
				}
			}else {
				Toast.makeText(getApplicationContext(), "请选择端口号！", Toast.LENGTH_LONG)
				.show();
			}
			break;
		}
		// 点击事件完成后隐藏输入法
		HideSoftInput();
	}
	
	/**
	 * 隐藏输入法
	 */
	private void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	/**
	 * 人工输入弹出界面
	 */
	public void showChangeDevice(final int position ) {
		// Guards against taps after the rows were cleared by a new search.
		if (fttbUserInfo.size() <= 0) {
			Toast.makeText(FTTBChangePort.this,
					"操作数据为空，请重新查询后再操作", Toast.LENGTH_SHORT).show();
		}else {

			// currentFTTBUserInfo refers to the row object inside fttbUserInfo itself, so later
			// writes to the rows are seen through it too.
			currentFTTBUserInfo = fttbUserInfo.get(position);
			currentFTTBUserInfo.setPosition(position);
			LayoutInflater factory = LayoutInflater.from(this);
			final View dialogView = factory.inflate(
					R.layout.changeobdglnewcode, (ViewGroup) findViewById(R.id.llChangeOBDGLNewCode));
			final EditText tvCode = (EditText) dialogView.findViewById(R.id.tvChangeOBGGLNewCode);
			String onu_no =currentFTTBUserInfo.getONUNum();
			String title = "请输入新的ONU编码";
			tvCode.setText(onu_no);
			// Puts the cursor after the prefilled code so the user can edit its end straight away.
			tvCode.setSelection(onu_no.length());
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setView(dialogView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							hideSoftInput(tvCode);
							String new_device_no = tvCode.getText().toString();
							// An unchanged code only shows a toast; no device check is sent.
							if (currentFTTBUserInfo.getONUNum().equals(new_device_no)) {
								dialog.dismiss();
								Toast.makeText(FTTBChangePort.this,
										"输入的内容和原内容相同", Toast.LENGTH_SHORT).show();
							}else {
								// The new code is held in fcode, which getDeviceInfoJson
								// reads, so the row changes only once the check passes.
								fcode = new_device_no;
								showProgress(null, "处理中,请稍后...", null, null, true);
								sendRequest(returnSelf(), FTTB_DEVICE_CHECK, 0);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							hideSoftInput(tvCode);
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}
	}

	/**
	 * 手动选择空闲ONU
	 */
	public void showFreeONUToChoice(final int position) {
		// The row is recorded even though getONUJson only sends the access number, because
		// setPortDialog later reads currentFTTBUserInfo's position.
		if (fttbUserInfo.size() <= 0) {
			Toast.makeText(FTTBChangePort.this,
					"操作数据为空，请重新查询后再操作", Toast.LENGTH_SHORT).show();
		}else {
			currentFTTBUserInfo = fttbUserInfo.get(position);
			currentFTTBUserInfo.setPosition(position);
			showProgress(null, "处理中,请稍后...", null, null, true);
			sendRequest(returnSelf(), FTTB_GET_ONU, 0);
		}
	}

	/**
	 * 点击端口号后 弹出的界面
	 */
	public void setPortDialog(String portsStr) throws JSONException {
		
		final List<String> portIdList = new ArrayList<String>();
		final List<String> portNoList = new ArrayList<String>();
		final List<String> portTypeIdList = new ArrayList<String>();
		final List<String> portTypeNameList = new ArrayList<String>();

		// Each entry of "ports" must have port_id, port_no, port_type_id and port_type_name;
		// getString throws JSONException for a missing one, which leaves this method and reaches
		// parseResponse's caller.
		JSONObject jsonObject = new JSONObject(portsStr);
		JSONArray portInfor = jsonObject.optJSONArray("ports");
		for (int i = 0; i < portInfor.length(); i++) {
			JSONObject obj = (JSONObject) portInfor.get(i);
			portIdList.add(obj.getString("port_id"));
			portNoList.add(obj.getString("port_no"));
			portTypeIdList.add(obj.getString("port_type_id"));
			portTypeNameList.add(obj.getString("port_type_name"));
		}
		// An empty "ports" array gives only a notice; no row is changed.
		if (portIdList.size() == 0) {
			AlertDialog dialog = new AlertDialog.Builder(FTTBChangePort.this)
			.setTitle("提醒").setMessage("该设备已无空闲端子")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).create();
			dialog.show();
		} else {
			// Only the port numbers are listed; the tapped index "which" then picks the matching
			// id and type id from the parallel lists.
			String[] strPort = portNoList
			.toArray(new String[portNoList.size()]);
			AlertDialog dialog = new AlertDialog.Builder(FTTBChangePort.this)
			.setItems(strPort, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// When is_different is "0", all rows share one port, so the choice goes to
					// every row.
					if (is_different.equals("0")) {
						for (int i = 0; i < fttbUserInfo.size(); i++) {
							fttbUserInfo.get(i).setPortId(
									portIdList.get(which));
							fttbUserInfo.get(i).setPortNum(
									portNoList.get(which));
							fttbUserInfo.get(i).setPortTypeId(
									portTypeIdList.get(which));
						}
					} else if (is_different.equals("1")) {
						// When is_different is "1", type "2" rows, shown as 固话, keep their own
						// port, while all other rows share one. Example: rows of type 2, 9 and
						// 881, with the type 9 row tapped: rows 9 and 881 get the port and row 2
						// keeps its own. Other values of is_different change nothing.
						if (fttbUserInfo.get(currentFTTBUserInfo.getPosition()).getType()
								.equals("2")) {
							fttbUserInfo.get(currentFTTBUserInfo.getPosition()).setPortId(
									portIdList.get(which));
							fttbUserInfo.get(currentFTTBUserInfo.getPosition()).setPortNum(
									portNoList.get(which));
							fttbUserInfo.get(currentFTTBUserInfo.getPosition())
							.setPortTypeId(portTypeIdList.get(which));
						} else if (!fttbUserInfo
								.get(currentFTTBUserInfo.getPosition()).getType()
								.equals("2")) {
							for (int j = 0; j < fttbUserInfo.size(); j++) {
								if (!fttbUserInfo.get(j).getType().equals("2")) {
									fttbUserInfo.get(j).setPortId(
											portIdList.get(which));
									fttbUserInfo.get(j).setPortNum(
											portNoList.get(which));
									fttbUserInfo.get(j).setPortTypeId(
											portTypeIdList.get(which));
								}

							}
						}
					}

					mAdapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancelling still refreshes the list, so the rows are redrawn with whatever
					// values they hold.
					mAdapter.notifyDataSetChanged();
				}
			}).create();
			dialog.show();
		}
	}

	/**
	 * 手动选择空闲ONU弹出界面
	 */
	@SuppressWarnings("unused")
	public void setONUDialog(String portsStr) throws JSONException {
		
		final List<String> deviceIdList = new ArrayList<String>();
		final List<String> deviceNoList = new ArrayList<String>();
		final List<String> deviceNameList = new ArrayList<String>();
		final List<String> deviceTypeIdList = new ArrayList<String>();
		final List<String> deviceTypeNameList = new ArrayList<String>();

		JSONObject jsonObject = new JSONObject(portsStr);
		// Each entry of "devices" must have all five string fields or getString throws;
		// device_name and device_type_id are copied to the rows along with the id and number.
		JSONArray deviceInfor = jsonObject.optJSONArray("devices");
		for (int i = 0; i < deviceInfor.length(); i++) {
			JSONObject obj = (JSONObject) deviceInfor.get(i);
			deviceIdList.add(obj.getString("device_id"));
			deviceNoList.add(obj.getString("device_no"));
			deviceNameList.add(obj.getString("device_name"));
			deviceTypeIdList.add(obj.getString("device_type_id"));
			deviceTypeNameList.add(obj.getString("device_type_name"));
		}
		if (deviceIdList.size() == 0) {
			AlertDialog dialog = new AlertDialog.Builder(FTTBChangePort.this)
			.setTitle("提醒").setMessage("该用户地区已无覆盖的设备")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).create();
			dialog.show();
		} else {
			String[] strONU = deviceNoList.toArray(new String[deviceNoList
			                                                  .size()]);
			AlertDialog dialogONU = new AlertDialog.Builder(FTTBChangePort.this)
			.setItems(strONU, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The chosen device goes to every row, and each port is reset to the
					// placeholder, so submit is blocked until a port on the new device is picked.
					for (int i = 0; i < fttbUserInfo.size(); i++) {
						fttbUserInfo.get(i).setDeviceId(deviceIdList.get(which));
						fttbUserInfo.get(i).setONUNum(deviceNoList.get(which));
						fttbUserInfo.get(i).setDeviceName(deviceNameList.get(which));
						fttbUserInfo.get(i).setDeviceTypeId(deviceTypeIdList.get(which));
						fttbUserInfo.get(i).setPortNum("请点击选择!");
					}
					mAdapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mAdapter.notifyDataSetChanged();
				}
			}).create();
			dialogONU.show();
		}
	}

	/**
	 * 链路信息列表的适配器
	 */
	class FTTBUserInfoAdapter extends BaseAdapter {
		/**
		 * Holds the row's views for this call of getView only; a new holder is made each time.
		 */
		class ViewHolder {
			private TextView tvNo;
			private TextView type;
			private TextView tvONUCode;
			private TextView tvONUName;
			private TextView tvDevicePort;
			private LinearLayout llONU;
			private LinearLayout llPort;
		}

		/**
		 * The constructor only fills the activity's mInflater field; the rows come straight from
		 * the enclosing activity's lists.
		 */
		public FTTBUserInfoAdapter(Context context) {
			mInflater = (LayoutInflater) context
			.getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return fttbUserInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return fttbUserInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row view is inflated on every call and convertView's old value is not
			// reused, so the listeners below always match this position.
			convertView = mInflater.inflate(R.layout.changeportlist, null);
			final ViewHolder holder = new ViewHolder();
			holder.tvNo = (TextView) convertView.findViewById(R.id.no);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.tvONUCode = (TextView) convertView.findViewById(R.id.tvONUCode);
			holder.tvONUName = (TextView) convertView.findViewById(R.id.tvONUName);			
			holder.tvDevicePort = (TextView) convertView.findViewById(R.id.tvDevicePort);
			holder.llONU = (LinearLayout) convertView.findViewById(R.id.llONU);
			holder.llPort=(LinearLayout) convertView.findViewById(R.id.llPort);
			
			// Positions are written into both lists' objects each time a row is drawn, keeping
			// getPosition in step with list order.
			fttbUserInfo.get(position).setPosition(position);
			// This index requires originalFttbUserInfo to be at least as long as fttbUserInfo;
			// parseLinkInfo adds to both together.
			originalFttbUserInfo.get(position).setPosition(position);
			FTTBUserInfo userInfo = fttbUserInfo.get(position);
			FTTBUserInfo oriUserInfo = originalFttbUserInfo.get(position);

			holder.tvONUCode.setText(userInfo.getONUNum());
			holder.tvONUName.setText(userInfo.getDeviceName());
			holder.tvDevicePort.setText(userInfo.getPortNum());
			// Values turn blue wherever the row no longer equals its snapshot, marking what a
			// submit would send.
			if (!userInfo.equals(oriUserInfo)) {
				holder.tvONUCode.setTextColor(Color.BLUE);
				holder.tvONUName.setTextColor(Color.BLUE);
				holder.tvDevicePort.setTextColor(Color.BLUE);
			}
			holder.tvNo.setText(userInfo.getNo());
			// Type codes map to labels: "2" to 固话, "9" to 宽带, "881" to iTV; any other code leaves
			// the layout's own text.
			if (userInfo.getType().equals("2")) {
				holder.type.setText("固话");
			} else if (userInfo.getType().equals("9")) {
				holder.type.setText("宽带");
			} else if (userInfo.getType().equals("881")) {
				holder.type.setText("iTV");
			}

			// 点击的改变ONU

			final AlertDialog dialog=new AlertDialog.Builder(FTTBChangePort.this)
			.setSingleChoiceItems(
					new String[] { "人工输入", "手动选择","条形码扫描" },
					0, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							if (which == 0) {
								showChangeDevice(position);
							} else if (which == 1) {
								showFreeONUToChoice(position);
							} else if (which == 2) {
								// The scan path records the row here, because the scanner result
								// arrives in onActivityResult with no position.
								currentFTTBUserInfo = fttbUserInfo.get(position);
								currentFTTBUserInfo.setPosition(position);
								Intent intent = new Intent();
                                intent.setClass(FTTBChangePort.this, CaptureActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("title","FTTBChangePort");
                                startActivityForResult(intent, 0x1);
							}

						}
					}).create();
			// The ONU area is clickable only for type_flag "1"; for any other flag the device
			// cannot be changed, but the port still can.
			if (type_flag.equals("1")) {
				holder.llONU.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.show();
					}
				});
			}
			

			// 点击的改变PORT
			holder.llPort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recording the row first is needed because getPortJson builds the query from
					// currentFTTBUserInfo.
					currentFTTBUserInfo = fttbUserInfo.get(position);
					currentFTTBUserInfo.setPosition(position);				
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), FTTB_GET_PORT, 0);
				}
			});
			return convertView;
		}

	}

	/**
	 * 实现数据的返回
	 * */
	public IGetAndParseJson returnSelf() {
		return this;
	}
	
	/**
	 * 判断是否进行过变更
	 * */
	public boolean changeOrNot() {
		FTTBUserInfo fttb,oriFTTB;
		for (int i = 0; i < fttbUserInfo.size(); i++) {
			fttb=fttbUserInfo.get(i);
			oriFTTB=originalFttbUserInfo.get(i);
			if (!fttb.equals(oriFTTB)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getRequestContent(int request_num) {
		// Each case joins a request prefix from GlobalVariable with a JSON body; an unknown code
		// returns null.
		String content = null;
		switch (request_num) {
		case FTTB_GET_LINKINFO:
			logger.d(GlobalVariable.REQUEST_FTTB_GET_LINKINFO + getLinkInfoJson());
			content = GlobalVariable.REQUEST_FTTB_GET_LINKINFO+ getLinkInfoJson();
			break;
			
		case FTTB_GET_ONU:
			logger.d(GlobalVariable.REQUEST_FTTB_GET_ONU + getONUJson());
			content = GlobalVariable.REQUEST_FTTB_GET_ONU+ getONUJson();
			break;
		case FTTB_GET_PORT:
			logger.d(GlobalVariable.REQUEST_FTTBChange_GET_PORT + getPortJson());
			content = GlobalVariable.REQUEST_FTTBChange_GET_PORT + getPortJson();
			break;
		case FTTB_CHANGE_PORT_SUBMIT:
			logger.d(GlobalVariable.REQUEST_FTTB_CHANGE_PORT_SUBMIT + getFttbPortChangeJson());
			content = GlobalVariable.REQUEST_FTTB_CHANGE_PORT_SUBMIT + getFttbPortChangeJson();
			break;
		case FTTB_DEVICE_CHECK:
			logger.d(GlobalVariable.REQUEST_FTTBDEVICE_CHECK+getDeviceInfoJson());
			content=GlobalVariable.REQUEST_FTTBDEVICE_CHECK+getDeviceInfoJson();
			break;
		case FTTB_QRY_CUSTOMER_INFO:
			// Unlike the other cases this one is not logged before sending.
			content=GlobalVariable.SEARCH_CUSTOMER_INFO+getCustomInfoJson();
			break;
		}
		return content;
	}
	
	/**
	 * This body uses the key names userId and accessNo, unlike the snake_case user_id and
	 * access_num of the other builders.
	 */
	private String getCustomInfoJson(){
		JSONObject json = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			json.put("userId", mDataSource.getSuserId());
			json.put("session_id", mDataSource.getSessionId());
			body.put("accessNo", server_num);
			json.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
 	/**
	 * 获取设备校验的Json
	 */
	private String getDeviceInfoJson(){
		// If building the JSON fails, the empty string is returned and still sent after the
		// prefix.
		String result = "";
		JSONObject jsonData = new JSONObject();
		try {
			// Flat object with no "body" wrapper; device_num is whatever fcode holds when the
			// request is built.
			jsonData.put("device_num", fcode);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取ONU信息的Json
	 */
	private String getONUJson() {
		String result = "";
		JSONObject jsonData = new JSONObject();
		JSONObject body=new JSONObject();
		try {
			// Only the access number goes in the body, so the server picks devices for the whole
			// number, not for one row.
			body.put("access_num", server_num);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取PORT信息的Json
	 */
	private String getPortJson() {
		String result = "";
		JSONObject jsonData = new JSONObject();
		JSONObject body=new JSONObject();
		try {
			body.put("access_num", server_num);
			// Type, ONU number, device type and port type come from the recorded row; after a
			// device check these are the new device's values, because parseDeviceInfo writes into
			// that same row object.
			body.put("prod_spec_id", currentFTTBUserInfo.getType());
			body.put("eqp_no", currentFTTBUserInfo.getONUNum());
			body.put("eqp_type_id",currentFTTBUserInfo.getDeviceTypeId());
			body.put("port_type_id", currentFTTBUserInfo.getPortTypeId());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交操作的Json
	 */
	private String getFttbPortChangeJson() {
		JSONObject jsonData = new JSONObject();
		JSONObject body=new JSONObject();
		try {
			JSONArray linkInfo = new JSONArray();
			// Only rows that differ from their snapshot are put in link_info, so with one of three
			// rows edited the array has a single entry.
			for (int i = 0; i < fttbUserInfo.size(); i++) {
				if (!fttbUserInfo.get(i).equals(
						originalFttbUserInfo.get(i))) {
					JSONObject info = new JSONObject();
					info.put("type",fttbUserInfo.get(i).getType());
					info.put("server_num",fttbUserInfo.get(i).getNo());
					info.put("device_no",fttbUserInfo.get(i).getONUNum());
					info.put("device_name",fttbUserInfo.get(i).getDeviceName());
					info.put("device_id",fttbUserInfo.get(i).getDeviceId());
					info.put("device_type_id", fttbUserInfo.get(i).getDeviceTypeId());
					info.put("port_num",fttbUserInfo.get(i).getPortNum());
					info.put("port_id",fttbUserInfo.get(i).getPortId());
					info.put("port_type_id",fttbUserInfo.get(i).getPortTypeId());
					linkInfo.put(info);
				}
			}
			body.put("link_info", linkInfo);
			body.put("access_num", server_num);
			// The flag from the last link-info reply is sent back with the changes.
			body.put("flag", type_flag);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());

			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception ee) {
				e = ee;
			}
		}
		// Reached only when building the body failed; the caller then sends the prefix with an
		// empty body.
		return "";
	}

	/**
	 * 查询设备连接信息的Json
	 */
	private String getLinkInfoJson() {
		String result = "";
		JSONObject jsonData = new JSONObject();
		try {
			// This query uses the key "num" for the access number and no "body" wrapper.
			jsonData.put("num", server_num);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 关闭软键盘的方法
	 * */
	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean parseResponse(int requestType, String jsonString)
			throws JSONException {
		logger.i("parseResponse----> " + jsonString);
		// The base class sees each reply first; when it returns true the reply is not handled
		// here. This method itself always returns true.
		if (!super.parseResponse(requestType, jsonString)) {
			switch (requestType) {
			case FTTB_GET_LINKINFO:
				// 请求设备连接信息返回的数据
				parseLinkInfo(jsonString);
				mAdapter.notifyDataSetChanged();
				// type_flag was just set by parseLinkInfo, so the label shows the work type of
				// this number.
				txt_flag.setText(this.type_flag.equals("1")?"新装或加装":"修障");
				// Submit is turned on after each search reply and turned off again when a submit
				// succeeds.
				btnSubmit.setEnabled(true);
				
				break;
			case FTTB_CHANGE_PORT_SUBMIT:
				parseSubmit(jsonString);
				break;
			case FTTB_GET_PORT:
				parsePortInfo(jsonString);
				break;
			case FTTB_GET_ONU:
				parseONUInfo(jsonString);
				break;
			case FTTB_DEVICE_CHECK:
				parseDeviceInfo(jsonString);
				break;
			case FTTB_QRY_CUSTOMER_INFO:
				// name and address fall back to empty strings when the body lacks them; a missing
				// "body" throws.
				JSONObject reCustomerbody=new JSONObject(jsonString).getJSONObject("body");
				String name="";
				String address="";
				if(reCustomerbody.has("name")){
					name=reCustomerbody.getString("name");
				}
				if(reCustomerbody.has("address")){
					address=reCustomerbody.getString("address");
				}
				// The labels are updated only if the customer tab is still showing; a reply
				// arriving after a switch back to tab1 is dropped.
				if (tabHost.getCurrentTabTag().equals("tab2")) {

					ci = (FTTBChangePortCustomerInfo) getCurrentActivity();
					TextView tname=(TextView) ci.findViewById(R.id.customername);
					TextView taddress=(TextView) ci.findViewById(R.id.customeraddress);
					tname.setText("客户名称："+name);
					taddress.setText("客户地址："+address);

				} 
				break; 
			}
		}
		return true;
	}

	/**
	 * Reached after manual entry or a scan, with fcode holding the code that was checked.
	 */
	private void parseDeviceInfo(String jsonString) throws JSONException {
		logger.v("parseDeviceInfo--->"+jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONObject body=jsonObject.getJSONObject("body");
		String code=body.getString("device_code");
		String device_name=body.getString("device_name");
		String device_id=body.getString("device_id");
		String device_type_id=body.getString("device_type_id");
		// The checked device is written to every row, using the ONU number held in
		// fcode, and every port is reset to the placeholder.
		for (int i = 0; i < fttbUserInfo.size(); i++) {
			fttbUserInfo.get(i).setDeviceId(device_id);
			fttbUserInfo.get(i).setONUNum(fcode);
			fttbUserInfo.get(i).setDeviceName(device_name);
			fttbUserInfo.get(i).setDeviceTypeId(device_type_id);
			fttbUserInfo.get(i).setPortNum("请点击选择!");
		}
		mAdapter.notifyDataSetChanged();
		showProgress(null, "处理中,请稍后...", null, null, true);
		// The port query follows at once so the user can pick a port on the new device; it uses
		// currentFTTBUserInfo, already updated above.
		sendRequest(returnSelf(), FTTB_GET_PORT, 0);
	}

	private void parsePortInfo(String jsonString) throws JSONException {
		logger.v("parsePortInfo--->" + jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);		
		// Only result "000" opens the port dialog; any other code is ignored here.
		if (jsonObject.getString("result").equals("000")) {
			// The body is passed on as text and parsed again by setPortDialog.
			setPortDialog(jsonObject.getString("body"));
		}
	}

	private void parseONUInfo(String jsonString) throws JSONException {
		logger.v("parseONUInfo--->" + jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.getString("result").equals("000")) {
			setONUDialog(jsonObject.getString("body"));
		}
	}

	private void parseSubmit(String jsonString) throws JSONException {
		logger.v("parseSubmit--->" + jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		// Only result "000" shows the confirmation; other codes show nothing from this method.
		if (jsonObject.getString("result").equals("000")) {
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示").setMessage("更改操作已提交，请等待短信提示施工")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Confirming clears the access number and turns submit off until the next
					// search; the rows stay as they are.
					edtPhoneNum.setText("");
					mAdapter.notifyDataSetChanged();
					btnSubmit.setEnabled(false);
					dialog.dismiss();
				}
			}).create();
			dialog.show();

		}
	}

	private void parseLinkInfo(String jsonString) throws JSONException {
		logger.v("parseLinkInfo--->" + jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);

		String code = jsonObject.getString("result");
		// Any other result, or a missing body, leaves both lists and type_flag as they were.
		if (code.equals("000") && jsonObject.has("body")) {
			JSONObject body = jsonObject.optJSONObject("body");
			name = body.getString("customer_name");
			addr = body.getString("customer_addr");
			is_different = body.getString("is_different");
			if (body.has("flag")) {
				// A reply with no flag resets type_flag to "1", so a value from an earlier number
				// does not carry over.
				type_flag=body.getString("flag");
			}else {
				type_flag="1";
			}

			JSONArray linkInfo = body.getJSONArray("link_info");
			// Cleared again here so that only this reply's rows remain, even if the list changed
			// since the search button emptied it.
			fttbUserInfo.clear();
			originalFttbUserInfo.clear();
			for (int i = 0; i < linkInfo.length(); i++) {
				// These locals shadow the field server_num; the field keeps the typed access
				// number while each row gets its own number.
				String type, server_num, device_no, device_name, device_type_id, device_id, port_num, port_id,port_type_id;
				JSONObject obj = (JSONObject) linkInfo.get(i);
				// Every link_info entry must carry all nine fields as strings or getString throws
				// and the remaining entries are not read.
				type = obj.getString("type");
				server_num = obj.getString("server_num");
				device_no = obj.getString("device_no");
				device_name = obj.getString("device_name");
				device_type_id = obj.getString("device_type_id");
				device_id = obj.getString("device_id");
				port_num = obj.getString("port_num");
				port_id = obj.getString("port_id");
				port_type_id=obj.getString("port_type_id");
				FTTBUserInfo userInfo = new FTTBUserInfo();
				userInfo.setDeviceName(device_name);
				userInfo.setDeviceTypeId(device_type_id);
				userInfo.setDeviceId(device_id);
				userInfo.setPortId(port_id);
				userInfo.setNo(server_num);
				userInfo.setONUNum(device_no);
				userInfo.setPortNum(port_num);
				userInfo.setType(type);
				userInfo.setPortTypeId(port_type_id);

				// A separate object with the same values is built for the snapshot, so edits to
				// the row never change what it is compared against.
				FTTBUserInfo oriuserInfo = new FTTBUserInfo();
				oriuserInfo.setDeviceName(device_name);
				oriuserInfo.setDeviceTypeId(device_type_id);
				oriuserInfo.setDeviceId(device_id);
				oriuserInfo.setPortId(port_id);
				oriuserInfo.setNo(server_num);
				oriuserInfo.setONUNum(device_no);
				oriuserInfo.setPortNum(port_num);
				oriuserInfo.setType(type);
				oriuserInfo.setPortTypeId(port_type_id);

				fttbUserInfo.add(userInfo);
				originalFttbUserInfo.add(oriuserInfo);
			}
			return;
		}

	}
	
	/**
	 * 切换tabHost
	 */
	public class TabChangedListener implements TabHost.OnTabChangeListener{
		@Override
		public void onTabChanged(String tabId) {
			
			// Keeps li and ci pointing at the child activity now on screen; the views found in
			// initView are not looked up again.
			if (tabId.equals("tab1")) {

				li = (FTTBChangePortLinkInfo) getCurrentActivity();
			} else if (tabId.equals("tab2")) {

				ci = (FTTBChangePortCustomerInfo) getCurrentActivity();
			} 
		}
	}
	
	/**
	 * 切换tabHost
	 */
	public class RadioClickListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			if(checkedId==rb_fttblinkinfo.getId()){
				// Both tabs need an access number; with an empty field the tab does not switch.
				if(edtPhoneNum.getText() == null || edtPhoneNum.getText().length() == 0){
					showToast("接入号不能为空");
				}else{
				tabHost.setCurrentTabByTag("tab1");
				// The link query is repeated only when fttbUserInfo is null; otherwise the tab
				// just shows the rows already held.
				if (fttbUserInfo==null) {
					showProgress(null, "正在查询.....", null, null, true);
					sendRequest(FTTBChangePort.this, FTTB_GET_LINKINFO, 0);
				}
				}
			}
			else if (checkedId == rb_fttbcustomerinfo.getId()) {
				if(edtPhoneNum.getText() == null || edtPhoneNum.getText().length() == 0){
					showToast("接入号不能为空");
				}else{
				tabHost.setCurrentTabByTag("tab2");
				
				// The customer query is sent each time this tab is chosen, using the access number
				// from the last search.
				showProgress(null, "正在查询.....", null, null, true);
				sendRequest(FTTBChangePort.this, FTTB_QRY_CUSTOMER_INFO, 0);
				}
			}
			
		}
		
	}
}
