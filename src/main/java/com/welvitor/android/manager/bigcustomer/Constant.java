package com.welvitor.android.manager.bigcustomer;

import java.util.HashMap;
import java.util.Map;

/**
 * What the big-customer screens hand on to the next one: the dispatch order picked in the order
 * list, its details, the optical route picked in its detail and the route node picked there; and
 * the descriptions of the photo types kept with the photos (1 jumper, 2 terminal, 3 wiring).
 */
public class Constant {

	public static CustomerEntity customerEntity;
	public static IntegratedSchedulerEntity integratedSchedulerEntity;
	public static FiberRouteEntity fiberRouteEntity;
	public static DeviceEntity deviceEntity;

	public static Map<Integer, String> photoType = new HashMap<Integer, String>();

	static {
		photoType.put(1, "跳纤照片");
		photoType.put(2, "终端照片");
		photoType.put(3, "走线照片");
	}
}
