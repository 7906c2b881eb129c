/*
 * Runs the province-wide FTTH report page inside a parent FTTHTimeReport activity, which supplies
 * the shared query body, the date field and the calls that start a search. Each search type
 * constant is both the key that getRequestContent uses to build a JSON request and the key that
 * parseResponse uses to choose a parser. The main list shows one row per category: tapping a
 * collapsed row fetches per-city figures and opens a bar chart, and tapping an expanded row
 * collapses it. After a default or main parse, the time_consuming and internal_time_rate rows get
 * handlers that load a breakdown list and flip the ViewFlipper forward. Rows in that breakdown
 * open their own per-city bar charts, and btnPre flips back.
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
import com.welvitor.android.manager.ui.FTTHTimeReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全省
 *
 */
public class FTTHProvinceReport extends ManagerActivity {
	private final static String REQUEST_REPORT_WEEK = "1";
	private final static String REQUEST_REPORT_MONTH = "2";
	
	private final static String REQUEST_REPORT_PROVINCE = "1";
	private final static String REQUEST_REPORT_CITY = "2";
	
	/**
	 * Request keys passed to sendRequest and echoed back to getRequestContent and parseResponse.
	 * Each value selects one request builder and one parser, so a new type needs a case in both
	 * switches.
	 */
	private static final int SEARCH_TYPE_DEFAULT = 0;
	private static final int SEARCH_TYPE_MAIN = 1;	// 主窗口
	private static final int SEARCH_TYPE_DETAIL = 2;	// 明细
	private static final int SEARCH_TYPE_TIME_CONSUMING_EXTERNAL = 3;	// 不及时订单
	private static final int SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL = 4;	// 装机及时率
	private static final int SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL = 5;	// 不及时订单详细
	private static final int SEARCH_TYPE_TIME_INTERNAL_TIME_RATE_EXTERNAL_DETAIL = 6;	// 装机及时率详细
	
	private ViewFlipper vFlipper;
	private Button btnPre;
	private ReportListViewAdapter mAdapter;
	/**
	 * Rows of the main list, keyed by the FTTHCategoryList keys. Default and main responses refill
	 * it in place, and mAdapter shows it.
	 */
	private Report.ReportDataList mReportList;
	public static final int VIEWFLTER_ACTION = 23;
	private ListView mlstViewDetai;
    private TextView ptxtShowDate;
    ListView listView;
    ListView externalListView;
    
    private FTTHTimeReport mFTTHTimeReport;
    /**
     * Category key of the last main-list row tapped while collapsed. getDetailRC reads it to
     * choose the request code, and parseDetailResponse reads it to decide how to strip each value.
     */
    private String detailSearchItem;
    /**
     * Key of the last breakdown row tapped while collapsed. Both external detail builders turn it
     * into a request code through their own category list.
     */
    private String externalDetailSearchItem;
    
    private ReportListViewAdapter mExternalAdapter;
    /**
     * Breakdown rows shown on the flipper's second page. Its category list is swapped before each
     * external response is parsed.
     */
    private Report.ReportDataList mExternalReportList;
    private DataSource mDataSource = DataSource.getInstance();
    
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.province_report);
        
        // The list is created from the category definitions before any response arrives, so the
        // adapter has row keys to show from the start.
        mReportList = new Report.ReportDataList(Report.FTTHCategoryList);
        mAdapter = new ReportListViewAdapter(this, mReportList);
        vFlipper=(ViewFlipper) findViewById(R.id.vflProvince);
        
        mlstViewDetai = (ListView) findViewById(R.id.lstDetail);

        
        listView = (ListView) findViewById(R.id.lstProvince);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // Display detail item
    			
                if (mAdapter.mList.get(position).bDetail) {
                	// An expanded row is collapsed locally and no request is sent. Only a
                	// collapsed row triggers the per-city detail query.
                	mAdapter.mList.get(position).clearDetail();
                	mAdapter.notifyDataSetChanged();
                } else {
                	// The key must be stored before sendRequest, because getDetailRC and
                	// parseDetailResponse read the field rather than take it as an argument.
                	detailSearchItem = (String) mAdapter.getItem(position);
                	
                	showProgress(null, "处理中,请稍后...", null, null, true);
                	sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, 0);
                }
            }
    	});

        // externalListView looks up the same lstDetail view that mlstViewDetai holds, so the
        // breakdown adapter becomes that view's adapter.
        initExternalListView();
        
        // The parent must be an FTTHTimeReport, otherwise this cast fails. Registering this
        // instance with the parent lets the parent reach it, and every request builder below reads
        // the parent's body and fields.
        mFTTHTimeReport = (FTTHTimeReport) getParent();
        mFTTHTimeReport.setProvinceReportActivity(this);
        
        btnPre=(Button) findViewById(R.id.btnPre);
        btnPre.setOnClickListener(this);
        
    }
    
    
    public void initExternalListView() {
    	externalListView = (ListView) findViewById(R.id.lstDetail);
        
    	// Created without categories. parseTimeConsumingExternalResponse or
    	// parseInternalTimeRateExternalResponse sets them before rows are filled.
    	mExternalReportList = new Report.ReportDataList();
    	mExternalAdapter = new ReportListViewAdapter(this, mExternalReportList);
    	externalListView.setAdapter(mExternalAdapter);
    	externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   		
			@Override
        	public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // Display detail item
				
                if (mExternalAdapter.mList.get(position).bDetail) {
                	mExternalAdapter.mList.get(position).clearDetail();
                	mExternalAdapter.notifyDataSetChanged();
                } else {
                	externalDetailSearchItem = (String) mExternalAdapter.getItem(position);
                	
                	showProgress(null, "处理中,请稍后...", null, null, true);
                	
                	// The tapped key decides which detail request is sent: keys in the
                	// time-consuming list use one search type and keys in the internal time rate
                	// list use the other.
                	if (Report.FTTHTimeConsumingDetailCategoryList.getKeyList().contains(externalDetailSearchItem)) {
                		sendRequest(returnSelf(), SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL, 0);
                	} else if (Report.FTTHInternalTimeRateDetailCategoryList.getKeyList().contains(externalDetailSearchItem)) {
                		sendRequest(returnSelf(), SEARCH_TYPE_TIME_INTERNAL_TIME_RATE_EXTERNAL_DETAIL, 0);
                	}
                }
            }
    	});
        
        
    }
    
    
    
    
	@Override
	public void onClick(View v){
		switch(v.getId()){
   		case R.id.btnPre:
   			// Goes back from the breakdown page that a time_consuming or internal_time_rate
   			// response opened with showNext.
   			vFlipper.showPrevious();
   			break;
   		}
	}
    
	public IGetAndParseJson returnSelf() {
		return this;
	}
	
	
    /**
     * Each case prefixes the server constant to a JSON string. An unknown search type leaves the
     * result null, and a builder that returns "" still gets the prefix, so the request is only the
     * prefix.
     */
    @Override
    public String getRequestContent(int searchType) {
    	String reqValue = null;
    	
    	switch (searchType) {
    	case SEARCH_TYPE_DEFAULT:
    		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getDefaultRC();
    		break;
    		
    	case SEARCH_TYPE_MAIN:
    		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getTotalRC();
    		break;
    		
    	case SEARCH_TYPE_DETAIL:
    		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getDetailRC();
    		break;
    		
    	case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL:
    		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getTimeConsumingExternalRC();
    		break;
    	
    	case SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL:
    		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getInternalTimeRateExternalRC();
    		break;
    	
    	case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL:
     		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getTimeConsumingExternalDetailRC();
    		break;
    	case SEARCH_TYPE_TIME_INTERNAL_TIME_RATE_EXTERNAL_DETAIL:
       		reqValue = GlobalVariable.FTTH_TIMEREPORT_SVR + getInternalTimeRateExternalDetailRC();
     		break;
    	}
    	
    	return reqValue;
    }
    
    // 获取不及时订单及装机及时率明细当前查询界面条件
    public String getInternalTimeRateExternalDetailRC() {
    	// The request uses the breakdown key mapped through
    	// FTTHInternalTimeRateDetailCategoryList. The method follows the same wrap-in-envelope
    	// pattern as the other builders.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	        // With no parent body there is nothing to send, so the method returns "" and skips the
	        // session and user fields.
	        if(body==null){
	        	return "";
	        }
	        // 3、添加请求业务参数内容
	        body.put("type",Report.FTTHInternalTimeRateDetailCategoryList.getRequestCode(externalDetailSearchItem) );
	        // City is always sent empty here, which keeps this page at province scope.
	        body.put("city", "");
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        // The envelope is {"body":…, "session_id":…, "user_id":…}, and its ids come from the
	        // shared DataSource singleton.
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			// Any failure, including a JSONException from put, yields "" instead of a partial
			// request.
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    
    
    
    
    // 获取不及时订单及装机及时率明细当前查询界面条件
    public String getTimeConsumingExternalDetailRC()  {
    	// Same envelope as the internal time rate detail builder. Only the category list that maps
    	// externalDetailSearchItem to a type code differs.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	        if(body==null){
	        	return "";
	        }
	        // 3、添加请求业务参数内容
	        body.put("type", Report.FTTHTimeConsumingDetailCategoryList.getRequestCode(externalDetailSearchItem));
	        body.put("city", "");
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    
    
   
    
    
    // 获取装机及时率全省当前查询界面条件
    public String getInternalTimeRateExternalRC()  {
    	// Asks for the internal time rate breakdown with a fixed type of 10. The response fills
    	// the external list through parseInternalTimeRateExternalResponse.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	        if(body==null){
	        	return "";
	        }
	        // 3、添加请求业务参数内容
	        body.put("type", 10);
	        body.put("city", "");
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        // Logs only the body, not the session and user ids.
	        logger.e("--->>>" + body.toString());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    
    
   
    
    // 获取不及时订单全省当前查询界面条件
    public String getTimeConsumingExternalRC()  {
    	// Asks for the time-consuming breakdown with a fixed type of 3. parseResponse then flips
    	// to the breakdown page.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	        if(body==null){
	        	return "";
	        }
	        // 3、添加请求业务参数内容
	        body.put("type", 3);
	        body.put("city", "");
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        logger.e("--->>>" + body.toString());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    
    
    // 获取默认查询条件
    public String getDefaultRC() {
    	// Default query with type 0. Its response also applies the pending default date in
    	// parseDefaultResponse.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	        if(body==null){
	        	return "";
	        }
	        // 3、添加请求业务参数内容
	        body.put("type", 0);
	        body.put("city", "");
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    
    
    // 获取全省当前查询界面条件
    public String getTotalRC()
    {
    	// Main query with type 1, sent by doSearch. The response refills mReportList.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	        if(body==null){
	        	return "";
	        }
	        // 3、添加请求业务参数内容
	        body.put("type", 1);
	        body.put("city", "");
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    
 /**
  * Joins the parent's date text and week text into one comma-separated string. For example, a date
  * "Y-M-D" becomes "Y,M,D". The week text must be at least 24 characters long, or substring
  * throws.
  */
 public String GetWeekDate(){
    	
    	String strWeek=mFTTHTimeReport.edtWeek.getText().toString();
 	 	String str_date=mFTTHTimeReport.txtShowDate.getText().toString().replace("-", ",");
	  	// Keeps only the last 24 characters of the week text and turns each "----" separator into
	  	// a comma.
	  	String strData=str_date+","+strWeek.substring(strWeek.length()-24, strWeek.length()).replace("----", ",");	
	  	logger.e(strData);
	  	
		return strData;
    }
    
    // 获取明细查询当前查询界面条件
    public String getDetailRC()
    {
    	// Maps the tapped main-list key through FTTHCategoryList to the type code, so
    	// detailSearchItem must be set first.
    	String reqValue;
    	try {
			// 1、生成requestCondition对象
	        JSONObject reqCondition=new JSONObject();
	        // 2.1 获取body的参数内容
	        JSONObject body = mFTTHTimeReport.getJsonBody();
	         if(body==null){
	        	return "";
	        }	       
	        // 3、添加请求业务参数内容
	        body.put("type", Report.FTTHCategoryList.getRequestCode(detailSearchItem));
	        body.put("city", "");
	        
	        
	        
	        
	        // 3、将请求内容转换成json字符串
	        reqCondition.put("body", body);
	        reqCondition.put("session_id", mDataSource.getSessionId());
	        reqCondition.put("user_id", mDataSource.getSuserId());
	        reqValue = reqCondition.toString();
			}
        catch (Exception e) {
			e.printStackTrace();
			reqValue = "";
		}
    	return reqValue;
    }
    	
    
   
    
    
	@Override
	public boolean parseResponse(int searchType, String resp)
			throws JSONException {
			// If the base class reports the response as handled, none of the search-type parsing
			// below runs.
			if (super.parseResponse(searchType,resp)) return true;
			
	    	// Main-list types refresh mAdapter. External types refresh mExternalAdapter, and only
	    	// the two breakdown loads flip the page.
	    	switch (searchType) {
	    	case SEARCH_TYPE_DEFAULT:
	    		parseDefaultResponse(resp);
	    		mAdapter.notifyDataSetChanged();
	    		break;
	    		
	    	case SEARCH_TYPE_MAIN:
	    		parseTotalResponse(resp);
	    		mAdapter.notifyDataSetChanged();
	    		break;
	    	case SEARCH_TYPE_DETAIL:
	    		parseDetailResponse(resp);
	    		mAdapter.notifyDataSetChanged();
	    		break;
	    		
	    	case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL:
	    		parseTimeConsumingExternalResponse(resp);
	    		// The flip happens after the list is filled, so the page that appears already
	    		// holds the new rows.
	    		vFlipper.showNext();
	    		mExternalAdapter.notifyDataSetChanged();
	    		break;
	    	case SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL:
	    		parseInternalTimeRateExternalResponse(resp);
	    		vFlipper.showNext();
	    		mExternalAdapter.notifyDataSetChanged();
	    		break;
	    	case SEARCH_TYPE_TIME_CONSUMING_EXTERNAL_DETAIL:
	    		parseTimeConsumingExternalDetailResponse(resp);
	    		mExternalAdapter.notifyDataSetChanged();
	    		break;
	    	case SEARCH_TYPE_TIME_INTERNAL_TIME_RATE_EXTERNAL_DETAIL:
	    		parseInternalTimeRateExternalDetailResponse(resp);
	    		mExternalAdapter.notifyDataSetChanged();
	    		break;
	    	}
			// Returns true for every search type that reaches here, known or not.
			return true;
	}
	

	public void parseDefaultResponse(String resp) throws JSONException {
		// Fills the rows first, because the row lookups below need the entries this call sets.
		mReportList.setByResponse(resp);
		
		// Reads the date field from the parent's layout, since this activity's own layout does not
		// hold it.
		ptxtShowDate = (TextView) getParent().findViewById(R.id.txtShowDate);
		if (!"".equals(GlobalVariable.defaultDate)) {
			ptxtShowDate.setText(GlobalVariable.defaultDate);
			// Clearing the global makes the default date apply once. Later default responses leave
			// the user's date alone.
			GlobalVariable.defaultDate = "";
		}
		
		// Tapping the time_consuming row sends the breakdown request. These handlers are attached
		// again after every default or main parse.
		mReportList.get("time_consuming").setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_TIME_CONSUMING_EXTERNAL, 0);
			}
		});
		
		mReportList.get("internal_time_rate").setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL, 0);
			}
			
		});
	}
	
	
	
	/**
	 * Same as parseDefaultResponse without the date step. Both must attach the two row handlers,
	 * because either response can fill the list.
	 */
	public void parseTotalResponse(String resp) throws JSONException {
		mReportList.setByResponse(resp);
		
		mReportList.get("time_consuming").setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_TIME_CONSUMING_EXTERNAL, 0);
			}
		});
		
		mReportList.get("internal_time_rate").setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(returnSelf(), SEARCH_TYPE_INTERNAL_TIME_RATE_EXTERNAL, 0);
			}
			
		});
	}

	
	
	
	public void parseDetailResponse(String resp) {

		// The three output arrays are parallel and sized to the city map: chart value, city name
		// and raw server string for each city.
		int iSize = Report.cityListHasMap.size();
		String cityNameList[] = new String[iSize];
		double returnCitys[]=new double[iSize];
		String citys[] = new String[iSize];

		int i = 0;
		try {    		
			JSONObject root = new JSONObject(resp);
			String result = root.getString("result");
			// Only result "000" fills the arrays. Otherwise, or on any exception, the chart still
			// opens with zeros and null names.
			if (result.equals("000")) {
				// 读取body
				if (root.has("body")) {
					JSONObject body = root.optJSONObject("body");
					Iterator<String> iterator = Report.cityListHasMap.keySet().iterator(); 
					
					while (iterator.hasNext()) {
						String sKey = iterator.next();
						String sCity=Report.cityListHasMap.get(sKey);
						
						// Missing or unparseable values plot as 0.0, and a missing key also keeps
						// the raw string as "".
						double tmpF = 0.0f;
						String value = "";
						
						if (body.has(sKey)) {
							value = (String) body.get(sKey);
							String tmpS="";
							try {
								// "total" is parsed as it is. The three rate keys drop their last
								// character first, so "85.3%" becomes "85.3" and then 85.3. Any
								// other key leaves tmpS "", and the parse fails to 0.0.
								if (detailSearchItem.equals("total")) {
									tmpS = value;
								} else if (detailSearchItem.equals("time_consuming")) {
									tmpS = value.substring(0, value.length() - 1);
								} else if (detailSearchItem.equals("internal_time_rate")) {
									tmpS = value.substring(0, value.length() - 1);
								} else if (detailSearchItem.equals("all_time_rate")) {
									tmpS = value.substring(0, value.length() - 1);
								}
								tmpF = Double.parseDouble(tmpS);
							} catch (Exception e) {
							
							}
						}
						
						// i moves forward for every city, whether or not the body has it, so the
						// arrays stay aligned with the map's iteration order.
						returnCitys[i]=tmpF;
						cityNameList[i]=sCity;
						citys[i]=value;						
				        i++;
					}
				}
			}
		} catch (Exception e) {
			// 不处理
		}
		
		// The chart opens on every call, even when the arrays keep their defaults.
		Intent barIntent = ReportBarChart.getIntent(this, returnCitys, cityNameList, citys);
		startActivity(barIntent);
	}
	
	
	
	public void parseTimeConsumingExternalResponse(String resp) throws JSONException {
		// The category list must be set before setByResponse, so the response is read against the
		// time-consuming keys.
		mExternalReportList.setCategoryList(Report.FTTHTimeConsumingDetailCategoryList);
		mExternalReportList.setByResponse(resp);
	}
	
	public void parseInternalTimeRateExternalResponse(String resp) throws JSONException {
		mExternalReportList.setCategoryList(Report.FTTHInternalTimeRateDetailCategoryList);
		mExternalReportList.setByResponse(resp);
	}
	
	
	public void parseTimeConsumingExternalDetailResponse(String resp) {

		// Same per-city extraction as parseDetailResponse, except every value always drops its
		// last character before parsing.
		int iSize = Report.cityListHasMap.size();
		String cityNameList[] = new String[iSize];
		double returnCitys[]=new double[iSize];
		String citys[] = new String[iSize];
		
		int i = 0;
		try {
			JSONObject root = new JSONObject(resp);
			String result = root.getString("result");
			if (result.equals("000")) {
				// 读取body
				if (root.has("body")) {
					JSONObject body = root.optJSONObject("body");
					
					Iterator<String> iterator = Report.cityListHasMap.keySet().iterator(); 
					
					while (iterator.hasNext()) {
						String sKey = iterator.next();
						String sCity=Report.cityListHasMap.get(sKey);
						
						double tmpF = 0.0f;
						String value = "";
						
						if (body.has(sKey)) {
							value = (String) body.get(sKey);
							String tmpS="";
							try {
								// For example, "12.5%" becomes 12.5. An empty value throws inside
								// the inner try and leaves 0.0.
								tmpS = value.substring(0, value.length() - 1);
								tmpF = Double.parseDouble(tmpS);
							} catch (Exception e) {
							
							}
						}
						
						returnCitys[i]=tmpF;
						cityNameList[i]=sCity;
						citys[i]=value;						
				        i++;
					}
				}
			}
		} catch (Exception e) {
			// 不处理
		}
		
		// Opens the bar chart with whatever the arrays hold, including defaults after a failure.
		Intent barIntent = ReportBarChart.getIntent(this, returnCitys, cityNameList, citys);
		startActivity(barIntent);
	}
	
	
public void parseInternalTimeRateExternalDetailResponse(String resp) {
		// Same as the time-consuming detail parser. Values drop their last character, and missing
		// or bad entries plot as 0.0.
		int iSize = Report.cityListHasMap.size();
		String cityNameList[] = new String[iSize];
		double returnCitys[]=new double[iSize];
		String citys[] = new String[iSize];
		
		int i = 0;
		try {
			JSONObject root = new JSONObject(resp);
			String result = root.getString("result");
			if (result.equals("000")) {
				// 读取body
				if (root.has("body")) {
					JSONObject body = root.optJSONObject("body");
					Iterator<String> iterator = Report.cityListHasMap.keySet().iterator(); 
					
					while (iterator.hasNext()) {
						String sKey = iterator.next();
						String sCity=Report.cityListHasMap.get(sKey);
						
						double tmpF = 0.0f;
						String value = "";
						
						if (body.has(sKey)) {
							value = (String) body.get(sKey);
							String tmpS="";
							try {
								tmpS = value.substring(0, value.length() - 1);
								tmpF = Double.parseDouble(tmpS);
							} catch (Exception e) {
							
							}
						}
						
						returnCitys[i]=tmpF;
						cityNameList[i]=sCity;
						citys[i]=value;						
				        i++;
					}
				}
			}
		} catch (Exception e) {
			// 不处理
		}
		
		Intent barIntent = ReportBarChart.getIntent(this, returnCitys, cityNameList, citys);
		startActivity(barIntent);
	}


	
	public void doSearch() {
		// Main search, which refreshes the list for the parent's current query conditions.
		sendRequest(this, SEARCH_TYPE_MAIN, 0);
	}
	
	public List<double[]> getValueFromResponse(String resp) {
		// The loop reads values from the body but adds nothing to ret or keyMap.
		List<double[]> ret = new ArrayList<double[]>();

    	try {
			JSONObject root = new JSONObject(resp);
			String result = root.getString("result");
			if (result.equals("000")) {
				// 读取body
				if (root.has("body")) {
					Map<String, String> keyMap = new HashMap<String, String>();
					JSONObject body = root.optJSONObject("body");
					Iterator<String> iterator = Report.cityListHasMap.keySet().iterator(); 
					while (iterator.hasNext()) {
						String sKey = iterator.next();
						String sCity=Report.cityListHasMap.get(sKey);
						if (body.has(sKey)) {
							String value = (String) body.get(sKey);
						}
					}
	    			
					
				}
			}
		} catch (Exception e) {
			
		}
		
		return null;
	}
	
	public void doDefaultSearch() {
		// Default search, whose response also applies GlobalVariable.defaultDate.
		sendRequest(this, SEARCH_TYPE_DEFAULT, 0);
		
	

	}
	
}
