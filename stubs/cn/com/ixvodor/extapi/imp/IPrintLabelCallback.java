// Stand-in for the wewin printer SDK: the outcome of a print.
package cn.com.ixvodor.extapi.imp;

import cn.com.ixvodor.extapi.universal.WwCommon;

public interface IPrintLabelCallback {
    void OnPrintSuccessEvent();

    void OnPrintErrorEvent(WwCommon.PrintResult printResult);
}
