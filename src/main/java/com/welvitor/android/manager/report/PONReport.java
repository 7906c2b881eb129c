/*
 * Hosts a PON report screen with province and city tabs, each running its own child activity, plus
 * controls for choosing a month or a week within a month. iniView wires the widgets, the
 * month-year slider listener and the week-picker dialog. Child activities register themselves
 * through setProvinceReportActivity and setCityReportActivity, and the search button then
 * validates the inputs and calls doSearch on the child of the current tab. The children read the
 * request through getJsonBody, which turns the radio groups and date text into range, date_type
 * and time fields. The shown date text in YYYY-MM form is the shared state that the slider writes
 * and that setWeekData and getJsonBody parse.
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

public class PONReport extends ManagerActivity
{
     private static final String TAG = "PONReport";
	     
	   
	   public LinearLayout datepickerDialogLayout;
	   public RadioGroup mbtGroup;
	   public RelativeLayout selectWeekLayout;
	   public ListView mListView;
	   public RadioGroup mrdgDate;
	   public TabHost mTabHost;
		  
	   /**
	    * Alert dialog wrapping mListView; it is created once at the end of iniView and shown from
	    * the drop-down button.
	    */
	   private Dialog mDialog;
	   /**
	    * Week labels for the month in txtShowDate; replaced whenever the weeks are recomputed and
	    * read by position in the week dialog's click listener, so it must match the adapter
	    * currently set on mListView.
	    */
	   private List<String> mList = new ArrayList<String>();
	   private EditText edtWeek;
	   private Button btnSetDate;
	   private Button btnSearch;
	   private Button btnDropDown;
		private DataSource mDataSource = DataSource.getInstance();
		static final int DATE_DIALOG_ID = 0;
		public TextView txtShowDate;
		private DateSlider.OnDateSetListener mMonthYearSetListener;
		/**
		 * Dialog id passed to showDialog and matched in onCreateDialog to build the month-year
		 * slider.
		 */
		private static final int DATE_SLIDER = 1003;	
		

    public static final String TAB_PROVINCE = "TabProv";
	public static final String TAB_CITY = "TabCity";
  

   
    private PONProvinceReport mPONProvinceReport;
	private PONCityReport mPONCityReport;
	

	

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.ftth_time_report);
    
    	iniView();
    	
    	// Uses mPONProvinceReport, which stays null until setProvinceReportActivity has been
    	// called; iniView opens the province tab before this line, and a please-wait progress
    	// message is shown before the default search runs.
    	mPONProvinceReport.showProgress(null, "处理中,请稍后...", null, null, true);
    	
    	mPONProvinceReport.doDefaultSearch();
    	
    	
    }
	
	
   
    @Override
    protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		Calendar c = Calendar.getInstance();
		
		switch (id) 
		{
		case DATE_SLIDER:
            // Starts at the current date and reports the pick through mMonthYearSetListener, which
            // iniView assigns, so showDialog must not be reached before iniView has run.
            dialog = new MonthYearDateSlider(this, mMonthYearSetListener, c);
		    break;
		default:
            // Any other id yields no dialog.
            dialog = null;
            break;
		}
		
		return dialog;
	}
	
    //初始化控件信息
    public void iniView()
    {
    	btnSetDate = (Button) findViewById(R.id.btnSetDate);
    	btnSetDate.setOnClickListener(this);
    	btnSearch = (Button) findViewById(R.id.btnSearch);
    	btnSearch.setOnClickListener(this);
     	txtShowDate = (TextView) findViewById(R.id.txtShowDate);
     	mTabHost = (TabHost) findViewById(R.id.tbsMain);
    	// A TabHost needs setup with the local activity manager before tabs whose content is an
    	// Intent can be added.
    	mTabHost.setup(getLocalActivityManager());
    	 
    	mbtGroup = (RadioGroup) findViewById(R.id.radioGroup);
       
        // The tags double as the visible tab labels, and SearchAction compares the current tag
        // against them to pick which child to search.
        TabHost.TabSpec tabsProvince = mTabHost.newTabSpec(TAB_PROVINCE).setIndicator(TAB_PROVINCE);
        TabHost.TabSpec tabsCity = mTabHost.newTabSpec(TAB_CITY).setIndicator(TAB_CITY);
        
        
        
        tabsProvince.setContent(new Intent(this, PONProvinceReport.class));
        tabsCity.setContent(new Intent(this, PONCityReport.class));
        
        mTabHost.addTab(tabsProvince);
        mTabHost.addTab(tabsCity);
        mTabHost.setCurrentTabByTag(TAB_PROVINCE);
      
        // Keeps the tab host in step with the province/city radio buttons; getJsonBody also reads
        // this group to set range.
        mbtGroup.setOnCheckedChangeListener
        (
                new RadioGroup.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        switch (checkedId)
                        {
                            case R.id.rbtnProv:
                            	mTabHost.setCurrentTabByTag(TAB_PROVINCE);
                                break;
                            case R.id.rbtnCity:
                            	mTabHost.setCurrentTabByTag(TAB_CITY);
                                break;
                            default:
                                break;
                        }
                    }
                }

        );
          
        selectWeekLayout = (RelativeLayout) findViewById(R.id.lytWeek);
        edtWeek = (EditText) findViewById(R.id.edtWeek);
        btnDropDown = (Button)findViewById(R.id.btnDown);
        btnDropDown.setOnClickListener(this);
          
        mrdgDate = (RadioGroup) findViewById(R.id.rdgDate);
        // Month mode hides the week selector and week mode shows it; the checked button also
        // decides date_type in getJsonBody and whether SearchAction requires a week.
        mrdgDate.setOnCheckedChangeListener
        (
                new RadioGroup.OnCheckedChangeListener()
                {

                    @Override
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
                            default:
                                break;
                        }
                    }
                }

        );
          
          
          
          
    	mListView = new ListView(this);
    	LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mListView.setLayoutParams(LP_FF);
        // A transparent cache colour hint keeps the list background from turning solid while
        // scrolling.
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener
        (
                new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Copies the tapped week label into the week field and closes the picker;
                        // position indexes mList, the same list the current adapter shows.
                        edtWeek.setText("" + mList.get(position).toString());
                        mDialog.dismiss();
                    }
                }
        );
                
        mMonthYearSetListener =
                new DateSlider.OnDateSetListener()
                {

                    @Override
                    public void onDateSet(DateSlider view, Calendar selectedDate)
                    {
                        // %tY gives the four-digit year and %tm the zero-padded month, so March
                        // 2013 shows as 2013-03, the form that setWeekData and getJsonBody split
                        // on the hyphen.
                        String year = String.format("%tY", selectedDate);
                        String month = String.format("%tm", selectedDate);

                        txtShowDate.setText(year + "-" + month);
                        // A new month invalidates any earlier week choice.
                        edtWeek.setText("");

                        // Only in week mode are the month's weeks computed right away, refilling
                        // the picker and preselecting the first week.
                        if (mrdgDate.getCheckedRadioButtonId() == R.id.rbtnWeek)
                        {
                        	CalculateTimeAction calculate =
                                    new CalculateTimeAction(Integer.parseInt(year), Integer
                                            .parseInt(month));
                            mList = calculate.getWeekOnMonth();
                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<String>(PONReport.this,
                                            android.R.layout.simple_list_item_1, mList);
                            mListView.setAdapter(adapter);
                            edtWeek.setText(mList.get(0).toString());
                        }
                    }
                };
                
                // Built after mListView exists so the dialog shows the same list that setWeekData
                // later refills.
                mDialog = new AlertDialog.Builder(this).setView(mListView).create();
        
                
        
                
    }
    /**
     * 设置周数据，查询可查看的周列表
     * 
     * @return true : 成功 ,false : 失败
     */
    public boolean setWeekData()
    {
        // 获取查询时间
        String dateString = txtShowDate.getText().toString().trim();
        // With no month chosen the week list cannot be built, and false tells onClick to prompt
        // for a month instead of opening the picker.
        if (!"".equals(dateString))
        {
            // For 2013-03 the parts are 2013 and 03, parsed to year 2013 and month 3.
            String[] dateStrings = dateString.split("-");
            if (dateStrings.length >= 2)
            {
                CalculateTimeAction calculate =
                        new CalculateTimeAction(Integer.parseInt(dateStrings[0]), Integer
                                .parseInt(dateStrings[1]));
                mList = calculate.getWeekOnMonth();
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(PONReport.this,
                                android.R.layout.simple_list_item_1, mList);
                mListView.setAdapter(adapter);
                // Keeps a week already chosen; only an empty field is given the first week.
                if ("".equals(edtWeek.getText().toString().trim()))
                {
                    edtWeek.setText(mList.get(0).toString());
                }

                return true;
            }
        }

        return false;
    }
 
    
	@Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.btnSearch:
            	SearchAction();
                break;
            case R.id.btnSetDate:
            	showDialog(DATE_SLIDER);
                break;
            case R.id.btnDown:
                // The picker opens only after its list has been rebuilt for the shown month.
                if (setWeekData())
                {
                	mDialog.show();
                }
                else
                {
                    Toast.makeText(this, "请先选择月份", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
	public void SearchAction()
	{
		// A search needs a month, and in week mode also a week; each missing input shows a toast
		// and stops here.
		if(txtShowDate.getText().toString().equals(""))
		{
			showToast("请选择日期");
			return ;
		}
		if(mrdgDate.getCheckedRadioButtonId() == R.id.rbtnWeek)
		{
			if( edtWeek.getText().toString().equals(""))
			{
				showToast("请选择第几周");
				return ;
			}
		}
	    // Only the child of the visible tab searches, after showing its progress message; this
	    // relies on that child having registered through the setters below.
	    if (mTabHost.getCurrentTabTag().equals(PONReport.TAB_CITY))
	    {
		  
			mPONCityReport.showProgress(null, "处理中,请稍后...", null, null, true);
			mPONCityReport.doSearch();
	    }
		else if (mTabHost.getCurrentTabTag().equals(PONReport.TAB_PROVINCE))
		{
			
			mPONProvinceReport.showProgress(null, "处理中,请稍后...", null, null, true);
			mPONProvinceReport.doSearch();
		}
	}
	

	/**
	 * Receives the child activities so this screen can trigger their progress display and
	 * searches.
	 */
	public void setProvinceReportActivity(PONProvinceReport ponProvinceReport)
	{
		mPONProvinceReport = ponProvinceReport;
	}
	public void setCityReportActivity(PONCityReport ponCityReport)
	{
		mPONCityReport =ponCityReport;
	}


	/**
	 * Builds the request body for the child reports: date_type is 1 for week and 2 for month,
	 * range is 1 for province and 2 for city. A month query sends the date with a comma, so
	 * 2013-03 becomes 2013,03, while a week query lets Report.getWeekDate derive the time from the
	 * month and week labels. Returns null if building the JSON object fails.
	 */
	public JSONObject getJsonBody() 
	{
		String date_type = "1";
		String range = "1";
		
		// Week is the default, so any state other than the month button being checked counts as
		// week mode.
		if(mrdgDate.getCheckedRadioButtonId() == R.id.rbtnMon)
		{
			date_type = "2";
		}
		if(mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity)
		{
			range = "2";
		}
		
		String date = "";
		if(date_type.equals("2")) 
		{
			date =  txtShowDate.getText().toString().replace("-", ",");
		}
		else if(date_type.equals("1"))
		{
			String str_date = txtShowDate.getText().toString();
			String str_week = edtWeek.getText().toString();
			date = Report.getWeekDate(str_date, str_week ,"PONReport");
		
		}
		
		JSONObject jsonObject = null;
		
		try {
			jsonObject = new  JSONObject();
			jsonObject.put("range", range);
			jsonObject.put("date_type", date_type);
			jsonObject.put("time", date);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject;
	}
}
