// Stand-in for usb-serial-for-android (repackaged in the wewin printer SDK): a CDC-ACM device,
// one port over the bulk endpoints of its data interface; the line settings go out as the
// class's SET_LINE_CODING request.
package com.ixvodor.wewinprinter_connect.usb.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new Port();
    }

    /** A device with a CDC data interface. */
    static boolean isCdcAcm(UsbDevice device) {
        return dataInterface(device) != null;
    }

    private static UsbInterface dataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class Port implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface data;
        private UsbEndpoint in;
        private UsbEndpoint out;

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            // Opening a port that is already open is not refused here, unlike the library, which
            // throws an IOException.
            data = dataInterface(device);
            if (data == null || !connection.claimInterface(data, true)) {
                throw new IOException("no CDC data interface");
            }
            for (int i = 0; i < data.getEndpointCount(); i++) {
                UsbEndpoint endpoint = data.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            if (in == null || out == null) {
                throw new IOException("no bulk endpoints");
            }
            this.connection = connection;
        }

        @Override
        public void close() {
            // Closing a port that is not open does nothing here, unlike the library, which throws
            // an IOException.
            if (connection != null) {
                connection.releaseInterface(data);
                connection.close();
                connection = null;
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // Stop bits other than 1 go out as 2 and no argument is checked, whereas the library
            // sends 1.5 stop bits for STOPBITS_1_5 and throws IllegalArgumentException for values
            // it does not support.
            byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == 1 ? 0 : 2), (byte) parity, (byte) dataBits};
            // SET_LINE_CODING to the control interface (the one before the data interface)
            if (connection.controlTransfer(0x21, 0x20, 0, Math.max(0, data.getId() - 1), coding, coding.length, 5000) < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public void write(byte[] bytes, int timeout) throws IOException {
            if (connection == null || connection.bulkTransfer(out, bytes, bytes.length, timeout) < bytes.length) {
                throw new IOException("write failed");
            }
        }

        @Override
        public int read(byte[] buffer, int timeout) throws IOException {
            if (connection == null) {
                throw new IOException("port closed");
            }
            return Math.max(0, connection.bulkTransfer(in, buffer, buffer.length, timeout));
        }

        @Override
        public EnumSet<ControlLine> getSupportedControlLines() {
            return EnumSet.of(ControlLine.RTS, ControlLine.DTR);
        }
    }
}
