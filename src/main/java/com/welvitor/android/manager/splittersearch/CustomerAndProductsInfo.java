/*
 * Holds one customer, identified by name and address, together with the products grouped under
 * that customer. The product list starts empty in the constructor and grows only through
 * addProduct. getProducts returns the live list itself, so a caller's changes show up here.
 */
package com.welvitor.android.manager.splittersearch;

import java.util.ArrayList;

/**
 * 客户信息类
 */

public class CustomerAndProductsInfo {
	
	
	private String custo_name;         // 客户名
	private String custo_addr;         // 客户地址
	private ArrayList<Product> products; // 客户具有的产品
	
	public CustomerAndProductsInfo(String name,String addr){
		this.custo_name = name;
		this.custo_addr = addr;
		products = new ArrayList<Product>();
	}
	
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

	public ArrayList<Product> getProducts() {
		return products;
	}


	/**
	 * The arguments are the access number, then the access type; CustomerInfoAdapter passes the
	 * serial number first and the product name second.
	 */
	public void addProduct(String access_no,String access_type){
		products.add(new Product(access_no, access_type));
	}

	
	/**
	 * Inner non-static class, so every Product keeps a reference to the customer that created it.
	 */
	class Product{      // 客户具有的产品属性
		public String access_no;
		public String access_type;
		
		public Product(String access_no,String access_type){
			this.access_no = access_no;
			this.access_type = access_type;
		}
	}
	
}
