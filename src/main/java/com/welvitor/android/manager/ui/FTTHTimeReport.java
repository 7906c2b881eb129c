/*
 * Hosts the FTTH report screen, which embeds two report activities as province and city tabs and
 * adds controls for choosing a month or a week within that month. The child reports register
 * themselves through setProvinceReportActivity and setCityReportActivity, and SearchAction
 * forwards each search to the one on the current tab. A MonthYearDateSlider dialog writes the
 * chosen month into txtShowDate as "year-month". CalculateTimeAction turns that month into a list
 * of week strings, which the user picks from a list dialog into edtWeek. getJsonBody turns these
 * choices into the request parameters range, date_type and time.
 */
package com.welvitor.android.manager.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.welvitor.android.manager.report.FTTHCityReport;
import com.welvitor.android.manager.report.FTTHProvinceReport;
import com.welvitor.android.manager.util.CalculateTimeAction;
import com.welvitor.android.manager.util.DateSlider;
import com.welvitor.android.manager.util.MonthYearDateSlider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class FTTHTimeReport extends ManagerActivity {
	private static final String TAG = "FTTHTimeReport";

	/**
	 * These tags both identify the tabs and serve as their indicator text; SearchAction compares
	 * the current tab tag against them.
	 */
	public static final String TAB_PROVINCE = "TabProv";
	public static final String TAB_CITY = "TabCity";

	private Button btnSearch;// 查询按钮
	private Button btnSetDate;// 时间按钮

	private Button btnDropDown;// 列表下拉按钮
	public TextView txtShowDate;// 显示选中时间的标签
	public RadioGroup mrdgDate; // 周报或者月报选项
	public RadioGroup mbtGroup; // 省标签和地市标签的切换
	public TabHost mTabHost;

	public ListView mListView; // 列表
	public RelativeLayout selectWeekLayout;

	public EditText edtWeek;// 选择第几周
	public LinearLayout datepickerDialogLayout;// 年月选择器

	private Dialog mDialog;
	/**
	 * Holds the week strings shown in mListView; each recalculation replaces it and builds a new
	 * adapter on it, so an item click index always maps into the current list.
	 */
	private List<String> mList = new ArrayList<String>();

	private FTTHProvinceReport mFTTHProvinceReport;
	private FTTHCityReport mFtthCityReport;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ftth_time_report);
		iniView();
		
		// mFTTHProvinceReport is assigned only through setProvinceReportActivity, so the province
		// tab activity must have registered itself during the tab setup in iniView before these
		// calls run.
		mFTTHProvinceReport.showProgress(null, "处理中,请稍后...", null, null, true);
		mFTTHProvinceReport.doDefaultSearch();
	}

	public void iniView() {
		btnSetDate = (Button) findViewById(R.id.btnSetDate);// 设置时间按钮
		btnSetDate.setOnClickListener(this);

		btnSearch = (Button) findViewById(R.id.btnSearch);// 查询按钮
		btnSearch.setOnClickListener(this);

		txtShowDate = (TextView) findViewById(R.id.txtShowDate);// 显示选择的时间标签
		selectWeekLayout = (RelativeLayout) findViewById(R.id.lytWeek);// 控制周列表的显示于隐藏
		edtWeek = (EditText) findViewById(R.id.edtWeek); 
		btnDropDown = (Button) findViewById(R.id.btnDown);// 列表下拉按钮
		btnDropDown.setOnClickListener(this);

		// 选择周报与月报列表
		mrdgDate = (RadioGroup) findViewById(R.id.rdgDate);
		// The week selector is shown only in weekly mode; monthly reports need just the month.
		mrdgDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtnMon:
					selectWeekLayout.setVisibility(View.GONE);
					break;
				case R.id.rbtnWeek:
					selectWeekLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		});

		// 初始化选项卡
		mTabHost = (TabHost) findViewById(R.id.tbsMain);
		// setup with a LocalActivityManager is needed because the tab contents are given as
		// Intents that start activities.
		mTabHost.setup(getLocalActivityManager());
		
		mbtGroup = (RadioGroup) findViewById(R.id.radioGroup);
		TabHost.TabSpec tabsProvince = mTabHost.newTabSpec(TAB_PROVINCE).setIndicator(TAB_PROVINCE);
		TabHost.TabSpec tabsCity = mTabHost.newTabSpec(TAB_CITY).setIndicator(TAB_CITY);
		tabsProvince.setContent(new Intent(this, FTTHProvinceReport.class));
		tabsCity.setContent(new Intent(this, FTTHCityReport.class));

		mTabHost.addTab(tabsProvince);
		mTabHost.addTab(tabsCity);
		mTabHost.setCurrentTabByTag(TAB_PROVINCE);

		mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtnProv:
					mTabHost.setCurrentTabByTag(TAB_PROVINCE);
					// Switching back to the province tab also calls checkCityID on the city
					// report, so the city report must already have registered through
					// setCityReportActivity.
					mFtthCityReport.checkCityID();
					break;
				case R.id.rbtnCity:
					mTabHost.setCurrentTabByTag(TAB_CITY);
					break;
				}
			}
		});

		// 下拉列表
		mListView = new ListView(this);
		// The list is built in code and becomes the content of mDialog at the end of this method.
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mListView.setLayoutParams(LP_FF);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
				edtWeek.setText(mList.get(index).toString());// 列表内容显示在edtWeek标签上
				mDialog.dismiss();// 界面隐藏
			}
		});

		// 月份选择
		mMonthYearSetListener = new DateSlider.OnDateSetListener() {

			public void onDateSet(DateSlider view, Calendar selectedDate) {
				// %tY gives the four-digit year and %tm a zero-padded month, for example "06",
				// which Integer.parseInt reads as 6.
				String year = String.format("%tY", selectedDate);
				String month = String.format("%tm", selectedDate);
				txtShowDate.setText(year + "-" + month);// 点击确定之后，日期选择器，就会显示在txtShowDate标签上.
				// A new month makes any earlier week choice invalid, so the week field is cleared
				// and, in weekly mode, refilled with the first week of the new month.
				edtWeek.setText("");

				if (mrdgDate.getCheckedRadioButtonId() == R.id.rbtnWeek) {
					CalculateTimeAction calculate = new CalculateTimeAction(Integer.parseInt(year),
							Integer.parseInt(month));
					mList = calculate.getWeekOnMonth();

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(FTTHTimeReport.this,
							android.R.layout.simple_list_item_1, mList);
					mListView.setAdapter(adapter);
					edtWeek.setText(mList.get(0).toString());
				}
			}
		};
		mDialog = new AlertDialog.Builder(this).setView(mListView).create();// dialog实现

	}

	/** 设置周 */
	public boolean setWeekData() {
		// Returns false when no month has been chosen or the label has no "-" in it, so the
		// drop-down is refused with a toast.
		boolean flag = false;
		String date = txtShowDate.getText().toString().trim();
		if (!"".equals(date)) {
			String[] dateParts = date.split("-");
			if (dateParts.length >= 2) {
				CalculateTimeAction calculate = new CalculateTimeAction(Integer.parseInt(dateParts[0]),
						Integer.parseInt(dateParts[1]));
				mList = calculate.getWeekOnMonth();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(FTTHTimeReport.this,
						android.R.layout.simple_list_item_1, mList);
				mListView.setAdapter(adapter);
				// An existing week choice is kept; the first week is filled in only when the field
				// is empty.
				if ("".equals(edtWeek.getText().toString().trim())) {
					edtWeek.setText(mList.get(0).toString());
				}
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:// 点击的是查询按钮
			SearchAction();
			break;
		case R.id.btnSetDate:// 点击的是设置时间按钮
			// showDialog with DATE_SLIDER leads to onCreateDialog, which builds the month picker
			// wired to mMonthYearSetListener.
			showDialog(DATE_SLIDER);
			break;
		case R.id.btnDown:// 点击的是下拉按钮
			if (setWeekData()) {
				mDialog.show();
			} else {
				Toast.makeText(FTTHTimeReport.this, "请先选择月份", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private static final int DATE_SLIDER = 1003;// 年月选择器
	private DateSlider.OnDateSetListener mMonthYearSetListener;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The picker opens on the current date.
		Calendar c = Calendar.getInstance();
		switch (id) {
		case DATE_SLIDER:
			dialog = new MonthYearDateSlider(this, mMonthYearSetListener, c);// 构造MonthYearDateSlider对象。
			break;
		default:
			break;
		}
		return dialog;
	}

	public void SearchAction() {
		// A month is always required, and weekly mode also needs a week; only then is the search
		// sent to the report on the visible tab.
		if (txtShowDate.getText().toString().equals("")) {
			showToast("请选择日期");
		} else if (mrdgDate.getCheckedRadioButtonId() == R.id.rbtnWeek && GetWeekDate().equals("")) {
			showToast("请选择第几周");
		} else if (mTabHost.getCurrentTabTag().equals(TAB_CITY)) {
			mFtthCityReport.showProgress(null, "处理中,请稍后...", null, null, true);
			mFtthCityReport.doSearch();
		} else if (mTabHost.getCurrentTabTag().equals(TAB_PROVINCE)) {
			mFTTHProvinceReport.showProgress(null, "处理中,请稍后...", null, null, true);
			mFTTHProvinceReport.doSearch();
		}
	}

	public void setProvinceReportActivity(FTTHProvinceReport activity) {
		mFTTHProvinceReport = activity;
	}

	public void setCityReportActivity(FTTHCityReport activity) {
		mFtthCityReport = activity;
	}

	/**
	 * 所选周的具体日期
	 */
	public String GetWeekDate() {
		String week_time = "";
		String str_week = edtWeek.getText().toString();
		String str_date = txtShowDate.getText().toString().replace("-", ",");
		if (!"".equals(str_week)) {
			// Keeps the last 24 characters of the week string and turns each "----" separator into
			// ","; the month label "year-month" becomes "year,month" and is put in front, so the
			// result is comma-separated throughout.
			week_time = str_week.substring(str_week.length() - 24, str_week.length()).replace("----", ",");
			week_time = str_date + "," + week_time;
		}
		Log.e(TAG, week_time);
		return week_time;
	}

	public JSONObject getJsonBody() {
		// Codes used in the body: date_type "1" means weekly and "2" monthly, and range "1" means
		// province and "2" city.
		String paramData_time_type = "1";
		String paramData_city_prov = "1";
		String paramData_value_time = "";

		if (mrdgDate.getCheckedRadioButtonId() == R.id.rbtnMon) {
			paramData_time_type = "2"; // 按月
		}
		if (mbtGroup.getCheckedRadioButtonId() == R.id.rbtnCity) {
			paramData_city_prov = "2"; // 按地市
		}

		if (paramData_time_type.equals("2")) {
			paramData_value_time = txtShowDate.getText().toString().replace("-", ",");
		} else if (paramData_time_type.equals("1")) {
			paramData_value_time = GetWeekDate();
		}
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("range", paramData_city_prov);
			obj.put("date_type", paramData_time_type);
			obj.put("time", paramData_value_time);
		} catch (Exception e) { 
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
