package com.welvitor.android.manager.http.json;

/**
 * One step of a flow (flow!getFlow): its id, name, state, time taken and place in the flow
 * (sort, from 1). Each flow's steps have a class of their own.
 */
public class FlowStepMondel {

	private String id;
	private String name;
	private String state;
	private String time_con;
	private String sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime_con() {
		return time_con;
	}

	public void setTime_con(String time_con) {
		this.time_con = time_con;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
