/*
 * Fragment form of the customer list: it inflates the same layout as CustomerInfoActivity and
 * binds a CustomerInfoAdapter over SplitterValue.custoInfoList. The view is created and stored in
 * onCreateView. The list is then wired in onActivityCreated, which relies on that stored view.
 */
package com.welvitor.android.manager.splittersearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvitor.android.R;

public class CustominfoFragment extends Fragment {
	
	private ListView custoList;
	private CustomerInfoAdapter mInfoAdapter;
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.splitter_customer_info, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so view is already set. The adapter is built only while
		// mInfoAdapter is null, and attached to each new view.
		custoList = (ListView) view.findViewById(R.id.customerInfoList);
		if( mInfoAdapter ==null){
			// Grouping happens once, here. A kept adapter therefore shows the grouping from its
			// first build even if SplitterValue.custoInfoList changes later.
			mInfoAdapter = new CustomerInfoAdapter(getActivity(), SplitterValue.custoInfoList);
		}
		custoList.setAdapter(mInfoAdapter);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 缓存现在的Fragment
		super.onSaveInstanceState(outState);
	}

	
}
