package com.welvitor.android.manager.bigcustomer;

/**
 * One node (device) of an optical route: its name and port (terminal) as on record and as
 * changed on site, the fibre part as on record and as changed, its state label, route record id,
 * whether the adjustment changes it, device type and place on the route.
 */
public class DeviceEntity {

	private String deviceName;
	private String modified_deviceName;
	private String terminalID;
	private String modifiedPort;
	private String fiberPart;
	private String modified_gld;
	private String status;
	private String route_record_id;
	private boolean is_change;
	private String device_type;
	private int sort;

	public DeviceEntity(String deviceName, String modified_deviceName, String terminalID,
			String modifiedPort, String fiberPart, String modified_gld, String status,
			String route_record_id, boolean is_change, String device_type, int sort) {
		this.deviceName = deviceName;
		this.modified_deviceName = modified_deviceName;
		this.terminalID = terminalID;
		this.modifiedPort = modifiedPort;
		this.fiberPart = fiberPart;
		this.modified_gld = modified_gld;
		this.status = status;
		this.route_record_id = route_record_id;
		this.is_change = is_change;
		this.device_type = device_type;
		this.sort = sort;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getModified_deviceName() {
		return modified_deviceName;
	}

	public void setModified_deviceName(String modified_deviceName) {
		this.modified_deviceName = modified_deviceName;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public String getModifiedPort() {
		return modifiedPort;
	}

	public void setModifiedPort(String modifiedPort) {
		this.modifiedPort = modifiedPort;
	}

	public String getFiberPart() {
		return fiberPart;
	}

	public String getModified_gld() {
		return modified_gld;
	}

	public String getStatus() {
		return status;
	}

	public String getRoute_record_id() {
		return route_record_id;
	}

	public boolean isIs_change() {
		return is_change;
	}

	public String getDevice_type() {
		return device_type;
	}

	public int getSort() {
		return sort;
	}
}
