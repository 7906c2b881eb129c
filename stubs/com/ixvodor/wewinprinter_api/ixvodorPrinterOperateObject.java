// Stand-in for the wewin printer SDK: the printer a connection was opened to, as its listeners get it.
package com.ixvodor.wewinprinter_api;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiInfo;

public class ixvodorPrinterOperateObject {
    public ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType deviceType;
    public String deviceName;
    public String deviceAddress;
    public int devicePort;
    public BluetoothDevice bluetoothDevice;
    public WifiInfo wifiInfo;
}
