/*
 * Plain holder for one flow step: time, step name and state.
 */
package com.welvitor.android.manager.ftthFlowShow;

public class FTTHItem{
	
	public FTTHItem() {
		
	}
	
	public String time;
	public String StepName;
	public String State;
	
}
