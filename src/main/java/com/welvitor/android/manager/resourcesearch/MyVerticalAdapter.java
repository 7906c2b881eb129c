package com.welvitor.android.manager.resourcesearch;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of a panel or terminal list (GJNodePanel, GJNodeDetailList): each map's values under
 * from are shown in the row views to, one row per map of the caller's list.
 */
public class MyVerticalAdapter extends SimpleAdapter {

	public MyVerticalAdapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
