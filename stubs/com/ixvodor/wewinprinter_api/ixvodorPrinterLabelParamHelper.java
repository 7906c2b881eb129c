// Stand-in for the wewin printer SDK: what the app hands over for one label (its size in dots,
// resolution, elements and RFID data), filled in by the IPrinterSetLabelParamInterface.
package com.ixvodor.wewinprinter_api;

import java.util.ArrayList;
import java.util.List;

public class ixvodorPrinterLabelParamHelper {
    private int labelWidth;
    private int labelHeight;
    private ixvodorPrinterOperateAPI.PrinterDPI horizontalDPI = ixvodorPrinterOperateAPI.PrinterDPI.DPI_203;
    private ixvodorPrinterOperateAPI.PrinterDPI verticalDPI = ixvodorPrinterOperateAPI.PrinterDPI.DPI_203;
    private final List<ixvodorPrinterBlockParamHelper> blocks = new ArrayList<>();
    private String rfidString = "";
    private ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
    private ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setHorizontalDPI(ixvodorPrinterOperateAPI.PrinterDPI horizontalDPI) {
        this.horizontalDPI = horizontalDPI;
    }

    public void setVerticalDPI(ixvodorPrinterOperateAPI.PrinterDPI verticalDPI) {
        this.verticalDPI = verticalDPI;
    }

    /** Adds an element; a label may be made of several. */
    public void setBlockParam(ixvodorPrinterBlockParamHelper block) {
        blocks.add(block);
    }

    public List<ixvodorPrinterBlockParamHelper> getBlockParams() {
        return blocks;
    }

    public void setRfidString(String rfidString) {
        this.rfidString = rfidString;
    }

    public String getRfidString() {
        return rfidString;
    }

    public void setRFIDStorageLocation(ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        this.rfidStorageLocation = rfidStorageLocation;
    }

    public ixvodorPrinterOperateAPI.RFIDStorageLocation getRFIDStorageLocation() {
        return rfidStorageLocation;
    }

    public void setRFIDStorageByteType(ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType) {
        this.rfidStorageByteType = rfidStorageByteType;
    }

    public ixvodorPrinterOperateAPI.RFIDStorageByteType getRFIDStorageByteType() {
        return rfidStorageByteType;
    }
}
