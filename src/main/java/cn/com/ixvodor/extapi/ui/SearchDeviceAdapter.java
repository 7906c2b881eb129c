/*
 * Supplies one text row per found device to a list, reading the display name according to the kind
 * of search. The adapter holds the caller's list itself, so items the caller adds appear once the
 * adapter is notified of the change.
 */
package cn.com.ixvodor.extapi.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvodor.wewinprinter_connect.network.NetworkResult;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {

    private List<Object> deviceList;
    private LayoutInflater mInflater;
    private SearchDeviceDialog.SearchType mSearchType;

    public SearchDeviceAdapter(Context context, SearchDeviceDialog.SearchType searchType, List<Object> deviceList) {
        mSearchType = searchType;
        this.deviceList = deviceList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = mInflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor(Color.BLACK);
        Object device = deviceList.get(position);
        String deviceName = "";
        // Network and WiFi names are read only for their own search type, while a BluetoothDevice
        // is named under any search type.
        if (mSearchType == SearchDeviceDialog.SearchType.NETWORK && device instanceof NetworkResult) {
            deviceName = ((NetworkResult) device).getDeviceName();
        } else if (mSearchType == SearchDeviceDialog.SearchType.WIFI && device instanceof ScanResult) {
            deviceName = ((ScanResult) device).SSID;
        } else if (device instanceof BluetoothDevice) {
            deviceName = ((BluetoothDevice) device).getName();
        }

        // Rows with a null or empty name are set GONE but still count in getCount and keep their
        // position.
        if (deviceName == null || deviceName.isEmpty()) {
            view.setVisibility(View.GONE);
        }
        textView.setText(deviceName);

        return view;
    }

}
