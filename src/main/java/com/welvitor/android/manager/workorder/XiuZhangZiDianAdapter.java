package com.welvitor.android.manager.workorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a repair dictionary (fault party, fault level, outside cause, material, reuse) in the
 * Receipt's pick dialog: each row shows the entry's name.
 */
public class XiuZhangZiDianAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<IdName> mList;

	public XiuZhangZiDianAdapter(Context context, List<IdName> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getName());
		return convertView;
	}
}
