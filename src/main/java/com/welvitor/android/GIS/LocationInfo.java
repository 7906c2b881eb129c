/*
 * Static last-known latitude and longitude, plus a mutable latitude/longitude pair type.
 */
package com.welvitor.android.GIS;

public class LocationInfo {

	public static class SItude {
		public double latitude = 0;
		public double longitude = 0;
	}

	public static double lat = 0;
	public static double lng = 0;

}
