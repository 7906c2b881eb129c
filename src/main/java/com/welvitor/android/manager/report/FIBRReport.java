/*
 * Hosts the fibre report screen: a tab host with a province child activity and a city child
 * activity, plus shared month/week date controls. The children register through
 * setProvinceReportActivity and setCityReportActivity, and when building requests they call
 * getJsonBody, which reads this activity's radio groups, date label and week field. The search
 * button validates the date inputs and then asks whichever child is showing to search. Picking a
 * month in the date slider writes it into txtShowDate and, in week mode, fills a dialog list of
 * weeks from CalculateTimeAction.
 */
package com.welvitor.android.manager.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.util.CalculateTimeAction;
import com.welvitor.android.manager.util.DateSlider;
import com.welvitor.android.manager.util.MonthYearDateSlider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class FIBRReport extends ManagerActivity{
	private static final String TAG = "PONReport";
	private DataSource mDataSource = DataSource.getInstance();
	
	public	  LinearLayout				datepickerDialogLayout;
    private Button						btnSetDate;
    private Button 						btnSearch;
    public TextView						txtShowDate;
    
    static final int 				DATE_DIALOG_ID = 0;	
    private DateSlider.OnDateSetListener	mMonthYearSetListener;	
    private Dialog						mDialog;
    public ListView						mListView;
    private List<String> 				mList = new ArrayList<String>();  	
    public RadioGroup					mrdgDate;
    public RadioGroup					mbtGroup;
    public RelativeLayout				selectWeekLayout;
    private EditText					edtWeek;
    private Button						btnDropDown;  
    
    public TabHost  					mTabHost;
    
    private FIBRProvinceReport			mFIBRProvinceReport;
    private FIBRCityReport				mFIBRCityReport;
    
    public static final String TAB_PROVINCE	= "TabProv";
    public static final String TAB_CITY 	= "TabCity";
    private static final int DATE_SLIDER		= 1003;  
	
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState); 
        setContentView(R.layout.ftth_time_report);
        
        //tab 选择初始化
        iniView();
        
        //查询第一个页面， 查询数据
        mFIBRProvinceReport.showProgress(null, "处理中,请稍后...", null, null, true);
        mFIBRProvinceReport.doDefaultSearch();
    }
    /**
     * Only DATE_SLIDER creates a dialog, a month-year slider starting at the current time; any
     * other id yields null.
     */
    protected Dialog onCreateDialog(int id) {
       
        final Calendar c = Calendar.getInstance();
        Dialog dialog = null;
        switch (id) {
        case DATE_SLIDER:
            dialog = new MonthYearDateSlider( this, mMonthYearSetListener, c);
            break;
        }
        return dialog;
    }
    
    public void iniView()
    {
     	btnSearch = (Button)findViewById(R.id.btnSearch);
    	btnSearch.setOnClickListener(this);
    	
    	btnSetDate = (Button)findViewById(R.id.btnSetDate);
		btnSetDate.setOnClickListener(this);
		
		txtShowDate = (TextView)findViewById(R.id.txtShowDate);
    
    	// Create Tabs
    	mTabHost = (TabHost) findViewById(R.id.tbsMain);
        // The tab host is set up with the local activity manager because both tabs hold activities
        // launched by intents.
        mTabHost.setup(this.getLocalActivityManager());
        
        mbtGroup   = (RadioGroup) findViewById(R.id.radioGroup);
        TabHost.TabSpec tabsProvince = mTabHost.newTabSpec(TAB_PROVINCE).setIndicator(FIBRReport.TAB_PROVINCE);
        TabHost.TabSpec tabsCity     = mTabHost.newTabSpec(TAB_CITY).setIndicator(FIBRReport.TAB_CITY);
        tabsProvince.setContent(new Intent(this, FIBRProvinceReport.class));
        tabsCity.setContent(new Intent(this, FIBRCityReport.class));    
    	mTabHost.addTab(tabsProvince);
    	mTabHost.addTab(tabsCity);
    	
    	mTabHost.setCurrentTabByTag(TAB_PROVINCE);
    	
        // These radio buttons switch tabs, and getJsonBody also reads them to choose range 1 or 2.
        mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
                switch (checkedId) 
                {
                	case R.id.rbtnProv:
                		mTabHost.setCurrentTabByTag(FIBRReport.TAB_PROVINCE);
                		break;
                	case R.id.rbtnCity:
                		mTabHost.setCurrentTabByTag(FIBRReport.TAB_CITY);
                		break;
                }
            }
    	});
        
		//周数据
        selectWeekLayout = (RelativeLayout) findViewById(R.id.lytWeek);
        
		edtWeek = (EditText)findViewById(R.id.edtWeek);
        btnDropDown = (Button)findViewById(R.id.btnDown);
        btnDropDown.setOnClickListener(this); 
 
        //月周数据选择
        mrdgDate = (RadioGroup) findViewById(R.id.rdgDate);
        // The week selector row is visible only in week mode; month mode hides it.
        mrdgDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
        	public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
                switch (checkedId) 
                {
                	case R.id.rbtnMon:
                		selectWeekLayout.setVisibility(View.GONE);
                		break;
                	case R.id.rbtnWeek:
                		selectWeekLayout.setVisibility(View.VISIBLE);
                		break;           		
                }
            }
    	});
        
        // This code-built list becomes the content of mDialog, created at the end of this method;
        // picking a row copies that week into edtWeek and closes the dialog.
        mListView = new ListView(this);
        LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        mListView.setLayoutParams(LP_FF);
        mListView.setCacheColorHint( 0 );
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edtWeek.setText(mList.get(position).toString());
				mDialog.dismiss();
			}
		});
        
        mMonthYearSetListener = new DateSlider.OnDateSetListener() {
	    	public void onDateSet(DateSlider view, Calendar selectedDate) {
	    		// %tY gives the four-digit year and %tm the zero-padded month, so txtShowDate
	    		// becomes YYYY-MM, the form that setWeekData and getJsonBody split on the hyphen.
	    		String year = String.format("%tY", selectedDate);
				String month = String.format("%tm", selectedDate);
				
				txtShowDate.setText(year + "-" + month);
				// A new month clears the chosen week; in week mode the week list is rebuilt and
				// its first week preselected.
				edtWeek.setText("");

				if (mrdgDate.getCheckedRadioButtonId() == R.id.rbtnWeek){
					
					CalculateTimeAction ca = new CalculateTimeAction(Integer.parseInt(year), Integer.parseInt(month));
					mList = ca.getWeekOnMonth();
					
			        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FIBRReport.this,
			        		android.R.layout.simple_list_item_1, mList);
			        
					mListView.setAdapter(adapter);
					edtWeek.setText(mList.get(0).toString());			        
				}
			}
		};
		
		mDialog = new AlertDialog.Builder(this).setView(mListView).create();
    }
    /**
     * 根据 txtShowDate 的内容来 设置 周数据
     * @return 设置是否成功
     */
    public boolean setWeekData()
    {
    	// Returns false without touching the list when no month is set or the label has fewer than
    	// two hyphen-separated parts. An already chosen week is kept; otherwise the first week is
    	// filled in.
    	boolean isFull = false;
    	
    	String strDate = txtShowDate.getText().toString().trim();
		if ("".equals(strDate)) return isFull;
		
		String[] strDates = strDate.split("-");
		if (strDates.length < 2) return isFull;
		
		CalculateTimeAction ca = new CalculateTimeAction(Integer.parseInt(strDates[0]), Integer.parseInt(strDates[1]));
		mList = ca.getWeekOnMonth();
		
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FIBRReport.this,
        		android.R.layout.simple_list_item_1, mList);
        
		mListView.setAdapter(adapter);
		if ("".equals(edtWeek.getText().toString().trim())){
			edtWeek.setText(mList.get(0).toString());			        
		}
		
		isFull = true;
		return isFull;
    }
 
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.btnSearch:
    		SearchAction();
    		break;
    	case R.id.btnDown:
    		// The week dialog opens only after a month is chosen, since the weeks are derived from
    		// it.
    		if (setWeekData())mDialog.show();
    		else Toast.makeText(this, "请先选择月份", Toast.LENGTH_SHORT).show();
    		break;
    	case R.id.btnSetDate:
    		showDialog(DATE_SLIDER);
    		break;
    	}
    }
    
    public void SearchAction(){
    	
		// Checks run in order: a date is required, then a week in week mode, and only then is the
		// visible tab's child asked to search; the city child must have registered through
		// setCityReportActivity first.
		if(txtShowDate.getText().toString().equals("")){
			showToast("请选择日期");
		}else if(mrdgDate.getCheckedRadioButtonId() == R.id.rbtnWeek && edtWeek.getText().toString().equals("")){
			showToast("请选择第几周");
        }else if(mTabHost.getCurrentTabTag().equals(TAB_CITY)){
			mFIBRCityReport.showProgress(null, "处理中,请稍后...", null, null, true);
        	mFIBRCityReport.doSearch();
        }
        else if(mTabHost.getCurrentTabTag().equals(TAB_PROVINCE)) {
        	mFIBRProvinceReport.showProgress(null, "处理中,请稍后...", null, null, true);
        	mFIBRProvinceReport.doSearch();
       }
    }
    
    public void setProvinceReportActivity(FIBRProvinceReport mActivity)
    {
    	mFIBRProvinceReport = mActivity;
    }
    
    public void setCityReportActivity(FIBRCityReport mActivity)
    {
    	mFIBRCityReport = mActivity;
    }
    
    /**
     * Builds the body shared by child requests: date_type 1 means week and 2 month; range 1 is
     * province and 2 is city. In month mode time is the label with the hyphen turned into a comma,
     * so YYYY-MM becomes YYYY,MM; in week mode it comes from Report.getWeekDate. A failure while
     * filling the object returns null, which the province builders turn into an empty request
     * body.
     */
    public JSONObject getJsonBody()
    {
    	String date_type,range,date;
		JSONObject json = null;
		date_type="1";
		range="1";
		date="";
		//1:周
		if(mrdgDate.getCheckedRadioButtonId() == R.id.rbtnMon)date_type="2";
		if(mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity)range="2";
		//2：月
		if(date_type.equals("2"))date=txtShowDate.getText().toString().replace("-", ",");
		else if(date_type.equals("1")){
			String str_date=txtShowDate.getText().toString();
			String str_week=edtWeek.getText().toString();
			date=Report.getWeekDate(str_date, str_week, "PONReport");
		}
		
		try{
			json = new JSONObject();
			json.put("range", range);
        	json.put("date_type", date_type);
        	json.put("time", date);
        }catch(Exception e){
        	json=null;
        	e.printStackTrace();
        }
		
        return json;
    }
}
