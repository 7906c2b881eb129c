/*
 * Gets a position from the Android GPS provider and reports it to one ILocationListener as a
 * LocationBean, after conversion through ZTECoordinateConverter.gps84_To_Gcj02. startLocation asks
 * the user to turn GPS on if it is off. Otherwise it requests updates every second and schedules a
 * fallback runnable for two seconds later. A real fix cancels that fallback; if none comes in
 * time, the runnable reports the last known GPS location. stopLocation cancels both the fallback
 * and the updates.
 */
package com.selvizo.common.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.selvizo.common.R;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.ui.base.dialog.TipsDialog;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.socks.library.KLog;

public class GpsLocationController implements ILocationClient {

    protected Context context;

    protected ILocationListener iLocationListener;

    protected LocationManager locationManager;


    public GpsLocationController(Context context, ILocationListener iLocationListener) {
        this.context = context;
        this.iLocationListener = iLocationListener;
    }

    @Override
    public void init() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void startLocation() {
        if (locationManager == null) {
            init();
        }
        // If GPS is off, the user gets the settings dialog and no updates are requested. Location
        // only starts when startLocation is called again.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            showOpenGpsDialog();
            return;
        }
        // Without fine-location permission the method returns silently: no updates, no fallback
        // and no callback.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Uses a minimum interval of 1000 ms and a minimum distance of 0 m, so updates keep
        // arriving even when the device does not move.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        // 2秒内未收到定位时改用最近一次已知位置
        Utils.runOnUiThreadDelayed(runnable, 2000L);
    }

    @Override
    public void stopLocation() {
        // The pending fallback is removed first, so it cannot report a location after stop.
        Utils.removeCallbacks(runnable);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    protected void showOpenGpsDialog() {
        TipsDialog dialog = new TipsDialog(context, context.getString(R.string.common_open_gps_tip));
        dialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onCancel() {
                // Declining only shows a toast, and location is not started.
                ToastUtil.show(R.string.common_no_open_gps_tip);
            }

            @Override
            public void onSure() {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        dialog.setCancelBtnVisible(View.VISIBLE);
        dialog.show();
    }

    private void dealNmeaMessage(String nmeaMessage) {
        KLog.d("=====onNmeaMessage====", nmeaMessage);
        if (nmeaMessage.contains("GNGGA")) {
            String[] split = nmeaMessage.split(",");
            int beijingHour = (Integer.parseInt(split[1].substring(0, 2)) + 8) % 24;
            String beijingTime = beijingHour < 10 ? 0 + "" + beijingHour + split[1].substring(2, split[1].length() - 1) : beijingHour + split[1].substring(2, split[1].length() - 1);
            beijingTime = beijingTime.substring(0, 2) + ":" + beijingTime.substring(2, 4) + ":" + beijingTime.substring(4, 6);
            KLog.d("\nUTC时间：" + split[1] + "\n北京时间: " + beijingTime + "\n纬度：" + split[3] + split[2] + "\n经度：" + split[5] + split[4] + "\nGPS状态：" + split[6] + "\n正在使用的卫星数量：" + split[7] + "\nHDOP水平精度因子：" + split[8] + "\n海拔高度：" + split[9] + split[10] + "\n水准面高度：" + split[11] + split[12] + "\n差分时间：" + split[13] + "\n差分站ID*异或校验值" + split[14]);
        }
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            KLog.e("========onLocationChanged======" + location);
            // Each real fix cancels the pending fallback. The last known location is therefore
            // reported only when no fix arrived within two seconds.
            Utils.removeCallbacks(runnable);
            locationSuc(location);
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Unlike startLocation, this check passes with either fine or coarse permission.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The last known GPS location can be null. locationSuc ignores null, and the listener
            // then hears nothing.
            @SuppressLint("MissingPermission")
            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationSuc(lastKnownLocation);
        }
    };

    protected void locationSuc(Location location) {
        if (location == null) {
            return;
        }
        // Coordinates are converted before reporting, and a null point drops the fix.
        ZTECoordinateConverter.ZTEPoint point = ZTECoordinateConverter.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
        if (point == null) {
            return;
        }
        if (iLocationListener != null) {
            // The address is always empty here, because this class does no address lookup.
            LocationBean bean = new LocationBean(point.getX(), point.getY(), "");
            iLocationListener.locationSuc(bean);
        }
    }

}
