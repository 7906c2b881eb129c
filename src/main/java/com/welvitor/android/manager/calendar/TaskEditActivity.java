/*
 * Edits one Task, either a new one seeded from the "today" extra or an existing one passed as
 * "task", through text fields, date and time pickers, a type spinner, a reminder dialog and a
 * separate repeat screen. Every widget writes straight into the shared tempTask, and each refresh
 * method redraws one control from it. Save checks the title and the time order, stores the task
 * through CalendarDBHelper, and returns it to the caller with result code 1 (new) or 2 (altered).
 * It then schedules the next reminder through AlarmManager and finishes. The repeat screen is
 * started with request code 1, and the task it returns is copied back into tempTask.
 */
package com.welvitor.android.manager.calendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvitor.android.R;
import com.welvitor.android.manager.res.Res;

import java.util.Calendar;

public class TaskEditActivity extends Activity {
	private static final String TAG = "TaskEditActivity";

	/**
	 * Used both as the request code for RepetActivity and as the result code that onActivityResult
	 * expects when that screen sends back a task.
	 */
	public static final int	REPET_ACTIVITY_RETURN = 1;
	/**
	 * This code and TASK_TYPE_OF_ALTER also serve as the result codes the list screen checks
	 * before it reads the returned task.
	 */
	public static final int TASK_TYPE_OF_NEW = 1;
	public static final int TASK_TYPE_OF_ALTER = 2;
	
	/**
	 * Set once in onCreate, and read only on Save to pick the result code.
	 */
	private int taskEditType = 0; //0:未知，1:新增，2:编辑
	
	Spinner spnType;
	EditText edtTitle, edtPlace, edtDescription;
	
	Button btnBeginDate, btnEndDate, btnBeginTime, btnEndTime, btnRepet, btnRemind;
	ImageButton btnSave,btnCancel;
	CalendarDBHelper dbHelper = CalendarDBHelper.getInstance();
	
	/**
	 * The working copy that every listener mutates directly. Edits exist only here until Save
	 * writes them to the database.
	 */
	private Task tempTask = null;
	private Calendar calToday ;	
	private int remind, remindType;	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.calendartaskedit);
        
        calToday = (Calendar) this.getIntent().getSerializableExtra("today");
        tempTask = (Task) this.getIntent().getSerializableExtra("task");
        // A new task runs from the instant in the "today" extra to two hours later, so 09:30 gives
        // 09:30 to 11:30. The extra must be present in this case, because it is read without a
        // check.
        if(tempTask == null){
        	taskEditType = TASK_TYPE_OF_NEW;
        	tempTask = new Task();     
        	tempTask.beginTime.setTimeInMillis(calToday.getTimeInMillis());
        	tempTask.endTime.setTimeInMillis(calToday.getTimeInMillis());
        	tempTask.endTime.add(Calendar.HOUR_OF_DAY, 2);
        	
        }
        else{
        	taskEditType = TASK_TYPE_OF_ALTER;
        }
        
        edtTitle = (EditText) this.findViewById(R.id.edtTitle);        
        edtPlace = (EditText) this.findViewById(R.id.edtPlace);
        edtDescription = (EditText) this.findViewById(R.id.edtDescription);      
        
        // The init calls must come first, because each refresh method calls setText on a button
        // field that only its init method assigns.
        initDateTimeViews();        
        initRepetBtn();         
        initSaveAndCancelBtn(); 
        initTypeSpinner();
        initRemindBtn();
        
        refreshDateTimeButton();
        refreshRepetBtn();
        refreshTypeSpn();
        refreshRemindBtn();
        
        // The text fields are read back into the task only by saveTask, so typed text does not
        // reach tempTask until Save.
        edtTitle.setText(tempTask.title);
        edtPlace.setText(tempTask.place);
        edtDescription.setText(tempTask.description);
    }
    
    private void initTypeSpinner(){
    	spnType = (Spinner) this.findViewById(R.id.spnType);
    	// The selected position is stored directly as the type. Type values are therefore indices
    	// into the task_type array, the same indices the list screen uses to label rows.
    	spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tempTask.type = position;
				Log.i("TaskEdit",String.valueOf(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}    		
    	});
    	
    	new BaseAdapter(){
			String[] arr = TaskEditActivity.this.getResources().getStringArray(R.array.task_type);
			public int getCount() {
				return arr.length;
			}
			public Object getItem(int position) {
				return arr[position];
			}	
			public long getItemId(int position) {
				return position;
			}	
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout ll = new LinearLayout(TaskEditActivity.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = new TextView(TaskEditActivity.this);
				tv.setTextSize(14);
				tv.setTextColor(Color.BLACK);
				tv.setText(this.getItem(position).toString());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT
						);
				ll.addView(tv,params);
				return ll;
			}
		};    
        
		// The spinner's entries come from the task_type array in order, so position 0 is the
		// array's first entry.
		ArrayAdapter<CharSequence> adapterSpi = ArrayAdapter.
			createFromResource(this, R.array.task_type, android.R.layout.simple_spinner_item);
		adapterSpi.setDropDownViewResource(R.layout.calendarspinnerpopup);
		spnType.setAdapter(adapterSpi);
    }
    
    private void initSaveAndCancelBtn(){
        /**
         * 保存操作（保存日程实体，设置日程提醒，回调日程列表）
         */
        btnSave = (ImageButton) this.findViewById(R.id.btnSave);
        btnCancel = (ImageButton) this.findViewById(R.id.btnCancel);
       
        btnSave.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Checks run in order. An empty title marks the field and stops. An end before the
				// begin shows a toast and stops. Equal times pass, because the comparison is
				// strict.
				if(TextUtils.isEmpty(edtTitle.getText().toString())){
					edtTitle.setError(Res.UIString.STR_CALENDAR_EVENT_TITLE_NOT_NULL);
				}else if(tempTask.beginTime.getTimeInMillis() > tempTask.endTime.getTimeInMillis()){
					Toast.makeText(getApplicationContext(), "事件结束时间应该晚于开始时间！", Toast.LENGTH_LONG).show();
				}
				else{
					//先存日程，再设置提醒，最后返回列表
					saveTask();
					// By this point saveTask has given a new task its database id. The list screen
					// matches rows on that id, and setAlarm uses it as the PendingIntent request
					// code.
					Intent intent = new Intent();
	        		intent.putExtra("task", tempTask);
	        		// The list screen merges the task by id for either code. A task already in its
	        		// list is overwritten, and any other task is appended.
	        		if(taskEditType == TASK_TYPE_OF_NEW)
	        			setResult(TASK_TYPE_OF_NEW, intent);
	        		else if(taskEditType == TASK_TYPE_OF_ALTER)
	        			setResult(TASK_TYPE_OF_ALTER, intent);
	        		
	        		// The next reminder is computed from the current time. When none is returned,
	        		// setAlarm schedules nothing.
	        		setAlarm(tempTask.getNextRemindTime(Calendar.getInstance()));
	        		
	        		finish();
				}
			}
        });
        
        btnCancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				// RESULT_CANCELED matches neither edit code, so the list screen ignores it.
				TaskEditActivity.this.setResult(RESULT_CANCELED);
				TaskEditActivity.this.finish();				
			}
        	
        });
    }
    
    private void initDateTimeViews(){
        /**
         * 初始化日期时间按钮 
         */
        btnBeginDate = (Button) this.findViewById(R.id.btnBeginDate);
        btnBeginTime = (Button) this.findViewById(R.id.btnBeginTime);
        btnEndDate = (Button) this.findViewById(R.id.btnEndDate);
        btnEndTime = (Button) this.findViewById(R.id.btnEndTime);
        
        
        btnBeginDate.setBackgroundResource(android.R.color.transparent);
        btnBeginTime.setBackgroundResource(android.R.color.transparent);
        btnEndDate.setBackgroundResource(android.R.color.transparent);
        btnEndTime.setBackgroundResource(android.R.color.transparent);

        
        // One listener serves both date buttons, and the view id chooses which Calendar it edits.
        // The three-argument set changes only the year, month and day, so the hour and minute are
        // kept. DatePicker months are zero-based, like Calendar.MONTH.
        View.OnClickListener dateClklsn = new View.OnClickListener(){
        	public void onClick(final View v){
        		Calendar cal = Calendar.getInstance();  
        		if(v.getId() == R.id.btnBeginDate)
        			cal.setTimeInMillis(tempTask.beginTime.getTimeInMillis());
        		else if(v.getId() == R.id.btnEndDate)
        			cal.setTimeInMillis(tempTask.endTime.getTimeInMillis());
				
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				
				new DatePickerDialog(TaskEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int aYear, int monthOfYear, int dayOfMonth){						
						// No ordering check happens here. An end date earlier than the begin date
						// is rejected only on Save.
						if(v.getId() == R.id.btnBeginDate)
							tempTask.beginTime.set(aYear, monthOfYear, dayOfMonth);
						else if(v.getId() == R.id.btnEndDate)
							tempTask.endTime.set(aYear, monthOfYear, dayOfMonth);
						refreshDateTimeButton();
					}
				}, year, month, day).show();
        	}
        };
        

	      // Only the hour and minute are replaced, and the date is kept. The final true makes the
	      // dialog use 24-hour time.
	      View.OnClickListener timeClklsn = new View.OnClickListener(){
	      	public void onClick(final View v){
	      		Calendar cal = Calendar.getInstance();  
	      		if(v.getId() == R.id.btnBeginTime)
        			cal.setTimeInMillis(tempTask.beginTime.getTimeInMillis());
        		else if(v.getId() == R.id.btnEndTime)
        			cal.setTimeInMillis(tempTask.endTime.getTimeInMillis());				
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);

					new TimePickerDialog(TaskEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay, int aMinute){
							if(v.getId() == R.id.btnBeginTime){
								tempTask.beginTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
								tempTask.beginTime.set(Calendar.MINUTE, aMinute);
							}else if(v.getId() == R.id.btnEndTime){
								tempTask.endTime.set(Calendar.HOUR_OF_DAY,hourOfDay);
								tempTask.endTime.set(Calendar.MINUTE, aMinute);
							}
							refreshDateTimeButton();
						}
					}, hour, minute, true).show();
	      	}
	      };
	        btnBeginDate.setOnClickListener(dateClklsn);
	        btnBeginTime.setOnClickListener(timeClklsn);
	        btnEndDate.setOnClickListener(dateClklsn);
	        btnEndTime.setOnClickListener(timeClklsn);
    }
    
    private void initRepetBtn(){
        /**
         * 初始化重复信息按钮 
         */
        btnRepet = (Button) this.findViewById(R.id.btnRepet);
        btnRepet.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// RepetActivity edits the task it receives in the extra. Its changes reach
				// tempTask only through onActivityResult.
				Intent intent = new Intent(TaskEditActivity.this, RepetActivity.class);
				intent.putExtra("task", tempTask);
				TaskEditActivity.this.startActivityForResult(intent, REPET_ACTIVITY_RETURN);				
			}        	
        });
    }
    
    private void initRemindBtn(){
    	btnRemind = (Button) this.findViewById(R.id.btnRemind);
    	btnRemind.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TaskEditActivity.this);
				builder.setItems(TaskEditActivity.this.getResources().getStringArray(R.array.remind_time), 
						new DialogInterface.OnClickListener() {						
							public void onClick(DialogInterface dialog, int which) {
								// The row index of the remind_time list becomes tempTask.remind.
								// saveTask later maps that index to remindType.
								tempTask.remind = which;
								refreshRemindBtn();
							}
						});
				builder.show();
			}
    		
    	});
    }
    
    
    /**
     * Called after every picker change and once from onCreate, so the four buttons always show
     * tempTask's current begin and end.
     */
    public void refreshDateTimeButton(){
    	btnBeginDate.setText(Task.formatCalendarDate(tempTask.beginTime));
    	btnBeginTime.setText(Task.formatCalendarTime(tempTask.beginTime));
    	btnEndDate.setText(Task.formatCalendarDate(tempTask.endTime));
    	btnEndTime.setText(Task.formatCalendarTime(tempTask.endTime));
    }
    
    private void refreshRepetBtn(){
    	btnRepet.setText(tempTask.getRepetAgenda());
    }
    
    private void refreshRemindBtn(){
    	btnRemind.setText(tempTask.getRemindInfo());    	
    }
    
    private void refreshTypeSpn(){
    	spnType.setSelection(tempTask.type);
    }
    
    
    public void saveTask(){
    	tempTask.title = edtTitle.getText().toString();
    	tempTask.place = edtPlace.getText().toString();
    	tempTask.description = edtDescription.getText().toString();
    	// the lead of the reminder chosen (remind_time: 5, 10, 20, 30 minutes, an hour)
    	tempTask.remindType = new int[] { Task.REMIND_TYPE_FIVE_MINITES, Task.REMIND_TYPE_TEN_MINITES,
    			Task.REMIND_TYPE_TWENTY_MINITES, Task.REMIND_TYPE_THIRTY_MINITES, Task.REMIND_TYPE_ONE_HOUR }[tempTask.remind];
    	// A new task is inserted and takes the id that insertTask returns. Later saves of the same
    	// task then update that row.
    	if(!dbHelper.isTaskExist(tempTask.id)){
    		tempTask.id = dbHelper.insertTask(this, tempTask);    		
    	}else{
    		dbHelper.updateTask(this, tempTask);
    	}    	
    }
    
   
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.e(TAG, String.valueOf(requestCode) + " - " + resultCode);
		
		// The repeat button is redrawn whatever the result. The task is copied only when
		// RepetActivity returns code 1. copyFrom keeps tempTask as the same object, so the
		// listeners that captured it still see the changes.
		if(requestCode == REPET_ACTIVITY_RETURN){
			if(resultCode == REPET_ACTIVITY_RETURN){
				Task returnTask = (Task) data.getSerializableExtra("task");
				this.tempTask.copyFrom(returnTask);
			}
			refreshRepetBtn();
		}		
	}
    
    private void refreshViews(){
    }
    
    /**
     * The task id as request code and the same receiver class give one PendingIntent per task, and
     * FLAG_UPDATE_CURRENT replaces its extras. Setting a new alarm therefore replaces any earlier
     * one for the same task. RTC does not wake a sleeping device.
     */
    public void setAlarm(Calendar cal){
		// These extras are what AlarmReceiver gets when the alarm fires. The text fields are
		// captured as saveTask left them.
		Intent intent = new Intent(this, AlarmReceiver.class);  
		intent.putExtra("title", tempTask.title);
		intent.putExtra("type", tempTask.type);
		intent.putExtra("location", tempTask.place);
		intent.putExtra("description", tempTask.description);
		intent.putExtra("time", tempTask.getAgendaofTime());
		intent.putExtra("repetType", tempTask.getAgendaofRepetType());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,  
				tempTask.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);  
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);  
		// When cal is null, no alarm is set here. The PendingIntent is still obtained, and with
		// FLAG_UPDATE_CURRENT that refreshes the extras of one already registered for this id.
		if(cal != null){
			Log.i(TAG, "下一个闹钟时间：" + cal.getTime() + "  title: " + tempTask.title);
			am.set(AlarmManager.RTC, cal.getTimeInMillis() , pendingIntent);
		}
		Log.i(TAG, "当前时间： " + Calendar.getInstance().getTime());
    }
	
}
