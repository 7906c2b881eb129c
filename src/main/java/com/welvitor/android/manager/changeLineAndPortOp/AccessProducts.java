/*
 * Pairs a JSONArray of products, stored as given, with a separate list of entries, each an access
 * number and a product spec id. Entries are added and removed by access number, and neither
 * operation reads or changes the array.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/***
 * @描述: 装载接入号码的容器类
 * 
 */
public class AccessProducts {
	
	 private JSONArray products;
	 private List<Product> list;
	
	public JSONArray getProducts() {
		return products;
	}
	public void setProducts(JSONArray products) {
		this.products = products;
	}
	public List<Product> getList() {
		return list;
	}
	public void setList(List<Product> list) {
		this.list = list;
	}
	public AccessProducts(JSONArray products) {
		this.products = products;
		this.list = new ArrayList<Product>();
	}
	public boolean addProduct(String access_num,String product_spec_id){
		return list.add(new Product(access_num, product_spec_id));
	}
	/**
	 * The loop keeps the last match, so with duplicate access numbers only the last entry is
	 * removed. With no match it calls remove(null), which returns false unless the list holds a
	 * null.
	 */
	public boolean removeProduct(String access_num){
		Product pro = null;
		for(Product p:list){
			if(p.access_num.equals(access_num)){
				pro = p;
			}
		}
		return list.remove(pro);
	}
	
	class Product
	{
		
		String access_num;
		String product_spec_id;
		public Product(String access_num, String product_spec_id) {
			this.access_num = access_num;
			this.product_spec_id = product_spec_id;
		}
		
		
	}
	
}
