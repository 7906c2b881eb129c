/*
 * Works out which label printer to use and how to reach it, and returns the answer as a
 * WwBoundDevice holding a connection type, a model and, for Bluetooth, the paired device. The
 * Bluetooth lookup first checks the phone's own adapter name. If that name marks the phone as an
 * H50 or H51, the result is a serial-port connection; otherwise the bonded devices are matched by
 * name prefix. The Wi-Fi lookup reads the current network's SSID and maps it to a model with a
 * similar prefix table. When WwPrintUtils.ifCheckPermissionPop is set, both lookups check a
 * runtime permission first; if it is missing they open the prompt and return an unknown result at
 * once instead of waiting.
 */
package cn.com.ixvodor.extapi.universal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

import cn.com.ixvodor.extapi.permissions.WwPermissionsUtils;
import cn.com.ixvodor.extapi.universal.WwCommon.ConnectType;
import cn.com.ixvodor.extapi.universal.WwCommon.DeviceType;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterNetWorkUtil;

/**
 * 获取已绑定设备信息
 */
public class WwBoundDeviceUtils {
    /**
     * 检查蓝牙扫描权限后获取已配对的蓝牙设备信息
     *
     * @param context
     * @return WwBoundDevice 未获得权限时连接方式与设备型号均为未知
     */
    public static WwBoundDevice getWwBoundDevice(Context context) {
        WwBoundDevice boundDevice = new WwBoundDevice();
        ConnectType connectType = ConnectType.bluetooth;
        DeviceType deviceType = DeviceType.unknow;
        // With the flag off, no permission is checked here and the deprecated lookup runs straight
        // away.
        if (WwPrintUtils.ifCheckPermissionPop) {
            // 蓝牙连接中需要查询蓝牙使用权限
            if (!WwPermissionsUtils.checkPermission(context, "android.permission.BLUETOOTH_SCAN")) {
                // 未获得权限
                WwPermissionsUtils.popPermissionWindow(context, null, "android.permission.BLUETOOTH_SCAN");
                // The prompt is opened but not awaited, so the caller gets unknown/unknown with a
                // null device and has to call again once the permission is granted.
                connectType = ConnectType.unknow;
                deviceType = DeviceType.unknow;
                boundDevice.setConnectType(connectType);
                boundDevice.setDeviceType(deviceType);
                boundDevice.setDevice(null);
                return boundDevice;
            } else {
                return getWwBoundDevice();
            }
        } else {
            return getWwBoundDevice();
        }
    }

    /**
     * 获取已配对的蓝牙设备信息，本机为H50/H51设备时使用串口连接
     *
     * @return
     */
    @Deprecated
    public static WwBoundDevice getWwBoundDevice() {
        // The bluetooth/unknown defaults survive when no bonded device matches, so an empty result
        // still reports bluetooth; check the model or device, not the connection type, to tell
        // that nothing was found.
        BluetoothDevice device = null;
        WwBoundDevice boundDevice = new WwBoundDevice();
        /*
         * 连接方式默认：蓝牙
         */
        ConnectType connectType = ConnectType.bluetooth;
        /*
         * 设备型号默认：未知
         */
        DeviceType deviceType = DeviceType.unknow;
        // A missing adapter and a switched-off adapter both give unknown/unknown with a null
        // device; the device name is not set on those two paths.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (adapter.isEnabled()) {
                /*
                 * 本机蓝牙名称为H50/H51设备时使用串口连接
                 */
                if (adapter.getName().toLowerCase().contains("h50") || adapter.getName().toLowerCase().contains("ixvodor h50") || adapter.getName().toLowerCase().contains("cahy-d02")) {
                    // The adapter is the phone's own radio, not a printer, so no BluetoothDevice
                    // is kept; any local name containing "h50", case ignored, lands here as a
                    // serial-port H50 named "H50".
                    device = null;
                    connectType = ConnectType.serialport;
                    deviceType = DeviceType.h50;
                    boundDevice.setConnectType(connectType);
                    boundDevice.setDeviceType(deviceType);
                    boundDevice.setDevice(device);
                    boundDevice.setDeviceName("H50");
                } else if (adapter.getName().toLowerCase().contains("h51") || adapter.getName().toLowerCase().contains("ixvodor-h51") || adapter.getName().toLowerCase().contains("qcom-btd")) {
                    // Same handling as the H50 branch, for a local name containing "h51" or
                    // "qcom-btd", reported as a serial-port H51.
                    device = null;
                    connectType = ConnectType.serialport;
                    deviceType = DeviceType.h51;
                    boundDevice.setConnectType(connectType);
                    boundDevice.setDeviceType(deviceType);
                    boundDevice.setDevice(device);
                    boundDevice.setDeviceName("H51");
                } else {
                    /*
                     * 此方式是获取当前所有配对过的词条信息,进行判断后确定连接
                     */
                    Set<BluetoothDevice> mDevices = adapter.getBondedDevices();
                    // Each matching branch breaks out of the loop, so only the first bonded device
                    // that passes a test is used; with several printers paired, the result depends
                    // on the iteration order of the bonded set.
                    for (BluetoothDevice mdevice : mDevices) {
                        // Unnamed bonded devices are skipped, since the name is the only key
                        // compared.
                        if (mdevice.getName() == null) continue;
                        // The name is lowercased once so every test below ignores case, e.g.
                        // "P51-1234" becomes "p51-1234" and matches the p51 prefix.
                        String deviceName = mdevice.getName().toLowerCase();
                        // The order of these tests matters. "ixvodor h5…" and "ixvodor-h51" names must
                        // hit the H50/H51 branches before the general "ixvodor" prefix sends them to
                        // W10. Likewise "h50 printer" must come before the plain "h50" prefix.
                        if (deviceName.startsWith("p1200")) {
                            device = mdevice;
                            deviceType = DeviceType.p1200;
                            break;
                        } else if (deviceName.startsWith("h50 printer") || deviceName.contains("ixvodor h5"))//原版H50的识别
                        {
                            // The bonded device is kept and the connection stays bluetooth, unlike
                            // the plain "h50" branch below.
                            device = mdevice;
                            deviceType = DeviceType.h50;
                            break;
                        } else if (deviceName.startsWith("h50")) {
                            // A plain "h50" name selects the h50_old connection and keeps no
                            // BluetoothDevice, so the name reported after the loop is "".
                            device = null;
                            connectType = ConnectType.h50_old;
                            deviceType = DeviceType.h50;
                            break;
                        } else if (deviceName.contains("h51") || deviceName.contains("ixvodor-h51") || deviceName.contains("qcom-btd")) {
                            // This test uses contains rather than a prefix, so "h51" anywhere in a
                            // name matches once the earlier tests have failed.
                            device = mdevice;
                            deviceType = DeviceType.h51;
                            break;
                        } else if (deviceName.startsWith("p20"))//P20兼容
                        {
                            device = mdevice;
                            deviceType = DeviceType.p20;
                            break;
                        } else if (deviceName.startsWith("p30"))//P30兼容
                        {
                            device = mdevice;
                            deviceType = DeviceType.p30;
                            break;
                        } else if (deviceName.startsWith("p31"))//P31兼容
                        {
                            device = mdevice;
                            deviceType = DeviceType.p31;
                            break;
                        } else if (deviceName.startsWith("w10") || deviceName.startsWith("ixvodor"))//W10封装包兼容
                        {
                            // W10 names, and any other name starting with "ixvodor" that gets this
                            // far, use the w10 connection type and, like h50_old, keep no
                            // BluetoothDevice.
                            device = null;
                            connectType = ConnectType.w10;
                            deviceType = DeviceType.w10;
                            break;
                        } else if (deviceName.startsWith("p50")) {
                            device = mdevice;
                            deviceType = DeviceType.p50;
                            break;
                        } else if (deviceName.startsWith("p51")) {
                            device = mdevice;
                            deviceType = DeviceType.p51;
                            break;
                        } else if (deviceName.startsWith("p70") && !deviceName.startsWith("p70s")) {
                            // The p70s exclusion in this test keeps "p70s…" names out of the p70
                            // branch, even though the p70s test comes after it.
                            device = mdevice;
                            deviceType = DeviceType.p70;
                            break;
                        } else if (deviceName.startsWith("p70s")) {
                            device = mdevice;
                            deviceType = DeviceType.p70s;
                            break;
                        } else if (deviceName.startsWith("ds50") || deviceName.startsWith("hs50")) {
                            device = mdevice;
                            deviceType = DeviceType.hs50;
                            break;
                        } else if (deviceName.startsWith("ds51") || deviceName.startsWith("wb51")) {
                            device = mdevice;
                            deviceType = DeviceType.ds51;
                            break;
                        } else if (deviceName.startsWith("tb60") || deviceName.startsWith("tp60")) {
                            device = mdevice;
                            deviceType = DeviceType.tp60;
                            break;
                        } else if (deviceName.startsWith("ds60") || deviceName.startsWith("ml60")) {
                            device = mdevice;
                            deviceType = DeviceType.ds60;
                            break;
                        } else if (deviceName.startsWith("cp50")) {
                            device = mdevice;
                            deviceType = DeviceType.cp50;
                            break;
                        } else if (deviceName.startsWith("d50")) {
                            device = mdevice;
                            deviceType = DeviceType.d50;
                            break;
                        } else if (deviceName.startsWith("s1")) {
                            // "s1" is a two-letter prefix, so any remaining name starting with
                            // those letters is typed as s1.
                            device = mdevice;
                            deviceType = DeviceType.s1;
                            break;
                        } else if (deviceName.startsWith("i70")) {
                            device = mdevice;
                            deviceType = DeviceType.i70;
                            break;
                        } else if (deviceName.startsWith("d70")) {
                            device = mdevice;
                            deviceType = DeviceType.d70;
                            break;
                        } else {
                            // Fallback for names no prefix covered: if the printer API accepts the
                            // name, the device is kept with connection bluetooth and model
                            // unknown; getInstance is called here with a null context.
                            if (ixvodorPrinterOperateAPI.getInstance(null).isIxvodorPrinter(deviceName)) {
                                // 型号不明，设备型号保持未知
                                device = mdevice;
                                break;
                            }
                        }
                    }
                    // If the loop finds no match, device is still null, so the name written below
                    // is "" and the model stays unknown.
                    boundDevice.setConnectType(connectType);
                    boundDevice.setDeviceType(deviceType);
                    boundDevice.setDevice(device);
                    boundDevice.setDeviceName(device != null ? device.getName() : "");
                }
            } else {
                connectType = ConnectType.unknow;
                deviceType = DeviceType.unknow;
                boundDevice.setConnectType(connectType);
                boundDevice.setDeviceType(deviceType);
                boundDevice.setDevice(null);
            }
        } else {
            connectType = ConnectType.unknow;
            deviceType = DeviceType.unknow;
            boundDevice.setConnectType(connectType);
            boundDevice.setDeviceType(deviceType);
            boundDevice.setDevice(null);
        }
        return boundDevice;
    }

    @Deprecated
    public static boolean checkDeviceName(BluetoothDevice device) {
        // A null device or an empty name returns false without consulting the printer API.
        return device != null && !TextUtils.isEmpty(device.getName()) && checkDeviceName(device.getName());
    }

    @Deprecated
    public static boolean checkDeviceName(String deviceName) {
        // Same name test that the bonded-device fallback uses, also with a null context.
        return ixvodorPrinterOperateAPI.getInstance(null).isIxvodorPrinter(deviceName);
    }

    /**
     * 获取已连接的WiFi设备信息
     * 获取WiFi名称需要精准定位权限
     *
     * @return
     */
    public static WwBoundDevice getWwWifiDevice(Context context) {
        String deviceName = "";
        WwBoundDevice boundDevice = new WwBoundDevice();
        /*
         * 连接方式默认：未知
         */
        ConnectType connectType = ConnectType.unknow;
        /*
         * 设备型号默认：未知
         */
        DeviceType deviceType = DeviceType.unknow;
        try {
            // The result is filled with unknown/unknown and an empty device before any check runs,
            // so every early return below hands back exactly that state.
            boundDevice.setConnectType(connectType);
            boundDevice.setDeviceType(deviceType);
            boundDevice.setDevice("");
            if (context == null) {
                System.out.println("Context为null");
                return boundDevice;
            }

            // Wi-Fi has to be on before the SSID is read; otherwise the unknown result is
            // returned.
            if (!ixvodorPrinterNetWorkUtil.isEnableWIFIAdapter(context)) {
                System.out.println("WiFi未打开");
                return boundDevice;
            }

            // As on the Bluetooth path, the fine-location check is skipped when the flag is off;
            // when the check fails, the prompt is opened and the unknown result is returned
            // without waiting.
            if (WwPrintUtils.ifCheckPermissionPop) {
                // Wifi连接中需要查询精准定位权限
                if (!WwPermissionsUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                    // 未获得精准定位权限
                    WwPermissionsUtils.popPermissionWindow(context, null, "android.permission.ACCESS_FINE_LOCATION");
                    System.out.println("未获得定位权限");
                    return boundDevice;
                }
            }


            // A null SSID becomes "", and the SSID is lowercased so the prefix tests below ignore
            // case.
            deviceName = ixvodorPrinterNetWorkUtil.getWifiSSID(context) != null ? ixvodorPrinterNetWorkUtil.getWifiSSID(context).toLowerCase() : "";
            // An SSID the printer API does not recognise leaves the result unknown; only a
            // recognised SSID switches the connection to wifi.
            if (!ixvodorPrinterOperateAPI.getInstance(context).isIxvodorPrinter(deviceName)) {
                return boundDevice;
            }
            connectType = ConnectType.wifi;
            // These are separate ifs, not else-ifs, but the prefixes are disjoint (p70 is guarded
            // against p70s), so at most one of them assigns. The table has no h50, h51, w10, i70
            // or d70 entries, so such SSIDs keep model unknown while the connection is wifi.
            if (deviceName.startsWith("p1200")) {
                deviceType = DeviceType.p1200;
            }
            if (deviceName.startsWith("p20"))//P20兼容
            {
                deviceType = DeviceType.p20;
            }
            if (deviceName.startsWith("p30"))//P30兼容
            {
                deviceType = DeviceType.p30;
            }
            if (deviceName.startsWith("p31"))//P31兼容
            {
                deviceType = DeviceType.p31;
            }

            if (deviceName.startsWith("p50")) {
                deviceType = DeviceType.p50;
            }
            if (deviceName.startsWith("p51")) {
                deviceType = DeviceType.p51;
            }

            if (deviceName.startsWith("p70") && !deviceName.startsWith("p70s")) {
                deviceType = DeviceType.p70;
            }

            if (deviceName.startsWith("p70s")) {
                deviceType = DeviceType.p70s;
            }
            // On this path ds50/hs50 map to hs50, as in the Bluetooth lookup.
            if (deviceName.startsWith("ds50") || deviceName.startsWith("hs50")) {
                deviceType = DeviceType.hs50;
            }
            if (deviceName.startsWith("ds51") || deviceName.startsWith("wb51")) {
                deviceType = DeviceType.ds51;
            }

            if (deviceName.startsWith("tb60") || deviceName.startsWith("tp60")) {
                deviceType = DeviceType.tp60;
            }
            if (deviceName.startsWith("ds60") || deviceName.startsWith("ml60")) {
                deviceType = DeviceType.ds60;
            }
            if (deviceName.startsWith("cp50")) {
                deviceType = DeviceType.cp50;
            }
            if (deviceName.startsWith("d50")) {
                deviceType = DeviceType.d50;
            }
            if (deviceName.startsWith("s1")) {
                deviceType = DeviceType.s1;
            }
            boundDevice.setDeviceType(deviceType);
            boundDevice.setConnectType(connectType);
            // The lowercased SSID is upper-cased for both device and name. For example, SSID
            // "P51_Lab" is read as "p51_lab", typed p51 and reported as "P51_LAB".
            boundDevice.setDevice(deviceName.toUpperCase());
            boundDevice.setDeviceName(deviceName.toUpperCase());
        } catch (Exception e) {
            // An exception is only printed; the returned result keeps whatever had been set, which
            // is the unknown defaults unless the failure came after the final setters started.
            e.printStackTrace();
        }
        return boundDevice;
    }
}
