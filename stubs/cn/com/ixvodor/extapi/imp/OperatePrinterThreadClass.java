// Stand-in for the wewin printer SDK: turns a print job's codes into the app's callbacks. At the
// job's end 0 is success, 777 (stopped by the app) a cancel, -1 a lost link or missing data, any
// other code a print error; on the way 999 (one label sent) goes to the piece callback.
package cn.com.ixvodor.extapi.imp;

import cn.com.ixvodor.extapi.universal.WwCommon;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;

public class OperatePrinterThreadClass implements ixvodorPrinterOperateAPI.IPrinterOperationInterface {

    private final IPrintLabelCallback printLabelCallback;
    private final IPrintPieceLabelCallback printPieceLabelCallback;

    public OperatePrinterThreadClass(IPrintLabelCallback printLabelCallback, IPrintPieceLabelCallback printPieceLabelCallback) {
        this.printLabelCallback = printLabelCallback;
        this.printPieceLabelCallback = printPieceLabelCallback;
    }

    @Override
    public void OnPrinterOperationChangeListener(int code, boolean isOver) {
        if (!isOver) {
            if (code == 999 && printPieceLabelCallback != null) {
                printPieceLabelCallback.OnPrintPieceSuccessEvent();
            }
            return;
        }
        if (printLabelCallback == null) {
            return;
        }
        if (code == 0) {
            printLabelCallback.OnPrintSuccessEvent();
        } else if (code == 777) {
            printLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printCancel);
        } else if (code == -1) {
            printLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
        } else {
            printLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printError);
        }
    }
}
