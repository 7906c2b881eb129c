/*
 * Looks up the provisioning flow of one access number and draws it as vertical chains of coloured
 * step buttons joined by arrows: one chain for the build flow and one per service (phone,
 * broadband, ITV). Radio buttons choose which service chain is shown. A search click sends a
 * TYPE_FTTH_FLOW_SEARCH request, and parseResponse routes its reply through parseFlowSearch, which
 * fills the raw lists and orders them into the public lists through the four sort methods.
 * fillFTTHFlowData then builds the rows, and dataUpdate sets what is visible. Tapping the step
 * named for the ODM automatic stage or for outside-line work stores its id in flow_id and sends a
 * second request, whose reply is shown as a list in a dialog. The type constants link sendRequest,
 * getRequestContent and parseResponse, and all sort methods share the sortCursor counter.
 */
package com.welvitor.android.manager.ftthFlowShow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.BroadbandMondel;
import com.welvitor.android.manager.http.json.BuildFlowMondel;
import com.welvitor.android.manager.http.json.ItvMondel;
import com.welvitor.android.manager.http.json.PhoneMondel;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRoutingState extends ManagerActivity {
	private EditText edtAccessNum;
	private Button btnSearch;
	private String accessNo = "";
	private LinearLayout lytBuild;
	private LinearLayout lytPhone;
	private LinearLayout lytBro;
	private LinearLayout lytITV;
	private LinearLayout lyt;
	private LinearLayout lytwire;
	private LinearLayout lytwire1;
	private int sortCursor = 1;
	private RadioButton rbt_phone;
	private RadioButton rbt_broadband;
	private RadioButton rbt_itv;
	private RadioGroup rsmRadioGroup;
	private ScrollView scrollView;
	private TextView tv_Installation;
	private static final String TAG = "CheckRoutingState";
	private static final int TYPE_FTTH_FLOW_SEARCH = 0;
	private static final int TYPE_FTTH_FLOW_SEARCH_ODM = 1;
	private static final int TYPE_FTTH_FLOW_SEARCH_OUT_WORK = 2;
	/**
	 * Steps exactly as parsed, in reply order; the sort methods copy them by sort key into the
	 * ordered public lists below.
	 */
	private ArrayList<BuildFlowMondel> BfmList = new ArrayList<BuildFlowMondel>();
	private ArrayList<PhoneMondel> pmList = new ArrayList<PhoneMondel>();
	private ArrayList<BroadbandMondel> bmList = new ArrayList<BroadbandMondel>();
	private ArrayList<ItvMondel> imList = new ArrayList<ItvMondel>();
	/**
	 * Maps a sort key to its step and is rebuilt on every search; if two steps carry the same key,
	 * the later one in the reply replaces the earlier.
	 */
	private HashMap<Integer, BuildFlowMondel> BuildFlowMondelhm = new HashMap<Integer, BuildFlowMondel>();
	private HashMap<Integer, PhoneMondel> phoneMondelhm = new HashMap<Integer, PhoneMondel>();
	private HashMap<Integer, BroadbandMondel> broadbandMondelhm = new HashMap<Integer, BroadbandMondel>();
	private HashMap<Integer, ItvMondel> itvMondelhm = new HashMap<Integer, ItvMondel>();
	/**
	 * Steps ordered by sort key 1, 2, 3 and so on; the lly_ builders read these lists, and
	 * dataUpdate uses their sizes to decide whether a service exists.
	 */
	public ArrayList<BuildFlowMondel> BuildFlowMondelList = new ArrayList<BuildFlowMondel>();
	public ArrayList<PhoneMondel> PhoneMondelList = new ArrayList<PhoneMondel>();
	public ArrayList<BroadbandMondel> BroadbandMondelList = new ArrayList<BroadbandMondel>();
	public ArrayList<ItvMondel> ItvMondelList = new ArrayList<ItvMondel>();
	/**
	 * Each of these is set only when its key appears in the reply body, so a reply without the key
	 * keeps the value from the previous search.
	 */
	public String flow_search_type = "";
	public String phone_access_num = "";
	public String broadband_access_num = "";
	public String itv_access_num = "";
	/**
	 * Rows for the ODM sub-flow dialog; each map holds a single "name" entry, the only key the
	 * list adapter displays.
	 */
	public ArrayList<HashMap<String, String>> ftth_flow_child = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows for the outside-line work dialog, always five in a fixed order after parseFlowOutWork
	 * runs.
	 */
	public ArrayList<HashMap<String, String>> ftth_flow_outside_lines_construction = new ArrayList<HashMap<String, String>>();
	private DataSource mDataSource = DataSource.getInstance();
	private String flow_id; // 查看子流程传递id用
	/**
	 * Kept in a field so the dialog's own back-button listener can reach and dismiss it; every
	 * sub-flow reply replaces it with a new dialog.
	 */
	private Dialog ftthFlowDialog;
	private SimpleAdapter adapter;
	private static final int ODM = 1;
	private static final int OUT_WORK = 2;

	/** 创建标题与文本间距布局 */
	private LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/** 创建标题与文本间距布局 */
	private LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before iniView, because iniView looks up every view by id and
		// would get null otherwise.
		setContentView(R.layout.check_routing_state);
		iniView();
	}

	/**
	 * On each finger-down it reports the touched screen region as an analytics event, then hands
	 * the event to the superclass so normal touch handling still runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			// The two region numbers are joined with no separator, so x 1 and y 23 give the same
			// value as x 12 and y 3.
			map_value.put("XY区域", x + "" + y);
			MobclickAgent.onEvent(this, Config.CheckRoutingState, map_value);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Binds the views, sets the installation label to the same size and padding as the headings
	 * made by flowQuery, and installs the radio listener that guards switching before a search.
	 */
	public void iniView() {
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		lytBuild = (LinearLayout) findViewById(R.id.lytBuild);
		lytPhone = (LinearLayout) findViewById(R.id.lytPhone);
		lytBro = (LinearLayout) findViewById(R.id.lytBro);
		lytITV = (LinearLayout) findViewById(R.id.lytITV);
		lyt = (LinearLayout) findViewById(R.id.lyt);
		lytwire = (LinearLayout) findViewById(R.id.lytwire);
		lytwire1 = (LinearLayout) findViewById(R.id.lytwire1);
		rbt_phone = (RadioButton) findViewById(R.id.rbt_phone);
		rbt_broadband = (RadioButton) findViewById(R.id.rbt_broadband);
		rbt_itv = (RadioButton) findViewById(R.id.rbt_itv);
		rsmRadioGroup = (RadioGroup) findViewById(R.id.rsmRadioGroup);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		tv_Installation = (TextView) findViewById(R.id.tv_Installation);
		tv_Installation.setText("");
		tv_Installation.setWidth(600);
		tv_Installation.setHeight(80);
		tv_Installation.setPadding(30, 20, 0, 30);
		tv_Installation.setTextSize(16);
		// rsmRadioGroup分组监听
		rsmRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// accessNo changes only in onClick, so before the first search, or after a
						// search with an empty field, it is empty and the group snaps back to
						// phone.
						boolean hasCode = (CheckRoutingState.this.accessNo != null && CheckRoutingState.this.accessNo
								.length() > 0);
						if (!hasCode) {
							// If the user picked broadband, this call fires the listener again
							// with the phone id. Phone is then already checked, so the call
							// changes nothing and fires no further callback, and no toast appears
							// for that second pass.
							rbt_phone.setChecked(true);
							if (checkedId != R.id.rbt_phone) {
								showToast(getString(R.string.input_code_and_click_search));
							}

						} else {
							// With a code present, switching only changes visibility through
							// dataUpdate; no new request is sent.
							dataUpdate();
						}

					}
				});

	}

	/**
	 * Called by dataUpdate after a chain becomes visible, so the new chain starts at its top
	 * rather than at the old scroll position.
	 */
	private void scrollViewInfo() {
		scrollView.scrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		// The text is read before the id check, so any click through this method updates accessNo,
		// which the radio listener also uses.
		accessNo = edtAccessNum.getText().toString();
		switch (v.getId()) {
		case R.id.btnSearch:
			HideSoftInput();
			// An empty field shows an inline error and returns before anything is cleared, so the
			// previous result stays on screen.
			if ("".equals(accessNo)) {
				edtAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
				return;
			}

			// Old chains and the label are cleared before the request, so stale steps are not
			// visible while loading or after a failed reply.
			LinearLayout_Empty();
			tv_Installation.setText("");
			lytwire.setVisibility(View.GONE);
			showProgress(null, Res.UIString.STR_LOADING_DATA, null, null, true);
			sendRequest(this, TYPE_FTTH_FLOW_SEARCH, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public String getRequestContent(int type) {
		String strRequest = null;
		switch (type) {
		case TYPE_FTTH_FLOW_SEARCH:
			strRequest = GlobalVariable.FTTH_FLOW_SEARCH + toJson();
			break;
		case TYPE_FTTH_FLOW_SEARCH_ODM:
			strRequest = GlobalVariable.FTTH_FLOW_SEARCH_ODM + searchOdmTojson();
			break;
		case TYPE_FTTH_FLOW_SEARCH_OUT_WORK:
			strRequest = GlobalVariable.FTTH_FLOW_SEARCH_OUT_WORK
					+ searchOutWorkTojson();
			break;
		default:
			break;
		}
		return strRequest;
	}

	/**
	 * Body for the main search: the typed access number plus the session and user ids. If building
	 * the JSON throws, it returns "", so the request becomes the prefix alone.
	 */
	private String toJson() {
		String param = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("access_num", accessNo);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			param = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * Uses flow_id, which the step button listener sets just before sending
	 * TYPE_FTTH_FLOW_SEARCH_ODM.
	 */
	private String searchOdmTojson() {
		String param = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("id", flow_id);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			param = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * Builds the same body as searchOdmTojson, using the flow_id set by the outside-line work
	 * button; only the prefix chosen in getRequestContent differs.
	 */
	private String searchOutWorkTojson() {
		String param = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("id", flow_id);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			param = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_FTTH_FLOW_SEARCH:
				parseFlowSearch(response);
				fillFTTHFlowData();
				break;
			case TYPE_FTTH_FLOW_SEARCH_ODM:
				parseFlowODM(response);
				fillflowODM();
				break;
			case TYPE_FTTH_FLOW_SEARCH_OUT_WORK:
				parseFlowOutWork(response);
				fillflowOutWork();
				break;
			}

		}
		return true;
	}

	/**
	 * Shows the five out-work rows in a new dialog, replacing the shared adapter and dialog
	 * fields; the back button dismisses the dialog through the field.
	 */
	private void fillflowOutWork() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.ftthflowdialog, null);
		ListView lvODM = (ListView) dialogView.findViewById(R.id.lv_FTTHFlowODM);
		String strTitle = "工单信息";
		adapter = new SimpleAdapter(this, ftth_flow_outside_lines_construction,
				R.layout.ftthflowdialog_outside_lines_construction_list,
				new String[] { "name" }, new int[] { R.id.tv_name });
		lvODM.setAdapter(adapter);
		ftthFlowDialog = (Dialog) new AlertDialog.Builder(this)
				.setTitle(strTitle)
				.setView(dialogView)
				.setPositiveButton("返回",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ftthFlowDialog.dismiss();
							}
						}).create();
		ftthFlowDialog.show();
	}

	/**
	 * Fills five rows in a fixed order: terminal SN, broadband VLAN, OLT device code, OLT port and
	 * route info. A missing key gives a row with only its label, so the dialog always lists five
	 * lines.
	 */
	private void parseFlowOutWork(String response) throws JSONException {
		System.out.println("CheckRoutingState-------->response:" + response);
		ftth_flow_outside_lines_construction.clear();
		// The body must be an object here; if it is absent or of another type, getJSONObject
		// throws and the list stays cleared.
		JSONObject BodyObj = new JSONObject(response).getJSONObject("body");
		HashMap<String, String> hm1 = new HashMap<String, String>();
		if (BodyObj.has("sn_num")) {
			hm1.put("name", "终端SN号：" + BodyObj.getString("sn_num"));
		} else {
			hm1.put("name", "终端SN号");
		}
		ftth_flow_outside_lines_construction.add(hm1);

		HashMap<String, String> hm2 = new HashMap<String, String>();
		if (BodyObj.has("vlanid")) {
			hm2.put("name", "宽带VLAN:" + BodyObj.getString("vlanid"));
		} else {
			hm2.put("name", "宽带VLAN");
		}
		hm2.put("vlanid", BodyObj.has("vlanid") ? ("宽带VLAN:" + BodyObj
				.getString("vlanid")) : "");
		ftth_flow_outside_lines_construction.add(hm2);

		HashMap<String, String> hm3 = new HashMap<String, String>();
		if (BodyObj.has("olt_devicenum")) {
			hm3.put("name", "OLT设备编码： " + BodyObj.getString("olt_devicenum"));
		} else {
			hm3.put("name", "OLT设备编码");
		}
		ftth_flow_outside_lines_construction.add(hm3);

		HashMap<String, String> hm4 = new HashMap<String, String>();
		if (BodyObj.has("olt_vlanid")) {
			hm4.put("name", "OLT端口：  " + BodyObj.getString("olt_vlanid"));
		} else {
			hm4.put("name", "OLT端口");
		}
		ftth_flow_outside_lines_construction.add(hm4);

		HashMap<String, String> hm5 = new HashMap<String, String>();
		if (BodyObj.has("route_info")) {
			hm5.put("name", "路由信息:" + BodyObj.getString("route_info"));
		} else {
			hm5.put("name", "路由信息");
		}
		ftth_flow_outside_lines_construction.add(hm5);

	}

	/**
	 * Shows ftth_flow_child in a dialog using a different row layout from the out-work dialog, but
	 * with the same adapter field, dialog field and back-button behaviour.
	 */
	private void fillflowODM() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.ftthflowdialog, null);
		ListView lvODM = (ListView) dialogView.findViewById(R.id.lv_FTTHFlowODM);
		String strTitle = "网元激活子流程";
		adapter = new SimpleAdapter(this, ftth_flow_child,
				R.layout.ftthflowdialoglist, new String[] { "name" },
				new int[] { R.id.tv_name });
		lvODM.setAdapter(adapter);
		ftthFlowDialog = (Dialog) new AlertDialog.Builder(this)
				.setTitle(strTitle)
				.setView(dialogView)
				.setPositiveButton("返回",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ftthFlowDialog.dismiss();
							}
						}).create();
		ftthFlowDialog.show();
	}

	/**
	 * The body must be a JSON array. Each element becomes one row "name:state", and an element
	 * lacking either key throws JSONException partway through, leaving only the rows added before
	 * it.
	 */
	private void parseFlowODM(String response) throws JSONException {
		System.out.println("CheckRoutingState-------->response:" + response);
		ftth_flow_child.clear();
		JSONArray BodyObj = new JSONObject(response).getJSONArray("body");
		if (BodyObj.length() > 0) {
			for (int i = 0; i < BodyObj.length(); i++) {
				JSONObject temp = BodyObj.getJSONObject(i);
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("name",
						temp.getString("name") + ":" + temp.getString("state"));
				ftth_flow_child.add(hm);
			}
		} else {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("name", "此ODM没有数据");
			ftth_flow_child.add(hm);
		}
	}

	/**
	 * Parses the main search reply. "type", the three access numbers and "build" are optional.
	 * "install" and its "phone", "broadband" and "itv" arrays must all be present, or
	 * getJSONObject and getJSONArray throw. Every step needs id, name, state, time_con and sort.
	 */
	private void parseFlowSearch(String response) throws JSONException {
		System.out.println("response--->" + response);
		JSONObject mJSONObject = new JSONObject(response);
		JSONObject BodyObj = mJSONObject.getJSONObject("body");

		// 清除上一次查询的数据
		BfmList.clear();
		pmList.clear();
		bmList.clear();
		imList.clear();
		// The maps must be emptied too, because the sort methods only add entries. An old step
		// under a key the new reply lacks would otherwise still be reached by the walk.
		BuildFlowMondelhm.clear();
		phoneMondelhm.clear();
		broadbandMondelhm.clear();
		itvMondelhm.clear();

		if (BodyObj.has("type")) {
			flow_search_type = BodyObj.getString("type");
		}
		
		if (BodyObj.has("phone_access_num")) {
			phone_access_num = BodyObj.getString("phone_access_num");
		}
		
		if (BodyObj.has("broadband_access_num")) {
			broadband_access_num = BodyObj.getString("broadband_access_num");
		}
		
		if (BodyObj.has("itv_access_num")) {
			itv_access_num = BodyObj.getString("itv_access_num");
		}
		
		// Without a "build" array, BfmList stays empty, and the build chain later shows only its
		// heading.
		if (BodyObj.has("build")) {
			JSONArray build = BodyObj.getJSONArray("build");
			for (int i = 0; i < build.length(); i++) {
				JSONObject temp = build.getJSONObject(i);
				BuildFlowMondel bf = new BuildFlowMondel();
				bf.setId(temp.getString("id"));
				bf.setName(temp.getString("name"));
				bf.setState(temp.getString("state"));
				bf.setTime_con((temp.getString("time_con")));
				bf.setSort(temp.getString("sort"));
				BfmList.add(bf);
			}
		}
		JSONObject installObj = BodyObj.getJSONObject("install");
		JSONArray phone = installObj.getJSONArray("phone");
		for (int i = 0; i < phone.length(); i++) {
			JSONObject temp = phone.getJSONObject(i);
			PhoneMondel pm = new PhoneMondel();
			pm.setId(temp.getString("id"));
			pm.setName(temp.getString("name"));
			pm.setState(temp.getString("state"));
			pm.setTime_con(temp.getString("time_con"));
			pm.setSort(temp.getString("sort"));
			pmList.add(pm);
		}

		JSONArray broadband = installObj.getJSONArray("broadband");
		for (int i = 0; i < broadband.length(); i++) {
			JSONObject temp = broadband.getJSONObject(i);
			BroadbandMondel bm = new BroadbandMondel();
			bm.setId(temp.getString("id"));
			bm.setName(temp.getString("name"));
			bm.setState(temp.getString("state"));
			bm.setTime_con(temp.getString("time_con"));
			bm.setSort(temp.getString("sort"));
			bmList.add(bm);
		}

		JSONArray itv = installObj.getJSONArray("itv");
		for (int i = 0; i < itv.length(); i++) {
			JSONObject temp = itv.getJSONObject(i);
			ItvMondel im = new ItvMondel();
			im.setId(temp.getString("id"));
			im.setName(temp.getString("name"));
			im.setState(temp.getString("state"));
			im.setTime_con(temp.getString("time_con"));
			im.setSort(temp.getString("sort"));
			imList.add(im);
		}

		// Sorting runs only after all four raw lists are filled, and each sort method relies on
		// the previous one having returned sortCursor to 1.
		BuildFlowMondelListSort();
		phoneMondelListSort();
		broadbandMondelListSort();
		ItvMondelListSort();
	}

	/**
	 * Keys the steps by their integer sort value, then collects keys 1, 2, 3 and so on until the
	 * first gap. For sorts "1", "2", "4", the list holds the first two steps only; a step sorted
	 * "0" or below is never reached.
	 */
	private void BuildFlowMondelListSort() {

		for (int i = 0; i < BfmList.size(); i++) {
			BuildFlowMondel b = BfmList.get(i);
			// A sort value that is not an integer throws NumberFormatException, which is unchecked
			// and leaves this and the remaining ordered lists unbuilt.
			int sortKey = Integer.parseInt(b.getSort());
			BuildFlowMondelhm.put(sortKey, b);
		}
		BuildFlowMondelList.clear();
		// Walking starts from sortCursor, so sortCursor must be 1 on entry or the lowest steps are
		// skipped.
		while (BuildFlowMondelhm.get(sortCursor) != null) {
			BuildFlowMondel bf = BuildFlowMondelhm.get(sortCursor);
			BuildFlowMondelList.add(bf);
			sortCursor++;
		}
		// Put sortCursor back to 1 so the next sort method starts its walk at key 1. All four sort
		// methods share this counter.
		sortCursor = 1;
	}

	/**
	 * Same walk as the build sort, applied to phone steps: consecutive keys from 1 up to the first
	 * missing key.
	 */
	private void phoneMondelListSort() {

		for (int i = 0; i < pmList.size(); i++) {
			PhoneMondel pm = pmList.get(i);
			int sortKey = Integer.parseInt(pm.getSort());
			phoneMondelhm.put(sortKey, pm);
		}
		PhoneMondelList.clear();
		while (phoneMondelhm.get(sortCursor) != null) {
			PhoneMondel pm = phoneMondelhm.get(sortCursor);
			PhoneMondelList.add(pm);
			sortCursor++;
		}
		sortCursor = 1;
	}

	/**
	 * Same key-and-walk ordering for broadband steps; a duplicate sort value keeps the later step.
	 */
	private void broadbandMondelListSort() {
		for (int i = 0; i < bmList.size(); i++) {
			BroadbandMondel broadbandMondel = bmList.get(i);
			int sortKey = Integer.parseInt(broadbandMondel.getSort());
			broadbandMondelhm.put(sortKey, broadbandMondel);

		}
		BroadbandMondelList.clear();
		while (broadbandMondelhm.get(sortCursor) != null) {
			BroadbandMondel bm = broadbandMondelhm.get(sortCursor);
			BroadbandMondelList.add(bm);
			sortCursor++;
		}
		sortCursor = 1;
	}

	/**
	 * Same key-and-walk ordering for ITV steps; it runs last and leaves sortCursor at 1 for the
	 * next search.
	 */
	private void ItvMondelListSort() {
		for (int i = 0; i < imList.size(); i++) {
			ItvMondel itvMondel = imList.get(i);
			int sortKey = Integer.parseInt(itvMondel.getSort());
			itvMondelhm.put(sortKey, itvMondel);
		}
		ItvMondelList.clear();
		while (itvMondelhm.get(sortCursor) != null) {
			ItvMondel itvMondel = itvMondelhm.get(sortCursor);
			ItvMondelList.add(itvMondel);
			sortCursor++;
		}
		sortCursor = 1;
	}

	/**
	 * Selects the radio button named by the reply's type. An unrecognised type leaves the current
	 * selection as it is.
	 */
	private void fillFTTHFlowData() {
		if (flow_search_type.equals("phone")) {
			// Checking a different button fires the radio listener, which calls dataUpdate before
			// any rows exist. The final dataUpdate below applies visibility again once the rows
			// are built.
			rbt_phone.setChecked(true);
		} else if (flow_search_type.equals("broadband")) {
			rbt_broadband.setChecked(true);
		} else if (flow_search_type.equals("itv")) {
			rbt_itv.setChecked(true);
		}
		// Clears every container, so each reply builds its chains exactly once even if rows were
		// added since the search click.
		LinearLayout_Empty();
		lly_BroadbandMondel(this.BroadbandMondelList.size(), lytBro,
				rbt_broadband);
		lly_ItvMondel(this.ItvMondelList.size(), lytITV, rbt_itv);
		lly_BuildFlowMondel(this.BuildFlowMondelList.size(), lytBuild);
		lly_PhoneMondel(this.PhoneMondelList.size(), lytPhone, rbt_phone);
		dataUpdate();
		GlobalVariable.lstFTTH.isEmpty();
	}

	/**
	 * Adds one indented arrow row under a step. The arrow's colour comes from the text passed as
	 * state, which callers supply as the step name.
	 */
	private void butDown(String state, Button but, LinearLayout lytPhone) {
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(llP1);
		ll.setPadding(85, 0, 0, 0);
		Button button = new Button(this);
		button.setLayoutParams(llp2);
		Button_Arrow_Background_Color(state, button);
		ll.addView(button);
		lytPhone.addView(ll);
	}

	/**
	 * Always adds the build-flow heading, even with no steps. The container passed in is lytBuild,
	 * under the parameter name lytPhone, and text_n is the size of the build list.
	 */
	private void lly_BuildFlowMondel(int text_n, final LinearLayout lytPhone) {
		flowQuery(lytBuild, "建设流程");
		if (this.BuildFlowMondelList.size() > 0) {
			lytwire.setVisibility(View.VISIBLE);
			for (int i = 0; i < text_n; i++) {
				final BuildFlowMondel bm = this.BuildFlowMondelList
						.get(i);
				LinearLayout lly = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 33);
				params.gravity = Gravity.CENTER_VERTICAL;
				lly.setPadding(30, 0, 0, 0);
				Button button = new Button(this);
				button.setLayoutParams(llp2);
				button.setPadding(0, 0, 20, 0);
				button.setText(bm.getName());
				final String  sectionId= bm.getId();
				final String  sectionName = bm.getName();
				// Only steps with these two exact names get a click listener; tapping any other
				// step button does nothing.
				if("odm自动环节".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							// flow_id must be set before sendRequest, since the request body built
							// for the sub-flow type reads it.
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_ODM, 0);
						}
					});
				}else if("外线施工".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_OUT_WORK, 0);
						}
					});
				}
				
				Button_Background_Color(bm.getName(), button);
				button.setTextColor(Color.WHITE);
				lly.addView(button);
				TextView tv = new TextView(this);
				// With a blank time_con, only the state is shown. Otherwise it shows, for example,
				// state "done" and time "3h" as "done, 3h".
				if (bm.getTime_con().trim().equals("")) {
					tv.setText(bm.getState());
				} else {
					tv.setText(bm.getState() + ", " + bm.getTime_con());
				}
				tv.setLayoutParams(llp2);
				tv.setPadding(60, 0, 0, 0);
				tv.setTextColor(Color.BLUE);
				lly.addView(tv);
				lytPhone.addView(lly);
				// Arrows go only between steps, so a chain of three steps gets two arrows and a
				// single step gets none.
				if (i < text_n - 1) {
					butDown(bm.getName(), button, lytPhone);
				}
			}
		}
	}

	/**
	 * Builds the phone chain the same way as the build chain, but with no heading. It also enables
	 * the phone radio button and shows the wire area whenever phone steps exist.
	 */
	private void lly_PhoneMondel(int text_n, final LinearLayout lytPhone,
			RadioButton rbt) {
		if (this.PhoneMondelList.size() > 0) {
			rbt.setEnabled(true);
			lytwire.setVisibility(View.VISIBLE);
			for (int i = 0; i < text_n; i++) {
				final PhoneMondel pm = this.PhoneMondelList.get(i);
				LinearLayout lly = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 33);
				params.gravity = Gravity.CENTER_VERTICAL;
				lly.setPadding(30, 0, 0, 0);
				Button button = new Button(this);
				button.setLayoutParams(llp2);
				button.setPadding(0, 0, 20, 0);
				button.setText(pm.getName());
				final String  sectionId= pm.getId();
				final String  sectionName = pm.getName();
				if("odm自动环节".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_ODM, 0);
						}
					});
				}else if("外线施工".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_OUT_WORK, 0);
						}
					});
				}
				Button_Background_Color(pm.getName(), button);
				button.setTextColor(Color.WHITE);
				lly.addView(button);
				TextView tv = new TextView(this);
				if (pm.getTime_con().trim().equals("")) {
					tv.setText(pm.getState());
				} else {
					tv.setText(pm.getState() + ", " + pm.getTime_con());
				}
				tv.setLayoutParams(llp2);
				tv.setPadding(60, 0, 0, 0);
				tv.setTextColor(Color.BLUE);
				lly.addView(tv);
				lytPhone.addView(lly);
				if (i < text_n - 1) {
					butDown(pm.getName(), button, lytPhone);
				}
			}
		}
	}

	/**
	 * Builds the broadband chain into lytBro and enables the broadband radio button when any
	 * broadband step exists.
	 */
	private void lly_BroadbandMondel(int text_n, LinearLayout lytPhone,
			RadioButton rbt) {
		if (this.BroadbandMondelList.size() > 0) {
			rbt.setEnabled(true);
			lytwire.setVisibility(View.VISIBLE);
			for (int i = 0; i < text_n; i++) {
				final BroadbandMondel bm = this.BroadbandMondelList
						.get(i);
				LinearLayout lly = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 33);
				params.gravity = Gravity.CENTER_VERTICAL;
				lly.setPadding(30, 0, 0, 0);
				Button button = new Button(this);
				button.setLayoutParams(llp2);
				button.setPadding(0, 0, 20, 0);
				button.setText(bm.getName());
				final String  sectionId= bm.getId();
				final String  sectionName = bm.getName();
				if("odm自动环节".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_ODM, 0);
						}
					});
				}else if("外线施工".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_OUT_WORK, 0);
						}
					});
				}
				
				Button_Background_Color(bm.getName(), button);
				button.setTextColor(Color.WHITE);
				lly.addView(button);
				TextView tv = new TextView(this);
				if (bm.getTime_con().trim().equals("")) {
					tv.setText(bm.getState());
				} else {
					tv.setText(bm.getState() + ", " + bm.getTime_con());
				}
				tv.setLayoutParams(llp2);
				tv.setPadding(60, 0, 0, 0);
				tv.setTextColor(Color.BLUE);
				lly.addView(tv);
				lytPhone.addView(lly);
				if (i < text_n - 1) {
					butDown(bm.getName(), button, lytPhone);
				}
			}
		}
	}

	/**
	 * Builds the ITV chain into lytITV and enables the ITV radio button when any ITV step exists.
	 */
	private void lly_ItvMondel(int text_n, LinearLayout lytPhone,
			RadioButton rbt) {
		if (this.ItvMondelList.size() > 0) {
			rbt.setEnabled(true);
			lytwire.setVisibility(View.VISIBLE);
			for (int i = 0; i < text_n; i++) {
				final ItvMondel im = this.ItvMondelList.get(i);
				LinearLayout lly = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 33);
				params.gravity = Gravity.CENTER_VERTICAL;
				lly.setPadding(30, 0, 0, 0);
				Button button = new Button(this);
				button.setLayoutParams(llp2);
				button.setPadding(0, 0, 20, 0);
				button.setText(im.getName());
				final String  sectionId= im.getId();
				final String  sectionName = im.getName();
				if("odm自动环节".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_ODM, 0);
						}
					});
				}else if("外线施工".equals(sectionName)){
					button.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							flow_id = sectionId;//子流程id传值 
							showProgress(null, Res.UIString.STR_LOADING_DATA,
									null, null, true);
							sendRequest(CheckRoutingState.this, TYPE_FTTH_FLOW_SEARCH_OUT_WORK, 0);
						}
					});
				}
				
				Button_Background_Color(im.getName(), button);
				button.setTextColor(Color.WHITE);
				lly.addView(button);
				TextView tv = new TextView(this);
				if (im.getTime_con().trim().equals("")) {
					tv.setText(im.getState());
				} else {
					tv.setText(im.getState() + ", " + im.getTime_con());
				}
				tv.setLayoutParams(llp2);
				tv.setPadding(60, 0, 0, 0);
				tv.setTextColor(Color.BLUE);
				lly.addView(tv);
				lytPhone.addView(lly);
				if (i < text_n - 1) {
					butDown(im.getName(), button, lytPhone);
				}
			}
		}
	}

	/**
	 * Chooses one of three backgrounds: one for the three pending words, green for the two
	 * in-progress words, and the default for any other text. Surrounding whitespace is trimmed
	 * first.
	 */
	private void Button_Background_Color(String state, Button but) {
		state = state.trim();
		if (state.equals("待执行") || state.equals("待装激活") || state.equals("未派发"))
			but.setBackgroundResource(R.drawable.btn_city_sel);
		else if (state.equals("处理中") || state.equals("表侦听处理中间状态"))
			but.setBackgroundResource(R.drawable.btn_city_green);
		else
			but.setBackgroundResource(R.drawable.btn_city);
	}
	
	/**
	 * Uses the same three word groups as Button_Background_Color, so an arrow matches the colour
	 * class of the step above it.
	 */
	private void Button_Arrow_Background_Color(String state, Button but) {
		state = state.trim();
		if (state.equals("待执行") || state.equals("待装激活") || state.equals("未派发"))
			but.setBackgroundResource(R.drawable.arrow_red_hdpi);
		else if (state.equals("处理中") || state.equals("表侦听处理中间状态"))
			but.setBackgroundResource(R.drawable.arrow_gre_hdpi);
		else
			but.setBackgroundResource(R.drawable.arrow_blu_hdpi);
	}

	/**
	 * Appends a black heading row with the same fixed width, height, padding and text size as the
	 * installation label set in iniView.
	 */
	private void flowQuery(LinearLayout lyt, String str) {
		LinearLayout ll_build = new LinearLayout(this);
		ll_build.setLayoutParams(llP1);
		TextView tv_build = new TextView(this);
		tv_build.setWidth(600);
		tv_build.setHeight(80);
		tv_build.setText(str);
		tv_build.setPadding(30, 20, 0, 30);
		tv_build.setTextSize(16);
		tv_build.setTextColor(Color.BLACK);
		ll_build.addView(tv_build);
		lyt.addView(ll_build);
	}

	/**
	 * Removes rows only from the four chain containers; the wire layouts and the label are handled
	 * by callers.
	 */
	private void LinearLayout_Empty() {
		this.lytBuild.removeAllViews();
		this.lytPhone.removeAllViews();
		this.lytBro.removeAllViews();
		this.lytITV.removeAllViews();
	}

	/**
	 * Shows the build chain together with the chain of the checked service and hides the other
	 * two. If the checked service has no steps, everything is hidden, the label is cleared and a
	 * toast says that service does not exist. With no button checked, nothing changes.
	 */
	private void dataUpdate() {
		if (rbt_phone.isChecked()) {
			if (PhoneMondelList.size() == 0) {
				lytBuild.setVisibility(View.GONE);
				lytwire.setVisibility(View.GONE);
				lytwire1.setVisibility(View.GONE);
				lytPhone.setVisibility(View.GONE);
				lytBro.setVisibility(View.GONE);
				lytITV.setVisibility(View.GONE);
				tv_Installation.setText("");
				Toast.makeText(this, "固话放装业务不存在", Toast.LENGTH_SHORT).show();
			} else {
				// The build chain is shown only alongside a service that has steps, never by
				// itself.
				this.lytBuild.setVisibility(View.VISIBLE);
				lytwire.setVisibility(View.VISIBLE);
				this.lytwire.setVisibility(View.VISIBLE);
				lytwire1.setVisibility(View.VISIBLE);
				tv_Installation.setText("固话放装流程:"+phone_access_num);
				this.lytPhone.setVisibility(View.VISIBLE);
				this.lytBro.setVisibility(View.GONE);
				this.lytITV.setVisibility(View.GONE);
				scrollViewInfo();
			}
		} else if (rbt_broadband.isChecked()) {
			if (BroadbandMondelList.size() == 0) {
				lytBuild.setVisibility(View.GONE);
				lytwire.setVisibility(View.GONE);
				lytwire1.setVisibility(View.GONE);
				lytPhone.setVisibility(View.GONE);
				lytBro.setVisibility(View.GONE);
				lytITV.setVisibility(View.GONE);
				tv_Installation.setText("");
				Toast.makeText(this, "宽带放装业务不存在", Toast.LENGTH_SHORT).show();
			} else {
				this.lytBuild.setVisibility(View.VISIBLE);
				lytwire.setVisibility(View.VISIBLE);
				this.lytBro.setVisibility(View.VISIBLE);
				this.lytwire.setVisibility(View.VISIBLE);
				lytwire1.setVisibility(View.VISIBLE);
				tv_Installation.setText("宽带放装流程："+broadband_access_num);
				this.lytPhone.setVisibility(View.GONE);
				this.lytBro.setVisibility(View.VISIBLE);
				this.lytITV.setVisibility(View.GONE);
				scrollViewInfo();
			}
		} else if (rbt_itv.isChecked()) {
			if (ItvMondelList.size() == 0) {
				lytBuild.setVisibility(View.GONE);
				lytwire.setVisibility(View.GONE);
				lytwire1.setVisibility(View.GONE);
				lytPhone.setVisibility(View.GONE);
				lytBro.setVisibility(View.GONE);
				lytITV.setVisibility(View.GONE);
				tv_Installation.setText("");
				Toast.makeText(this, "ITV放装业务不存在", Toast.LENGTH_SHORT).show();
			} else {
				this.lytBuild.setVisibility(View.VISIBLE);
				lytwire.setVisibility(View.VISIBLE);
				this.lytwire.setVisibility(View.VISIBLE);
				lytwire1.setVisibility(View.VISIBLE);
				tv_Installation.setText("ITV放装流程："+itv_access_num);
				this.lytPhone.setVisibility(View.GONE);
				this.lytBro.setVisibility(View.GONE);
				this.lytITV.setVisibility(View.VISIBLE);
				scrollViewInfo();
			}
		}
	}

	/**
	 * Hides the keyboard only when some view has focus, because the window token comes from that
	 * focused view.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
