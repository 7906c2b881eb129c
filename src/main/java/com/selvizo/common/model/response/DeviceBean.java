package com.selvizo.common.model.response;

/**
 * Terminal device of a resource (queryDeviceList): deviceTypeId tells the optical splitter kind.
 */
public class DeviceBean {

    private String id;
    private String deviceTypeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
