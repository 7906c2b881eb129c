/*
 * Renders each entry of a list of string maps as a cell inflated from the gallery_panel_nodes
 * layout. The cell's text is the map value under the key given at construction, and its background
 * colour follows the entry's "status" value. getView wraps each cell from getView2 in a new
 * horizontal LinearLayout, building fresh views on every call without reusing convertView.
 */
package com.welvitor.android.manager.resourcesearch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;
import java.util.Map;

public class GalleryPanelNodesAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	/**
	 * Every entry map is looked up under this key to get the text shown in its cell.
	 */
	private String textShow = null;
	Resources resources;
	private Context context;
	private Activity activity;

	public GalleryPanelNodesAdapter(Context context,
			List<Map<String, String>> imageList, String textShow) {
		this.list = imageList;
		this.context = context;
		// The context must be an Activity, since any other Context fails this cast with
		// ClassCastException; resources for the status colours come from that Activity.
		this.activity = (Activity) context;
		this.resources = activity.getResources();
		this.textShow = textShow;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout galleryCell = new LinearLayout(this.context);
		galleryCell.setOrientation(LinearLayout.HORIZONTAL);
		View v = getView2(position, parent);
		galleryCell.addView(v);
		return galleryCell;
	}

	public View getView2(int position, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.gallery_panel_nodes, parent, false);
		TextView title = (TextView) (v.findViewById(R.id.galleryTitle));
		// White is the default background: a status matching none of the six strings below keeps
		// it, and a match overrides it with one of status1 to status6.
		title.setBackgroundColor(resources.getColor(R.color.white));

		// Every entry needs a "status" value, because equals is called on it directly.
		String status = list.get(position).get("status");
		if (status.equals("空闲端口")) {
			title.setBackgroundColor(resources.getColor(R.color.status1));
		} else if (status.equals("预占端口")) {
			title.setBackgroundColor(resources.getColor(R.color.status2));
		} else if (status.equals("占用端口")) {
			title.setBackgroundColor(resources.getColor(R.color.status3));
		} else if (status.equals("坏端口")) {
			title.setBackgroundColor(resources.getColor(R.color.status4));
		} else if (status.equals("备用端口")) {
			title.setBackgroundColor(resources.getColor(R.color.status5));
		} else if (status.equals("预留端口")) {
			title.setBackgroundColor(resources.getColor(R.color.status6));
		}

		title.setText(list.get(position).get(textShow));
		return v;
	}
}
