/*
 * Lets the user edit how a Task repeats (period, interval, weekdays, monthly mode and how the
 * repeat ends), then hands the Task back to the calling activity. onCreate takes the Task from the
 * "task" intent extra, wires each widget to a listener that changes the shared task field and then
 * calls refreshViews, which redraws every widget from task. Because refreshViews touches every
 * widget, all the init methods must run before its first call at the end of onCreate. The interval
 * and times text fields are read back into task only by saveRepet, when Save is pressed.
 */
package com.welvitor.android.manager.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RepetActivity extends Activity {

	ImageButton btnSave;
	ImageButton btnCancel;
	Button btnRepetType;

	// week day repet
	int[] weekDetailIDs = { R.id.cbxSun, R.id.cbxMon, R.id.cbxTue,
			R.id.cbxWes, R.id.cbxThu, R.id.cbxFri, R.id.cbxSat };
	List<CheckBox> weekDetail = new ArrayList<CheckBox>();
	
	// month day repet
	RadioButton rdoDayOfMonth;
	RadioButton rdoDayOfWeek;
	
	View layoutWeekRepet;	// week repet detailed layout
	View layoutMonthRepet;	// month repet detailed layout
	
	// edit text and check boxes for repet end type
	CheckBox cbxNever;
	CheckBox cbxTimes;
	CheckBox cbxSelectDate;
	Button btnDateSelect;	// date select button
	
	EditText edtRepetFn;	// repet frequency
	EditText edtRepetTimes;	// repet times
	TextView tvRepetFn;		// repet frequency unit

	/**
	 * Single source of truth for the screen: listeners write to it and refreshViews reads from it,
	 * so widgets never hold state of their own beyond the two text fields.
	 */
	private Task task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repet);

		// get the repeat option from the intent
		task = (Task) getIntent().getSerializableExtra("task");
		// Without a "task" extra a default Task is edited, so the listeners and refreshViews below
		// can use task without null checks.
		if(task==null) {
			task = new Task();
		}
		
		tvRepetFn = (TextView) findViewById(R.id.tvRepetFn);
		edtRepetFn = (EditText) findViewById(R.id.edtRepetFn);
		edtRepetTimes = (EditText) findViewById(R.id.edtRepetTimes);
		
		// Filled once here and never refreshed, so typing in these fields has no effect on task
		// until saveRepet parses them on Save.
		edtRepetFn.setText(Integer.toString(task.getInterval()));
		edtRepetTimes.setText(Integer.toString(task.getRepetTimes()));

		// “保存”、“取消”
		initSaveAndCancelBtn();

		// 结束重复 3选一
		initEndTypeCbxs();

		// 结束日期选择按钮
		initDateSelectBtn();

		// 重复周期的选择
		initRepetTypeViews();

		// 月周期重复下的布局
		initMonthRepetViews();

		// 周重复下的布局
		initWeekRepetViews();

		// 主要进行界面的刷新
		refreshViews();
	}

	private void initRepetTypeViews() {
		btnRepetType = (Button) findViewById(R.id.btnRepetType);

		// 布局
		layoutWeekRepet = this.findViewById(R.id.week_repet_detail);
		layoutMonthRepet = this.findViewById(R.id.month_repet_detail);

		btnRepetType.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(RepetActivity.this);
				builder.setItems(
						RepetActivity.this.getResources().getStringArray(
								R.array.repet_type),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// which is the row's position in the repet_type string array and
								// is stored directly as the repeat type, so that array's order
								// must match Task's REPET_TYPE constants.
								task
										.setRepetType(which);
								refreshViews();
							}

						});
				builder.show();
			}

		});
	}

	private void initWeekRepetViews() {
		// find and store all day of week options
		for (int i = 0; i < weekDetailIDs.length; i++) {
			CheckBox cbx = (CheckBox) findViewById(weekDetailIDs[i]);
			// Tags run 1 to 7 from Sunday to Saturday, the same index refreshViews passes to
			// isDayChecked, so a box and its task flag always refer to the same day.
			cbx.setTag(i + 1);
			weekDetail.add(cbx);

			cbx
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// refreshViews calls setChecked on these same boxes; that fires this
							// listener again only if the state changes, and then it writes back
							// the value task already holds, so the re-entry stops after one round.
							task
									.setWeekDetail(
											(Integer) buttonView
													.getTag(), isChecked);
							refreshViews();
						}

					});
		}
	}

	private void initMonthRepetViews() {
		rdoDayOfMonth = (RadioButton) findViewById(R.id.rdo_day_of_month);
		rdoDayOfWeek = (RadioButton) findViewById(R.id.rdo_day_of_week);

		CompoundButton.OnCheckedChangeListener monthRepetLsn = new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked events from the radio button being cleared are ignored, so only the
				// newly selected option writes monthDetail.
				if(buttonView.getId()==R.id.rdo_day_of_month && isChecked) {
					task.setMonthDetail(Task.MONTH_REPET_SAME_DAY_OF_MONTH);
				}
				else if(buttonView.getId()==R.id.rdo_day_of_week && isChecked) {
					task.setMonthDetail(Task.MONTH_REPET_SAME_DAY_OF_WEEK);
				}
				
				refreshViews();
			}
			
		};
		
		rdoDayOfMonth.setOnCheckedChangeListener(monthRepetLsn);
		rdoDayOfWeek.setOnCheckedChangeListener(monthRepetLsn);
		
	}

	private void initSaveAndCancelBtn() {
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);

		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				saveRepet();
				Intent intent = new Intent();
				intent.putExtra("task", task);
				// This result code is not RESULT_OK, so the caller must test for it before
				// reading the "task" extra.
				setResult(TaskEditActivity.REPET_ACTIVITY_RETURN, intent);
				finish();
			}

		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// RESULT_CANCELED is the same code the back key produces. No task is returned.
				setResult(RESULT_CANCELED);
				finish();
			}

		});
	}

	private void initEndTypeCbxs() {
		cbxNever = (CheckBox) findViewById(R.id.cbxNever);
		cbxTimes = (CheckBox) findViewById(R.id.cbxTimes);
		cbxSelectDate = (CheckBox) findViewById(R.id.cbxSelectDate);
		
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 当前选中，取消点击状态
				// 当前未选中，点击事件
				if(isChecked) {
					// A checked end-type box cannot be clicked, so the user can leave it only by
					// checking another box and can never end up with none selected.
					buttonView.setClickable(false);
					if(buttonView.getId()==R.id.cbxNever) {
						task.setEndType(Task.END_TYPE_NEVER);
					}
					else if(buttonView.getId()==R.id.cbxTimes) {
						task.setEndType(Task.END_TYPE_REPET_TIMES);
					}
					else if(buttonView.getId()==R.id.cbxSelectDate) {
						task.setEndType(Task.END_TYPE_DATE);
					}
					else {
						cbxNever.setChecked(true);
					}

					// refreshViews unchecks the other two boxes, which re-enters this listener
					// with isChecked false and makes them clickable again.
					refreshViews();
				} else {
					buttonView.setClickable(true);
				}
			}

		};
		
		cbxNever.setOnCheckedChangeListener(listener);
		cbxTimes.setOnCheckedChangeListener(listener);
		cbxSelectDate.setOnCheckedChangeListener(listener);
		
	}

	// 显示日期选择框
	private void initDateSelectBtn() {
		// 显示日期选择框
		btnDateSelect = (Button) findViewById(R.id.btnDateSelect);
		View.OnClickListener dateClklsn = new View.OnClickListener() {

			public void onClick(View v) {
				// The picker always opens on today's date, not on the end date already stored in
				// task.
				Calendar nowCal = Calendar.getInstance();
				nowCal.setTime(new Date());
				int year = nowCal.get(Calendar.YEAR);
				int month = nowCal.get(Calendar.MONTH);
				int day = nowCal.get(Calendar.DAY_OF_MONTH);
				
				new DatePickerDialog(RepetActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							public void onDateSet(DatePicker view,
									int aYear, int monthOfYear,
									int dayOfMonth) {
								
								// DatePicker's monthOfYear is zero-based like Calendar.MONTH, so
								// it is passed to endDate.set unchanged, e.g. 0 for January on
								// both sides.
								task.endDate.set(aYear, monthOfYear, dayOfMonth);
								refreshViews();
							}

						}, year, month, day).show();
			}

		};
		
		btnDateSelect.setOnClickListener(dateClklsn);
	}

	// 控件刷新，或其它扩展处理
	// 根据存储的数据刷新控件显示
	private void refreshViews() {
		// 根据重复类型刷新显示
		switch(task.getRepetType()) {
		case Task.REPET_TYPE_NO_REPET:
			// No-repeat leaves tvRepetFn showing whatever unit the previous repeat type set.
			btnRepetType.setText(task.getAgendaofRepetType());
			layoutMonthRepet.setVisibility(View.GONE);
			layoutWeekRepet.setVisibility(View.GONE);
			break;
		
		case Task.REPET_TYPE_DAY:
			btnRepetType.setText(task.getAgendaofRepetType());
			layoutMonthRepet.setVisibility(View.GONE);
			layoutWeekRepet.setVisibility(View.GONE);
			tvRepetFn.setText("天");
			break;
			
		case Task.REPET_TYPE_WEEK:
			btnRepetType.setText(task.getAgendaofRepetType());
			layoutMonthRepet.setVisibility(View.GONE);
			layoutWeekRepet.setVisibility(View.VISIBLE);
			
			tvRepetFn.setText("周");
			
			// 需根据当前对象设定是否选上
			for (int i=0; i<weekDetailIDs.length; i++) {
				CheckBox cbx = (CheckBox) findViewById(weekDetailIDs[i]);
				// Must run on every refresh because the week layout can become visible after the
				// weekday flags were changed while it was hidden.
				if(task.isDayChecked(i+1)) {
					cbx.setChecked(true);
				}
				else {
					cbx.setChecked(false);
				}
			}
			
			break;
			
		case Task.REPET_TYPE_MONTH:
			btnRepetType.setText(task.getAgendaofRepetType());
			layoutMonthRepet.setVisibility(View.VISIBLE);
			// The two labels below are rebuilt from beginTime on each refresh; a begin date on the
			// third Tuesday of its month gives DAY_OF_WEEK_IN_MONTH 3 and DAY_OF_WEEK 3, so the
			// text uses 第3个 and weeks[2] since Calendar numbers Sunday as 1.
			layoutWeekRepet.setVisibility(View.GONE);
			
			// 每月的X号
			rdoDayOfMonth.setText("每月的"+Task.formatCalendarDay(task.beginTime)+"日重复");
			// 每月的第X个周X
			rdoDayOfWeek.setText("每月的第" + task.beginTime.get(Calendar.DAY_OF_WEEK_IN_MONTH)+"个"+Task.weeks[task.beginTime.get(Calendar.DAY_OF_WEEK)-1]);
			
			tvRepetFn.setText("月");
			// Any monthDetail other than the same-day-of-month value selects the day-of-week
			// option.
			if(task.getMonthDetail()==Task.MONTH_REPET_SAME_DAY_OF_MONTH) {
				rdoDayOfMonth.setChecked(true);
				rdoDayOfWeek.setChecked(false);
			}
			else {
				rdoDayOfMonth.setChecked(false);
				rdoDayOfWeek.setChecked(true);
			}
			
			break;
			
		case Task.REPET_TYPE_YEAR:
			btnRepetType.setText(task.getAgendaofRepetType());
			layoutMonthRepet.setVisibility(View.GONE);
			layoutWeekRepet.setVisibility(View.GONE);
			
			tvRepetFn.setText("年");
			break;
		// An unknown repeat type leaves the type button, layouts and unit label as they were.
		default:
			break;
		}
		
		// 刷新结束类型方面的显示
		switch (task.getEndType()) {
			case Task.END_TYPE_NEVER:
				// setChecked on an unchecked box fires the end-type listener, which stores the
				// same end type again and refreshes once more before the other two boxes are
				// cleared here.
				if(!cbxNever.isChecked()) {
					cbxNever.setChecked(true);
				}
				cbxTimes.setChecked(false);
				cbxSelectDate.setChecked(false);
				break;
			case Task.END_TYPE_REPET_TIMES:
				if(!cbxTimes.isChecked()) {
					cbxTimes.setChecked(true);
				}
				cbxNever.setChecked(false);
				cbxSelectDate.setChecked(false);
				
				break;
			case Task.END_TYPE_DATE:
				if(!cbxSelectDate.isChecked()) {
					cbxSelectDate.setChecked(true);
				}
				cbxNever.setChecked(false);
				cbxTimes.setChecked(false);
				
				break;
			// An unknown end type leaves all three boxes untouched.
			default:
				break;
		}
		
		// The date button shows endDate whatever end type is selected.
		btnDateSelect.setText(Task.formatCalendarDate(task.endDate));
		
	}

	// 获取控件内容，数据检验
	// 根据控件内容置存储的数据
	private void saveRepet() {
		// 获取页面的数据
		try {
			
			// Both values sit in one try block, so a bad entry in either field resets both to 0:
			// interval "2" with an empty times field sets interval 2, then the times parse throws
			// and interval becomes 0 again.
			int interval = Integer.parseInt(edtRepetFn.getText().toString());
			task.setInterval(interval);
			
			int times = Integer.parseInt(edtRepetTimes.getText().toString());
			task.setRepetTimes(times);
			
		} catch (Exception e) {
			// 输入有误，重置为0
			task.setInterval(0);
			task.setRepetTimes(0);
		}
		
	}
}
