package com.welvitor.android.manager.bigcustomer;

/**
 * One dispatch order of the big-customer order list: its code, customer name, title, access
 * number and limit date.
 */
public class CustomerEntity {

	private String id;
	private String name;
	private String detail;
	private String accessNum;
	private String beginTime;

	public CustomerEntity(String id, String name, String detail, String accessNum, String beginTime) {
		this.id = id;
		this.name = name;
		this.detail = detail;
		this.accessNum = accessNum;
		this.beginTime = beginTime;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getAccessNum() {
		return accessNum;
	}

	public String getBeginTime() {
		return beginTime;
	}
}
