/*
 * Shows FTTH report figures for one chosen city inside a parent FTTHTimeReport activity, and
 * drills down into per-county bar charts. A city is picked from a dialog grid filled from
 * Report.cityListHasMap; its id is kept in mCityID and sent as "city" in every request. Each
 * request goes through sendRequest with a search type: getRequestContent builds the body for that
 * type from the parent's JSON body plus session and user ids, and parseResponse routes the reply
 * by the same type. Total results fill the main list, whose time_consuming and internal_time_rate
 * rows open a breakdown list on the next ViewFlipper page. Tapping a row in either list either
 * collapses its detail or fetches county values that are then shown through ReportBarChart.
 */
package com.welvitor.android.manager.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.welvitor.android.manager.ui.FTTHTimeReport;
import com.welvitor.android.manager.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FTTHCityReport extends ManagerActivity {
	/**
	 * Shared singleton that supplies the session_id and user_id put into every request body.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	private static final String TAG = "FTTHCityReport";
	/**
	 * Each search type selects both the body builder in getRequestContent and the parser in
	 * parseResponse; types 1 and 3 are also sent as the "type" field.
	 */
	private static final int SEARCH_TYPE_TOTAL = 1;
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_TIME_CONSUMING_EXTERNAL = 3;
	private static final int SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL = 4;
	private static final int SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL = 5;
	private static final int SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL_DETAIL = 6;
	private static final String REQUEST_REPORT_PROVINCE = "1";
	private static final String REQUEST_REPORT_CITY = "2";
	private static final String REQUEST_REPORT_MONTH = "2";
	private static final String REQUEST_REPORT_WEEK = "1";
	private Button btnCityShow;
	private Button btnPre;
	/**
	 * Backs the city grid; each map holds an "id" key and a "name" key, filled from
	 * Report.cityListHasMap in initCityView.
	 */
	private List<HashMap<String,String>> listCity = new ArrayList<HashMap<String,String>>();
	/**
	 * Stays empty until a city is tapped in the dialog; checkCityID reopens the dialog while it is
	 * empty, and doSearch sends it as is.
	 */
	private String mCityID = "";
	private LinearLayout lytCityGridView;
	private GridView mCityGridView;
	/**
	 * Wraps lytCityGridView; it is shown on create, from btnCityShow, and by checkCityID, and
	 * dismissed once a city is picked.
	 */
	private Dialog mDialog;
	ListView listView;
	ListView externalListView;
	private ReportListViewAdapter mExternalAdapter;
	ReportListViewAdapter mAdapter;
	FTTHTimeReport mFTTHTimeReport;
	Report.ReportDataList mReportList;
	private Report.ReportDataList mExternalReportList;
    private ViewFlipper vFlipper;
    /**
     * Key of the tapped main-list row, read later by getDetailRC and parseDetailRsp, so it must be
     * set before the detail request is sent.
     */
    String detailSearchItem;
    /**
     * Key of the tapped breakdown row, read by the two external detail builders to pick a request
     * code.
     */
    String externalDetailSearchItem;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_report); 
        
        
        // The activity must be hosted by an FTTHTimeReport, which supplies getJsonBody for every
        // request and is handed this activity.
        mFTTHTimeReport = (FTTHTimeReport)getParent();
        mFTTHTimeReport.setCityReportActivity(this);
        vFlipper = (ViewFlipper)findViewById(R.id.vflCity);
        btnPre = (Button)findViewById(R.id.btnPre);
        btnPre.setOnClickListener(this);
		// initCityView must run before the dialog is built, because it inflates lytCityGridView
		// used as the dialog content.
		initCityView();
	    initAdapter();
	    initExternalListView();
        
	    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setContentView(lytCityGridView);
        // The dialog is shown at once so a city is chosen before any search.
        mDialog = customBuilder.create();
        mDialog.show();

    }
    
    public void initCityView()
    {
		btnCityShow = (Button)findViewById(R.id.btnCityShow);
		btnCityShow.setOnClickListener(this);
		
		
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent because it becomes the dialog's content, not part of the
		// activity layout.
		lytCityGridView = (LinearLayout)inflater.inflate(R.layout.report_gridview, null);
		mCityGridView = (GridView)lytCityGridView.findViewById(R.id.grdReport);
		mCityGridView.setAdapter(
				new SimpleAdapter(this, listCity, R.layout.report_textview,
						new String[] {"name"}, new int[] {R.id.txtRepDlgCity}));
		// Picking a city only records it and updates the button text; no request is sent until
		// doSearch is called.
		mCityGridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HashMap<String, String> map = listCity.get(position);
				mCityID = map.get("id");
				btnCityShow.setText(map.get("name")); 
				mDialog.dismiss();
			}
			
		});
		
		// Grid order follows the key-set iteration order of Report.cityListHasMap.
		for(String key : Report.cityListHasMap.keySet())
		{
			String city = Report.cityListHasMap.get(key);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", key);
			map.put("name", city);
			listCity.add(map);
		}
    }
    public void initAdapter()
    {
	    mReportList = new Report.ReportDataList(Report.FTTHCategoryList);
	    mAdapter = new ReportListViewAdapter(this, mReportList);  
	    listView = (ListView)findViewById(R.id.lstCity);
	    listView.setAdapter(mAdapter);
	    listView.setOnItemClickListener(new OnItemClickListener(){
	    	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An expanded row collapses locally with no request; otherwise its key is stored
				// and a detail request is sent, whose reply opens a bar chart.
				if(mAdapter.mList.get(position).bDetail)
				{
					mAdapter.mList.get(position).clearDetail();
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					detailSearchItem = (String) mAdapter.getItem(position);

					
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(),FTTHCityReport.SEARCH_TYPE_DETAIL,0);
				}
			}
	    });
    }
    
    public void initExternalListView()
    {
	    externalListView = (ListView)findViewById(R.id.lstDetail);
	    mExternalReportList = new Report.ReportDataList();
	    mExternalAdapter = new ReportListViewAdapter(this, mExternalReportList);  
	    externalListView.setAdapter(mExternalAdapter);
	    externalListView.setOnItemClickListener(new OnItemClickListener(){
	    	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mExternalAdapter.mList.get(position).bDetail)
				{
					mExternalAdapter.mList.get(position).clearDetail();
					mExternalAdapter.notifyDataSetChanged();
				}
				else
				{
					externalDetailSearchItem = (String) mExternalAdapter.getItem(position);

					
					showProgress(null, "处理中,请稍后...", null, null, true);
					// Chooses the detail type by which category list holds the key; the
					// time-consuming list is checked first, and a key in neither list sends no
					// request.
					if(Report.FTTHTimeConsumingDetailCategoryList.getKeyList().contains(externalDetailSearchItem))
					{
						sendRequest(returnSelf(),FTTHCityReport.SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL,0);
					}
					else if(Report.FTTHInternalTimeRateDetailCategoryList.getKeyList().contains(externalDetailSearchItem))
					{
						sendRequest(returnSelf(),FTTHCityReport.SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL_DETAIL,0);
					}
				}
			}
	    });
    }
    /**
     * Lets the anonymous listeners pass the activity to sendRequest, since this inside them refers
     * to the listener.
     */
    public IGetAndParseJson returnSelf()
    {
    	return this;
    }

	/**
	 * The activity is the click listener for both btnCityShow and btnPre, registered in onCreate
	 * and initCityView.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnCityShow:
			mDialog.show();
			break;
		case R.id.btnPre:
			vFlipper.showPrevious();
			break;
		}
		
	}
	
	
	/**
	 * Only reopens the city dialog when no city is set; it sends no request.
	 */
	public void checkCityID()
	{
		if(mCityID.equals(""))
			mDialog.show();
	}

	@Override
	public String getRequestContent(int search_type) {
		String sRet = null;
		switch(search_type)
		{
		case SEARCH_TYPE_TOTAL:
			sRet = GlobalVariable.FTTH_TIMEREPORT_SVR + getTotalRC();
			break;
		case SEARCH_TYPE_DETAIL:
			sRet = GlobalVariable.FTTH_TIMEREPORT_SVR + getDetailRC();
			break;
		case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL:
			sRet = GlobalVariable.FTTH_TIMEREPORT_SVR + getTimeConsumingRC();
			break;		
		case SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL:
			sRet = GlobalVariable.FTTH_TIMEREPORT_SVR + getInternalTimeRateRC();
			break;
		case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL:
			sRet = GlobalVariable.FTTH_TIMEREPORT_SVR + getTimeConsumingDetailRC();
			break;
		case SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL_DETAIL:
			sRet = GlobalVariable.FTTH_TIMEREPORT_SVR + getInternalTimeRateDetailRC();
			break;		
		}
		return sRet;
	}
	
	public String getTotalRC()
	{
    	String sRet = "";
    	try{    
	    	JSONObject jsonData = new JSONObject();
	    	JSONObject json = mFTTHTimeReport.getJsonBody();
	    	
	    	// A null parent body, like any exception below, yields an empty string.
	    	if (json == null) {
	            return "";
	        } else {
	        	json.put("type", SEARCH_TYPE_TOTAL);
	        	json.put("city", mCityID);
		    	jsonData.put("body", json);
		    	jsonData.put("session_id",mDataSource.getSessionId());
		    	jsonData.put("user_id",mDataSource.getSuserId());
		    	sRet = jsonData.toString();
	        }
		}
    	catch (Exception e) {
	         e.printStackTrace();
	     }
		return sRet;
	}
	
	public String getDetailRC()
	{
    	String sRet = "";
    	try{    
	    	JSONObject jsonData = new JSONObject();
	    	JSONObject json = mFTTHTimeReport.getJsonBody();
	    	
	    	if (json == null) {
	            return "";
	        } else {
	        	// The type sent is the request code FTTHCategoryList maps the tapped row key to,
	        	// not the search type 2.
	        	json.put("type", Report.FTTHCategoryList.getRequestCode(detailSearchItem));
	        	json.put("city", mCityID);
		    	jsonData.put("body", json);
		    	jsonData.put("session_id",mDataSource.getSessionId());
		    	jsonData.put("user_id",mDataSource.getSuserId());
		    	sRet = jsonData.toString();
	        }
		}
    	catch (Exception e) {
	         e.printStackTrace();
	     }
		return sRet;
	}
	
	public String getTimeConsumingRC()
	{
    	String sRet = "";
    	try{    
	    	JSONObject jsonData = new JSONObject();
	    	JSONObject json = mFTTHTimeReport.getJsonBody();
	    	json.put("type", SEARCH_TYPE_TIME_CONSUMING_EXTERNAL);
	    	json.put("city", mCityID);
	    	jsonData.put("body", json);
	    	jsonData.put("session_id",mDataSource.getSessionId());
	    	jsonData.put("user_id",mDataSource.getSuserId());
	    	sRet = jsonData.toString();
		}
    	catch (Exception e) {
	         e.printStackTrace();
	     }
		return sRet;
	}	
	public String getInternalTimeRateRC()
	{
    	String sRet = "";
    	try{    
	    	JSONObject jsonData = new JSONObject();
	    	JSONObject json = mFTTHTimeReport.getJsonBody();
	    	// Multiplying by 0 makes the sent type 10, not this constant's value 4.
	    	json.put("type", SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL*0+10);
	    	json.put("city", mCityID);
	    	jsonData.put("body", json);
	    	jsonData.put("session_id",mDataSource.getSessionId());
	    	jsonData.put("user_id",mDataSource.getSuserId());
	    	sRet = jsonData.toString();
		}
    	catch (Exception e) {
	         e.printStackTrace();
	     }
		return sRet;
	}
	public String getTimeConsumingDetailRC()
	{
    	String sRet = "";
    	try{    
	    	JSONObject jsonData = new JSONObject();
	    	JSONObject json = mFTTHTimeReport.getJsonBody();
	    	
	    	if (json == null) {
	            return "";
	        } else {
	        	// The type sent is the request code for the tapped breakdown key from the
	        	// time-consuming detail list.
	        	json.put("type", Report.FTTHTimeConsumingDetailCategoryList.getRequestCode(externalDetailSearchItem));
	        	json.put("city", mCityID);
		    	jsonData.put("body", json);
		    	jsonData.put("session_id",mDataSource.getSessionId());
		    	jsonData.put("user_id",mDataSource.getSuserId());
		    	sRet = jsonData.toString();
	        }
		}
    	catch (Exception e) {
	         e.printStackTrace();
	     }
		return sRet;
	}
	public String getInternalTimeRateDetailRC()
	{
    	String sRet = "";
    	try{    
	    	JSONObject jsonData = new JSONObject();
	    	JSONObject json = mFTTHTimeReport.getJsonBody();
	    	
	    	if (json == null) {
	            return "";
	        } else {
	        	// The type sent is the request code for the tapped breakdown key from the
	        	// internal-time-rate detail list.
	        	json.put("type", Report.FTTHInternalTimeRateDetailCategoryList.getRequestCode(externalDetailSearchItem));
	        	json.put("city", mCityID);
		    	jsonData.put("body", json);
		    	jsonData.put("session_id",mDataSource.getSessionId());
		    	jsonData.put("user_id",mDataSource.getSuserId());
		    	sRet = jsonData.toString();
	        }
		}
    	catch (Exception e) {
	         e.printStackTrace();
	     }
		return sRet;
	}
	
	@Override
	public boolean parseResponse(int search_type, String rsp)
			throws JSONException {
		if (!super.parseResponse(search_type, rsp)) {
			switch (search_type) {
			case SEARCH_TYPE_TOTAL:
				parseTotalRsp(rsp);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_DETAIL:
				parseDetailRsp(rsp);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL:
				parseTimeConsumingRsp(rsp);
				// Moves to the next page before refreshing, so the breakdown list appears once its
				// data is set.
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL:
				parseInternalTimRateRsp(rsp);
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL:
				// Detail parsers open the bar chart themselves; the refresh only updates the list
				// behind it.
				parseTimeConsumingDetailRsp(rsp);
				mExternalAdapter.notifyDataSetChanged();
				break;
          case SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL_DETAIL:
				parseInternalTimRateDetailRsp(rsp);
				mExternalAdapter.notifyDataSetChanged();
				break;
			}
			
		} 

		return true;
	}

	public void parseTotalRsp(String rsp) throws JSONException
	{
		mReportList.clear();
		mReportList.setByResponse(rsp);
		mReportList.get("time_consuming").setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(),FTTHCityReport.SEARCH_TYPE_TIME_CONSUMING_EXTERNAL,0);
				
			}		
		});
		mReportList.get("internal_time_rate").setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(),FTTHCityReport.SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL,0);
			}		
		});
	}
	
	public void parseDetailRsp(String rsp) throws JSONException
	{
		// If mCityID is not a key of Report.countyHashMap (e.g. an empty city ID), an empty map
		// is used.
		HashMap<String,String> countyHashMap = Report.countyHashMap.get(mCityID);
		if (countyHashMap == null) countyHashMap = new HashMap<String,String>();
		// All three arrays are sized by the county count and filled in key-set order; slots not
		// reached before a failure keep 0 or null. Example: three counties and a result other than
		// "000" give a chart of three zeros with null titles.
		int len = countyHashMap.size();
		String[] xAxisTitles = new String[len]; 
		double seriesData[] = new double[len];
		String[] stringValues = new String[len]; 
		
		try{	
			JSONObject json = new JSONObject(rsp); 
			String result = json.getString("result");
			// Any result other than "000", or a missing body, jumps to the catch and leaves the
			// arrays unfilled.
			if(!result.equals("000") || !json.has("body"))
				throw new Exception();
			
			JSONObject body = json.optJSONObject("body");
			int j=0;
			for(String sKey : countyHashMap.keySet())
			{
				String sCounty = countyHashMap.get(sKey);
				double seriesItemData = 0;
				String sItemData = "";
				// Counties absent from the body get 0 on the chart and an empty label value.
				if(body.has(sKey))
				{
					// This cast sits outside the inner try, so a non-string value ends the whole
					// loop through the outer catch.
					sItemData =  (String) body.get(sKey);
					try{
						String sTemp = "";
						// "total" is parsed as is; the three rate items drop the last character,
						// so "85.5%" becomes 85.5. Any other key leaves sTemp empty, so parsing
						// fails and 0 is used.
						if(detailSearchItem.equals("total"))
							sTemp = sItemData;
						else if(detailSearchItem.equals("time_consuming"))
							sTemp = sItemData.substring(0,sItemData.length()-1);
						else if(detailSearchItem.equals("internal_time_rate"))
							sTemp = sItemData.substring(0,sItemData.length()-1);
						else if(detailSearchItem.equals("all_time_rate"))
							sTemp = sItemData.substring(0,sItemData.length()-1);
							
						// A parse failure keeps 0 for the bar but still shows the raw text in
						// stringValues.
						seriesItemData =  Double.parseDouble(sTemp);
					}catch(Exception ex){	}
				}
				seriesData[j] = seriesItemData;
				xAxisTitles[j] = sCounty;
				stringValues[j] = sItemData;
				j++;
			}

		}catch(Exception e)
		//Not finish. Need report error here.
    	{}
		
		// The chart starts even after a failure, with whatever was filled before it.
		Intent intent = ReportBarChart.getIntent(this, seriesData, xAxisTitles,stringValues);
		startActivity(intent);
	}
	
	
	public void parseTimeConsumingRsp(String rsp) throws JSONException
	{
		// Switches the breakdown list to the time-consuming categories before refilling it from
		// the reply.
		mExternalReportList.setCategoryList(Report.FTTHTimeConsumingDetailCategoryList);
		mExternalReportList.setByResponse(rsp);
	}
	public void parseInternalTimRateRsp(String rsp) throws JSONException
	{
		// Clears the breakdown list before switching it to the internal-time-rate categories and
		// refilling it.
		mExternalReportList.clear();
		mExternalReportList.setCategoryList(Report.FTTHInternalTimeRateDetailCategoryList);
		mExternalReportList.setByResponse(rsp);
	}

	
	public void parseInternalTimRateDetailRsp(String rsp) throws JSONException
	{
		HashMap<String,String> countyHashMap = Report.countyHashMap.get(mCityID);
		if (countyHashMap == null) countyHashMap = new HashMap<String,String>();
		int len = countyHashMap.size();
		String[] xAxisTitles = new String[len]; 
		double seriesData[] = new double[len];
		String[] stringValues = new String[len]; 
		
		try{	
			JSONObject json = new JSONObject(rsp); 
			String result = json.getString("result");
			if(!result.equals("000") || !json.has("body"))
				throw new Exception();
			
			JSONObject body = json.optJSONObject("body");
			int j=0;
			for(String sKey : countyHashMap.keySet())
			{
				String sCounty = countyHashMap.get(sKey);
				double seriesItemData = 0;
				String sItemData = "";
				if(body.has(sKey))
				{
					sItemData =  (String) body.get(sKey);
					try{
						// An empty value makes substring(0, -1) throw, which is caught and leaves
						// 0.
						seriesItemData =  Double.parseDouble(sItemData.substring(0,sItemData.length()-1));
					}catch(Exception ex){	}
				}
				seriesData[j] = seriesItemData;
				xAxisTitles[j] = sCounty;
				stringValues[j] = sItemData;
				j++;
			}

		}catch(Exception e)
		//Not finish. Need report error here.
    	{}
		
		Intent intent = ReportBarChart.getIntent(this, seriesData, xAxisTitles,stringValues);
		startActivity(intent);
	}	
	public void parseTimeConsumingDetailRsp(String rsp) throws JSONException
	{
		HashMap<String,String> countyHashMap = Report.countyHashMap.get(mCityID);
		if (countyHashMap == null) countyHashMap = new HashMap<String,String>();
		int len = countyHashMap.size();
		String[] xAxisTitles = new String[len]; 
		double seriesData[] = new double[len];
		String[] stringValues = new String[len]; 
		
		try{	
			JSONObject json = new JSONObject(rsp); 
			String result = json.getString("result");
			if(!result.equals("000") || !json.has("body"))
				throw new Exception();
			
			JSONObject body = json.optJSONObject("body");
			int j=0;
			for(String sKey : countyHashMap.keySet())
			{
				String sCounty = countyHashMap.get(sKey);
				double seriesItemData = 0;
				String sItemData = "";
				if(body.has(sKey))
				{
					sItemData =  (String) body.get(sKey);
					try{
						seriesItemData =  Double.parseDouble(sItemData.substring(0,sItemData.length()-1));
					}catch(Exception ex){	}
				}
				seriesData[j] = seriesItemData;
				xAxisTitles[j] = sCounty;
				stringValues[j] = sItemData;
				j++;
			}

		}catch(Exception e)
		//Not finish. Need report error here.
    	{}
		
		Intent intent = ReportBarChart.getIntent(this, seriesData, xAxisTitles,stringValues);
		startActivity(intent);
	}	
	
	public HashMap<String,String> getDetailFromResponse(HashMap<String,String> countyHashMap,String rsp)
	{
		try{
			JSONObject json = new JSONObject(rsp);
			String result = json.getString("result");
			if(!result.equals("000") || !json.has("body"))
				throw new Exception();
			HashMap<String,String> jsonHashMap = new HashMap<String,String>();
			JSONObject body = json.optJSONObject("body");
			
			for(String sKey : countyHashMap.keySet())
			{
				String sCounty = countyHashMap.get(sKey);
				if(body.has(sKey))
				{
					String value =  (String) body.get(sKey);
					jsonHashMap.put(sCounty,value );
				}
			}
			return jsonHashMap;

		}catch(Exception e)
		//Not finish. Need report error here.
    	{}
		return null;
	}
	public void doSearch()
	{
		sendRequest(this,SEARCH_TYPE_TOTAL,0);
	}
}
