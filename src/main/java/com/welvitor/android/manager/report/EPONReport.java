/*
 * Hosts the province and city EPON report screens as two tabs and drives their searches from a
 * shared date field and search button. A RadioGroup switches tabs, a date slider dialog writes the
 * chosen date into txtShowDate, and the search button checks the date and the city selection
 * before calling doSearch on the report of the current tab. The child report activities are not
 * held here until they register through setProvinceReportActivity and setCityReportActivity, and
 * onCreate calls the province report right after iniView, so that registration must already have
 * happened during tab setup.
 */
package com.welvitor.android.manager.report;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.util.DateSlider;
import com.welvitor.android.manager.util.DefaultDateSlider;

import java.util.Calendar;

public class EPONReport extends ManagerActivity {
	public TextView txtShowDate;
	public LinearLayout datepickerDialogLayout;
	public RadioGroup mbtGroup;
	public ListView mListView;
	public TabHost mTabHost;
	private Button btnSearch;
	private Button btnSetDate;
	private EPONProvinceReport mEPONProvinceReport;
	private EPONCityReport mEPONCityReport;
	
    static final int DATE_DIALOG_ID = 0;
    private DateSlider.OnDateSetListener mDateSetListener;
    /**
     * Dialog id used by showDialog and onCreateDialog.
     */
    private static final int DATE_SLIDER = 1003;
    private static final String TAG = "EPONReport";
	private DataSource mDataSource = DataSource.getInstance();
	public final static String TAB_PROVINCE   = "TabProv";
	public final static String TAB_CITY       = "TabCity";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epon_report);  
        iniView();
        mEPONProvinceReport.showProgress(null, "处理中,请稍后...", null,null, true);
        mEPONProvinceReport.doDefaultSearch();
    }
    
    public void iniView(){
    	btnSetDate = (Button) this.findViewById(R.id.btnSetDate);
    	btnSetDate.setOnClickListener(this);
    	btnSearch = (Button) this.findViewById(R.id.btnSearch);
    	btnSearch.setOnClickListener(this);
    	txtShowDate = (TextView) this.findViewById(R.id.txtShowDate);  
		//初使化mTabHost
		mTabHost=(TabHost)this.findViewById(R.id.tbsMain);
	    //setup要在添加TAB之前调用
		mTabHost.setup(this.getLocalActivityManager());
		mbtGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
	    TabHost.TabSpec tabsProvince = mTabHost.newTabSpec(TAB_PROVINCE).setIndicator(TAB_PROVINCE);
	    TabHost.TabSpec tabsCity = mTabHost.newTabSpec(TAB_CITY).setIndicator(TAB_CITY);
        // Each tab runs its report activity inside the local activity manager given to setup.
        tabsProvince.setContent(new Intent(this, EPONProvinceReport.class));
        tabsCity.setContent(new Intent(this, EPONCityReport.class));
        mTabHost.addTab(tabsProvince);
        mTabHost.addTab(tabsCity);
        // The province tab opens first, matching the default search run in onCreate.
        mTabHost.setCurrentTabByTag(TAB_PROVINCE);//默认加载第一个TAB
		/*为RadioGroup添加一个监听器，监听radio是否选中*/
		mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Checked ids other than the two radio buttons leave the tab unchanged.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.rbtnProv://省级报表
					mTabHost.setCurrentTabByTag(TAB_PROVINCE);
					break;
				case R.id.rbtnCity: //地市报表
					mTabHost.setCurrentTabByTag(TAB_CITY);
					break;
			}
		  }
		});
        // 设置日期处理监听器
		mDateSetListener = new DateSlider.OnDateSetListener() {
			public void onDateSet(DateSlider view, Calendar selectedDate) {
				// %tY gives the four-digit year, %tm the zero-padded month and %te the day without
				// padding.
				txtShowDate.setText(String.format("%tY-%tm-%te", selectedDate,
						selectedDate, selectedDate));
			}
		};

    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.btnSetDate:
    		// Activity.showDialog calls onCreateDialog only the first time and reuses that dialog
    		// afterwards.
    		showDialog(DATE_SLIDER);
    		break;
    	case R.id.btnSearch:
    		SearchAction();
    		break;
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {    	
        // The slider starts at the current time when the dialog is first created.
        final Calendar c = Calendar.getInstance();
		DefaultDateSlider s = null;
		switch (id) {
	    case DATE_SLIDER:        	
			s = new DefaultDateSlider(this, mDateSetListener, c);	        
            break;		
	    }
	    // Null for any id other than DATE_SLIDER.
	    return s;
    }
    
    
    /**
     * Checks in order: an empty date shows a toast; a registered city report with an empty city id
     * shows a prompt whose OK calls checkCityID, on either tab; otherwise the report of the
     * current tab searches.
     */
    public void SearchAction(){
    	if(txtShowDate.getText().toString().equals(""))
    		showToast("请选择日期");
    	else if(mEPONCityReport !=null && mEPONCityReport.getmCityID().equals("")){
    		DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					mEPONCityReport.checkCityID();
				}    		
    		};
    		showInfo("提示", "请选择城市", null, "确定", positiveClickListener);
    	}
    	
    	else {
    		if(mTabHost.getCurrentTabTag().equals(TAB_CITY)){
    			mEPONCityReport.showProgress(null, "处理中,请稍后...", null,null, true);
    			mEPONCityReport.doSearch();
    		}
    		else if(mTabHost.getCurrentTabTag().equals(TAB_PROVINCE)){
    			mEPONProvinceReport.showProgress(null, "处理中,请稍后...", null,null, true);
    			mEPONProvinceReport.doSearch();
    		}
    	}
    }
        
    /**
     * Called by the child report so this activity can start its searches.
     */
    public void setProvinceReportActivity(EPONProvinceReport EPONReportActivity){
    	this.mEPONProvinceReport =EPONReportActivity;
    }
    
    public void setCityReportActivity(EPONCityReport EPONReportActivity){
    	this.mEPONCityReport =EPONReportActivity;
    }
	
}
