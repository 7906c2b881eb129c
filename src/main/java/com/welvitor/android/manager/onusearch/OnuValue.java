/*
 * Static lists that carry parsed link and customer data from OnuQueryOss to the next screen.
 */
package com.welvitor.android.manager.onusearch;

import com.welvitor.android.manager.splittersearch.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class OnuValue {
	public static List<OnuLinkInfo> onuInfoList = new ArrayList<OnuLinkInfo>();
	public static List<CustomerInfo> custoInfoList = new ArrayList<CustomerInfo>();
}
