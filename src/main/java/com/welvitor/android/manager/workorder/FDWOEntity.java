/*
 * Plain mutable holder for one list record: seven string fields set together by the constructor,
 * each with a getter and a setter. Nothing is validated, so any field may be null, and FDWOAdapter
 * passes such values straight to setText.
 */
package com.welvitor.android.manager.workorder;

/**
 * 固网修障实体类
 */
public class FDWOEntity {
	
	private String task_status;			//任务单状态
	/**
	 * The one field FDWOAdapter does not display; it only travels with the record.
	 */
	private String task_id;				//任务单id
	private String deal_code;			//接入号
	private String user_link_phone;		//联系电话
	private String service_level;		//服务等级
	private String deal_line_time;		//截止时间
	private String fault_address;		//装机地址
	
	/**
	 * All seven parameters are Strings, so swapped arguments compile without error. The order is
	 * task_status, task_id, deal_code, user_link_phone, service_level, deal_line_time,
	 * fault_address.
	 */
	public FDWOEntity(String task_status, String task_id, String deal_code,
			String user_link_phone, String service_level, String deal_line_time, String fault_address) {
		super();
		this.task_status = task_status;
		this.task_id = task_id;
		this.deal_code = deal_code;
		this.user_link_phone = user_link_phone;
		this.service_level = service_level;
		this.deal_line_time = deal_line_time;
		this.fault_address = fault_address;
	}

	public String getTask_status() {
		return task_status;
	}

	public void setTask_status(String task_status) {
		this.task_status = task_status;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getDeal_code() {
		return deal_code;
	}

	public void setDeal_code(String deal_code) {
		this.deal_code = deal_code;
	}

	public String getUser_link_phone() {
		return user_link_phone;
	}

	public void setUser_link_phone(String user_link_phone) {
		this.user_link_phone = user_link_phone;
	}

	public String getService_level() {
		return service_level;
	}

	public void setService_level(String service_level) {
		this.service_level = service_level;
	}

	public String getDeal_line_time() {
		return deal_line_time;
	}

	public void setDeal_line_time(String deal_line_time) {
		this.deal_line_time = deal_line_time;
	}

	public String getFault_address() {
		return fault_address;
	}

	public void setFault_address(String fault_address) {
		this.fault_address = fault_address;
	}
	
}
