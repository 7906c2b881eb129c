/*
 * Shows a province-level PON report inside a PONReport parent activity, with a second ViewFlipper
 * page for the FTTH or FTTB external breakdown. Each action calls sendRequest with a request-type
 * code. getRequestContent builds the JSON body for that code from the parent's getJsonBody plus
 * the session and user ids, and parseResponse sends the reply to a matching parser. Main and
 * default replies refill mReportList and attach click handlers to its "ftth_lv" and "fttb_lv"
 * entries, which load mExternalReportList and flip pages. Detail replies open a bar chart.
 * onCreate must register with the parent before any request, because every request builder reads
 * mPONReport.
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

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PONProvinceReport extends ManagerActivity 
{
	//declare methods' param values
	private static final int SEARCH_TYPE_MAIN = 1;
	/**
	 * These codes, together with SEARCH_TYPE_MAIN above, choose both the body getRequestContent
	 * builds and the parser parseResponse runs, so both switches must list the same codes.
	 */
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_FTTH_EXTERNAL = 3;
	private static final int SEARCH_TYPE_FTTB_EXTERNAL = 4;
	private static final int SEARCH_TYPE_FTTH_EXTERNAL_DETAIL = 5;
	private static final int SEARCH_TYPE_FTTB_EXTERNAL_DETAIL = 6;
	private static final int SEARCH_DEFAULT = 0;
		
	//declare user interface elements
	private Button btnPre;
	ListView listView;
	ListView externalListView;
	private ViewFlipper vFlipper;
	private TextView ptxtShowDate;
	ReportListViewAdapter mAdapter;
	ReportListViewAdapter mExternalAdapter;
	
	//declare simulate datebase variables
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * The hosting activity. It supplies the shared JSON request body and owns the date label
	 * updated on default responses.
	 */
	PONReport mPONReport;
	Report.ReportDataList mReportList;
	Report.ReportDataList mExternalReportList;
	/**
	 * Key of the last main-list row clicked for detail. It is set before the request is sent, and
	 * getDetailRC reads it later to pick the request code.
	 */
	String detailSearchItem;
	/**
	 * Key of the last external-list row clicked for detail. It is read by getFTTHExternalDetailRC
	 * or getFTTBExternalDetailRC when the request is built.
	 */
	String externalDetailSearchItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_report);
		
		vFlipper = (ViewFlipper)findViewById(R.id.vflProvince);
		// The cast requires this activity to run embedded in a PONReport. The registration lets
		// the parent reach this instance, for example to trigger searches.
		mPONReport = (PONReport)getParent();
		mPONReport.setProvinceReportActivity(this);
		
		btnPre = (Button) findViewById(R.id.btnPre);
		btnPre.setOnClickListener(this);
		initAdapter();
		initExternalAdapter();
	}
	
	public void initAdapter()
	{
		listView = (ListView)findViewById(R.id.lstProvince);
		// The main list starts from the PON category keys, and its values come from later default
		// or total responses.
		mReportList = new Report.ReportDataList(Report.PONCategoryList);
		mAdapter = new PONReportListViewAdapter(this, mReportList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				// The adapter's mList is read at position*2, so row 3 checks entry 6. An expanded
				// row is collapsed locally without a request.
				if(mAdapter.mList.get(position*2).bDetail==true){
					mAdapter.mList.get(position*2).clearDetail();
					mAdapter.notifyDataSetChanged();
				}
				else{
					// getItem yields the category key string, which getDetailRC maps to the
					// request type code.
					detailSearchItem = (String)mAdapter.getItem(position);
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, SEARCH_DEFAULT);
				}
			}
		});		
	}
	
	public void initExternalAdapter()
	{
		externalListView = (ListView)findViewById(R.id.lstDetail);
		// Starts with no categories. The FTTH or FTTB category list is set only when an external
		// response arrives.
		mExternalReportList = new Report.ReportDataList();
		mExternalAdapter = new PONReportListViewAdapter(this,mExternalReportList);
		externalListView.setAdapter(mExternalAdapter);
		externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				if(mExternalAdapter.mList.get(position*2).bDetail==true){
					mExternalAdapter.mList.get(position*2).clearDetail();
					mExternalAdapter.notifyDataSetChanged();

				}
				else{
					externalDetailSearchItem = (String)mExternalAdapter.getItem(position);
					// Membership of the key decides which detail request is sent. A key found in
					// neither category list starts no request and shows no progress.
					if(Report.PONFTTHExternalCategoryList.getKeyList().contains(externalDetailSearchItem)){
						showProgress(null, "处理中,请稍后...", null, null, true);
						sendRequest(returnSelf(), SEARCH_TYPE_FTTH_EXTERNAL_DETAIL, SEARCH_DEFAULT);	
					}
					else if(Report.PONFTTBExternalCategoryList.getKeyList().contains(externalDetailSearchItem)){
						showProgress(null, "处理中,请稍后...", null, null, true);
						sendRequest(returnSelf(), SEARCH_TYPE_FTTB_EXTERNAL_DETAIL, SEARCH_DEFAULT);
					}
				}
			}
		});		
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnPre:
			// Returns from the external list page to the main list.
			vFlipper.showPrevious();
			break;
		}
	}
	
	/**
	 * Used inside the anonymous listeners, where `this` would refer to the listener rather than
	 * the activity.
	 */
	public IGetAndParseJson returnSelf(){
		return this;
	}
	
	@Override
	public String getRequestContent(int iRequestType)
	{
		// An unrecognised request type leaves s null and returns it.
		String s = null;
		switch(iRequestType){
		case SEARCH_DEFAULT:
			s = GlobalVariable.PON_SVR + getDefaultRC();
			break;
		case SEARCH_TYPE_MAIN:
			s = GlobalVariable.PON_SVR + getTotalRC();
			break;	
		case SEARCH_TYPE_DETAIL:
			s = GlobalVariable.PON_SVR + getDetailRC();
			break;
		case SEARCH_TYPE_FTTH_EXTERNAL:
			s = GlobalVariable.PON_SVR + getFTTHExternalRC();
			break;
		case SEARCH_TYPE_FTTB_EXTERNAL:
			s = GlobalVariable.PON_SVR + getFTTBExternalRC();
			break;
		case SEARCH_TYPE_FTTH_EXTERNAL_DETAIL:
			s = GlobalVariable.PON_SVR + getFTTHExternalDetailRC();
			break;
		case SEARCH_TYPE_FTTB_EXTERNAL_DETAIL:
			s = GlobalVariable.PON_SVR + getFTTBExternalDetailRC();
			break;
		}
		return s;		
	}
	
	//First Default Search
	public String getDefaultRC(){
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",0);
			params.put("city","");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
			
	/**
	 * Same shape as the default request, but with type 1. Its reply goes to parseTotalRsp.
	 */
	public String getTotalRC()
	{
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",1);
			params.put("city","");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The type is the request code that PONCategoryList gives for the clicked row's key in
	 * detailSearchItem.
	 */
	public String getDetailRC(){
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",Report.PONCategoryList.getRequestCode(detailSearchItem));
			params.put("city","");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Fixed type 5. The reply fills the external list with FTTH categories and flips to that page.
	 */
	public String getFTTHExternalRC(){
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",5);
			params.put("city","");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();	
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Fixed type 8. The reply fills the external list with FTTB categories.
	 */
	public String getFTTBExternalRC(){
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",8);
			params.put("city","");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();	
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The type comes from the FTTH external category list, looked up with
	 * externalDetailSearchItem.
	 */
	public String getFTTHExternalDetailRC(){
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",Report.PONFTTHExternalCategoryList.getRequestCode(externalDetailSearchItem));
			params.put("city", "");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The type comes from the FTTB external category list, looked up with
	 * externalDetailSearchItem.
	 */
	public String getFTTBExternalDetailRC(){
		try{
			JSONObject rootObject = new JSONObject();
			JSONObject params = mPONReport.getJsonBody();
			if(null == params){
				return "";
			}
			params.put("type",Report.PONFTTBExternalCategoryList.getRequestCode(externalDetailSearchItem));
			params.put("city", "");
			rootObject.put("body",params);
			rootObject.put("session_id",mDataSource.getSessionId());
			rootObject.put("user_id",mDataSource.getSuserId());
			return rootObject.toString();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public boolean parseResponse(int iRequestType,String response) throws JSONException
	{
		// A true result from the base class means it already handled the reply, so the
		// type-specific parsing is skipped. This method itself always reports true.
		boolean b = super.parseResponse(iRequestType, response);
		if(false == b){
			switch (iRequestType) {
			case SEARCH_DEFAULT:
				parseDefaultRsp(response);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_MAIN:
				parseTotalRsp(response);	
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_DETAIL:
				parseDetailRsp(response);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_FTTH_EXTERNAL:
				parseFTTHExternalRsp(response);
				// The page flips only after the external list is refilled, so the new page opens
				// with the new rows.
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_FTTB_EXTERNAL:
				parseFTTBExternalRsp(response);
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_FTTH_EXTERNAL_DETAIL:
				parseFTTHExternalDetailRsp(response);
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_FTTB_EXTERNAL_DETAIL:
				parseFTTBExternalDetailRsp(response);
				mExternalAdapter.notifyDataSetChanged();
				break;
			}
		}
		return true;
	}
	
	public void parseDefaultRsp(String response) throws JSONException{
		mReportList.setByResponse(response);
		// The date label lives in the parent's layout. GlobalVariable.defaultDate is shown once
		// and then cleared, so later default replies leave the label as it is.
		ptxtShowDate = (TextView)getParent().findViewById(R.id.txtShowDate);
		if(!("").equals(GlobalVariable.defaultDate)){
			ptxtShowDate.setText(GlobalVariable.defaultDate);
			GlobalVariable.defaultDate="";
		}
		
		// The click handlers are attached after each refill, to the entries that get returns from
		// the updated list. Each handler requests the FTTH or FTTB external list.
		mReportList.get("ftth_lv").setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_FTTH_EXTERNAL, SEARCH_DEFAULT);
			}
		});
		
		mReportList.get("fttb_lv").setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_FTTB_EXTERNAL, SEARCH_DEFAULT);
			}
		});	
	}
	
	public void parseTotalRsp(String response) throws JSONException{
		// Refills the same main list as the default reply and reattaches the two external-list
		// handlers, but leaves the date label alone.
		mReportList.setByResponse(response);
		mReportList.get("ftth_lv").setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_FTTH_EXTERNAL, SEARCH_DEFAULT);
			}
		});
		
		mReportList.get("fttb_lv").setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_FTTB_EXTERNAL, SEARCH_DEFAULT);
			}
		});	
	}
	
	public void parseDetailRsp(String response) throws JSONException{
		// A detail reply is not shown in the list; it opens a per-city bar chart instead.
		Intent intent = getBarIntent(response);
    	startActivity(intent);
	}
	
	public void parseFTTHExternalRsp(String response) throws JSONException{
		// The category list is switched before parsing, so setByResponse reads the reply against
		// the FTTH keys.
		mExternalReportList.setCategoryList(Report.PONFTTHExternalCategoryList);
		mExternalReportList.setByResponse(response);
	}
	
	public void parseFTTBExternalRsp(String response) throws JSONException{
		// The same flow as the FTTH case, but with the FTTB category keys.
		mExternalReportList.setCategoryList(Report.PONFTTBExternalCategoryList);
		mExternalReportList.setByResponse(response);
	}	
	
	public void parseFTTHExternalDetailRsp(String response) throws JSONException{
		Intent intent = getBarIntent(response);
    	startActivity(intent);
	}
	
	public void parseFTTBExternalDetailRsp(String response) throws JSONException{
		Intent intent = getBarIntent(response);
    	startActivity(intent);
	}
	
	/**
	 * Sends the total request, whose reply refills the main list through parseTotalRsp.
	 */
	public void doSearch(){
		sendRequest(this, SEARCH_TYPE_MAIN, SEARCH_DEFAULT);	
	}
	  
    /**
     * Produces one chart entry per city in Report.cityListHasMap, in that map's iteration order.
     * If result is not "000" or body is absent, the arrays stay unfilled (null titles, zero
     * values) but the chart intent is still returned.
     */
    public Intent getBarIntent(String response) throws JSONException{
    	
    	int len=Report.cityListHasMap.size();
    	String[] titles=new String[len];
    	double[] values=new double[len];
    	String[] chartValues=new String[len];
    	Intent intent;
    	int i=0;
    	String sKey;
		String sCity;
		String sValue;
		double dValue;
		
    	JSONObject holder = new JSONObject(response);
    	String result = holder.getString("result");
		if(result.equals("000") && holder.has("body")){//判断结果码
			//读body里面数据
			JSONObject body = holder.optJSONObject("body");
			Iterator<String> iterator = Report.cityListHasMap.keySet().iterator();
			while( iterator.hasNext() )
			{
				sKey = iterator.next();//地市编码
				sCity = Report.cityListHasMap.get(sKey);//地市名称
				//根据地市编码调json数据
				sValue = "";
				dValue = 0;
				// A city missing from body keeps the label "" and the value 0.
				if(body.has(sKey)){
					JSONObject auto_lv_count = body.optJSONObject(sKey);
					sValue = (String)auto_lv_count.get("auto_lv");
					try{
						// Drops the last character before parsing, so "85.3%" becomes 85.3. An
						// empty string makes substring(0,-1) throw, and the value stays 0.
						dValue = Double.parseDouble(sValue.substring(0,sValue.length()-1));//百分比数值
					}
					catch(Exception ex)
					{
						// malformed value keeps 0
					}
				}
				// Index i advances once per city, so the three arrays stay aligned with one
				// another.
				values[i] = dValue;
				titles[i] = sCity;
				chartValues[i] = sValue;
				i ++;
			}
		}
		intent = ReportBarChart.getIntent(this,values,titles,chartValues);
		return intent;
    }
    
    /**
     * Sends the first-load request, whose reply fills the main list and may set the date label.
     */
    public void doDefaultSearch(){
		sendRequest(this, SEARCH_DEFAULT, SEARCH_DEFAULT);	
	}
		

}
