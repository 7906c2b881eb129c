/*
 * Mutable record for one fiber route order: the order id and route id sent in requests, the route
 * code kept as bindFiber and sent as gl_code, and the route name and status string displayed by
 * FiberRouteAdapter.
 */
package com.welvitor.android.manager.bigcustomer;

public class FiberRouteEntity {

	private String gl_order_id;
	private String gl_id;
	private String bindFiber;
	private String fiberName;
	private String status;
	 

	/**
	 * Arguments are stored as given, with no null or format checks.
	 */
	public FiberRouteEntity(String gl_order_id, String gl_id, String bindFiber, String fiberName, String status) {
		super();
		this.gl_order_id = gl_order_id;
		this.gl_id = gl_id;
		this.bindFiber = bindFiber;
		this.fiberName = fiberName;
		this.status = status;
	}

	public String getBindFiber() {
		return bindFiber;
	}

	public void setBindFiber(String bindFiber) {
		this.bindFiber = bindFiber;
	}

	public String getFiberName() {
		return fiberName;
	}

	public void setFiberName(String fiberName) {
		this.fiberName = fiberName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGl_order_id() {
		return gl_order_id;
	}

	public void setGl_order_id(String gl_order_id) {
		this.gl_order_id = gl_order_id;
	}

	public String getGl_id() {
		return gl_id;
	}

	public void setGl_id(String gl_id) {
		this.gl_id = gl_id;
	}

}
