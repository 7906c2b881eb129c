/*
 * Wraps the Baidu location client so a position is polled in the background and kept in memory.
 * startLocation builds a client that uses GPS, bd09ll coordinates and a five-second scan span. It
 * registers one shared listener that copies each fix into both the static LocationInfo fields and
 * the shared SItude returned by getLocation. The client, listener and coordinate holder are
 * static, so every instance shares them. updateListener only acts after startLocation has started
 * a client.
 */
package com.welvitor.android.GIS;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationProvider {

	private static LocationClient mLocationClient = null;
	
	private static LocationInfo.SItude station = new LocationInfo.SItude();
	
	private static MyBDListener listener = new MyBDListener();
	
	Context context;
	
	public LocationProvider(Context context) {
		this.context = context;
	}

	public void startLocation() {
		
		// Each call stops the previous static client before replacing it.
		stopListener();
		mLocationClient = new LocationClient(context.getApplicationContext());
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan span in milliseconds, so a fix is requested about every five seconds.
		option.setScanSpan(5000);
		option.disableCache(true);
		option.setPriority(2);
		option.setProdName("iresource");
		mLocationClient.setLocOption(option);
		
		mLocationClient.registerLocationListener(listener);

		mLocationClient.start();

	}

	public void stopListener() {
		
		// A client that exists but was never started is left in place rather than nulled.
		if (mLocationClient != null && mLocationClient.isStarted()) {

			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	public void updateListener() {
		
		if (mLocationClient != null && mLocationClient.isStarted()) {

			mLocationClient.requestLocation();
			
			Log.i("LocationProvider", "update the location");
		}
	}

	public LocationInfo.SItude getLocation() {

		return station;
	}
	
	private static class MyBDListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix asks for another one and leaves the last stored coordinates untouched.
			if (location == null) {
				mLocationClient.requestLocation();
			} else {
				LocationInfo.lat = location.getLatitude();
				LocationInfo.lng = location.getLongitude();
				station.latitude = location.getLatitude();
				station.longitude = location.getLongitude();
	        }			
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}		
	}

}
