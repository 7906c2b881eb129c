/*
 * Callback that receives the decoded text of a successful QR scan.
 */
package com.selvizo.common.qrcode;

/**
 * 扫码回调
 */

public interface QrResultListener {
    void onScanSuccess(String resultStr);
}
