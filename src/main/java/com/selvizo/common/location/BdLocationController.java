/*
 * Adapts Baidu's LocationClient to ILocationClient and turns its fixes into LocationBean objects
 * for one ILocationListener. startLocation builds the client on first use: it registers this
 * object as the SDK listener and applies options derived from locationMode before starting. The
 * SDK then calls onReceiveLocation, which drops invalid coordinates and passes longitude, latitude
 * and address on. setLocationMode may discard the client so the next startLocation rebuilds it
 * with the new mode.
 */
package com.selvizo.common.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.selvizo.common.app.App;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.utils.SpUtils;
import com.socks.library.KLog;

public class BdLocationController extends BDAbstractLocationListener implements ILocationClient {

    /**
     * Read only by getLocationClientOption, so a change takes effect only when a client is next
     * built.
     */
    protected LocationMode locationMode = LocationMode.Hight_Accuracy;
    protected LocationClient mLocationClient = null;

    protected ILocationListener locationListener;

    public BdLocationController(ILocationListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void init() {
        // Any setup exception is printed and swallowed. In that case mLocationClient is never
        // assigned a usable client by this call.
        try {
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(App.getContext().getApplicationContext());
            mLocationClient.registerLocationListener(this);
            mLocationClient.setLocOption(getLocationClientOption());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void startLocation() {
        // Builds the client on demand, so startLocation works without an earlier init and also
        // rebuilds a client that setLocationMode dropped.
        if (mLocationClient == null) {
            init();
        }
        mLocationClient.start();
    }

    @Override
    public void stopLocation() {
        if (mLocationClient == null) {
            return;
        }
        mLocationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        // 忽略无效坐标
        if (bdLocation.getLongitude() == 0.0 && bdLocation.getLatitude() == 0.0) {
            return;
        }
        // A fix where either coordinate equals Double.MIN_VALUE is also dropped. Only fixes that
        // pass all three checks reach the listener.
        if (bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
            return;
        }
        KLog.i("====onReceiveLocation===" + bdLocation);
        // LocationBean takes longitude first, then latitude, then the address, which is filled
        // because the options request addresses.
        LocationBean location = new LocationBean(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getAddrStr());
        if (locationListener != null) {
            locationListener.locationSuc(location);
        }
    }

    /**
     * Builds a fresh option set from the current locationMode. init is its only caller, so the
     * options reflect the mode at the time the client is created.
     */
    protected LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode); //可选，设置定位模式，默认高精度
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        //可选，设置是否使用gps，默认false
        option.setOpenGnss(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        option.SetIgnoreCacheException(false);
        //可选，设置定位缓存机制超时时间
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGnss(false);
        option.setNeedNewVersionRgc(true);

        //可选，是否需要地址定位结果
        option.setIsNeedAddress(true);
        return option;
    }


    /**
     * 设置定位模式
     *
     * @param mode 0表示高精度，其他表示低功耗
     */
    public void setLocationMode(int mode) {
        // The mode is stored before the comparison, so it is saved even when nothing changes. Mode
        // 0 maps to Hight_Accuracy, and any other value (for example 1 or 2) maps to
        // Battery_Saving. If the current mode already matches, the method returns without touching
        // the client.
        SpUtils.encode("location_mode", mode);
        if (mode == 0) {
            if (this.locationMode == LocationMode.Hight_Accuracy) {
                return;
            }
            this.locationMode = LocationMode.Hight_Accuracy;
        } else {
            if (this.locationMode == LocationMode.Battery_Saving) {
                return;
            }
            this.locationMode = LocationMode.Battery_Saving;
        }
        // Dropping the client makes the next startLocation build a new one with the new mode. The
        // old one is stopped first, so it delivers no more fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = null;
    }
}
