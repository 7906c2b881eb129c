/*
 * Holds a device's fiber route: the optical road and device ids and numbers, plus an ordered list
 * of DeviceNode entries that callers fill through getNodes. Equality compares the four strings
 * null-safely and the node lists element by element; the hash uses the nodes alone.
 */
package com.welvitor.android.manager.fttbchangefiber;

import java.util.ArrayList;
import java.util.List;

/**
 * The fiber route of a device: its optical road, the device, and the route's nodes in order.
 * Two routes are equal when all of these are, node by node.
 */
public class FTTBFiberRoute {
	private String optRoadId;
	private String optRoadNo;
	private String device_id;
	private String device_no;
	/**
	 * Starts empty, never null, so equals and hashCode can call methods on it without a check.
	 */
	private List<DeviceNode> nodes = new ArrayList<DeviceNode>();

	/**
	 * Returns the live list, so adding to it changes this route's hash; a route must not be
	 * changed while it is in a hash-based set or map.
	 */
	public List<DeviceNode> getNodes() {
		return nodes;
	}

	public String getOptRoadId() {
		return optRoadId;
	}

	public void setOptRoadId(String optRoadId) {
		this.optRoadId = optRoadId;
	}

	public String getOptRoadNo() {
		return optRoadNo;
	}

	public void setOptRoadNo(String optRoadNo) {
		this.optRoadNo = optRoadNo;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_no() {
		return device_no;
	}

	public void setDevice_no(String device_no) {
		this.device_no = device_no;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FTTBFiberRoute)) {
			return false;
		}
		FTTBFiberRoute other = (FTTBFiberRoute) o;
		// Node lists are equal only with the same length and pairwise-equal nodes in the same
		// order, using DeviceNode's own equals.
		return same(optRoadId, other.optRoadId) && same(optRoadNo, other.optRoadNo)
				&& same(device_id, other.device_id) && same(device_no, other.device_no)
				&& nodes.equals(other.nodes);
	}

	@Override
	public int hashCode() {
		// Equal routes always have equal node lists, so hashing on the nodes alone agrees with
		// equals; routes that differ only in road or device collide.
		return nodes.hashCode();
	}

	/**
	 * Null-safe string compare: same(null, null) is true, same(null, "1") is false, same("1", "1")
	 * is true.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
