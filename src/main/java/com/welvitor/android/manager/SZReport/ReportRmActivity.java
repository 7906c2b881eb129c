/*
 * Lists the resource quality reports and opens the chosen one in a browser screen. onCreate takes
 * the list MaintenanceAnalysis left in ConstantValue.list and clears it. Otherwise, after a
 * rotation, it takes the list this class retained. Titles and descriptions are copied into arrays
 * in list order and bound as rows. A tap forwards the matching report URL to BrowserActivity.
 */
package com.welvitor.android.manager.SZReport;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.webkit.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportRmActivity extends ListActivity{
	
	
	private String[] mMenuText;//报表标题列表
	private String[] mMenuSummary;//报表描述列表
	/**
	 * The reports shown on screen. Row positions and both arrays index into it in the same order.
	 */
	List<ReportData> list = new ArrayList<ReportData>();
	
		
		private static final int DATE_DIALOG = 0;
		private static final int TIME_DIALOG = 1;
		
		private Button dateBtn = null,timeBtn = null;
		private EditText et = null;
		private Calendar c = null;
		private int qYear = 0;
		private int qMonth = 0;
		private int qDay = 0;
		
		private int p=0;
		private boolean action = false;
		
		@Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        
	        Intent intent = this.getIntent();

	        if (ConstantValue.list != null) {
	        	// The shared list is copied and then released, so it is taken at most once.
	        	list.addAll(ConstantValue.list);// 不需要New Intent
	        	ConstantValue.list = null;	// 置空
	        } else if (getLastNonConfigurationInstance() != null) {
	        	// Only used when no fresh list is waiting, as after a configuration change. The
	        	// cast relies on onRetainNonConfigurationInstance returning this list.
	        	list.addAll((List<ReportData>) getLastNonConfigurationInstance());
	        }
	        
	        // With no data from either source the size is 0, the arrays are empty and no rows
	        // appear.
	        int j = list.size();
	        mMenuText = new String[j];
	        mMenuSummary = new String[j];
	        
	        for (int i = 0; i < j; i++) {
	        	mMenuText[i] = list.get(i).getName();
	        	mMenuSummary[i] = list.get(i).getDesc();
	        }
	        
	        
	        // 绑定数据到SimpleAdapter
	        SimpleAdapter adapter = new SimpleAdapter(this, getListValues(),
	    			R.layout.s_l_i_2_advanced, new String[] {"name", "desc","img"}, new int[] {
	    					android.R.id.text1, android.R.id.text2,R.id.img});
	    	setListAdapter(adapter);
	    	
	    	
	    	getWindow().setBackgroundDrawableResource(R.color.background1);
	    }

		@Override
		public Object onRetainNonConfigurationInstance() {
			// Gives the rebuilt instance this list, so a rotation keeps the rows without another
			// fetch.
			return list;
		}
		

	
	
	
	
		
		private List<Map<String, Object>> getListValues() {
			// Each row map uses the name, desc and img keys that the adapter binds, with one icon
			// for every row.
			List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
			int j = mMenuText.length;
			for (int i = 0; i < j; i++) {
				Map<String, Object> v = new HashMap<String, Object>();
				v.put("name", mMenuText[i]);
				v.put("desc", mMenuSummary[i]);
				v.put("img", R.drawable.resourcereport);
				values.add(v);
			}
			return values;
		}
	
		@Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class); //打开浏览器ACTIVITY
			Bundle passBundle = new Bundle();
			// position matches the list index because rows are built one per report in list order.
			passBundle.putString("DestURL", list.get(position).getUrl());//将报表URL传进去
			intent.putExtras(passBundle);
			Utilities.startSingleActivity(intent,this);	
			
		}
	
	}
