/*
 * Plain holder for one port record: eight private String fields, each with a getter and setter.
 * They cover the fault flag, port type id, splitter code, port number, port code, numeric state,
 * lock flag and state name. Every value, including the flags and the numeric state, is kept as
 * text, so callers compare or parse the strings themselves. No validation or conversion happens
 * here.
 */
package com.welvitor.android.manager.splittersearch;

/**
 * OBD端口信息
 *
 */
public class SplitterPortInfo {
	
	private String is_fault; //字段是否故障
	private String port_type_id; //字段端口类型ID
	private String splitter_num; //字段分光器编码
	private String port_num; //字段端口号
	private String port_id; // 字段端口编码
	/**
	 * The state is a number stored as a String, and port_state_name holds its display text;
	 * nothing here keeps the two consistent.
	 */
	private String port_state; //字段端口状态（数字）
	private String is_lock; //字段端口是否锁定
	private String port_state_name;//字段端口状态名称（中文）

	public String getIs_fault() {
		return is_fault;
	}
	public void setIs_fault(String is_fault) {
		this.is_fault = is_fault;
	}
	public String getPort_type_id() {
		return port_type_id;
	}
	public void setPort_type_id(String port_type_id) {
		this.port_type_id = port_type_id;
	}
	public String getSplitter_num() {
		return splitter_num;
	}
	public void setSplitter_num(String splitter_num) {
		this.splitter_num = splitter_num;
	}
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
	public String getIs_lock() {
		return is_lock;
	}
	public void setIs_lock(String is_lock) {
		this.is_lock = is_lock;
	}
	public String getPort_state_name() {
		return port_state_name;
	}
	public void setPort_state_name(String port_state_name) {
		this.port_state_name = port_state_name;
	}


}
