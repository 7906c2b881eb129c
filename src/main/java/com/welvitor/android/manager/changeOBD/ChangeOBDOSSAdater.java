/*
 * Renders each node of a route as a row of device name, device code and port code, and marks in
 * blue every field that differs from the node's snapshot returned by getOriginalNode. getView lets
 * ArrayAdapter inflate or reuse the row, then overwrites its texts, sizes and colors and attaches
 * the port click listener, with the row's node stored as the port area's tag. getCount and getItem
 * read the list handed to the constructor directly.
 */
package com.welvitor.android.manager.changeOBD;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class ChangeOBDOSSAdater extends ArrayAdapter<FTTHChangeNodeOSS> {
	private Context mContext;
	private List<FTTHChangeNodeOSS> routeList;
	private View.OnClickListener deviceClick, portClick;

	public ChangeOBDOSSAdater(Context context, List<FTTHChangeNodeOSS> fakeEvent,
			View.OnClickListener deviceClick, View.OnClickListener portClick) {
		// The base class fills tvDeviceCode with the item's toString() when it builds the row;
		// getView then replaces that text with the device code.
		super(context, R.layout.changeobdosslist, R.id.tvDeviceCode, fakeEvent);
		mContext = context;
		routeList = fakeEvent;
		this.deviceClick = deviceClick;
		this.portClick = portClick;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);
		ViewHolder holder = new ViewHolder();
		holder.tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
		holder.tvDeviceCode = (TextView) view.findViewById(R.id.tvDeviceCode);
		holder.tvDevicePort = (TextView) view.findViewById(R.id.tvDevicePort);
		holder.llDevice = (LinearLayout) view.findViewById(R.id.llLeft);
		holder.llPort = (LinearLayout) view.findViewById(R.id.llPort);
		// Each item must carry a non-null original node and non-null device name, device code and
		// port code, because their methods are called below without checks.
		FTTHChangeNodeOSS ftthChangeNodeOSS = routeList.get(position);
		FTTHChangeNodeOSS oldFtthChangeNodeOSS = routeList.get(position).getOriginalNode();
		// The tag is the only per-row data on the port area, so a listener shared by every row can
		// tell rows apart through getTag().
		holder.llPort.setTag(ftthChangeNodeOSS);

		String device_name = ftthChangeNodeOSS.getNode_device_name();
		String device_code = ftthChangeNodeOSS.getNode_device_code();
		String port_code = ftthChangeNodeOSS.getNode_port_code();
		
		String olddevice_name = oldFtthChangeNodeOSS.getNode_device_name();
		String olddevice_code = oldFtthChangeNodeOSS.getNode_device_code();
		String oldport_code = oldFtthChangeNodeOSS.getNode_port_code();
		
		holder.tvDeviceName.setText(device_name);
		holder.tvDeviceCode.setText(device_code);
		holder.tvDevicePort.setText(port_code);
		// Sizes are in scaled pixels: a 15-character name drops to 12, while a 14-character one
		// stays at 15. Both branches set a size because a reused row keeps whatever size was last
		// applied.
		if(device_name.length() > 14){
			holder.tvDeviceName.setTextSize(12);
		} else {
			//设备名称固定为15
			holder.tvDeviceName.setTextSize(15);
		}
		if(port_code.length() > 9){
			holder.tvDevicePort.setTextSize(13);
		} else {
			//端口编码固定为15
			holder.tvDevicePort.setTextSize(15);
		}
		// 与原始节点不同的字段以蓝色标出
		if(!device_name.equals(olddevice_name)){
			holder.tvDeviceName.setTextColor(Color.BLUE);
		} else {
			holder.tvDeviceName.setTextColor(mContext.getResources().getColor(R.color.gray_white));
		}
		if(!device_code.equals(olddevice_code)){
			holder.tvDeviceCode.setTextColor(Color.BLUE);
		} else {
			holder.tvDeviceCode.setTextColor(mContext.getResources().getColor(R.color.gray_white));
		}
		if(!port_code.equals(oldport_code)){
			holder.tvDevicePort.setTextColor(Color.BLUE);
		} else {
			holder.tvDevicePort.setTextColor(mContext.getResources().getColor(R.color.gray_white));
		}

		holder.llPort.setOnClickListener(portClick);
		return view;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot and not the node when the list is
		// reordered.
		return position;
	}

	@Override
	public FTTHChangeNodeOSS getItem(int position) {
		return routeList.get(position);
	}

	@Override
	public int getCount() {
		return routeList.size();
	}

	class ViewHolder {
		private TextView tvDeviceName;
		private TextView tvDeviceCode;
		private TextView tvDevicePort;
		private LinearLayout llDevice;
		private LinearLayout llPort;
	}

}
