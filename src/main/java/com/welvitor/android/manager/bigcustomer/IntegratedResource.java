/*
 * Shows the order's product resource text inside a tab of IntegratedScheduler. It reads the text
 * from the shared Constant.integratedSchedulerEntity and leaves the view unchanged when that is
 * null.
 */
package com.welvitor.android.manager.bigcustomer;

import android.os.Bundle;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class IntegratedResource extends ManagerActivity {

	private IntegratedScheduler integratedScheduler;
	private TextView product_res;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.integratedresource);

		// This cast fails unless the activity is hosted by IntegratedScheduler.
		integratedScheduler = (IntegratedScheduler) getParent();
		integratedScheduler.setIntegratedResourceActivity(this);
		product_res = (TextView) findViewById(R.id.product_res);
		if (Constant.integratedSchedulerEntity != null) {
			product_res.setText(Constant.integratedSchedulerEntity
					.getProduct_res());
		}
	}
}
