/*
 * Bean for one link entry: a device name, a device code and a port code, all Strings reached
 * through plain getters and setters.
 */
package com.welvitor.android.manager.onusearch;

public class OnuLinkInfo {
	
	private String a_device_name;
	private String a_device_code;
	private String a_port_code;

	public String getA_device_name() {
		return a_device_name;
	}

	public void setA_device_name(String a_device_name) {
		this.a_device_name = a_device_name;
	}

	public String getA_device_code() {
		return a_device_code;
	}

	public void setA_device_code(String a_device_code) {
		this.a_device_code = a_device_code;
	}

	public String getA_port_code() {
		return a_port_code;
	}

	public void setA_port_code(String a_port_code) {
		this.a_port_code = a_port_code;
	}

	

}
