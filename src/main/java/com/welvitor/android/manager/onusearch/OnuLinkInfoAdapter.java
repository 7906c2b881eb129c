/*
 * Adapter that shows OnuLinkInfo entries, one row each, with the device code, device name and port
 * code. It reads the list passed to its constructor directly, so getCount and getView follow
 * changes to that list once the adapter is notified.
 */
package com.welvitor.android.manager.onusearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.List;

public class OnuLinkInfoAdapter extends BaseAdapter{
	
	private List<OnuLinkInfo> onuLinkInfoList;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Context context;
	
	public OnuLinkInfoAdapter(Context context, List<OnuLinkInfo> onuLinkInfo){
		this.context = context;
		// The list reference is stored, not copied.
		OnuLinkInfoAdapter.this.onuLinkInfoList = onuLinkInfo;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return onuLinkInfoList.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the OnuLinkInfo itself; OnuOpticalInfoFragment casts getItemAtPosition's result
		// to that type.
		return onuLinkInfoList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position and convertView is ignored, so the ViewHolder
		// is filled but never stored on the view.
		View view = inflater.inflate(R.layout.onulinklinfoitem, null);
		ViewHolder holder = new ViewHolder();
		holder.device_code = (ScrollAlwaysTextView) view.findViewById(R.id.device_code);
		holder.device_name = (ScrollAlwaysTextView) view.findViewById(R.id.device_name);
		holder.port_id = (TextView) view.findViewById(R.id.port_id);
		holder.device_code.setText(onuLinkInfoList.get(position).getA_device_code());
		holder.device_name.setText(onuLinkInfoList.get(position).getA_device_name());
		holder.port_id.setText(onuLinkInfoList.get(position).getA_port_code());
		return view;
	}

	class ViewHolder{
		private ScrollAlwaysTextView device_code;
		private ScrollAlwaysTextView device_name;
		private TextView port_id;
	}
}
