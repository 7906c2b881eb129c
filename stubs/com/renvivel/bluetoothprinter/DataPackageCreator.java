// Stand-in for the RenviVel printer SDK: rebuilds a frame from a Parcel, as writeToParcel wrote it.
package com.renvivel.bluetoothprinter;

import android.os.Parcel;
import android.os.Parcelable;

class DataPackageCreator implements Parcelable.Creator<BluetoothSocketPackage$DataPackage> {

    @Override
    public BluetoothSocketPackage$DataPackage createFromParcel(Parcel parcel) {
        byte cmd = parcel.readByte();
        int len = parcel.readInt();
        byte[] data = len > 0 ? parcel.createByteArray() : null;
        return new BluetoothSocketPackage$DataPackage(cmd, len, data);
    }

    @Override
    public BluetoothSocketPackage$DataPackage[] newArray(int size) {
        return new BluetoothSocketPackage$DataPackage[size];
    }
}
