/*
 * Decodes a device's discovery reply from a raw byte array. toStruct cuts fixed-offset slices out
 * of the array and passes each one to a private setter, and the public getters expose the results.
 * Numbers are read as big-endian 16-bit values, and text fields are decoded with the platform
 * charset and trimmed when read.
 */
package com.ixvodor.wewinprinter_connect.network;

import java.nio.ByteBuffer;

public class NetworkResponseData {

    /**
     * Only toStruct changes this, by reading bytes 0-1; it stays 120 if parsing fails before that
     * point.
     */
    private int size = 120;
    private String version = "";
    private String sn = "";
    private String mac = "";
    private String model = "";
    private String ip = "";
    private int port;
    private int type;
    private int res1;

    public int getSize() { return size; }
    private void setSize(byte[] array) {
        ByteBuffer buffer = ByteBuffer.wrap(array);
        // getShort is signed, so the two bytes are sign-extended into the int; for example, 0x00
        // 0x78 gives 120.
        size = buffer.getShort();
    }


    public String getVersion(byte[] array) {
        if (version == null) {
            return "";
        }
        return version.trim();
    }
    private void setVersion(byte[] array) {
        version = new String(array);
    }


    public String getSn() {
        if (sn == null) {
            return "";
        }
        return sn.trim();
    }
    private void setSn(byte[] array) {
        sn = new String(array);
    }


    public String getMac() {
        if (mac == null) {
            return "";
        }
        return mac.trim();
    }
    private void setMac(byte[] array) {
        mac = new String(array);
    }


    public String getModel() {
        if (model == null) {
            return "";
        }
        return model.trim();
    }
    private void setModel(byte[] array) {
        model = new String(array);
    }


    public String getIp() {
        if (ip == null) {
            return "";
        }
        return ip.trim();
    }
    private void setIp(byte[] array) {
        ip = new String(array);
    }


    public int getPort() { return port; }
    private void setPort(byte[] array) {
        ByteBuffer buffer = ByteBuffer.wrap(array);
        port = buffer.getShort();
    }


    public int getType() { return type; }
    private void setType(byte[] array) {
        ByteBuffer buffer = ByteBuffer.wrap(array);
        type = buffer.getShort();
    }


    public int getRes1() { return res1; }
    private void setRes1(byte[] array) {
        ByteBuffer buffer = ByteBuffer.wrap(array);
        // Only the first two bytes of the reserved field are read, as a signed short.
        res1 = buffer.getShort();
    }

    /**
     * A null array yields an object with all default values. The last slice ends at byte 120, so
     * the array needs at least 121 bytes. With a shorter array, arraycopy throws; the exception is
     * caught and logged, and the object keeps the fields parsed so far with defaults for the rest.
     */
    public static NetworkResponseData toStruct(byte[] array) {
        NetworkResponseData struct = new NetworkResponseData();
        if (array == null) { return struct; }

        try {
            // 包大小
            struct.setSize(new byte[]{array[0], array[1]});

            // 设备版本
            struct.setVersion(new byte[]{array[2]});

            // 设备序列号
            byte[] snArray = new byte[24];
            System.arraycopy(array, 3, snArray, 0, 24);
            struct.setSn(snArray);

            // 设备MAC地址
            byte[] macArray = new byte[24];
            System.arraycopy(array, 27, macArray, 0, 24);
            struct.setMac(macArray);

            // 设备型号
            byte[] modelArray = new byte[16];
            System.arraycopy(array, 51, modelArray, 0, 16);
            struct.setModel(modelArray);

            // 当前设备IP地址
            byte[] ipArray = new byte[48];
            // The IP occupies bytes 67-114, the same 48-byte width that the request uses for its
            // IP.
            System.arraycopy(array, 67, ipArray, 0, 48);
            struct.setIp(ipArray);

            // 当前设备端口号
            byte[] portArray = new byte[2];
            System.arraycopy(array, 115, portArray, 0, 2);
            struct.setPort(portArray);

            // 当前设备类型
            byte[] typeArray = new byte[2];
            System.arraycopy(array, 117, typeArray, 0, 2);
            struct.setType(typeArray);

            // 保留字段
            byte[] res1Array = new byte[2];
            System.arraycopy(array, 119, res1Array, 0, 2);
            struct.setRes1(res1Array);
        } catch (Exception e) {
            System.out.println("解析数据结构异常，原因："+e.getMessage());
        }
        return struct;
    }

}
