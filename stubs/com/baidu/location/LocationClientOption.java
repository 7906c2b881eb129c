// Stand-in for the Baidu location SDK (a device service): the options of a LocationClient. Only the mode
// (accuracy or battery), the interval and whether an address is wanted change what the client does.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public enum FirstLocType {
        SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setFirstLocType(FirstLocType type) {
    }

    public void setOpenGnss(boolean open) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGnss(boolean enable) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }
}
