/*
 * Holds the result of one broadband query as nine strings, all null until set.
 * CheckBandCapabilityActivity.parseBandCapability fills every field from the reply's body object,
 * using keys spelled like the field names, and listadapt reads the fields back into display rows.
 * Speeds are kept as the text received and are never parsed as numbers.
 */
package com.welvitor.android.manager.checkbandcap;

import java.io.Serializable;

/**
 * 存储查询到的宽带速率信息
 */
public class BandCapability implements Serializable {

	private String access_num = null;
	private String phone_num = null;
	private String customer_name = null;
	private String customer_type = null;
	private String area_name = null;
	private String offer_name = null;
	private String access_type = null;
	private String current_speed = null;
	private String max_speed = null;

	public String getAccess_num() {
		return access_num;
	}

	public void setAccess_num(String access_num) {
		this.access_num = access_num;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getCustomer_type() {
		return customer_type;
	}

	public void setCustomer_type(String customer_type) {
		this.customer_type = customer_type;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getOffer_name() {
		return offer_name;
	}

	public void setOffer_name(String offer_name) {
		this.offer_name = offer_name;
	}

	public String getAccess_type() {
		return access_type;
	}

	public void setAccess_type(String access_type) {
		this.access_type = access_type;
	}

	public String getCurrent_speed() {
		return current_speed;
	}

	public void setCurrent_speed(String current_speed) {
		this.current_speed = current_speed;
	}

	public String getMax_speed() {
		return max_speed;
	}

	public void setMax_speed(String max_speed) {
		this.max_speed = max_speed;
	}

}
