/*
 * Shows the province-level fibre report inside the province tab of the parent FIBRReport activity.
 * It has a category list and, on a second ViewFlipper page, an external PON breakdown list. Each
 * search, list tap or row click stores the chosen item and calls sendRequest with a type constant.
 * getRequestContent turns that type into a server request whose JSON carries the parent's
 * date/range body plus a per-type code, and parseResponse routes the reply to the matching parser.
 * Main replies refill mReportList, external replies refill mExternalReportList and flip pages, and
 * detail replies open a bar chart built by getBarIntent.
 */
package com.welvitor.android.manager.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FIBRProvinceReport extends ManagerActivity {
	private static final String TAG = "FIBRProvinceReport";
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Request types passed to sendRequest and later received back by getRequestContent and
	 * parseResponse; SEARCH_DEFAULT is also the second sendRequest argument in every call here.
	 */
	private static final int		 SEARCH_DEFAULT      = 0;
	private static final int		 SEARCH_TYPE_MAIN    = 1;
	private static final int		 SEARCH_TYPE_DETAIL  = 2;
	private static final int 	 	 SEARCH_TYPE_PON_EXTERNAL =3;
	private static final int 		 SEARCH_TYPE_PON_EXTERNAL_DETAIL = 4;
	
	private ViewFlipper    			 vFlipper;
	private TextView				 ptxtShowDate;
	private Button 					 btnPre;
	
	ListView	 listView;
	ListView	 externalListView;
	ReportListViewAdapter		 mAdapter;
	ReportListViewAdapter		 mExternalAdapter;
	/**
	 * Each is set by a list tap before its detail request is sent, and is read by getDetailRC or
	 * getPONExternalDetailRC to pick the request code.
	 */
	String						 detailSearchItem;
	String						 externalDetailSearchItem;
	Report.ReportDataList		 mReportList;
	Report.ReportDataList		 mExternalReportList;
	FIBRReport						 mFIBRReport;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_report);
		
		vFlipper = (ViewFlipper) findViewById(R.id.vflProvince);
		// The parent is cast to FIBRReport, so this activity only works when hosted as a tab of
		// FIBRReport; registering lets the parent call doDefaultSearch and doSearch on it.
		mFIBRReport = (FIBRReport) this.getParent();
		mFIBRReport.setProvinceReportActivity(this);
		
		btnPre = (Button)findViewById(R.id.btnPre);
		btnPre.setOnClickListener(this);
		
		// Both lists and adapters are built here, before any request is sent, so parseResponse can
		// notify either adapter.
		initAdapter();
		initExternalAdapter();
    }
	
	
	public void initAdapter()
    {
		listView   = (ListView) findViewById(R.id.lstProvince);
        // The main list starts with the FIBR category list and is refilled in place by the
        // parsers, so the adapter keeps the same list object.
        mReportList = new Report.ReportDataList(Report.FIBRCategoryList);
        mAdapter = new FIBRReportListViewAdapter(this,mReportList);
        listView.setAdapter(mAdapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's entry is read at index position*3 of the adapter's list; if its detail
				// is already shown the tap collapses it locally with no request, otherwise the
				// server is asked for that category's detail.
				if (mAdapter.mList.get(position*3).bDetail ){
					mAdapter.mList.get(position*3).clearDetail();
					mAdapter.notifyDataSetChanged();
				} else {
					detailSearchItem = (String) mAdapter.getItem(position);
					
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, SEARCH_DEFAULT);
				}
			}
		});
        
		
    }
	
public void initExternalAdapter()
    {   
		externalListView   = (ListView) findViewById(R.id.lstDetail);
        // Starts without a category list; parsePONExternalRsp supplies the external one when an
        // external reply arrives.
        mExternalReportList = new Report.ReportDataList(); 
        mExternalAdapter = new FIBRReportListViewAdapter(this,mExternalReportList);
        externalListView.setAdapter(mExternalAdapter);
        
        externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same toggle as the main list, but the detail request uses the external
				// category's code.
				if (mExternalAdapter.mList.get(position*3).bDetail ){
					mExternalAdapter.mList.get(position*3).clearDetail();
					mExternalAdapter.notifyDataSetChanged();
				} else {

					externalDetailSearchItem = (String) mExternalAdapter.getItem(position);
					
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), SEARCH_TYPE_PON_EXTERNAL_DETAIL, SEARCH_DEFAULT);
				}
			}
		});
        
		
    }

	/**
	 * btnPre returns from the external page to the main list page that an external reply flipped
	 * away from.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPre:
			vFlipper.showPrevious();
			break;
		}
	}
	
	public IGetAndParseJson returnSelf()
	{
		return this;
	}
	
	/**
	 * Joins FIBR_SVR with the JSON built for the given type; a type not listed here leaves the
	 * result null.
	 */
	public String	getRequestContent(int iType){
		String strURL = null;
		switch(iType) 
		{
		case SEARCH_DEFAULT:
			strURL = GlobalVariable.FIBR_SVR + getDefaultRC();
			break;
		case SEARCH_TYPE_MAIN:
			strURL = GlobalVariable.FIBR_SVR + getTotalRC();
			break;
		case SEARCH_TYPE_DETAIL:
			strURL = GlobalVariable.FIBR_SVR + getDetailRC();
			break;
		case SEARCH_TYPE_PON_EXTERNAL:
			strURL = GlobalVariable.FIBR_SVR + getPONExternalRC();
			break;
		case SEARCH_TYPE_PON_EXTERNAL_DETAIL:
			strURL = GlobalVariable.FIBR_SVR + getPONExternalDetailRC();
			break;
		}
		
		return strURL;
	}
	
	/**
	 * Each builder wraps the parent's body with a type code and an empty city, then adds session
	 * and user ids. If the parent cannot build a body, or any step throws, it returns an empty
	 * string, so the request is just FIBR_SVR. Codes: default 0, total 1, external 4; the two
	 * detail builders use the tapped item's request code.
	 */
	public String	getDefaultRC(){
		try { 
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) return "";
			
			jsonBody.put("type"  , 0);
			jsonBody.put("city"  , "");
			
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}			
	}
	public String	getTotalRC(){
		try { 
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) return "";
			
			jsonBody.put("type"  , 1);
			jsonBody.put("city"  , "");
			
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}			
	}
	
	public String	getDetailRC() {
		try { 
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) return "";
			
			jsonBody.put("type"  , Report.FIBRCategoryList.getRequestCode(detailSearchItem));
			jsonBody.put("city"  , "");
			
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}			
	}
	
	public String getPONExternalRC(){
		try { 
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) return "";
			
			jsonBody.put("type"  , 4);
			jsonBody.put("city"  , "");
			
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}			
	}
	
	public String getPONExternalDetailRC(){
		try { 
			JSONObject jsonData = new JSONObject();
			JSONObject jsonBody = mFIBRReport.getJsonBody();
			if (jsonBody == null) return "";
			
			jsonBody.put("type"  , Report.FIBRPONExternalCategoryList.getRequestCode(externalDetailSearchItem));
			jsonBody.put("city"  , "");
			
			jsonData.put("body", jsonBody);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}				
	}
	
	public boolean parseResponse(int iType, String strResponse) throws JSONException {
		// When the base class reports the response as handled, none of the local parsing runs.
		if (super.parseResponse(iType, strResponse)) return true;
		
		switch(iType) 
		{
		case SEARCH_DEFAULT:
			parseDefaultRsp(strResponse);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_MAIN:
			parseTotalRsp(strResponse);
			mAdapter.notifyDataSetChanged();
			break;
		case SEARCH_TYPE_DETAIL:
  			parseDetailRsp(strResponse);
  			mAdapter.notifyDataSetChanged();
  			break;
		case SEARCH_TYPE_PON_EXTERNAL:
			parsePONExternalRsp(strResponse);
			// An external reply also switches the flipper to the external list page.
			vFlipper.showNext();
			mExternalAdapter.notifyDataSetChanged();
			break;
  		case SEARCH_TYPE_PON_EXTERNAL_DETAIL:
  			parsePONExternalDetailRsp(strResponse);
  			mExternalAdapter.notifyDataSetChanged();
  			break;
		}
		return true;
	}
	public boolean parseDefaultRsp(String strResponse) throws JSONException
	{
		// Clearing before setByResponse keeps only the latest reply's rows.
		mReportList.clear();
		mReportList.setByResponse(strResponse);
		
		//title 显示日期
        ptxtShowDate = (TextView) this.getParent().findViewById(R.id.txtShowDate);
        if (!"".equals(GlobalVariable.defaultDate)) {
        	ptxtShowDate.setText(GlobalVariable.defaultDate);
        	GlobalVariable.defaultDate = "";
        }
        
		// Only if the reply contains a pon_rate row does that row get a click handler, which
		// requests the external PON breakdown.
		Report.ReportData rData = mReportList.get("pon_rate");
		if (null != rData) {
			rData.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	    			showProgress(null, "处理中，请稍后...", null, null, false);
	    	        sendRequest(returnSelf(), SEARCH_TYPE_PON_EXTERNAL, SEARCH_DEFAULT);
	        	}
	    	});
		}
		
		return true;
	}
	
	/**
	 * Same as the default parser but leaves the date label alone; the listener is attached again
	 * because the list was cleared and refilled.
	 */
	public boolean parseTotalRsp(String strResponse) throws JSONException
	{
		mReportList.clear();
		mReportList.setByResponse(strResponse);
		
		Report.ReportData rData = mReportList.get("pon_rate");
		if (null != rData) {
			rData.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	    			showProgress(null, "处理中，请稍后...", null, null, false);
	    	        sendRequest(returnSelf(), SEARCH_TYPE_PON_EXTERNAL, SEARCH_DEFAULT);
	        	}
	    	});
		}
		return true;
	}
	
	public boolean parseDetailRsp(String strResponse) throws JSONException
	{
		// Detail replies go straight to a bar chart activity and leave the lists unchanged.
		Intent i = getBarIntent(strResponse);
		startActivity(i);
		return true;
	}
	
	public boolean parsePONExternalRsp(String strResponse) throws JSONException
	{
		mExternalReportList.clear();
		// The category list is set on each reply because the list was created without one.
		mExternalReportList.setCategoryList(Report.FIBRPONExternalCategoryList);
		mExternalReportList.setByResponse(strResponse);
		return true;
	}
	
	public boolean parsePONExternalDetailRsp(String strResponse) throws JSONException{
		Intent i = getBarIntent(strResponse);
		startActivity(i);
		return true;
	}

	/**
	 * Maps each display city (the value in cityHashMap) to the body's string under its key, or an
	 * empty string when the key is missing. Returns null if result is not "000" or there is no
	 * body. Keys mapping to the same city keep only the last one iterated.
	 */
	public HashMap<String,String> getDetailFromResponse(HashMap<String,String>cityHashMap, String response) throws JSONException
	{
		JSONObject holder = new JSONObject(response);
		if (holder.getString("result").equals("000")) {
    		if (holder.has("body"))
    		{
    			//要返回的结构
    			HashMap<String, String> listHasMap = new HashMap<String, String>();
    			//分解JSon包
    			JSONObject body = holder.optJSONObject("body");
    			String sKey = null;
    			String sValue = "";
    			String sCity = "";
    			Iterator<String> iter = cityHashMap.keySet().iterator();
    			while(iter.hasNext()) {
    				sKey = iter.next();
    				sCity = cityHashMap.get(sKey);
    				sValue = "";
    				if (body.has(sKey)){
    					sValue = (String)body.get(sKey);
    				}
    				listHasMap.put(sCity, sValue);
    			}
    			return listHasMap;
    		}
		}
		
		return null;
	}
	/**
	 * Called by the parent's search button when the province tab is showing.
	 */
	public void doSearch()
	{
		sendRequest(this, SEARCH_TYPE_MAIN, SEARCH_DEFAULT);
	}
	
	public Intent getBarIntent(String strResponse) throws JSONException
	{
		
		int i;
		String sKey  = null;
		String sCity = null;
		String sValue = "";
		double dValue = 0;
		
		// One chart column per entry in Report.cityListHasMap, in that map's key iteration order.
		int iSize = Report.cityListHasMap.size();
		String[] Todaybgcolor = new  String[iSize];   			//记录data每一列内容
        double[] Today       = new  double[iSize];      		//记录data总值
        String[] listTodays = new  String[iSize]; 		        //记录data上标值
        
		JSONObject holder = new JSONObject(strResponse);
		String result = holder.getString("result");
		
		// If result is not "000" or the body is missing, the chart still opens with zero heights
		// and null labels.
		if (result.equals("000")){
    		if (holder.has("body")){
    			//分解JSon包
    			JSONObject body = holder.optJSONObject("body");
				i = 0;
				Iterator<String> iter = Report.cityListHasMap.keySet().iterator();
    			while(iter.hasNext()) {
    				sKey = iter.next();
    				sCity = Report.cityListHasMap.get(sKey);
    				sValue = "";
    				dValue = 0;
    				// A value such as "85.5%,120" gives a bar height of 85.5 and an upper label of
    				// "85.5%"; a value with no percent sign, or whose prefix fails to parse, gives
    				// height 0.
    				if (body.has(sKey)){
    					sValue = (String)body.get(sKey);
    					try {
    						int iPos = sValue.indexOf("%");
    						if (iPos == -1){
    							dValue = 0;
    						}else{
        						String sBuffer = sValue.substring(0,iPos);
        						dValue = Double.parseDouble(sBuffer);
    						}
    					} catch (Exception e){
    						dValue = 0;
    					}
    				}
    				
    				Today[i] = dValue;
    				Todaybgcolor[i] = sCity;
    				int iComma = sValue.indexOf(",");
    				// The upper label keeps the text before the first comma, or the whole value
    				// when there is none.
    				listTodays[i] = iComma == -1 ? sValue : sValue.substring(0,iComma);
    				i++;
    			}
    			
    		}
    	}
		
		return ReportBarChart.getIntent(this, Today, Todaybgcolor , listTodays);
	}

	/**
	 * Called from the parent's onCreate to load the initial report.
	 */
	public void doDefaultSearch(){
		sendRequest(this, SEARCH_DEFAULT, SEARCH_DEFAULT);
	}
}
