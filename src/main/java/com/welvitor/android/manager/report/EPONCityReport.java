/*
 * An Android screen, hosted inside a parent EPONReport, that shows EPON broadband counts for one
 * chosen city. A city grid in a dialog sets mCityID. A total request fills the main list. Tapping
 * a row either folds its detail or fetches a per-county breakdown that opens as a bar chart. The
 * fttb_num, ftth_num and ftto_num rows load a second list on the next ViewFlipper page, and its
 * rows fetch their own breakdowns. Each request uses one integer code: getRequestContent builds
 * the JSON for that code, and parseResponse handles the reply under the same code.
 */
package com.welvitor.android.manager.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.welvitor.android.manager.report.Report.ReportData;
import com.welvitor.android.manager.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EPON城市宽带报表
 */
public class EPONCityReport extends ManagerActivity {

	private static final String TAG = "EPONCityReport";

	/**
	 * Values sent as the body "range" field. Every request builder picks "2" when the parent's
	 * rbtnCity radio button is checked and "1" otherwise.
	 */
	private static final String REQUEST_REPORT_PROVINCE = "1";
	private static final String REQUEST_REPORT_CITY = "2";
	
	/**
	 * Local request codes that getRequestContent and parseResponse switch on. They are not the
	 * body "type" values sent to the server: TOTAL sends type 1, DETAIL sends 2 to 4, the FTTB,
	 * FTTH and FTTO entries send 5, 9 and 13, and each one's detail sends the next three numbers.
	 */
	private static final int SEARCH_TYPE_TOTAL = 1;
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL = 3;
	private static final int SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL = 4;
	private static final int SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL = 5;
	private static final int SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL = 6;
	private static final int SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL = 7;
	private static final int SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL = 8;
	
	
	/**
	 * Shared instance whose session id and user id are added to every request built here.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	
	// 隶属EPON报表
	EPONReport mEPONReport; 
	

	/**
	 * Inflated grid layout that is used as the content of mDialog, the city picker.
	 */
	private LinearLayout lytCityGridView;
	private GridView mCityGridView;
	//选择地市按钮
	private Button btnCityShow;
	private Dialog mDialog;
	private ViewFlipper vFlipper;
	private Button btnPre;
	/**
	 * One map per city with keys "id" (the region code) and "name" (the label bound to the grid
	 * cell).
	 */
	private List<HashMap<String, String>> listCity = new ArrayList<HashMap<String, String>>();

	/**
	 * Main list, bound to mReportList through mAdapter.
	 */
	ListView listView;
	ReportListViewAdapter mAdapter;

	/**
	 * List on the flipper's second page. It holds the breakdown of whichever of the three EPON
	 * rows was last tapped.
	 */
	ListView externalListView;
	private Report.ReportDataList mExternalReportList;
	private ReportListViewAdapter mExternalAdapter;
	

	/**
	 * Region code of the chosen city. It stays "" until a grid cell is picked, and checkCityID
	 * treats "" as no choice. It is also the key into Report.countyHashMap when a bar chart is
	 * built.
	 */
	private String mCityID = "";
	
	/**
	 * Row key of the last main-list row that asked for detail, read by getDetailRequestContent.
	 */
	private String detailSearchItem;
	/**
	 * Row key of the last external-list row that asked for detail, read by the three external
	 * detail builders.
	 */
	private String externalDetailSearchItem;

	public String getmCityID() {
		return mCityID;
	}

	public void setmCityID(String mCityID) {
		this.mCityID = mCityID;
	}
	
	/**
	 * Rows of the main list, built from Report.EPONCategoryList; parseTotalResponse clears and
	 * refills it.
	 */
	private Report.ReportDataList mReportList;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_report);

		// The cast requires the parent activity to be an EPONReport, otherwise a
		// ClassCastException is thrown. This screen registers itself so the parent can reach it.
		mEPONReport = (EPONReport) getParent();
		mEPONReport.setCityReportActivity(this);
		btnCityShow = (Button) findViewById(R.id.btnCityShow);
		btnCityShow.setOnClickListener(this);

		vFlipper = (ViewFlipper) findViewById(R.id.vflCity);
		btnPre = (Button) findViewById(R.id.btnPre);
		btnPre.setOnClickListener(this);

		// initCityView must run before the dialog is built below, because it creates
		// lytCityGridView, which becomes the dialog content. The dialog is shown at once so a city
		// is chosen before any search.
		initAdapter();
		initExternalListView();
		initCityView();

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setContentView(lytCityGridView);
		mDialog = customBuilder.create();
		mDialog.show();
	}

	public void initCityView() {
		btnCityShow = (Button) findViewById(R.id.btnCityShow);
		btnCityShow.setOnClickListener(this);

		// 初始化选择地区的对话框
		LayoutInflater inflaterCity = getLayoutInflater();
		lytCityGridView = (LinearLayout) inflaterCity.inflate(
				R.layout.report_gridview, null);

		mCityGridView = (GridView) lytCityGridView.findViewById(R.id.grdReport);
		// The adapter keeps the listCity reference, so the cities added by the loop at the end of
		// this method still appear in the grid.
		mCityGridView.setAdapter(new SimpleAdapter(this, listCity,
				R.layout.report_textview, new String[] { "name" },
				new int[] { R.id.txtRepDlgCity }));
		mCityGridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Picking a city stores its code, labels the button and closes the dialog. It does
				// not start a search by itself.
				HashMap<String, String> map = listCity.get(position);
				mCityID = map.get("id");
				btnCityShow.setText(map.get("name"));
				mDialog.dismiss();
			}
		});

		// 添加各地市数据
		String key, city;
		// Grid order follows the iteration order of the map's key set.
		for (Iterator<String> iterator = Report.cityListHasMap.keySet()
				.iterator(); iterator.hasNext();) {
			key = iterator.next();
			city = Report.cityListHasMap.get(key);

			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", key);
			hashMap.put("name", city);

			listCity.add(hashMap);
		}

	}

	public void initAdapter() {
		mReportList = new Report.ReportDataList(Report.EPONCategoryList);

		mAdapter = new ReportListViewAdapter(this, mReportList);
		listView = (ListView) findViewById(R.id.lstCity);
		listView.setAdapter(mAdapter);
		// A tap toggles the row. If the row already shows detail, that detail is cleared locally
		// with no request; otherwise its key is saved and a SEARCH_TYPE_DETAIL request is sent.
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				final int wPos = arg2;
				if (mAdapter.mList.get(wPos).bDetail) {
					mAdapter.mList.get(wPos).clearDetail();
					mAdapter.notifyDataSetChanged();
				} else {
					// The adapter item is the row's key string, which getDetailRequestContent
					// compares with "fttb_num", "ftth_num" and "ftto_num".
					detailSearchItem = (String) mAdapter.getItem(wPos);

					showProgress(null, "处理中,请稍后...", null, null, true);
					// returnSelf is used because inside this anonymous listener "this" would be
					// the listener, not the activity.
					sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, 0);
				}
			}
		});
	}

	public void initExternalListView() {
		externalListView = (ListView) findViewById(R.id.lstDetail);
		mExternalReportList = new Report.ReportDataList();

		mExternalAdapter = new ReportListViewAdapter(this, mExternalReportList);
		externalListView.setAdapter(mExternalAdapter);
		// Same toggle as the main list. The request code depends on EPON_TYPE, which records which
		// of the three EPON rows filled this list.
		externalListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				final int wPos = arg2;
				if (mExternalAdapter.mList.get(wPos).bDetail) {
					mExternalAdapter.mList.get(wPos).clearDetail();
					mExternalAdapter.notifyDataSetChanged();
				} else {
					externalDetailSearchItem = (String) mExternalAdapter.getItem(wPos);

					showProgress(null, "处理中,请稍后...", null, null, true);
					// EPON_TYPE is set by the row listeners made in parseTotalResponse. For any
					// value other than 1, 2 or 3, no request is sent.
					if (EPON_TYPE == 1){
						sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL, 0);
					}else if (EPON_TYPE == 2){
						sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL, 0);
					}else if(EPON_TYPE == 3){
						sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL, 0);
					}
				}
			}
		});
	}

	/**
	 * Gives anonymous listeners the activity itself as the callback object for sendRequest.
	 */
	public IGetAndParseJson returnSelf(){
		return EPONCityReport.this;
	}

	/**
	 * btnCityShow reopens the city picker, and btnPre flips back from the external list to the
	 * main list.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCityShow:
			mDialog.show();
			break;

		case R.id.btnPre:
			vFlipper.showPrevious();
			break;
		}
	}

	/**
	 * Reopens the picker only while no city has been chosen.
	 */
	public void checkCityID() {
		if (mCityID.equals("")) {
			mDialog.show();
		}
	}
	
	/**
	 * Which EPON row last opened the external list: 1 FTTB, 2 FTTH, 3 FTTO, 0 before any. Being
	 * static, it is shared by every instance of this class.
	 */
	private static int EPON_TYPE = 0;

	@Override
	public String getRequestContent(int type) {
		// Each result is GlobalVariable.EPON_REPORT_SVR followed by the JSON from the matching
		// builder. An unknown code returns null.
		String content = null;
		switch (type) {
		case SEARCH_TYPE_TOTAL:
			
			content = GlobalVariable.EPON_REPORT_SVR + getTotalRequestContent();
			break;
		case SEARCH_TYPE_DETAIL:
			
			content = GlobalVariable.EPON_REPORT_SVR
					+ getDetailRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL:
			content = GlobalVariable.EPON_REPORT_SVR + getEponFttbExternalRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL:
			content = GlobalVariable.EPON_REPORT_SVR + getEponFtthExternalRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL:
			content = GlobalVariable.EPON_REPORT_SVR + getEponFttoExternalRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL:
			content = GlobalVariable.EPON_REPORT_SVR + getEponFttbExternalDetailRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL:
			content = GlobalVariable.EPON_REPORT_SVR + getEponFtthExternalDetailRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL:
			content = GlobalVariable.EPON_REPORT_SVR + getEponFttoExternalDetailRequestContent();
			break;
		}
		return content;
	}
	
	/**
	 * Builds
	 * {"body":{"type":1,"range":...,"city":mCityID,"time":...},"session_id":...,"user_id":...}.
	 * "time" is the text of the parent's txtShowDate. If building fails the result is "", so the
	 * content is just the server prefix.
	 */
	public String getTotalRequestContent() {
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		if (mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		} else {
			range = REQUEST_REPORT_PROVINCE;
		}
		try {
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			bodyObj.put("type", 1);
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData =  json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	public String getDetailRequestContent() {
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		// detailSearchItem is set by the main-list tap just before this request is sent.
		int checkId = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		try {
			if (checkId == R.id.rbtnCity) {
				range = REQUEST_REPORT_CITY;
			} else {
				range = REQUEST_REPORT_PROVINCE;
			}

			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			// Maps the tapped row to a body type: fttb_num is 2, ftth_num is 3, ftto_num is 4. Any
			// other key leaves "type" out of the body.
			if (detailSearchItem.equals("fttb_num")) { // FTTB用户数
				bodyObj.put("type", 2);
			} else if (detailSearchItem.equals("ftth_num")) { // FTTH用户数
				bodyObj.put("type", 3);
			} else if (detailSearchItem.equals("ftto_num")) { // FTTO用户数
				bodyObj.put("type", 4);
			}
			
			
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData = json.toString();
			System.out.println("detail json-->" + bodyObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				jsonData = "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return jsonData;
	}
	
	/**
	 * EPON FTTB网用户数入口请求内容
	 */
	public String getEponFttbExternalRequestContent() {
		// Same JSON shape as the total request, with body type 5 for the FTTB entry list.
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		if (mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		} else {
			range = REQUEST_REPORT_PROVINCE;
		}
		try {
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			bodyObj.put("type", 5);
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData =  json.toString();
			logger.e("--->>>" + bodyObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * EPON FTTH网用户数入口请求内容
	 */
	public String getEponFtthExternalRequestContent() {
		// Same shape with body type 9 for the FTTH entry list.
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		if (mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		} else {
			range = REQUEST_REPORT_PROVINCE;
		}
		try {
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			
			bodyObj.put("type", 9);
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData =  json.toString();
			logger.e("--->>>" + bodyObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	/**
	 * EPON FTTO网用户数入口请求内容
	 */
	public String getEponFttoExternalRequestContent() {
		// Same shape with body type 13 for the FTTO entry list.
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		if (mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		} else {
			range = REQUEST_REPORT_PROVINCE;
		}
		try {
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			
			bodyObj.put("type", 13);
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData =  json.toString();
			logger.e("--->>>" + bodyObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	/**
	 * EPON FTTB网用户数外部详细请求内容
	 */
	public String getEponFttbExternalDetailRequestContent() {
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		int checkId = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		try {
			

			if (checkId == R.id.rbtnCity) {
				range = REQUEST_REPORT_CITY;
			} else {
				range = REQUEST_REPORT_PROVINCE;
			}
			
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			// FTTB details use types 6, 7 and 8 for tel_num, broadband_num and itv_num. Any other
			// key leaves "type" out of the body.
			if (externalDetailSearchItem.equals("tel_num")) { // 固定电话用户数
				bodyObj.put("type", 6);
			} else if (externalDetailSearchItem.equals("broadband_num")) { // 宽带用户数
				bodyObj.put("type", 7);
			} else if (externalDetailSearchItem.equals("itv_num")) { // IPTV用户数
				bodyObj.put("type", 8);
			}
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			System.out.println("jsonData:-->\n" + bodyObj.toString());
			jsonData =  json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				jsonData =  "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return jsonData;
	}

	/**
	 * EPON FTTH网用户数外部详细请求内容
	 */
	public String getEponFtthExternalDetailRequestContent() {
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		String filter = mEPONReport.txtShowDate.getText().toString();
		int checkId = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		try {
			if (checkId == R.id.rbtnCity) {
				range = REQUEST_REPORT_CITY;
			} else {
				range = REQUEST_REPORT_PROVINCE;
			}
			
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			// FTTH details use types 10 to 12. For example, tapping broadband_num after the FTTH
			// row sends type 11.
			if (externalDetailSearchItem.equals("tel_num")) { // 固定电话用户数
				bodyObj.put("type", 10);
			} else if (externalDetailSearchItem.equals("broadband_num")) { // 宽带用户数
				bodyObj.put("type", 11);
			} else if (externalDetailSearchItem.equals("itv_num")) { // IPTV用户数
				bodyObj.put("type", 12);
			}
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData =  json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				jsonData = "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return jsonData;
	}
	
	
	/**
	 * EPON FTTO网用户数外部详细请求内容
	 */
	public String getEponFttoExternalDetailRequestContent() {
		String jsonData = "";
		String range = REQUEST_REPORT_PROVINCE;
		int checkId = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		if (checkId == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		} else {
			range = REQUEST_REPORT_PROVINCE;
		}
		String filter = mEPONReport.txtShowDate.getText().toString();
		try {
			JSONObject json = new JSONObject();
			JSONObject bodyObj = new JSONObject();
			// FTTO details use types 14 to 16, following the same order of tel_num, broadband_num
			// and itv_num.
			if (externalDetailSearchItem.equals("tel_num")) { // 固定电话用户数
				bodyObj.put("type", 14);
			} else if (externalDetailSearchItem.equals("broadband_num")) { // 宽带用户数
				bodyObj.put("type", 15);
			} else if (externalDetailSearchItem.equals("itv_num")) { // IPTV用户数
				bodyObj.put("type", 16);
			}
			bodyObj.put("range", range);
			bodyObj.put("city", mCityID); // 地区编码
			bodyObj.put("time", filter);
			json.put("body", bodyObj);
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			jsonData =  json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				jsonData = "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return jsonData;
	}

	@Override
	public boolean parseResponse(int requestType, String jsonData) throws JSONException {
		// If the base class handles the reply and returns true, nothing below runs.
		if (super.parseResponse(requestType, jsonData)) {
			return true;
		}
		
		// Whatever the result code, this method reports the reply as handled by returning true.
		switch (requestType) {
		case SEARCH_TYPE_TOTAL:
			parseTotalResponse(jsonData);			
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_DETAIL:
			parseDetailResponse(jsonData);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL:
			parseEponFttbExternalResponse(jsonData);
			// The flip to the external page follows the parse even when the reply was not "000". A
			// JSONException thrown by the parse skips the flip and propagates to the caller.
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL:
			parseEponFtthExternalResponse(jsonData);
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL:
			parseEponFttoExternalResponse(jsonData);
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL:
			// Exceptions from the detail parse, including failures while starting the chart, are
			// dropped here.
			try {
				parseEponFttbExternalDetailResponse(jsonData);
				mExternalAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			break;
		case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL:
			try {
				parseEponFtthExternalDetailResponse(jsonData);
				mExternalAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			break;
		case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL:
			try {
				parseEponFttoExternalDetailResponse(jsonData);
				mExternalAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			break;
		}
		return true;
	}

	public void parseTotalResponse(String jsonData) throws JSONException {
		// A reply counts as good only when "result" is "000" and a "body" is present. Otherwise
		// the list keeps its current rows. getString on a missing "result" throws JSONException.
		Report.CategoryList dataList = Report.EPONCategoryList;

		JSONObject json = new JSONObject(jsonData);
		String result = json.getString("result");
		if (result.equals("000") && json.has("body")) {
			mReportList.clear();
		} else {
			mAdapter.notifyDataSetChanged();
			return;
		}

		JSONObject bodyObj = json.optJSONObject("body");
		ReportData rpData;
		// Each key of the category list must appear in the body. getString throws JSONException
		// for a missing key, and that exception propagates.
		for (int i = 0; i < dataList.getKeyList().size(); i++) {
			String key = dataList.getKeyList().get(i);
			rpData = new ReportData(dataList, key, bodyObj.getString(key));
			mReportList.add(rpData);
		}

		// These listeners are rebuilt on every total reply and require the category list to
		// contain these three keys. Each one sets EPON_TYPE before sending, so later taps in the
		// external list choose the matching detail code.
		mReportList.get("fttb_num").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EPON_TYPE = 1;
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL, 0);
			}
		});
		
		mReportList.get("ftth_num").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EPON_TYPE = 2;
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL, 0);
			}
		});
		
		mReportList.get("ftto_num").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EPON_TYPE = 3;
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL, 0);
			}
		});
		
		mAdapter.notifyDataSetChanged();
	}

	public void parseDetailResponse(String jsonData) {
		// A detail reply is shown as a bar chart, not folded into the list row.
		Intent intent = getBarIntent(jsonData);
		startActivity(intent);
	}
	
	/**
	 * Same pattern as parseTotalResponse, filling the external list from
	 * Report.EPONFTTBCategoryList. On a bad result it returns without changing the list, and the
	 * caller still notifies the adapter.
	 */
	public void parseEponFttbExternalResponse(String response) throws JSONException {
		Report.CategoryList dataList = Report.EPONFTTBCategoryList;
		
		JSONObject json = new JSONObject(response);
		String result = json.getString("result");
		if (result.equals("000") && json.has("body")) {
			mExternalReportList.clear();
		} else {
			return;
		}

		JSONObject bodyObj = json.optJSONObject("body");
		ReportData rpData;
		for (int i = 0; i < dataList.getKeyList().size(); i++) {
			String key = dataList.getKeyList().get(i);
			rpData = new ReportData(dataList, key, bodyObj.getString(key));
			mExternalReportList.add(rpData);
		}
	}
	
	/**
	 * FTTH variant, filling the external list from Report.EPONFTTHCategoryList.
	 */
	public void parseEponFtthExternalResponse(String response) throws JSONException {
		Report.CategoryList dataList = Report.EPONFTTHCategoryList;
		
		JSONObject json = new JSONObject(response);
		String result = json.getString("result");
		if (result.equals("000") && json.has("body")) {
			mExternalReportList.clear();
		} else {
			return;
		}

		JSONObject bodyObj = json.optJSONObject("body");
		ReportData rpData;
		for (int i = 0; i < dataList.getKeyList().size(); i++) {
			String key = dataList.getKeyList().get(i);
			rpData = new ReportData(dataList, key, bodyObj.getString(key));
			mExternalReportList.add(rpData);
		}
	}
	
	/**
	 * FTTO variant, filling the external list from Report.EPONFTTOCategoryList.
	 */
	public void parseEponFttoExternalResponse(String response) throws JSONException {
		Report.CategoryList dataList = Report.EPONFTTOCategoryList;
		
		JSONObject json = new JSONObject(response);
		String result = json.getString("result");
		if (result.equals("000") && json.has("body")) {
			mExternalReportList.clear();
		} else {
			return;
		}

		JSONObject bodyObj = json.optJSONObject("body");
		ReportData rpData;
		for (int i = 0; i < dataList.getKeyList().size(); i++) {
			String key = dataList.getKeyList().get(i);
			rpData = new ReportData(dataList, key, bodyObj.getString(key));
			mExternalReportList.add(rpData);
		}
	}
	
	/**
	 * Each external detail reply opens the bar chart built by getBarIntent.
	 */
	public void parseEponFttbExternalDetailResponse(String response) {
		System.out.println("parseEponFttbExternalDetailResponse:"+response);
		Intent intent = getBarIntent(response);
		startActivity(intent);
	}
	
	public void parseEponFtthExternalDetailResponse(String response) {
		Intent intent = getBarIntent(response);
		startActivity(intent);
	}
	
	public void parseEponFttoExternalDetailResponse(String response) {
		Intent intent = getBarIntent(response);
		startActivity(intent);
	}

	/**
	 * Translates body keys into display names. For dataHashMap {"a":"North"} and body
	 * {"a":"12","b":"5"}, the result is {"North":"12"}. Keys missing from the body are skipped.
	 * The result is null when the reply is not "000", has no body, or throws, for example when a
	 * body value is not a String.
	 */
	public HashMap<String, String> getDetailFromResponse(HashMap<String, String> dataHashMap, String jsonData) {
		HashMap<String, String> detailHashMap = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			String result = json.getString("result");
			if (!result.equals("000") || !json.has("body")) {
				return detailHashMap;
			}

			detailHashMap = new HashMap<String, String>();
			JSONObject bodyObj = json.optJSONObject("body");
			String key, city, value;
			for (Iterator<String> iterator = dataHashMap.keySet().iterator(); iterator.hasNext();) {
				key = iterator.next();
				if (bodyObj.has(key)) {
					city = dataHashMap.get(key);
					value = (String) bodyObj.get(key);
					detailHashMap.put(city, value);
				}
			}
		} catch (Exception e) {
			detailHashMap = null;
		}
		return detailHashMap;
	}
	
	


	/**
	 * Sends the total request for the current city, date and range. Its reply fills the main list
	 * through parseTotalResponse.
	 */
	public void doSearch() {
		sendRequest(this, SEARCH_TYPE_TOTAL, 0);
	}

	public Intent getBarIntent(String jsonData) {
		// The county map for mCityID sets the size and order of the bars. If the city has no
		// entry, get returns null and size() throws NullPointerException.
		final HashMap<String, String> detailCountyHashMap = Report.countyHashMap.get(mCityID);
		final int count = detailCountyHashMap.size();
		final String[] values = new String[count];
		final double[] data = new double[count];
		final String[] title = new String[count];

		try {
			JSONObject json = new JSONObject(jsonData);
			String result = json.getString("result");
			if (!result.equals("000") || !json.has("body")) {
				// When the reply is not "000", the chart still opens with zero data and null
				// titles and values.
				return ReportBarChart.getIntent(this, data, title, values);
			}

			JSONObject bodyObj = json.optJSONObject("body");
			String key, county, value;
			double dValue = 0;
			int i = 0;
			// Each county takes one slot in key-iteration order. With body {"k1":"35","k2":"n/a"}
			// and k3 absent, the data is 35, 0 and 0 and the values are "35", "n/a" and "".
			for (Iterator<String> iterator = detailCountyHashMap.keySet().iterator(); iterator.hasNext();) {
				key = iterator.next();
				county = detailCountyHashMap.get(key);
				value = "";
				dValue = 0;
				if (bodyObj.has(key)) {
					// A value that is not a String throws ClassCastException, which the outer
					// catch absorbs. The remaining slots then keep their defaults.
					value = (String) bodyObj.get(key);
					try {
						dValue = Double.parseDouble(value);
					} catch (Exception e) {
					}
				}
				data[i] = dValue;
				title[i] = county;
				values[i] = value;
				i++;
			}
		} catch (Exception e) {
		}
		return ReportBarChart.getIntent(this, data, title, values);
	}
}
