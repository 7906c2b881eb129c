/*
 * Builds the fixed 58-byte discovery request. Callers fill in the local IP and port through the
 * setters, then toArrayByte writes every field in declaration order, big-endian, through a
 * DataOutputStream.
 */
package com.ixvodor.wewinprinter_connect.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NetworkRequestData {

    /**
     * Total length of the serialized packet: 2 (size) + 1 (version) + 48 (ip) + 2 (port) + 1 (res)
     * + 4 (res1) = 58 bytes.
     */
    private short size = 58;
    private byte version = 0x10;
    private byte[] ip = new byte[48];
    private short port;
    private byte res;
    private int res1;

    public short getSize() {return this.size;}
    public byte getVersion() {return this.version;}
    public void setVersion(byte nVersion) {this.version = nVersion;}
    public byte[] getIp() {return this.ip;}
    public void setIp(String sIp) {System.arraycopy(sIp.getBytes(), 0, this.ip, 0, sIp.getBytes().length);}
    public short getPort() {return this.port;}
    public void setPort(short sPort) {this.port = sPort;}
    public byte getRes() {return this.res;}
    public void setRes(byte nRes) {this.res = nRes;}
    public int getRes1() {return this.res1;}
    public void setRes1(int nRes1) {this.res1 = nRes1;}

    public byte[] toArrayByte() {
        byte[] byteArray = null;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();  //声明流
            dos = new DataOutputStream(baos);  //声明流
            dos.writeShort(getSize());
            dos.writeByte(getVersion());
            dos.write(getIp());
            dos.writeShort(getPort());
            dos.writeByte(getRes());
            dos.writeInt(getRes1());
            // If the stream throws an IOException, this assignment is skipped and the method
            // returns null.
            byteArray = baos.toByteArray();  //实例化字节数组
        } catch (IOException e) {
            System.out.println("数据流转字节数组异常，原因："+e.getMessage());
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArray;
    }

}
