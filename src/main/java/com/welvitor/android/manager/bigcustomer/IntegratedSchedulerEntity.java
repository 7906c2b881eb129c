/*
 * Carries one order's details as plain strings, passed in by position through a single
 * constructor, plus a list of WorkOrder steps set separately. No field is checked or parsed, and
 * dates stay in whatever text form the caller gives. Screens share one instance through
 * Constant.integratedSchedulerEntity: IntegratedScheduler reads the customer name from it and
 * IntegratedResource reads the product resource text. A setter call on that instance is therefore
 * seen by every screen that reads it afterwards.
 */
package com.welvitor.android.manager.bigcustomer;

import java.util.ArrayList;
import java.util.List;

public class IntegratedSchedulerEntity {
	/**
	 * order_id, order_code and work_order_id are three separate values, each set from its own
	 * constructor parameter; none is derived from another.
	 */
	private String order_id;
	private String cust_name;
	private String cust_node;
	private String cust_type;
	private String cust_manager_name;
	private String cust_manager_tel;
	private String cust_contact;
	private String cust_address;
	/**
	 * Kept exactly as passed in; nothing in this class trims, formats or compares these strings.
	 */
	private String order_title;
	private String accept_date;
	private String accept_department;
	private String accept_staff;
	private String product_name;
	private String event_name;
	private String order_code;
	/**
	 * The priority and level values are text, so any ordering a caller needs must be worked out
	 * outside this class.
	 */
	private String order_priority;
	private String maintenance_level;
	private String network_level;
	private String terminal_type;
	private String description;
	private String limit_date;
	/**
	 * The a_ and z_ fields come in pairs. In the constructor each a_ value is directly followed by
	 * its z_ partner, for area, contact and install address.
	 */
	private String a_area;
	private String z_area;
	private String a_contact;
	private String z_contact;
	private String a_install_address;
	private String z_install_address;
	/**
	 * The port values are stored as text, so a speed such as "100" is not checked as a number.
	 */
	private String port_speed;
	private String port_type;
	private String port_resistivity;
	private String access_number;
	private String flow_require;
	/**
	 * Shown as-is in IntegratedResource's product_res text view.
	 */
	private String product_res;
	private String work_order_id;
	/**
	 * Independent of limit_date: both come from their own constructor parameters.
	 */
	private String work_order_limit_date;
	
	/**
	 * Starts empty and is not touched by the constructor, so it holds nothing until setWorkOrders
	 * is called or items are added through getWorkOrders.
	 */
	private List<WorkOrder> workOrders = new ArrayList<WorkOrder>();
	
	/**
	 * All 35 parameters are Strings, so swapping two arguments still compiles and silently stores
	 * values in the wrong fields; callers must follow this exact order. Null is accepted for any
	 * parameter and kept as null.
	 */
	public IntegratedSchedulerEntity(String order_id, String cust_name,
			String cust_node, String cust_type, String cust_manager_name,
			String cust_manager_tel, String cust_contact, String cust_address,
			String order_title, String accept_date, String accept_department,
			String accept_staff, String product_name, String event_name,
			String order_code, String order_priority, String maintenance_level,
			String network_level, String terminal_type, String description,
			String limit_date, String a_area, String z_area,
			String a_contact, String z_contact,
			String a_install_address, String z_install_address,
			String port_speed, String port_type, String port_resistivity,
			String access_number, String flow_require,
			String product_res, String work_order_id, String work_order_limit_date
			) {
		this.order_id = order_id;
		this.cust_name = cust_name;
		this.cust_node = cust_node;
		this.cust_type = cust_type;
		this.cust_manager_name = cust_manager_name;
		this.cust_manager_tel = cust_manager_tel;
		this.cust_contact = cust_contact;
		this.cust_address = cust_address;
		this.order_title = order_title;
		this.accept_date = accept_date;
		this.accept_department = accept_department;
		this.accept_staff = accept_staff;
		this.product_name = product_name;
		this.event_name = event_name;
		this.order_code = order_code;
		this.order_priority = order_priority;
		this.maintenance_level = maintenance_level;
		this.network_level = network_level;
		this.terminal_type = terminal_type;
		this.description = description;
		this.limit_date = limit_date;
		this.a_area = a_area;
		this.z_area = z_area;
		this.a_contact = a_contact;
		this.z_contact = z_contact;
		this.a_install_address = a_install_address;
		this.z_install_address = z_install_address;
		this.port_speed = port_speed;
		this.port_type = port_type;
		this.port_resistivity = port_resistivity;
		this.access_number = access_number;
		this.flow_require = flow_require;
		this.product_res = product_res;
		this.work_order_id = work_order_id;
		this.work_order_limit_date = work_order_limit_date;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this entity's list.
	 */
	public List<WorkOrder> getWorkOrders() {
		return workOrders;
	}
	
	/**
	 * Stores the given reference as is; passing null makes getWorkOrders return null.
	 */
	public void setWorkOrders(List<WorkOrder> workOrders) {
		this.workOrders = workOrders;
	}
	
	public String getOrder_id() {
		return order_id;
	}
	
	/**
	 * Each setter replaces one field with no checks, so null or empty values are stored just as
	 * given.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	/**
	 * Read by IntegratedScheduler and sent as the customerName extra to IntegratedCompleted.
	 */
	public String getCust_name() {
		return cust_name;
	}
	
	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}
	
	public String getCust_node() {
		return cust_node;
	}
	
	public void setCust_node(String cust_node) {
		this.cust_node = cust_node;
	}
	
	public String getCust_type() {
		return cust_type;
	}
	
	public void setCust_type(String cust_type) {
		this.cust_type = cust_type;
	}
	
	public String getCust_manager_name() {
		return cust_manager_name;
	}
	
	public void setCust_manager_name(String cust_manager_name) {
		this.cust_manager_name = cust_manager_name;
	}
	
	public String getCust_manager_tel() {
		return cust_manager_tel;
	}
	
	public void setCust_manager_tel(String cust_manager_tel) {
		this.cust_manager_tel = cust_manager_tel;
	}
	
	public String getCust_contact() {
		return cust_contact;
	}
	
	public void setCust_contact(String cust_contact) {
		this.cust_contact = cust_contact;
	}
	
	public String getCust_address() {
		return cust_address;
	}
	
	public void setCust_address(String cust_address) {
		this.cust_address = cust_address;
	}
	
	public String getOrder_title() {
		return order_title;
	}
	
	public void setOrder_title(String order_title) {
		this.order_title = order_title;
	}
	
	public String getAccept_date() {
		return accept_date;
	}
	
	public void setAccept_date(String accept_date) {
		this.accept_date = accept_date;
	}
	
	public String getAccept_department() {
		return accept_department;
	}
	
	public void setAccept_department(String accept_department) {
		this.accept_department = accept_department;
	}
	
	public String getAccept_staff() {
		return accept_staff;
	}
	
	public void setAccept_staff(String accept_staff) {
		this.accept_staff = accept_staff;
	}
	
	public String getProduct_name() {
		return product_name;
	}
	
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	
	public String getEvent_name() {
		return event_name;
	}
	
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	
	/**
	 * IntegratedScheduler sends its own "id" extra as order_code in its request rather than
	 * reading this value.
	 */
	public String getOrder_code() {
		return order_code;
	}
	
	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}
	
	public String getOrder_priority() {
		return order_priority;
	}
	
	public void setOrder_priority(String order_priority) {
		this.order_priority = order_priority;
	}
	
	public String getMaintenance_level() {
		return maintenance_level;
	}
	
	public void setMaintenance_level(String maintenance_level) {
		this.maintenance_level = maintenance_level;
	}
	
	public String getNetwork_level() {
		return network_level;
	}
	
	public void setNetwork_level(String network_level) {
		this.network_level = network_level;
	}
	
	public String getTerminal_type() {
		return terminal_type;
	}
	
	public void setTerminal_type(String terminal_type) {
		this.terminal_type = terminal_type;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returned as the text that was stored; callers must parse it themselves before comparing it
	 * with other dates.
	 */
	public String getLimit_date() {
		return limit_date;
	}
	
	public void setLimit_date(String limit_date) {
		this.limit_date = limit_date;
	}
	
	/**
	 * Returned unchanged, like its z_area partner; an area left out by the caller is null.
	 */
	public String getA_area() {
		return a_area;
	}
	
	public void setA_area(String a_area) {
		this.a_area = a_area;
	}
	
	public String getZ_area() {
		return z_area;
	}
	
	public void setZ_area(String z_area) {
		this.z_area = z_area;
	}
	
	public String getA_contact() {
		return a_contact;
	}
	
	public void setA_contact(String a_contact) {
		this.a_contact = a_contact;
	}
	
	public String getZ_contact() {
		return z_contact;
	}
	
	public void setZ_contact(String z_contact) {
		this.z_contact = z_contact;
	}
	
	public String getA_install_address() {
		return a_install_address;
	}
	
	public void setA_install_address(String a_install_address) {
		this.a_install_address = a_install_address;
	}
	
	public String getZ_install_address() {
		return z_install_address;
	}
	
	public void setZ_install_address(String z_install_address) {
		this.z_install_address = z_install_address;
	}
	
	public String getPort_speed() {
		return port_speed;
	}
	
	public void setPort_speed(String port_speed) {
		this.port_speed = port_speed;
	}
	
	public String getPort_type() {
		return port_type;
	}
	
	public void setPort_type(String port_type) {
		this.port_type = port_type;
	}
	
	/**
	 * Stored only as text passed in by the caller; this class applies no unit or range.
	 */
	public String getPort_resistivity() {
		return port_resistivity;
	}
	
	public void setPort_resistivity(String port_resistivity) {
		this.port_resistivity = port_resistivity;
	}
	
	public String getAccess_number() {
		return access_number;
	}
	
	public void setAccess_number(String access_number) {
		this.access_number = access_number;
	}
	
	public String getFlow_require() {
		return flow_require;
	}
	
	public void setFlow_require(String flow_require) {
		this.flow_require = flow_require;
	}
	
	/**
	 * Source of the text that IntegratedResource displays; null leaves that view's text as set by
	 * its layout.
	 */
	public String getProduct_res() {
		return product_res;
	}
	
	public void setProduct_res(String product_res) {
		this.product_res = product_res;
	}

	/**
	 * Not linked to any WorkOrder in workOrders; each work order carries its own code.
	 */
	public String getWork_order_id() {
		return work_order_id;
	}

	public void setWork_order_id(String work_order_id) {
		this.work_order_id = work_order_id;
	}

	/**
	 * A separate deadline from limit_date; this class never compares the two.
	 */
	public String getWork_order_limit_date() {
		return work_order_limit_date;
	}

	public void setWork_order_limit_date(String work_order_limit_date) {
		this.work_order_limit_date = work_order_limit_date;
	}
}
