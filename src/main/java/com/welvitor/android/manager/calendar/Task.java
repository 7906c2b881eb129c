/*
 * Models one calendar task with its begin and end times, reminder lead and repeat rule, and
 * answers whether it falls on a given day and when its next reminder is due. hasTask screens a day
 * by the begin date, per-day deletions and the repeat type, combining onTheRepetion (is the date
 * on an interval step) with beforeRepetEnd (is it inside the end rule). getNextRemindTime steps
 * forward from a computed starting period, tests each candidate with hasTask and subtracts the
 * lead from getRemindMills. For monthly and yearly rules that end after a count, generateOccurs
 * precomputes occurrence dates into occurs, which both checks read. The setters that call
 * generateOccurs read beginTime at that moment, so beginTime should be set before them.
 */
package com.welvitor.android.manager.calendar;

import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 
 *    id            |  任务id
      title         |  任务标题
      type          |  任务类型   工作 会议 个人
      place         |  任务地点
 *    description   |  任务描述
 *    beginTime     |  开始时间
      endTime       |  结束时间
      remindType    |  提前提醒的类型
      remind        |  提醒设置
      deleted       |  单独删除的日期
      repetType     |  重复类型   0无重复  1每天重复  2每周重复  3每月重复  4每年重复
      weekDetail    |  周详细     按位表示星期几，第0位为周日
      monthDetail   |  月重复详细   0按天重复  1按周重复  
      interval      |  间隔
      endType       |  重复结束类型 0永不结束  1发生到多少次结束 2 到一天结束
      repetTimes    |  发生次数
 */
public class Task  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private static final String TAG = "CalendarTask";
	
	/**
	 * Task category codes; only stored in type here, nothing in this class branches on them.
	 */
	public final static int TASK_TYPE_WORK = 0;
	public final static int TASK_TYPE_MEETING = 1;
	public final static int TASK_TYPE_PERSONAL = 2;
	
	/**
	 * Values of repetType, selecting the branch taken in hasTask, onTheRepetion, beforeRepetEnd
	 * and getNextRemindTime.
	 */
	public final static int REPET_TYPE_NO_REPET = 0;
	public final static int REPET_TYPE_DAY = 1;
	public final static int REPET_TYPE_WEEK = 2;
	public final static int REPET_TYPE_MONTH = 3;
	public final static int REPET_TYPE_YEAR = 4;
	
	/**
	 * Values of monthDetail: repeat on beginTime's day of month, or on its ordinal weekday such as
	 * the second Tuesday.
	 */
	public final static int MONTH_REPET_SAME_DAY_OF_MONTH = 0;
	public final static int MONTH_REPET_SAME_DAY_OF_WEEK = 1;
	
	/**
	 * Values of endType; END_TYPE_DATE counts endDate's whole day as included.
	 */
	public final static int END_TYPE_NEVER = 0;
	public final static int END_TYPE_REPET_TIMES = 1;
	public final static int END_TYPE_DATE = 2;
	
	/**
	 * The type argument of delete: drop one day, or end the series at a day.
	 */
	public final static int DELETE_TYPE_SINGLE = 0;
	public final static int DELETE_TYPE_AFTER_ALL = 1;
	
	/**
	 * The values 5 to 60 are minute counts that getRemindMills turns into a lead from remindType;
	 * the values 0 to 3 appear as cases of remind in getRemindInfo.
	 */
	public final static int REMIND_TYPE_NO_INITIALLEAD = 0;
	public final static int REMIND_TYPE_MINTE = 1;
	public final static int REMIND_TYPE_HOUR = 2;
	public final static int REMIND_TYPE_DAY = 3;
	public final static int REMIND_TYPE_FIVE_MINITES = 5;
	public final static int REMIND_TYPE_TEN_MINITES = 10;
	public final static int REMIND_TYPE_TWENTY_MINITES = 20;
	public final static int REMIND_TYPE_THIRTY_MINITES= 30;
	public final static int REMIND_TYPE_ONE_HOUR = 60;

	/**
	 * Start of the week used by setDayOfWeek and weeksBetween; a day's offset in its week is
	 * DAY_OF_WEEK minus this, with a negative result mapped to 6. Being public and mutable,
	 * changing it shifts every week calculation.
	 */
	public static int FIRST_DAY_OF_WEEK = Calendar.SUNDAY;
	
	/**
	 * Indexed by DAY_OF_WEEK minus 1, so index 0 is Sunday.
	 */
	public static String weeks[] = {"Sun","Mon","Tue","Wes","Thu","Fri","Sat"};
	
	private static Object lock = new Object();
	
	String title;
	int type;
	String place;
	String description;
	Calendar beginTime = Calendar.getInstance();
	Calendar endTime = Calendar.getInstance();
	/**
	 * remindType sets the lead used by getNextRemindTime, while remind only selects the label in
	 * getRemindInfo.
	 */
	int remindType;
	int remind; 
	/**
	 * Days removed one at a time; beenDeleted treats null as no deletions, but delete with
	 * DELETE_TYPE_SINGLE needs this to be a list already.
	 */
	List<Calendar> deleted = null;	
	
	private int repetType = REPET_TYPE_NO_REPET;
	private int monthDetail;
	/**
	 * Bit i stands for DAY_OF_WEEK i + 1; Monday and Wednesday checked gives bits 1 and 3, value
	 * 10.
	 */
	public int weekDetail = 0;
	/**
	 * Number of periods skipped between occurrences; the step is interval + 1, so 0 means every
	 * period and 1 every other one.
	 */
	private int interval;
	
	private int endType;
	private int repetTimes;
	/**
	 * Last included day when endType is END_TYPE_DATE; its time of day does not matter.
	 */
	public Calendar endDate = Calendar.getInstance();
	
	
	/**
	 * Non-null only for count-limited monthly or yearly rules, as built by generateOccurs.
	 */
	private List<Calendar> occurs = null;
	
	int id = 0;

	/**
	 * Each repeat setter rebuilds occurs only when the value actually changes; setting the same
	 * value leaves the list as it was.
	 */
	public void setRepetType(int tp){
		if(repetType != tp){
			repetType = tp;
			generateOccurs();
		}
	}
	
	public int getRepetType(){
		return repetType;
	}
	
	public void setMonthDetail(int dt){
		if(monthDetail != dt){
			monthDetail = dt;
			generateOccurs();
		}
	}
	
	public int getMonthDetail(){
		return monthDetail;
	}
	
	public void setEndType(int tp){
		if(endType != tp){
			endType = tp;
		    generateOccurs();
		}
	}
	
	public int getEndType(){
		return endType;
	}
	
	public void setRepetTimes(int tms){
		if(repetTimes != tms){
			repetTimes = tms;			
			generateOccurs();

		}
		
	}
	
	public int getRepetTimes(){
		return repetTimes;
	}
	
	public void setInterval(int itvl){
		if(interval != itvl){
			interval = itvl;
		    generateOccurs();
		}
	}
	
	public int getInterval(){
		return interval;
	}

	public int getRemindType() {
		return remindType;
	}

	/**
	 * Changes only the lead from getRemindMills; occurs does not depend on it.
	 */
	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public int getRemind() {
		return remind;
	}

	public void setRemind(int remind) {
		this.remind = remind;
	}

	/**
	 * A single delete stores a copy of cal unless a same-day entry already exists, so later edits
	 * to the caller's Calendar do not alter it and repeated deletes keep one entry. Deleting all
	 * after a day sets endType directly to END_TYPE_DATE with endDate at cal, so occurrences
	 * through the end of that day remain. Any other type does nothing.
	 */
	public void delete(Calendar cal ,int type){
		if(type == DELETE_TYPE_SINGLE){
			boolean alreadyHave = false;
			for(int i=0;i<deleted.size();i++){
				if(sameDay(cal,deleted.get(i))){
					alreadyHave = true;
				    break;
				}
			}
			if(!alreadyHave){
				Calendar c = Calendar.getInstance();
				c.setTime(cal.getTime());
			    deleted.add(c);
			}
			
		}else if(type == DELETE_TYPE_AFTER_ALL){
			endType = END_TYPE_DATE;
			endDate.setTime(cal.getTime());
		}
		
	}
	
	/**
	 * Joins the repeat label and, only for repeating tasks, the end label with two spaces between
	 * them.
	 */
	public String getRepetAgenda(){
		String str = getAgendaofRepetType();
		if(repetType != REPET_TYPE_NO_REPET){
			str += "  " + getAgendaofEndType();
		}				
		return str;
	}
	
	/**
	 * Builds the repeat label from repetType using beginTime for monthly and yearly details.
	 * Weekly lists checked days Sunday first; with weekDetail 10 the label ends in " : Mon, Wed".
	 * Monthly by weekday uses beginTime's ordinal, so a begin on the second Tuesday gives 2 and
	 * Tue. An unknown repetType returns null.
	 */
	public String getAgendaofRepetType(){
		String str = null;
		Calendar cal = beginTime;
		switch(repetType){
		case REPET_TYPE_NO_REPET :
			str = "不重复";
			break;
		case REPET_TYPE_DAY :
			str = "每天重复";
			break;
		case REPET_TYPE_WEEK :
			str = "每周重复 ";
			if(weekDetail != 0)
			  str += " : ";
			int count = 0;
			for(int i=1;i<=7;i++){				
			    if(isDayChecked(i)){
			    	if(count == 0){
			    		str += weeks[i-1];
			    	}else{
				        str += ", "+weeks[i-1];			    	
			    	}
			    	count ++;
			    		
			    }
			}
			break;
		case REPET_TYPE_MONTH :
			if(monthDetail == MONTH_REPET_SAME_DAY_OF_MONTH){
				str = "每月的"+ formatCalendarDay(cal) +"日重复";
			}else{
				str = "每月的第" + cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) + "个" + weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
			}
			break;
		case REPET_TYPE_YEAR :
			str = "每年的" +formatCalendarMonth(cal) +"月"+ formatCalendarDay(cal) +"日";
			break;	
		}	
		return str;
	}
	
	/**
	 * An unknown endType, or END_TYPE_DATE with a null endDate, yields an empty string.
	 */
	public String getAgendaofEndType(){
		String str = "";
		switch(endType){
		case END_TYPE_NEVER :
			str = "永不结束";
			break;
		case END_TYPE_REPET_TIMES :
			str = "发生 " + repetTimes +" 次后结束";
			break;
		case END_TYPE_DATE :
			if(endDate != null){
				str = formatCalendarDate(endDate);
				str += " 结束";
			}
			break;
		}	
		return str;
	}
	
	public String getAgendaofTime(){
		String str = "";
		str  = formatCalendar(beginTime) + "  " + formatCalendar(endTime);
		return str;
	}
	
	/**
	 * Each formatter creates its own SimpleDateFormat per call, avoiding a shared instance since
	 * SimpleDateFormat is not thread-safe; output uses the default time zone.
	 */
	public static String formatCalendarTime(Calendar cal){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(cal.getTime());
	}
	
	public static String formatCalendarDate(Calendar cal){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(cal.getTime());
	}
	
	public static String formatCalendarDay(Calendar cal){
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return sdf.format(cal.getTime());
	}
	
	public static String formatCalendarMonth(Calendar cal){
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(cal.getTime());
	}
	
	public static String formatCalendar(Calendar cal){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}
		
	/**
	 * Day 4 (Wednesday) sets or clears bit 3, value 8; days outside 1 to 7 are ignored. occurs is
	 * not rebuilt here.
	 */
	public void setWeekDetail(int day_of_week,boolean value){
		if(day_of_week >= 1 && day_of_week<= 7 ){
			int i = day_of_week -1;
			if(value){
				weekDetail = weekDetail | (0x01<<i);
			}else{
				weekDetail = weekDetail & ~(0x01<<i);
			}
		}
		
	}
	
	/**
	 * Days outside 1 to 7 count as unchecked.
	 */
	public boolean isDayChecked(int day_of_week){
		if(day_of_week >= 1 && day_of_week<= 7 ){
			int res = weekDetail & (0x01<<(day_of_week-1));
			if(res == 0)
				return false;
			else
				return true;
	    }else{
	    	return false;
	    }
	}
		
	/**
	 * Times are copied into this task's own Calendars through setTime, so the two tasks keep
	 * separate Calendar objects, while deleted is assigned by reference and the two tasks then
	 * share one list. id and occurs are not copied and generateOccurs is not called, so occurs
	 * keeps its previous value.
	 */
	public void copyFrom(Task task){
		this.title = task.title;
		this.type = task.type;
		this.place = task.place;
		this.description = task.description;
		this.beginTime.setTime(task.beginTime.getTime());
		this.endTime.setTime(task.endTime.getTime());
		this.remindType = task.remindType;
		this.remind = task.remind;
		deleted = task.deleted;
		this.repetType = task.repetType;
		this.weekDetail = task.weekDetail;
		this.monthDetail = task.monthDetail;
		this.interval = task.interval;
		this.endType = task.endType;
		this.repetTimes = task.repetTimes;
        this.endDate.setTime(task.endDate.getTime());
	}
	
	/**
	 * Checks run in order: any time before begin day's midnight is false, the begin day itself is
	 * true even if listed in deleted, then deleted days are false, then the repeat type decides.
	 */
	public boolean hasTask(Calendar date){
		boolean v = false;	
		
		Calendar beginDate = clearTime(beginTime);	
		
		if(date.before(beginDate)){
			v = false;	
		}else if(sameDay(date,beginTime)){
		    v =  true;
		}else if(beenDeleted(date)){
		    v =  false;
		}else{		
		    switch(repetType){
		    case REPET_TYPE_NO_REPET :
		    	v = false;
		    	break;
		    case REPET_TYPE_DAY :
		    	boolean b = onTheRepetion(date);
		    	if(date.get(Calendar.MONTH) == 8 && date.get(Calendar.DAY_OF_MONTH) == 18){
		    		Log.e("CalendarGridViewAdapter","9月18日-onTheRepetion " + b);
		    	}
		    	// A daily date counts when its day offset from begin is a multiple of interval + 1
		    	// and it lies within the end rule.
		    	if(onTheRepetion(date) && beforeRepetEnd(date)){
		    		v = true;
		    	}
		    	break;
		    case REPET_TYPE_WEEK :
		    	// Weekly needs the date's weekday bit set as well as a week offset on the interval
		    	// step.
		    	if(isDayChecked(date.get(Calendar.DAY_OF_WEEK)) 
		    			&& onTheRepetion(date) && beforeRepetEnd(date)){	    		
		    		v = true;
		    	}
		    	break;
		    case REPET_TYPE_MONTH :
		    	// Same day of month as begin; months shorter than that day never match.
		    	if(monthDetail == MONTH_REPET_SAME_DAY_OF_MONTH){
		    		if(date.get(Calendar.DAY_OF_MONTH) == beginDate.get(Calendar.DAY_OF_MONTH)
		    				&& onTheRepetion(date) && beforeRepetEnd(date)){
		    		    v = true;
		    		}
		    	}else if(monthDetail == MONTH_REPET_SAME_DAY_OF_WEEK){
		    		// Same ordinal weekday as begin, for example the third Friday, compared
		    		// through DAY_OF_WEEK_IN_MONTH.
		    		if(date.get(Calendar.DAY_OF_WEEK_IN_MONTH) == beginDate.get(Calendar.DAY_OF_WEEK_IN_MONTH) &&
		    				date.get(Calendar.DAY_OF_WEEK) == beginDate.get(Calendar.DAY_OF_WEEK)
		    				&& onTheRepetion(date) && beforeRepetEnd(date)){
		    		    v = true;
		    		}
		            
		    	}
		        break;
		        
		    case REPET_TYPE_YEAR :
		    	// Same month and day as begin; a begin of February 29 matches only February 29
		    	// dates.
		    	if(date.get(Calendar.MONTH) == beginDate.get(Calendar.MONTH) && 
		    			date.get(Calendar.DAY_OF_MONTH) == beginDate.get(Calendar.DAY_OF_MONTH)
		    			&& onTheRepetion(date) && beforeRepetEnd(date)){
		    	    v = true;
		    	}
		    	break;
		        
			default:
		    	v = false;
		    	break;
			   
		    }
		}
		return v;
		
	}
	
	/**
	 * Counts checked days in weekDetail; value 10 gives 2.
	 */
	private int repetTimesInWeek(){
		int c = 0;
		for(int i=1;i<=7;i++){
			if(isDayChecked(i))
				c ++;
		}
		return c;
	}
	
	/**
	 * cal is the moment to search from. An occurrence is due once cal plus the lead time has
	 * passed it, and the returned value is that occurrence minus the lead. When cal plus the lead
	 * is still before beginTime, it is a copy of beginTime minus the lead.
	 */
	public Calendar getNextRemindTime(Calendar cal){
		// Three separate instances so the search point, the moving candidate and the result never
		// share state.
		Calendar remindCal = Calendar.getInstance();
		Calendar occursCal = Calendar.getInstance();
		Calendar returnCal = Calendar.getInstance();
		
		// Adding the lead to cal and testing occurrences after it is the same as testing
		// occurrence minus lead after cal.
		remindCal.setTimeInMillis(cal.getTimeInMillis() + getRemindMills());
		// Before the first occurrence the answer is begin itself, without consulting deleted days.
		if(remindCal.before(beginTime)){
			returnCal.setTimeInMillis(beginTime.getTimeInMillis() - getRemindMills());
		}else{
			switch(repetType){
			case REPET_TYPE_NO_REPET:
				returnCal = null;
				break;
			case REPET_TYPE_DAY :
				// Jumps near the search point instead of walking from begin. With interval 1 and 7
				// days between, repetSpan is 3, the first candidate is begin plus 6 days, then
				// steps go by 2 days; the first candidate after remindCal that hasTask accepts,
				// which skips deleted days, wins.
				int repetSpan = daysBetween(remindCal,beginTime) / (interval + 1);
				occursCal.setTime(beginTime.getTime());
				occursCal.add(Calendar.DAY_OF_MONTH, (interval + 1) * repetSpan );
				boolean b = false;
				while(beforeRepetEnd(occursCal)){
					if(remindCal.before(occursCal) && hasTask(occursCal)){
						 b = true;
						 returnCal.setTime(occursCal.getTime());
						 break;
					}
					occursCal.add(Calendar.DATE, interval + 1);
				}
				if(!b){
					returnCal = null;
				}
				break;
	    		
			
			case REPET_TYPE_WEEK :
				// Week count from begin's week to the search point's week, divided by the step
				// size.
				repetSpan = weeksBetween(remindCal,beginTime) / (interval + 1);
		
				List<Calendar> occ = new ArrayList<Calendar>();
				for(int i=1;i<=7;i++){	
					if(isDayChecked(i)){
						occursCal.setTime(beginTime.getTime());
						// Starting one step back keeps an occurrence earlier in the search point's
						// own week from being passed over; candidates before begin fail hasTask
						// and the loop moves on.
						occursCal.add(Calendar.DATE, (repetSpan - 1) * (interval + 1) * 7);
						occursCal = setDayOfWeek(occursCal,i);
						 b = false;
						while(beforeRepetEnd(occursCal)){
							if(remindCal.before(occursCal) && hasTask(occursCal)){
								 b = true;
								 // returnCal may have been nulled by an earlier checked day
								 // without a hit, so it is recreated before use.
								 if(returnCal == null) returnCal = Calendar.getInstance();
								 returnCal.setTime(occursCal.getTime());
								 break;
							}
							occursCal.add(Calendar.DATE, (interval + 1) * 7);
						}
						// Each checked day contributes its own earliest hit to occ; a day without
						// one leaves returnCal null until the next hit.
						if(!b){
							returnCal = null;
					    }else{
					    	Calendar c = Calendar.getInstance();
					    	c.setTime(returnCal.getTime());
					    	occ.add(c);
					    }
					}								
				}
				
				// take the earliest occurrence over all checked week days
				returnCal = null;
				// With no hits occ stays empty and the result stays null.
				for(int j=0;j<occ.size();j++){
					if(occ.get(j) != null){
						  if(returnCal == null){
							  returnCal = Calendar.getInstance();
						      returnCal.setTime(occ.get(j).getTime());
						  }else{
							  if(occ.get(j).before(returnCal)){
								  returnCal.setTime(occ.get(j).getTime());
								  
							  }
						  }						    	
					}
				}
				break;
				
			case REPET_TYPE_MONTH  :
				// Month count from begin to the search point, divided by the step size.
				repetSpan = monthsBetween(remindCal,beginTime) / (interval + 1);
				occursCal.setTime(beginTime.getTime());
				// Moving to the 1st keeps month adds from clamping a day such as the 31st into a
				// shorter month; the day is placed afterwards per month.
				occursCal.set(Calendar.DAY_OF_MONTH, 1);
				occursCal.add(Calendar.MONTH, (interval + 1) * repetSpan );
				b = false;
				while(beforeRepetEnd(occursCal)){	
					if(monthDetail == MONTH_REPET_SAME_DAY_OF_MONTH){
						// A month shorter than begin's day produces no candidate; a begin on the
						// 31st skips April.
						if(occursCal.getActualMaximum(Calendar.DAY_OF_MONTH) >= beginTime.get(Calendar.DAY_OF_MONTH)){
						   Calendar c = Calendar.getInstance();
						   c.setTime(occursCal.getTime());
						   c.set(Calendar.DAY_OF_MONTH, beginTime.get(Calendar.DAY_OF_MONTH));
						   if(remindCal.before(c) && hasTask(c)){
						       b = true;
						       returnCal.setTime(c.getTime());
						       break;
						   }
						}
					}else if(monthDetail == MONTH_REPET_SAME_DAY_OF_WEEK){
						// dayOfWeekInMonth returns null when the month lacks that ordinal, such as
						// a fifth Friday, and its time of day is not begin's, so begin's hour,
						// minute, second and millisecond are copied in.
						Calendar c = dayOfWeekInMonth(occursCal.get(Calendar.YEAR),occursCal.get(Calendar.MONTH),
								beginTime.get(Calendar.DAY_OF_WEEK),beginTime.get(Calendar.DAY_OF_WEEK_IN_MONTH));
						if(c != null){
							c.set(Calendar.HOUR_OF_DAY, beginTime.get(Calendar.HOUR_OF_DAY));
							c.set(Calendar.MINUTE, beginTime.get(Calendar.MINUTE));
							c.set(Calendar.SECOND, beginTime.get(Calendar.SECOND));
							c.set(Calendar.MILLISECOND, beginTime.get(Calendar.MILLISECOND));
						}
						if(c!= null && remindCal.before(c) && hasTask(c)){
							b = true;
							returnCal.setTime(c.getTime());
							break;
						}
					}											
					
					occursCal.add(Calendar.MONTH, interval + 1);
			
				}
				if(!b){
					returnCal = null;
				}
    						
				break;
				
			case REPET_TYPE_YEAR  :
				repetSpan = yearsBetween(remindCal,beginTime) / (interval + 1);	
		    	// Each candidate is recomputed from beginTime rather than added to the previous
		    	// one, so a February 29 begin that lands on February 28 in a non-leap year does
		    	// not stay shifted; hasTask then rejects the February 28 date because the day
		    	// differs.
		    	occursCal.setTime(beginTime.getTime());
		    	occursCal.add(Calendar.YEAR, (interval + 1) * repetSpan );
		    	b = false;
		    	while(beforeRepetEnd(occursCal)){
		    		if(remindCal.before(occursCal) && hasTask(occursCal)){
		    			b = true;
		    			returnCal.setTime(occursCal.getTime());
		    			break;
		    		}
		    		repetSpan++;
		    		occursCal.setTime(beginTime.getTime());
		    		occursCal.add(Calendar.YEAR, (interval + 1) * repetSpan);
            	    	        
		        }
		    	if(!b){
		    		returnCal = null;
		        }
		    	break;
			default:
				returnCal = null;
				break;
			}
			// The found occurrence is moved back by the lead to give the reminder instant.
			if(returnCal != null){
				returnCal.setTimeInMillis(returnCal.getTimeInMillis() - getRemindMills());
			}
		}
		
		return returnCal;
		
	}
	
	/**
	 * The begin day is always inside the rule, whatever the end type.
	 */
	public boolean beforeRepetEnd(Calendar date ){
		boolean v = true;
		if(sameDay(date,beginTime)){
			 v = true;
		}else{
		    Calendar mEndDate = null;
		    switch(endType){
		        case END_TYPE_NEVER :
		    	v = true;
		    	break;
		    
		        case END_TYPE_REPET_TIMES:
		        	if(repetType == REPET_TYPE_DAY ){
		        	
		        	    // With interval 0 and repetTimes 5, day offsets 0 to 4 pass and 5 fails;
		        	    // with interval 1 and repetTimes 3, offsets 0, 2 and 4 pass and 6 fails,
		        	    // giving three occurrences.
		        	    int dayBetween = daysBetween(beginTime,date);
		        	    int repetSpan = dayBetween / (interval + 1);
		        	    if(repetSpan < repetTimes)
		        	    	v = true;
		        	    else
		        	    	v = false;
		        	    
		        	}else if(repetType == REPET_TYPE_WEEK  ){
		        		// With two checked days, interval 0 and repetTimes 4, week offset 2 gives
		        		// 2 * 1 / 1 = 2 and passes, while offset 3 gives 4 and fails.
		        		int weekBetween = weeksBetween(date,beginTime);
		        		int repetSpan = repetTimesInWeek() * (weekBetween-1)  
		        		  / (interval + 1);
		        		if(repetSpan < repetTimes)
		        	        v = true;
		        	    else
		        	    	v = false;
		        	}else if(repetType == REPET_TYPE_MONTH){
		        		 // Reads the last element of occurs, which must be non-null and non-empty.
		        		 // generateOccurs stores repetTimes + 1 dates starting at begin, so the
		        		 // last one acts as an exclusive limit and the first repetTimes pass.
		        		 Calendar endTime = occurs.get(occurs.size() - 1);
		        		if(endTime.after(date))
		        			v = true;
		        		else
		        			v = false;
		        	}else if(repetType == REPET_TYPE_YEAR){
		        		 Calendar endTime = occurs.get(occurs.size() - 1);
		        		 if(endTime.after(date))
		        			 v = true;
		        		 else
		        			 v = false;
		        	}else{
		        		// Other repeat types with a count fall back to the end date, including its
		        		// whole day.
		        		mEndDate = clearTime(endDate);
		        		mEndDate.add(Calendar.DAY_OF_MONTH, 1);
		        		v = date.before(mEndDate);
		        	}
		    	break;
		    
		        case END_TYPE_DATE :
		    		// Midnight after endDate is the exclusive limit, so any time on endDate's day
		    		// still passes.
		    		mEndDate = clearTime(endDate);
		    		mEndDate.add(Calendar.DAY_OF_MONTH, 1);
		    		if(date.before(mEndDate)){
		    			v = true;
		    		}else{
		    			v = false;
		    		}
		    		break;
		    		
		        // An unknown endType closes the series after the begin day.
		        default:
		    	v = false;		        
		    }
			
		}
		
		return v;
	}
	
	public boolean onTheRepetion(Calendar date){
		boolean v = true;
		// The begin day is on the step for every repeat type, including no repeat.
		if(sameDay(date,beginTime)){
			v = true;
		}else if(date.compareTo(clearTime(beginTime)) == -1){
			v = false;
		}else{
			
			// Daily: day offset divisible by interval + 1; with interval 2, offsets 0, 3 and 6
			// match.
			if(repetType == REPET_TYPE_DAY){
			    int dayBetween = daysBetween(beginTime,date);
			    v = ((dayBetween  % (interval + 1)) == 0) ;
		    }else if(repetType == REPET_TYPE_WEEK  ){
				int weekBetween = weeksBetween(date,beginTime);
				v = ((weekBetween  % (interval + 1)) == 0) ;
			}else if(repetType == REPET_TYPE_MONTH){
				// Monthly also requires, when occurs exists, that the date's month appears in it,
				// which drops months skipped for a missing day or ordinal.
				int monthBetween = monthsBetween(date,beginTime);	
				v =  ( (monthBetween  % (interval + 1)) == 0) ;
				if(v && occurs != null){
					v = false;
					for(int i=0;i<occurs.size();i++){
						if(sameMonth(occurs.get(i),date)){
							v = true;
							break;
						}
					}
				}
			}else if(repetType == REPET_TYPE_YEAR){
				// The yearly branch takes the remainder of the month count from monthsBetween,
				// then applies the same occurs month check as monthly.
				int yearBetween = monthsBetween(date,beginTime);
				v = ( (yearBetween  % (interval + 1)) == 0) ;
				if(v && occurs != null){
					v = false;
					for(int i=0;i<occurs.size();i++){
						if(sameMonth(occurs.get(i),date)){
							v = true;
							break;
						}
					}
				}
			}else{
				v = false;
			}
		}
		return v;
	}
	
	/**
	 * Returns a new Calendar at midnight of cal's day; cal itself is not changed.
	 */
	private Calendar clearTime(Calendar cal){
		Calendar date = Calendar.getInstance();
    	date.setTime(cal.getTime());
    	date.set(Calendar.HOUR_OF_DAY, 0);
    	date.set(Calendar.MINUTE, 0);
    	date.set(Calendar.SECOND, 0);
    	date.set(Calendar.MILLISECOND, 0);
    	return date;
		
	}
	
	/**
	 * Moves to the given weekday within cal's week. With Sunday first, a Thursday (5) has offset 4
	 * and Monday (2) offset 1, so the result is 4 days back then 1 forward, the Monday 3 days
	 * earlier.
	 */
	private Calendar setDayOfWeek(Calendar cal,int day_of_week) {
		Calendar da = Calendar.getInstance();
		da.setTime(cal.getTime());
		
		int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK); 
		
		int currentFromFirstDay = currentDayOfWeek - Task.FIRST_DAY_OF_WEEK;
		int fromFirstDay = day_of_week - Task.FIRST_DAY_OF_WEEK;
		if(currentFromFirstDay<0){
			currentFromFirstDay=6;
		}
		if(fromFirstDay<0){
			fromFirstDay=6;
		}
		
		da.add(Calendar.DATE, -currentFromFirstDay);
		da.add(Calendar.DATE, fromFirstDay);
		return da;
	}
	
	/**
	 * For a month starting on Wednesday (4) and Friday (6), span is 2, so the first Friday is day
	 * 3; a 31-day month has (31 - 2) / 7 + 1 = 5 Fridays and the second is day 10. Returns null
	 * when the ordinal exceeds that count; time-of-day fields come from the current instant.
	 */
	private Calendar dayOfWeekInMonth(int year,int month,int day_of_week,int day_of_week_in_month){
		Calendar c = Calendar.getInstance();
		c.set(year,month,1);
		int begin_day_of_week = c.get(Calendar.DAY_OF_WEEK);
		int day_count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int span = day_of_week - begin_day_of_week;
		if(span<0){
			span = 7 + span;
		}
		int max_day_of_week = (day_count - span) /7  + 1;
		if(max_day_of_week < day_of_week_in_month)
			c = null;
		else
		    c.set(Calendar.DAY_OF_MONTH, (day_of_week_in_month - 1)*7 + span + 1);
		return c;
		
	}
	
	// 两个日期之间相隔的天数（绝对值）
	private int daysBetween(Calendar cal1,Calendar cal2){  
        // Both ends are taken at midnight and the gap is rounded to whole days, so a 23- or
        // 25-hour day around a daylight-saving change still counts as one; 90000001 ms gives 1.04,
        // rounded to 1.
        Calendar  calendar = clearTime(cal1);
		
		Calendar calendar1 = clearTime(cal2); 
		
		long cal1Millis = calendar.getTimeInMillis();
		long cal2Millis = calendar1.getTimeInMillis();
		
		long cha = cal1Millis - cal2Millis;  
		Math.abs(cha);
		
		long intervalMills = 0;
		if(cal1Millis > cal2Millis){
			intervalMills = cal1Millis - cal2Millis;
		}else{
			intervalMills = cal2Millis - cal1Millis;
		}
		intervalMills = intervalMills + 1;
		
		int intervalDay = (int) Math.round(intervalMills / 86400000.0);
		
		if(calendar1.get(Calendar.MONTH) == 8 && calendar1.get(Calendar.DAY_OF_MONTH) == 18){
			Log.e("CalendarGridViewAdapter","9月18日-intervalDay " + intervalDay);
		    intervalMills --;
			Log.e("CalendarGridViewAdapter","9月18日-cal1   :  " + cal1Millis + "  -  " + cal1Millis + " = " + cha + "  abs = " + intervalMills);
		}		
		
		return (intervalDay);  
	}
	
	/**
	 * Both dates are moved back to their week's first day and the day gap is divided by 7. With
	 * Sunday first, Wednesday the 10th and Tuesday the 16th become the 7th and 14th, one week
	 * apart. The order of the arguments does not matter.
	 */
	private int weeksBetween(Calendar cal1,Calendar cal2){  	 
		 Calendar aCal = Calendar.getInstance();	 
		 Calendar bCal = Calendar.getInstance();
		 aCal.setTime(cal1.getTime());  
		 bCal.setTime(cal2.getTime());
		 int iDay =aCal.get(Calendar.DAY_OF_WEEK)- FIRST_DAY_OF_WEEK;
		 if(iDay<0){
			 iDay=6;
		}
		aCal.add(Calendar.DAY_OF_WEEK, -iDay);

		iDay =bCal.get(Calendar.DAY_OF_WEEK)- FIRST_DAY_OF_WEEK;
		
		if(iDay<0){
			iDay=6;
		}  
        bCal.add(Calendar.DAY_OF_WEEK, -iDay);  
         
        int intervalWeek = daysBetween(aCal,bCal) / 7;	
		return intervalWeek;		
	}
	
	private int monthsBetween(Calendar cal1,Calendar cal2){
		int intervalMonth = 0;
		// Counts months to the end of the earlier date's year plus months into the later date's
		// year, then adjusts by 12 per year apart beyond one. March 2023 to February 2024 gives 9
		// + 1 + 1 = 11 and (1 - 1) * 12 + 11 = 11; February to May of one year gives 15 - 12 = 3.
		if(cal1.compareTo(cal2) == 1){
			intervalMonth = (11 - cal2.get(Calendar.MONTH)  +1 + cal1.get(Calendar.MONTH));	
		}else if(cal1.compareTo(cal2) == -1){
			intervalMonth = (11 - cal1.get(Calendar.MONTH)  +1 + cal2.get(Calendar.MONTH));
		}else if(cal1.compareTo(cal2) == 0){
			return 0;
		}
		
		intervalMonth = (yearsBetween(cal1,cal2) -1 ) * 12 + intervalMonth ;
		return intervalMonth;		
	}
	
	/**
	 * Only the year fields are compared, so December 31 and January 1 of the next year are one
	 * year apart.
	 */
	private int yearsBetween(Calendar cal1,Calendar cal2){
		return Math.abs(cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR));
	}
	
	/**
	 * Only remindType values 5, 10, 20, 30 and 60 give a lead; any other value gives 0, meaning
	 * the reminder falls at the occurrence itself.
	 */
	private long getRemindMills(){
		long l = 0;
		switch(remindType){
		case REMIND_TYPE_FIVE_MINITES :
			l = 5 * 60 * 1000;
			break;
	    case REMIND_TYPE_TEN_MINITES :
			l = 10 * 60 * 1000;
			break;	
		case REMIND_TYPE_TWENTY_MINITES :
			l = 20 * 60 * 1000;
			break;   
		case REMIND_TYPE_THIRTY_MINITES :
			l = 30 * 60 * 1000;
			break;
		case REMIND_TYPE_ONE_HOUR :
			l = 60 * 60 * 1000;
			break;
		}
		return l;
	}
	
	private boolean beenDeleted(Calendar cal){
		if(deleted != null){
			for(int i=0;i<deleted.size();i++){
				if(sameDay(deleted.get(i), cal))
					return true;
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * Compares calendar fields, so time of day is ignored and each Calendar is read in its own
	 * time zone.
	 */
	public static boolean sameDay(Calendar cal1, Calendar cal2) {
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) 
			   && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
			   && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	}
	
	public static boolean sameMonth(Calendar cal1, Calendar cal2) {
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) 
			   && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		
	}
	
	private void generateOccurs(){
		// Monthly with a count: from one step before the begin month, each pass adds interval + 1
		// months and keeps a date only when the month has begin's day or ordinal weekday. Skipped
		// months add nothing, so the loop runs until repetTimes + 1 dates are stored; past 100
		// passes it only logs.
		if(endType == END_TYPE_REPET_TIMES && repetType == REPET_TYPE_MONTH){
			if(occurs == null)
				occurs = new ArrayList<Calendar>();
			occurs.clear();
			
			int count = 0;
			Calendar cal = Calendar.getInstance();
            cal.setTime(beginTime.getTime());
            // Moving to the 1st and back one step keeps the adds from clamping the day, so the
            // first add of interval + 1 months lands on the begin month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MONTH, -(interval + 1));
            while(occurs.size() <= repetTimes){
            	count ++;
            	Calendar c = Calendar.getInstance();
            	cal.add(Calendar.MONTH, interval + 1);
            	if(monthDetail == MONTH_REPET_SAME_DAY_OF_MONTH){
            		if(cal.getActualMaximum(Calendar.DAY_OF_MONTH) >= beginTime.get(Calendar.DAY_OF_MONTH)){
            			c.setTime(cal.getTime());
            			c.set(Calendar.DAY_OF_MONTH, beginTime.get(Calendar.DAY_OF_MONTH));
            			occurs.add(c);
            			Log.e(TAG,formatCalendar(c));
            		}
            	}else if(monthDetail == MONTH_REPET_SAME_DAY_OF_WEEK){
            		// Entries from dayOfWeekInMonth carry the current instant's time of day, not
            		// begin's.
            		c = dayOfWeekInMonth(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
            				beginTime.get(Calendar.DAY_OF_WEEK),beginTime.get(Calendar.DAY_OF_WEEK_IN_MONTH));
            		if(c != null){
            			occurs.add(c);
            			Log.e(TAG,formatCalendar(c));
            		}
            	}
            	if(count>100){
        			Log.e(TAG,"Stop at: " + count + "   "+ formatCalendar(cal));
        		}
            }
            return;
		}else if(endType == END_TYPE_REPET_TIMES && repetType == REPET_TYPE_YEAR){
			if(occurs == null)
				occurs = new ArrayList<Calendar>();
			occurs.clear();
			int count = 0;
            Calendar cal = Calendar.getInstance();
            cal.setTime(beginTime.getTime());
            while(occurs.size() <= repetTimes){
            	count ++;
            	cal.setTime(beginTime.getTime());
            	cal.add(Calendar.YEAR, (interval + 1) * count);
            	if( (cal.get(Calendar.MONTH) == beginTime.get(Calendar.MONTH)) 
        				&& cal.get(Calendar.DAY_OF_MONTH) == beginTime.get(Calendar.DAY_OF_MONTH)){
            		Calendar c = Calendar.getInstance();
            		c.setTime(cal.getTime());
            		occurs.add(c);
            		Log.e(TAG,formatCalendar(c));
            	}
            	if(count>100){
        			Log.e(TAG,"Stop at: " + count + "   "+ formatCalendar(cal));
        		}
            }
		}else{
			// Any other rule needs no precomputed list, and onTheRepetion and beforeRepetEnd then
			// skip it.
			occurs = null;
		}
	}

	/**
	 * Hour and minute of beginTime without zero padding, so 9:05 gives "9:5"; read through the
	 * Date getters in the default time zone.
	 */
	public String getMainRemindTime(){
		return String.valueOf(beginTime.getTime().getHours()) + ":"
				+ String.valueOf(beginTime.getTime().getMinutes());
				
	}

	/**
	 * Switches on remind, not remindType: values 0 to 4 give labels for leads of five, ten,
	 * twenty, thirty minutes and one hour in that order, and any other value gives an empty
	 * string.
	 */
	public String getRemindInfo() {
		String remindInfo = "";
		switch (remind) {
		case REMIND_TYPE_NO_INITIALLEAD:
			remindInfo += "提前五分钟提醒";
			break;
		case REMIND_TYPE_MINTE:
			remindInfo += "提前十分钟提醒";
			break;
		case REMIND_TYPE_HOUR:
			remindInfo += "提前二十分钟提醒";
			break;
		case REMIND_TYPE_DAY:
			remindInfo += "提前三十分钟提醒";
			break;
		case 4:
			remindInfo += "提前一小时提醒";
			break;
		}
		return remindInfo;
	}
}
