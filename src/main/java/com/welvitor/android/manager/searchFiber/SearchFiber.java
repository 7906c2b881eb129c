/*
 * Looks up an optical route by its code and lists the devices and ports along it. The code comes
 * from the text field or from a barcode scan result and is stored in fcode. searchFiber then sends
 * a request whose type, CHANGE_OBD_GET_ROUTE, is the one getRequestContent and parseResponse
 * switch on. getRequestContent builds the payload through getRouteRC from fcode and session data,
 * and parseRoute turns the reply into entries of routeList. routeList is the one list shared by
 * the inner adapter, the item-click copy dialog and getNodes, so the adapter is notified after
 * each change to it.
 */
package com.welvitor.android.manager.searchFiber;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.changeOBD.FTTHChangeNodeOSS;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 光路资源查询
 */
public class SearchFiber extends ManagerActivity {

	/**
	 * 查询光路路由的请求类型
	 */
	public static final int CHANGE_OBD_GET_ROUTE = 1;
	
	private static final String TAG = SearchFiber.class.getSimpleName();
	private static DataSource mDataSource = DataSource.getInstance();
	private Button btnSearchAccessNum;// 查询按钮
	private EditText edtAccessNum;// 光路编码文本框
	private ImageButton rsmBtnCheckBandcap; // 打开二维码的按钮

	private LayoutInflater mInflater;
	private ListView list;
	private ChangeOBDOSSAdater mAdapter;
	/**
	 * The route code last typed or scanned; getRouteRC reads it when building the request, so it
	 * has to be set before searchFiber runs.
	 */
	private String fcode = "";
	/**
	 * Holds the parsed route nodes in server order and backs the adapter directly; the adapter
	 * keeps no copy of its own.
	 */
	private ArrayList<FTTHChangeNodeOSS> routeList = new ArrayList<FTTHChangeNodeOSS>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchfiber);
		initView();
	}
	

	/**
	 * 点击页面的事件
	 * 按下时统计点击坐标所在的分区
	 */
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is counted, so a tap logs one analytics event rather than one per move;
        // every event, counted or not, still goes on to super so the views receive it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            Log.i("ACTION_DOWN", "ACTION_DOWN");
            ObtainArea oa = new ObtainArea();
            int x = oa.getx((int)ev.getX());
            int y = oa.gety((int)ev.getY());
            Map<String,String> map_value = new HashMap<String,String>();
            // The value joins the two area numbers from ObtainArea as text, e.g. x 2 and y 3 give
            // "23".
            map_value.put("XY区域", x+""+y);
            MobclickAgent.onEvent(this, Config.SearchFiber, map_value);
        }
        return super.dispatchTouchEvent(ev);
             
    } 
	

	/**
	 * 初始化
	 */
	private void initView() {
		btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
		// The activity itself is the listener, and onClick tells the buttons apart by view id.
		btnSearchAccessNum.setOnClickListener(this);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);

		rsmBtnCheckBandcap = (ImageButton) findViewById(R.id.rsmBtnCheckBandcap);
		rsmBtnCheckBandcap.setOnClickListener(this);

		list = (ListView) findViewById(R.id.lvRoute);
		mAdapter = new ChangeOBDOSSAdater(SearchFiber.this);
		list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so this is the routeList
                // entry shown in that row.
                final FTTHChangeNodeOSS device = (FTTHChangeNodeOSS)parent.getItemAtPosition(position);
                new AlertDialog.Builder(SearchFiber.this)
                .setTitle(device.getNode_device_code())
                .setItems(new String[] {"复制此设备编码"},
                          new  DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  ClipboardManager cmb = (ClipboardManager)
                                	SearchFiber.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                  // Copies the device code as plain text through the android.text
                                  // ClipboardManager.
                                  cmb.setText(device.getNode_device_code()); // 复制到剪贴板
                                  Toast.makeText(SearchFiber.this,"设备编码已复制到剪贴板", Toast.LENGTH_SHORT).show();
                              }
                 }).show();
			}
        });
	}

	/**
	 * 覆盖点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rsmBtnCheckBandcap:// 二维码 进行扫描
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("title", "SearchFiber");
			// Request code 1 is the value onActivityResult checks before it accepts a scan.
			startActivityForResult(intent, 1);
            MobclickAgent.onEvent(this, Config.SearchFiberrsmBtnCheckBandcap);
			break;
		case R.id.btnSearchAccessNum:// 点击按钮事件
			// The old result is cleared before the input is checked, so an empty or failed search
			// leaves the list blank.
			routeList.clear();
			mAdapter.notifyDataSetChanged();
			fcode = edtAccessNum.getText().toString();
			// The input is not trimmed, so a code of only spaces still passes this check and is
			// sent.
			if (fcode == null || "".equals(fcode)) {
				edtAccessNum.setError("光路编码不能为空");
			} else {
				searchFiber();
			}
            MobclickAgent.onEvent(this, Config.SearchFiberSearchButton);
			break;
		default:
			break;
		}
		// Runs after every click, the scan button included, and then the base class gets the click
		// too.
		HideSoftInput();
		super.onClick(v);

	}

	/**
	 * 查询光路
	 */
	private void searchFiber() {
		showProgress(null, "处理中,请稍后...", null, null, true);
		sendRequest(this, CHANGE_OBD_GET_ROUTE, 0);
		// The list is emptied again right after the request is sent; parseRoute fills it when the
		// reply arrives.
		routeList.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 得到了扫描二维码的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a barcode result from request code 1 is used; any other result, such as a cancelled
		// scan, leaves the field and the list as they were.
		if (requestCode == 1 && resultCode == CaptureActivity.RESULT_BARCODE) {
			fcode = data.getStringExtra("barcode");
			edtAccessNum.setText(fcode);
			// A scanned code starts the search at once and skips the empty check that the search
			// button applies.
			searchFiber();
		}
	}

	/*
	 * 发送的json 代码 选择发送哪一个路由的查询
	 */
	@Override
	public String getRequestContent(int type) {
		String str = "";
		switch (type) {
		case CHANGE_OBD_GET_ROUTE:
			logger.d(GlobalVariable.SEARCH_FIBER + getRouteRC());
			// The payload is the SEARCH_FIBER prefix followed directly by the JSON text; any other
			// type gives an empty string.
			str = GlobalVariable.SEARCH_FIBER + getRouteRC();
			break;
		default:
			str = "";
			break;
		}
		return str;
	}

	/*
	 * 收到返回值 执行解析的方法
	 */
	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		logger.i("parseResponse----> " + response);

		// When the base class reports the response as handled, nothing more happens here; either
		// way this method returns true.
		if (super.parseResponse(type, response)) {
		} else {
			switch (type) {
			case CHANGE_OBD_GET_ROUTE:// 执行路由的解析
				parseRoute(response);
				// The list is redrawn after every parse, including one that produced no nodes.
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
		return true;
	}

	/**
	 * 解析请求路由的返回值
	 * 
	 * @param response
	 * @throws JSONException
	 */
	private void parseRoute(String response) throws JSONException {
		logger.v("parseRoute--->" + response);
		// Clearing first means a result other than "000", or a reply with no body, ends with an
		// empty list.
		routeList.clear();
		JSONObject holder = new JSONObject(response);

		// getString throws if "result" is missing, and the JSONException goes up to the caller.
		if (holder.getString("result").equals("000")) { // 请求正常
			if (holder.has("body")) { // 返回的数据体中含有body，正常
				JSONObject body = holder.optJSONObject("body");

				JSONArray nodes = body.optJSONArray("NODES");
				// A body without a NODES array gives an empty list instead of an error.
				for (int i = 0; nodes != null && i < nodes.length(); i++) { // 保存节点的具体信息
					JSONObject jsonNode = (JSONObject) nodes.get(i);
					// Every field is read with getString, so a node missing any of these keys
					// throws and stops the loop; nodes already added stay in routeList.
					String node_device_code = jsonNode
							.getString("NODE_DEVICE_CODE");
					String node_device_name = jsonNode
							.getString("NODE_DEVICE_NAME");
					String node_device_id = jsonNode.getString("NODE_DEVICE_ID");
					String node_device_type_id = jsonNode
							.getString("NODE_DEVICE_TYPE_ID");
					String node_port_code = jsonNode.getString("NODE_PORT_CODE");
					String node_port_id = jsonNode.getString("NODE_PORT_ID");
					String node_port_name = jsonNode
							.getString("NODE_PORT_NAME");
					String node_port_type = jsonNode
							.getString("NODE_PORT_TYPE");
					String seq = jsonNode.getString("NODE_DEVICE_CODE");

					FTTHChangeNodeOSS ftthChangeNodeOSS = new FTTHChangeNodeOSS(
							node_device_code, node_device_name, node_device_id,
							node_device_type_id, node_port_code, node_port_id,
							node_port_name, node_port_type, seq);
					routeList.add(ftthChangeNodeOSS); // 保存一条节点信息
				}
			}
		}

	}

	/**
	 * 组装json 代码
	 * 
	 * @return
	 */
	public String getRouteRC() {
		// Builds {"body":{"fcode":…},"session_id":…,"user_id":…}; on a JSONException the empty
		// string is returned instead.
		String rrc = "";
		try {
			JSONObject Rjson = new JSONObject();
			JSONObject Ribody = new JSONObject();
			Ribody.put("fcode", fcode);
			Rjson.put("body", Ribody);
            Rjson.put("session_id", mDataSource.getSessionId());
            Rjson.put("user_id", mDataSource.getSuserId());
            
			rrc = Rjson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rrc;
	}

	/**
	 * 返回自己
	 * 
	 * @return
	 */
	public IGetAndParseJson returnSelf() {
		return this;
	}

	/**
	 * 返回JsonArray
	 * 
	 * @return
	 */
	public JSONArray getNodes() {
		// Turns routeList back into a JSON array in list order, writing the type id under
		// NODE_DEVICE_TYPE; if a put fails, the partly filled object is still appended.
		JSONArray NODES = new JSONArray();
		for (int i = 0; i < routeList.size(); i++) {
			JSONObject NODE = new JSONObject();
			try {
				NODE.put("NODE_DEVICE_CODE", routeList.get(i)
						.getNode_device_code());
				NODE.put("NODE_DEVICE_TYPE", routeList.get(i)
						.getNode_device_type_id());
				NODE.put("NODE_PORT_CODE", routeList.get(i).getNode_port_code());
				NODE.put("SEQ", routeList.get(i).getSeq());
				NODE.put("NODE_DEVICE_ID", routeList.get(i).getNode_device_id());
				NODE.put("NODE_DEVICE_NAME", routeList.get(i)
						.getNode_device_name());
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
	 * Listview适配器实体-ChangeOBDOSSAdater
	 */
	class ChangeOBDOSSAdater extends BaseAdapter {
		public ChangeOBDOSSAdater(Context context) {
			// Sets the activity's shared mInflater field, which getView uses for every row.
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return routeList.size();
		}

		@Override
		public Object getItem(int position) {
			return routeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows the device name, the device code and the port code of the node at
			// that position.
			View v = mInflater.inflate(R.layout.searchfiberlist, null);
			ViewHolder ch = new ViewHolder();
			ch.tvDeviceName = (TextView) v.findViewById(R.id.tvDeviceName);
			ch.tvDeviceCode = (TextView) v.findViewById(R.id.tvDeviceCode);
			ch.tvDevicePort = (TextView) v.findViewById(R.id.tvDevicePort);

			FTTHChangeNodeOSS ftthChangeNodeOSS = routeList.get(position);
			ch.tvDeviceName.setText(ftthChangeNodeOSS.getNode_device_name());
			ch.tvDeviceCode.setText(ftthChangeNodeOSS.getNode_device_code());
			ch.tvDevicePort.setText(ftthChangeNodeOSS.getNode_port_code());

			return v;
		}

		class ViewHolder {
			private TextView tvDeviceName; // 设备名字
			private TextView tvDeviceCode; // 设备编码
			private TextView tvDevicePort; // 端口

		}

	}


	/**
	 * 隐藏软键盘
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// getCurrentFocus returns null when no view has focus, and then no keyboard is hidden.
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
