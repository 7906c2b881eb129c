/*
 * Groups flat CustomerInfo rows into one entry per customer and renders each entry with its
 * products listed beneath. The constructor runs parseData once, so the grouped infos list reflects
 * the source list only as it was at construction. On every call, getView inflates a new row, plus
 * one product sub-view per product, and adds them to the row's product container.
 */
package com.welvitor.android.manager.splittersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoAdapter extends BaseAdapter {
	private Context context;
	private List<CustomerInfo> custoInfoList;
	private LayoutInflater inflater;
	private List<CustomerAndProductsInfo> infos;

	public CustomerInfoAdapter(Context context,
			List<CustomerInfo> custoInfoList) {
		this.context = context;
		this.custoInfoList = custoInfoList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infos = new ArrayList<CustomerAndProductsInfo>();
		parseData(custoInfoList);
	}

	/**
	 * 解析原始数据，将原始的按照用户分为一类
	 * 
	 * @param custoInfoList
	 */
	private void parseData(List<CustomerInfo> custoInfoList) {
		// A row joins an existing customer only when both name and address are equal. For example,
		// rows (A, X, p1), (A, X, p2) and (A, Y, p3) give two entries: A/X with p1 and p2, and A/Y
		// with p3. Input order is kept for customers and for their products.
		for (CustomerInfo info : custoInfoList) {
			String cust_name = info.getCusto_name();
			String cust_addr = info.getCusto_addr();
			// position stays -1 only while has is false, so infos.get(position) below is reached
			// only with a found index.
			int position = -1;
			boolean has  = false;
			for (CustomerAndProductsInfo cp : infos) {
				if (cp.getCusto_name().equals(cust_name)
						&& cp.getCusto_addr().equals(cust_addr)) {
					has = true;
					// CustomerAndProductsInfo does not override equals, so indexOf matches by
					// identity and returns the index of cp itself.
					position = infos.indexOf(cp);
					break;
				}else{
					has =false;
				}

			}

			if (has) {
				
				CustomerAndProductsInfo capinfo = infos.get(position);
				// The serial number goes in as access_no and the product name as access_type;
				// getView shows them in product_num and product_type.
				capinfo.addProduct(info.getCusto_product_sernum(), info.getCusto_product_name());
				
			} else {
				CustomerAndProductsInfo capinfo = new CustomerAndProductsInfo(
						cust_name, cust_addr);
				capinfo.addProduct(info.getCusto_product_sernum(), info.getCusto_product_name());
				infos.add(capinfo);
			}

		}

	}

	@Override
	public int getCount() {

		// The count is the number of grouped customers, not the number of raw rows.
		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, so product views are never added a second time to
		// a reused container.
		View view = inflater.inflate(R.layout.splitter_customer_item, null);
		ViewHolder holder = new ViewHolder();
		holder.custo_addr = (ScrollAlwaysTextView) view.findViewById(R.id.custoAddr);
		holder.custo_name = (TextView) view.findViewById(R.id.custoName);
		holder.product = (LinearLayout) view.findViewById(R.id.product_item);
		
		CustomerAndProductsInfo info = infos.get(position);
		List<CustomerAndProductsInfo.Product> plist = info.getProducts();
		for (CustomerAndProductsInfo.Product p : plist) {
			View v = inflater.inflate(R.layout.splitter_product_item, null);
			TextView product_num = (TextView) v.findViewById(R.id.product_num);
			TextView product_type = (TextView) v.findViewById(R.id.product_type);
			
			product_num.setText(p.access_no);
			product_type.setText(p.access_type);
			holder.product.addView(v);
		}

		// 设置显示数据
		holder.custo_addr.setText(info.getCusto_addr());
		holder.custo_name.setText(info.getCusto_name());

		return view;
	}

	/**
	 * Filled per call and never kept as a view tag, so it only groups the lookups.
	 */
	class ViewHolder {
		private ScrollAlwaysTextView custo_addr;
		private TextView custo_name;
		private LinearLayout product;
	}

}
