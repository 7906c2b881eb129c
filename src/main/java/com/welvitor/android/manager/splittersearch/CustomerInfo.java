/*
 * Flat record for one customer–product row: name, address, product name and product serial number,
 * with plain getters and setters. Several rows can share the same name and address.
 * CustomerInfoAdapter merges such rows into one CustomerAndProductsInfo per customer.
 */
package com.welvitor.android.manager.splittersearch;

public class CustomerInfo {
	
	private String custo_name; // 客户名
	private String custo_addr; // 客户地址
	private String custo_product_name; // 产品名
	private String custo_product_sernum; // 产品串号
	
	public String getCusto_name() {
		return custo_name;
	}
	public void setCusto_name(String custo_name) {
		this.custo_name = custo_name;
	}
	public String getCusto_addr() {
		return custo_addr;
	}
	public void setCusto_addr(String custo_addr) {
		this.custo_addr = custo_addr;
	}
	public String getCusto_product_name() {
		return custo_product_name;
	}
	public void setCusto_product_name(String custo_product_name) {
		this.custo_product_name = custo_product_name;
	}
	public String getCusto_product_sernum() {
		return custo_product_sernum;
	}
	public void setCusto_product_sernum(String custo_product_sernum) {
		this.custo_product_sernum = custo_product_sernum;
	}
	
	

}
