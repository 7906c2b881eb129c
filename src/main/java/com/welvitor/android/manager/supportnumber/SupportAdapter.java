/*
 * Shows a list of support contacts as rows of a ListView, each row giving the contact's name,
 * number, department, area and support contents. The adapter keeps the caller's list by reference,
 * so the owning screen fills or clears that list and then calls notifyDataSetChanged to redraw the
 * rows.
 */
package com.welvitor.android.manager.supportnumber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class SupportAdapter extends BaseAdapter{
	/**
	 * This is the same list object the activity fills; the count and rows are read from it at draw
	 * time, so it must not be null.
	 */
	private List<SupportNumEntity> mList;
	private LayoutInflater mInflater;
	public SupportAdapter(Context context,List<SupportNumEntity> list){
		
		mList = list;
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
		// The row id is just the position index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupportNumEntity supportNumEntity = mList.get(position);
		// Every call inflates a fresh row from the layout, looks up its child views and fills them
		// from the entity at this position.
		convertView = mInflater.inflate(R.layout.support_number_item, null);
		Holder mHolder = new Holder();
		mHolder.customer = (TextView)convertView.findViewById(R.id.customer);
		mHolder.phone_num = (TextView)convertView.findViewById(R.id.phone_num);
		mHolder.own_dep = (TextView)convertView.findViewById(R.id.own_dep);
		mHolder.callPhone = (ImageView)convertView.findViewById(R.id.callPhone);
		// The area text goes into the view whose id is address.
		mHolder.area=(TextView)convertView.findViewById(R.id.address);
		mHolder.scope=(TextView)convertView.findViewById(R.id.scope);
		if(mHolder !=null){
			mHolder.customer.setText(supportNumEntity.getName());
			mHolder.phone_num.setText(supportNumEntity.getNumber());
			mHolder.own_dep.setText(supportNumEntity.getOwn_dep());
			mHolder.area.setText(supportNumEntity.getArea());
			mHolder.scope.setText(supportNumEntity.getSupport_contents());
		}
		return convertView;
	}
	
	class Holder{
		TextView customer, area, phone_num, own_dep,scope;
		ImageView callPhone;
		
	}

}
