/*
 * One row of the access-number search: the access number, the product spec, and the node's flow
 * names joined by newlines, or null when the node has no flows.
 */
package com.welvitor.android.manager.flowsearch;

public class FlowModel {
	private String access_no;
	private String prod_spec;
	private String flow_name;
	
	public FlowModel(String access_no,String prod_spec,String flow_name)
	{
		super();
		this.access_no=access_no;
		this.prod_spec=prod_spec;
		this.flow_name=flow_name;
	}
	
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
	public String getFlow_name() {
		return flow_name;
	}
	public void setFlow_name(String flow_name) {
		this.flow_name = flow_name;
	}
	
	
}
