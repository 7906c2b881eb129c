// Stand-in for usb-serial-for-android (repackaged in the wewin printer SDK): one serial port of a
// USB device.
package com.ixvodor.wewinprinter_connect.usb.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;
import java.util.EnumSet;

public interface UsbSerialPort {

    int PARITY_NONE = 0;

    enum ControlLine {
        RTS,
        CTS,
        DTR,
        DSR,
        CD,
        RI
    }

    UsbDevice getDevice();

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void write(byte[] data, int timeout) throws IOException;

    /** Bytes read into the buffer within timeout ms, 0 when none came. */
    int read(byte[] buffer, int timeout) throws IOException;

    EnumSet<ControlLine> getSupportedControlLines() throws IOException;
}
