/*
 * Adapter that renders FiberRouteEntity items as list rows showing the route code, name and
 * status. The list is held by reference, and iniList swaps it without sending a change
 * notification, so callers must call notifyDataSetChanged afterwards.
 */
package com.welvitor.android.manager.bigcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class FiberRouteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<FiberRouteEntity> mList;
	
	public FiberRouteAdapter(Context ctx,List<FiberRouteEntity> poList){
		super();
		this.mList = poList;
		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position doubles as the item id, so ids do not follow an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FiberRouteEntity poData = mList.get(position);
		// A new row is inflated with no parent on every call, and its three text views are filled
		// from the entity at this position.
		View view = mInflater.inflate(R.layout.fiberroute_item,null);
		Holder viewHolder = new Holder();
		viewHolder.bindFiber = (TextView)view.findViewById(R.id.bindFiber);
		viewHolder.fiberName = (TextView)view.findViewById(R.id.fiberName);
		viewHolder.status = (TextView)view.findViewById(R.id.status);
		if(viewHolder != null){
			viewHolder.bindFiber.setText(poData.getBindFiber());
			viewHolder.fiberName.setText(poData.getFiberName());
			viewHolder.status.setText(poData.getStatus());
			 
			if(position%2==0){
				view.setBackgroundColor(0x2FEEEEEA);
			}else{
				view.setBackgroundColor(0x2FEEEEEA);
			}
		}  
		return view;
	}
	
	/**
	 * Replaces the backing list; a null list would make getCount throw.
	 */
	public void iniList(List<FiberRouteEntity> poList){
		this.mList = poList;
	}
	
	class Holder{
		TextView bindFiber;
		TextView fiberName;
		TextView accessNum;
		TextView status;
		TextView requiredTime;
		TextView beginTime;
	}

}
