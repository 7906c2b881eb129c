/*
 * Carries three strings given to the constructor, each readable and replaceable through its own
 * getter and setter, with no checks or derived values.
 */
package com.welvitor.android.manager.changeOBD;

public class RouteInfo {
	private String use_code;
	private String use_code_id;
	private String prod_spec_id;

	public RouteInfo(String use_code, String use_code_id, String prod_spec_id) {
		super();
		this.use_code = use_code;
		this.use_code_id = use_code_id;
		this.prod_spec_id = prod_spec_id;
	}

	public String getUse_code() {
		return use_code;
	}

	public void setUse_code(String use_code) {
		this.use_code = use_code;
	}

	public String getUse_code_id() {
		return use_code_id;
	}

	public void setUse_code_id(String use_code_id) {
		this.use_code_id = use_code_id;
	}

	public String getProd_spec_id() {
		return prod_spec_id;
	}

	public void setProd_spec_id(String prod_spec_id) {
		this.prod_spec_id = prod_spec_id;
	}
}
