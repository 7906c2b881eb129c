/*
 * Groups JSON rows into one DevicePort per parent id. Each row pairs a parent device with one
 * child resource. parseJsonRs reads the rows in order: a parent's first row creates an entry with
 * its resource at key 1 and counts every row for that parent into portNum. Later rows for that
 * parent go to keys 2 to 4, chosen by that count and by how many keys are already filled. Grouping
 * relies on equals, which compares only the parent ids of the devices.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

import com.welvitor.android.manager.log.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePort {

	private IDevice device;

	/**
	 * The number of rows sharing this parent id in the parsed array, set when the entry is first
	 * added; it decides the keys that later rows receive.
	 */
	private int portNum;

	/**
	 * Keys are position numbers 1 to 4, each equal to the position type of the IPort stored under
	 * it.
	 */
	private HashMap<Integer, IPort> portMap = new HashMap<Integer, IPort>();

	/**
	 * Builds an entry with one port at key 1 (position type 1) and portNum 1; parseJsonRs replaces
	 * portNum with the row count right after adding it.
	 */
	public static DevicePort getDevicePort(String parentResNo,
			String parentResId, String parentResType, String parentResTypeId,
			String parentResName, String resNo, String resId, String resType,
			String resTypeId) {

		DevicePort dp = new DevicePort();
		dp.portNum = 1;
		dp.device = new IDevice(parentResNo, parentResId, parentResType,
				parentResTypeId, parentResName);
		dp.portMap.put(1, new IPort(resNo, resId, resType, resTypeId, 1));
		return dp;
	}

	public IDevice getDevice() {
		return device;
	}

	public void setDevice(IDevice device) {
		this.device = device;
	}

	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}

	public HashMap<Integer, IPort> getPortMap() {
		return portMap;
	}

	public void setPortMap(HashMap<Integer, IPort> portMap) {
		this.portMap = portMap;
	}

	public static List<DevicePort> parseJsonRs(JSONArray nodes)
			throws JSONException {

		List<DevicePort> list = new ArrayList<DevicePort>();

		for (int i = 0; i < nodes.length(); i++) {
			JSONObject jsonNode = (JSONObject) nodes.get(i);
			// 父设备
			String parentResNo = jsonNode.getString("parentResNo");
			String parentResId = jsonNode.getString("parentResId");
			// The parent type is not read from the row and is always the empty string.
			String parentResType = "";
			String parentResTypeId = jsonNode.getString("parentResTypeId");
			String parentResName = jsonNode.getString("parentResName");
			// 子设备、相连的设备
			String resNo = jsonNode.getString("resNo");
			String resId = jsonNode.getString("resId");
			String resType = jsonNode.getString("resType");
			String resTypeId = jsonNode.getString("resTypeId");
			jsonNode.getString("seq");
			DevicePort dPort = DevicePort.getDevicePort(parentResNo,
					parentResId, parentResType, parentResTypeId, parentResName,
					resNo, resId, resType, resTypeId);

			// 第一次添加进list
			if (!list.contains(dPort)) {
				list.add(dPort);
				// 查询该父设备下的端口数量
				int appearCount = 1;
				// Scanning only the rows after i is enough, because row i is the first with this
				// parent id; counting row i as well gives the total.
				for (int j = i + 1; j < nodes.length(); j++) {
					JSONObject node = (JSONObject) nodes.get(j);
					String node_parentResId = node.getString("parentResId");
					if (dPort.device.getParentResId().equals(node_parentResId))
						appearCount++;
				}

				dPort.portNum = appearCount;
				MyLog.getLogger().d(
						">>-----增加设备:   " + dPort.device.getParentResNo()
								+ "   数量：" + appearCount);
			} else {
				DevicePort inlistDp = list.get(list.indexOf(dPort));
				// With four rows for one parent, the rows land at keys 1, 3, 4 and 2 in arrival
				// order; with two rows they land at keys 1 and 2. With any other count, every row
				// after the first is dropped.
				if (inlistDp.portMap.size() == 1) {
					if (inlistDp.portNum == 2) {
						IPort port = new IPort(resNo, resId, resType,
								resTypeId, 2);
						inlistDp.portMap.put(2, port);
					} else if (inlistDp.portNum == 4) {
						IPort port = new IPort(resNo, resId, resType,
								resTypeId, 3);
						inlistDp.portMap.put(3, port);
					}
				} else if (inlistDp.portMap.size() == 2) {
					if (inlistDp.portNum == 4) {
						IPort port = new IPort(resNo, resId, resType,
								resTypeId, 4);
						inlistDp.portMap.put(4, port);
					}
				} else if (inlistDp.portMap.size() == 3) {
					if (inlistDp.portNum == 4) {
						IPort port = new IPort(resNo, resId, resType,
								resTypeId, 2);
						inlistDp.portMap.put(2, port);
					}
				}
			}

		}
		return list;
	}

	@Override
	public boolean equals(Object o) {
		DevicePort other = (DevicePort) o;
		return device.getParentResId().equals(other.device.getParentResId());
	}
}
