/*
 * Plain holder for one access-type result: access number, access type and product spec code,
 * filled by AccessTypeActivity's parser and read by AccessTypeAdapter.
 */
package com.welvitor.android.manager.accesstype;

public class AccessTypeBean {

	public String access_no;
	public String access_type;
	public String prod_spec;

	public String getAccess_no() {
		return access_no;
	}

	public void setAccess_no(String access_no) {
		this.access_no = access_no;
	}

	public String getProd_spec() {
		return prod_spec;
	}

	public void setProd_spec(String prod_spec) {
		this.prod_spec = prod_spec;
	}

	public String getAccess_type() {
		return access_type;
	}

	public void setAccess_type(String access_type) {
		this.access_type = access_type;
	}

}
