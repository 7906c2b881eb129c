package com.welvitor.android.manager.splittersearch;

/**
 * One node of a splitter port's optical path: device code, device name and port code, shown by
 * OpticalSearchAdapter.
 */
public class OpticalInfo {

	private String device_code;
	private String device_name;
	private String port_code;

	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getPort_code() {
		return port_code;
	}

	public void setPort_code(String port_code) {
		this.port_code = port_code;
	}
}
