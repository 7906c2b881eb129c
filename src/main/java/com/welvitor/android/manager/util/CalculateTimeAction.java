/*
 * Builds four labelled week ranges for the stored year and month, taking each week's start and end
 * date strings from Util.
 */
package com.welvitor.android.manager.util;

import java.util.ArrayList;
import java.util.List;

public class CalculateTimeAction {
	
	private int mYear;
	private int mMonth;
	
	/**
	 * 计算一月中的周开始到截至日期
	 * @param year
	 * @param month
	 */
	public CalculateTimeAction(int year,int month) {
		mYear = year;
		mMonth = month;
	}
	
	public List<String> getWeekOnMonth(){
		List<String> list = new ArrayList<String>();
		
		// The loop always makes four entries, passing week index 0 to 3 and the fixed 4 to Util;
		// the labels are numbered from 1, so index 2 gives "第3周   start----end".
		for (int i = 0; i < 4; i++) {
			String start = Util.getWeekStartDate(mYear, mMonth, i, 4);//开始日期
			String end = Util.getWeekEndDate(mYear, mMonth, i, 4);//结束日期
			list.add("第"+(i+1)+"周   "+ start+ "----"+ end);
		}
		return list;
	}

}
