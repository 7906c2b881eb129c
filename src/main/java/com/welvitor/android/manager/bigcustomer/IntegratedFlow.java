/*
 * Shows the current integrated scheduler entity's work orders as a list, one row per WorkOrder,
 * with six text fields bound into R.layout.integratedflow_item. It runs inside IntegratedScheduler
 * and registers itself with that parent in onCreate.
 */
package com.welvitor.android.manager.bigcustomer;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntegratedFlow extends ManagerActivity {
	
	private IntegratedScheduler integratedScheduler;
	private ListView listView_flow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.integratedflow);
		// The hosting activity must be an IntegratedScheduler; otherwise this cast throws
		// ClassCastException.
		integratedScheduler=(IntegratedScheduler) getParent();
		integratedScheduler.setIntegratedFlowActivity(this);
		listView_flow=(ListView) findViewById(R.id.listView_flow);
		// The keys in the from array match the map keys built in flowList, and they pair position
		// by position with the view ids.
		SimpleAdapter simpleAdapter = new SimpleAdapter(
                this.getApplicationContext(),
                this.flowList(),
                R.layout.integratedflow_item,
                new String[] { "work_order_code", "tache_name", "party_type", "party_name", "limit_date", "finish_date" },
                new int[] {R.id.work_order_code,R.id.tache_name,R.id.party_type,R.id.party_name,R.id.limit_date,R.id.finish_date});
		listView_flow.setAdapter(simpleAdapter);
	}
	
	public List<HashMap<String, String>> flowList() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// With no entity loaded, the list is empty and the ListView shows no rows.
		if(Constant.integratedSchedulerEntity==null){
			return list;
		}
		for (int i = 0; i < Constant.integratedSchedulerEntity.getWorkOrders().size(); i++) {
			WorkOrder wo=Constant.integratedSchedulerEntity.getWorkOrders().get(i);
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("work_order_code", wo.getWork_order_code());
			m.put("tache_name", wo.getTache_name());
			m.put("party_type", wo.getParty_type());
			m.put("party_name", wo.getParty_name());
			m.put("limit_date", wo.getLimit_date());
			m.put("finish_date", wo.getFinish_date());
			list.add(m);
		}
		return list;
	}
}
