// Stand-in for the wewin printer SDK: dots per millimetre of a printer resolution.
package cn.com.ixvodor.extapi.universal;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;

public class DotsUtils {

    public static WwCommon.DPIDots dpiConvert2Dots(ixvodorPrinterOperateAPI.PrinterDPI dpi) {
        switch (dpi) {
            case DPI_180:
                return WwCommon.DPIDots.Dots7;
            case DPI_300:
                return WwCommon.DPIDots.Dots12;
            case DPI_600:
                return WwCommon.DPIDots.Dots24;
            default:
                return WwCommon.DPIDots.Dots8;
        }
    }
}
