/*
 * Renders a list of string maps as rows of a client lookup: the entry at index 0 is drawn as the
 * client header (name and address) and every later entry as one order line with access number,
 * product spec and access mode. getView wraps a row built by getView2 in a new vertical
 * LinearLayout. The adapter reads the caller's list directly, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.welvitor.android.manager.clientcollect;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientCollectionAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private Context context;
	private Activity activity;
	Resources resources;
	private String textShow;

	/**
	 * The context must be an Activity because it is cast here to reach its Resources. The list
	 * reference is stored as given, not copied.
	 */
	public ClientCollectionAdapter(Context context,
			List<Map<String, String>> list, String s) {
		this.list = list;
		this.context = context;
		activity = (Activity) context;
		resources = activity.getResources();
		textShow = s;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the row map, so callers of getItem get an Integer.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so every call inflates a fresh row and wraps it in a new layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(getView2(position, parent));
		return linearLayout;
	}
	
	public View getView2(int position, ViewGroup parent) {
		LayoutInflater LayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = LayoutInflater.inflate(
				R.layout.client_collection_listview, parent,
				false);
		TextView titleTv0 = (TextView) view.findViewById(R.id.accessnum);
		TextView titleTv1 = (TextView) view.findViewById(R.id.productspec);
		TextView titleTv2 = (TextView) view.findViewById(R.id.accessmode);
		// Every row is freshly inflated, so hiding the third TextView on the header row cannot
		// carry over to order rows. Elements must be HashMap instances or the cast throws, and a
		// missing key shows as the text "null" after its label.
		if (position == 0) {
			HashMap<String, String> map = (HashMap<String, String>) list
					.get(position);
			String clientName = map.get("client_name");
			String clientAddress = map.get("client_address");
			titleTv0.setText("客户名称："+clientName);
			titleTv1.setText("客户地址："+clientAddress);
			titleTv2.setVisibility(View.GONE);
		} else {
			HashMap<String, String> map = (HashMap<String, String>) list
					.get(position);
			String accessnum = map.get("access_num");
			String product_spec = map.get("product_spec");
			String access_mode = map.get("access_mode");
			titleTv0.setText("接入号码："+accessnum);
			titleTv1.setText("产品规格："+product_spec);
			titleTv2.setText("接入方式："+access_mode);
		}
		return view;
	}
}
