/*
 * Holds one link of an access number: its product type and number, the ONU, the device and the
 * port it uses, and a row position. Equality compares the nine string fields null-safely and
 * ignores the position, so the same link moved to another row still matches. The hash uses only
 * the number, which equal objects always share.
 */
package com.welvitor.android.manager.fttbchangeport;

/**
 * One link of an access number in the FTTB port change: the product (type "2" 固话, "9" 宽带,
 * "881" iTV) and its number, the ONU and the port it uses, and its row in the list. Two links are
 * equal when everything but the row is.
 */
public class FTTBUserInfo {
	private String type;
	private String no;
	private String ONUNum;
	private String deviceId;
	private String deviceName;
	private String deviceTypeId;
	private String portNum;
	private String portId;
	private String portTypeId;
	/**
	 * Defaults to 0 until set. It is left out of equals and hashCode on purpose, so it can change
	 * while the object sits in a hash-based collection.
	 */
	private int position;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getONUNum() {
		return ONUNum;
	}

	public void setONUNum(String ONUNum) {
		this.ONUNum = ONUNum;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public String getPortNum() {
		return portNum;
	}

	public void setPortNum(String portNum) {
		this.portNum = portNum;
	}

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public String getPortTypeId() {
		return portTypeId;
	}

	public void setPortTypeId(String portTypeId) {
		this.portTypeId = portTypeId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FTTBUserInfo)) {
			return false;
		}
		FTTBUserInfo other = (FTTBUserInfo) o;
		// Example: two links with type "9", the same number, ONU, device and port, but positions 0
		// and 3, are equal, so a list lookup finds either one from the other.
		return same(type, other.type) && same(no, other.no) && same(ONUNum, other.ONUNum)
				&& same(deviceId, other.deviceId) && same(deviceName, other.deviceName)
				&& same(deviceTypeId, other.deviceTypeId) && same(portNum, other.portNum)
				&& same(portId, other.portId) && same(portTypeId, other.portTypeId);
	}

	@Override
	public int hashCode() {
		// A null number hashes to 0. Links that differ only in device or port share a hash and are
		// told apart by equals.
		return no == null ? 0 : no.hashCode();
	}

	/**
	 * Null-safe string compare: two nulls are equal; null and any text are not.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
