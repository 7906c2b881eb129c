/*
 * Carries one related order as five strings: mainsn, access number, business, order type and
 * queue-entry time. No field is checked or derived; each has a plain getter and setter.
 */
package com.welvitor.android.manager.workorder;

public class RelationOrder {

	private String mainsn;
	private String access_num;
	private String bussiness;
	private String order_type;

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getEnter_queue_time() {
		return enter_queue_time;
	}

	public void setEnter_queue_time(String enter_queue_time) {
		this.enter_queue_time = enter_queue_time;
	}

	private String enter_queue_time;

	public String getMainsn() {
		return mainsn;
	}

	public void setMainsn(String mainsn) {
		this.mainsn = mainsn;
	}

	public String getAccess_num() {
		return access_num;
	}

	public void setAccess_num(String access_num) {
		this.access_num = access_num;
	}

	public String getBussiness() {
		return bussiness;
	}

	public void setBussiness(String bussiness) {
		this.bussiness = bussiness;
	}

	/**
	 * The only constructor, so every instance starts with all five values given, any of which may
	 * be null.
	 */
	public RelationOrder(String mainsn, String access_num, String bussiness,
			String order_type, String enter_queue_time) {
		super();
		this.mainsn = mainsn;
		this.access_num = access_num;
		this.bussiness = bussiness;
		this.order_type = order_type;
		this.enter_queue_time = enter_queue_time;
	}

}
