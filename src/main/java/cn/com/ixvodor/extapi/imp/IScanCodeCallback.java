/*
 * Callback that receives one scanned code as a string.
 */
package cn.com.ixvodor.extapi.imp;

public interface IScanCodeCallback {

    public void scanResult(String code);

}
