/*
 * Static holder that SplitterSearch fills from a successful route reply before starting
 * DetailInfo; the values stay until the next successful reply.
 */
package com.welvitor.android.manager.splittersearch;

import java.util.ArrayList;
import java.util.List;

public class SplitterValue {
	public static List<OpticalInfo> opticalInfoList=new ArrayList<OpticalInfo>();
	
	public static List<CustomerInfo> custoInfoList=new ArrayList<CustomerInfo>();
	
	public static String opticalCode="";
	public static String opticalName="";

}
