/*
 * Lists the staff member's dispatch orders and opens one on tap. doSearch shows a progress dialog
 * and calls sendRequest. getRequestContent then supplies the DIGITCIRCUIT prefix followed by a
 * JSON body with the session and user ids. parseResponse refills two parallel lists, the
 * CustomerEntity objects and the adapter's row maps, index for index, so a tapped position finds
 * its entity. A RESULT_OK return from the detail screen repeats the search.
 */
package com.welvitor.android.manager.bigcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The digital-circuit tab of BigCustomerMain: the staff's dispatch orders (zd-order!getZDOrderList).
 * A tapped order becomes Constant.customerEntity and opens DigitCircuitDetail; the list reloads
 * when that screen comes back with RESULT_OK.
 */
public class DigitCircuitOrder extends ManagerActivity {

	/**
	 * The request type given to sendRequest and checked again in getRequestContent and
	 * parseResponse; it is the only type this screen handles.
	 */
	private static final int SEARCH_ORDERS = 0;

	private DataSource mDataSource = DataSource.getInstance();
	private ListView listView_digit_order;
	private SimpleAdapter simpleAdapter;
	/**
	 * customerEntities and rows are cleared and filled together, so row i of the list view is
	 * entity i.
	 */
	private List<CustomerEntity> customerEntities = new ArrayList<CustomerEntity>();
	private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digitcircuit_order);
		listView_digit_order = (ListView) findViewById(R.id.listView_digit_order);
		simpleAdapter = new SimpleAdapter(this, rows, R.layout.digitcircuit_order_item,
				new String[] { "id", "name", "detail", "accessNum", "beginTime" },
				new int[] { R.id.id, R.id.name, R.id.detail, R.id.accessNum, R.id.beginTime });
		listView_digit_order.setAdapter(simpleAdapter);
		listView_digit_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in Constant so the detail screens can read the whole order; the id, access
				// number and title also travel as intent extras.
				Constant.customerEntity = customerEntities.get(position);
				Intent intent = new Intent(DigitCircuitOrder.this, DigitCircuitDetail.class);
				intent.putExtra("id", Constant.customerEntity.getId());
				intent.putExtra("access_no", Constant.customerEntity.getAccessNum());
				intent.putExtra("detail", Constant.customerEntity.getDetail());
				// The request code is not checked on return; any RESULT_OK result reloads the
				// list.
				startActivityForResult(intent, 0);
			}
		});
		doSearch();
	}

	private void doSearch() {
		// The progress dialog opens before the request, so it shows while the answer is pending.
		showProgress(null, "处理中，请稍后...", null, null, true);
		sendRequest(this, SEARCH_ORDERS, 0);
	}

	@Override
	public String getRequestContent(int type) {
		// Any other type gets null content.
		if (type != SEARCH_ORDERS) {
			return null;
		}
		String ret = "";
		// If building the JSON throws, ret keeps its initial value and only the prefix is sent.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			ret = jsonObject.toString();
		} catch (Exception e) {
		}
		// The body follows the prefix directly, as the prefix followed by
		// {"session_id":…,"user_id":…}.
		return GlobalVariable.DIGITCIRCUIT + ret;
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		// The base parser runs first; the order list is read only when it returns false and the
		// type is SEARCH_ORDERS.
		if (!super.parseResponse(type, response) && type == SEARCH_ORDERS) {
			JSONObject holder = new JSONObject(response);
			// A result other than "000" leaves the lists and the screen as they were.
			if (holder.getString("result").equals("000")) {
				// Both lists are cleared only after a good answer, so they stay the same length
				// and a failed reload keeps the old orders.
				customerEntities.clear();
				rows.clear();
				// org.json getters throw JSONException on a missing key, which leaves this method
				// instead of using a default value.
				JSONArray orders = holder.getJSONObject("body").getJSONArray("order");
				for (int i = 0; i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					CustomerEntity entity = new CustomerEntity(order.getString("order_code"),
							order.getString("cust_name"), order.getString("order_title"),
							order.getString("access_number"), order.getString("limit_date"));
					customerEntities.add(entity);
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("id", entity.getId());
					row.put("name", entity.getName());
					row.put("detail", entity.getDetail());
					row.put("accessNum", entity.getAccessNum());
					row.put("beginTime", entity.getBeginTime());
					rows.add(row);
				}
				// The adapter holds rows by reference, so notifying it is enough after refilling
				// the list in place.
				simpleAdapter.notifyDataSetChanged();
				// The toast is shown only after a good answer with zero orders.
				if (rows.size() == 0) {
					Toast.makeText(this, "没有综合调度工单", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// This returns true for every type and outcome, including a result other than "000".
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code keeps the current list without a new request.
		if (resultCode == RESULT_OK) {
			doSearch();
		}
	}
}
