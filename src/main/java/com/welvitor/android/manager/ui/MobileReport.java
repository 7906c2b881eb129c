/*
 * Shows a four-tile grid of report entries and opens the report screen that matches the tapped
 * tile. It also logs each screen press to an analytics service, tagged with the screen area that
 * was touched. iniView builds the grid from getData, and the list order there fixes each tile's
 * position. The item click listener maps those positions back to activity classes, so the two must
 * change together. The home and back buttons both close this screen through the inherited click
 * listener.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.report.EPONReport;
import com.welvitor.android.manager.report.FIBRReport;
import com.welvitor.android.manager.report.PONReport;
import com.welvitor.android.manager.util.ObtainArea;
import com.welvitor.android.manager.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileReport extends ManagerActivity {
	private SimpleAdapter adapter;
	private GridView gridView;
	private Button btnHome;
	private Button btnBack;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_report);
		iniView();
	}


	/**
	 * Only ACTION_DOWN is reported, so a press followed by a drag counts once. The event is then
	 * always passed on to super, so the views still receive every touch.
	 */
	@Override	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 按下时按屏幕区域上报统计事件
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int) ev.getX());
			int y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();  
			// The two area numbers are joined as text with no separator, so x=2 and y=3 give the
			// value "23".
			map_value.put("XY区域", new StringBuilder(String.valueOf(x)).append(y).toString());
			MobclickAgent.onEvent(this, Config.MobileReport, map_value);
		}
		return super.dispatchTouchEvent(ev);
	}


	public void iniView() {
		
		btnHome = (Button) findViewById(R.id.btnHome);
		// Passing this works because ManagerActivity acts as the click listener; onClick below
		// handles both buttons.
		btnHome.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		// Each map's ItemImage value fills R.id.ItemImage and its ItemText value fills
		// R.id.ItemText, matched by array order, so getData must use exactly these keys.
		adapter = new SimpleAdapter(this, getData(), R.layout.gridviewitem,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.ItemImage, R.id.ItemText });
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = null;

				// position is the index into getData's list: 0 FTTH timing, 1 EPON, 2 PON, 3 FIBR.
				// Any other index starts nothing.
				switch (position) {
				case 0:
					i = new Intent(MobileReport.this, FTTHTimeReport.class);
					Utilities.startSingleActivity(i, MobileReport.this);
					break;
				case 1:
					i = new Intent(MobileReport.this, EPONReport.class);
					Utilities.startSingleActivity(i, MobileReport.this);
					break;
				case 2:
					i = new Intent(MobileReport.this, PONReport.class);
					Utilities.startSingleActivity(i, MobileReport.this);
					break;
				case 3:
					i = new Intent(MobileReport.this, FIBRReport.class);
					Utilities.startSingleActivity(i, MobileReport.this);
					break;
				}
			}
		});
	}

	/**
	 * Builds one map per tile in display order, where the image entry holds a drawable resource id
	 * and the text entry holds the label.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		Map<String, Object> item2 = new HashMap<String, Object>();
		Map<String, Object> item3 = new HashMap<String, Object>();
		Map<String, Object> item4 = new HashMap<String, Object>();

		item1.put("ItemImage", R.drawable.report_01);
		item1.put("ItemText", "FTTH流程时长统计");
		items.add(item1);

		item2.put("ItemImage", R.drawable.report_02);
		item2.put("ItemText", "EPON用户数据统计");
		items.add(item2);

		item3.put("ItemImage", R.drawable.report_03);
		item3.put("ItemText", "PON自动激活率统计");
		items.add(item3);

		item4.put("ItemImage", R.drawable.report_04);
		item4.put("ItemText", "光网络自动资源配置率");
		items.add(item4);

		return items;
	}

	@Override
	public void onClick(View v) {
		// Home and back behave the same; both just finish this activity.
		switch (v.getId()) {
		case R.id.btnHome:
			finish();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}
