/*
 * List adapter over OpticalInfo entries that renders each entry as a row with device code, device
 * name and port code. It reads the list it was given directly, so the count and the rows follow
 * that list's current contents. getView inflates a new row on every call and does not use
 * convertView.
 */
package com.welvitor.android.manager.splittersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.List;

public class OpticalSearchAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<OpticalInfo> opticalInfoList;
	
	
	public OpticalSearchAdapter(Context context,List<OpticalInfo> opticalInfoList){
		this.context=context;
		this.opticalInfoList =opticalInfoList;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return opticalInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return opticalInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=inflater.inflate(R.layout.opticalinfoitem, null);
		ViewHolder holder=new ViewHolder();
		holder.device_code=(ScrollAlwaysTextView)view.findViewById(R.id.device_code);
		holder.device_name=(ScrollAlwaysTextView)view.findViewById(R.id.device_name);
		holder.port_id=(TextView)view.findViewById(R.id.port_id);
		
		// Each value comes from a fresh get(position). The port code is written into the view
		// whose id is port_id.
		holder.device_code.setText(opticalInfoList.get(position).getDevice_code());
		holder.device_name.setText(opticalInfoList.get(position).getDevice_name());
		holder.port_id.setText(opticalInfoList.get(position).getPort_code());
		
		return view;
	}
	
	/**
	 * Filled per call and not stored as a tag, so it only groups the three lookups.
	 */
	class ViewHolder{
		private ScrollAlwaysTextView device_code;
		private ScrollAlwaysTextView device_name;
		private TextView port_id;
	}

}
