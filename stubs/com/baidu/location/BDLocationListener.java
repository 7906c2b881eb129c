// Stand-in for the Baidu location SDK (a device service): the older SDK's listener of a LocationClient,
// which the legacy GIS.LocationProvider uses; it hears the fixes like BDAbstractLocationListener.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
