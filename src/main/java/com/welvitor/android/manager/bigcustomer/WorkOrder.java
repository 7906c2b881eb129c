/*
 * Holds one step of an order's flow as text fields; IntegratedSchedulerEntity keeps a list of
 * these in its workOrders field.
 */
package com.welvitor.android.manager.bigcustomer;

public class WorkOrder {
	/**
	 * Declared apart from the other fields, but set by the constructor's last parameter just like
	 * them.
	 */
	private String work_order_code;
	public String getWork_order_code() {
		return work_order_code;
	}

	public void setWork_order_code(String work_order_code) {
		this.work_order_code = work_order_code;
	}

	private String tache_name;
	private String party_type;
	private String party_name;
	private String limit_date;
	private String finish_date;
	
	/**
	 * All six parameters are Strings taken by position, with work_order_code last, so mixing up
	 * the order still compiles but fills the wrong fields.
	 */
	public WorkOrder(String tache_name, String party_type,
			String party_name, String limit_date, String finish_date,
			String work_order_code) {
		this.tache_name = tache_name;
		this.party_type = party_type;
		this.party_name = party_name;
		this.limit_date = limit_date;
		this.finish_date = finish_date;
		this.work_order_code = work_order_code;
	}
	
	public String getTache_name() {
		return tache_name;
	}
	
	public void setTache_name(String tache_name) {
		this.tache_name = tache_name;
	}
	
	public String getParty_type() {
		return party_type;
	}
	
	public void setParty_type(String party_type) {
		this.party_type = party_type;
	}
	
	public String getParty_name() {
		return party_name;
	}
	
	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}
	
	/**
	 * Dates are stored and returned as the given text; nothing here parses or compares them.
	 */
	public String getLimit_date() {
		return limit_date;
	}
	
	public void setLimit_date(String limit_date) {
		this.limit_date = limit_date;
	}
	
	public String getFinish_date() {
		return finish_date;
	}
	
	public void setFinish_date(String finish_date) {
		this.finish_date = finish_date;
	}
}
