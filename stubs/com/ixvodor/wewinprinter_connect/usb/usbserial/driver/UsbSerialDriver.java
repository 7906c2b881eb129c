// Stand-in for usb-serial-for-android (repackaged in the wewin printer SDK): the driver of one USB
// device and its serial ports.
package com.ixvodor.wewinprinter_connect.usb.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
