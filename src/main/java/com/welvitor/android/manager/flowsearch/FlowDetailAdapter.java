/*
 * Adapter that shows a list of FlowWork entries as timeline rows, with each creation time split
 * into a clock part and a date part. getView builds a new row from flow_detail_item for each
 * position. The first row is shown in light blue with the selected icon, and every other row in
 * light white with the normal icon. FlowHistoryDetail passes in CrossData.flowWorks, which the
 * search screen sorts newest first, so the highlighted row is the latest work.
 */
package com.welvitor.android.manager.flowsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class FlowDetailAdapter extends BaseAdapter {

	private List<FlowWork> tachelist;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes to that list appear
	 * after notifyDataSetChanged.
	 */
	public FlowDetailAdapter(Context context, List<FlowWork> flows) {
		this.context = context;
		tachelist = flows;
	}

	public int getCount() {
		return tachelist.size();
	}

	public Object getItem(int position) {
		return tachelist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.flow_detail_item, null);
		TextView time_hour = (TextView) v.findViewById(R.id.time_hour);
		TextView time_year = (TextView) v.findViewById(R.id.time_year);
		ImageView status_icon = (ImageView) v.findViewById(R.id.status_icon);
		TextView workName = (TextView) v.findViewById(R.id.workName);

		FlowWork fModel = tachelist.get(position);
		// Expects the date and time to be separated by one space, as in yyyy-MM-dd HH:mm:ss. The
		// part after the space goes to time_hour, and the part before it, with dashes turned into
		// dots, goes to time_year.
		time_hour.setText(fModel.getWorkCreateDate().split(" ")[1]);
		time_year.setText(fModel.getWorkCreateDate().split(" ")[0].replace("-", "."));
		workName.setText(fModel.getWorkName());

		if (position == 0) {
			time_hour.setTextColor(context.getResources().getColor(R.color.light_blue));
			time_year.setTextColor(context.getResources().getColor(R.color.light_blue));
			workName.setTextColor(context.getResources().getColor(R.color.light_blue));
			status_icon.setBackgroundResource(R.drawable.btn_sort_unsigned_selected);
		} else {
			time_hour.setTextColor(context.getResources().getColor(R.color.light_white));
			time_year.setTextColor(context.getResources().getColor(R.color.light_white));
			workName.setTextColor(context.getResources().getColor(R.color.light_white));
			status_icon.setBackgroundResource(R.drawable.btn_sort_signed_normal);
		}

		return v;
	}
}
