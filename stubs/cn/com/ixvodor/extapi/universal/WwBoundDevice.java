// Stand-in for the wewin printer SDK: the printer found among the paired devices or the Wi-Fi,
// with how to reach it.
package cn.com.ixvodor.extapi.universal;

public class WwBoundDevice {
    private WwCommon.ConnectType connectType;
    private WwCommon.DeviceType deviceType;
    private Object device;
    private String deviceName;

    public void setConnectType(WwCommon.ConnectType connectType) {
        this.connectType = connectType;
    }

    public void setDeviceType(WwCommon.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /** A BluetoothDevice, a Wi-Fi SSID or null. */
    public Object getDevice() {
        return device;
    }

    public void setDevice(Object device) {
        this.device = device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
