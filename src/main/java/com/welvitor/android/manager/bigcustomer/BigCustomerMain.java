package com.welvitor.android.manager.bigcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

/**
 * 综合调度: hosts two tab activities picked with the radio buttons, the digital-circuit dispatch
 * orders (DigitCircuitOrder) and MAN (not supported yet).
 */
public class BigCustomerMain extends ManagerActivity {

	public static final String TAB_DIGIT = "TabDigit";
	public static final String TAB_MAN = "TabMAN";

	public TabHost mTabHost;
	private RadioGroup mbtGroup;
	private MAN man;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigcustomer_main);
		iniView();
	}

	private void iniView() {
		mTabHost = (TabHost) findViewById(R.id.workTabHost);
		// the tab content is given as Intents, so the host needs the local activity manager
		mTabHost.setup(getLocalActivityManager());
		TabHost.TabSpec tabDigit = mTabHost.newTabSpec(TAB_DIGIT).setIndicator(TAB_DIGIT);
		TabHost.TabSpec tabMan = mTabHost.newTabSpec(TAB_MAN).setIndicator(TAB_MAN);
		tabDigit.setContent(new Intent(this, DigitCircuitOrder.class));
		tabMan.setContent(new Intent(this, MAN.class));
		mTabHost.addTab(tabDigit);
		mTabHost.addTab(tabMan);
		mTabHost.setCurrentTabByTag(TAB_DIGIT);

		mbtGroup = (RadioGroup) findViewById(R.id.workGroup);
		mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbt_digit:
					mTabHost.setCurrentTabByTag(TAB_DIGIT);
					break;
				case R.id.rbt_man:
					mTabHost.setCurrentTabByTag(TAB_MAN);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The MAN tab passes itself in here when it is created.
	 */
	public void setMANActivity(MAN man) {
		this.man = man;
	}
}
