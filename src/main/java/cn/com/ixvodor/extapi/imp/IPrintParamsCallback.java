/*
 * Callback that receives printer status check results, keyed by OperateCheckStatus values.
 */
package cn.com.ixvodor.extapi.imp;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;

import java.util.HashMap;

public interface IPrintParamsCallback {
    void OnCheckPrinterStatus(HashMap<ixvodorPrinterOperateAPI.OperateCheckStatus, Object> hashMap);
}
