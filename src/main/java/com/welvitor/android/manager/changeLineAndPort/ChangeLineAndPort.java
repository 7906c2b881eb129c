/*
 * Loads the device route of an access number, lets the user edit devices, ports and line orders in
 * a drag-sortable list, checks each edit with a server request, and submits the changed route. The
 * request type constant passed to sendRequest picks a branch in getRequestContent, which builds
 * the endpoint plus a JSON envelope, and the matching branch in parseResponse, which parses the
 * reply. fiberRoute holds the edited route that the adapter draws, and originalFiberRoute holds
 * the route as loaded. currentNode is a copy of the tapped row that most check requests read. A
 * change runs GET_ROUTE, then the scene dialog and the edits, then CHECK_NEW_LINE,
 * SEARCH_ADD_SCORE and CHANGE_SUBMIT, with an address fix in between when the score check asks for
 * one.
 */
package com.welvitor.android.manager.changeLineAndPort;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.addressmodify.AddressModifyActivity;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.fttbchangefiber.DeviceNode;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.util.DlgManager;
import com.welvitor.android.manager.util.ObtainArea;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and port type ids are kept as strings in DeviceNode and compared with these constants
 * after Integer.parseInt, so a non-numeric id throws NumberFormatException wherever it is parsed.
 */
public class ChangeLineAndPort extends ManagerActivity {
	private static final String TAG = ChangeLineAndPort.class.getSimpleName();
	public static final int GET_ROUTE = 1;
	/**
	 * CLICK_DEVICE and CLICK_PORT are only passed to showChangeDevice and never reach the request
	 * switches, so they do not clash with the request types of the same value. CLICK_DEVICE edits
	 * a row's device number and CLICK_PORT its port or line-order number.
	 */
	public static final int CLICK_DEVICE = 1;
	public static final int CLICK_PORT = 2;
	public static final int DEVICE_CHECK = 2;
	public static final int PORT_CHECK = 3;
	public static final int DSLAM_CHECK = 4;
	public static final int CHECK_NEW_LINE = 5;
	public static final int CHANGE_SUBMIT = 6;
	public static final int GET_LOGIC_DEVICES = 7;
	public static final int SEARCH_ADD_SCORE = 8;
	public static final int DEVICE_FREEPORT = 9;
	public static final int DEVICE_FREELINE = 10;
	public static final int PRE_JUMP_ROUTE = 11;
	/**
	 * Type ids are compared with Integer.parseInt of the parentResTypeId or resTypeId strings. In
	 * decimal, TYPE_DIANJIAO is 803, TYPE_DIANFEN is 804 and TYPE_MDF is 413. The literal "413"
	 * used further down is this same type.
	 */
	public static final int TYPE_DIANJIAO = 0x323;
	public static final int TYPE_DIANFEN = 0x324;
	/**
	 * Line-order nodes sit between two devices: getAZdevice puts them in the middle of a
	 * three-node segment, ChangeOrNot lets their port stay empty, and the adapter hides their
	 * device area.
	 */
	public static final int TYPE_XIANXU = 0x349;
	public static final int TYPE_MDF = 0x19D;
	/**
	 * PSTN, AG, DSLAM and the ONU types drive most branching below: isLogicDevice,
	 * isNeedBackOrder, getDSLAMLocatorType and changeDevice each test a subset of them.
	 */
	public static final int TYPE_PSTN = 0x1B1;
	public static final int TYPE_AG = 0x1B5; 
	public static final int TYPE_DSLAM= 0x19A; //dslam设备类型
	public static final int TYPE_ONU_B = 0x1A4;
	public static final int TYPE_ONU_C = 0x1A5;
	/** e8-b*/
	public static final int TYPE_E8_B_LAN = 0x1A6;
	public static final int TYPE_E8_B_XDSL = 0x1A7;
	public static final int TYPE_MODEM = 0x1AC;
	public static final int TYPE_ONU_A = 0x1A1;
	public static final int TYPE_ZHPXX = 0x19E;
	
	public static final int TYPE_E8_C = 0x1E8;
	
	/**
	 * TONGLAN, YUYIN and SHUJU are port type ids rather than device types. parseCheckDSLAM assigns
	 * them to rebuilt nodes, and getStringByParentResTypeId gives each a label.
	 */
	public static final int TYPE_TONGLAN = 0x15D;
	public static final int TYPE_YUYIN = 0x451;
	public static final int TYPE_SHUJU = 0x452;
	public static final int TYPE_SWJG = 0x48D;
	
	/**
	 * Supplies the session id and user id put in every request envelope. It also supplies the area
	 * id that sends line-order port taps to the pre-jump line flow.
	 */
	public DataSource mDataSource;
	private EditText edtAccessNum;
	private Button btnSearchAccessNum;
	private Button btnSubmit;
	private Button btnReset;
	/**
	 * Read from the input on search. The route, new-line check, address score and submit requests
	 * all send it. It is emptied when the user clears the screen after a submit.
	 */
	private String access_no;
	/**
	 * Both fields are static, so they are shared by every instance and outlive the activity.
	 * clearData resets both. Otherwise constructionChanged only changes when a DSLAM check reply
	 * arrives, and while it holds "1" isNeedBackOrder returns true.
	 */
	public static boolean needBackOrder = false;
	public static String constructionChanged;
	private TextView txtFlag;
	/** 收到的线路是预跳 */
	private Boolean isPreJump=false;

	/**
	 * Set when a line is tapped in the free pre-jump line dialog, and read by getPreJumpRoute for
	 * the PRE_JUMP_ROUTE request.
	 */
	private PreJumpLine selectedLine;
	/**
	 * Label shown while the loaded or rebuilt route is a pre-jump route; clearData(false) hides
	 * it.
	 */
	private TextView preJump;

	/**
	 * The free pre-jump line dialog. It stays open while PRE_JUMP_ROUTE runs, and parseResponse
	 * dismisses it after that reply is parsed.
	 */
	private AlertDialog mDialog;
	
	
	/**
	 * Adapter over fiberRoute itself, not a copy, so code that changes fiberRoute only has to call
	 * notifyDataSetChanged to redraw.
	 */
	private FTTBDeviceNodeAdapter mAdapter; 
	private 	DragSortListView lvRoute;
	/**
	 * Edited route. The adapter rewrites each node's position to its list index whenever it draws
	 * that row, and getAZdevice and the request builders look nodes up by those positions. A drag
	 * or remove is therefore reflected in positions only after the rows are drawn again.
	 */
	private List<DeviceNode> fiberRoute = new ArrayList<DeviceNode>();
	/**
	 * Route as loaded, kept apart from edits. ChangeOrNot and isNeedBackOrder compare against it,
	 * reset copies it back, getDSLAMLocatorType scans it, and the adapter colors rows that differ
	 * from it at the same index.
	 */
	private List<DeviceNode> originalFiberRoute = new ArrayList<DeviceNode>();
	
	/**
	 * "1" selects the first scene list and label, and any other value selects the repair list. It
	 * is read from the route reply and sent as flag on submit.
	 */
	private String type_flag="1";
	/**
	 * Read from the route reply body and sent unchanged with the submit.
	 */
	private String productSpecId; 
	/**
	 * Built by parseRoute from the reply's products. The free port, free line and pre-jump
	 * requests send its products, and hasLangugeDevice scans its list, so all of these need a
	 * loaded route first.
	 */
	private AccessProducts accessProducts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before initView because initView looks up every view by id in that
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_line_port);
		mDataSource = DataSource.getInstance(this);
		initView();
	}
	
	/**
	 * On each touch-down the coordinates pass through ObtainArea and are sent as one analytics
	 * event. The two results are joined as decimal text with no separator, so 2 and 3 give "23".
	 * The event is then passed on to super, so touch handling itself is unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction()== MotionEvent.ACTION_DOWN){
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String,String>map_value=new HashMap<String,String>();
			map_value.put("XY区域", x+""+y);
			MobclickAgent.onEvent(this,Config.ChangeLineAndPort,map_value );
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Wires the list's drop, remove and scroll handlers and the three buttons. The activity itself
	 * is the click listener, and onClick dispatches on view id.
	 */
	private void initView() {
		btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnReset=(Button)findViewById(R.id.btnReset);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		txtFlag = (TextView) findViewById(R.id.txt_flag);

		lvRoute=(DragSortListView)findViewById(R.id.lvRoute);
		
		lvRoute.setDropListener(onDrop);
		lvRoute.setRemoveListener(onRemove);
		lvRoute.setDragScrollProfile(ssProfile);

		mAdapter = new FTTBDeviceNodeAdapter(this, fiberRoute);
        lvRoute.setAdapter(mAdapter);
        
		btnSearchAccessNum.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		
		preJump = (TextView) findViewById(R.id.preJump);
	}
	
	/**
	 * Search clears both routes and asks for the route. Reset rebuilds the edited route from the
	 * original. Submit runs ChangeOrNot and then the new-line check. super.onClick runs after
	 * every case, so the base activity still sees each click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchAccessNum:
			MobclickAgent.onEvent(this,Config.ChangeLineAndPortSearchButton);
			access_no = edtAccessNum.getText().toString();
			// An empty number only marks the field with an error. The keyboard is hidden in both
			// branches.
			if("".equals(access_no)){
				edtAccessNum.setError("接入号不能为空");
			}else{			
				// Both routes, the pre-jump state and the labels are cleared before the request,
				// so a rejected route reply leaves an empty list rather than the previous number's
				// route.
				clearData(false);
				edtAccessNum.setError(null, null);
				mAdapter.notifyDataSetChanged();
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(ChangeLineAndPort.this, GET_ROUTE, 0);
			}
			hideSoftInput(edtAccessNum);
			break;
		case R.id.btnReset:
			// Reset keeps originalFiberRoute and fills fiberRoute with new DeviceNode objects
			// built from it. Later setter edits then change the copies, not the originals that
			// changes are compared against.
			clearData(true);
			for (DeviceNode node :  originalFiberRoute) {
				DeviceNode deviceNode = new DeviceNode(node);
				fiberRoute.add(deviceNode);
			}
			mAdapter.notifyDataSetChanged();
			
			break;	
		case R.id.btnSubmit:
			MobclickAgent.onEvent(this,Config.ChangeLineAndPortSubmitButton);
			
			// Submit checks the field text for emptiness, but the requests send access_no, which
			// is the number from the last search.
			if("".equals(edtAccessNum.getText().toString())) {
    			Toast.makeText(getApplicationContext(), "请输入接入号", Toast.LENGTH_LONG).show();
    		}
			else{
				 if(ChangeOrNot()){
						showProgress(null, "处理中,请稍后...", null, null, true);
						sendRequest(ChangeLineAndPort.this, CHECK_NEW_LINE, 0);
					}
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * isReset true clears only the edited route, needBackOrder and constructionChanged. False also
	 * clears the original route, the pre-jump flag and both labels.
	 */
	private void clearData(boolean isReset) {
		fiberRoute.clear();
		if(!isReset){
			originalFiberRoute.clear();
			isPreJump=false;
			preJump.setVisibility(View.GONE);		
			txtFlag.setVisibility(View.GONE);
		}
		
		needBackOrder=false;
		constructionChanged=null;
	}
	/**
	 * Returns true only when fiberRoute differs from originalFiberRoute by List.equals, which
	 * compares node by node with DeviceNode.equals, and every non-line-order node has a non-null,
	 * non-empty port number. If a device swap emptied a port, the first such node shows a toast
	 * naming its device number and false is returned. An unchanged route shows a different toast
	 * and also returns false.
	 */
	public boolean ChangeOrNot(){
		if(!fiberRoute.equals(originalFiberRoute)){
			
			for (DeviceNode deviceNode : fiberRoute) {
				// Line-order nodes are recognised by their port type id, and only they may keep an
				// empty port number.
				if(Integer.parseInt(deviceNode.getResTypeId())==TYPE_XIANXU)
					continue;
				if(deviceNode.getResNo() == null){
					Toast.makeText(getApplicationContext(), deviceNode.getParentResNo()+"的端子不能为空", Toast.LENGTH_LONG).show();
					return false;
				}
				else if("".equals(deviceNode.getResNo())){
					Toast.makeText(getApplicationContext(), deviceNode.getParentResNo()+"的端子不能为空", Toast.LENGTH_LONG).show();
					return false;
				}
			}	
		}
		else{
			Toast.makeText(getApplicationContext(), "没有做修改，无需提交", Toast.LENGTH_LONG).show();
			return false;
		}		
		return true;			
	}
	/***************************onDrop，ondrag**********************************/
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
		 // A drop removes the item and reinserts it. For [A, B, C, D] moved from 1 to 3, removing
		 // B gives [A, C, D] and inserting at 3 gives [A, C, D, B]. Each adapter call redraws, and
		 // getView then renumbers positions.
		 DeviceNode item = mAdapter.getItem(from);
		 mAdapter.remove(item);
		 mAdapter.insert(item, to);
		}
	};

	/**
	 * Removing a row deletes that node from fiberRoute while originalFiberRoute keeps it, so the
	 * route then counts as changed and isNeedBackOrder sees a size difference.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			DeviceNode item = mAdapter.getItem(which);
			mAdapter.remove(item);
		}
	};
	/**
	 * Drag scroll speed. Above 0.8 the speed is item count / 0.001, so 20 items give 20000.
	 * Otherwise it is 10 * w, so w = 0.5 gives 5.
	 */
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) mAdapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};
		
	/***************************网络请求ongetreq，parsere**********************************/	
	//获得整个网络地址
	@Override
	public String getRequestContent(int type) {
		// Prefixes the endpoint constant for the type to the JSON from its builder, and an unknown
		// type returns null. Builders return "" on failure, so a failed build still yields the
		// bare endpoint. Most branches log the content first.
		String content = null;
		switch(type) {	
			case GET_ROUTE:
				logger.d(GlobalVariable.QUERY_USE_ROUTE + getRouteJson() );
				content = GlobalVariable.QUERY_USE_ROUTE + getRouteJson();
				break;
			case DEVICE_CHECK:
				logger.d(GlobalVariable.CHECK_DEVICE_EXISTS + getDeviceCheckJson());
				content = GlobalVariable.CHECK_DEVICE_EXISTS + getDeviceCheckJson();
				break;
			case PORT_CHECK:
				logger.d(GlobalVariable.REFRESHLINKINFO + getPortJson());
				content = GlobalVariable.REFRESHLINKINFO + getPortJson();
				break;
			case DSLAM_CHECK:
				logger.d(GlobalVariable.NEW_LINK_INFO + getDSLAMCheckJson());
				content = GlobalVariable.NEW_LINK_INFO + getDSLAMCheckJson();
				break;
			case CHECK_NEW_LINE:
				logger.d(GlobalVariable.CHECK_ROUTE + getNewLineJson());
				content = GlobalVariable.CHECK_ROUTE + getNewLineJson();
				break;
				
			case CHANGE_SUBMIT:
				logger.d(GlobalVariable.CHANGE_SUBMIT + getChangeSubmitJson());
				content=GlobalVariable.CHANGE_SUBMIT+getChangeSubmitJson();
				break;
			case GET_LOGIC_DEVICES:
				logger.d(GlobalVariable.DEVICES_ACCESS + getLogicDevicesJson());
				content = GlobalVariable.DEVICES_ACCESS + getLogicDevicesJson();
				break;
			case SEARCH_ADD_SCORE:
				content=GlobalVariable.CHECK_ADDRESS + getSearchJson();
				break;
			case DEVICE_FREEPORT:
				content=GlobalVariable.Query_FREE_PORTS+getFreePort();
				break;
			case DEVICE_FREELINE:
				content=GlobalVariable.QRYFREEPREJUMPLINE+getFreeLine();
				break;
			case PRE_JUMP_ROUTE:
				content=GlobalVariable.PRELINKINFO+getPreJumpRoute();
				break;
		}
		return content;
	}
	
	/**
	 * Every builder uses the same envelope: the request fields go in a "body" object next to
	 * "session_id" and "user_id" from mDataSource. For access number 123 that is an object with
	 * body {"accessNo":"123"} plus the two ids. A JSONException is printed and "" returned.
	 */
	private String getRouteJson() {
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		
		MyLog.getLogger().e("user_id ====================" + mDataSource.getSuserId());
		
		try {
			body.put("accessNo", access_no);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Copy of the tapped row made with the DeviceNode copy constructor and given that row's
	 * position. Dialogs write a new number into it without touching fiberRoute until a check reply
	 * arrives. changeDevice replaces it with the chosen logical device. The device, port, DSLAM,
	 * free port, free line and pre-jump builders read it, so it must be set before those requests.
	 */
	private DeviceNode currentNode; //点击界面上的结点的封装类
	
	/**
	 * showChangeDevice has already written the typed device number into currentNode, so this asks
	 * about that new number together with the tapped device's type id.
	 */
	private String getDeviceCheckJson() {
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			body.put("eqpNo", currentNode.getParentResNo());
			body.put("eqpTypeId", currentNode.getParentResTypeId());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Segment used by the last port check request. parsePort reads it to write the reply to the
	 * same route positions the request was built from.
	 */
	private List<DeviceNode> azlist;
	/**
	 * The body takes one of three shapes. A line-order port sends only the A device, with Z blank.
	 * A port on the segment's A device sends both ends. A port on the Z device sends that device
	 * as A with Z blank, and at position 1 adds isLangue. If the node matches neither end, the
	 * body carries no equipment fields.
	 */
	private String getPortJson(){
		//根据选择的结点，判断是AZ端的哪端
		azlist = getAZdevice(currentNode);
		// aNode and zNode are the segment's first and last nodes. A two-node segment has no line
		// order; in a three-node segment the middle node is the line order.
		DeviceNode aNode = azlist.get(0);
		DeviceNode zNode = azlist.get(azlist.size() - 1);
		JSONObject jsonData=new JSONObject();
		JSONObject body=new JSONObject();
		try{
			if(Integer.parseInt(currentNode.getResTypeId()) == TYPE_XIANXU){
				body.put("aeqpNo", aNode.getParentResNo());
				body.put("aeqpTypeId", aNode.getParentResTypeId());
				body.put("zeqpNo", "");
				body.put("zeqpTypeId", "");
				body.put("resNo", currentNode.getResNo());
				body.put("resTypeId", currentNode.getResTypeId());
				
			}
			else{
				// The A end is matched by position, the Z end by type id.
				if(currentNode.getPosition()==aNode.getPosition()){
					body.put("aeqpNo", aNode.getParentResNo());
					body.put("aeqpTypeId", aNode.getParentResTypeId());
					body.put("zeqpNo", zNode.getParentResNo());
					body.put("zeqpTypeId", zNode.getParentResTypeId());
					body.put("resNo", currentNode.getResNo());
					body.put("resTypeId", currentNode.getResTypeId());
				}else if(currentNode.getParentResTypeId().equals(zNode.getParentResTypeId())){
					body.put("aeqpNo", zNode.getParentResNo());
					body.put("aeqpTypeId", zNode.getParentResTypeId());
					body.put("zeqpNo", "");
					body.put("zeqpTypeId", "");
					body.put("resNo", currentNode.getResNo());
					body.put("resTypeId", currentNode.getResTypeId());
					// Only a Z-side port at position 1 gets isLangue. It is true when the
					// segment's A device is an ONU-C and hasLangugeDevice finds a product with
					// spec id "2".
					if(currentNode.getPosition() == 1){//如果点击的是MDF的端子
						if(aNode.getParentResTypeId().equals(String.valueOf(TYPE_ONU_C)) && hasLangugeDevice()){ //并且接入网前面有421设备则传入true
							body.put("isLangue", true);
						}
						else{
							body.put("isLangue", false);
						}						
					}
				}
			}
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取DeviceNode表中当前设备所在的AZ段的父设备和子设备
	 * @param node
	 */
	private List<DeviceNode> getAZdevice(DeviceNode node){
		// Returns the segment around node: A end, an optional line-order node, then Z end, found
		// from node's neighbours in fiberRoute by its position. A first node is an A end and a
		// last node a Z end. A middle node is an A end when it shares its device number with the
		// node above, and a Z end otherwise. A neighbouring line order is stepped over and kept in
		// the middle, so the device beyond it must exist. For [A0, M1, X2, D3] with M1 sharing
		// A0's number, node M1 gives [M1, X2, D3].
		List<DeviceNode> azList = new ArrayList<DeviceNode>();
		int type = Integer.parseInt(node.getParentResTypeId()); 
		// startseq is 0, so each seq - startseq below is just the node's index.
		int startseq = 0;
		int endseq = fiberRoute.size() - 1;
		int seq = node.getPosition();
		if(seq == startseq)
		{			
			azList.add(node);
			DeviceNode zNode = fiberRoute.get(seq - startseq + 1);
			int deviceType = Integer.parseInt(zNode.getParentResTypeId());
			if(deviceType == TYPE_XIANXU){
				zNode = fiberRoute.get(seq - startseq + 2);
				azList.add(fiberRoute.get(seq - startseq + 1));
			}
			azList.add(zNode);
			return azList;
		}else if(seq == endseq){
			DeviceNode aNode = fiberRoute.get(seq - startseq - 1);
			int deviceType = Integer.parseInt(aNode.getParentResTypeId());
			if(deviceType == TYPE_XIANXU){
				aNode = fiberRoute.get(seq - startseq -2);
				azList.add(fiberRoute.get(seq - startseq - 1));
			}
			azList.add(0, aNode);
			azList.add(node);
			return azList;
		}
		else{			
			DeviceNode upNode = fiberRoute.get(seq - startseq - 1);
			DeviceNode downNode = fiberRoute.get(seq - startseq + 1);
			// A line-order node is its own middle, with the nodes on either side as its ends.
			if(type == TYPE_XIANXU){
				azList.add(upNode);
				azList.add(node);
				azList.add(downNode);
				return azList;
			}
			if(node.getParentResNo().equals(upNode.getParentResNo())){
				// 如果是上一个结点的子设备
				azList.add(node);
				if (Integer.parseInt(downNode.getParentResTypeId()) == TYPE_XIANXU)
				{
					downNode = fiberRoute.get(seq - startseq + 2);
					azList.add(fiberRoute.get(seq - startseq + 1));
				}
				azList.add(downNode);				
				return azList;
			}else if(node.getParentResNo().equals(downNode.getParentResNo())){
				// 如果是下一个结点的子设备
				if (Integer.parseInt(upNode.getParentResTypeId()) == TYPE_XIANXU)
				{
					upNode = fiberRoute.get(seq - startseq - 2);
					azList.add(fiberRoute.get(seq - startseq - 1));
				}
				azList.add(0, upNode);
				azList.add(node);
				return azList;
			}else{
				if (Integer.parseInt(upNode.getParentResTypeId()) == TYPE_XIANXU)
				{
					upNode = fiberRoute.get(seq - startseq - 2);
					azList.add(fiberRoute.get(seq - startseq - 1));
				}
				azList.add(0, upNode);
				azList.add(node);
				return azList;
			}
		}
		
	}
	//查询逻辑设备
	private String getLogicDevicesJson() {
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			
			// Logical devices are looked up from the last node of the route.
			DeviceNode lastNode=fiberRoute.get(fiberRoute.size()>0?fiberRoute.size()-1:0);
			body.put("eqpNo", lastNode.getParentResNo());
			body.put("eqpTypeId", lastNode.getParentResTypeId());
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}	
	
	/**
	 * 要根据具体的两个设备的类型来获取DSLAM的位置
	 */
	private String getDSLAMCheckJson(){
		JSONObject jsonData=new JSONObject();
		JSONObject body=new JSONObject();
		// A locator of "0" shows a toast and returns "", and getRequestContent then sends only the
		// endpoint.
		String dslamLocator=getDSLAMLocatorType();
		if(dslamLocator.equals("0")){
			showToast("含有DSLAM设备但既不是母局也不是下沉，无法继续");
			return "";
		}
		// The start is the route's first node when that node is a PSTN or ONU-C. Otherwise it is
		// the newly chosen device in currentNode, which then appears as both start and middle. The
		// end is the route's last node.
		DeviceNode startNode = fiberRoute.get(0);
		int type = Integer.parseInt(startNode.getParentResTypeId());
		if(type != TYPE_PSTN && type != TYPE_ONU_C){
			startNode = currentNode;
		}
		DeviceNode endNode = fiberRoute.get(fiberRoute.size() - 1);
		try{
			
			//新的DSLAM检查addressjson,要从第一个设备经过DSLAM设备后到最后一个设备  
			body.put("startEqpNo", startNode.getParentResNo());
			body.put("startEqpTypeId", startNode.getParentResTypeId());
			body.put("midEqpNo", currentNode.getParentResNo());
			body.put("midEqpTypeId", currentNode.getParentResTypeId());
			body.put("endEqpNo", endNode.getParentResNo());
			body.put("endEqpTypeId", endNode.getParentResTypeId());
			body.put("dslamLocator", dslamLocator);
			jsonData.put("body",body);
			jsonData.put("session_id",mDataSource.getSessionId());
			jsonData.put("user_id",mDataSource.getSuserId());
			return jsonData.toString();
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Scans originalFiberRoute front to back. A PSTN first node, or an AG met before any DSLAM or
	 * ONU-B/C, gives "3". The first DSLAM or ONU-B/C at index i > 0 gives "1" when the node before
	 * it is an MDF, else "2". At index 0 the scan moves to the next such device and checks the
	 * node before it, falling back to node 1. A route with none of these types gives "0". For
	 * [DSLAM, MDF, DSLAM], index 0 matches, index 2 is the next DSLAM, and node 1 is an MDF, so
	 * the result is "1".
	 */
	private String getDSLAMLocatorType(){
		for(int i=0;i<originalFiberRoute.size();i++){
			DeviceNode node = originalFiberRoute.get(i);
			int deviceType=Integer.parseInt(node.getParentResTypeId());
			if((i == 0 && deviceType == TYPE_PSTN) || deviceType==TYPE_AG){		
				return "3";
			}
			if(deviceType == TYPE_DSLAM || deviceType == TYPE_ONU_B|| deviceType == TYPE_ONU_C){
				if(i==0){
					for(int j=1;j<originalFiberRoute.size();j++){
						DeviceNode tempnode = originalFiberRoute.get(j);
						int tempdeviceType=Integer.parseInt(tempnode.getParentResTypeId());
						if(tempdeviceType == TYPE_DSLAM || tempdeviceType == TYPE_ONU_B|| tempdeviceType == TYPE_ONU_C){
							int updeviceType=Integer.parseInt(originalFiberRoute.get(j-1).getParentResTypeId());
							return updeviceType==TYPE_MDF?"1":"2";	
						}
					}
					int updeviceType=Integer.parseInt(originalFiberRoute.get(1).getParentResTypeId());
					return updeviceType==TYPE_MDF?"1":"2";
				}
				int updeviceType=Integer.parseInt(originalFiberRoute.get(i-1).getParentResTypeId());
				return updeviceType==TYPE_MDF?"1":"2";
			}
		}
		return "0";
	}
	
	//newLineJson
	private String getNewLineJson(){
		// Computed here because this builder runs for CHECK_NEW_LINE, before the submit request
		// that sends the value as isPortChange.
		needBackOrder=isNeedBackOrder();
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			// Each node is sent with all ten fields in list order. seq comes from the loaded reply
			// and nothing here renumbers it after a drag, while the array order follows the
			// current list.
			JSONArray nodes_json = new JSONArray(); //nodes
			for(int i = 0; i < fiberRoute.size(); i++) {
				DeviceNode node = fiberRoute.get(i);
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
			body.put("access_num", access_no);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 构造已改变、结点数量改变，或逻辑设备的编码/端口改变时需要回单
	 */
	private boolean isNeedBackOrder(){
		// A constructionChanged of "1" from the last DSLAM check decides at once, and a different
		// node count decides next.
		if(constructionChanged!=null&&constructionChanged.equals("1")){
			return true;
		}
		if(originalFiberRoute.size()!=fiberRoute.size())
			return true;
		// Otherwise nodes are compared index by index, using the original node's device type. For
		// PSTN, AG, DSLAM, ONU-B or ONU-C, a changed device number returns true, and so does a
		// changed port number when the device number is the same. Changes on other types are
		// ignored. A PSTN whose port went from 5 to 6 returns true; an MDF whose port changed does
		// not.
		for(int i=0;i<fiberRoute.size();i++){
			DeviceNode originalNode=originalFiberRoute.get(i);
			DeviceNode nowNode=fiberRoute.get(i);		
			int nowType=Integer.parseInt(originalNode.getParentResTypeId());
			if(!nowNode.getParentResNo().equals(originalNode.getParentResNo())){
				if(nowType==TYPE_AG||nowType==TYPE_PSTN||nowType==TYPE_DSLAM||nowType==TYPE_ONU_B||nowType==TYPE_ONU_C){
					return true;
				}else continue;
			}else{
				if(!nowNode.getResNo().equals(originalNode.getResNo())&&(nowType==TYPE_AG||nowType==TYPE_PSTN||nowType==TYPE_DSLAM||nowType==TYPE_ONU_B||nowType==TYPE_ONU_C)){
					return true;
				}
				
			}	
		}
		return false;
	 
	}

	/**
	 * Sends the same node array as the new-line check, plus isPortChange as 1 or 0 from
	 * needBackOrder, productSpecId and the scene flag. The number field is named accessNo here but
	 * access_num in the check.
	 */
	private String getChangeSubmitJson(){
		JSONObject jsonData=new JSONObject();
		JSONObject body=new JSONObject();	
		try{
			JSONArray nodes_json = new JSONArray();
			for(int i = 0; i < fiberRoute.size(); i++) {
				DeviceNode node = fiberRoute.get(i);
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
			
			body.put("accessNo",access_no);
			body.put("isPortChange",needBackOrder?1:0);
			body.put("productSpecId",productSpecId);
			body.put("flag", type_flag);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();	
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	//查询标准地址的json串
	private String getSearchJson() {
		JSONObject jsonData = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			body.put("access_num", access_no);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	//根据选择的结点，查询该结点上空闲端口的json串
	private String getFreePort(){
		JSONObject jsonData=new JSONObject();
		JSONObject body=new JSONObject();
		try{
			body.put("eqpNo", currentNode.getParentResNo());
			body.put("eqpTypeId", currentNode.getParentResTypeId());
			// The next device is the other end of the tapped node's segment; when getNextNode
			// returns null, a toast is shown and "" returned. resNo is sent blank, and
			// oldNextPorttypeId is the next node's port type id.
			DeviceNode nextNode = getNextNode(currentNode);
			if(nextNode == null){
				showToast("获取当前设备的下一个设备出错");
				return "";				
			}
			body.put("nextEqpNo", nextNode.getParentResNo());
			body.put("nextEqpTypeId", nextNode.getParentResTypeId());
			body.put("resNo", "");
			body.put("oldNextPorttypeId", getNextNode(currentNode).getResTypeId());
			body.put("products", accessProducts.getProducts());
			jsonData.put("body",body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id",mDataSource.getSuserId());
			return jsonData.toString();		
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return "";
	}
	
	/***********根据结点信息查询预跳线*************/
	private String getFreeLine(){
		JSONObject jsonData=new JSONObject();
		JSONObject body=new JSONObject();
		// The tapped node is a line order, so the rows on either side of it are the A and Z ends.
		// It must therefore not be the first or last row.
		DeviceNode aDevice = fiberRoute.get(currentNode.getPosition() - 1);
		DeviceNode zDevice = fiberRoute.get(currentNode.getPosition() + 1);
		try {
			body.put("products", accessProducts.getProducts());
			body.put("aeqpNo", aDevice.getParentResNo());
			body.put("aeqpTypeId", aDevice.getParentResTypeId());
			body.put("zeqpNo", zDevice.getParentResNo());
			body.put("zeqpTypeId", zDevice.getParentResTypeId());
			
			jsonData.put("body",body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id",mDataSource.getSuserId());
			return jsonData.toString();	
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
	/***********选择了具体的某一预跳线*************/
	private String getPreJumpRoute(){
		JSONObject jsonData=new JSONObject();
		JSONObject body=new JSONObject();
		// Same ends as getFreeLine, plus the chosen line's number and spec id.
		DeviceNode aDevice = fiberRoute.get(currentNode.getPosition() - 1);
		DeviceNode zDevice = fiberRoute.get(currentNode.getPosition() + 1);
		try {
			body.put("products", accessProducts.getProducts());
			body.put("resNo", selectedLine.getNo());
			body.put("resTypeId", selectedLine.getResSpecId());
			body.put("aeqpNo", aDevice.getParentResNo());
			body.put("aeqpTypeId", aDevice.getParentResTypeId());
			body.put("zeqpNo", zDevice.getParentResNo());
			body.put("zeqpTypeId", zDevice.getParentResTypeId());
			
			jsonData.put("body",body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id",mDataSource.getSuserId());
			Log.i("getPreJumpRoute", body.toString());
			return jsonData.toString();	
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 获取下个设备封装类
	 * @param node
	 */
	private DeviceNode getNextNode(DeviceNode node){
		// The segment from getAZdevice has two or three nodes. If node shares its device number
		// with the first node, it is the A end and the last node is returned; otherwise the first
		// node is returned. For [M1, X2, D3] and node M1 the result is D3.
		List<DeviceNode> list = getAZdevice(node);
		if(list.size() != 2 && list.size() != 3)
		{
			return null;
		}
		else
		{
			if(node.getParentResNo().equals(list.get(0).getParentResNo())){
				return list.get(list.size() - 1);
			}else{
				return list.get(0);
			}
					
		}
		
	}
	
	
	/**
	 * Every branch returns true. After PRE_JUMP_ROUTE the line dialog is dismissed and the list
	 * redrawn whatever the reply's result code, and DSLAM_CHECK redraws after parsing.
	 */
	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		switch(type){
			case GET_ROUTE:
				showSceneSelectDialog(response);
				break;
			case DEVICE_CHECK:
				parseCheckDevice(response);
				break;
			case PORT_CHECK:
				parsePort(response);
				break;
			case DSLAM_CHECK:
				parseCheckDSLAM(response);
				mAdapter.notifyDataSetChanged();
				break;
			case CHECK_NEW_LINE:
				parseSubmitCheck(response);
				break;
			case CHANGE_SUBMIT:
				parseSubmit(response);
				break;
			case GET_LOGIC_DEVICES:
				parseLogicDevices(response);
				break;
			case SEARCH_ADD_SCORE:
				parseSearchAdd_Score(response);
				break;
			case DEVICE_FREEPORT:
				parseFreePort(response);
				break;
			case DEVICE_FREELINE:
				parseFreeLine(response);
				break;
			case PRE_JUMP_ROUTE:
				parsePreJumpRoute(response);
				mDialog.dismiss();
				mAdapter.notifyDataSetChanged();
				break;
			
		}
		return true;
	}	
	//弹出选择改线改端口方式的dialog
	private void showSceneSelectDialog(final String response) throws JSONException {
		// The route is not parsed yet at this point. The flag is read first to pick the scene
		// list, and parseRoute runs only after a scene is chosen. The chosen index goes to
		// sceneSelected, whose constants are at the end of the class. Index 3 opens
		// ChangeBurDirActivity with the access number instead.
		if(isFinishing()){
			return ;
		}
		JSONObject holder=new JSONObject(response);	
		// Without a "000" result and a body, type_flag keeps its previous value.
		if(holder.getString("result").equals("000"))
		{
			if(holder.has("body")){
				JSONObject body=holder.optJSONObject("body");
				if(body.has("flag")){
					type_flag=body.getString("flag");
				}
				else type_flag = "1";
			}
		}

		Resources res = getResources();
		DlgManager.showListDialog(this, "请选择您要改线改端口的方式",
				type_flag.equals("1") ? res.getStringArray(R.array.change_lineandport_scene)
						: res.getStringArray(R.array.change_lineandport_scene_repair),
				new DlgManager.DialogItemClickListener() {
					@Override
					public void confirm(String result, int which) {
						MyLog.getLogger().e("-----result-----" + result + "-------which-----" + which);
						sceneSelected = which;
						if(sceneSelected == 3)
						{// 改纤入口进入改纤界面
							Intent i = new Intent(ChangeLineAndPort.this, ChangeBurDirActivity.class);
							i.putExtra("access_no", access_no);
							startActivity(i);
						}else{
							try {
								parseRoute(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mAdapter.notifyDataSetChanged();
							txtFlag.setText(type_flag.equals("1") ? "新装或加装" : "修障");
							// Submit is enabled once a scene other than index 3 is chosen and the
							// route is parsed.
							btnSubmit.setEnabled(true);
						}
							
					}
				});
	}

	//提交修改前对修改后的线路进行校验
	private void parseSubmitCheck(String response) throws JSONException{
		// The reply is only logged; reaching this parser is taken as a passed check. Confirming
		// sends the address score query. The dialog has no cancel button, and dismissing it sends
		// nothing.
		logger.v("parseSubmitCheck--->" + response);
		new AlertDialog.Builder(ChangeLineAndPort.this).setTitle("校验成功").setMessage("确认提交修改？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgress(null,"处理中,请稍后...",null,null,true);
					sendRequest(returnSelf(), SEARCH_ADD_SCORE, 0);
				}
		}).create().show();
	}

	//修改提交成功
	private void parseSubmit(String response) throws JSONException{
		logger.v("parseSubmit-->"+response);
		// With needBackOrder set, the only choice clears the screen. Otherwise the user may reload
		// the same number's route, which runs GET_ROUTE without clearData and replaces both routes
		// once a scene is chosen, or clear the screen for a new query.
		if(needBackOrder){
			new AlertDialog.Builder(ChangeLineAndPort.this)
					.setMessage("您的更改请求已经成功提交，请等待短信施工提示")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearData(false);
							edtAccessNum.setText("");
							access_no = "";
							mAdapter.notifyDataSetChanged();
						}
					}).show();
		}
		else{
			new AlertDialog.Builder(ChangeLineAndPort.this)
					.setMessage("您的更改请求已经成功提交，请等待短信施工提示")
					.setPositiveButton("刷新线路", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//刷新路由
							showProgress(null, "处理中,请稍后...", null, null, true);
							sendRequest(ChangeLineAndPort.this, GET_ROUTE, 0);
						}
					}).setNegativeButton("继续查询", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearData(false);
							edtAccessNum.setText("");
							access_no = "";
							mAdapter.notifyDataSetChanged();
						}
					}).show();
		}
	}

	//查询标准地址返回才进入提交
	private void parseSearchAdd_Score(String response) throws JSONException{
		logger.v("parseSearchAdd_Search--->"+response);
		JSONObject holder=new JSONObject(response);
		JSONObject body=holder.getJSONObject("body");
		String is_need_modify=body.getString("is_need_modify");
		// "0" means the address needs no change, so the submit is sent at once. Any other value
		// shows an error whose button opens AddressModifyActivity for a result. onActivityResult
		// sends the submit when that activity finishes with RESULT_OK.
		if(is_need_modify.equals("0")){
			showProgress(null,"处理中,请稍后...",null,null,true);
			sendRequest(returnSelf(), CHANGE_SUBMIT, 0);
		}
		else {
			showError(null,"发现该标准地址不满足90分，请修改",new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent(ChangeLineAndPort.this,AddressModifyActivity.class);
					intent.putExtra("access_no",access_no);
					intent.putExtra("needback",true);
					startActivityForResult(intent, 0);
				}
			});
		}
	}
	// 空闲端口
	private void parseFreePort(String response) throws JSONException {
		logger.v("parseFreePort--->" + response);
		JSONObject holder = new JSONObject(response);
		JSONObject body = holder.getJSONObject("body");
		JSONArray portsArray = body.getJSONArray("ports");
		// The ports become a single-choice list with nothing preselected. Picking the tapped
		// node's current port only shows a toast. Picking another port writes it into currentNode
		// and checks it with PORT_CHECK. An empty port list only shows a toast, and the dialog is
		// skipped while the activity is finishing.
		if (portsArray.length() > 0) {
			final String[] portsStrings = new String[portsArray.length()];
			for (int i = 0; i < portsArray.length(); i++) {
				JSONObject jsonObject = portsArray.getJSONObject(i);
				String resNo = jsonObject.getString("resNo");
				portsStrings[i] = resNo;
			}
			if (!isFinishing()) {
				AlertDialog dialog = new AlertDialog.Builder(ChangeLineAndPort.this)
						.setSingleChoiceItems(portsStrings, -1, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String resNo = portsStrings[which];
								if (currentNode.getResNo().equals(resNo)) {
									dialog.dismiss();
									Toast.makeText(ChangeLineAndPort.this, "输入的内容和原内容相同", Toast.LENGTH_SHORT).show();
								} else {
									currentNode.setResNo(resNo);
									showProgress(null, "处理中,请稍后...", null, null, true);
									sendRequest(returnSelf(), PORT_CHECK, 0);
								}
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}
		} else {
			Toast.makeText(this, "没有空闲端口", Toast.LENGTH_SHORT).show();
		}

	}
	// 查询空闲的预跳线
	private void parseFreeLine(String response) throws JSONException {
		logger.v("parseFreeLine--->" + response);
		JSONObject holder = new JSONObject(response);
		JSONObject body = holder.getJSONObject("body");
		// Each entry's CblLineId, No and ResSpecId become a PreJumpLine, and the dialog is shown
		// even when the list is empty. Tapping a line keeps the dialog open while PRE_JUMP_ROUTE
		// runs, and parseResponse closes it afterwards.
		JSONArray portsArray = body.getJSONArray("cblLines");
		List<PreJumpLine> mlist = new ArrayList<PreJumpLine>();
		for (int i = 0; i < portsArray.length(); i++) {
			JSONObject preLine = portsArray.getJSONObject(i);
			String cblLineId = preLine.getString("CblLineId");
			String no = preLine.getString("No");
			String resSpecId = preLine.getString("ResSpecId");
			PreJumpLine preJumpLine = new PreJumpLine(cblLineId, no, resSpecId);
			mlist.add(preJumpLine);
		}
		LayoutInflater inflat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflat.inflate(R.layout.pre_jump_line, null);
		ListView lv = (ListView) view.findViewById(R.id.prejump_lv);
		PreJumpAdapter adapter = new PreJumpAdapter(this, mlist);
		lv.setDivider(null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				selectedLine = (PreJumpLine) adapterView.getItemAtPosition(position);
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(returnSelf(), PRE_JUMP_ROUTE, 0);
			}

		});
		if (!isFinishing()) {
			mDialog = new AlertDialog.Builder(this).setView(view).setNegativeButton("取消", null).create();
			mDialog.show();
		}
	}


	/**
	 * Only resultCode is checked, so any activity started for a result here that returns RESULT_OK
	 * triggers the submit. Address modification is the only activity this class starts that way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
			case RESULT_OK:
				showProgress(null,"处理中,请稍后...",null,null,true);
				sendRequest(returnSelf(), CHANGE_SUBMIT, 0);
				break;
			default:
				break;
		}
	}
	//DSLAM校验返回后刷新线路
	private void parseCheckDSLAM(String response) throws JSONException {
		// constructionChanged is stored in the static field before branching, so isNeedBackOrder
		// sees it on the next new-line check. With "1", the route is rebuilt from the reply nodes
		// with empty port numbers, and ports are then copied back from the old route. Otherwise
		// the chosen device's fields replace the old device in place.
		logger.v("parseCheckDSLAM-->" + response);
		JSONObject holder=new JSONObject(response);
		JSONObject body=holder.getJSONObject("body");
		constructionChanged=body.getString("constructionChanged");
		//如果构造改变，则由返回的json串重新创建路由，然后跟原路由对比，填充路由
		if("1".equals(constructionChanged)){
			JSONArray nodes = body.getJSONArray("nodes");
			// The old nodes are kept in oldRoute before the clear, because fillPortInfo needs them
			// to restore ports.
			List<DeviceNode> oldRoute=new ArrayList<DeviceNode>();
			oldRoute.addAll(fiberRoute);
			fiberRoute.clear();
			mAdapter.notifyDataSetChanged();
			// Port types for rebuilt nodes: a line order takes its own type id, a PSTN the YUYIN
			// type, an ONU-C a fixed label with id "0", a DSLAM YUYIN or SHUJU as below, and any
			// other device TONGLAN. For reply devices [DSLAM, MDF, DSLAM], both DSLAMs get SHUJU.
			// For [PSTN, MDF, DSLAM], the DSLAM is the first one but not at index 0, so it gets
			// YUYIN.
			boolean firstDslam=true;
			for(int i = 0; i < nodes.length(); i++) {
				JSONObject jsonNode = (JSONObject) nodes.get(i);
				String eqpId = jsonNode.getString("eqpId");
				String eqpNo = jsonNode.getString("eqpNo");
				String eqpType = jsonNode.getString("eqpType");
				String eqpTypeId = jsonNode.getString("eqpTypeId");
				String eqpName = jsonNode.getString("eqpName");
				String seq = jsonNode.getString("seq");
				int position=i;
				DeviceNode node=null;
				if(Integer.parseInt(eqpTypeId) == TYPE_XIANXU)
					 node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", getStringByParentResTypeId(eqpTypeId), eqpTypeId, seq, position);
				else if(Integer.parseInt(eqpTypeId) == TYPE_PSTN)
					node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", getStringByParentResTypeId(TYPE_YUYIN+""), TYPE_YUYIN+"", seq, position);
				else if(Integer.parseInt(eqpTypeId) == TYPE_ONU_C)
				{
					node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
								"端子", "0", seq, position);
				}
				else if(Integer.parseInt(eqpTypeId) == TYPE_DSLAM)
				{	
					if(firstDslam)//第一个Dslam，位于首位时为数据端子，否则为语音端子
					{
						if(i==0)
							node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", getStringByParentResTypeId(TYPE_SHUJU+""), TYPE_SHUJU+"", seq, position);
						else
							node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", getStringByParentResTypeId(TYPE_YUYIN+""), TYPE_YUYIN+"", seq, position);
						firstDslam=false;
					}		
					else 
						node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", getStringByParentResTypeId(TYPE_SHUJU+""), TYPE_SHUJU+"", seq, position);
				}
				else
					node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", getStringByParentResTypeId(TYPE_TONGLAN+""), TYPE_TONGLAN+"", seq, position);
				fiberRoute.add(node);
				
			}
			// The return skips the in-place branch; the DSLAM_CHECK case in parseResponse redraws
			// the list.
			fillPortInfo(oldRoute, fiberRoute);
			return;
		}		
		
		//如果构造没改变，直接用当前结点的设备信息替换对应设备
		else{
			// currentNode holds the chosen device, not the row's old one, so the old device number
			// is read from fiberRoute at currentNode's position. Each node with that number takes
			// the chosen device's fields and has its port emptied.
			String device_no=fiberRoute.get(currentNode.getPosition()).getParentResNo();
			int deviceType=Integer.parseInt(currentNode.getParentResTypeId());
			for(DeviceNode node:fiberRoute){
				int type=Integer.parseInt(node.getParentResTypeId());
				// Only nodes of the tapped device, found by its old number, are replaced.
				if(type==deviceType&&device_no.equals(node.getParentResNo())){
					node.setParentResId(currentNode.getParentResId());
					node.setParentResName(currentNode.getParentResName());
					node.setParentResNo(currentNode.getParentResNo());
					node.setParentResType(currentNode.getParentResType());
					node.setParentResTypeId(currentNode.getParentResTypeId());
					node.setPortEmpty();
				}
				else if(device_no.equals(node.getParentResNo())){
					node.setParentResId(currentNode.getParentResId());
					node.setParentResName(currentNode.getParentResName());
					node.setParentResNo(currentNode.getParentResNo());
					node.setParentResType(currentNode.getParentResType());
					node.setParentResTypeId(currentNode.getParentResTypeId());
					node.setPortEmpty();
				}
			}
		}
		
	}

	/**
	 * oldRoute is the previous route and newRoute the rebuilt one. If the old first device is PSTN,
	 * AG or ONU-C, the first two nodes take the old ports at the same index wherever the device
	 * numbers match, so both lists need at least two nodes. Then, for each line-order node, an old
	 * line-order node with the same neighbouring device numbers gives its ports to all three
	 * nodes. Line-order nodes must not be at either end of either list.
	 */
	private void fillPortInfo(List<DeviceNode> oldRoute, List<DeviceNode> newRoute) {
		int type=Integer.parseInt(oldRoute.get(0).getParentResTypeId());
		if(type==TYPE_PSTN||type==TYPE_AG||type==TYPE_ONU_C){
			// Only indices 0 and 1 are compared, and a port is copied back only where the device
			// number stayed the same.
			for(int i=0;i<2;i++){
				DeviceNode oldDeviceNode=oldRoute.get(i);
				DeviceNode newDeviceNode=newRoute.get(i);
				if(oldDeviceNode.getParentResNo().equals(newDeviceNode.getParentResNo())){
					newDeviceNode.setResId(oldDeviceNode.getResId());
					newDeviceNode.setResNo(oldDeviceNode.getResNo());
					newDeviceNode.setResType(oldDeviceNode.getResType());
					newDeviceNode.setResTypeId(oldDeviceNode.getResTypeId());
				}
			}
		}
		// Each line-order node in the new route, found by its port type id, is then matched with
		// any old line-order node whose devices above and below have the same numbers. On a match,
		// the ports of all three new nodes are copied from the old ones. If the MDF above a line
		// order and the DIANJIAO below it keep their numbers, their ports and the line order
		// return; if either number changed, they stay empty.
		for(int i=0;i<newRoute.size();i++){
			DeviceNode tempNewNode=newRoute.get(i);
			if(Integer.parseInt(tempNewNode.getResTypeId())==TYPE_XIANXU){
				DeviceNode uptempNewNode=newRoute.get(i-1);
				DeviceNode downtempNewNode=newRoute.get(i+1);
				for(int j=0;j<oldRoute.size();j++){
					DeviceNode tempOldNode=oldRoute.get(j);
					if(Integer.parseInt(tempOldNode.getResTypeId())==TYPE_XIANXU){
						DeviceNode uptempOldNode=oldRoute.get(j-1);
						DeviceNode downtempOldNode=oldRoute.get(j+1);
						if(uptempNewNode.getParentResNo().equals(uptempOldNode.getParentResNo())&&downtempNewNode.getParentResNo().equals(downtempOldNode.getParentResNo())){
							uptempNewNode.setResId(uptempOldNode.getResId());
							uptempNewNode.setResNo(uptempOldNode.getResNo());
							uptempNewNode.setResType(uptempOldNode.getResType());
							uptempNewNode.setResTypeId(uptempOldNode.getResTypeId());
							
							tempNewNode.setResId(tempOldNode.getResId());
							tempNewNode.setResNo(tempOldNode.getResNo());
							tempNewNode.setResType(tempOldNode.getResType());
							tempNewNode.setResTypeId(tempOldNode.getResTypeId());
							
							downtempNewNode.setResId(downtempOldNode.getResId());
							downtempNewNode.setResNo(downtempOldNode.getResNo());
							downtempNewNode.setResType(downtempOldNode.getResType());
							downtempNewNode.setResTypeId(downtempOldNode.getResTypeId());
						}
					}
				}
			}
		}
	}
	//检查线路是否通断
	private void parsePort(String response) throws JSONException {
		// Each reply entry becomes an AZDevice with the A and Z device and port fields and the
		// line fields; the three cbl fields are left blank. One entry updates the nodes of azlist.
		// Three entries update the nodes around the DSLAM or ONU-B/C in azlist. Any other count
		// only shows a toast. The list is redrawn in every case.
		logger.v("parsePort-->" + response);
        List<AZDevice> azDevices = new ArrayList<AZDevice>();
        JSONObject holder = new JSONObject(response);		
        JSONObject body = holder.getJSONObject("body");
        JSONArray nodes = body.getJSONArray("nodes");
		for(int i = 0; i < nodes.length(); i++){
			JSONObject node = nodes.getJSONObject(i);
			String aeqpId = node.getString("aeqpId");
			String aeqpNo = node.getString("aeqpNo");
			String aeqpName = node.getString("aeqpName");
			String aeqpTypeId = node.getString("aeqpTypeId");		
			String aresId = node.getString("aresId");
			String aresTypeId = node.getString("aresTypeId");
			String aresNo = node.getString("aresNo");
			String zeqpId = node.getString("zeqpId");
			String zeqpNo = node.getString("zeqpNo");
			String zeqpTypeId = node.getString("zeqpTypeId");
			String zresId = node.getString("zresId");
			String zresTypeId = node.getString("zresTypeId");
			String zresNo = node.getString("zresNo");
			String zeqpName = node.getString("zeqpName");
			String lineId = node.getString("lineId");
			String lineNo = node.getString("lineNo");
			String lineTypeId = node.getString("lineTypeId");
			//cbl的三个值默认为空
			String cblId = "";
			String cblNo = "";
			String cblTypeId = "";
			
			AZDevice azDevice = new AZDevice(aeqpId, aeqpNo, aeqpName, aeqpTypeId, aresId, aresTypeId, aresNo, zeqpId, zeqpNo, zeqpName, zeqpTypeId, zresId, zresTypeId, zresNo, lineId, lineNo, lineTypeId,cblId,cblNo,cblTypeId);
			azDevices.add(azDevice);
		}
		//根据返回的信息，将对应的端口更新
		//单AZ返回
		if(azDevices.size() == 1){
			AZDevice azDevice = azDevices.get(0);
			// sortAZDevice may swap the A and Z sides first, which changes which segment node each
			// side is written to.
			sortAZDevice(azDevice); 
			//A侧端口对应第一个deviceNode
			fiberRoute.get(azlist.get(0).getPosition()).setResId(azDevice.getAresId());
			fiberRoute.get(azlist.get(0).getPosition()).setResNo(azDevice.getAresNo());
			fiberRoute.get(azlist.get(0).getPosition()).setResType(getStringByParentResTypeId(azDevice.getAresTypeId()));
			fiberRoute.get(azlist.get(0).getPosition()).setResTypeId(azDevice.getAresTypeId());
			fiberRoute.get(azlist.get(0).getPosition()).setParentResId(azDevice.getAeqpId());
			fiberRoute.get(azlist.get(0).getPosition()).setParentResNo(azDevice.getAeqpNo());
			fiberRoute.get(azlist.get(0).getPosition()).setParentResName(azDevice.getAeqpName());
			fiberRoute.get(azlist.get(0).getPosition()).setParentResType(getStringByParentResTypeId(azDevice.getAeqpTypeId()));
			fiberRoute.get(azlist.get(0).getPosition()).setParentResTypeId(azDevice.getAeqpTypeId());
			//Z侧端口对应最后一个deviceNode
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setResId(azDevice.getZresId());
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setResNo(azDevice.getZresNo());
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setResType(getStringByParentResTypeId(azDevice.getZresTypeId()));
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setResTypeId(azDevice.getZresTypeId());
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setParentResId(azDevice.getZeqpId());
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setParentResNo(azDevice.getZeqpNo());
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setParentResName(azDevice.getZeqpName());
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setParentResType(getStringByParentResTypeId(azDevice.getZeqpTypeId()));
			fiberRoute.get(azlist.get(azlist.size() - 1).getPosition()).setParentResTypeId(azDevice.getZeqpTypeId());
			//替换的是线序，线序是单独的设备
			if(azlist.size() == 3){
				fiberRoute.get(azlist.get(1).getPosition()).setResId(azDevice.getLineId());
				fiberRoute.get(azlist.get(1).getPosition()).setResNo(azDevice.getLineNo());
				fiberRoute.get(azlist.get(1).getPosition()).setResType(getStringByParentResTypeId(azDevice.getLineTypeId()));
				fiberRoute.get(azlist.get(1).getPosition()).setResTypeId(azDevice.getLineTypeId());
				fiberRoute.get(azlist.get(1).getPosition()).setParentResId(azDevice.getLineId());
				fiberRoute.get(azlist.get(1).getPosition()).setParentResNo(azDevice.getLineNo());
			}
		}
		//返回3个AZ段时，更新DSLAM及其前后结点
		else if(azDevices.size() == 3){						
			// dslam is the first DSLAM, ONU-B or ONU-C in the segment. Its index in fiberRoute is
			// then found by device number, with -1 meaning not found. Nothing is written when
			// either search fails.
			DeviceNode dslam=null;
			for(DeviceNode node:azlist){
				int deviceType=Integer.parseInt(node.getParentResTypeId());
				if(deviceType==TYPE_DSLAM||deviceType==TYPE_ONU_B||deviceType==TYPE_ONU_C){
					dslam=node;
					break;
				}
			}
			if(dslam!=null){
				AZDevice device = azDevices.get(0);
				int dslam_postion = -1;
				for(DeviceNode node:fiberRoute){
					String eqpNo = node.getParentResNo();
					if(eqpNo.equals(dslam.getParentResNo())){
						dslam_postion = node.getPosition();
						break;
					}
				}
				if(dslam_postion != -1){	// 找到了DSLAM
					// At index 0, the third entry fills nodes 0 and 1. Elsewhere, the first entry
					// fills the node before the DSLAM and the DSLAM node, and the third entry
					// fills the two nodes after it, so two rows must follow the DSLAM. For a DSLAM
					// at index 2, entry one goes to nodes 1 and 2 and entry three to nodes 3 and
					// 4.
					if(dslam_postion==0){//dslam在0位置
						fiberRoute.get(dslam_postion).setParentResId(azDevices.get(2).getAeqpId());
						fiberRoute.get(dslam_postion).setParentResName(azDevices.get(2).getAeqpName());
						fiberRoute.get(dslam_postion).setParentResNo(azDevices.get(2).getAeqpNo());
						fiberRoute.get(dslam_postion).setParentResType(getStringByParentResTypeId(azDevices.get(2).getAeqpTypeId()));
						fiberRoute.get(dslam_postion).setParentResTypeId(azDevices.get(2).getAeqpTypeId());
						
						fiberRoute.get(dslam_postion).setResId(azDevices.get(2).getAresId());
						fiberRoute.get(dslam_postion).setResNo(azDevices.get(2).getAresNo());
						fiberRoute.get(dslam_postion).setResTypeId(azDevices.get(2).getAresTypeId());
						fiberRoute.get(dslam_postion).setResType(getStringByParentResTypeId(azDevices.get(2).getAresTypeId()));					
						
						fiberRoute.get(dslam_postion+1).setParentResId(azDevices.get(2).getZeqpId());
						fiberRoute.get(dslam_postion+1).setParentResName(azDevices.get(2).getZeqpName());
						fiberRoute.get(dslam_postion+1).setParentResNo(azDevices.get(2).getZeqpNo());
						fiberRoute.get(dslam_postion+1).setParentResType(getStringByParentResTypeId(azDevices.get(2).getZeqpTypeId()));
						fiberRoute.get(dslam_postion+1).setParentResTypeId(azDevices.get(2).getZeqpTypeId());
						
						fiberRoute.get(dslam_postion+1).setResId(azDevices.get(2).getZresId());
						fiberRoute.get(dslam_postion+1).setResNo(azDevices.get(2).getZresNo());
						fiberRoute.get(dslam_postion+1).setResTypeId(azDevices.get(2).getZresTypeId());
						fiberRoute.get(dslam_postion+1).setResType(getStringByParentResTypeId(azDevices.get(2).getZresTypeId()));
					}
					else{
						fiberRoute.get(dslam_postion - 1).setParentResId(azDevices.get(0).getAeqpId());
						fiberRoute.get(dslam_postion - 1).setParentResName(azDevices.get(0).getAeqpName());
						fiberRoute.get(dslam_postion - 1).setParentResNo(azDevices.get(0).getAeqpNo());
						fiberRoute.get(dslam_postion - 1).setParentResType(getStringByParentResTypeId(azDevices.get(0).getAeqpTypeId()));
						fiberRoute.get(dslam_postion - 1).setParentResTypeId(azDevices.get(0).getAeqpTypeId());
						
						fiberRoute.get(dslam_postion - 1).setResId(azDevices.get(0).getAresId());
						fiberRoute.get(dslam_postion - 1).setResNo(azDevices.get(0).getAresNo());
						fiberRoute.get(dslam_postion - 1).setResTypeId(azDevices.get(0).getAresTypeId());
						fiberRoute.get(dslam_postion - 1).setResType(getStringByParentResTypeId(azDevices.get(0).getAresTypeId()));				
						
						fiberRoute.get(dslam_postion).setParentResId(azDevices.get(0).getZeqpId());
						fiberRoute.get(dslam_postion).setParentResName(azDevices.get(0).getZeqpName());
						fiberRoute.get(dslam_postion).setParentResNo(azDevices.get(0).getZeqpNo());
						fiberRoute.get(dslam_postion).setParentResType(getStringByParentResTypeId(azDevices.get(0).getZeqpTypeId()));
						fiberRoute.get(dslam_postion).setParentResTypeId(azDevices.get(0).getZeqpTypeId());
						
						fiberRoute.get(dslam_postion).setResId(azDevices.get(0).getZresId());
						fiberRoute.get(dslam_postion).setResNo(azDevices.get(0).getZresNo());
						fiberRoute.get(dslam_postion).setResTypeId(azDevices.get(0).getZresTypeId());
						fiberRoute.get(dslam_postion).setResType(getStringByParentResTypeId(azDevices.get(0).getZresTypeId()));
						
						fiberRoute.get(dslam_postion + 1).setParentResId(azDevices.get(2).getAeqpId());
						fiberRoute.get(dslam_postion + 1).setParentResName(azDevices.get(2).getAeqpName());
						fiberRoute.get(dslam_postion + 1).setParentResNo(azDevices.get(2).getAeqpNo());
						fiberRoute.get(dslam_postion + 1).setParentResType(getStringByParentResTypeId(azDevices.get(2).getAeqpTypeId()));
						fiberRoute.get(dslam_postion + 1).setParentResTypeId(azDevices.get(2).getAeqpTypeId());
						
						fiberRoute.get(dslam_postion + 1).setResId(azDevices.get(2).getAresId());
						fiberRoute.get(dslam_postion + 1).setResNo(azDevices.get(2).getAresNo());
						fiberRoute.get(dslam_postion + 1).setResTypeId(azDevices.get(2).getAresTypeId());
						fiberRoute.get(dslam_postion + 1).setResType(getStringByParentResTypeId(azDevices.get(2).getAresTypeId()));				
						
						fiberRoute.get(dslam_postion + 2).setParentResId(azDevices.get(2).getZeqpId());
						fiberRoute.get(dslam_postion + 2).setParentResName(azDevices.get(2).getZeqpName());
						fiberRoute.get(dslam_postion + 2).setParentResNo(azDevices.get(2).getZeqpNo());
						fiberRoute.get(dslam_postion + 2).setParentResType(getStringByParentResTypeId(azDevices.get(2).getZeqpTypeId()));
						fiberRoute.get(dslam_postion + 2).setParentResTypeId(azDevices.get(2).getZeqpTypeId());
						
						fiberRoute.get(dslam_postion + 2).setResId(azDevices.get(2).getZresId());
						fiberRoute.get(dslam_postion + 2).setResNo(azDevices.get(2).getZresNo());
						fiberRoute.get(dslam_postion + 2).setResTypeId(azDevices.get(2).getZresTypeId());
						fiberRoute.get(dslam_postion + 2).setResType(getStringByParentResTypeId(azDevices.get(2).getZresTypeId()));
					}
				}
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "返回的线路信息无法刷新", Toast.LENGTH_SHORT).show();
		}
		mAdapter.notifyDataSetChanged();
	}	

	/**
	 * 交换AZDevice的A端和Z端数据：设备ID、设备名称、设备编码、设备类型、端子ID、端子编码、端子类型
	 * 
	 * @param azDevice AZDevice 
	 *
	 */
	private void sortAZDevice(AZDevice azDevice)
	{
		// The swap happens only when hasLangugeDevice is true, the tapped node is at position 1
		// and the reply's A device type is "413". After the swap, that device and its port sit on
		// the Z side, which parsePort writes to the segment's last node.
		if(hasLangugeDevice() && currentNode.getPosition() == 1 && azDevice.getAeqpTypeId().equals("413"))
		{ //有语音产品且选中的是位置1的MDF设备时
			String aeqpid = azDevice.getAeqpId();
			String aeqpname = azDevice.getAeqpName();
			String aeqpno = azDevice.getAeqpNo();
			String aeqptypeid = azDevice.getAeqpTypeId();	
			String aresid = azDevice.getAresId();
			String aresno = azDevice.getAresNo();
			String arestypeid = azDevice.getAresTypeId();			
			azDevice.setAeqpId(azDevice.getZeqpId());
			azDevice.setAeqpName(azDevice.getZeqpName());
			azDevice.setAeqpNo(azDevice.getZeqpNo());
			azDevice.setAeqpTypeId(azDevice.getZeqpTypeId());
			azDevice.setAresId(azDevice.getZresId());
			azDevice.setAresNo(azDevice.getZresNo());
			azDevice.setAresTypeId(azDevice.getZresTypeId());		
			azDevice.setZeqpId(aeqpid);
			azDevice.setZeqpName(aeqpname);
			azDevice.setZeqpNo(aeqpno);
			azDevice.setZeqpTypeId(aeqptypeid);
			azDevice.setZresId(aresid);
			azDevice.setZresNo(aresno);
			azDevice.setZresTypeId(arestypeid);			
		}
		
	}
	
	/**解析后台返回的可选逻辑设备 */
	private void parseLogicDevices(String response) throws JSONException {
		// Only a "000" result opens the chooser. The body is passed on as text and parsed again
		// there.
		logger.v("parseLogicDevices-->" + response);
		JSONObject holder = new JSONObject(response);
		if(holder.getString("result").equals("000")){
			setLogicDevicesDialog(holder.getString("body"),currentNode.getParentResTypeId());
		}
	}	

	
	/**
	 * Builds candidates from device_nodes, skipping the device the tapped row already uses,
	 * matched by id. Each candidate keeps the tapped row's seq, position and port type but gets an
	 * empty port number and id, so choosing it replaces the device and clears the port. No
	 * candidates gives a message dialog; otherwise a list dialog hands the chosen node to
	 * changeDevice.
	 */
	public void setLogicDevicesDialog(String logicDevicesStr,String eqpTypeId) throws JSONException {
			final List<DeviceNode> list = new ArrayList<DeviceNode>();
			JSONArray nodes = new JSONObject(logicDevicesStr).optJSONArray("device_nodes");
				for (int i = 0; i < nodes.length(); i++){
					JSONObject jsonNode = (JSONObject) nodes.get(i);
					String parentResTypeId = jsonNode.getString("resTypeId");
					if(jsonNode.getString("resId").equals(currentNode.getParentResId()))
						continue;
					String parentResId = jsonNode.getString("resId");
					String parentResNo = jsonNode.getString("resNo");
					String parentResType = jsonNode.getString("resType");
					String parentResName = jsonNode.getString("resName");
					String seq = currentNode.getSeq();
					int position = currentNode.getPosition();
					String resType = currentNode.getResType();
					String resTypeId = currentNode.getResTypeId();					
					DeviceNode deviceNode = new DeviceNode(parentResNo,parentResId,parentResType,parentResTypeId,parentResName,"","",resType,resTypeId,seq, position);
					list.add(deviceNode);
				}
				if(list.size() == 0){
					AlertDialog dialog = new AlertDialog.Builder(this)
										.setMessage("根据末端设备无法找到可通达的能力设备")
										.setPositiveButton("确定",new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
												
											}
										}).create();
					dialog.show();
					return;
				}

				// Each row inflates a new view showing the candidate's type label, type drawable,
				// number and name.
				BaseAdapter deviceAdapter = new BaseAdapter(){
					private LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = layoutInflater.inflate(R.layout.lineportlogicdeviceitem,null);
						TextView deviceType = (TextView)view.findViewById(R.id.deviceType);
						TextView tvDeviceCode = (TextView)view.findViewById(R.id.tvDeviceCode);
						TextView tvDeviceName = (TextView)view.findViewById(R.id.tvDeviceName);
						DeviceNode deviceNode = list.get(position);
						deviceType.setText(getStringByParentResTypeId(deviceNode.getParentResTypeId()));
						deviceType.setBackgroundResource(getDrawablebyDeviceType(deviceNode.getParentResTypeId()));
						tvDeviceCode.setText(deviceNode.getParentResNo());
						tvDeviceName.setText(deviceNode.getParentResName());
						return view;
					}
					@Override
					public long getItemId(int position) {
						return position;
					}
					@Override
					public Object getItem(int position) {
						return list.get(position);
					}
					@Override
					public int getCount() {
						return list.size();
					}					
				};
				
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeDevice(list.get(which));						
					}					
				};
				AlertDialog dialog = new AlertDialog.Builder(this).setAdapter(deviceAdapter,listener).create();
				dialog.show();
	}

	/**
	 * DSLAM, ONU-B and ONU-C become currentNode and go through DSLAM_CHECK. The exception is
	 * position 0 when hasLangugeDevice is true: there they replace the row directly, as PSTN and
	 * AG always do. Any other type is ignored. Direct replacement uses the candidate's position,
	 * which is the tapped row's position.
	 */
	protected void changeDevice(DeviceNode deviceNode) {
		int deviceType = Integer.parseInt(deviceNode.getParentResTypeId());
		switch(deviceType)
		{
		case TYPE_DSLAM:
		case TYPE_ONU_B:
		case TYPE_ONU_C:
			currentNode=deviceNode;
			if(currentNode.getPosition() == 0 && hasLangugeDevice()){
				fiberRoute.set(deviceNode.getPosition(), deviceNode);
				mAdapter.notifyDataSetChanged();
				break;
			}
			showProgress(null,"处理中,请稍后...",null,null,true);
			sendRequest(returnSelf(), DSLAM_CHECK, 0);
			break;
		case TYPE_PSTN:
		case TYPE_AG:
		{
			fiberRoute.set(deviceNode.getPosition(), deviceNode);
			mAdapter.notifyDataSetChanged();
			break;
		}
		}
	}

	/**
	 * True when any access product has product_spec_id "2"; accessProducts must already be set by
	 * parseRoute.
	 */
	public boolean hasLangugeDevice(){
		for(int i = 0;i < accessProducts.getList().size(); i ++){
			if(accessProducts.getList().get(i).product_spec_id.equals("2")){
				return true;
			}
		}
		return false;
	}

	
	//设备校验
	private void parseCheckDevice(String response) throws JSONException {
		logger.v("parseCheckDevice--->" + response);
        JSONObject holder = new JSONObject(response);		
        JSONObject body = holder.getJSONObject("body");
		String resNo = body.getString("resNo");
		String resName = body.getString("resName");
		String resId = body.getString("resId");
		String resTypeId = body.getString("resTypeId");
		String resType = body.getString("resType");
		// currentNode already carries the typed number, so the old number is read from fiberRoute
		// at its position. Each node with that old number gets its port emptied and takes the
		// device id, name, number and type returned by the server.
		String old_resNo=fiberRoute.get(currentNode.getPosition()).getParentResNo();
		for(int i=0;i<fiberRoute.size();i++){
			DeviceNode dNode = fiberRoute.get(i);
			if(dNode.getParentResNo().equals(old_resNo)){
				dNode.setPortEmpty();
				dNode.setParentResId(resId);
				dNode.setParentResName(resName);
				dNode.setParentResNo(resNo);
				dNode.setParentResTypeId(resTypeId);
				dNode.setParentResType(resType);
			}
		}
		Integer.parseInt(resTypeId);
		mAdapter.notifyDataSetChanged();
	}	


	//解析路由
	private void parseRoute(String response) throws JSONException {
		// A result other than "000" returns without touching the lists or labels. Otherwise the
		// flag, product spec id, products and pre-jump marker are read. Each node is built twice,
		// once for fiberRoute and once for originalFiberRoute, so setter edits on one list never
		// reach the other. parentResType is left blank and position is set to the node's index.
		logger.v("parseRoute--->" + response);
		JSONObject holder=new JSONObject(response);	
		String result=holder.getString("result");
		if(!result.equals("000")){
			return;
		}
		
		if(holder.has("body")){
			JSONObject body=holder.optJSONObject("body");
			if(body.has("flag")){
				type_flag=body.getString("flag");
			}
			else type_flag = "1";
			txtFlag.setVisibility(View.VISIBLE);
			productSpecId= body.getString("productSpecId");
			JSONArray products = body.getJSONArray("products");
			// accessProducts is constructed from the products array and then given each product's
			// access_num and product_spec_id through addProduct.
			accessProducts = new AccessProducts(products);
			for(int i =0;i < products.length(); i ++){
				JSONObject product = products.getJSONObject(i);
				String access_num = (product.getString("access_num"));
				String product_spec_id = (product.getString("product_spec_id"));
				accessProducts.addProduct(access_num, product_spec_id);
			}
			String hasPrejump=body.getString("hasPrejump");
			// Only the exact text "yes" marks the route as pre-jump.
			if("yes".equals(hasPrejump)){
				isPreJump=true;
				preJump.setVisibility(View.VISIBLE);
			}
			else {
				isPreJump=false;
				preJump.setVisibility(View.GONE);	
			}
			JSONArray nodes = body.getJSONArray("nodes");
			fiberRoute.clear();
			originalFiberRoute.clear();
			for(int i = 0; i < nodes.length(); i++) {
				JSONObject jsonNode = (JSONObject) nodes.get(i);
				String parentResNo = jsonNode.getString("parentResNo");
				String parentResId = jsonNode.getString("parentResId");
				String parentResType="";
				String parentResTypeId = jsonNode.getString("parentResTypeId");
				String parentResName = jsonNode.getString("parentResName");
				String resNo = jsonNode.getString("resNo");
				String resId = jsonNode.getString("resId");
				String resType = jsonNode.getString("resType");
				String resTypeId = jsonNode.getString("resTypeId");
				String seq = jsonNode.getString("seq");
				int position=i;
				DeviceNode node=new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId, parentResName, resNo, resId, resType, resTypeId, seq, position);
				DeviceNode originalNode=new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId, parentResName, resNo, resId, resType, resTypeId, seq, position);
				fiberRoute.add(node);
				originalFiberRoute.add(originalNode);
			}

			
		}
	}
	
	//解析 预跳线路
	private void parsePreJumpRoute(String response) throws JSONException{
		logger.v("parsePreJumpRoute--->" + response);
		JSONObject holder=new JSONObject(response);	
		String result=holder.getString("result");
		if(!result.equals("000")){
			return;
		}
		
		if(holder.has("body")){
			JSONObject body=holder.optJSONObject("body");
			JSONArray nodes = body.getJSONArray("nodes");
			List<DeviceNode> preJumpRoute=new ArrayList<DeviceNode>();
			// The tail is taken before fiberRoute is cleared because it is read from the current
			// list. The new route is the reply nodes followed by that tail. With 8 old nodes, a
			// tapped line order at 3 and 4 reply nodes, the tail is old nodes 5 to 7 and becomes
			// positions 4 to 6, while the reply nodes keep 0 to 3.
			List<DeviceNode> needAddRoute=getNeedAddRoute();
			for(int i = 0; i < nodes.length(); i++) {
				JSONObject jsonNode = (JSONObject) nodes.get(i);
				String parentResNo = jsonNode.getString("parentResNo");
				String parentResId = jsonNode.getString("parentResId");
				String parentResType="";
				String parentResTypeId = jsonNode.getString("parentResTypeId");
				String parentResName = jsonNode.getString("parentResName");
				String resNo = jsonNode.getString("resNo");
				String resId = jsonNode.getString("resId");
				String resType = jsonNode.getString("resType");
				String resTypeId = jsonNode.getString("resTypeId");
				String seq = jsonNode.getString("seq");
				int position = i;
				DeviceNode node=new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId, parentResName, resNo, resId, resType, resTypeId, seq, position);
				preJumpRoute.add(node);
			}
			fiberRoute.clear();
			fiberRoute.addAll(preJumpRoute);
			fiberRoute.addAll(needAddRoute);
			for(int i=preJumpRoute.size();i<fiberRoute.size();i++) fiberRoute.get(i).setPosition(i);
			isPreJump=true;
			preJump.setVisibility(View.VISIBLE);
		}
	}
	//预跳线：返回除去预跳部分路由的线路
	private List<DeviceNode> getNeedAddRoute() {
		// The sublist is copied into a new ArrayList because subList is a view of fiberRoute, and
		// clearing fiberRoute afterwards would leave that view unusable.
		return new ArrayList<DeviceNode>(fiberRoute.subList(currentNode.getPosition()+2, fiberRoute.size()));
	}
	
	/**
	 * The listeners are anonymous classes, so they call this to pass the activity to sendRequest.
	 */
	public IGetAndParseJson returnSelf() {
		return this;
	}

	public void hideSoftInput(View view) {
		// Hides the keyboard attached to the given view's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(view.getWindowToken(),0); //强制隐藏键盘  
	}
	/**
	 * Maps a type id string to a display label. A null, empty or unknown id returns the input
	 * unchanged, and a non-numeric id throws NumberFormatException. "413" gives the MDF label,
	 * while "12" gives "12".
	 */
	private String getStringByParentResTypeId(String parentResTypeId){
		String result = parentResTypeId;
		if(parentResTypeId != null)
			if(!parentResTypeId.equals("")){
				int typeID = Integer.parseInt(parentResTypeId);
				switch(typeID){
				case TYPE_DIANJIAO : {
					result = "电交";
					break;
				}
				case TYPE_DIANFEN : {
					result = "电分";
					break;
				}
				case TYPE_XIANXU : {
					result = "线序";
					break;
				}
				case TYPE_MDF : {
					result = "MDF";
					break;
				}
				case TYPE_PSTN : {
					result = "PSTN";
					break;
				}
				case TYPE_AG : {
					result = "AG";
					break;
				}
				case TYPE_DSLAM : {
					result = "DSLAM";
					break;
				}
				case TYPE_ONU_A : {
					result = "ONU-A";
					break;
				}
				case TYPE_ONU_B : {
					result = "ONU-B";
					break;
				}
				case TYPE_ONU_C : {
					result = "ONU-C";
					break;
				}
				case TYPE_E8_B_LAN : {
					result = "E8-B(LAN)";
					break;
				}
				case TYPE_E8_B_XDSL : {
					result = "E8-B(XDSL)";
					break;
				}
				case TYPE_ZHPXX : {
					result = "配线箱";
					break;
				}
				case TYPE_TONGLAN : {
					result = "铜缆端子";
					break;
				}
				case TYPE_YUYIN : {
					result = "语音端子";
					break;
				}
				case TYPE_SHUJU : {
					result = "数据端子";
					break;
				}
				case TYPE_SWJG : {
					result = "室外机柜";
					break;
				}
				}
			}
		return result;

	}
	/**
	 * Adapter over the shared fiberRoute. getView renumbers each node to its row index and turns
	 * the text blue when the node differs from the original at that index. It uses sceneSelected
	 * and the neighbouring device types to decide whether the row is highlighted and what a tap
	 * does. A new row view is inflated on every call.
	 */
	class FTTBDeviceNodeAdapter extends BaseAdapter{
    	private Context mContext;
    	private List<DeviceNode> mList;
		private LayoutInflater mInflater;
		
       public FTTBDeviceNodeAdapter(Context context, List<DeviceNode> list) {
    	   mContext = context;
    	   mList=list;
    	   mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       }
       @Override
       public View getView(final int position, View convertView, ViewGroup viewGroup) {
          ViewHolder holder=new ViewHolder();
    	  View view = mInflater.inflate(R.layout.changelineportlistitem, null);
    	  holder.tvDeviceName = (ScrollAlwaysTextView) view.findViewById(R.id.tvDeviceName);
       	  holder.deviceType = (TextView) view.findViewById(R.id.drag_handle);
       	  holder.tvDeviceCode = (TextView) view.findViewById(R.id.tvDeviceCode);
       	  holder.tvDevicePort = (ScrollAlwaysTextView) view.findViewById(R.id.tvDevicePort);
       	  holder.tvDevicePortText = (TextView) view.findViewById(R.id.tvDevicePortText);
       	  holder.llDevice = (LinearLayout) view.findViewById(R.id.llLeft);
       	  holder.llPort = view.findViewById(R.id.llPort);
       	  holder.llcontent=(RelativeLayout)view.findViewById(R.id.ly_content);

       	  // Positions are synced here so getAZdevice and the request builders index fiberRoute
       	  // correctly after drags.
       	  mList.get(position).setPosition(position);
       	  DeviceNode node = mList.get(position);
       	  // Rows past the end of the original route compare the node with itself, so they stay in
       	  // their default colors.
       	  DeviceNode originalNode=mList.get(position);
       	  if(position<originalFiberRoute.size()){
       		originalFiberRoute.get(position).setPosition(position);
       		originalNode=originalFiberRoute.get(position);
       	  }
       	  holder.tvDeviceName.setText(node.getParentResName());
       	  holder.tvDeviceCode.setText(node.getParentResNo());
       	  holder.deviceType.setText(getStringByParentResTypeId(node.getParentResTypeId()));
       	  holder.deviceType.setBackgroundResource(getDrawablebyDeviceType(node.getParentResTypeId()));
       	  holder.llcontent.setBackgroundColor(getColorbyDeviceType(node.getParentResTypeId()));
   		  holder.tvDevicePortText.setText(node.getResType());
   		  holder.tvDevicePort.setText(node.getResNo());    		
       	  final int type = Integer.parseInt(node.getParentResTypeId());
       	  //线序不可点击 单独处理
		  if(type == TYPE_XIANXU){			
			  // Line orders hide the device area, so their device number cannot be tapped.
			  holder.llDevice.setVisibility(View.GONE);
		  }
		  if(!node.equals(originalNode)){
			  holder.tvDeviceName.setTextColor(Color.BLUE);
			  holder.tvDeviceCode.setTextColor(Color.BLUE);
			  holder.tvDevicePortText.setTextColor(Color.BLUE);
			  holder.tvDevicePort.setTextColor(Color.BLUE);
		  }
		  // Logical devices get no button background on their port; port taps on them only show a
		  // toast.
		  if(isLogicDevice(type)){
			  holder.llPort.setBackgroundResource(0);
		  }
		  else  
			  holder.llPort.setBackgroundResource(R.drawable.title_button);
		  
		  
		  // In the all-ports scene, tapping the device area opens the number editor. On a pre-jump
		  // route only DIANJIAO and DIANFEN devices may be changed, and other types show a toast.
		  if(sceneSelected == ALLPORT_DIALOG_SELECTED){
			  holder.llcontent.setBackgroundColor(Color.WHITE);
			  if(type != TYPE_XIANXU){
				  holder.llDevice.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						if(isPreJump){
							if(type!=TYPE_DIANJIAO&&type!=TYPE_DIANFEN)
								showToast("预跳线不能更改"+getStringByParentResTypeId(type+"")+"类型的设备");
							else showChangeDevice(position,CLICK_DEVICE);
						}
						else 
							showChangeDevice(position,CLICK_DEVICE);
					}  
			       });
			  }			  
		  }
		
		  //正常选择对应的修改方式
		  final AlertDialog dialog = new AlertDialog.Builder(ChangeLineAndPort.this)
			.setSingleChoiceItems(new String[]{"手动输入","系统选择"}, 0,
					new DialogInterface.OnClickListener() {
					// Port edit choice: the first item opens the manual editor and the second
					// queries free ports. The dialog is built for every row but shown only from
					// the port tap handler, after currentNode is set.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(which == 0){
							showChangeDevice(position,CLICK_PORT);
						}else if(which == 1){
							showFreePortToChoice(position, CLICK_PORT);
						}
					}
			}).create();

		// A white background marks a row that the port tap handler below will act on, and these
		// conditions mirror that handler. A line order that is not the last row is editable when
		// it is a main line in the NPORT or all-ports scene, or when it sits between a DIANJIAO
		// and a DIANFEN in the NDEVICE or all-ports scene.
		if(
				(sceneSelected == NPORT_DIALOG_SELECTED
				||sceneSelected == NDEVICE_DIALOG_SELECTED
				||sceneSelected == ALLPORT_DIALOG_SELECTED)
				&& type ==TYPE_XIANXU && position < fiberRoute.size() - 1
			){
			boolean isMainLine = judgeMainLine(position);
			if(sceneSelected == NPORT_DIALOG_SELECTED && isMainLine  //改线且修改主干
				|| sceneSelected == ALLPORT_DIALOG_SELECTED && isMainLine
			  ){
				holder.llcontent.setBackgroundColor(Color.WHITE);
			}
			else if(sceneSelected == NDEVICE_DIALOG_SELECTED && judgePeiXian(position) //改端口再判断是是否为配线箱
					||sceneSelected == ALLPORT_DIALOG_SELECTED && judgePeiXian(position)
			){
				holder.llcontent.setBackgroundColor(Color.WHITE);
			}
		}
		// In the NPORT scene, an MDF followed by a line order, or a DIANJIAO preceded by one, is
		// editable. position > 0 keeps the index above in range.
		if(sceneSelected == NPORT_DIALOG_SELECTED
	 				&&
	 				position > 0 
	 				&&
	 				((type ==TYPE_MDF 
	 					&& Integer.parseInt(mList.get(position + 1).getParentResTypeId()) ==TYPE_XIANXU)
	 				||
	 				(type ==TYPE_DIANJIAO
	 					&& Integer.parseInt(mList.get(position - 1).getParentResTypeId()) ==TYPE_XIANXU))){
			holder.llcontent.setBackgroundColor(Color.WHITE);
		}
		// In the NDEVICE scene, a DIANJIAO followed by a line order, or a DIANFEN preceded by one,
		// is editable.
		if(sceneSelected == NDEVICE_DIALOG_SELECTED 
				&&
				position > 0 
				&&
				((type ==TYPE_DIANJIAO
					&& Integer.parseInt(mList.get(position + 1).getParentResTypeId()) ==TYPE_XIANXU)
				||
				(type ==TYPE_DIANFEN
					&& Integer.parseInt(mList.get(position - 1).getParentResTypeId()) ==TYPE_XIANXU))){
			holder.llcontent.setBackgroundColor(Color.WHITE);
		}
		// In the logical-device scene, a row that is neither a line order nor a logical device is
		// editable when a neighbour is a logical device. The first row checks only the row below
		// it.
		if(sceneSelected == LOGIC_DEVICE_DIALOG_SELECTED && type != TYPE_XIANXU && !isLogicDevice(type)){ //						
				// 除线序与逻辑设备以外的设备，与其相连的设备是逻辑设备时可修改
			if(position == 0 && fiberRoute.size() > 1){
				if(isLogicDevice(Integer.parseInt(mList.get(1).getParentResTypeId()))){
					holder.llcontent.setBackgroundColor(Color.WHITE);
				}			
			}
			else if(position > 0 && position < fiberRoute.size() - 1){
				if(isLogicDevice(Integer.parseInt(mList.get(position - 1).getParentResTypeId()))
					||isLogicDevice(Integer.parseInt(mList.get(position + 1).getParentResTypeId()))){
					holder.llcontent.setBackgroundColor(Color.WHITE);
				}				
			}			
		}		
		// Port tap: each scene block tests its own conditions and sets currentNode before opening
		// a dialog.
		holder.llPort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//确定点的是不是配线箱的模块
				if( (sceneSelected == NPORT_DIALOG_SELECTED
						||sceneSelected == NDEVICE_DIALOG_SELECTED
						||sceneSelected == ALLPORT_DIALOG_SELECTED)
						&& type ==TYPE_XIANXU && position < fiberRoute.size() - 1){
					
					// On a pre-jump route, or when the area id is "3", line-order taps go to
					// showFreeLineToChoice instead of the manual editor.
					if(
							isPreJump
									||
							mDataSource.getAreaID().equals("3")
					){
						showFreeLineToChoice(position, CLICK_PORT);
					}
					else{
						boolean isMainLine = judgeMainLine(position);
						if(sceneSelected == NPORT_DIALOG_SELECTED && isMainLine //改线且修改主干
							|| sceneSelected == ALLPORT_DIALOG_SELECTED && isMainLine
						  ){
							showChangeDevice(position, CLICK_PORT);
						}
						else if(sceneSelected == NDEVICE_DIALOG_SELECTED && judgePeiXian(position) //改端口再判断是是否为配线箱
								||sceneSelected == ALLPORT_DIALOG_SELECTED && judgePeiXian(position)
						){
							showChangeDevice(position, CLICK_PORT);
						}
					}
				}
				if(sceneSelected == NPORT_DIALOG_SELECTED
 				&&
 				position > 0 
 				&&
 				((type ==TYPE_MDF 
 					&& Integer.parseInt(mList.get(position + 1).getParentResTypeId()) ==TYPE_XIANXU)
 				||
 				(type ==TYPE_DIANJIAO
 					&& Integer.parseInt(mList.get(position - 1).getParentResTypeId()) ==TYPE_XIANXU))){
					currentNode = new DeviceNode(fiberRoute.get(position));
					currentNode.setPosition(position);	
					dialog.show();
				}
				if(sceneSelected == NDEVICE_DIALOG_SELECTED 
					&&
					position > 0 
					&&
					((type ==TYPE_DIANJIAO
						&& Integer.parseInt(mList.get(position + 1).getParentResTypeId()) ==TYPE_XIANXU)
					||
					(type ==TYPE_DIANFEN
						&& Integer.parseInt(mList.get(position - 1).getParentResTypeId()) ==TYPE_XIANXU))){
					currentNode = new DeviceNode(fiberRoute.get(position));
					currentNode.setPosition(position);					
					dialog.show();
				}	
				if(sceneSelected == LOGIC_DEVICE_DIALOG_SELECTED && type != TYPE_XIANXU && !isLogicDevice(type)){ //						
						// 除线序与逻辑设备以外的设备，与其相连的设备是逻辑设备时可修改
					if(isPreJump && position <= getMainLinePosition()+1){
						showToast("预跳线，只允许更改主干以下的端口");						
					}
					else if(position == 0){
						if(isLogicDevice(Integer.parseInt(mList.get(1).getParentResTypeId()))){
							currentNode = new DeviceNode(fiberRoute.get(position));
							currentNode.setPosition(position);
							dialog.show();
						}
					}
					else if(position > 0 && position < fiberRoute.size() - 1){
						if(isLogicDevice(Integer.parseInt(mList.get(position - 1).getParentResTypeId()))
								||isLogicDevice(Integer.parseInt(mList.get(position + 1).getParentResTypeId()))){
							currentNode = new DeviceNode(fiberRoute.get(position));
							currentNode.setPosition(position);	
							dialog.show();
						}
					}
				}
				// In the all-ports scene, any non-line-order row reaches the port dialog, except
				// logical devices, which only show a toast.
				if(sceneSelected == ALLPORT_DIALOG_SELECTED && type != TYPE_XIANXU){			
					if(isPreJump && position <= getMainLinePosition()+1){
						showToast("预跳线，只允许更改主干以下的端口");	
						return;
					}
					currentNode = new DeviceNode(fiberRoute.get(position));
					currentNode.setPosition(position);
					int deviceType = Integer.parseInt(currentNode.getParentResTypeId());
					if(isLogicDevice(deviceType)){
						Toast.makeText(ChangeLineAndPort.this,
								getStringByParentResTypeId(currentNode.getParentResTypeId()) + "端口不可直接更改，可以通过修改和其相关的设备的端口进行间接的修改", Toast.LENGTH_SHORT).show();						
					}
					else{
						dialog.show();
					}
				}					
			}
		});
       	  return view;
       }
    
       @Override
       public long getItemId(int position) {
          return position;
       }
       @Override
       public DeviceNode getItem(int position) {
          return mList.get(position);
       }
       @Override
       public int getCount() {
          return mList.size();
       }
       /**
        * List.remove(Object) drops the first node equal to item by DeviceNode.equals, then the
        * list redraws.
        */
       public void remove(DeviceNode item) {
  		mList.remove(item);
  		notifyDataSetChanged();
  	}
  	/**
  	 * Inserting at to shifts later nodes down by one; to may equal the size, which appends.
  	 */
  	public void insert(DeviceNode item, int to) {
  		mList.add(to, item);
  		notifyDataSetChanged();
  	}
        
       /**
        * Holds the views of one row for a single getView call.
        */
       class ViewHolder{
    	   private ScrollAlwaysTextView tvDeviceName;
    	   private TextView deviceType;
    	   private TextView tvDeviceCode;
    	   private ScrollAlwaysTextView tvDevicePort;
    	   private TextView tvDevicePortText;
    	   private LinearLayout llDevice;
    	   private View llPort;
    	   private RelativeLayout llcontent;
       }
       
    }
	/**
	 * Copies the tapped row into currentNode with its position, then asks for free ports;
	 * parseFreePort opens the chooser from the reply. An empty route only shows a toast.
	 */
	private void showFreePortToChoice(int position, int clickPort) {
		//获取当前点击结点的空闲端口
		if(fiberRoute.size() <= 0){ 
			Toast.makeText(ChangeLineAndPort.this, "操作数据为空，请重新查询后，操作", Toast.LENGTH_SHORT).show();	
		}
		else{
			currentNode = new DeviceNode(fiberRoute.get(position));
			currentNode.setPosition(position);
			showProgress(null,"处理中,请稍后...",null,null,true);
			sendRequest(returnSelf(), DEVICE_FREEPORT, 0);
		}
	}
	/**获取预跳线**/
	private void showFreeLineToChoice(int position, int clickPort) {
		// A main-line row in the NPORT or all-ports scene asks for free pre-jump lines. A non-main
		// row in the NDEVICE or all-ports scene opens the manual editor. Other cases do nothing.
		if(fiberRoute.size() <= 0){
			Toast.makeText(ChangeLineAndPort.this, "操作数据为空，请重新查询后，操作", Toast.LENGTH_SHORT).show();
		}
		else{
			currentNode = new DeviceNode(fiberRoute.get(position));
			boolean isMainLine = judgeMainLine(position);
			if(sceneSelected == NPORT_DIALOG_SELECTED && isMainLine //改线且修改主干
					|| sceneSelected == ALLPORT_DIALOG_SELECTED && isMainLine
			  ){
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), DEVICE_FREELINE, 0);
			}else if(sceneSelected == NDEVICE_DIALOG_SELECTED && !isMainLine
					||sceneSelected == ALLPORT_DIALOG_SELECTED && !isMainLine
			){
				showChangeDevice(position, CLICK_PORT);
			}
		}
	}
	// 点击位置的前一个结点为MDF时就是主干
	private boolean judgeMainLine(int position){
		// position must be at least 1, since the row above is read.
		DeviceNode aDevice = fiberRoute.get(position-1);
		if(Integer.parseInt(aDevice.getParentResTypeId()) == TYPE_MDF){
			return true;
		}		
		return false;
	}
	//点击位置的前一个结点为电交，后一个结点为电分，就是配线箱部分
	private boolean judgePeiXian(int position){
		// Needs a row on each side, so position must not be the first or last row.
		DeviceNode aDevice = fiberRoute.get(position-1);
		DeviceNode zDevice = fiberRoute.get(position + 1);
		int aDeviceType = Integer.parseInt(aDevice.getParentResTypeId());
		int zDeviceType = Integer.parseInt(zDevice.getParentResTypeId());
		return (aDeviceType == TYPE_DIANJIAO && zDeviceType == TYPE_DIANFEN);	
	}
	
	/**
	 * A device tap on a logical device fetches alternatives with GET_LOGIC_DEVICES instead, and a
	 * port tap on one only shows a toast. Otherwise an editor opens, prefilled with the current
	 * number and with the cursor at the end. On confirm, an unchanged value shows a toast, and a
	 * changed value is written into currentNode and sent with DEVICE_CHECK or PORT_CHECK.
	 * fiberRoute changes only when that reply is parsed.
	 */
	protected void showChangeDevice(int position, final int click_type) {
		if(fiberRoute.size() <= 0){ 
			Toast.makeText(ChangeLineAndPort.this, "操作数据为空，请重新查询后，操作", Toast.LENGTH_SHORT).show();	
		}
		else{
			currentNode = new DeviceNode(fiberRoute.get(position));
			currentNode.setPosition(position);
			LayoutInflater factory = LayoutInflater.from(ChangeLineAndPort.this);
			View dialogView = factory.inflate(R.layout.changeobdglnewcode,
					(ViewGroup) findViewById(R.id.llChangeOBDGLNewCode));
			final EditText tvCode = (EditText) dialogView
					.findViewById(R.id.tvChangeOBGGLNewCode);
			String no_click="";
			String title="";
			final int deviceType=Integer.parseInt(currentNode.getParentResTypeId());
			 if(click_type == CLICK_DEVICE){
				if(isLogicDevice(deviceType)){
					showProgress(null,"处理中,请稍后...",null,null,true);
					sendRequest(returnSelf(), GET_LOGIC_DEVICES, 0);
					return;
				}
				no_click=currentNode.getParentResNo();
				title="请输入新的编码";
			 }
			 else if(click_type == CLICK_PORT){
				 if(isLogicDevice(deviceType)){ //逻辑设备的端口不可点击修改
					 Toast.makeText(
								ChangeLineAndPort.this,
								getStringByParentResTypeId(currentNode.getParentResTypeId()) + "端口不可直接更改，可以通过修改和其相关的设备的端口进行间接的修改",Toast.LENGTH_SHORT).show();
					 return;					
				 }
				 no_click=currentNode.getResNo();
				title="请输入新的端口";		
				if(deviceType ==TYPE_XIANXU){
					title="请输入新的线序";
				}	 
			 }
			final String no=no_click; 
			tvCode.setText(no);
			tvCode.setSelection(no.length());
			AlertDialog dialog = new AlertDialog.Builder(ChangeLineAndPort.this)
					.setTitle(title)
					.setView(dialogView)
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									hideSoftInput(tvCode);
									String new_device_no = tvCode.getText().toString();
									if(click_type == CLICK_DEVICE){
										if(currentNode.getParentResNo().equals(new_device_no)){
											dialog.dismiss();
											Toast.makeText(ChangeLineAndPort.this, "输入的内容和原内容相同", Toast.LENGTH_SHORT).show();
										}
										else{											
											currentNode.setParentResNo(new_device_no);
											showProgress(null, "处理中,请稍后...", null, null, true);
											sendRequest(returnSelf(), DEVICE_CHECK, 0);
										}
									 } else if(click_type == CLICK_PORT){
										if(currentNode.getResNo().equals(new_device_no)){
											dialog.dismiss();
											Toast.makeText(ChangeLineAndPort.this, "输入的内容和原内容相同", Toast.LENGTH_SHORT).show();
										}
										else{											
											currentNode.setResNo(new_device_no);
											showProgress(null, "处理中,请稍后...", null, null, true);
											sendRequest(returnSelf(), PORT_CHECK, 0);
										}
									 }		
								}
							}
							)
					.setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									hideSoftInput(tvCode);
									dialog.dismiss();
								}
							}
							).create();
			dialog.show();
		}	
	}
	
	private boolean isLogicDevice(int deviceType){//逻辑设备：PSTN，DSLAM，AG，ONU-A/B/C
		if(deviceType ==TYPE_PSTN || deviceType ==TYPE_DSLAM || deviceType ==TYPE_AG || deviceType == TYPE_ONU_A || deviceType == TYPE_ONU_B || deviceType == TYPE_ONU_C)
			return true;
		else 
			return false;
	}
	/**
	 * Index of the first node whose port type id is a line order, or -1 if there is none. Callers
	 * add one to reach the row below it.
	 */
	public int getMainLinePosition(){
		for(int i=0;i<fiberRoute.size();i++){
			DeviceNode deviceNode=fiberRoute.get(i);
			if(Integer.parseInt(deviceNode.getResTypeId())==TYPE_XIANXU){
				
				return i;
			}
		}
		return -1;
	}
	/**
	 * Every type id maps to the same color resource. The id is still parsed, so a non-numeric id
	 * throws.
	 */
	public int getColorbyDeviceType(String parentResTypeId) {
			int type=Integer.parseInt(parentResTypeId);
			switch(type){
			default: return R.color.white;
			}
	}
	/**
	 * A null or empty id gives yellow, DSLAM red, MDF and SWJG green, and the other listed types
	 * keep blue. Any other id, such as a line order, gives yellow.
	 */
	public int getDrawablebyDeviceType(String parentResTypeId) {
		if (parentResTypeId == null || parentResTypeId.equals("")) return R.drawable.circle_yel;
		int desTypeId=Integer.parseInt(parentResTypeId);
		int i=R.drawable.circle_blu;
		switch(desTypeId){
		case TYPE_DSLAM:
			i=R.drawable.circle_red;
			break;
		case TYPE_MDF:
		case TYPE_SWJG:
			i=R.drawable.circle_gre;	
			break;
		case TYPE_ZHPXX:
		case TYPE_ONU_A:
		case TYPE_ONU_B:
		case TYPE_ONU_C:
		case TYPE_E8_B_LAN:
		case TYPE_E8_B_XDSL:
		case TYPE_PSTN:
		case TYPE_AG:
		case TYPE_DIANJIAO:
		case TYPE_DIANFEN:
			break;
		default:
			i=R.drawable.circle_yel;
			break;
		}
		return i;
	}
	
	
	/**
	 * Each scene constant equals the index picked in the scene dialog. Index 3 leaves for another
	 * activity, so it has no constant.
	 */
	private static final int LOGIC_DEVICE_DIALOG_SELECTED = 0;
	private static final int NPORT_DIALOG_SELECTED = 1;
	private static final int NDEVICE_DIALOG_SELECTED = 2;
	private static final int ALLPORT_DIALOG_SELECTED = 4;

	/**
	 * Stays ALLPORT until a scene is chosen, and clearData does not reset it.
	 */
	private int sceneSelected = ALLPORT_DIALOG_SELECTED;
}
