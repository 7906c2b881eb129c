/*
 * Fragment that shows customer and order details from CrossData.psoInfo and fills gaps from the
 * row the user picked in the search list. It inflates its layout in onCreateView and fills the
 * text views in onActivityCreated, so view is set before initView reads it. It relies on the
 * search screen having set both psoInfo and flowModel before this screen opens.
 */
package com.welvitor.android.manager.flowsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitor.android.R;

public class FlowDetailCustInfo extends Fragment {

	public static FlowDetailCustInfo newInstance() {
		FlowDetailCustInfo instence = new FlowDetailCustInfo();
		return instence;
	}

	private View view;
	private TextView custName;
	private TextView addrName;
	private TextView accNo;
	private TextView prodServSpecName;
	private TextView psoTypeName;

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
		view = inflater.inflate(R.layout.flowdetail_cust, container, false);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		custName = (TextView) view.findViewById(R.id.custName);
		addrName = (TextView) view.findViewById(R.id.addrName);
		accNo = (TextView) view.findViewById(R.id.accNo);
		prodServSpecName = (TextView) view.findViewById(R.id.prodServSpecName);
		psoTypeName = (TextView) view.findViewById(R.id.psoTypeName);

		// CrossData.psoInfo is set by each detail response; one without "psoInfo" leaves it empty.
		custName.setText(CrossData.psoInfo.getCustName().equals("") ? "姓名暂无" : CrossData.psoInfo.getCustName());
		addrName.setText(CrossData.psoInfo.getAddrName().equals("") ? "用户地址暂无" : CrossData.psoInfo.getAddrName());
		// An empty access number or product spec falls back to CrossData.flowModel, the row
		// clicked before the detail request, so the screen still shows the number that was
		// searched for.
		accNo.setText(CrossData.psoInfo.getAccNo().equals("") ? CrossData.flowModel.getAccess_no() : CrossData.psoInfo.getAccNo());
		prodServSpecName.setText(CrossData.psoInfo.getProdServSpecName().equals("") ? CrossData.flowModel.getProd_spec() : CrossData.psoInfo.getProdServSpecName());
		// The order type has no fallback and is shown exactly as received.
		psoTypeName.setText(CrossData.psoInfo.getPsoTypeName());
	}

}
