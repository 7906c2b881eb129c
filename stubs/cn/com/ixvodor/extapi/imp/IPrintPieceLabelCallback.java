// Stand-in for the wewin printer SDK: told each time one more label has gone to the printer.
package cn.com.ixvodor.extapi.imp;

public interface IPrintPieceLabelCallback {
    void OnPrintPieceSuccessEvent();
}
