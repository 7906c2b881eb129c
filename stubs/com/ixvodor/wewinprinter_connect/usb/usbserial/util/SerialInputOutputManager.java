// Stand-in for usb-serial-for-android (repackaged in the wewin printer SDK): reads the port on its
// own thread and hands what arrives to the listener.
package com.ixvodor.wewinprinter_connect.usb.usbserial.util;

import com.ixvodor.wewinprinter_connect.usb.usbserial.driver.UsbSerialPort;

import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private volatile Listener listener;
    private volatile boolean running;
    private boolean debug;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDEBUG(boolean debug) {
        this.debug = debug;
    }

    /**
     * Each call starts one more reader thread, whereas the library throws IllegalStateException
     * once the manager is started.
     */
    public void start() {
        running = true;
        new Thread(this, "usb-serial-io").start();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                int n = port.read(buffer, 200);
                if (n > 0 && listener != null) {
                    if (debug) {
                        System.out.println("USB读取 " + n + " 字节");
                    }
                    listener.onNewData(Arrays.copyOf(buffer, n));
                }
            }
        } catch (Exception e) {
            if (running && listener != null) {
                listener.onRunError(e);
            }
        }
    }
}
