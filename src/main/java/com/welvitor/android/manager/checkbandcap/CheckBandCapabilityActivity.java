/*
 * Looks up broadband details for an access number typed by the user and lists them. A tap on the
 * search button hides the keyboard, rejects an empty entry, stores the number in access_num and
 * calls sendRequest with TYPE_CHECK_BAND_CAPABILITY. getRequestContent answers that type with
 * GlobalVariable.BandCap followed by the JSON built by toJson. When super.parseResponse returns
 * false for a reply, parseBandCapability turns it into bandCapability and fillData shows it as
 * title and detail rows. access_num must be set before the request content is built, which onClick
 * does before calling sendRequest.
 */
package com.welvitor.android.manager.checkbandcap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.res.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 类 标题 : 宽带能力查询界面 功 能 : 查询接入号码的宽带能力。
 */

public class CheckBandCapabilityActivity extends ManagerActivity {
	private static final String TAG = CheckBandCapabilityActivity.class
			.getSimpleName();// 获取类名
	/** 查询宽带能力调用接口类型 */
	private static final int TYPE_CHECK_BAND_CAPABILITY = 0;

	// 控件定义

	private EditText EditAccessNum = null;// 接入号码输入框
	private Button SearchBtn = null;// 提交按钮
	private ListView CBCAListview = null;// 查询宽带能力结果列表
	/**
	 * Fetched once when the activity object is created; toJson reads the session and user ids from
	 * it each time a request is built.
	 */
	private DataSource mDataSource = DataSource.getInstance();

	private String access_num; // 接入号码
	private LinearLayout lytAllStep;// 结果布局
	/**
	 * Set only by parseBandCapability. A reply without code "000" or without a body leaves it
	 * null.
	 */
	public BandCapability bandCapability;// 数据模型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.check_band_cap_activity);
		iniView();
	}

	// 初始化界面
	public void iniView() {
		EditAccessNum = (EditText) findViewById(R.id.cbcaAccessNum); // 接入号输入框
		SearchBtn = (Button) findViewById(R.id.btnSearch_cbca);
		// The activity itself is the listener, so every click arrives in onClick, which acts only
		// on the search button's id.
		SearchBtn.setOnClickListener(this);
		CBCAListview = (ListView) findViewById(R.id.cbcaList);
		lytAllStep = (LinearLayout) findViewById(R.id.cbcaAllStep);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查询按钮
		case R.id.btnSearch_cbca:
			HideSoftInput();
			// Only an exactly empty string is rejected; text made of spaces is sent as the number.
			if (EditAccessNum.getText().toString().equals("")) {
				// 接入号码不能为空
				EditAccessNum.setError(Res.UIString.STR_ACCESS_NOT_NULL);
			} else {
				access_num = EditAccessNum.getText().toString();
				// 加载提示
				showProgress(null,
						Res.UIString.STR_LOADING_DATA,
						null, null, true);
				sendRequest(this, TYPE_CHECK_BAND_CAPABILITY, 0);
			}
			break;
		}
	}

	@Override
	public String getRequestContent(int what) {
		String param = null;
		switch (what) {
		case TYPE_CHECK_BAND_CAPABILITY:
			param = GlobalVariable.BandCap + toJson();
			break;
		}
		// Any other request type gets null.
		return param;
	}

	/**
	 * 功能描述: 请求参数.<br>
	 * 参数描述: 无.<br>
	 */
	private String toJson() {
		// 查询宽带能力
		String access_num = "access_num";
		String session_id = "session_id";
		String user_id = "user_id";

		// Builds an object with three keys. If any exception occurs, an empty string is returned,
		// and the request content becomes the BandCap prefix alone.
		try {

			JSONObject data = new JSONObject();
			data.put(access_num, this.access_num);
			data.put(session_id, mDataSource.getSessionId());
			data.put(user_id, mDataSource.getSuserId());
			logger.e("--->>>" + data.toString());
			return data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public boolean parseResponse(int what, String response)
			throws JSONException {

		// The reply is parsed here only when the base class did not handle it. The method returns
		// true in every case, and a JSONException from parsing propagates to the caller.
		if (!super.parseResponse(what, response)) {
			switch (what) {
			case TYPE_CHECK_BAND_CAPABILITY:
				parseBandCapability(response);
				// 展示宽带能力查询结果
				fillData();
				break;
			}
		}
		return true;

	}

	/**
	 * 返回查询结果的解析
	 * 
	 * @throws JSONException
	 */
	private void parseBandCapability(String response) throws JSONException {
		String result_code = "result"; // 返回结果编码
		String band_capability = "body"; // 返回的数据
		String accessnum = "access_num"; // 宽带接入号码
		String phonenum = "phone_num"; // 固话接入号码
		String customername = "customer_name"; // 用户姓名
		String customertype = "customer_type"; // 用户类型
		String areaname = "area_name"; // 用户地区信息
		String offername = "offer_name"; // 订购的主销售品名称
		String accesstype = "access_type"; // 接入方式
		String currentspeed = "current_speed"; // 当前下行速率
		String maxspeed = "max_speed"; // 当前最大下行速率

		JSONObject result = new JSONObject(response);
		// getString throws JSONException when the key is missing, so a reply without "result"
		// stops parsing before bandCapability is reset and keeps the earlier result.
		String result_code_return = result.getString(result_code); // 获取返回结果
		// Cleared first so that a reply without code "000" or body leaves no result from an
		// earlier query for fillData to show.
		bandCapability = null;
		if (result_code_return.equals("000")
				&& result.has(band_capability)) {
			JSONObject band = result.optJSONObject(band_capability);
			bandCapability = new BandCapability();
			// Each of the nine keys is required: a missing one throws JSONException out of
			// parseResponse, and fillData is then not reached for that reply.
			bandCapability.setAccess_num(band.getString(accessnum));
			bandCapability.setAccess_type(band.getString(accesstype));
			bandCapability.setArea_name(band
					.getString(areaname));
			bandCapability.setCurrent_speed(band
					.getString(currentspeed));
			bandCapability.setCustomer_name(band
					.getString(customername));
			bandCapability.setCustomer_type(band
					.getString(customertype));
			bandCapability.setMax_speed(band.getString(maxspeed));
			bandCapability.setOffer_name(band
					.getString(offername));
			bandCapability.setPhone_num(band
					.getString(phonenum));

		}
	}

	// 展示宽带能力查询结构
	private void fillData() {
		// The result area is made visible even when there is nothing to list.
		lytAllStep.setVisibility(View.VISIBLE);
		List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
		if (bandCapability != null) {
			detail = listadapt(bandCapability); // 获取展示列表
		}
		// 绑定布局文件
		SimpleAdapter CheckBandAdapter = new SimpleAdapter(
				CheckBandCapabilityActivity.this, detail,
				R.layout.band_cap_adapt, new String[] { "title", "detail" },
				new int[] { R.id.listTitledetail, R.id.listInfodetail });

		CBCAListview.setAdapter(CheckBandAdapter);
		// An empty list still replaces the adapter, which clears earlier rows, before the toast
		// reports that no data was found.
		if (detail.size() == 0) {
			showToast("没查询到数据");
		}
	}

	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		View view = getCurrentFocus();
		// Without a focused view there is no window token to pass, so the keyboard is left as it
		// is.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// 展示数据适配
	private List<Map<String, Object>> listadapt(BandCapability bc) {
		// Produces nine rows in a fixed display order, one map per field, with a label as title
		// and the field's raw value as detail.
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		Map<String, Object> accessnum = new HashMap<String, Object>();
		accessnum.put("title", "宽带接入号:");
		accessnum.put("detail", bc.getAccess_num());
		lists.add(accessnum);
		Map<String, Object> phonenum = new HashMap<String, Object>();
		phonenum.put("title", "固话接入号:");
		phonenum.put("detail", bc.getPhone_num());
		lists.add(phonenum);
		Map<String, Object> customername = new HashMap<String, Object>();
		customername.put("title", "用户姓名:");
		customername.put("detail", bc.getCustomer_name());
		lists.add(customername);
		Map<String, Object> customertype = new HashMap<String, Object>();
		customertype.put("title", "用户类型:");
		customertype.put("detail", bc.getCustomer_type());
		lists.add(customertype);
		Map<String, Object> areaname = new HashMap<String, Object>();
		areaname.put("title", "用户地区:");
		areaname.put("detail", bc.getArea_name());
		lists.add(areaname);
		Map<String, Object> offername = new HashMap<String, Object>();
		offername.put("title", "订购的主销售品:");
		offername.put("detail", bc.getOffer_name());
		lists.add(offername);
		Map<String, Object> accestype = new HashMap<String, Object>();
		accestype.put("title", "接入方式:");
		accestype.put("detail", bc.getAccess_type());
		lists.add(accestype);
		Map<String, Object> currentspeed = new HashMap<String, Object>();
		currentspeed.put("title", "当前下行速率:");
		currentspeed.put("detail", bc.getCurrent_speed());
		lists.add(currentspeed);
		Map<String, Object> maxspeed = new HashMap<String, Object>();
		maxspeed.put("title", "最大下行速率:");
		// Only the max-speed row gets a second line appended after a newline, so that row shows
		// two lines.
		maxspeed.put("detail", bc.getMax_speed()
				+ "\n（本数据仅供参考）");
		lists.add(maxspeed);

		return lists;

	}
}
