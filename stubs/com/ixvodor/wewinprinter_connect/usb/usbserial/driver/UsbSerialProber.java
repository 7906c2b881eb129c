// Stand-in for usb-serial-for-android (repackaged in the wewin printer SDK): finds the driver of a
// USB device, from a table of ids or, by default, any CDC-ACM device.
package com.ixvodor.wewinprinter_connect.usb.usbserial.driver;

import android.hardware.usb.UsbDevice;

public class UsbSerialProber {

    private final ProbeTable table;

    public UsbSerialProber(ProbeTable table) {
        this.table = table;
    }

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber(null);
    }

    public UsbSerialDriver probeDevice(UsbDevice device) {
        boolean known = table == null ? CdcAcmSerialDriver.isCdcAcm(device)
                : table.findDriver(device.getVendorId(), device.getProductId()) == CdcAcmSerialDriver.class;
        return known ? new CdcAcmSerialDriver(device) : null;
    }
}
