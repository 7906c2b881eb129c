// Stand-in for the Baidu location SDK (a device service): takes its fixes from Android's LocationManager
// (GPS in accuracy mode, the network in battery mode; the last known fix first) and reports them in
// GCJ-02, the SDK's default coordinates (BD-09 when the option asks for bd09ll), once, or continuously with
// a scan span. When the option asks for the address, a fix carries that of the nearest place the POI
// search stand-in's data holds, as the service works one out from its own data.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        String provider = option.locationMode == LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        started = true;
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            report(last);
        }
        if (option.scanSpan >= 1000 || last == null) {
            locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * One more fix now: the last known one.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        Location last = locationManager.getLastKnownLocation(option.locationMode == LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
        if (last != null) {
            report(last);
        }
    }

    private void report(Location location) {
        if (option.scanSpan < 1000) {
            locationManager.removeUpdates(updates);
        }
        double[] gcj = toGcj02(location.getLatitude(), location.getLongitude());
        if ("bd09ll".equals(option.coorType)) {
            gcj = toBd09(gcj[0], gcj[1]);
        }
        BDLocation fix = new BDLocation(gcj[0], gcj[1], option.needAddress ? address(gcj[0], gcj[1]) : null);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    /**
     * The address of the place nearest to the point.
     */
    private static String address(double lat, double lon) {
        LatLng here = new LatLng(lat, lon);
        return PoiSearch.places().stream().min(Comparator.comparingDouble(place -> PoiSearch.distance(here, place.getLocation())))
                .map(PoiInfo::getAddress).orElse(null);
    }

    /**
     * GCJ-02 to BD-09 ([lat, lon]), the published formula.
     */
    static double[] toBd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * WGS-84 to GCJ-02 ([lat, lon]), the published offset formula; points outside China are kept.
     */
    public static double[] toGcj02(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }
}
