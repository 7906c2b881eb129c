// Stand-in for the wewin printer SDK's W10 printer (a device): each label goes to the paired W10
// over the SDK's Bluetooth link as an ESC/POS raster image (GS v 0), and the printer answers each
// with a 0x66 frame whose third byte is 0 when printed. LabelPrint gives 3 when all were
// printed, 1 when no W10 is paired, 2 when the link or a label failed.
package cn.com.ixvodor.extapi.declare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

public class PrinterW10 {

    private final Bluetooth bluetooth = new Bluetooth();

    public int LabelPrint(List<Bitmap> labels, int count) {
        BluetoothAdapter adapter = bluetooth.adapter();
        String address = null;
        if (adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                String name = device.getName() == null ? "" : device.getName().toLowerCase(Locale.US);
                if (name.startsWith("w10") || name.startsWith("ixvodor")) {
                    address = device.getAddress();
                    break;
                }
            }
        }
        if (address == null) {
            return 1;
        }
        if (!bluetooth.BoundDevice(address).isEmpty() || !bluetooth.connect(address)) {
            return 2;
        }
        for (int copy = 0; copy < Math.max(1, count); copy++) {
            for (Bitmap label : labels) {
                if (bluetooth.SendData(raster(label)) < 0) {
                    return 2;
                }
                byte[] reply = bluetooth.ReceiveData();
                if (reply == null || reply.length < 3 || reply[2] != 0) {
                    return 2;
                }
            }
        }
        return 3;
    }

    public void Close() {
        bluetooth.close();
    }

    /** GS v 0: width in bytes and height in rows (low byte first), then the rows of dots. */
    private static byte[] raster(Bitmap label) {
        int width = label.getWidth();
        int height = label.getHeight();
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(rowBytes & 0xFF);
        out.write(rowBytes >> 8);
        out.write(height & 0xFF);
        out.write(height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            label.getPixels(row, 0, width, 0, y, width, 1);
            byte[] bits = new byte[rowBytes];
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) > 127 && Color.red(row[x]) + Color.green(row[x]) + Color.blue(row[x]) < 384) {
                    bits[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            out.write(bits, 0, rowBytes);
        }
        return out.toByteArray();
    }
}
