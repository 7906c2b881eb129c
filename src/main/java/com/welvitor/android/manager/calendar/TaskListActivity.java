/*
 * Lists the tasks that CalendarDBHelper.getTasks returns for a wide year range, loaded once in
 * onCreate into taskList, which backs the ListView. Adding or tapping a task starts
 * TaskEditActivity with request code 0, passing either the current time as "today" or the tapped
 * task as "task". Results 1 and 2 are merged into taskList by id and the adapter is notified. Each
 * row's delete button removes the task from the database and then from taskList.
 */
package com.welvitor.android.manager.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.Calendar;
import java.util.List;

public class TaskListActivity extends Activity {

	Button btnAddTask;
	ListView lvTask;
	
	/**
	 * The in-memory rows after the initial load. Later adds, edits and deletes change this list
	 * directly, and it is not reloaded from the database.
	 */
	List<Task> taskList = null;
	CalendarDBHelper dbHelper = CalendarDBHelper.getInstance();
	Task currentEditTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.task_list);
		this.btnAddTask = (Button) findViewById(R.id.btnAddTask);
		btnAddTask.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(TaskListActivity.this, TaskEditActivity.class);
				intent.putExtra("today", Calendar.getInstance());
				TaskListActivity.this.startActivityForResult(intent, 0);
			}			
		});
		
		// Both calendars start at now and only their year changes, so the range keeps today's
		// month, day and time at each end.
		Calendar beginCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		beginCal.set(Calendar.YEAR, 2000);
		endCal.set(Calendar.YEAR, 2050);
		taskList = dbHelper.getTasks(this, beginCal, endCal);
		initListView();
	}
	
	private void initListView(){
		lvTask = (ListView) this.findViewById(R.id.lvTask);
		// Each getView call inflates a fresh row. getItemId returns the position, not the task id.
		lvTask.setAdapter(new BaseAdapter(){
			public View getView(int position, View convertView, ViewGroup parent) {				
				return createTaskView((Task) this.getItem(position));
			}
			public long getItemId(int position) {
				return position;
			}
			public Object getItem(int position) {
				return taskList.get(position);
			}
			public int getCount() {
				return taskList.size();
			}
			
		});
		lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TaskListActivity.this, TaskEditActivity.class);
				// The tapped entry is the same object held in taskList. The edited version comes
				// back through onActivityResult, where copyFrom overwrites this entry in place.
				currentEditTask = (Task) ((Adapter)parent.getAdapter()).getItem(position);
				intent.putExtra("task", currentEditTask);
				TaskListActivity.this.startActivityForResult(intent, 0);								
			}
		});
	}
	
	private View createTaskView(Task task){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.task_list_item, null, false);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		Button btnDel = (Button) view.findViewById(R.id.btnDel);
		
		tvTitle.setText(task.title);
		tvTime.setText(task.getAgendaofTime());
		String[] arr = this.getResources().getStringArray(R.array.task_type);
		// A type outside the task_type array shows an empty label instead of indexing past the
		// array.
		if(task.type < 0 || task.type >= arr.length){
			tvType.setText("");
		}
		else{
			tvType.setText(arr[task.type]);
		}
		
		btnDel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The database row is deleted first. Then the first list entry with the same id is
				// removed and the list is redrawn.
				dbHelper.delTask(TaskListActivity.this, task);
				for(int i = 0; i < taskList.size(); i++){
					if(task.id == taskList.get(i).id){
						taskList.remove(i);
						break;
					}
				}
				((BaseAdapter)lvTask.getAdapter()).notifyDataSetChanged();
			}			
		});
		return view;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A task is read from data only for codes 1 and 2, the two codes TaskEditActivity sends
		// with a task.
		if(requestCode == 0 && (TaskEditActivity.TASK_TYPE_OF_NEW == resultCode
				|| TaskEditActivity.TASK_TYPE_OF_ALTER == resultCode)){
			Task task = (Task) data.getSerializableExtra("task");
			boolean update = false;
			// A task whose id is already listed overwrites that entry. Otherwise it is appended,
			// which covers a newly inserted task.
			for(int i = 0; i < taskList.size(); i++){
				if(task.id == this.taskList.get(i).id){
					taskList.get(i).copyFrom(task);
					update = true;
					break;
				}
			}
			if(!update){
				taskList.add(task);				
			}				
			((BaseAdapter)lvTask.getAdapter()).notifyDataSetChanged();
		}
	}
	
}
