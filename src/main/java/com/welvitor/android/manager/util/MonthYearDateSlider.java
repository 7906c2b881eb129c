package com.welvitor.android.manager.util;

import android.content.Context;

import java.util.Calendar;

/**
 * The date slider that picks a month: year and month.
 */
public class MonthYearDateSlider extends DateSlider {

	public MonthYearDateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context, listener, initialTime, false);
	}
}
