package com.welvitor.android.manager.workorder;

import android.view.View;

/**
 * One row of an install order ("id：name：value"); a phone row is signed and carries the
 * listeners of its call and other-phone buttons.
 */
public class InstallItem {

	private String item;
	private boolean sign;
	private View.OnClickListener l;
	private View.OnClickListener otherPhone;

	public InstallItem(String item) {
		this.item = item;
	}

	public InstallItem(String item, boolean sign, View.OnClickListener l, View.OnClickListener otherPhone) {
		this.item = item;
		this.sign = sign;
		this.l = l;
		this.otherPhone = otherPhone;
	}

	public String getItem() {
		return item;
	}

	public boolean isSign() {
		return sign;
	}

	public View.OnClickListener getL() {
		return l;
	}

	public View.OnClickListener getOtherPhone() {
		return otherPhone;
	}
}
