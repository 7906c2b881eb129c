// Stand-in for the wewin printer SDK: the outcome of a printer setting.
package cn.com.ixvodor.extapi.imp;

import cn.com.ixvodor.extapi.universal.WwCommon;

public interface IPrintSetCallback {
    void OnSetResultEvent(WwCommon.SetResult setResult);
}
