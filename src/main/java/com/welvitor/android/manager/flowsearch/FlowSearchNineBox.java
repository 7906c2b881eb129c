/*
 * Menu activity that shows a grid with two entries. Each entry is a SourceItem with a label, an
 * icon and an Intent, one for FlowHistorySearch and one for AccessTypeActivity, passed to a
 * SourceSearchAdapter. Every touch-down on the screen is also reported to MobclickAgent together
 * with a region code.
 */
package com.welvitor.android.manager.flowsearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.accesstype.AccessTypeActivity;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.sourcesearch.SourceItem;
import com.welvitor.android.manager.sourcesearch.SourceSearchAdapter;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowSearchNineBox extends ManagerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sourcesearch_ninebox);
		GridView gridview = (GridView) findViewById(R.id.gridview);

		List<SourceItem> dataItems = new ArrayList<SourceItem>();
		dataItems.add(new SourceItem(getResources().getString(R.string.fsnb1), R.drawable.flowsearch, new Intent(FlowSearchNineBox.this, FlowHistorySearch.class)));
		dataItems.add(new SourceItem(getResources().getString(R.string.fsnb2), R.drawable.intype, new Intent(FlowSearchNineBox.this, AccessTypeActivity.class)));
		SourceSearchAdapter mAdapter = new SourceSearchAdapter(this, dataItems);
		gridview.setAdapter(mAdapter);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		// Only the first touch of a gesture is reported; moves and releases are not.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x, y;
			x = oa.getx((int) ev.getX());
			y = oa.gety((int) ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			// The leading "" makes this string concatenation, so x=1 and y=2 give "12"; without it
			// the ints would be added to 3.
			map_value.put("XY区域", "" + x + y);
			MobclickAgent.onEvent(this, Config.FlowSearchNineBox, map_value);	// 流程查询
		}  
		// The event is always handed on, so the grid still receives its clicks.
		return super.dispatchTouchEvent(ev); 
	}
}
