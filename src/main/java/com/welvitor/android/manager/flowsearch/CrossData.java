/*
 * Static fields shared by the search screen and the detail screens; the search screen writes them
 * before the detail screens read them.
 */
package com.welvitor.android.manager.flowsearch;

import java.util.ArrayList;
import java.util.List;

public class CrossData {
	/**
	 * 环节列表
	 */
	public static List<FlowWork> flowWorks = new ArrayList<FlowWork>();

	/**
	 * 受理信息
	 */
	public static PsoInfo psoInfo;
	/**
	 * 	环节     
	 */
	public static  FlowModel flowModel;
	
	/**
	 * 当前环节
	 */
	public static ChildWork childWork;
	
}
