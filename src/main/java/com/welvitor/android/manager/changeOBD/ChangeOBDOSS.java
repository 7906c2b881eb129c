/*
 * Loads the route of network nodes for an access number from a server, lets the user edit it in a
 * drag-sort list, and submits the edited route. The user can replace a device, add a node after a
 * long-pressed one, reorder or remove nodes, and pick ports. Each request type constant selects
 * both the JSON body built in getRequestContent and the parser chosen in parseResponse. routeList
 * holds the editable nodes, and each one links through getOriginalNode to its twin in oldRouteList
 * so that ChangeOrNot can detect edits. Submitting takes two steps: a check request chosen by
 * PON_CHANGED, then, once a reason is picked in reasonDialog, a submit request chosen by
 * type_flag.
 */
package com.welvitor.android.manager.changeOBD;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOBDOSS extends ManagerActivity {
	
	
	/**
	 * Device type ids compared with a node's device type id. TYPE_GUANGJIAO triggers a peer-device
	 * lookup in setPortDialog, TYPE_GUANGFEN and TYPE_GB let parseZDeviceNode replace the last
	 * node, and parseNewDevice rejects TYPE_OBD as an added node.
	 */
	protected static final String TYPE_GUANGFEN = "704";
	protected static final String TYPE_GUANGJIAO = "703";
	protected static final String TYPE_GB = "744";
	protected static final String TYPE_OBD = "2530";
	
	/**
	 * Also used as startActivityForResult request codes, matched in onActivityResult and
	 * showAddNode.
	 */
	protected static final int ADDNODE = 1;
	protected static final int CHANGENODE = 2;
	
	//标识集团下发路由是否是新装或加装
	private String type_flag = "1";//默认为新装或加装

	/**
	 * Target node of the pending device check, port lookup or add. Several async replies read and
	 * write it, so opening another node's dialog before a reply arrives retargets that reply.
	 */
	private FTTHChangeNodeOSS currentFtthChangeNodeOSS;//修改的光网络节点

	private LayoutInflater mInflater; 
	private ChangeOBDOSSAdater mAdapter;
	/**
	 * Snapshots created in parseRoute. Each entry is the same object that the matching routeList
	 * node returns from getOriginalNode, and ChangeOrNot relies on that identity.
	 */
	private ArrayList<FTTHChangeNodeOSS> oldRouteList = new ArrayList<FTTHChangeNodeOSS>();//原始集团路由
	/**
	 * The list handed to mAdapter. parseRoute fills it and then only notifies the adapter, and
	 * other methods read its size after adapter insert or remove calls.
	 */
	private ArrayList<FTTHChangeNodeOSS> routeList = new ArrayList<FTTHChangeNodeOSS>();//修改后集团路由
	
	public DataSource mDataSource;

	private Button btnSearchAccessNum,btnSubmit;
	private EditText edtAccessNum;
	private DragSortListView list;
	private String access_no = "";//接入号
	
	/**
	 * Candidate device code that getDeviceCheckRC sends as new_obd. Scanning, manual entry and the
	 * free-device list each set it.
	 */
	private String tempDeviceCode;
	private String tempResTypeId;
	/**
	 * Null until a route reply with a body arrives, and set back to null after a confirmed submit.
	 * Every check and submit body reads it.
	 */
	private RouteInfo routeInfo;
	
	/**
	 * Row index of the last long press. parseNewDevice inserts the new node after it, and -1 means
	 * no insert.
	 */
	protected int clickPosition = -1;
	/**
	 * Device code sent by GET_NEW_DEVICE, taken from a scan or from manual entry in
	 * showNewDeviceDialog.
	 */
	private String deviceCode;
	
	/**
	 * Peer port, peer port id and peer device id picked in setPortDialog for a TYPE_GUANGJIAO
	 * node. getZDeviceRC sends zDeviceId, and parseZDeviceNode copies all three into the new peer
	 * node.
	 */
	private String zPort = "";
	private String zPortId = "";
	private String zDeviceId = "";
	private String zDeviceTypeId = "";
	
	/**
	 * Set from pon_changed by parseCheckDevice and reset by parseRoute, so it reflects only the
	 * latest device check. The submit button uses it to choose between the FIBLE and ROUTE check
	 * requests.
	 */
	private boolean PON_CHANGED = false;
	/**
	 * Written as the port code of a node whose PON changed. getPortClick refuses port selection
	 * for any node carrying it.
	 */
	private static final String PONCHANGSTRING="PON口改变";
	
	//请求类型
	public static final int CHANGE_OBD_GET_ROUTE = 1;
	/**
	 * Together with CHANGE_OBD_GET_ROUTE above, these are the request types passed to sendRequest
	 * and switched on in getRequestContent and parseResponse, so each value must stay distinct
	 * from the others.
	 */
	public static final int CHANGE_OBD_DEVICE_CHECK = 2;
	public static final int CHANGE_OBD_GET_PORT = 3;
	public static final int CHANGE_OBD_CHANGE_FIBLE_CHECK = 4;
	public static final int CHANGE_OBD_CHANGE_ROUTE_CHECK = 5;
	public static final int CHANGE_OBD_CHANGE_FIBLE_SUBMIT = 6;
	public static final int CHANGE_OBD_CHANGE_ROUTE_SUBMIT = 7;
	
	//得到新设备的信息，初始化为添加的接点数据
	public static final int GET_NEW_DEVICE=8;
	public static final int CHANGE_OBD_GET_ZDEVICE_NODE = 9;
	public static final int GET_FREEDEVICE_BYACCESSNUM = 10;
	public static final int CHANGE_OBD_REPAIR_SUBMIT = 11;

	/**
	 * Created fresh by each selectChangeReason call. reason_txt holds the chosen reason, which the
	 * submit bodies read as change_reason.
	 */
	private Dialog reasonDialog;
	private TextView reason_txt;
	
	private static final String TAG = ChangeOBDOSS.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeobdoss);
		// Must be set before initView, because initView can send the route request at once and the
		// request body reads the session and user ids from it.
		mDataSource = DataSource.getInstance(this);
		initView();
	}
	/**
	 * 获取触屏区域
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down, reports a coarse screen region from ObtainArea as an analytics event
		// before normal dispatch. The value joins x and y as strings with no separator, so x=2,
		// y=3 gives "23".
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int)ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String,String> map_value = new HashMap<String, String>();
			map_value.put("XY区域",String.valueOf(x)+y);
			MobclickAgent.onEvent(this,Config.ChangeOBDOSS,map_value);
		}
		// Always returns the normal dispatch result, so the analytics call never alters touch
		// handling.
		return super.dispatchTouchEvent(ev);
	}
	private void initView() {
		Intent intent=getIntent();
		// A "dealcode" extra prefills the access number and loads the route at once, just like
		// pressing the search button.
		Bundle bundle=intent.getExtras();
		
		btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		txt_type = (TextView) findViewById(R.id.txt_type);
		list = (DragSortListView) findViewById(R.id.lvRoute);
		
		
		// 初始化显示数据
		View.OnClickListener deviceClick = getDeviceClick();
		View.OnClickListener portClick = getPortClick();
		// The adapter shares routeList and gets the device and port listeners. Both listeners read
		// their node back from the clicked view's tag.
		mAdapter = new ChangeOBDOSSAdater(this, routeList, deviceClick,portClick);
		list.setAdapter(mAdapter);
		list.setDropListener(onDrop);
		list.setRemoveListener(onRemove);
		list.setDragScrollProfile(ssProfile);
		// A tap opens the replace-device menu with CHANGENODE as the scan request code.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				FTTHChangeNodeOSS ftthChangeNodeOSS = (FTTHChangeNodeOSS) adapterView.getItemAtPosition(position);
				showChangeNode(position, CHANGENODE, "更改设备", ftthChangeNodeOSS);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The long press records its row so that parseNewDevice knows where to insert.
				// Returning true consumes the press, so no tap also fires.
				clickPosition = position;
				FTTHChangeNodeOSS ftthChangeNodeOSS = (FTTHChangeNodeOSS) adapterView.getItemAtPosition(position);
				showAddNode(position,ADDNODE,"增加节点",ftthChangeNodeOSS);
				return true;
			}
		});
		
		btnSearchAccessNum.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		if(bundle!=null){
			edtAccessNum.setText(bundle.getString("dealcode"));
			access_no = edtAccessNum.getText().toString();
			if (access_no == null || "".equals(access_no)) {
				edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
			} else {
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, CHANGE_OBD_GET_ROUTE, 0);
				// Emptying the lists shows a blank route while the reply is pending. parseRoute
				// clears them again before filling.
				oldRouteList.clear();
				routeList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		// Moves the dragged node by removing it and inserting it at to, which indexes the list
		// without the item. For example, dragging index 0 to 2 in [A,B,C] yields [B,C,A].
		public void drop(int from, int to) {
			FTTHChangeNodeOSS item = mAdapter.getItem(from);     
			logger.v(to+"");
			mAdapter.notifyDataSetChanged();
			mAdapter.remove(item);
			mAdapter.insert(item, to);
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		// A route must keep at least one node. When only one is left, the removal is refused and
		// the adapter is refreshed so the swiped row is drawn again.
		public void remove(int which) {
			FTTHChangeNodeOSS ftthChangeNodeOSS = mAdapter.getItem(which);
			if(routeList.size() <= 1){
				showToast("设备至少要有一个，不能全部删除");
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.remove(ftthChangeNodeOSS);
			}			
		}
	};


	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		// Above w=0.8 the speed jumps to the item count divided by 0.001, so 5 items give 5000.
		// Below that it grows linearly, so w=0.5 gives 5.
		@Override
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				return ((float) mAdapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	//更改设备
	protected void showChangeNode(final int position,final int type,String title,final FTTHChangeNodeOSS node) {
		// Offers scanning, manual entry or system choice. Scanning stores node in
		// currentFtthChangeNodeOSS and starts CaptureActivity with type as the request code, which
		// onActivityResult handles. Manual entry sets the target inside showChangeDeviceDialog.
		// System choice sets the target and then fetches free devices, whose reply reaches
		// setDeviceDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setItems(new String[] { "条形码扫描", "手工输入", "系统选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							showToast("条形码扫描");
							currentFtthChangeNodeOSS = node;
							Intent intent = new Intent(); 
							intent.putExtra("type",1);
							intent.putExtra("title","ChangeOBDOSS");
							intent.setClass(ChangeOBDOSS.this,CaptureActivity.class);
							startActivityForResult(intent,type);
	
							break;
						case 1:
							showToast("手工输入");
							showChangeDeviceDialog(node);
							dialog.dismiss();
	
							break;
						case 2:
							showToast("系统选择");
							currentFtthChangeNodeOSS = node;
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
	
	//增加节点
	protected void showAddNode(final int position,final int type, String title, final FTTHChangeNodeOSS node){
		// Called from the long press with ADDNODE. Manual entry branches on type, so the same menu
		// could also serve a device change. Scanning returns to onActivityResult under the same
		// request code.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
				.setItems(new String[] { "条形码扫描", "手工输入" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									showToast("条形码扫描");
									currentFtthChangeNodeOSS = node;
									Intent intent = new Intent(); 
									intent.putExtra("type",1);
									intent.putExtra("title","ChangeOBDOSS");
									intent.setClass(ChangeOBDOSS.this,CaptureActivity.class);
									startActivityForResult(intent,type);
									
									break;
								case 1:
									showToast("手工输入");
									if(type == ADDNODE)
										showNewDeviceDialog(node);
									else if(type == CHANGENODE)
										showChangeDeviceDialog(node);
									dialog.dismiss();
									
									break;
								default:
									dialog.dismiss();
									break;

								}
							}
						}).create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_BARCODE results act. Under ADDNODE the barcode becomes deviceCode for
		// GET_NEW_DEVICE. Under CHANGENODE it becomes tempDeviceCode and is checked against
		// currentFtthChangeNodeOSS, which was set before the scan started.
		switch (requestCode) {
		//增加节点
		case ADDNODE:
			if(resultCode == CaptureActivity.RESULT_BARCODE){
				deviceCode = data.getStringExtra("barcode");
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, GET_NEW_DEVICE, 0);
			}
			break;
		//更换节点
		case CHANGENODE:
			if(resultCode == CaptureActivity.RESULT_BARCODE){
				tempDeviceCode = data.getStringExtra("barcode");
				tempResTypeId = currentFtthChangeNodeOSS.getOriginalNode().getNode_device_type_id();
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, CHANGE_OBD_DEVICE_CHECK, 0);
			}
			break;
		}
	}

	protected void showFreeDeviceCodeToChoice() {
		showProgress(null, "处理中,请稍后...", null, null, true);
		// The free-device reply arrives in parseDeviceByAccessNum, which passes it to
		// setDeviceDialog.
		sendRequest(returnSelf(), GET_FREEDEVICE_BYACCESSNUM, 0);
	}
	//输入设备编码获取新设备
	protected void showNewDeviceDialog(FTTHChangeNodeOSS node) {
		// The long-pressed node's code prefills the field, and the OK handler rejects any new code
		// equal to it.
		final String nodecode = node.getNode_device_code();//上级设备编码
		final View v = getLayoutInflater().inflate(R.layout.changeobdglnewcodeoss, null);
		final AlertDialog dAlertDialog = new AlertDialog.Builder(this)
				.setTitle("输入设备编码").setView(v).create();
		final EditText tvChangeOBGGLNewCode = (EditText) v.findViewById(R.id.tvChangeOBGGLNewCode);
		tvChangeOBGGLNewCode.setText(nodecode);
		Button okClick = (Button) v.findViewById(R.id.okClick);
		// These buttons belong to the inflated layout, not to the dialog, so the dialog stays open
		// after empty or duplicate input and closes only once a request is sent.
		okClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceCode = tvChangeOBGGLNewCode.getText().toString();
				if (TextUtils.isEmpty(deviceCode)) {
					showToast("设备编码不可为空");
				} else if (deviceCode.equals(nodecode)) {
					showToast("新增设备与上级设备相同");
				}else{
					showProgress(null, "处理中,请稍后...", null, null, true);
					//获取新设备
					sendRequest(ChangeOBDOSS.this, GET_NEW_DEVICE, 0);
					dAlertDialog.dismiss();
				}
			}
		});
		Button cancelClick = (Button) v.findViewById(R.id.cancelClick);
		cancelClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dAlertDialog.dismiss();
			}
		});
		dAlertDialog.show();
	}
	/**
	 * 获取更改端口按钮的点击事件
	 * 
	 * @return 更改端口的点击事件
	 */
	private View.OnClickListener getPortClick() {
		// Reads the node from the view tag and makes it the current target before requesting its
		// free ports. The reply goes through parsePort to setPortDialog.
		return new View.OnClickListener() {
			public void onClick(View view) {
				currentFtthChangeNodeOSS = (FTTHChangeNodeOSS) view.getTag();
				if (currentFtthChangeNodeOSS.getNode_port_code().equals(PONCHANGSTRING)) {
					showToast("PON改变无需选择端口");
				} else {
					showProgress(null, "处理中,请稍后...", null, null,
							true);
					sendRequest(returnSelf(), CHANGE_OBD_GET_PORT, 0);
				}
			}
		};
	}
	
	/**
	 * 获取已有单个设备修改设备信息按钮的点击事件
	 */
	private View.OnClickListener getDeviceClick() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// Skips the menu and opens manual entry straight away for the tagged node.
				FTTHChangeNodeOSS ftthChangeNodeOSS = (FTTHChangeNodeOSS) view.getTag();
				showChangeDeviceDialog(ftthChangeNodeOSS);
			}
		};
	}
	/**
	 * 显示单个更换设备的对话框
	 * 
	 * @param node
	 *            需要更改设备的对应节点
	 */
	protected void showChangeDeviceDialog(final FTTHChangeNodeOSS node) {
		// Setting the target before building the dialog lets the positive button read it, and lets
		// the later device-check reply update this same node.
		currentFtthChangeNodeOSS = node;
		mInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View dialogView = mInflater.inflate(R.layout.changeobdglnewcode,
				(ViewGroup) findViewById(R.id.llChangeOBDGLNewCode));
		final TextView tvCode = (TextView)dialogView.findViewById(R.id.tvChangeOBGGLNewCode);
		String obd_code = currentFtthChangeNodeOSS.getNode_device_code();
		tvCode.setText(obd_code);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("请输入新的编码").setView(dialogView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Entering the current code closes the dialog with a notice and sends
						// nothing. Any other code is trimmed and checked with
						// CHANGE_OBD_DEVICE_CHECK.
						if (currentFtthChangeNodeOSS.getNode_device_code().equals(tvCode.getText().toString())) {
							dialog.dismiss();
							Toast.makeText(ChangeOBDOSS.this, "输入的编码和原编码相同",
									Toast.LENGTH_SHORT).show();
						} else {
							tempDeviceCode = tvCode.getText().toString().trim();
							tempResTypeId = currentFtthChangeNodeOSS
									.getOriginalNode().getNode_device_type_id();
							showProgress(null, "处理中,请稍后...", null, null, true);
							sendRequest(returnSelf(), CHANGE_OBD_DEVICE_CHECK, 0);
							HideSoftInput();
						}				
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HideSoftInput();
						dialog.dismiss();
					}
				}) 
				.create();					
		dialog.show();
	}
	
	
	@Override
	public void onClick(View v) {
		// Handles the activity's buttons and also reason_txt and reason_cancel from the reason
		// dialog, which selectChangeReason routes here. Every branch falls through to hiding the
		// keyboard and calling super.
		switch (v.getId()) {
		case R.id.btnSearchAccessNum:
			access_no = edtAccessNum.getText().toString();
			if (access_no == null || "".equals(access_no)) {
				edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
			} else {
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, CHANGE_OBD_GET_ROUTE, 0);
				oldRouteList.clear();
				routeList.clear();
				mAdapter.notifyDataSetChanged();
			}
			// The analytics event is recorded on every tap, including taps with an empty access
			// number.
			MobclickAgent.onEvent(this, Config.changeObdOssSearchButton);
			break;
		case R.id.btnSubmit:
			//未改变路由直接提交
			if(ChangeOrNot()){
				Toast.makeText(getApplicationContext(), "未做修改，请确认", Toast.LENGTH_LONG).show();
			}else{
                if(PON_CHANGED){
                	showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(this, CHANGE_OBD_CHANGE_FIBLE_CHECK, 0);
				}else if(!PON_CHANGED){
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(this, CHANGE_OBD_CHANGE_ROUTE_CHECK, 0);
				}
			}
			MobclickAgent.onEvent(this,Config.changeObdOssSubmitButton);
			break;
		case R.id.reason_txt://选择更换原因
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Lists the reasons_array_changeobd entries. The picked text goes into reason_txt,
			// which the reason dialog's OK listener requires to be non-empty.
			final String[] arr = getResources().getStringArray(R.array.reasons_array_changeobd);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String s = arr[which];
					reason_txt.setText(s);
				}				
			};
			ListAdapter adapter = new BaseAdapter() {
				LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = mInflater.inflate(R.layout.item, null);
					TextView tv = (TextView) view.findViewById(R.id.item);
					tv.setText((String)getItem(position));
					return view;
				}			
				@Override
				public long getItemId(int position) {
					return position;
				}			
				@Override
				public Object getItem(int position) {
					return arr[position];
				}			
				@Override
				public int getCount() {
					return arr.length;
				}
			};
			builder.setAdapter(adapter,listener);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.reason_cancel:
			// Closing the reason dialog sends nothing, so the submit waits until the check
			// succeeds again.
			reasonDialog.dismiss();
			break;
		}
		HideSoftInput();// 隐藏键盘
		super.onClick(v);
	}
	//判断操作集团网络是否做过修改
	public boolean ChangeOrNot() {
		// Returns true only when the route is unedited. At every index the node's original must be
		// the very object in oldRouteList, the node must equal that original, and both lists must
		// be the same length. Swapping [A,B] to [B,A] fails at index 0, and an added node fails
		// because its original is a fresh copy. Removing the last of two nodes passes the loop but
		// fails on size.
		for(int i=0;i<routeList.size();i++){
			FTTHChangeNodeOSS old = routeList.get(i).getOriginalNode();
			if(i >= oldRouteList.size() || old != oldRouteList.get(i) || !routeList.get(i).equals(old)){
				return false;
			}			
		}
		return routeList.size() == oldRouteList.size();
	}

	@Override
	public String getRequestContent(int type) {
		// Concatenates the endpoint prefix from GlobalVariable with the JSON built for the type.
		// An unknown type returns null.
		String s = null;
		switch (type) {		
		//原光分网络
		case CHANGE_OBD_GET_ROUTE:
			logger.d(GlobalVariable.CHANGE_OBD_GET_ROUTE_OSS+getRouteRC());
			s = GlobalVariable.CHANGE_OBD_GET_ROUTE_OSS+getRouteRC();
			break;
		//加入新设备获取新设备
		case GET_NEW_DEVICE:
			logger.d(GlobalVariable.GET_NEW_DEVICE+getNewDeviceRC());
			s = GlobalVariable.GET_NEW_DEVICE+getNewDeviceRC();
			break;
		//验证新光网络设备
		case CHANGE_OBD_DEVICE_CHECK:
			logger.d(GlobalVariable.CHANGE_OBD_DEVICE_CHECK_OSS+getDeviceCheckRC());
			s = GlobalVariable.CHANGE_OBD_DEVICE_CHECK_OSS+getDeviceCheckRC();
			break;
		//获取新设备端口
		case CHANGE_OBD_GET_PORT:
			logger.d(GlobalVariable.CHANGE_OBD_GET_PORT_OSS+getDevicePortRC());
			s = GlobalVariable.CHANGE_OBD_GET_PORT_OSS+getDevicePortRC();
			break;
		//PON改变提交前检查配置
		case CHANGE_OBD_CHANGE_FIBLE_CHECK:
			logger.d(GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_CHECK_OSS+getPONChangeRC());
			s = GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_CHECK_OSS+getPONChangeRC();
			break;
		//PON不改变提交前检查配置
		case CHANGE_OBD_CHANGE_ROUTE_CHECK:
			logger.d(GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_CHECK_OSS+getPONNotChangeRC());
			s = GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_CHECK_OSS+getPONNotChangeRC();
			break;
		//PON改变提交
		case CHANGE_OBD_CHANGE_FIBLE_SUBMIT:
			logger.d(GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_SUBMIT_OSS+getPONChangeSubmitRC());
			s = GlobalVariable.CHANGE_OBD_CHANGE_FIBLE_SUBMIT_OSS+getPONChangeSubmitRC();
			break;
		//PON不改变提交
		case CHANGE_OBD_CHANGE_ROUTE_SUBMIT:
			logger.d(GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_SUBMIT_OSS+getPONNotChangeSubmitRC());
			s = GlobalVariable.CHANGE_OBD_CHANGE_ROUTE_SUBMIT_OSS+getPONNotChangeSubmitRC();
			break;
		//获取对端设备信息
		case CHANGE_OBD_GET_ZDEVICE_NODE:
			logger.d(GlobalVariable.CHANGE_OBD_GET_DEVICE_NODE+getZDeviceRC());
			s = GlobalVariable.CHANGE_OBD_GET_DEVICE_NODE + getZDeviceRC();
			break;
		case GET_FREEDEVICE_BYACCESSNUM:
			logger.d(GlobalVariable.CHANGE_OBD_GET_FREEDEVICECODE_OSS+getFreeDeviceRC());
			s = GlobalVariable.CHANGE_OBD_GET_FREEDEVICECODE_OSS+getFreeDeviceRC();
			break;
		case CHANGE_OBD_REPAIR_SUBMIT:
			logger.d(GlobalVariable.CHANGE_OBD_CHANGE_REPAIR_SUBMIT_OSS + getRepairSubRC());
			s = GlobalVariable.CHANGE_OBD_CHANGE_REPAIR_SUBMIT_OSS + getRepairSubRC();
			break;
		}
		return s;
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		logger.i("parseResponse----> " + response);
		if (!super.parseResponse(type, response)) {
			switch (type) {
			//获取集团路由成功
			case CHANGE_OBD_GET_ROUTE:
				parseRoute(response);
				mAdapter.notifyDataSetChanged();
				// type_flag "1" shows the first label, and any other value shows the repair label.
				txt_type.setText(type_flag.equals("1") ? "新装或加装" : "修障");
				btnSubmit.setEnabled(true);
				break;
			//节点部分的验证
			case CHANGE_OBD_DEVICE_CHECK:
				parseCheckDevice(response);
				break;
			case CHANGE_OBD_GET_PORT:
				parsePort(response);
				break;

    		case CHANGE_OBD_CHANGE_FIBLE_CHECK:
    			parsePONChangeCheck(response);
    			break;
    		case CHANGE_OBD_CHANGE_ROUTE_CHECK:
    			parsePONNotChangeCheck(response);
    			break;
    		case CHANGE_OBD_CHANGE_FIBLE_SUBMIT: 
    			parseSubmit(response);
    			break;
    		case CHANGE_OBD_CHANGE_ROUTE_SUBMIT:           
    			parseSubmit(response);
    			break;
    		case GET_NEW_DEVICE:
    			parseNewDevice(response);
    			break;
    		case CHANGE_OBD_GET_ZDEVICE_NODE:
    			parseZDeviceNode(response);
    			mAdapter.notifyDataSetChanged();
    			break;
    		case GET_FREEDEVICE_BYACCESSNUM:
    			parseDeviceByAccessNum(response);
    			break;
    		case CHANGE_OBD_REPAIR_SUBMIT:
    			parseSubmit(response);
    			break;
    		default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * Builds a peer node from the reply's equ_* fields plus the z-values chosen in setPortDialog,
	 * with fixed port name and type "361" and seq "-1". Its original is a copy, so ChangeOrNot
	 * treats it as new. Nothing happens unless the result is "000".
	 */
	private void parseZDeviceNode(String response) throws JSONException {
		JSONObject holder;
		try {
			holder = new JSONObject(response);
			if (holder.getString("result").equals("000")) {
				JSONObject bodyObject = holder.getJSONObject("body");
				
				String device_id = zDeviceId;
				String device_no = bodyObject.getString("equ_code");
				String device_name = bodyObject.getString("equ_name");
				String device_type_id = bodyObject.getString("equ_res_id");
				String node_port_code = zPort;
			    String node_port_id = zPortId;
				String node_port_name = "361";
				String node_port_type = "361";
				String seq = "-1";
				FTTHChangeNodeOSS zFtthChangeNodeOSS = new FTTHChangeNodeOSS(device_no, device_name, device_id, device_type_id, 
						node_port_code, node_port_id, node_port_name, node_port_type, seq);
				zFtthChangeNodeOSS.setOriginalNode(new FTTHChangeNodeOSS(zFtthChangeNodeOSS));
				// setPortDialog sends this request only while routeList has more than one node, so
				// the last index exists. If the last node is TYPE_GUANGJIAO the peer is appended,
				// a TYPE_GUANGFEN or TYPE_GB peer replaces the last node, and other types only
				// show a notice.
				if(routeList.get(routeList.size()-1).getNode_device_type_id().equals(TYPE_GUANGJIAO)){
					mAdapter.insert(zFtthChangeNodeOSS, routeList.size());
				}else if(device_type_id.equals(TYPE_GUANGFEN)){
					routeList.set(routeList.size()-1, zFtthChangeNodeOSS);
				}else if(device_type_id.equals(TYPE_GB)){
					routeList.set(routeList.size()-1,zFtthChangeNodeOSS);
				}else{
					showToast("目前只支持查找对端设备为光分或者光终端盒");
				}	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	//新增的设备初始化
	private void parseNewDevice(String response) throws JSONException {
		// Reads the body without checking the result code. A TYPE_OBD device is rejected and the
		// entry dialog reopens for the long-pressed node.
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject bodyObject = holder.getJSONObject("body");
			
			String device_id = bodyObject.getString("device_id");
			String device_no = bodyObject.getString("device_no");
			String device_name = bodyObject.getString("device_name");
			String device_type_id = bodyObject.getString("device_type_id");
			bodyObject.getString("device_type");
			if(device_type_id.equals(TYPE_OBD)){
				showToast("新增加的设备不能为分光器");
				showNewDeviceDialog(mAdapter.getItem(clickPosition));
			}else{
				// Any other device becomes a new current node with empty port code and id. Its
				// original is a copy, so it counts as an edit.
				currentFtthChangeNodeOSS = new FTTHChangeNodeOSS(device_no, device_name, device_id, device_type_id, "", "", "361", "361","-1");
				currentFtthChangeNodeOSS.setOriginalNode(new FTTHChangeNodeOSS(currentFtthChangeNodeOSS));
				if(clickPosition != -1){
					// Inserts after the long-pressed row. For example, pressing row 0 inserts at
					// 1, while pressing row 2 of 3 gives 3, which is not below size, so the node
					// is appended.
					int insertPosition = clickPosition+1;
					if(insertPosition>=routeList.size()){
						mAdapter.add(currentFtthChangeNodeOSS);
					}else{
						mAdapter.insert(currentFtthChangeNodeOSS,insertPosition);
					}
				}			
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析提交节点的返回信息
	 * 
	 * @param response
	 * @throws JSONException
	 */
	private void parseSubmit(String response) throws JSONException {
		// Acts only on result "000" and only while the activity is not finishing. Confirming
		// clears the access number, routeInfo, the target node and both lists, so the next edit
		// starts from a new search.
		logger.v("parseSubmit--->"+response);
		JSONObject holder;
		if (!isFinishing()) {
			holder = new JSONObject(response);
			if (holder.getString("result").equals("000")) {
				AlertDialog dialogFinal = new AlertDialog.Builder(this)
						.setTitle("提醒").setMessage("更改操作已提交，请等待提示施工")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								edtAccessNum.setText("");
								routeInfo = null;
								currentFtthChangeNodeOSS = null;
								routeList.clear();
								oldRouteList.clear();
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						}).create();
				dialogFinal.show();
			}
		}
	}
	
	/**
	 * On a successful check, opens the reason dialog. OK requires a reason, then sends the repair
	 * submit when type_flag is "0" and the FIBLE submit otherwise.
	 */
	private void parsePONChangeCheck(String response) throws JSONException{
		logger.v("parsePONChangeCheck-->"+response);   
		JSONObject holder = new JSONObject(response);
		if(holder.getString("result").equals("000")){	
			View.OnClickListener okClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(reason_txt.getText().toString().trim().equals("")){
						Toast.makeText(ChangeOBDOSS.this, "必须选择更纤原因", Toast.LENGTH_SHORT).show();
					}else{
						reasonDialog.dismiss();
						showProgress(null, "处理中,请稍后...", null, null, true);
						if(type_flag.equals("0")){
							sendRequest(returnSelf(), CHANGE_OBD_REPAIR_SUBMIT, 0);
						}else{
							sendRequest(returnSelf(), CHANGE_OBD_CHANGE_FIBLE_SUBMIT, 0);
						}						
					}
				}
			};
			selectChangeReason(okClickListener);
		}
	}
	
	/**
	 * Same as parsePONChangeCheck, except the non-repair branch sends the ROUTE submit.
	 */
	private void parsePONNotChangeCheck(String response) throws JSONException{
		logger.v("parsePONNotChangeCheck-->"+response);
		JSONObject holder = new JSONObject(response);
		if(holder.getString("result").equals("000")){
			View.OnClickListener okClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(reason_txt.getText().toString().trim().equals("")){
						Toast.makeText(ChangeOBDOSS.this, "必须选择更纤原因", Toast.LENGTH_SHORT).show();
					}else{
						reasonDialog.dismiss();
						showProgress(null, "处理中,请稍后...", null, null, true);
						if(type_flag.equals("0")){
							sendRequest(returnSelf(), CHANGE_OBD_REPAIR_SUBMIT, 0);
						}else{
							sendRequest(returnSelf(), CHANGE_OBD_CHANGE_ROUTE_SUBMIT, 0);
						}						
					}
				}
			};
			selectChangeReason(okClickListener);
		}
	}
	
	/**
	 * 选择更换原因后提交
	 * 
	 * @param okClickListener
	 */
	private void selectChangeReason(View.OnClickListener okClickListener) {
		// Replaces reason_txt and reasonDialog on each call, so the submit bodies read the reason
		// from the latest dialog. The reason field and cancel button route to onClick.
		View layout = getLayoutInflater().inflate(R.layout.changeobd_reason, null);
		Button reason_ok = (Button) layout.findViewById(R.id.reason_ok);
		Button reason_cancel = (Button) layout.findViewById(R.id.reason_cancel);
		reason_txt = (TextView) layout.findViewById(R.id.reason_txt);
		reason_txt.setOnClickListener(this);
		reason_ok.setOnClickListener(okClickListener);
		reason_cancel.setOnClickListener(this);
		reasonDialog = new Dialog(this, R.style.FullScreenDialog);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reasonDialog.addContentView(layout, params);
		reasonDialog.show();
	}
	
	private void parsePort(String response) throws JSONException {
		logger.v("parsePort-->" + response);
		JSONObject holder = new JSONObject(response);
		if (holder.getString("result").equals("000")) {
			// Passes the body on as text, because setPortDialog parses it itself and expects an
			// object with a "ports" array.
			setPortDialog(holder.getString("body"));
		}
	}
	
	private void parseDeviceByAccessNum(String response) throws JSONException {
		logger.v("parseDeviceByAccessNum-->" + response);
		JSONObject holder = new JSONObject(response);
		if (holder.getString("result").equals("000")) {
			// The body here is a JSON array of objects with parentResNo and parentResTypeId.
			setDeviceDialog(holder.getString("body"));
		}
	}
	
	/**
	 * 解析验证设备的返回信息
	 */
	private void parseCheckDevice(String response) {
		// On "000", copies the code, id, type id and name into currentFtthChangeNodeOSS and leaves
		// its original untouched, so ChangeOrNot sees the change. pon_changed "1" marks the port
		// code, while other values open the port dialog from the same body. Any exception,
		// including a missing body, is only logged.
		logger.v("parseCheckDevice--->"+response);
		JSONObject holder;
		try {
			holder = new JSONObject(response);
			if (holder.getString("result").equals("000")) {
				JSONObject body = holder.optJSONObject("body");
				String ponChanged = body.getString("pon_changed");
				String device_code = body.getString("device_code");
				String device_id = body.getString("device_id");
				String node_device_type_id = body.getString("device_type_id");
				String device_name = body.getString("device_name");
				currentFtthChangeNodeOSS.setNode_device_code(device_code);
				currentFtthChangeNodeOSS.setNode_device_id(device_id);
				currentFtthChangeNodeOSS.setNode_device_type_id(node_device_type_id);
				currentFtthChangeNodeOSS.setNode_device_name(device_name);
				if (ponChanged.equals("1")) {
					PON_CHANGED = true;
					currentFtthChangeNodeOSS.setNode_port_code(PONCHANGSTRING);
					mAdapter.notifyDataSetChanged();
				} else {
					PON_CHANGED = false;
					setPortDialog(body.toString());
				}
			}
			HideSoftInput();
		} catch (Exception e) {
			logger.i("服务器返回JSON解析错误");
			e.printStackTrace();
		}		
	}
	//解析获取原路由
	private void parseRoute(String response) throws JSONException {
		logger.v("parseRoute--->" + response);
		// Clears both lists and PON_CHANGED before parsing, so a failed reply leaves an empty
		// route.
		routeList.clear();
		oldRouteList.clear();
		PON_CHANGED = false;
		JSONObject holder  = new JSONObject(response);

		String result = holder.getString("result");
		if (result.equals("000") && holder.has("body")) {
			JSONObject body = holder.optJSONObject("body");
			String use_code = body.getString("use_code");
			String use_code_id = body.optString("use_code_id");
			String prod_spec_id = body.optString("prod_spec_id");
			// The flag is "1" when the reply omits it.
			if(body.has("flag")){
				type_flag = body.optString("flag");
			}else{
				type_flag = "1";
			}
			routeInfo = new RouteInfo(use_code, use_code_id, prod_spec_id);// 路由信息初始化
			
			JSONArray nodes = body.optJSONArray("NODES");
			// A missing NODES array skips the loop, leaving the route empty.
			for (int i = 0; nodes != null && i < nodes.length(); i++) {
				JSONObject jsonNode = (JSONObject) nodes.get(i);
				String node_device_code = jsonNode.getString("NODE_DEVICE_CODE");
				String node_device_name = jsonNode.getString("NODE_DEVICE_NAME");
				String node_device_id = jsonNode.getString("NODE_DEVICE_ID");
				String node_device_type_id = jsonNode.getString("NODE_DEVICE_TYPE_ID");
				String node_port_code = jsonNode.getString("NODE_PORT_CODE");
				String node_port_id = jsonNode.getString("NODE_PORT_ID");
				String node_port_name = jsonNode.getString("NODE_PORT_NAME");	
				String node_port_type = jsonNode.getString("NODE_PORT_TYPE");
				String seq = jsonNode.getString("SEQ");
				
				// Builds two equal objects per node. The editable one points to the snapshot added
				// to oldRouteList, which is the identity ChangeOrNot checks. A missing node field
				// throws JSONException out of parseRoute.
				FTTHChangeNodeOSS ftthChangeNodeOSS = new FTTHChangeNodeOSS(node_device_code, node_device_name, node_device_id, node_device_type_id, 
						node_port_code, node_port_id, node_port_name, node_port_type, seq);
				
				FTTHChangeNodeOSS ftthChangeNodeOSSOld = new FTTHChangeNodeOSS(node_device_code, node_device_name, node_device_id, node_device_type_id, 
							node_port_code, node_port_id, node_port_name, node_port_type, seq);

				ftthChangeNodeOSS.setOriginalNode(ftthChangeNodeOSSOld);//与集团路由建立联系
				routeList.add(ftthChangeNodeOSS);
				oldRouteList.add(ftthChangeNodeOSSOld);
			}
		}
	}

	/**
	 * 获取接入号对应集团路由请求内容
	 * 
	 * @return
	 */
	public String getRouteRC() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("code", access_no);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * Unlike the other requests, device_code sits at the top level and not inside a body object.
	 */
	public String getNewDeviceRC() {
		String s = "";

		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("device_code", deviceCode);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getObdRC----->" + jsonData.toString());
			s = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * old_obd and res_type_id come from the original node, so a node replaced several times is
	 * always checked against the device loaded with the route.
	 */
	public String getDeviceCheckRC() {
		String s = "";
		try {
			FTTHChangeNodeOSS oldChangeNodeOSS = currentFtthChangeNodeOSS.getOriginalNode();
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("new_obd", tempDeviceCode);
			body.put("old_obd", oldChangeNodeOSS.getNode_device_code());
			body.put("res_type_id", oldChangeNodeOSS.getNode_device_type_id());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			MyLog.getLogger().e("check device json ==>>" + jsonData.toString());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * Uses the node's current code and type, so after a device check the ports listed are those of
	 * the new device.
	 */
	public String getDevicePortRC() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("code", currentFtthChangeNodeOSS.getNode_device_code());
			body.put("res_type_id", currentFtthChangeNodeOSS.getNode_device_type_id());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Treats routeList[0] as the new start device and its original as the old one. old_obd_code
	 * instead comes from the original of the last targeted node. The node_* fields describe the
	 * last node and are empty when the route has one node; for [OBD, X] node_code is X's code.
	 * Requires a loaded routeInfo and a target node.
	 */
	public String getPONChangeRC() {
		FTTHChangeNodeOSS newOBDChangeNodeOSS,oldOBDChangeNodeOSS,newChangeNodeOSS;
		FTTHChangeNodeOSS endChangeNodeOSS = null;
		String s = "";
		try {
			newOBDChangeNodeOSS = routeList.get(0);
			oldOBDChangeNodeOSS = routeList.get(0).getOriginalNode();
			newChangeNodeOSS = routeList.get(0);
			endChangeNodeOSS = routeList.get(routeList.size() - 1);
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("old_obd_code", currentFtthChangeNodeOSS.getOriginalNode().getNode_device_code());
			body.put("new_obd_code", newChangeNodeOSS.getNode_device_code());
			body.put("new_obd_id", newChangeNodeOSS.getNode_device_id());
			body.put("node_code", routeList.size() == 1 ? ""
					: endChangeNodeOSS.getNode_device_code());
			body.put("node_device_type", 
					routeList.size() == 1 ? ""
					: endChangeNodeOSS.getNode_device_type_id());
			body.put("node_device_id", routeList.size() == 1 ? ""
					: endChangeNodeOSS.getNode_device_id());
			body.put("access_num", access_no);
			body.put("old_start_device_type", oldOBDChangeNodeOSS.getNode_device_type_id());
			body.put("new_start_device_type", newOBDChangeNodeOSS.getNode_device_type_id());
			body.put("opt_road_no", routeInfo.getUse_code());
			body.put("opt_road_id", routeInfo.getUse_code_id());
			body.put("prod_spec_id", routeInfo.getProd_spec_id());
			body.put("flag", type_flag);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;	
	}
	/**
	 * PON 改变光纤提交工单
	 * 
	 * @return
	 */
	public String getPONChangeSubmitRC() {
		FTTHChangeNodeOSS newOBDChangeNodeOSS,oldOBDChangeNodeOSS,newChangeNodeOSS;
		FTTHChangeNodeOSS endChangeNodeOSS = null;
		String s = "";
		try {
			newOBDChangeNodeOSS = routeList.get(0);
			oldOBDChangeNodeOSS = routeList.get(0).getOriginalNode();
			newChangeNodeOSS = routeList.get(0);
			endChangeNodeOSS = routeList.get(routeList.size() - 1);
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("old_obd_code", currentFtthChangeNodeOSS.getOriginalNode().getNode_device_code());
			body.put("new_obd_code", newChangeNodeOSS.getNode_device_code());
			body.put("new_obd_id", newChangeNodeOSS.getNode_device_id());
			body.put("node_code", routeList.size() == 1 ? ""
					: endChangeNodeOSS.getNode_device_code());
			body.put("node_device_type", 
					routeList.size() == 1 ? ""
					: endChangeNodeOSS.getNode_device_type_id());
			body.put("node_device_id", routeList.size() == 1 ? ""
					: endChangeNodeOSS.getNode_device_id());
			body.put("access_num", access_no);
			body.put("old_start_device_type", oldOBDChangeNodeOSS.getNode_device_type_id());
			body.put("new_start_device_type", newOBDChangeNodeOSS.getNode_device_type_id());
			body.put("opt_road_no", routeInfo.getUse_code());
			body.put("opt_road_id", routeInfo.getUse_code_id());
			body.put("prod_spec_id", routeInfo.getProd_spec_id());
			body.put("change_reason", reason_txt.getText().toString().trim());
			body.put("flag", type_flag);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;	
	}
	/**
	 * PON 不改变光纤提交前检查
	 * 
	 * @return
	 */
	public String getPONNotChangeRC() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("access_num", access_no);
			body.put("opt_road_no", routeInfo.getUse_code());
			body.put("opt_road_id", routeInfo.getUse_code_id());
			body.put("prod_spec_id", routeInfo.getProd_spec_id());
			body.put("flag", type_flag);
			body.put("NODES", getNodes());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * PON 不改变光纤提交工单
	 * 
	 * @return
	 */
	public String getPONNotChangeSubmitRC() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("access_num", access_no);
			body.put("opt_road_no", routeInfo.getUse_code());
			body.put("opt_road_id", routeInfo.getUse_code_id());
			body.put("prod_spec_id", routeInfo.getProd_spec_id());
			body.put("flag", type_flag);
			body.put("change_reason", reason_txt.getText().toString().trim());
			body.put("NODES", getNodes());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			MyLog.getLogger().e(jsonData.toString());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}	
	//修障提交
	public String getRepairSubRC() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("access_num", access_no);
			body.put("opt_road_no", routeInfo.getUse_code());
			body.put("opt_road_id", routeInfo.getUse_code_id());
			body.put("prod_spec_id", routeInfo.getProd_spec_id());
			body.put("flag", type_flag);
			body.put("change_reason", reason_txt.getText().toString().trim());
			body.put("NODES", getNodes());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			MyLog.getLogger().e(jsonData.toString());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}	
	/**
	 * 获取对端设备的设备信息
	 * 
	 * @return
	 */
	public String getZDeviceRC() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("phy_equip_id",zDeviceId);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * access_number sits at the top level, not inside a body object.
	 */
	public String getFreeDeviceRC(){
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("access_number", access_no);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			s = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Gives inner listener classes this activity typed as IGetAndParseJson, where their own this
	 * would be the listener.
	 */
	public IGetAndParseJson returnSelf() {
		
		return this;
	}

	/**
	 * One object per routeList entry in display order. SEQ carries the server value, or "-1" for
	 * added nodes, and is not renumbered after a drag. If a put fails, the partial object is still
	 * appended.
	 */
	public JSONArray getNodes() {
		JSONArray NODES = new JSONArray();
		for (int i = 0; i < routeList.size(); i++) {
			JSONObject NODE = new JSONObject();
			try {
				NODE.put("NODE_DEVICE_CODE", routeList.get(i).getNode_device_code());
				NODE.put("NODE_DEVICE_TYPE", routeList.get(i).getNode_device_type_id());
				NODE.put("NODE_PORT_CODE", routeList.get(i).getNode_port_code());
				NODE.put("SEQ", routeList.get(i).getSeq());
				NODE.put("NODE_DEVICE_ID", routeList.get(i).getNode_device_id());
				NODE.put("NODE_DEVICE_NAME", routeList.get(i).getNode_device_name());
				NODE.put("NODE_PORT_TYPE", routeList.get(i).getNode_port_type());
				NODE.put("NODE_PORT_NAME", routeList.get(i).getNode_port_name());
				NODE.put("NODE_PORT_ID", routeList.get(i).getNode_port_id());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NODES.put(NODE);
		}
		return NODES;
	}
	/**
	 * Builds parallel lists so the same index gives a device and its type. Picking one checks it
	 * against currentFtthChangeNodeOSS, which showChangeNode set. An empty array only shows a
	 * notice.
	 */
	public void setDeviceDialog(String devicesStr) throws JSONException{
		final List<String> deviceList = new ArrayList<String>();
		final List<String> resTypeList = new ArrayList<String>();
		
		JSONArray nodes = new JSONArray(devicesStr);
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject jsonNode = (JSONObject) nodes.get(i);
			
			deviceList.add(jsonNode.getString("parentResNo"));
			resTypeList.add(jsonNode.getString("parentResTypeId"));
		}
		
		if(deviceList.size() == 0){
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提醒").setMessage("系统根据接入号获取不到空闲设备")
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
				}
			}).create();
			dialog.show();
		}else{
			String[] strDevice = deviceList.toArray(new String[deviceList.size()]);
			AlertDialog dialogPort = new AlertDialog.Builder(this)
				.setTitle("该地址下所覆盖的设备")
				.setItems(strDevice, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tempResTypeId = resTypeList.get(which);
						tempDeviceCode = deviceList.get(which);
						showProgress(null, "处理中,请稍后...", null, null, true);
						sendRequest(returnSelf(), CHANGE_OBD_DEVICE_CHECK, 0);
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
	 * Parses "ports" into five parallel lists. "port" is required, and the other fields default to
	 * "" when absent. No dialog is shown once the activity is finishing.
	 */
	public void setPortDialog(String portsStr) throws JSONException {
		final List<String> portList = new ArrayList<String>();
		final List<String> portIdList = new ArrayList<String>();
		final List<String> zDeviceIdList = new ArrayList<String>();
		final List<String> zPortList = new ArrayList<String>();
		final List<String> zPortIdList = new ArrayList<String>();
		
		
		JSONObject holder  = new JSONObject(portsStr);
		JSONArray nodes = holder.optJSONArray("ports");
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject jsonNode = (JSONObject) nodes.get(i);
			
			portList.add(jsonNode.getString("port"));
			portIdList.add(jsonNode.optString("port_id"));
			zDeviceIdList.add(jsonNode.optString("zParentResId"));
			zPortList.add(jsonNode.optString("zResNo"));
			zPortIdList.add(jsonNode.optString("zResId"));
		}	
		if (!isFinishing()) {
			if(portList.size() == 0){
				AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("提醒").setMessage("该设备已无空闲端子")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
					}
				}).create();
				dialog.show();
			}else{
				String[] strPort = portList.toArray(new String[portList.size()]);
				AlertDialog dialogPort = new AlertDialog.Builder(this).setItems(strPort, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// A TYPE_GUANGJIAO target that is not an OBD in a route of more
								// than one node also triggers a peer-device lookup. Its reply is
								// parsed later, after the port fields below are already set.
								if (routeList.size() > 1
										&& !currentFtthChangeNodeOSS.isOBD()
										&& currentFtthChangeNodeOSS
												.getNode_device_type_id().equals(TYPE_GUANGJIAO)) {

									zPort = zPortList.get(which);
									zPortId = zPortIdList.get(which);
									zDeviceId = zDeviceIdList.get(which);
									showProgress(null, "查找光交对端设备,请稍后...", null,
											null, true);
									sendRequest(returnSelf(),
											CHANGE_OBD_GET_ZDEVICE_NODE, 0);
								}
								currentFtthChangeNodeOSS
										.setNode_port_code(portList.get(which));
								currentFtthChangeNodeOSS
										.setNode_port_id(portIdList.get(which));
								// Port type and name are always copied from the original node, so
								// only the port code and id take the picked values.
								currentFtthChangeNodeOSS
										.setNode_port_type(currentFtthChangeNodeOSS
												.getOriginalNode()
												.getNode_port_type());
								currentFtthChangeNodeOSS
										.setNode_port_name(currentFtthChangeNodeOSS
												.getOriginalNode()
												.getNode_port_name());
								mAdapter.notifyDataSetChanged();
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
		
	}
	
	/**
	 * Does nothing when no view has focus.
	 */
	public void HideSoftInput(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		View view = getCurrentFocus();
		if(view != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}
	
	/**
	 * Header label that initView binds and parseResponse sets from type_flag after a route loads.
	 */
	private TextView txt_type;

}
