/*
 * Bean for one port record with five String fields: port number, id, state, type id and onu_num,
 * reached through plain getters and setters. Even number-like values are kept as text, so callers
 * must parse them if they need numbers.
 */
package com.welvitor.android.manager.onusearch;

public class OnuPortInfo {
	
	private String port_num;
	private String port_id;
	private String port_state;
	private String port_type_id;
	private String onu_num;
	public String getPort_num() {
		return port_num;
	}
	public void setPort_num(String port_num) {
		this.port_num = port_num;
	}
	public String getPort_id() {
		return port_id;
	}
	public void setPort_id(String port_id) {
		this.port_id = port_id;
	}
	public String getPort_state() {
		return port_state;
	}
	public void setPort_state(String port_state) {
		this.port_state = port_state;
	}
	public String getPort_type_id() {
		return port_type_id;
	}
	public void setPort_type_id(String port_type_id) {
		this.port_type_id = port_type_id;
	}
	public String getOnu_num() {
		return onu_num;
	}
	public void setOnu_num(String onu_num) {
		this.onu_num = onu_num;
	}
	
	

}
