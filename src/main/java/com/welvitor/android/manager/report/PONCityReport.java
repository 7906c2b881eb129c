/*
 * A city-level PON report screen that runs inside a PONReport parent and holds two pages in a
 * ViewFlipper: a main category list and a second list for external FTTH or FTTB figures. A grid
 * dialog built from Report.cityListHasMap sets mCityID, and every request body carries that id.
 * Each request is sent through sendRequest with a search-type code. The same code comes back to
 * getRequestContent, which merges the parent's JSON body with a type and the city, and then to
 * parseResponse, which either refills a list or opens a bar chart of per-county values. doSearch
 * starts the main query.
 */
package com.welvitor.android.manager.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class PONCityReport extends ManagerActivity {

	/**
	 * Taken from getParent() in onCreate; supplies the base JSON body that every request builder
	 * extends.
	 */
	PONReport mPONReport;
	private LinearLayout lytCityGridView;
	/**
	 * Stays empty until a grid item is tapped; every request's "city" field is filled from it.
	 */
	private String mCityID = "";
	
	Report.ReportDataList mReportList;
	
	private Button btnPre;
	private ViewFlipper vFlipper;
	ListView listView;
	ReportListViewAdapter mAdapter;
	/**
	 * Key of the main-list row last tapped; getDetailRC turns it into a request code.
	 */
	String detailSearchItem;

	ListView externalListView;
	ReportListViewAdapter mExternalAdapter;
	/**
	 * Starts without a category list; each external response sets the FTTH or FTTB list first and
	 * then fills the rows.
	 */
	Report.ReportDataList mExternalReportList;
	String externalDetailSearchItem;
	
	private Button btnCityShow;
	private GridView mCityGridView;
	/**
	 * Each entry is a map with "id" and "name" keys; the SimpleAdapter is given this list, so the
	 * cities added at the end of initCityView appear in the grid.
	 */
	private List<HashMap<String,String>> listCity = new ArrayList<HashMap<String,String>>();
	private Dialog mDialog;
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Codes passed to sendRequest and handed back to getRequestContent and parseResponse to pick
	 * the payload builder and the parser.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_FTTH_EXTERNAL= 3;
	private static final int SEARCH_TYPE_FTTB_EXTERNAL = 4;
	private static final int SEARCH_TYPE_FTTH_EXTERNAL_DETAIL= 5;
	private static final int SEARCH_TYPE_FTTB_EXTERNAL_DETAIL = 6;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_report);
		vFlipper=(ViewFlipper) this.findViewById(R.id.vflCity);
		
		// The cast requires a PONReport parent; registering lets the parent reach this instance.
		mPONReport = (PONReport)(this.getParent());
		mPONReport.setCityReportActivity(this);
		btnPre = (Button)this.findViewById(R.id.btnPre);
		btnPre.setOnClickListener(this);
		// Must run before the dialog is built, because it inflates lytCityGridView, which becomes
		// the dialog's content.
		initCityView();
		initAdapter();
		initExternalAdapter();
		
		// show city dialog
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setContentView(lytCityGridView);
		mDialog = customBuilder.create();
		// The picker opens at once; if no city is picked, requests carry an empty city id.
		mDialog.show();
	}
	
	public void initCityView() {
		// initialize city dialog
		btnCityShow = (Button) this.findViewById(R.id.btnCityShow);
		btnCityShow.setOnClickListener(this);
		LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because it is placed in the dialog rather than in this
        // activity's layout.
        lytCityGridView = (LinearLayout) inflater.inflate(R.layout.report_gridview,null);
		mCityGridView = (GridView)lytCityGridView.findViewById(R.id.grdReport);
		
		SimpleAdapter adapter = new SimpleAdapter( this, listCity, R.layout.report_textview, new String[] {"name"},
				new int[] {R.id.txtRepDlgCity} );
		mCityGridView.setAdapter(adapter);
		mCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The grid position indexes listCity directly, since the adapter is backed by that
				// list.
				HashMap<String,String> map = listCity.get(position);
				mCityID = map.get("id");
				btnCityShow.setText(map.get("name"));
				mDialog.dismiss();				
			}});
		
		// Grid order follows the key iteration order of cityListHasMap; each key and name pair
		// becomes one id/name map.
		Iterator iterator = Report.cityListHasMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			String city = Report.cityListHasMap.get(key);			
			HashMap<String,String> hashMap = new HashMap<String,String>();			
			hashMap.put("id", key);
			hashMap.put("name",city);
			listCity.add(hashMap);				
		}
	}
	
	public void initAdapter() {
		listView = (ListView)this.findViewById(R.id.lstCity);	
		mReportList = new Report.ReportDataList(Report.PONCategoryList);
		mAdapter = new PONReportListViewAdapter(this,mReportList);	
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows map to every second mList entry, so tapping row 3 checks index 6. If that entry
			// already shows detail, the tap collapses it; otherwise a detail request is sent.
			if (mAdapter.mList.get(position*2).bDetail)
			{
				mAdapter.mList.get(position*2).clearDetail();
				mAdapter.notifyDataSetChanged();
			}
			else
			{
        		// The row key is kept in a field because the request content is built later, in
        		// getDetailRC.
        		detailSearchItem = (String) mAdapter.getItem(position);
        		showProgress(null,"处理中,请稍后...", null, null, true);
        		sendRequest(PONCityReport.this.returnSelf(),SEARCH_TYPE_DETAIL,0);
			}
			}
			
		});
	}
	
	public void initExternalAdapter() {
		externalListView = (ListView)this.findViewById(R.id.lstDetail);	
		mExternalReportList = new Report.ReportDataList();
		mExternalAdapter = new PONReportListViewAdapter(this,mExternalReportList);	
		externalListView.setAdapter(mExternalAdapter);
		
		externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mExternalAdapter.mList.get(position*2).bDetail)
			{
				mExternalAdapter.mList.get(position*2).clearDetail();
				mExternalAdapter.notifyDataSetChanged();
			}
			else
			{
				externalDetailSearchItem = (String) mExternalAdapter.getItem(position);
				// Membership in the FTTH or FTTB key list picks the detail request type. A key
				// found in neither list sends nothing, so the tap has no effect.
				if( Report.PONFTTHExternalCategoryList.getKeyList().contains(externalDetailSearchItem) ) 
				{
	        		showProgress(null,"处理中,请稍后...", null, null, true);
					sendRequest(PONCityReport.this.returnSelf(),SEARCH_TYPE_FTTH_EXTERNAL_DETAIL,0);
				}
				else if( Report.PONFTTBExternalCategoryList.getKeyList().contains(externalDetailSearchItem))
				{
	        		showProgress(null,"处理中,请稍后...", null, null, true);
					sendRequest(PONCityReport.this.returnSelf(),SEARCH_TYPE_FTTB_EXTERNAL_DETAIL,0);
				}
			}
		}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId())
		{
		// Reopens the same dialog instance, which keeps its grid and adapter.
		case R.id.btnCityShow:
			mDialog.show();
			break;
		case R.id.btnPre:
			// Returns from the external page, which parseResponse reached with showNext.
			vFlipper.showPrevious();
			break;
			
		}
	}

	@Override
	public String getRequestContent(int whichRequest) {
		// An unrecognised code falls through every case and returns null.
		String szContent = null;
		switch(whichRequest) {
		case SEARCH_TYPE_MAIN:
			szContent = (GlobalVariable.PON_SVR)+getTotalRC();
			break;
		case SEARCH_TYPE_DETAIL:
			szContent = (GlobalVariable.PON_SVR)+getDetailRC();
			break;
		case SEARCH_TYPE_FTTH_EXTERNAL:
			szContent = (GlobalVariable.PON_SVR)+getFTTHExternalRC();
			break;
		case SEARCH_TYPE_FTTB_EXTERNAL:
			szContent = (GlobalVariable.PON_SVR)+getFTTBExternalRC();
			break;
		case SEARCH_TYPE_FTTH_EXTERNAL_DETAIL:
			szContent = (GlobalVariable.PON_SVR) + getFTTHExternalDetailRC();
			break;
		case SEARCH_TYPE_FTTB_EXTERNAL_DETAIL:
			szContent = (GlobalVariable.PON_SVR) + getFTTBExternalDetailRC();
			break;
		}
		return szContent;
	}
	
	public String getTotalRC(){
		try {
			JSONObject mJSONObject = new JSONObject();
			
			// If the parent has no body, or any exception occurs, an empty string is returned and
			// the request content becomes only the PON_SVR prefix.
			JSONObject jsobBody = mPONReport.getJsonBody();
			if (jsobBody == null)
				return "";
			jsobBody.put("type", 1);
			jsobBody.put("city", mCityID);
			
			mJSONObject.put("body", jsobBody);
			mJSONObject.put("session_id", mDataSource.getSessionId());
			mJSONObject.put("user_id", mDataSource.getSuserId());
			
			return mJSONObject.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public String getDetailRC() {
		try {
			JSONObject mJSONObject = new JSONObject();
			
			JSONObject jsobBody = mPONReport.getJsonBody();
			if (jsobBody == null)
				return "";
			// The type is the category list's request code for the tapped row key.
			jsobBody.put("type", Report.PONCategoryList.getRequestCode(detailSearchItem));
			jsobBody.put("city", mCityID);
			
			
			mJSONObject.put("body", jsobBody);
			mJSONObject.put("session_id", mDataSource.getSessionId());
			mJSONObject.put("user_id", mDataSource.getSuserId());
			
			return mJSONObject.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public String getFTTHExternalRC(){
		try {
			JSONObject mJSONObject = new JSONObject();
			
			JSONObject jsobBody = mPONReport.getJsonBody();
			if (jsobBody == null)
				return "";
			// Same envelope as getTotalRC, with a fixed type of 5.
			jsobBody.put("type", 5);
			jsobBody.put("city", mCityID);
			
			mJSONObject.put("body", jsobBody);
			mJSONObject.put("session_id", mDataSource.getSessionId());
			mJSONObject.put("user_id", mDataSource.getSuserId());
			
			return mJSONObject.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public String getFTTBExternalRC(){
		try {
			JSONObject mJSONObject = new JSONObject();
			
			JSONObject jsobBody = mPONReport.getJsonBody();
			if (jsobBody == null)
				return "";
			// Same envelope as getTotalRC, with a fixed type of 8.
			jsobBody.put("type", 8);
			jsobBody.put("city", mCityID);
			
			mJSONObject.put("body", jsobBody);
			mJSONObject.put("session_id", mDataSource.getSessionId());
			mJSONObject.put("user_id", mDataSource.getSuserId());
			
			return mJSONObject.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public String getFTTHExternalDetailRC(){
		try {
			JSONObject mJSONObject = new JSONObject();
			
			JSONObject jsobBody = mPONReport.getJsonBody();
			if (jsobBody == null)
				return "";
			// The type is looked up in the FTTH external list; initExternalAdapter calls this path
			// only when the key is in that list.
			jsobBody.put("type", Report.PONFTTHExternalCategoryList.getRequestCode(externalDetailSearchItem));
			jsobBody.put("city", mCityID);
			
			
			mJSONObject.put("body", jsobBody);
			mJSONObject.put("session_id", mDataSource.getSessionId());
			mJSONObject.put("user_id", mDataSource.getSuserId());
			
			return mJSONObject.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	public String getFTTBExternalDetailRC() {
		try {
			JSONObject mJSONObject = new JSONObject();
			
			JSONObject jsobBody = mPONReport.getJsonBody();
			if (jsobBody == null)
				return "";
			// The type is looked up in the FTTB external list, matching the branch taken in
			// initExternalAdapter.
			jsobBody.put("type", Report.PONFTTBExternalCategoryList.getRequestCode(externalDetailSearchItem));
			jsobBody.put("city", mCityID);
			
			
			mJSONObject.put("body", jsobBody);
			mJSONObject.put("session_id", mDataSource.getSessionId());
			mJSONObject.put("user_id", mDataSource.getSuserId());
			
			return mJSONObject.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean parseResponse(int which,String jsonData) throws JSONException {
		// A true result from the superclass means the response was already handled, so none of the
		// parsers below run.
		if( super.parseResponse(which, jsonData) )
			return true;
		
		switch(which) {
		case SEARCH_TYPE_MAIN:
			parseTotalRsp(jsonData);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_DETAIL:
			parseDetailRsp(jsonData);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_FTTH_EXTERNAL:
			parseFTTHExternalRsp(jsonData);
			// External responses switch to the second page before the list redraws with the new
			// rows.
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();			
			break;
		case SEARCH_TYPE_FTTB_EXTERNAL:
			parseFTTBExternalRsp(jsonData);
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();	
			break;
		case SEARCH_TYPE_FTTH_EXTERNAL_DETAIL:
			parseFTTHExternalDetailRsp(jsonData);
			mExternalAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_FTTB_EXTERNAL_DETAIL:
			parseFTTBExternalDetailRsp(jsonData);
			mExternalAdapter.notifyDataSetChanged();
			break;
		}
		
		// Returns true for every code once the superclass declines, including codes that match no
		// case.
		return true;
	}
	
	public void parseTotalRsp(String szRsp) throws JSONException {
		
		// The rows must exist before the two lookups below. The "ftth_lv" and "fttb_lv" rows then
		// get click handlers that start the external queries.
		mReportList.setByResponse(szRsp);
		
		mReportList.get("ftth_lv").setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				showProgress(null,"处理中，请稍后...", null, null, false);
				sendRequest(PONCityReport.this.returnSelf(),SEARCH_TYPE_FTTH_EXTERNAL,0);
			}});

        mReportList.get("fttb_lv").setOnClickListener(
    			new View.OnClickListener() {
				public void onClick(View v) {
					showProgress(null,"处理中，请稍后...", null, null, false);
					sendRequest(PONCityReport.this.returnSelf(),SEARCH_TYPE_FTTB_EXTERNAL,0);
				}});
	}
	
	public void parseDetailRsp(String szRsp){
		// Detail responses are never stored in a list; they are turned straight into a chart
		// screen.
		Intent i = this.getBarIntent(szRsp);
		startActivity(i);
	}
	
	public void parseFTTHExternalRsp(String szRsp) throws JSONException {
		
		// The category list is set before setByResponse, so the response is read against the FTTH
		// keys.
		mExternalReportList.setCategoryList(Report.PONFTTHExternalCategoryList);
		
		mExternalReportList.setByResponse(szRsp);	
	}

	public void parseFTTBExternalRsp(String szRsp) throws JSONException {
		
		// Same order as the FTTH case, but with the FTTB key list.
		mExternalReportList.setCategoryList(Report.PONFTTBExternalCategoryList);

		mExternalReportList.setByResponse(szRsp);	
	}
	
	public void parseFTTHExternalDetailRsp(String szRsp){
		Intent i = this.getBarIntent(szRsp);
		startActivity(i);
	}

	public void parseFTTBExternalDetailRsp(String szRsp){
		Intent i = this.getBarIntent(szRsp);
		startActivity(i);
	}
	
	public IGetAndParseJson returnSelf() {
		return this;
	}
	
	/**
	 * Builds a map from county name to "auto_lv     auto_count". For example, body
	 * {"12":{"auto_lv":"80%","auto_count":"40"}} with countyHashMap {"12":"A"} gives {"A":"80%
	 * 40"}. County ids missing from the body are skipped. It returns null when the result is not
	 * "000", when the body is absent, or on any parse error.
	 */
	public HashMap<String,String> getDetailFromResponse(HashMap<String,String> countyHashMap,String szContent){
		try{
			JSONObject holder = new JSONObject(szContent);
			String revResult = holder.getString("result");
			if( revResult.equals("000") ){
				if( !holder.has("body") )
					return null;
				
				HashMap<String,String> areaHashMap = new HashMap<String,String>();
				JSONObject bodyJsonObject = holder.optJSONObject("body");
				
				Iterator iterator = countyHashMap.keySet().iterator();
				while(iterator.hasNext()){
					String id = (String) iterator.next();
					if( bodyJsonObject.has(id) ){
						String county = countyHashMap.get(id);
						JSONObject tmpJsonObject = bodyJsonObject.optJSONObject(id);
						JSONObject auto_Count_Json = bodyJsonObject.getJSONObject(id);
						String auto_lv = auto_Count_Json.getString("auto_lv");
						String auto_lvAndcount = auto_lv +"     "+auto_Count_Json.getString("auto_count");
						areaHashMap.put(county, auto_lvAndcount);
					}
				}
					return areaHashMap;
			}
		}catch (Exception e) {
			return null;
		}
		return null;
	}
	
	public void doSearch(){
		// Sends the main query; its response fills mReportList through parseTotalRsp.
		sendRequest(this,SEARCH_TYPE_MAIN,0);
	}
	
	public Intent getBarIntent(String szRsp) {
    	// A city with no county map yields empty arrays, so the chart gets zero bars.
    	HashMap<String,String> contryListHashMap = Report.countyHashMap.get(mCityID);
    	if (contryListHashMap == null)
    		contryListHashMap = new HashMap<String,String>();
    	// The arrays have one slot per county. A county absent from the body still fills its slot,
    	// with value 0 and label "".
    	int i = 0;
    	int len = contryListHashMap.size();
    	String countyName[]  = new String[len];
    	double dValues[] = new double[len];
    	String sValues[] = new String[len];
    	try{
    		JSONObject holder = new JSONObject(szRsp);
	    	String revResult = holder.getString("result");
	    	// If the result is not "000" or the body is missing, the arrays keep their defaults:
	    	// null names, 0 values and null labels.
	    	if( revResult.equals("000") && holder.has("body") ){
		    	JSONObject bodyJsonObject = holder.optJSONObject("body");
				Iterator iterator = contryListHashMap.keySet().iterator();
				while(iterator.hasNext()){
					String countyid = (String) iterator.next();
					String county = contryListHashMap.get(countyid);
					String sValue = "";
					double dValue = 0;
					
					if( bodyJsonObject.has(countyid) ){
						JSONObject tmpJsonObject = bodyJsonObject.optJSONObject(countyid);
						// A non-string auto_lv throws on the cast. The outer catch then ends the
						// loop, and the remaining slots keep their defaults.
						String auto_lv = (String) tmpJsonObject.get("auto_lv");
						sValue = auto_lv;
						try{
							// drop the trailing unit character before parsing
							dValue = Double.parseDouble(auto_lv.substring(0, auto_lv.length()-1));
						}catch(Exception e){
							
						}
					}
					dValues[i] = dValue;
					countyName[i] = county;
					sValues[i]=sValue;
					i++;
				} 
	    	} 
    	} 
    	catch(Exception e){
    	}
    	// The three arrays are index-aligned, so slot i holds the name, numeric value and label of
    	// the same county.
    	return ReportBarChart.getIntent(this,dValues,countyName,sValues);
	}
}
