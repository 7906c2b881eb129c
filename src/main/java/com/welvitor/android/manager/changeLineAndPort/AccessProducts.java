/*
 * Keeps the JSONArray given at construction next to a separately built list of Product entries,
 * each pairing an access_num with a product_spec_id. The array and the list are never synchronised
 * with each other.
 */
package com.welvitor.android.manager.changeLineAndPort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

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
			list = new ArrayList<Product>();
		}

		/**
		 * Always appends, so the same access_num can be added more than once.
		 */
		public boolean addProduct(String access_num, String product_spec_id){
			return list.add(new Product(access_num, product_spec_id));
		}
		/**
		 * The loop scans the whole list and keeps the last match, so with duplicates only the most
		 * recently added entry goes. When nothing matches, product stays null and the remove call
		 * returns false.
		 */
		public boolean removeProduct(String access_num){
			Product product = null;
			for (Product p : list) {
				if(p.access_num.equals(access_num)){
					product = p;
				}
			}
			return list.remove(product);
		}
		
	  /**
	   * This is a non-static inner class, so each Product holds a reference to its enclosing
	   * AccessProducts.
	   */
	  class Product{
		String access_num;
		String product_spec_id;
		
		public Product(String access_num, String product_spec_id) {
			this.access_num = access_num;
			this.product_spec_id = product_spec_id;
		}
	}
}
