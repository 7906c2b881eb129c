package com.welvitor.android.manager.util;

import android.content.Context;

import java.util.Calendar;

/**
 * The date slider that picks a day: year, month and day.
 */
public class DefaultDateSlider extends DateSlider {

	public DefaultDateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context, listener, initialTime, true);
	}
}
