/*
 * Callback for a device search that reports a chosen device, a list of network results, or
 * cancellation.
 */
package cn.com.ixvodor.extapi.imp;

import com.ixvodor.wewinprinter_connect.network.NetworkResult;

import java.util.List;

public interface ISearchDeviceSelectedCallback {

    public void OnSelected(Object object);

    public void OnScanResult(List<NetworkResult> list);

    public void OnCancel();
}
