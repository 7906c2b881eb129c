/*
 * Screen that builds a grid of six search entries, each pairing a string resource, a drawable and
 * an Intent for another activity, and hands them to SourceSearchAdapter so a tap opens that
 * activity. It also sees every touch before normal dispatch. On each finger-down it maps the raw
 * coordinates through ObtainArea and reports the resulting area as an analytics event, then passes
 * the event on unchanged.
 */
package com.welvitor.android.manager.sourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.firstandendcheck.FirstAndEndCheck;
import com.welvitor.android.manager.onusearch.OnuQueryOss;
import com.welvitor.android.manager.osslinkroutescan.OssLinkRouteScan;
import com.welvitor.android.manager.searchFiber.SNQueryOss;
import com.welvitor.android.manager.searchFiber.SearchFiber;
import com.welvitor.android.manager.splittersearch.SplitterSearch;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceSearchNineBox extends ManagerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sourcesearch_ninebox);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		// The order of the add calls below is the order of the cells in the grid.
		List<SourceItem> dataItems = new ArrayList<SourceItem>();
		dataItems.add(new SourceItem(getResources().getString(R.string.ssnb1),
				R.drawable.fiberroute, new Intent(this, SearchFiber.class)));
		dataItems.add(new SourceItem(getResources().getString(R.string.ssnb2),
				R.drawable.linksearch, new Intent(this,OssLinkRouteScan.class)));
		dataItems.add(new SourceItem(getResources().getString(R.string.ssnb3),
				R.drawable.sn_search, new Intent(this, SNQueryOss.class)));
		dataItems.add(new SourceItem(getResources().getString(R.string.ssnb4),
				R.drawable.first_end, new Intent(this, FirstAndEndCheck.class)));
		dataItems.add(new SourceItem(getResources().getString(R.string.ssnb5),
				R.drawable.obdsearch, new Intent(this, SplitterSearch.class)));
		dataItems.add(new SourceItem(getResources().getString(R.string.ssnb6),
				R.drawable.onu_search, new Intent(this, OnuQueryOss.class)));

		 SourceSearchAdapter mAdapter= new SourceSearchAdapter(this,dataItems);
		 gridview.setAdapter(mAdapter);

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is reported, so one tap is counted once rather than again for each move
		// or up event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			ObtainArea oa = new ObtainArea();
			int x = oa.getx((int)ev.getX());
			int y = oa.gety((int)ev.getY());
			Map<String, String> map_value = new HashMap<String, String>();
			// The two values are joined with no separator; if getx returns 1 and gety returns 2
			// the stored value is "12".
			map_value.put("XY区域", x+""+y+"");
			MobclickAgent.onEvent(this, Config.SourceSearchNineBox, map_value);
		}
		
		// Calling super after logging keeps normal touch handling, so the grid cells still receive
		// their clicks.
		return super.dispatchTouchEvent(ev);
	}
	
}
