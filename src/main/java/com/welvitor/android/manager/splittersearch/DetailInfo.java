package com.welvitor.android.manager.splittersearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welvitor.android.R;

/**
 * Details of the splitter port tapped in SplitterSearch, from SplitterValue: the optical path
 * (OpticalInfoFragment, tab1) and the customers on it (CustominfoFragment, tab2).
 */
public class DetailInfo extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splitterdetailinfo);
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);
		if (savedInstanceState == null) {
			show(new OpticalInfoFragment());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			show(new OpticalInfoFragment());
			break;
		case R.id.tab2:
			show(new CustominfoFragment());
			break;
		default:
			break;
		}
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.infopager, fragment).commit();
	}
}
