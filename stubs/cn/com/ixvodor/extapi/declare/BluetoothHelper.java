// Stand-in for the wewin printer SDK: asks the system to pair with a Bluetooth device.
package cn.com.ixvodor.extapi.declare;

import android.bluetooth.BluetoothDevice;

public class BluetoothHelper {

    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }
}
