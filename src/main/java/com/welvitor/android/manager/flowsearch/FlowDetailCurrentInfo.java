/*
 * Fragment that shows the nested child work held in CrossData.childWork: staff, phone,
 * organization, work name, state, creation time and remark. onCreateView inflates the layout and
 * stores it in view. initView runs later, from onActivityCreated, so its lookups find the inflated
 * widgets. It reads the shared data once, when the fragment's activity is created, and shows that
 * value from then on.
 */
package com.welvitor.android.manager.flowsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;

public class FlowDetailCurrentInfo extends Fragment {
	private ListView lv_flow;
	private FlowDetailAdapter mAdapter;

	/**
	 * Takes no arguments, because the fragment reads everything it shows from CrossData.
	 */
	public static FlowDetailCurrentInfo newInstance() {
		FlowDetailCurrentInfo instence = new FlowDetailCurrentInfo();
		return instence;
	}

	private View view;
	private TextView staffName;
	private TextView phone;
	private TextView organization;
	private TextView workName;
	private TextView workStateName;
	private TextView workCreateDate;
	private TextView remark;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.flowdetail_current, container, false);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must run only after onCreateView has set view; otherwise every findViewById call here has no
	 * root to search.
	 */
	private void initView() {
		staffName = (TextView) view.findViewById(R.id.staffName);
		phone = (TextView) view.findViewById(R.id.phone);
		organization = (TextView) view.findViewById(R.id.organization);
		workName = (TextView) view.findViewById(R.id.workName);
		workStateName = (TextView) view.findViewById(R.id.workStateName);
		workCreateDate = (TextView) view.findViewById(R.id.workCreatDate);
		remark = (TextView) view.findViewById(R.id.remark);
		
		// CrossData.childWork holds the last nested child work parsed for the order looked up and
		// is null when it has none. When it is null, every field shows "无".
		ChildWork work = CrossData.childWork;
		if(work!=null){
			staffName.setText(work.getStaffName());
			phone.setText(work.getPhoneNumber());
			organization.setText(work.getOrganization());
			workName.setText(work.getWorkName());
			workStateName.setText(work.getWorkStateName());
			// A T between the date and the time, as in ISO-style timestamps, is turned into a
			// space; a value without a T is shown unchanged.
			workCreateDate.setText(work.getWorkCreateDate().replace("T", " "));
			remark.setText(work.getRemark());
		}else{
			staffName.setText("无");
			phone.setText("无");
			organization.setText("无");
			workName.setText("无");
			workStateName.setText("无");
			workCreateDate.setText("无");
			remark.setText("无");
		}
	}

}
