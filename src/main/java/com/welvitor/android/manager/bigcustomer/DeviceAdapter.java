package com.welvitor.android.manager.bigcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

/**
 * The nodes of an optical route in FiberRouteDetail, one row each: the name and port in effect
 * (as changed on site, else as on record), whether the adjustment changes the node, and its state.
 */
public class DeviceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DeviceEntity> mList;

	public DeviceAdapter(Context context, List<DeviceEntity> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fiberroute_detail_item, parent, false);
		}
		DeviceEntity device = mList.get(position);
		String name = device.getModified_deviceName().equals("") ? device.getDeviceName() : device.getModified_deviceName();
		String port = device.getModifiedPort().equals("") ? device.getTerminalID() : device.getModifiedPort();
		((TextView) convertView.findViewById(R.id.deviceName_Port)).setText(name + "【" + port + "】");
		((TextView) convertView.findViewById(R.id.ismodified_txt)).setText(device.isIs_change() ? "调整" : "不调整");
		((TextView) convertView.findViewById(R.id.status)).setText(device.getStatus());
		return convertView;
	}
}
