/*
 * Search screen that looks up orders by access number and then loads the history of one order. A
 * button click checks the number and calls search; a row click calls searchDetail. Both store the
 * number in server_num, show progress and call sendRequest with a type constant, and
 * getRequestContent and parseResponse switch on that constant. The list response fills flowModels
 * for the on-screen list, while the detail response fills CrossData and opens FlowDetailFram.
 * server_num is a single field read when the request body is built, so it must be set before each
 * sendRequest call.
 */
package com.welvitor.android.manager.flowsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowHistorySearch extends ManagerActivity implements View.OnClickListener {

	private EditText edtPhoneNum;
	private Button btnSearchPhoneNum;
	private ListView lv_flow;
	private TacheNewAdapter mAdapter;
	private List<FlowModel> flowModels;
	private static final int OSS_TACHE_QRY = 0;// 接入号查询订单
	private static final int OSS_TACHE_HIS = 1;// 查询订单详情

	private String server_num;
	/**
	 * Static, so each onCreate reassigns it; getRequestContent reads the user and session ids from
	 * it.
	 */
	private static DataSource mDataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowhistorysearch);
		mDataSource = DataSource.getInstance(this);

		initView();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch-down is sent as an analytics event keyed by screen area. ObtainArea maps the
		// raw coordinates to two numbers, which are joined as text, so 2 and 3 give "23". The
		// event is always passed on to super, so the views still receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("XY区域", x + "" + y);
			MobclickAgent.onEvent(this, Config.FlowHistorySearch, map_value);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void initView() {
		edtPhoneNum = (EditText) findViewById(R.id.edtPhoneNum);
		btnSearchPhoneNum = (Button) findViewById(R.id.btnSearchPhoneNum);
		btnSearchPhoneNum.setOnClickListener(this);

		lv_flow = (ListView) findViewById(R.id.lv_flow);
		// The adapter holds this same list, so parseResponse clears and refills it in place and
		// calls notifyDataSetChanged instead of building a new list.
		flowModels = new ArrayList<FlowModel>();
		mAdapter = new TacheNewAdapter(this, flowModels);
		lv_flow.setAdapter(mAdapter);
		lv_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row is stored before it is checked, so FlowDetailCustInfo can later
				// use its access number and product spec as fallbacks.
				CrossData.flowModel = (FlowModel) parent.getItemAtPosition(position);
				// A null flow name means the node had an empty flows array in the list response.
				if (CrossData.flowModel.getFlow_name() == null) {
					Toast.makeText(FlowHistorySearch.this, "环节信息不存在", Toast.LENGTH_SHORT).show();
				} else if (CrossData.flowModel.getFlow_name().equals("资源已归档")) {
					Toast.makeText(FlowHistorySearch.this, "暂不支持已归档的环节详细查询", Toast.LENGTH_SHORT).show();
				} else {
					// The detail request uses the row's access number, not the text in the search
					// box.
					searchDetail(CrossData.flowModel.getAccess_no());
				}
			}

		});

	}

	public void search(String accesss_num) {
		server_num = accesss_num;
		showProgress(null, "努力查询中。。。", null, null, true);
		sendRequest(this, OSS_TACHE_QRY, 0);
	}

	
	public void searchDetail(String accesss_num) {
		server_num = accesss_num;
		showProgress(null, "努力查询中。。。", null, null, true);
		sendRequest(this, OSS_TACHE_HIS, 0);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchPhoneNum:
			String access_no = edtPhoneNum.getText().toString();
			// Only a completely empty box is refused; input made of spaces is passed to search as
			// it is.
			if ("".equals(access_no)) {
				edtPhoneNum.setError("接入号不能为空");
			} else {
				search(access_no);
			}
			// The analytics event is sent for every click, including refused empty input.
			MobclickAgent.onEvent(this, Config.FlowHistorySearchSearchButton);
			break;
		default:
			break;
		}

	}

	@Override
	public String getRequestContent(int type) {
		// Returns the endpoint prefix followed by the JSON text; an unknown type leaves the result
		// null.
		String s = null;
		switch (type) {

		case OSS_TACHE_QRY: {
			JSONObject json = new JSONObject();
			// The list query nests access_num inside a body object next to user_id and session_id,
			// while the history query below puts all three at the top level.
			JSONObject body = new JSONObject();
			try {
				body.put("access_num", server_num);
				json.put("user_id", mDataSource.getSuserId());
				json.put("session_id", mDataSource.getSessionId());
				json.put("body", body);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// the request carries the session id, so only the endpoint is logged
			MyLog.getLogger().d(GlobalVariable.SEARCH_TACHE_INFO);
			s = GlobalVariable.SEARCH_TACHE_INFO + json.toString();
		}
			break;
		case OSS_TACHE_HIS: {
			JSONObject jsonhis = new JSONObject();
			try {
				jsonhis.put("access_num", server_num);
				jsonhis.put("user_id", mDataSource.getSuserId());
				jsonhis.put("session_id", mDataSource.getSessionId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			MyLog.getLogger().d(GlobalVariable.SEARCH_TACHE_HISTORY);
			s = GlobalVariable.SEARCH_TACHE_HISTORY + jsonhis.toString();
		}

			break;

		}
		return s;
	}

	
	/**
	 * Returns true once parsing finishes. A missing key or a value of the wrong type makes the
	 * org.json getters throw JSONException, which propagates out of this method.
	 */
	public boolean parseResponse(int type, String response) throws JSONException {

		switch (type) {
		case OSS_TACHE_QRY: {
			
			// Hides the soft keyboard opened for the search box before the results are shown.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(edtPhoneNum.getWindowToken(), 0);
			}

			// Old rows are cleared and the list refreshed before parsing, so a response that fails
			// to parse leaves the list empty rather than showing earlier results.
			flowModels.clear();
			mAdapter.notifyDataSetChanged();
			JSONObject rejson = new JSONObject(response);
			JSONObject rebody = rejson.getJSONObject("body");
			JSONArray jan = rebody.getJSONArray("nodes");
			for (int i = 0; i < jan.length(); i++) {
				JSONObject node = (JSONObject) jan.get(i);
				String access_num = node.getString("access_num");
				String prod_spec = node.getString("prod_spec");
				// Flow names are joined with newlines, so flows A and B give "A\nB". With no flows
				// the value stays null, which the item click treats as missing.
				String flows = null;
				JSONArray jaf = node.getJSONArray("flows");
				for (int k = 0; k < jaf.length(); k++) {
					JSONObject cf = jaf.getJSONObject(k);
					if (flows == null) {
						flows = cf.getString("flow_name");
					} else {
						flows = flows + "\n" + cf.getString("flow_name");
					}

				}
				FlowModel flowModel = new FlowModel(access_num, prod_spec, flows);
				flowModels.add(flowModel);
				mAdapter.notifyDataSetChanged();
			}
			mAdapter.notifyDataSetChanged();

		}

			break;
		case OSS_TACHE_HIS: {
			JSONObject returnJson = new JSONObject(response);
			// Works, the child work and psoInfo are cleared before parsing; a response without
			// psoInfo leaves it empty, and the detail screen shows its fallbacks.
			CrossData.flowWorks.clear();
			CrossData.childWork = null;
			CrossData.psoInfo = new PsoInfo("", "", "", "", "", "");
			if (returnJson.has("psoInfo")) {

				JSONObject psoInfo = returnJson.getJSONObject("psoInfo");
				String custName = psoInfo.getString("custName");
				String addrName = psoInfo.getString("addrName");
				String accNo = psoInfo.getString("accNo");
				String prodServSpecName = psoInfo.getString("prodServSpecName");
				String prodServSpecId = psoInfo.getString("prodServSpecId");
				String psoTypeName = psoInfo.getString("psoTypeName");

				// The constructor takes its arguments in a different order from the reads above:
				// accNo comes second and addrName last.
				CrossData.psoInfo = new PsoInfo(custName, accNo, prodServSpecName, prodServSpecId, psoTypeName, addrName);
			}

			if (returnJson.has("works")) {
				JSONArray worksArray = returnJson.getJSONArray("works");
				for (int i = 0; i < worksArray.length(); i++) {
					JSONObject item = worksArray.getJSONObject(i);
					String seq = item.getString("seq");
					String workId = item.getString("workId");
					String workName = item.getString("workName");
					String workType = item.getString("workType");
					String workStateId = item.getString("workStateId");
					String workStateName = item.getString("workStateName");
					String isAuto = item.getString("isAuto");
					String staffId = item.getString("staffId");
					String staffName = item.getString("staffName");
					String organizationId = item.getString("organizationId");
					String organization = item.getString("organization");
					String sysCode = item.getString("sysCode");
					String sysName = item.getString("sysName");
					String workCreateDate = item.getString("workCreateDate");
					String workEndDate = item.getString("workEndDate");
					ChildWork childWork;
					// An empty string under childWorks means the work has no child; any other
					// value is read as an object.
					if(!item.getString("childWorks").equals("")){
						JSONObject childWorks = item.getJSONObject("childWorks");
						String seq_child = childWorks.getString("seq");
						String workId_child = childWorks.getString("workId");
						String workName_child = childWorks.getString("workName");
						// The child's type, system code and system name are set to empty strings
						// instead of being read from the response.
						String workType_child = "";
						String workStateId_child = childWorks.getString("workStateId");
						String workStateName_child = childWorks.getString("workStateName");
						String isAuto_child = childWorks.getString("isAuto");
						String staffId_child = childWorks.getString("staffId");
						String staffName_child = childWorks.getString("staffName");
						String organizationId_child = childWorks.getString("organizationId");
						String organization_child = childWorks.getString("organization");
						String sysCode_child = "";
						String sysName_child = "";
						String workCreateDate_child = childWorks.getString("workCreateDate");
						String workEndDate_child = childWorks.getString("workEndDate");
						String phoneNumber = childWorks.getString("phoneNumber");
						String remark = childWorks.getString("remark");
						// The child gets an empty ChildWork as its own child, so nesting stops at
						// one level.
						childWork = new ChildWork(seq_child, workId_child, workName_child, workType_child, workStateId_child, workStateName_child, isAuto_child, staffId_child, staffName_child, organizationId_child, organization_child, sysCode_child, sysName_child, workCreateDate_child, workEndDate_child, new ChildWork(), phoneNumber, remark);
						// Overwritten for each work that has a child, so CrossData.childWork ends
						// up as the last such work in response order, before sorting.
						CrossData.childWork = childWork;
					}else{
						// A work without a child gets an empty ChildWork, not null.
						childWork = new ChildWork();
					}
					FlowWork work = new FlowWork(seq, workId, workName, workType, workStateId, workStateName, isAuto, staffId, staffName, organizationId, organization, sysCode, sysName, workCreateDate, workEndDate, childWork);
					CrossData.flowWorks.add(work);
				}
				// 排序，时间先后顺序由高到低
				Collections.sort(CrossData.flowWorks, new orderCompare());

				// The detail screen opens only when the response has works; psoInfo alone updates
				// CrossData but opens nothing.
				Intent intent = new Intent(this, FlowDetailFram.class);
				startActivity(intent);
			}
		}
			break;

		}

		return true;
	}

	/**
	 * Orders works by workCreateDate, newest first, comparing the strings as text. This matches
	 * time order only while all values share one fixed-width format; for example, "10:00:00" sorts
	 * before "09:00:00".
	 */
	class orderCompare implements Comparator<FlowWork> {
		@Override
		public int compare(FlowWork lhs, FlowWork rhs) {
			// 此处为从大到小
			if (lhs.getWorkCreateDate().compareTo(rhs.getWorkCreateDate()) < 0) {
				return 1;
			} else if (lhs.getWorkCreateDate().compareTo(rhs.getWorkCreateDate()) == 0) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
