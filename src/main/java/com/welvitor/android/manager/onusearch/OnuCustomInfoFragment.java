/*
 * Fragment that lists customer records from the shared OnuValue.custoInfoList through a
 * CustomerInfoAdapter. onCreateView keeps the inflated layout in view. onActivityCreated runs
 * after it, finds the list inside that view and attaches the adapter.
 */
package com.welvitor.android.manager.onusearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvitor.android.R;
import com.welvitor.android.manager.splittersearch.CustomerInfoAdapter;

public class OnuCustomInfoFragment extends Fragment {
	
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
		view = inflater.inflate(R.layout.splitter_customer_info, container,false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		custoList = (ListView)view.findViewById(R.id.customerInfoList);
		// The adapter is built only once per fragment instance; when the view is recreated, the
		// same adapter is attached to the new ListView.
		if(mInfoAdapter == null){
			mInfoAdapter = new CustomerInfoAdapter(getActivity(),OnuValue.custoInfoList);
		}
		custoList.setAdapter(mInfoAdapter);
		
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	

}
