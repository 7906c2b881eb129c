/*
 * Shows a fiber report for one city inside a FIBRReport parent activity, which supplies the shared
 * filter body for every request. The user picks a city from a grid dialog, which sets mCityID.
 * doSearch then fetches the main category list into mReportList. Tapping a collapsed row requests
 * that category's detail and opens a bar chart built by getBarIntent. The "pon_rate" row fetches a
 * second list that the ViewFlipper shows on its next page, and its rows open charts the same way.
 * getRequestContent and parseResponse switch on the same four type codes passed to sendRequest.
 */
package com.welvitor.android.manager.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FIBRCityReport extends ManagerActivity {
	private static final String TAG = "FIBRCityReport";

	/**
	 * Local request codes used by sendRequest, getRequestContent and parseResponse; they are not
	 * the "type" values written into the JSON body.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_PON_EXTERNAL = 3;
	private static final int SEARCH_TYPE_PON_EXTERNAL_DETAIL = 4;

	/**
	 * Stays empty until a grid item is clicked, and is sent unchanged as "city" in every request
	 * body.
	 */
	private String mCityID = "";
	
	private DataSource mDataSource;

	ListView listView;
	ReportListViewAdapter mAdapter;
	Report.ReportDataList mReportList;
	/**
	 * The category item of the last tapped main row; getDetailRC turns it into a request code.
	 */
	String detailSearchItem;
	private ViewFlipper vFlipper;
	private LinearLayout lytCityGridView;
	private GridView mCityGridView;
	private Dialog mDialog;

	ListView externalListView;
	ReportListViewAdapter mExternalAdapter;
	Report.ReportDataList mExternalReportList;
	String externalDetailSearchItem;
	
	
	/**
	 * One map per city with "id" and "name" keys, filled once in initCityView and shown by the
	 * grid's SimpleAdapter.
	 */
	private List<HashMap<String, String>> listCity = new ArrayList<HashMap<String, String>>();
	private Button btnCityShow;
	private Button btnPre;
	
	FIBRReport mFIBRReport;
	
	public FIBRCityReport() {
		// Fetched here so every request builder can read the session and user ids.
		mDataSource = DataSource.getInstance();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.city_report);

		vFlipper = (ViewFlipper) findViewById(R.id.vflCity);
		
		// Throws ClassCastException unless this activity runs inside a FIBRReport; it then
		// registers itself with that parent.
		mFIBRReport = (FIBRReport)getParent();
		mFIBRReport.setCityReportActivity(this);
		
		btnPre = (Button) findViewById(R.id.btnPre);
		btnPre.setOnClickListener(this);

		// initCityView must run before the dialog is built, because it creates lytCityGridView,
		// which becomes the dialog's content.
		initCityView();
		initAdapter();
		initExternalAdapter();

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setContentView(lytCityGridView);
		mDialog = customBuilder.create();

		// Opened at once so a city is picked first; a grid click dismisses it and btnCityShow
		// reopens it.
		mDialog.show();
	}

	public void initCityView() {
		btnCityShow = (Button) findViewById(R.id.btnCityShow);
		
		btnCityShow.setOnClickListener(this);
		
		// Inflated with no parent because it becomes the dialog's content rather than part of this
		// layout.
		lytCityGridView = (LinearLayout) getLayoutInflater().inflate(R.layout.report_gridview, null);
		this.mCityGridView = (GridView) lytCityGridView.findViewById(R.id.grdReport);
		
		SimpleAdapter listAItemAdapter = new SimpleAdapter(this, listCity, // HashMap对象
				R.layout.report_textview, // Item的XML文件
				new String[] { "name" }, // HashMap对应标签
				new int[] { R.id.txtRepDlgCity }); // Item的XML文件里面的组件ID
		mCityGridView.setAdapter(listAItemAdapter);
		mCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				HashMap<String, String> map = listCity.get(position);
				mCityID = map.get("id");
				btnCityShow.setText(map.get("name"));
				mDialog.dismiss();
			}
		});
		// fill the city list
		Iterator<String> iterator = Report.cityListHasMap.keySet().iterator();
		// Grid order follows the key iteration order of Report.cityListHasMap.
		while (iterator.hasNext()) {
			String key = iterator.next();
			String city = Report.cityListHasMap.get(key);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", key); 
			hashMap.put("name", city); 
			listCity.add(hashMap);
		}
	}

	public void initAdapter() {
		listView = (ListView) findViewById(R.id.lstCity);
		mReportList = new Report.ReportDataList(Report.FIBRCategoryList);
		mAdapter = new FIBRReportListViewAdapter(this, mReportList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 收缩所有详情
				if (mAdapter.mList.get(position * 3).bDetail) {
					// The adapter list is read at position * 3, so each visible row spans three
					// entries and the first holds the bDetail flag; row 2 reads entry 6. An
					// expanded row collapses locally with no request.
					mAdapter.mList.get(position * 3).clearDetail();
					mAdapter.notifyDataSetChanged();
				} else {
					detailSearchItem = (String) mAdapter.getItem(position);
					showProgress(null, "处理中,请稍后...", null, null, true);

					// returnSelf passes this activity, not the anonymous listener, as the
					// callback.
					sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, 0);
				}

			}
		});
	}

	public void initExternalAdapter() {
		externalListView = (ListView) findViewById(R.id.lstDetail);
		mExternalReportList = new Report.ReportDataList();
		mExternalAdapter = new FIBRReportListViewAdapter(this,mExternalReportList);
		externalListView.setAdapter(mExternalAdapter);
		externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 收缩所有详情
				if (mExternalAdapter.mList.get(position * 3).bDetail) {
					mExternalAdapter.mList.get(position * 3).clearDetail();
					mExternalAdapter.notifyDataSetChanged();
				} else {
					externalDetailSearchItem = (String) mExternalAdapter
							.getItem(position);
					showProgress(null, "处理中,请稍后...", null, null, true);

					// Same collapse-or-request rule as the main list, but with the PON external
					// detail request and category list.
					sendRequest(returnSelf(), SEARCH_TYPE_PON_EXTERNAL_DETAIL, 0);
				}

			}
		});
	}

	@Override
	public String getRequestContent(int type) {
		// Each case puts FIBR_SVR before the JSON payload; an unknown type leaves rc null.
		String rc = null;
		switch (type) {
		case SEARCH_TYPE_MAIN:
			rc = GlobalVariable.FIBR_SVR + getTotalRC();
			break;
		case SEARCH_TYPE_DETAIL:
			rc = GlobalVariable.FIBR_SVR + getDetailRC();
			break;
		case SEARCH_TYPE_PON_EXTERNAL:
			rc = GlobalVariable.FIBR_SVR + getPONExternalRC();
			break;
		case SEARCH_TYPE_PON_EXTERNAL_DETAIL:
			rc = GlobalVariable.FIBR_SVR + getPONExternalDetailRC();
			break;
		}
		return rc;
	}

	/**
	 * Adds type 1 and the city to the parent's body, then wraps it with session_id and user_id,
	 * giving for example {"body":{...,"type":1,"city":"..."},"session_id":...,"user_id":...}. A
	 * null body or any exception returns "", so the content is then FIBR_SVR alone.
	 */
	public String getTotalRC() {
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) {
				return "";
			}
			jsonBody.put("type", 1);
			jsonBody.put("city", mCityID);
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getDetailRC() {
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) {
				return "";
			}
			// The type comes from the category of the tapped row, not a fixed code.
			jsonBody.put("type", Report.FIBRCategoryList.getRequestCode(detailSearchItem));
			jsonBody.put("city", mCityID);
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getPONExternalRC() {
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) {
				return "";
			}
			// The PON external list uses the fixed body type 4.
			jsonBody.put("type", 4);
			jsonBody.put("city", mCityID);
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getPONExternalDetailRC() {
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) {
				return "";
			}
			// Codes are looked up in the PON external category list, which differs from the one
			// getDetailRC uses.
			jsonBody.put("type",Report.FIBRPONExternalCategoryList.getRequestCode(externalDetailSearchItem));
			jsonBody.put("city", mCityID);
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		// If the base class reports it handled the response, none of the lists or the flipper
		// change.
		if (super.parseResponse(type, response)) {
			return true;
		}

		switch (type) {
		case SEARCH_TYPE_MAIN:
			parseTotalRsp(response);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_DETAIL:
			parseDetailRsp(response);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_PON_EXTERNAL:
			parsePONExternalRsp(response);
			// Flips forward only after the external list is refilled; btnPre flips back.
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_PON_EXTERNAL_DETAIL:
			parsePONExternalDetailRsp(response);
			mExternalAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Returns true for every type, including unknown ones.
		return true;
	}

	public boolean parseTotalRsp(String response) throws JSONException {
		// The list is rebuilt on every main response, so the "pon_rate" click listener is attached
		// again each time.
		mReportList.clear();
		mReportList.setByResponse(response);
		Report.ReportData ponRateData = mReportList.get("pon_rate");
		if (ponRateData != null) {
			ponRateData.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProgress(null, "处理中，请稍后...", null, null, false);
					sendRequest(returnSelf(), SEARCH_TYPE_PON_EXTERNAL, 0);

				}
			});
		}
		return true;
	}

	public boolean parseDetailRsp(String response) throws JSONException {
		// Both detail responses open a chart, which is drawn from the county map of the current
		// mCityID.
		Intent intent = getBarIntent(response);
		startActivity(intent);
		return true;
	}
	
	
	public boolean parsePONExternalRsp(String response) throws JSONException {
		mExternalReportList.clear();
		// The category list is set after clear and before parsing, so rows are built against the
		// PON external categories.
		mExternalReportList.setCategoryList(Report.FIBRPONExternalCategoryList);
		mExternalReportList.setByResponse(response);
		return true;
	}

	public boolean parsePONExternalDetailRsp(String response)
			throws JSONException {
		Intent intent = getBarIntent(response);
		startActivity(intent);
		return true;
	}
	
	/**
	 * Maps each city name in cityHashMap to its string in the response body, and skips keys the
	 * body lacks. Returns null when result is not "000", when there is no body, or on any
	 * exception, such as a value that is not a String.
	 */
	public HashMap<String, String> getDetailFromResponse(
			HashMap<String, String> cityHashMap, String response) {
		HashMap<String, String> detailHashMap = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			String sResult = jsonObject.getString("result");
			if (!sResult.equals("000")
					|| !jsonObject.has("body")) {
				return null;
			}
			detailHashMap = new HashMap<String, String>();
			JSONObject jsonBody = jsonObject.optJSONObject("body");
			Iterator<String> iterator = cityHashMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String city = cityHashMap.get(key);
				String value;
				if (jsonBody.has(key)) {
					value =  (String) jsonBody.get(key);
					detailHashMap.put(city, value);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return detailHashMap;
	}
	
	@Override
	public void onClick(View v) {
		// 获取点击View的ID
		switch (v.getId()) {
		case R.id.btnCityShow:
			mDialog.show();
			break;
		case R.id.btnPre:
			vFlipper.showPrevious();
			break;
		}
	}
	
	public IGetAndParseJson returnSelf() {
		// Gives the anonymous listeners a way to pass the activity, since "this" inside them names
		// the listener.
		return (IGetAndParseJson) this;
	}

	public void doSearch() {
		// Uses the current mCityID and the parent's filter body.
		sendRequest(this, SEARCH_TYPE_MAIN, 0);
	}
	
	public Intent getBarIntent(String response) throws JSONException {
		// If mCityID has no entry in countyHashMap, an empty map is used. If no city has
		// been picked yet, mCityID is still "".
		HashMap<String, String> contryListHashMap = Report.countyHashMap.get(mCityID);
		if (contryListHashMap == null) {
			contryListHashMap = new HashMap<String, String>();
		}
		// Arrays are sized by county count; if result is not "000" or the body is missing, titles
		// stay null and values stay 0.
		int length = contryListHashMap.size();
		String[] titles = new String[length];
		double[] values = new double[length];
		String[] chartValues = new String[length];

		int i = 0;
		JSONObject jsonObject = new JSONObject(response);
		String sResult = jsonObject.getString("result");
		if (sResult.equals("000") && jsonObject.has("body")) {
			JSONObject jsonBody = jsonObject.optJSONObject("body");
			Iterator<String> iterator = contryListHashMap.keySet().iterator();
			while (iterator.hasNext()) {
				String sKey = iterator.next();
				String sCity = contryListHashMap.get(sKey);
				String sValue = "";
				double dValue = 0;
				if (jsonBody.has(sKey)) {
					sValue = (String) jsonBody.get(sKey);
					try {
						// For "45.5%,120", dValue is 45.5; for "120" with no "%", or for text that
						// does not parse, it is 0.
						int position = sValue.indexOf("%");
						if (position == -1) {
							dValue = 0;
						} else {
							dValue = Double.parseDouble(sValue.substring(0,
									position));
						}
					} catch (Exception e) {
						dValue = 0;
					}
				} else {
					dValue = 0;
				}
				// Entries fill in key iteration order, one index per county, even when the body
				// lacks that county, which then gets value 0 and an empty label.
				values[i] = dValue;
				titles[i] = sCity;
				// chart label is the part before the first comma, or the whole value
				int commaPosition = sValue.indexOf(",");
				// "45.5%,120" gives the label "45.5%".
				chartValues[i] = commaPosition == -1 ? sValue : sValue.substring(0, commaPosition);
				i++;
			}
		}
		Intent intent = ReportBarChart.getIntent(this, values, titles,
				chartValues);
		return intent;
	}
}
