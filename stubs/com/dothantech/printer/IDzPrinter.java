// Stand-in for the Dothan printer SDK's printer list: the label printers among the paired
// Bluetooth devices.
package com.dothantech.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public interface IDzPrinter {

    class PrinterAddress {
        public final String shownName;
        public final String macAddress;

        public PrinterAddress(String shownName, String macAddress) {
            this.shownName = shownName;
            this.macAddress = macAddress;
        }
    }

    class Factory {

        public static List<PrinterAddress> getAllPrinters() {
            return getAllPrinters(null);
        }

        /** The paired printers whose name or address contains the filter (all for an empty one). */
        public static List<PrinterAddress> getAllPrinters(String filter) {
            List<PrinterAddress> printers = new ArrayList<>();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                return printers;
            }
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                String name = device.getName();
                if (name == null || !isPrinterSupported(name)) {
                    continue;
                }
                if (filter == null || filter.isEmpty() || name.contains(filter) || device.getAddress().equalsIgnoreCase(filter)) {
                    printers.add(new PrinterAddress(name, device.getAddress()));
                }
            }
            return printers;
        }

        /** Any named device may be a printer; the SDK tells models apart only when it connects. */
        public static boolean isPrinterSupported(String name) {
            return name != null && !name.trim().isEmpty();
        }
    }
}
