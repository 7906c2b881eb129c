/*
 * Shows an EPON report inside a parent EPONReport activity as a two-page ViewFlipper: a main list
 * of EPON categories, and a second list for one access type (FTTB, FTTH or FTTO). Each query goes
 * through sendRequest, which receives this activity as the IGetAndParseJson. getRequestContent and
 * parseResponse are switched on the same local request type. The request is the server prefix plus
 * a JSON body holding a numeric type, a province or city range, the parent's shown date and the
 * session. A reply either refills a list and flips pages, or opens a bar chart built by
 * getBarIntent. The static EPON_TYPE is set when a main-list access row is clicked, and later
 * picks which detail family the second list asks for.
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EPONProvinceReport extends ManagerActivity {

	private static final String TAG = "EPONProvinceReport";

	private ViewFlipper vFlipper;
	private Button btnPre;
	private EPONReport mEPONReport;
		
	private TextView ptxtShowDate;

	/**
	 * Local request ids passed to sendRequest and switched on in getRequestContent and
	 * parseResponse; SEARCH_DEFAULT is also the third sendRequest argument. They differ from the
	 * numeric "type" sent in the JSON body, e.g. SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL (4) sends type
	 * 9.
	 */
	private static final int SEARCH_DEFAULT = 0;
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL = 3;
	private static final int SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL = 4;
	private static final int SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL = 5;
	
	private static final int SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL = 6;
	private static final int SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL = 7;
	private static final int SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL = 8;

	/**
	 * Access type the second page currently shows: 1 FTTB, 2 FTTH, 3 FTTO, set by the main-list
	 * row listeners and read by the second list's click handler. Being static, the value is shared
	 * by all instances of this class.
	 */
	private static int EPON_TYPE = 0;
	
	private DataSource mDataSource = DataSource.getInstance();	

	/**
	 * Range and time-type codes share values: province and week are both "1", city and month both
	 * "2"; range goes out as the body's "range" field.
	 */
	private static final String REQUEST_REPORT_PROVINCE = "1";
	private static final String REQUEST_REPORT_WEEK = "1";
	
	private static final String REQUEST_REPORT_CITY = "2";
	private static final String REQUEST_REPORT_MONTH = "2";
	


	/**
	 * The main-page list; externalListView below is the second page.
	 */
	ListView listView; 
	ListView externalListView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_report);
        vFlipper = (ViewFlipper)this.findViewById(R.id.vflProvince);
        
        // getParent must be an EPONReport or this cast throws; every request builder reads the
        // parent's radio group and date text, and registering lets the parent reach this activity.
        mEPONReport = (EPONReport) getParent();
        mEPONReport.setProvinceReportActivity(this);
        
        btnPre = (Button) this.findViewById(R.id.btnPre);
        btnPre.setOnClickListener(this);
        
        // Both adapters must exist before any reply arrives, since parseResponse notifies them.
        initAdapter();
        initExternalListView();
    }
    
    /**
     * Adapter and backing list for the main page; the click handler reads mAdapter.mList, and the
     * default and total parsers clear and refill mReportList.
     */
    private ReportListViewAdapter mAdapter;
    private Report.ReportDataList mReportList;
    public void initAdapter(){
        // The list starts from the EPON category keys; values arrive with the default or total
        // reply.
        mReportList = new Report.ReportDataList(Report.EPONCategoryList);
        mAdapter = new ReportListViewAdapter(this, mReportList); 
        listView = (ListView) this.findViewById(R.id.lstProvince);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int position = arg2;
				// A row already showing detail is collapsed locally with no request. Otherwise its
				// item is kept as a category key such as fttb_num for getDetailRequestContent, and
				// a detail query (body type 2, 3 or 4) is sent; its reply opens a bar chart.
				if(mAdapter.mList.get(position).bDetail){
					mAdapter.mList.get(position).clearDetail();
					mAdapter.notifyDataSetChanged();
				}
				else{
					detailSearchItem = (String)mAdapter.getItem(position);
					
					SetParam();
					showProgress(null,"处理中,请稍后...",null,null,true);
					sendRequest(returnSelf(),SEARCH_TYPE_DETAIL,SEARCH_DEFAULT);
				}
			}
        	
        });
    }
    private ListView mlstViewDetai;
    public void initExternalListView(){
        externalListView = (ListView)this.findViewById(R.id.lstDetail);
        mExternalReportList = new Report.ReportDataList();
        mExternalAdapter = new ReportListViewAdapter(this, mExternalReportList);
        externalListView.setAdapter(mExternalAdapter);
        externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int position = arg2;
				// Same toggle as the main list. On expand, the row's item (tel_num, broadband_num
				// or itv_num) is stored and EPON_TYPE picks the FTTB, FTTH or FTTO detail request,
				// e.g. EPON_TYPE 2 with broadband_num sends body type 11.
				if(mExternalAdapter.mList.get(position).bDetail){
					mExternalAdapter.mList.get(position).clearDetail();
					mExternalAdapter.notifyDataSetChanged();
				}
				else{
					externalDetailSearchItem = (String)mExternalAdapter.getItem(position);
					showProgress(null,"处理中,请稍后...",null,null,true);
					if(EPON_TYPE == 1){ //FTTB
			    		sendRequest(returnSelf(),SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL,SEARCH_DEFAULT);
					} else if(EPON_TYPE == 2){ //FTTH
						sendRequest(returnSelf(),SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL,SEARCH_DEFAULT);						
					} else if(EPON_TYPE == 3){ //FTTO
						sendRequest(returnSelf(),SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL,SEARCH_DEFAULT);
					}
				}
			}
        });
    }
    
    public void SetParam(){
		String timeType = REQUEST_REPORT_MONTH;
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
		}
		if(timeType.equals(REQUEST_REPORT_MONTH)) {
			mEPONReport.txtShowDate.getText().toString().replace("-", ",");
		}
	}
    
    
    
    @Override
    public void onClick(View v) {
    	// btnPre goes back from the access-type page to the main list; the forward flip happens
    	// only in parseResponse.
    	switch(v.getId()){
    	case R.id.btnPre:
    		vFlipper.showPrevious();
    		break;
    	}

    }
    
    /**
     * Needed inside the anonymous listeners, where "this" means the listener rather than the
     * activity.
     */
    public IGetAndParseJson returnSelf(){
    	return this;
    }

	@Override
	public String getRequestContent(int requestType) {
		
		String retVal = null;
		switch(requestType){
		case SEARCH_DEFAULT:
			retVal = GlobalVariable.EPON_REPORT_SVR + getDefaultRequestContent();
			break;
		case SEARCH_TYPE_MAIN:
			retVal = GlobalVariable.EPON_REPORT_SVR + getTotalRequestContent();
			break;
		case SEARCH_TYPE_DETAIL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getDetailRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getEponFttbExternalRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getEponFtthExternalRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getEponFttoExternalRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getEponFttbExternalDetailRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getEponFtthExternalDetailRequestContent();
			break;
		case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL:
			retVal = GlobalVariable.EPON_REPORT_SVR + getEponFttoExternalDetailRequestContent();
			break;
		}
		return retVal;
	}
	
	/**
	 * Builds the body type 0 query. Range is "1" unless the parent's city radio button is checked,
	 * then "2"; city is empty; time is the parent's date text as shown. The body sits beside
	 * session_id and user_id from DataSource; any exception is printed and yields "".
	 */
	public String getDefaultRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		}
		
		try {
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", 0);
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
		
	}

	/**
	 * Same envelope as the default query but body type 1; its reply rebuilds the main list without
	 * updating the shown date.
	 */
	public String getTotalRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		}
		
		try {
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", 1);
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	private String detailSearchItem;
	public String getDetailRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		int checkID = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		
		try {
			if(checkID == R.id.rbtnCity) {
				range = REQUEST_REPORT_CITY;
			}
			
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			// The clicked main-list key picks the body type: fttb_num 2, ftth_num 3, ftto_num 4;
			// any other key leaves "type" out of the body. A null detailSearchItem throws inside
			// the try, so the method returns "".
			if(detailSearchItem.equals("fttb_num")){
				body.put("type", 2);
			}
			else if(detailSearchItem.equals("ftth_num")){
				body.put("type", 3);
			}
			else if(detailSearchItem.equals("ftto_num")){
				body.put("type", 4);
			}
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	
	/**
	 * Body type 5 asks for the FTTB summary that fills the second page. FTTH uses 9 and FTTO 13;
	 * each is the base to which the tel, broadband and itv detail types add 1, 2 and 3.
	 */
	public String getEponFttbExternalRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		}
		
		try {
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", 5);
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			logger.e("--->>>" + body.toString());
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}

	public String getEponFtthExternalRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		}
		
		try {
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", 9);
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			logger.e("--->>>" + body.toString());
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}

	public String getEponFttoExternalRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		}
		
		try {
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", 13);
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			logger.e("--->>>" + body.toString());
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	
	private String externalDetailSearchItem;
	public String getEponFttbExternalDetailRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		int checkID = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		
		try {
			if(checkID == R.id.rbtnCity) {
				range = REQUEST_REPORT_CITY;
			}
			
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			// tel_num, broadband_num and itv_num map to 6, 7 and 8, the FTTB base 5 plus 1 to 3;
			// externalDetailSearchItem is set by the second list's click handler.
			if(externalDetailSearchItem.equals("tel_num")){
				body.put("type", 6);
			}
			else if(externalDetailSearchItem.equals("broadband_num")){
				body.put("type", 7);
			}
			else if(externalDetailSearchItem.equals("itv_num")){
				body.put("type", 8);
			}
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	public String getEponFtthExternalDetailRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    time = mEPONReport.txtShowDate.getText().toString();
		int checkID = mEPONReport.mbtGroup.getCheckedRadioButtonId();
		
		try {
			if(checkID == R.id.rbtnCity) {
				range = REQUEST_REPORT_CITY;
			}
			
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			// FTTH counterpart: types 10 to 12, base 9 plus 1 to 3; otherwise identical to the
			// FTTB builder.
			if(externalDetailSearchItem.equals("tel_num")){
				body.put("type", 10);
			}
			else if(externalDetailSearchItem.equals("broadband_num")){
				body.put("type", 11);
			}
			else if(externalDetailSearchItem.equals("itv_num")){
				body.put("type", 12);
			}
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	public String getEponFttoExternalDetailRequestContent() {
		String range; //1:省；2:地市
		String city;
		String time;
		String timeType;
		
	    range = REQUEST_REPORT_PROVINCE;
	    city = "";
	    timeType = REQUEST_REPORT_MONTH;
	    time = "";
		if(mEPONReport.mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			range = REQUEST_REPORT_CITY;
		}
		
		// Unlike the other builders, this one sends the date with each "-" replaced by ",", so
		// shown text a-b goes out as a,b. timeType is fixed to month, so this branch always runs.
		if(timeType.equals(REQUEST_REPORT_MONTH)) {
			time = mEPONReport.txtShowDate.getText().toString().replace("-", ",");
		}
		
		try {
			JSONObject postObj = new JSONObject();
			JSONObject body = new JSONObject();
			// Types 14 to 16 are the FTTO base 13 plus 1 to 3.
			if(externalDetailSearchItem.equals("tel_num")){
				body.put("type", 14);
			}
			else if(externalDetailSearchItem.equals("broadband_num")){
				body.put("type", 15);
			}
			else if(externalDetailSearchItem.equals("itv_num")){
				body.put("type", 16);
			}
			body.put("range", range);
			body.put("city", city);
			body.put("time", time);
			
			postObj.put("body", body);
			postObj.put("session_id", mDataSource.getSessionId());
			postObj.put("user_id", mDataSource.getSuserId());
			
			return postObj.toString();
		
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	/**
	 * super.parseResponse reports whether the reply is an error; only a non-error reply is
	 * dispatched, and true is returned either way. List replies rebuild their backing list, then
	 * notify the adapter so the ListView redraws. The three access-type summaries also flip to the
	 * second page, and detail replies start a bar chart activity. JSONException from the helpers
	 * reaches the caller.
	 */
	@Override
	public boolean parseResponse(int requestType, String res)
			throws JSONException {
		boolean isError = super.parseResponse(requestType,res);
		if (!isError) { 
			switch(requestType){
			case SEARCH_DEFAULT:
				parseDefaultResponse(res);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_MAIN:
				parseTotalResponse(res);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_DETAIL:
				parseDetailResponse(res);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL:
				parseEponFttbExternalResponse(res);
				// The flip assumes the main page is showing; btnPre flips back.
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL:
				parseEponFtthExternalResponse(res);
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
	            break;
			case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL:
				parseEponFttoExternalResponse(res);
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL_DETAIL:
				parseEponFttbExternalDetailResponse(res);
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL_DETAIL:
				parseEponFtthExternalDetailResponse(res);
				mExternalAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL_DETAIL:
				parseEponFttoExternalDetailResponse(res);
				mExternalAdapter.notifyDataSetChanged();
				break;
			}
			
		}
		return true;
	}
	
	/**
	 * A reply changes the list only when its result is "000" and it has a body. The main list is
	 * then cleared and refilled with one row per EPONCategoryList key, in key order, each valued
	 * by the body's string for that key. getString throws JSONException on a missing key, leaving
	 * the list cleared and only partly refilled.
	 */
	public void parseDefaultResponse(String res) throws JSONException {
		Report.ReportData dataTemp = null;
		int nLen = 0;
		Report.CategoryList category = Report.EPONCategoryList; 
		JSONObject rootObj = new JSONObject(res);
		String resultno = rootObj.getString("result");

		if (resultno.equals("000")) {
			if (rootObj.has("body")) {
				mReportList.clear();
				JSONObject bodyObj = rootObj.optJSONObject("body");
				
				nLen = category.getKeyList().size();
				for(int i =0; i < nLen; i++) {
					String key = category.getKeyList().get(i);
					dataTemp = new Report.ReportData(category,key, bodyObj.getString(key));
					mReportList.add(dataTemp);
				}
				
				// A non-empty server time replaces the parent's shown date, so later requests send
				// it; an empty one keeps the current text.
				if(bodyObj.has("time")){
					String showTime = bodyObj.getString("time");
					ptxtShowDate = (TextView) getParent().findViewById(R.id.txtShowDate);
					if(!"".equals(showTime)){
						ptxtShowDate.setText(showTime);
					}	
				}	
				
				// The rows are new ReportData objects after each rebuild, so the listeners are
				// attached again. Each listener sets EPON_TYPE before sending, so later
				// second-list clicks pick the matching detail family.
				mReportList.get("fttb_num").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EPON_TYPE = 1;
						showProgress(null, "处理中，请稍后...", null, null, false);
			    		sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL, SEARCH_DEFAULT);
					}
				});	
				
				mReportList.get("ftth_num").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EPON_TYPE = 2;
						showProgress(null, "处理中，请稍后...", null, null, false);
			    		sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL, SEARCH_DEFAULT);
					}
				});

				mReportList.get("ftto_num").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EPON_TYPE = 3;
						showProgress(null, "处理中，请稍后...", null, null, false);
			    		sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL, SEARCH_DEFAULT);
					}
				});					
				
			}
		}
	}

	/**
	 * Same rebuild and listeners as parseDefaultResponse, but the parent's date is left unchanged.
	 */
	public void parseTotalResponse(String res) throws JSONException {
		Report.ReportData dataTemp = null;
		int nLen = 0;
		Report.CategoryList category = Report.EPONCategoryList; 
		JSONObject rootObj = new JSONObject(res);
		String resultno = rootObj.getString("result");

		if (resultno.equals("000")) {
			if (rootObj.has("body")) {
				mReportList.clear();
				JSONObject bodyObj = rootObj.optJSONObject("body");
				
				nLen = category.getKeyList().size();
				for(int i =0; i < nLen; i++) {
					String key = category.getKeyList().get(i);
					dataTemp = new Report.ReportData(category,key, bodyObj.getString(key));
					mReportList.add(dataTemp);
				}

				mReportList.get("fttb_num").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EPON_TYPE = 1;
						showProgress(null, "处理中，请稍后...", null, null, false);
			    		sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTB_NUM_EXTERNAL, SEARCH_DEFAULT);
					}
				});	
				
				mReportList.get("ftth_num").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EPON_TYPE = 2;
						showProgress(null, "处理中，请稍后...", null, null, false);
			    		sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTH_NUM_EXTERNAL, SEARCH_DEFAULT);
					}
				});

				mReportList.get("ftto_num").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EPON_TYPE = 3;
						showProgress(null, "处理中，请稍后...", null, null, false);
			    		sendRequest(returnSelf(), SEARCH_TYPE_EPON_FTTO_NUM_EXTERNAL, SEARCH_DEFAULT);
					}
				});	
			}
		}
	}

	/**
	 * A detail reply is turned into a bar chart shown in a new activity.
	 */
	public void parseDetailResponse(String res){
		Intent barIntent = getBarIntent(res);
		startActivity(barIntent);
	}
	
	public void parseEponFttbExternalResponse(String res) throws JSONException {
		Report.ReportData dataTemp = null;
		int nLen = 0;
		// Fills the second page from the EPONFTTBCategoryList keys, the same way the main list is
		// filled; without a "000" result and a body, the previous rows stay.
		Report.CategoryList category = Report.EPONFTTBCategoryList; 
		JSONObject rootObj = new JSONObject(res);
		String resultno = rootObj.getString("result");
		if (resultno.equals("000")) {
			if (rootObj.has("body")) {
				mExternalReportList.clear();
				JSONObject bodyObj = rootObj.optJSONObject("body");
				
				nLen = category.getKeyList().size();
				for(int i =0; i < nLen; i++) {
					String key = category.getKeyList().get(i);
					dataTemp = new Report.ReportData(category,key, bodyObj.getString(key));
					mExternalReportList.add(dataTemp);
				}
			}
		}
	}

	public void parseEponFtthExternalResponse(String res) throws JSONException {
		Report.ReportData dataTemp = null;
		int nLen = 0;
		// FTTH summary, filled from EPONFTTHCategoryList.
		Report.CategoryList category = Report.EPONFTTHCategoryList; 
		JSONObject rootObj = new JSONObject(res);
		String resultno = rootObj.getString("result");
		if (resultno.equals("000")) {
			if (rootObj.has("body")) {
				mExternalReportList.clear();
				JSONObject bodyObj = rootObj.optJSONObject("body");
				
				nLen = category.getKeyList().size();
				for(int i =0; i < nLen; i++) {
					String key = category.getKeyList().get(i);
					dataTemp = new Report.ReportData(category,key, bodyObj.getString(key));
					mExternalReportList.add(dataTemp);
				}
			}
		}
	}
	public void parseEponFttoExternalResponse(String res) throws JSONException {
		Report.ReportData dataTemp = null;
		int nLen = 0;
		// FTTO summary, filled from EPONFTTOCategoryList.
		Report.CategoryList category = Report.EPONFTTOCategoryList; 
		JSONObject rootObj = new JSONObject(res);
		String resultno = rootObj.getString("result");
		if (resultno.equals("000")) {
			if (rootObj.has("body")) {
				mExternalReportList.clear();
				JSONObject bodyObj = rootObj.optJSONObject("body");
				
				nLen = category.getKeyList().size();
				for(int i =0; i < nLen; i++) {
					String key = category.getKeyList().get(i);
					dataTemp = new Report.ReportData(category,key, bodyObj.getString(key));
					mExternalReportList.add(dataTemp);
				}
			}
		}
	}
	
	public void parseEponFttbExternalDetailResponse(String res){
		System.out.println("parseEponFttbExternalDetailResponse-->\n" + res);
		Intent barIntent = getBarIntent(res);
		startActivity(barIntent);
	}
	
	public void parseEponFtthExternalDetailResponse(String res){
		Intent barIntent = getBarIntent(res);
		startActivity(barIntent);
	}
	public void parseEponFttoExternalDetailResponse(String res){
		Intent barIntent = getBarIntent(res);
		startActivity(barIntent);
	}
	
	/**
	 * Sends a body type 1 query; "this" can be passed directly because no listener is involved.
	 */
	public void doSearch(){
		sendRequest(this,SEARCH_TYPE_MAIN,SEARCH_DEFAULT);
	}
	
	/**
	 * Builds three parallel arrays with one slot per Report.cityListHasMap entry, filled in the
	 * map's key-set iteration order. The label is the map's value, the number is parsed from the
	 * body's string under that key, and the original holds that string as received.
	 */
	public Intent getBarIntent(String res){
		String[] tlabel = new String[Report.cityListHasMap.size()];
		double vals[] = new double[Report.cityListHasMap.size()];
		String[] orivals = new String[Report.cityListHasMap.size()];
		try{
			
			JSONObject rootObj = new JSONObject(res);
			String resultno = rootObj.getString("result");

			if (resultno.equals("000")) {
				if (rootObj.has("body")) {
					JSONObject bodyObj = rootObj.optJSONObject("body");
					Set<String> set=Report.cityListHasMap.keySet();   
					Iterator<String> iter=set.iterator();   
					int i =0;
					while(iter.hasNext()){
						String key = iter.next();
						String val = Report.cityListHasMap.get(key);
						String res_val = "";
						double dblval = 0;
						// A missing key gives 0 and "". Text that doesn't parse gives 0 with the
						// text kept. For example, body {"k":"3.5"} with k mapped to L yields L,
						// 3.5 and "3.5".
						if(bodyObj.has(key)){
							res_val = (String)bodyObj.get(key);
							try{
								dblval = Double.parseDouble(res_val);
							}catch(Exception ex){
								
							}
						}
						vals[i] = dblval;
						tlabel[i] = val;
						orivals[i] = res_val;
						i++;
					}
					
				}
			}
		}catch(Exception ex){

		}
		Intent intent = ReportBarChart.getIntent(this, vals, tlabel, orivals);
		return intent;
	}
	
	/**
	 * Sends the body type 0 query, whose reply rebuilds the main list and may update the parent's
	 * date.
	 */
	public void doDefaultSearch(){
		sendRequest(this,SEARCH_DEFAULT,SEARCH_DEFAULT);
	}
    /**
     * Adapter and list for the second page, created in initExternalListView and refilled by the
     * three summary parsers.
     */
    private ReportListViewAdapter mExternalAdapter;
    private Report.ReportDataList mExternalReportList;
}
