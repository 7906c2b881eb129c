/*
 * Feeds a list of FDWOEntity records to an Android list view, one row per entity. getCount and
 * getItem read the held list directly, and getView inflates R.layout.fdwo_order_item and copies
 * six entity fields into its text views.
 */
package com.welvitor.android.manager.workorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

/**
 * 固网修障列表适配器
 */
public class FDWOAdapter extends BaseAdapter {

	private List<FDWOEntity>	mList;
	
	private LayoutInflater	mInflater;

	/**
	 * Keeps the caller's list reference, so later changes to that list show at the next getCount
	 * or getView.
	 */
	public FDWOAdapter(Context context, List<FDWOEntity> List) {
		mList = List;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an entity when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FDWOEntity mContent = mList.get(position);
		// Inflates a fresh row on every call instead of reusing convertView, and the Holder exists
		// only for this call.
		convertView = mInflater.inflate(R.layout.fdwo_order_item, null);
		Holder mHolder = new Holder();

		mHolder.deal_code = (TextView) convertView.findViewById(R.id.deal_code);
		mHolder.user_link_phone = (TextView) convertView.findViewById(R.id.user_link_phone);
		mHolder.fault_address = (TextView) convertView.findViewById(R.id.fault_address);
		mHolder.service_level = (TextView) convertView.findViewById(R.id.service_level);
		mHolder.deal_line_time = (TextView) convertView.findViewById(R.id.deal_line_time);
		mHolder.task_status = (TextView) convertView.findViewById(R.id.task_status);
		
		if (mHolder != null) {
			mHolder.deal_code.setText(mContent.getDeal_code());
			mHolder.user_link_phone.setText(mContent.getUser_link_phone());
			mHolder.fault_address.setText(mContent.getFault_address());
			mHolder.service_level.setText(mContent.getService_level());
			mHolder.deal_line_time.setText(mContent.getDeal_line_time());
			mHolder.task_status.setText(mContent.getTask_status());
		}

		return convertView;

	}

	class Holder {
		TextView deal_code;
		TextView user_link_phone;
		TextView fault_address;
		TextView service_level;
		TextView deal_line_time;
		TextView task_status;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for an attached
	 * list view to redraw.
	 */
	public void iniList(List<FDWOEntity> list) {
		this.mList = list;

	}
}
