package com.welvitor.android.manager.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.Calendar;

/**
 * A dialog that picks a date with one wheel per field: year and month, and the day where the form
 * has one. Its title shows the date picked so far; OK hands it to the listener and closes,
 * cancel only closes.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final OnDateSetListener mListener;
	private final Calendar mTime;
	private final boolean mWithDay;
	private NumberPicker mYear;
	private NumberPicker mMonth;
	private NumberPicker mDay;
	private TextView mTitle;

	protected DateSlider(Context context, OnDateSetListener listener, Calendar initialTime, boolean withDay) {
		super(context);
		mListener = listener;
		mTime = (Calendar) initialTime.clone();
		mWithDay = withDay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dateslider);
		mTitle = (TextView) findViewById(R.id.dateSliderTitleText);
		LinearLayout wheels = (LinearLayout) findViewById(R.id.dateSliderMainLayout);
		mYear = wheel(wheels, mTime.get(Calendar.YEAR) - 10, mTime.get(Calendar.YEAR) + 10, mTime.get(Calendar.YEAR));
		mMonth = wheel(wheels, 1, 12, mTime.get(Calendar.MONTH) + 1);
		if (mWithDay) {
			mDay = wheel(wheels, 1, mTime.getActualMaximum(Calendar.DAY_OF_MONTH), mTime.get(Calendar.DAY_OF_MONTH));
		}
		showTitle();
		findViewById(R.id.dateSliderOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pick();
				if (mListener != null) {
					mListener.onDateSet(DateSlider.this, getTime());
				}
				dismiss();
			}
		});
		findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(getContext());
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				pick();
			}
		});
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** Takes the wheels' values; a day past the month's end becomes its last day. */
	private void pick() {
		mTime.set(Calendar.DAY_OF_MONTH, 1);
		mTime.set(Calendar.YEAR, mYear.getValue());
		mTime.set(Calendar.MONTH, mMonth.getValue() - 1);
		if (mDay != null) {
			mDay.setMaxValue(mTime.getActualMaximum(Calendar.DAY_OF_MONTH));
			mTime.set(Calendar.DAY_OF_MONTH, mDay.getValue());
		}
		showTitle();
	}

	private void showTitle() {
		mTitle.setText(mWithDay ? String.format("%tY年%tm月%td日", mTime, mTime, mTime)
				: String.format("%tY年%tm月", mTime, mTime));
	}

	/** The date picked so far. */
	public Calendar getTime() {
		return (Calendar) mTime.clone();
	}
}
