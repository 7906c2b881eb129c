package com.selvizo.common.location;

import android.app.Activity;

import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.event.EventBusUtils;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.SpUtils;

/**
 * The app's one location source. Mode 0 locates through the network location service
 * (BdLocationController), mode 1 through GPS (GpsLocationController); the mode is kept under
 * "location_mode". Each fix is stored under "location" (the watermark reads it) and posted on the
 * event bus with the code EVENT_LOCATION.
 */
public class LocationController implements ILocationListener {

    public static final int MODE_NETWORK = 0;
    public static final int MODE_GPS = 1;
    public static final int EVENT_LOCATION = 1048576;

    private static final LocationController INSTANCE = new LocationController();

    private ILocationClient client;

    private LocationController() {
    }

    public static LocationController getInstance() {
        return INSTANCE;
    }

    public int getLocationMode() {
        return SpUtils.decodeInt("location_mode");
    }

    /**
     * The new mode takes effect at the next startLocation.
     */
    public void setLocationMode(int mode) {
        SpUtils.encode("location_mode", mode);
    }

    /**
     * Replaces the running source with one of the current mode, for this screen.
     */
    public void startLocation(Activity activity) {
        stopLocation();
        client = getLocationMode() == MODE_GPS ? new GpsLocationController(activity, this) : new BdLocationController(this);
        client.startLocation();
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    @Override
    public void locationSuc(LocationBean location) {
        SpUtils.encode("location", JsonUtil.toJson(location));
        EventBusEvent<LocationBean> event = new EventBusEvent<>(EVENT_LOCATION);
        event.data = location;
        EventBusUtils.sendEvent(event);
    }
}
