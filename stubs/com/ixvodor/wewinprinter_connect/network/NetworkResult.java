// Stand-in for the wewin printer SDK: a LAN printer found by the search, or scanned from its code.
package com.ixvodor.wewinprinter_connect.network;

public class NetworkResult {
    private String deviceName;
    private String address;
    private int port;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
