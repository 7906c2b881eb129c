/*
 * Supplies list rows for a list of DevicePort entries, choosing a row layout by each entry's port
 * count and filling it with the parent device's name, number and readable type, plus each port's
 * type and number. getView passes each entry to showViewByOne, showViewByTwo or showViewByFour,
 * and each of these inflates a fresh row. getStringByParentResTypeId turns the numeric type id
 * string into a label using the constants below. The backing list is held by reference and changed
 * in place by remove and insert, and both notify observers so the list redraws.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.List;

public class LinkShowAdapter extends BaseAdapter {
	
	/**
	 * TYPE_XIANXU is repeated as a string literal in showViewByOne. Changing its value here does
	 * not alter that literal, so both places must be edited together.
	 */
	public static final int TYPE_TONGLAN = 349;// 铜缆端子
	public static final int TYPE_DSLAM = 410;// DSLAM
	public static final int TYPE_MDF = 413;// MDF
	public static final int TYPE_ZHPXX = 414;// 配线箱
	public static final int TYPE_ONU_A = 417;// ONU-A
	public static final int TYPE_ONU_B = 420;// ONU-B
	public static final int TYPE_ONU_C = 421;// ONU-C
	public static final int TYPE_E8_B_LAN = 422;// E8-B(LAN)
	public static final int TYPE_E8_B_XDSL = 423;// E8-B(XDSL)
	public static final int TYPE_PSTN = 433;// PSTN
	public static final int TYPE_AG = 437;// AG
	public static final int TYPE_XIANXU = 841;// 大线序 
	public static final int TYPE_DIANJIAO = 803;// 电交 
	public static final int TYPE_DIANFEN = 804;// 电分
	public static final int TYPE_YUYIN = 1105;// 语音端子 
	public static final int TYPE_SHUJU = 1106;// 数据端子

	/**
	 * Used to get the inflater and as the context for the toast in the single-port special layout.
	 */
	private Context mContext;
	/**
	 * The same list object the caller passed in, not a copy, so remove and insert also change the
	 * caller's list.
	 */
	private List<DevicePort> mList;
	private LayoutInflater mInflater;

	public LinkShowAdapter(Context context, List<DevicePort> list) {
		super();
		this.mContext = context;
		this.mList = list;
		// Fetched once here and reused by every showViewBy method.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 按端口数选择不同的列表项布局
		DevicePort dPort = mList.get(position);
		int portNum = dPort.getPortNum();
		// Only counts 1, 2 and 4 have layouts, and for these a new row is always inflated, so the
		// recycled view is not reused. For any other count, e.g. 3, the convertView handed in by
		// the list is returned unchanged.
		switch (portNum) {
		case 1:convertView = showViewByOne(dPort);break;
		case 2:convertView = showViewByTwo(dPort);break;
		case 4:convertView = showViewByFour(dPort);break;
		}
		return convertView;
	}

	/**
	 * The port-map keys fill the pairs out of order: key 1 fills oi, 2 fills oo, 3 fills ii and 4
	 * fills io. The map must hold all of keys 1 to 4, because a missing key makes get return null
	 * and the following getResType call throws.
	 */
	private View showViewByFour(DevicePort dPort) {
		View convertView;
		// With a null parent, the root layout parameters from the XML are not applied when
		// inflating.
		convertView = mInflater
				.inflate(R.layout.changelineportlistitemopfour, null);
		LinkShowAdapter.ViewHolder holder = new LinkShowAdapter.ViewHolder();
		holder.tvDeviceName = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDeviceName);
		holder.deviceType = (TextView) convertView
				.findViewById(R.id.drag_handle);
		holder.tvDeviceCode = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDeviceCode);
		holder.tvDevicePort_oi = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePort_oi);
		holder.tvDevicePortText_oi = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePortText_oi);
		holder.tvDevicePort_ii = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePort_ii);
		holder.tvDevicePortText_ii = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePortText_ii);
		holder.tvDevicePort_io = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePort_io);
		holder.tvDevicePortText_io = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePortText_io);
		holder.tvDevicePort_oo = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePort_oo);
		holder.tvDevicePortText_oo = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePortText_oo);

		holder.tvDeviceName.setText(dPort.getDevice().getParentResName());
		holder.tvDeviceCode.setText(dPort.getDevice().getParentResNo());
		holder.deviceType.setText(getStringByParentResTypeId(dPort.getDevice().getParentResTypeId()));
		holder.tvDevicePortText_oi.setText(dPort.getPortMap().get(1).getResType());
		holder.tvDevicePort_oi.setText(dPort.getPortMap().get(1).getResNo());
		holder.tvDevicePortText_ii.setText(dPort.getPortMap().get(3).getResType());
		holder.tvDevicePort_ii.setText(dPort.getPortMap().get(3).getResNo());
		holder.tvDevicePortText_io.setText(dPort.getPortMap().get(4).getResType());
		holder.tvDevicePort_io.setText(dPort.getPortMap().get(4).getResNo());
		holder.tvDevicePortText_oo.setText(dPort.getPortMap().get(2).getResType());
		holder.tvDevicePort_oo.setText(dPort.getPortMap().get(2).getResNo());
		return convertView;
	}

	/**
	 * Key 1 fills the oi pair and key 2 fills the oo pair, so both keys must be present in the
	 * port map.
	 */
	private View showViewByTwo(DevicePort dPort) {
		View convertView;
		convertView = mInflater
				.inflate(R.layout.changelineportlistitemoptwo, null);
		LinkShowAdapter.ViewHolder holder = new LinkShowAdapter.ViewHolder();
		holder.tvDeviceName = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDeviceName);
		holder.deviceType = (TextView) convertView
				.findViewById(R.id.drag_handle);
		holder.tvDeviceCode = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDeviceCode);
		holder.tvDevicePort_oi = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePort_oi);
		holder.tvDevicePortText_oi = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePortText_oi);
		holder.tvDevicePort_oo = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePort_oo);
		holder.tvDevicePortText_oo = (ScrollAlwaysTextView) convertView
				.findViewById(R.id.tvDevicePortText_oo);

		holder.tvDeviceName.setText(dPort.getDevice().getParentResName());
		holder.tvDeviceCode.setText(dPort.getDevice().getParentResNo());
   		holder.deviceType.setText(getStringByParentResTypeId(dPort.getDevice().getParentResTypeId()));
		holder.tvDevicePortText_oi.setText(dPort.getPortMap().get(1).getResType());
		holder.tvDevicePort_oi.setText(dPort.getPortMap().get(1).getResNo());
		holder.tvDevicePortText_oo.setText(dPort.getPortMap().get(2).getResType());
		holder.tvDevicePort_oo.setText(dPort.getPortMap().get(2).getResNo());
		return convertView;
	}

	/**
	 * Builds a single-port row using one of two layouts. The parent type id must be non-null,
	 * since equals is called on it directly.
	 */
	private View showViewByOne(DevicePort dPort) {
		View convertView;
		ViewHolder holder = new ViewHolder();
		if (dPort.getDevice().getParentResTypeId().equals("841")) {// 大线序 item不同
			// This layout has no name or code fields; the device number appears only in a short
			// toast when the port area is tapped.
			convertView = mInflater.inflate(
					R.layout.changelineportlistitemopxx, null);
			holder.llPort = (LinearLayout) convertView.findViewById(R.id.llPort);
			holder.deviceType = (TextView) convertView
					.findViewById(R.id.drag_handle);
			holder.tvDevicePort = (ScrollAlwaysTextView) convertView
					.findViewById(R.id.tvDevicePort);
			holder.tvDevicePortText = (ScrollAlwaysTextView) convertView
					.findViewById(R.id.tvDevicePortText);
			holder.tvDevicePortText.setText(dPort.getPortMap().get(1)
					.getResType());
			holder.tvDevicePort.setText(dPort.getPortMap().get(1).getResNo());
			holder.deviceType.setText(getStringByParentResTypeId(dPort
					.getDevice().getParentResTypeId()));
			// Copied into a final local so the anonymous listener can capture it. The toast shows
			// the number as it was when the row was built.
			final String deviceNo = dPort.getDevice().getParentResNo();
			holder.llPort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, deviceNo, Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else {
			// Standard one-port layout showing name, code, type and the port stored under key 1.
			convertView = mInflater.inflate(
					R.layout.changelineportlistitemopone, null);
			holder.tvDeviceName = (ScrollAlwaysTextView) convertView
					.findViewById(R.id.tvDeviceName);
			holder.deviceType = (TextView) convertView
					.findViewById(R.id.drag_handle);
			holder.tvDeviceCode = (ScrollAlwaysTextView) convertView
					.findViewById(R.id.tvDeviceCode);
			holder.tvDevicePort = (ScrollAlwaysTextView) convertView
					.findViewById(R.id.tvDevicePort);
			holder.tvDevicePortText = (ScrollAlwaysTextView) convertView
					.findViewById(R.id.tvDevicePortText);

			holder.tvDeviceName.setText(dPort.getDevice().getParentResName());
			holder.tvDeviceCode.setText(dPort.getDevice().getParentResNo());
			holder.deviceType.setText(getStringByParentResTypeId(dPort
					.getDevice().getParentResTypeId()));
			holder.tvDevicePortText.setText(dPort.getPortMap().get(1)
					.getResType());
			holder.tvDevicePort.setText(dPort.getPortMap().get(1).getResNo());
		}
		return convertView;
	}

	/**
	 * Holds the widget references for one row. Each layout sets only its own fields and leaves the
	 * rest null.
	 */
	class ViewHolder{
		private ScrollAlwaysTextView tvDeviceName,tvDeviceCode,tvDevicePort,tvDevicePortText,tvDevicePort_oi,tvDevicePortText_oi,tvDevicePort_ii,tvDevicePortText_ii,tvDevicePort_io,tvDevicePortText_io,tvDevicePort_oo,tvDevicePortText_oo;
		private TextView deviceType;
		private LinearLayout llPort;
	}

	public DevicePort getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift after remove or insert.
	 */
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Maps a numeric type id string to a label. Null and empty strings are returned as given. A
	 * number matching no constant comes back unchanged, e.g. "999" stays "999", while "413"
	 * becomes "MDF". A non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	private String getStringByParentResTypeId(String parentResTypeId) {
		int typeID;
		if (parentResTypeId != null && !parentResTypeId.equals("")) {
			typeID = Integer.parseInt(parentResTypeId);
			switch (typeID) {
			case TYPE_TONGLAN: parentResTypeId = "铜缆端子"; break;
			case TYPE_DSLAM: parentResTypeId = "DSLAM"; break;
			case TYPE_MDF: parentResTypeId = "MDF"; break;
			case TYPE_ZHPXX: parentResTypeId = "配线箱"; break;
			case TYPE_ONU_A: parentResTypeId = "ONU-A"; break;
			case TYPE_ONU_B: parentResTypeId = "ONU-B"; break;
			case TYPE_ONU_C: parentResTypeId = "ONU-C"; break;
			case TYPE_E8_B_LAN: parentResTypeId = "E8-B(LAN)"; break;
			case TYPE_E8_B_XDSL: parentResTypeId = "E8-B(XDSL)"; break;
			case TYPE_PSTN: parentResTypeId = "PSTN"; break;
			case TYPE_AG: parentResTypeId = "AG"; break;
			case TYPE_XIANXU: parentResTypeId = "大线序"; break;
			case TYPE_DIANJIAO: parentResTypeId = "电交"; break;
			case TYPE_DIANFEN: parentResTypeId = "电分"; break;
			case TYPE_YUYIN: parentResTypeId = "语音端子"; break;
			case TYPE_SHUJU: parentResTypeId = "数据端子"; break;
			}
		}
		// The parameter is reused as the result, which is why unmatched ids fall through as their
		// original text.
		return parentResTypeId;
	}

	public void remove(DevicePort mContent) {
		// Removes the first element equal to mContent by equals. If none matches, the list is
		// unchanged, but observers are still notified.
		mList.remove(mContent);
		notifyDataSetChanged();
	}

	public void insert(DevicePort mContent, int to) {
		// to must be between 0 and size inclusive; to == size appends, and any other value throws
		// IndexOutOfBoundsException.
		mList.add(to, mContent);
		notifyDataSetChanged();
	}

}
