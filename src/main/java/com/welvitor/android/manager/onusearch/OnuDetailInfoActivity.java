/*
 * Shows the two detail pages of an ONU port in one container, infopager. The optical page appears
 * on first creation, and each tab tap swaps in a fresh fragment for its page.
 */
package com.welvitor.android.manager.onusearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welvitor.android.R;

/**
 * Details of the ONU port tapped in OnuQueryOss, from OnuValue: its optical link
 * (OnuOpticalInfoFragment, tab1) and its customers (OnuCustomInfoFragment, tab2).
 */
public class OnuDetailInfoActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onu_detailinfo);
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);
		// On recreation the fragment manager restores the fragment that was showing, so a new one
		// is added only on first creation; otherwise the restored page would be thrown away.
		if (savedInstanceState == null) {
			show(new OnuOpticalInfoFragment());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			// Each tap builds a new fragment, even when its page is already shown, so that page
			// starts over.
			show(new OnuOpticalInfoFragment());
			break;
		case R.id.tab2:
			show(new OnuCustomInfoFragment());
			break;
		default:
			break;
		}
	}

	private void show(Fragment fragment) {
		// replace removes whatever fragment infopager holds before adding the new one; commit only
		// schedules the change, which runs on the main thread shortly after.
		getSupportFragmentManager().beginTransaction().replace(R.id.infopager, fragment).commit();
	}
}
