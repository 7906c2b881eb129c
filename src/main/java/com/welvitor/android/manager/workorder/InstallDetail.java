/*
 * Shows one work order's fields and workflow stages, and moves the order through those stages.
 * Order fields are read from GlobalVariable.basicItems and stages from GlobalVariable.flowItems. A
 * radio group switches the list between basic fields, route info and two change operations. The
 * operation button carries the name of the stage whose status is "1". Pressing it goes to dealMsg,
 * which opens the photo screen, sends a check-in or trigger request, or opens completion, though
 * for order types 3, 6, 8 and 9 the user first picks related orders. The fields list,
 * selectedRelation and relationShow hold that pick, and each step that uses it appends the chosen
 * ids comma-separated and then nulls all three, so a pick is used once.
 */
package com.welvitor.android.manager.workorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.accesskind.ChangeAccessKind;
import com.welvitor.android.manager.changeOBD.ChangeOBD;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.manager.workorder.complete.CompleteActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装详细信息类
 */
public class InstallDetail extends ManagerActivity {
	/**
	 * Request type codes passed to the inherited sendRequest and switched on in getRequestContent
	 * and parseResponse, so each value must stay distinct.
	 */
	private static final int SEARCH_TRIGGER = 0;
	private static final int SEARCH_ORDERCHECKIN = 1;
	private static final int SEARCH_RELATION = 2;
	private static final int SEARCH_OTHER_TEL = 3;
	private static final int TYPE_GUANGSHUAI = 4;

	private final static String TAG = "InstallDetail";
	/**
	 * Prefix joined with no separator before every dialed number, both the listed contact number
	 * and numbers picked from the other-number dialog; for a made-up value "123" the dialed string
	 * is "1183344,1,123".
	 */
	public static final String PRE_NUM = "1183344,1,";
	private Button btnOperation;
	private DataSource mDataSource = DataSource.getInstance();
	private LinearLayout lyFlow;
	private ListView lstDetail;
	/**
	 * Backing list for the InstallAdapter built by fillBasicDetail and fillRelationDetail; it is
	 * cleared and refilled in place and the adapter is then notified, so no new list is ever
	 * handed to the adapter.
	 */
	private List<InstallItem> items = new ArrayList<InstallItem>();
	private InstallAdapter iAdapter;
	private RadioGroup mGroup;
	private RadioButton btn_basic;
	private RadioButton btn_relation;
	private Button btnRelationOperation;
	/**
	 * Trimmed button label taken when the button is pressed; it is kept because the related-order
	 * response and the dialog's OK button reach dealMsg later, after the press itself has
	 * returned.
	 */
	private String statusName; 
	private List<InstallItem> basic_items = new ArrayList<InstallItem>();
	/**
	 * relationShow and selectedRelation are built in parseResponse with the same length as list
	 * and are read by the same index; null means no related orders are pending.
	 */
	private String[] relationShow;
	private List<RelationOrder> list;
	private boolean[] selectedRelation;
	private LocationManager locationManager;
	Location location;
	private StringBuffer name;
	private String order_type;
	/**
	 * These three stay "" until setDetailTitle finds matching ids, and are then passed to the
	 * relation operation adapter and its screens.
	 */
	private String dealCode = "";
	private String orderType = "";
	private String bussinessType = "";
	private View.OnClickListener callListener;
	private View.OnClickListener otherPhoneListener;
	/**
	 * Labels of the two operation rows; the click handler in fillOrderRelationOperation opens
	 * screens by position, so this order must match it.
	 */
	public static final String CHANGE_ROUTE = "改纤";
	public static final String CHANGE_ACCESS_NUM = "改接入方式";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initListView, because fillBasicDetail sets an adapter on
		// lstDetail, which initView looks up.
		setContentView(R.layout.install);
		initView();
		initListView();
	}

	private void initListView() {
		fillBasicDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stage strip is rebuilt on every resume, so status changes made on other screens show
		// when the user comes back.
		createFlow();
	}

	private void createFlow() {
		// Old rows are removed first, otherwise each resume would add a second copy of every
		// stage.
		lyFlow.removeAllViews();
		if (GlobalVariable.flowItems != null) {
			for (int i = 0; i < GlobalVariable.flowItems.size(); i++) {
				// A flow item's id is the stage key and its name is the status code; initFlow
				// looks each up in its own Constant map.
				String name = GlobalVariable.flowItems.get(i).getId();
				String status = GlobalVariable.flowItems.get(i).getName();
				View view = initFlow(name, status);
				lyFlow.addView(view);
			}
		}
	}

	private void initView() {
		setDetailTitle();
		btnOperation = (Button) findViewById(R.id.btnOperation);
		btnOperation.setOnClickListener(this);
		lstDetail = (ListView) findViewById(R.id.lstDetail);
		lyFlow = (LinearLayout) findViewById(R.id.lyFlow);
		btn_basic = (RadioButton) findViewById(R.id.btn_basic);
		btn_relation = (RadioButton) findViewById(R.id.btn_relation);
		// Sets order_type from GlobalVariable.http_type; operationFlow, hasGuangShuai and the
		// response parsers call order_type.equals, so it must be non-null by then.
		this.setRadioBtnText();
		btnRelationOperation = (RadioButton) findViewById(R.id.btn_relation_operation);
		
		mGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Every tab reuses the same lstDetail and only swaps its adapter and its item click
		// listener.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_basic:
					// The basic and relation tabs install a do-nothing click listener, replacing
					// the one set by fillOrderRelationOperation, so tapping their rows opens no
					// change screen.
					lstDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							
						}
					});
					fillBasicDetail();
					break;
				case R.id.btn_relation:
					lstDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							
						}
					});
					fillRelationDetail();
					break;
				case R.id.btn_relation_operation:
					fillOrderRelationOperation();
					break;
				default:
					break;
				}
			}
		});
	}
	private void setRadioBtnText() {
		order_type = GlobalVariable.http_type;
		// Any non-empty http_type renames the relation tab; an empty one keeps the text from the
		// layout.
		if(!order_type.equals("")){
			btn_relation.setText("资源信息");
		}
	}

	private void setDetailTitle() {
		name = new StringBuffer();
		// Both "dealcode" and "name" values are appended in list order with no separator, so the
		// title for dealcode "A1" followed by name "X" is "A1X"; if an id occurs twice, both are
		// appended but the field keeps the last.
		for (int i = 0; i < GlobalVariable.basicItems.size(); i++) {
			IdName item = GlobalVariable.basicItems.get(i);
			if (item.getId().equals("dealcode")) {
				name.append(item.getName());
				dealCode = item.getName();
			}
			if (item.getId().equals("name")) {
				name.append(item.getName());
				orderType = item.getName();
			}
			if (item.getId().equals("bussiness")) {
				bussinessType = item.getName();
			}
		}
		setTitle(name);
	}

	/**
	 * 填充基本信息
	 */
	protected void fillBasicDetail() {

		// A fresh adapter is bound to items before the list is refilled below.
		iAdapter = new InstallAdapter(this, items);
		lstDetail.setAdapter(iAdapter);
		basic_items.clear();
		// Constant.detail gives the label and GlobalVariable.basicItems the value at the same
		// index i, so both lists must share order and basicItems must hold at least as many
		// entries.
		for (int i = 0; i < Constant.detail.size(); i++) {
			InstallItem item = null;
			// These four ids are left out of the basic rows; route_info is shown on the relation
			// tab instead.
			if (Constant.detail.get(i).getId().equals("mainsn") || Constant.detail.get(i).getId().equals("enter_queue_time")
					|| Constant.detail.get(i).getId().equals("region_name") || Constant.detail.get(i).getId().equals("route_info")) {
			} else {
				String str = Constant.detail.get(i).getName() + GlobalVariable.basicItems.get(i).getName();
				// Only the contact-number row whose value is not "没有" gets the dial and
				// other-number buttons; every other row is plain text.
				if (Constant.detail.get(i).getName().equals("联系号码：")
						&& !GlobalVariable.basicItems.get(i).getName().equals("没有")) {
					String callNum = PRE_NUM + GlobalVariable.basicItems.get(i).getName();
					callListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CallAction(callNum);
						}
					};
					otherPhoneListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showProgress("", "加载中，请稍后...", null, null, true);
							// The reply comes back through parseResponse as SEARCH_OTHER_TEL and
							// is shown by ShowTelNum.
							sendRequest(InstallDetail.this, SEARCH_OTHER_TEL, 0);
						}
					};
					item = new InstallItem(str,true,callListener,otherPhoneListener);
				} else {
					item = new InstallItem(str);
				}
				basic_items.add(item);
			}
		}
		
		// basic_items is never null here, so the copy into items succeeds and the adapter is
		// notified.
		if (fillInstallItem2Items(basic_items))
			iAdapter.notifyDataSetChanged();
	}
	
	public void CallAction(String num) {
		// ACTION_CALL places the call at once instead of opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		final String number = String.format("tel:%s", num);
		Uri uri = Uri.parse(number);
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * 填充关联订单信息
	 */
	protected void fillRelationDetail() {
		iAdapter = new InstallAdapter(this, items,false);
		lstDetail.setAdapter(iAdapter);
		items.clear();
		// One single row holding the route_info value, which the basic tab skips.
		String string = Constant.getValue(GlobalVariable.basicItems, "route_info");
		InstallItem item = new InstallItem(string);
		items.add(item);
		iAdapter.notifyDataSetChanged();
	}

	public OrderRelationOperationAdapter orderRelationOperationAdapter;
	/**
	 * 填充关联订单操作
	 */
	public void fillOrderRelationOperation() {
		// Row positions 0 and 1 map to ChangeOBD and ChangeAccessKind in the click handler below.
		List<String> list = new ArrayList<String>();
		list.add(CHANGE_ROUTE);
		list.add(CHANGE_ACCESS_NUM);
		orderRelationOperationAdapter = new OrderRelationOperationAdapter(this,list, orderType, bussinessType,dealCode);
		lstDetail.setAdapter(orderRelationOperationAdapter);
		orderRelationOperationAdapter.notifyDataSetChanged();
		lstDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("dealcode", dealCode);
				// Only two rows exist, so the position is 0 or 1; both screens receive just the
				// dealcode.
				if(arg2 == 0){
					intent.setClass(InstallDetail.this, ChangeOBD.class);
				}else if(arg2 == 1){
					intent.setClass(InstallDetail.this, ChangeAccessKind.class);
				}
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 填充详细信息
	 */
	public boolean fillInstallItem2Items(List<InstallItem> sitems) {
		// items is cleared even when sitems is null; the caller then gets false and skips
		// notifying the adapter, leaving an empty list.
		items.clear();
		if (sitems != null) {
			for (int i = 0; i < sitems.size(); i++) {
				InstallItem item = sitems.get(i);
				items.add(item);
			}
			return true;
		} else {
			return false;
		}
	}

	private View initFlow(String name, String status) {
		// Each stage gets its own inflated row with an icon, label and arrow image.
		View view = getLayoutInflater().inflate(R.layout.installitem, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_item);
		ImageView img_go = (ImageView) view.findViewById(R.id.img_item_go);
		TextView txt = (TextView) view.findViewById(R.id.txt_item);
		// A stage id missing from flowName keeps the label from the layout; stage "5" hides its
		// arrow because no stage follows it.
		if (Constant.flowName.containsKey(name)) {
			txt.setText(Constant.flowName.get(name));
			if ("5".equals(name)) {
				img_go.setVisibility(View.GONE);
			}
		}
		// Status drives the color and icon. "2" and "0" pick different arrow images, and "1" marks
		// the current stage and copies its name onto btnOperation. If several stages are "1" the
		// last one wins, and if none is, the button keeps its previous label.
		if (Constant.flowImgStatus.containsKey(status)) {
			txt.setTextColor(getResources().getColor(Constant.flowTxtColor.get(status)));
			img.setImageResource(Constant.flowImgStatus.get(status));
			if ("2".equals(status)) {
				img_go.setImageResource(R.drawable.install_go1);
			}
			if ("0".equals(status)) {
				img_go.setImageResource(R.drawable.install_go2);
			}
			if ("1".equals(status)) { 
				btnOperation.setText(Constant.flowName.get(name));
			}
		}
		return view;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btnOperation:
			operationFlow();
			break;
		default: break;
		}
	}

	private void operationFlow() {
		statusName = btnOperation.getText().toString().trim();
		// These order types first ask the server for related orders; parseResponse then either
		// shows the pick dialog or, with none found, calls dealMsg itself.
		if (order_type.equals("3") || order_type.equals("6")
				|| order_type.equals("8") || order_type.equals("9")) {
			showProgress(null, "正在处理，请稍后...", null, null, true);
			sendRequest(this, SEARCH_RELATION, 0);
		} else{
			dealMsg(statusName);
		}
	}

	/**
	 * 是否进行关联工单操作
	 */
	private void showMutiChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("同时进行关联工单操作");
		
		// Checks write straight into selectedRelation, which is also the initial state handed to
		// the dialog, so every related order starts checked.
		DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which,
					boolean isChecked) {
				selectedRelation[which] = isChecked;
			}
		};

		builder.setMultiChoiceItems(relationShow, selectedRelation, mutiListener);

		DialogInterface.OnClickListener btnOKListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The label goes through the handler to dealMsg, which reads selectedRelation;
				// Cancel only dismisses, leaving the pick arrays as they are.
				sendHandler(statusName);
				dialogInterface.dismiss();
			}
		};
		
		DialogInterface.OnClickListener btnCancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			} 
		};
		
		builder.setPositiveButton("确定", btnOKListener);
		builder.setNegativeButton("取消", btnCancelListener);

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only goComplete starts a screen for a result here; on RESULT_OK this screen also closes
		// and passes OK to its own caller, whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			this.setResult(RESULT_OK);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getRequestContent(int type) {
		// Unknown type codes leave content null.
		String content = null;
		switch (type) {
			case SEARCH_TRIGGER:
				// Each request is a GlobalVariable prefix followed by a JSON string built for that
				// type.
				content = GlobalVariable.INSTALL_TRIGGER + getTriggerRC();
				break;
			case SEARCH_ORDERCHECKIN:
				content = GlobalVariable.INSTALL_ORDERCHECKIN + getOrderCheckInRC();
				break;
			case SEARCH_RELATION:
				content = GlobalVariable.RELATION_ORDER + getRelationRC();
				break;
			case SEARCH_OTHER_TEL:
				content = GlobalVariable.GET_OTHER_TEL_NUM + getOtherTel();
				break;
			case TYPE_GUANGSHUAI:
				content = GlobalVariable.LUMENFILING + getGuangShuaiRsp();
				break;
			default: break;
		}
		return content;
	}


	/**
	 * 暂态号码
	 * @return
	 */
	public String getOtherTel() {
		// Returns "" when building the JSON throws, because the exception is swallowed.
		String tel = "";
		try {
			JSONObject jRequest = new JSONObject();
			jRequest.put("session_id", mDataSource.getSessionId());
			jRequest.put("user_id", mDataSource.getSuserId());
			jRequest.put("dealcode", Constant.getValue(GlobalVariable.basicItems, "dealcode"));
			jRequest.put("linkphone", Constant.getValue(GlobalVariable.basicItems, "linkphone"));
			tel = jRequest.toString();
		} catch (Exception e) {
		}
		return tel;
	}
	
	/**
	 * 构建获取关联工单Request Content
	 * @return
	 */
	private String getRelationRC() {
		// Only the current order's mainsn is sent, since related orders are what this request
		// fetches.
		String mainSn = Constant.getValue(GlobalVariable.basicItems, "mainsn");
		String md = "";
		
		try {
			JSONObject jData = new JSONObject();

			// MainSn
			JSONObject jMainSn = new JSONObject();
			jMainSn.put("mainsn", mainSn);
			jData.put("body", jMainSn);

			// 一般请求内容
			jData.put("session_id", mDataSource.getSessionId());
			jData.put("user_id", mDataSource.getSuserId());
			System.out.println("getRelationRC----->" + jMainSn.toString());
			md = jData.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return md;

	}

	/**
	 * 构建签到操作Request Content
	 * @return
	 */
	private String getOrderCheckInRC() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The last GPS fix can be null, for example with no fix yet; then gps_x and gps_y go out
		// as "".
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		String mainsn = Constant.getValue(GlobalVariable.basicItems, "mainsn");
		String name = Constant.getValue(GlobalVariable.basicItems, "name");
		String enter_queue_time = Constant.getValue(GlobalVariable.basicItems, "enter_queue_time");
		String md = "";

		// Each checked related order adds its values at the same position in all three strings.
		// With mainsn "A" and rows 0 and 2 checked holding "B" and "D", mainsn becomes "A,B,D" and
		// name and enter_queue_time grow in step. The three fields are then nulled so the pick is
		// not applied again.
		if (selectedRelation != null) {
			for (int i = 0; i < selectedRelation.length; i++) {
				if (selectedRelation[i]) {
					mainsn += "," + list.get(i).getMainsn();
					name += "," + list.get(i).getOrder_type();
					enter_queue_time += "," + list.get(i).getEnter_queue_time();
				}
			}
			list = null;
			selectedRelation = null;
			relationShow = null;
		}

		System.out.println("mainsn--签到-->" + mainsn);
		String gps_x = "";
		String gps_y = "";
		if (location != null) {
			// gps_x carries latitude and gps_y longitude.
			gps_x = location.getLatitude() + "";
			gps_y = location.getLongitude() + "";

		}
		try {
			JSONObject jData = new JSONObject();

			JSONObject jbody = new JSONObject();
			jbody.put("mainsn", mainsn);
			jbody.put("name", name);
			jbody.put("enter_queue_time",enter_queue_time);
			jbody.put("gps_x", gps_x);
			jbody.put("gps_y", gps_y);

			jData.put("body", jbody);

			jData.put("session_id", mDataSource.getSessionId());
			jData.put("user_id", mDataSource.getSuserId());
			// order_type sits at the top level of the request, beside the session fields, not
			// inside body.
			jData.put("order_type", order_type);
			System.out.println("getOrderCheckInRC----->" + jbody.toString());
			md = jData.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return md;
	}

	/**
	 * 构建触发操作Request Content
	 * @return
	 */
	private String getTriggerRC() {

		String mainSn = Constant.getValue(GlobalVariable.basicItems, "mainsn");
		String md = "";

		// Only mainsn is extended here; the trigger request carries no name or time.
		if (selectedRelation != null) {

			for (int i = 0; i < selectedRelation.length; i++) {
				if (selectedRelation[i]) {
					mainSn += "," + list.get(i).getMainsn();
				}
			}
			list = null;
			selectedRelation = null;
			relationShow = null;
		}
		System.out.println("mainsn--触发-->" + mainSn);
		try {
			JSONObject jData = new JSONObject();

			JSONObject jMainSn = new JSONObject();
			jMainSn.put("mainsn", mainSn);

			jData.put("body", jMainSn);

			// 一般请求内容
			jData.put("session_id", mDataSource.getSessionId());
			jData.put("user_id", mDataSource.getSuserId());
			System.out.println("getTriggerRC----->" + jMainSn.toString());
			md = jData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md;
	}
	
	public String getGuangShuaiRsp(){
		// The progress dialog is shown while the request body is built, so dealMsg does not show
		// one before sending this type.
		showProgress(null, "获取光衰值，请稍后...", null, null, true);
		String xml = "";
		try {
			JSONObject jData = new JSONObject();
			jData.put("session_id", DataSource.getInstance().getSessionId());
			jData.put("user_id", DataSource.getInstance().getSuserId());
			// access_num is filled from the dealcode field.
			jData.put("access_num", Constant.getValue(GlobalVariable.basicItems, "dealcode"));
			//Y：是异步,N:是同步
			jData.put("isasyn", "N");
			xml=jData.toString();
		} catch (Exception e) {
			logger.e(e.toString());
		} 
	
		return xml ;
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		// This switch runs only when the base class's parseResponse returns false; this method
		// itself returns true for every type.
		if (!super.parseResponse(type, response)) {
			switch (type) {
				case SEARCH_TRIGGER:
					parseTriggerResponse(response);
					break;
				case SEARCH_ORDERCHECKIN:
					parseOrderCheckInResponse(response);
					break;
				case SEARCH_RELATION:
					// A null list (result not "000") or an empty one (no link_order) skips the
					// dialog and goes straight to dealMsg. Otherwise the arrays are sized to the
					// list, every entry starts checked, and each label puts mainsn, access_num and
					// business on three lines.
					list = parseRelationOrderResponse(response);
					if (list != null) {
						if (list.size() > 0) {
							int size = list.size();
							relationShow = new String[size];
							selectedRelation = new boolean[size];
							for (int i = 0; i < size; i++) {
								selectedRelation[i] = true;
							}
							for (int i = 0; i < size; i++) {
								relationShow[i] = list.get(i).getMainsn() + "\n"+ list.get(i).getAccess_num() + "\n"+ list.get(i).getBussiness();
							}
							showMutiChoiceDialog();
						} else {
							dealMsg(statusName);
						}
					} else {
						dealMsg(statusName);
					}
					break;
				case SEARCH_OTHER_TEL:
					ShowTelNum(response);
					break;
				case TYPE_GUANGSHUAI:
					parseGuangShuaiRsp(type, response);
					break;
			}
		}
		return true;
	}
	
	private String guangshuai_str;
	/**
	 * Returns true when the base class's parseResponse does. Otherwise, on result "000" it reads
	 * body.lumen_value and opens completion. Because guangshuai_str is a field, a reply without
	 * lumen_value reuses a value kept from an earlier reply, or "" if there is none. Any other
	 * result leaves the screen unchanged.
	 */
	private boolean parseGuangShuaiRsp(int type, String response) throws JSONException {
		if (super.parseResponse(type, response)) {
			return true;
		} else {
			JSONObject jResponse = new JSONObject(response);
			String rc = jResponse.getString("result");
			if (rc.equals("000")) {
				if (jResponse.has("body")) {
					JSONObject jbody = jResponse.getJSONObject("body");
					if(jbody.has("lumen_value")){
						guangshuai_str =  jbody.getString("lumen_value");
						logger.e("光衰值：----->"+guangshuai_str);
					}
				}
				goComplete(guangshuai_str == null? "" : guangshuai_str);
			}
		}
		return false;
	}

	/**
	 * 拨号操作
	 * @param response
	 */
	public void ShowTelNum(String response){
		try {
			JSONObject json = new JSONObject(response);
			// tel_num is a comma-separated list; an empty value shows no dialog. A reply without
			// body makes optJSONObject return null, and that exception and any other are only
			// logged.
			String teln = json.optJSONObject("body").getString("tel_num");
			if(!teln.equals("")){
				final String[] arrNum = teln.split(",");
				ListView lstNum = new ListView(this);
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrNum);
				lstNum.setAdapter(adapter);
				// The dialog is created before the listener is set, so the listener can dismiss it
				// after dialing.
				final Dialog dialog = new AlertDialog.Builder(this).setView(lstNum).setTitle("请点击进行拨号").create();
				lstNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						CallAction(PRE_NUM + arrNum[position]);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		} catch (Exception e) {
			logger.e(e.getMessage());
		}
	}
	/**
	 * 签到解析
	 * @param response
	 * @throws JSONException
	 */
	private void parseOrderCheckInResponse(String response) throws JSONException {
		System.out.println(response);
		JSONObject jResponse = new JSONObject(response);
		String rc = jResponse.getString("result");
		if (rc.equals("000")) {
			// On "000" stage "3" gets status "2". Order types 2, 3, 5 and 6 then move stage "4" to
			// "1", while 1, 4, 8 and 9 move stage "5" to "1"; other types set no next stage.
			// createFlow then relabels the button from the new current stage.
			Constant.changeStatus("3", "2");
			if (order_type.equals("2") || order_type.equals("3")
					|| order_type.equals("5") || order_type.equals("6")) {
				Constant.changeStatus("4", "1"); // 触发
			} else if (order_type.equals("1") || order_type.equals("4")
					|| order_type.equals("8") || order_type.equals("9")) {
				Constant.changeStatus("5", "1");
			}
			createFlow();// 重新构建flow列表
			showToast("签到成功");
		}
		// dealMsg disabled the button before the request; any result that reaches this screen
		// enables it again.
		btnOperation.setEnabled(true);
	}
	/**
	 * 触发解析
	 * @param response
	 * @throws JSONException
	 */
	private void parseTriggerResponse(String response) throws JSONException {
		System.out.println(response);
		JSONObject jResponse = new JSONObject(response);
		String rc = jResponse.getString("result");
		if (rc.equals("000")) {
			// After a trigger, stage "4" gets "2" and stage "5" gets "1", so the button becomes
			// the completion step.
			Constant.changeStatus("4", "2");
			Constant.changeStatus("5", "1");
			createFlow();
			showToast("触发成功");
		}
		btnOperation.setEnabled(true);
	}
	/**
	 * 关联工单解析
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	private List<RelationOrder> parseRelationOrderResponse(String response) throws JSONException {
		System.out.println(response);
		// Returns null when result is not "000", and an empty list when body has no link_order.
		// Otherwise it holds one RelationOrder per array element in order, and a missing key in
		// any element throws JSONException.
		List<RelationOrder> list = new ArrayList<RelationOrder>();
		JSONObject jResponse = new JSONObject(response);
		String rc = jResponse.getString("result");
		if (rc.equals("000")) {
			JSONObject jbody = jResponse.getJSONObject("body");
			if (jbody.has("link_order")) {
				JSONArray linkArray = jbody.getJSONArray("link_order");
				for (int i = 0; i < linkArray.length(); i++) {
					JSONObject json = (JSONObject) linkArray.get(i);
					String mainsn = json.getString("mainsn");
					String access_num = json.getString("access_num");
					String bussiness = json.getString("bussiness");
					String type = json.getString("order_type");
					String enter_queue_time = json.getString("enter_queue_time");
					RelationOrder order = new RelationOrder(mainsn, access_num,bussiness, type, enter_queue_time);
					list.add(order);
				}
				return list;
			} else {
				return list;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * 发送消息
	 * @param s
	 */
	private void sendHandler(String s) {
		// Sending through the handler runs dealMsg in a later message, after the dialog click
		// handler has returned.
		Message message = new Message();
		message.obj = s;
		handler.sendMessage(message);
	}

	/**
	 * Created with no looper argument during construction, so it is bound to the activity's main
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			dealMsg(s);
		}
	};

	/**
	 * 处理动作
	 * @param s
	 */
	private void dealMsg(String s) {
		// flowName must hold keys "2" to "5", because each value is dereferenced before equals.
		// The photo step gathers the order fields and any picked related orders and opens
		// takePhoto through Utilities.startSingleActivity.
		if (Constant.flowName.get("2").equals(s)) {// 确认安装,去拍照
			String enter_queue_time = Constant.getValue(GlobalVariable.basicItems, "enter_queue_time");
			String name = Constant.getValue(GlobalVariable.basicItems, "name");
			String mainsn = Constant.getValue(GlobalVariable.basicItems, "mainsn");
			String new_user_name = Constant.getValue(GlobalVariable.basicItems, "new_user_name");
			String new_inst_address= Constant.getValue(GlobalVariable.basicItems, "new_inst_address");

			if (selectedRelation != null) {
				for (int i = 0; i < selectedRelation.length; i++) {
					if (selectedRelation[i]) {
						mainsn += "," + list.get(i).getMainsn();
						enter_queue_time += "," + list.get(i).getEnter_queue_time();
						name += "," + list.get(i).getOrder_type();
					}
				}
				list = null;
				selectedRelation = null;
				relationShow = null;
			}
			String dealcode = Constant.getValue(GlobalVariable.basicItems, "dealcode");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("enter_queue_time", enter_queue_time);
			bundle.putString("name", name);
			bundle.putString("mainsn", mainsn);
			bundle.putString("dealcode", dealcode);
			bundle.putString("new_user_name", new_user_name);
			bundle.putString("new_inst_address", new_inst_address);
			intent.putExtras(bundle);
			System.out.println("mainsn--to--takePhoto-->" + mainsn);
			intent.setClass(this, takePhoto.class);
			Utilities.startSingleActivity(intent, this);
		} else if (Constant.flowName.get("3").equals(s)) {// 签到
			// The button stays disabled until the check-in parser enables it again.
			btnOperation.setEnabled(false);
			showProgress(null, "处理中，请稍后......", null, null, true);
			sendRequest(this, SEARCH_ORDERCHECKIN, 0);
		} else if (Constant.flowName.get("4").equals(s)) {// 触发
			btnOperation.setEnabled(false);
			showProgress(null, "处理中，请稍后......", null, null, true);
			sendRequest(this, SEARCH_TRIGGER, 0);
		} else if (Constant.flowName.get("5").equals(s)) {// 竣工
			// Only the flow item with id "5" acts. Status "2" means the order is already
			// completed. Otherwise order types 1 to 3 fetch the lumen value first, with goComplete
			// called from the parser, and all other types complete at once with "".
			for (int i = 0; i < GlobalVariable.flowItems.size(); i++) {
				if (GlobalVariable.flowItems.get(i).getId().equals("5")) {
					if (GlobalVariable.flowItems.get(i).getName().equals("2")) {
						Toast.makeText(this, "该订单已经竣工", Toast.LENGTH_SHORT).show();
					} else if (hasGuangShuai()) {
						sendRequest(this, TYPE_GUANGSHUAI, 0);
					} else {
						goComplete("");
					}
				}
			}
		}
	}
	
	/**
	 * Opens CompleteActivity with the comma-joined ids as WorkOrderID, appending any picked
	 * related orders the same way as the request builders and then nulling the pick fields; its
	 * result is handled in onActivityResult.
	 */
	private void goComplete(String guangshuai_str){
		String mainsn = Constant.getValue(GlobalVariable.basicItems, "mainsn");
		String name = Constant.getValue(GlobalVariable.basicItems, "name");
		String enter_queue_time = Constant.getValue(GlobalVariable.basicItems, "enter_queue_time");
		if (selectedRelation != null) {
			for (int i = 0; i < selectedRelation.length; i++) {
				if (selectedRelation[i]) {
					mainsn += "," + list.get(i).getMainsn();//关联工单主建ID
					name += "," + list.get(i).getOrder_type();//关联订单类型
					enter_queue_time += "," + list.get(i).getEnter_queue_time();//关联订单入队时间
				}
			}
			list = null;
			selectedRelation = null;
			relationShow = null;
		}
		Intent intent = new Intent(InstallDetail.this, CompleteActivity.class);
		intent.putExtra("WorkOrderID", mainsn);
		intent.putExtra("order_type", order_type);
		intent.putExtra("name", name);
		intent.putExtra("enter_queue_time", enter_queue_time);
		intent.putExtra("guangshuai_str",guangshuai_str);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Only order types "1", "2" and "3" fetch a lumen value before completion.
	 */
	private boolean hasGuangShuai(){
		boolean result = false;
		if(order_type.equals("1")
			|| order_type.equals("2")
			|| order_type.equals("3"))
				result = true;
		return result;
	}
	
}
