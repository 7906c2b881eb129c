/*
 * Fills a printer label-parameter helper from the head of a queued list, taking one entry per
 * callback. A Label entry is rendered to a bitmap at the printer's horizontal DPI, and it also
 * pushes its cut type, gap, clearance type, darkness and optional RFID data to the API or helper.
 * A Bitmap entry is used as it is. The bitmap becomes a single full-size image block, then the DPI
 * and label size are set and the entry is removed. An empty queue or a failed render reports
 * createLabelError and leaves the helper without blocks.
 */
package cn.com.ixvodor.extapi.imp;

import android.graphics.Bitmap;

import cn.com.ixvodor.extapi.bitmap.BitmapUtils;
import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.universal.DotsUtils;
import cn.com.ixvodor.extapi.universal.WwCommon;

import com.ixvodor.wewinprinter_api.ixvodorPrinterBlockParamHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterLabelParamHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;

import java.util.List;

/**
 * 设置标签参数异步线程
 */
public final class SetLabelParamThreadClass implements ixvodorPrinterOperateAPI.IPrinterSetLabelParamInterface {

    //打印机链接对象
    private final ixvodorPrinterOperateAPI operateApi;

    //打印标签异步回调接口
    private final IPrintLabelCallback iPrintLabelCallback;

    //要打印的标签内容
    private final List<Object> printLabelList;

    //构造函数初始化要打印的标签内容和异步回调接口
    public SetLabelParamThreadClass(ixvodorPrinterOperateAPI operateApi, List<Object> printLabelList, IPrintLabelCallback iPrintLabelCallback) {
        this.operateApi = operateApi;
        this.iPrintLabelCallback = iPrintLabelCallback;
        this.printLabelList = printLabelList;
    }

    @Override
    public void SetLabelParamThread(ixvodorPrinterLabelParamHelper helper, int i) {
        // An empty queue is reported as createLabelError and nothing is set on the helper.
        if (printLabelList.size() <= 0) {
            System.out.println("回调===============>" + i);
            ToastUtils.show("回调===============>" + i);
            //标签内容已经全部打印
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.createLabelError);
            }
            return;
        }
        //生成标签图，0=设置的是标签对象，1=设置图片
        Bitmap bitmap = null;
        // A printType of 0 marks a Label entry and 1 marks a Bitmap entry, and it later selects
        // which DPI the helper gets. An entry of any other type leaves bitmap null and falls into
        // the error branch below.
        int printType = 0;
        if (printLabelList.get(0) instanceof Label) {
            //取队列的第一个元素
            Label label = (Label) printLabelList.get(0);
            //按当前打印机的水平分辨率换算点数
            WwCommon.DPIDots dots = DotsUtils.dpiConvert2Dots(operateApi.getPrinterHorizontalDPI());
            bitmap = BitmapUtils.createLabelBitmap(label, dots.getValue(), false, false);
            // Default keeps the API's current cut type, and any other option is sent as its
            // integer value.
            if (label.cutOption != WwCommon.CutOption.Default) {
                operateApi.setLabelCutType(label.cutOption.getValue());
            }
            // The gap is scaled by the same dots value used to render the bitmap and then
            // truncated, so ddfGap 2.5 with a value of 8 gives 20. A negative gap skips the call.
            if (label.ddfGap >= 0) {
                operateApi.setDdfGap((int) (label.ddfGap * dots.getValue()));
            }
            // Each listed label type maps to one clearance type, and a type not listed keeps none,
            // the same as defualt.
            ixvodorPrinterOperateAPI.LabelClearanceType labelClearance = ixvodorPrinterOperateAPI.LabelClearanceType.none;
            if (label.labelType == WwCommon.LabelType.defualt) {
                labelClearance = ixvodorPrinterOperateAPI.LabelClearanceType.none;
            } else if (label.labelType == WwCommon.LabelType.blackMarkLabel) {
                labelClearance = ixvodorPrinterOperateAPI.LabelClearanceType.blackmark;
            } else if (label.labelType == WwCommon.LabelType.ddfLabel) {
                labelClearance = ixvodorPrinterOperateAPI.LabelClearanceType.ddf;
            } else if (label.labelType == WwCommon.LabelType.spaceLabel) {
                labelClearance = ixvodorPrinterOperateAPI.LabelClearanceType.translucent;
            } else if (label.labelType == WwCommon.LabelType.transparentLabel) {
                labelClearance = ixvodorPrinterOperateAPI.LabelClearanceType.transparent;
            }
            operateApi.setLabelClearanceType(labelClearance);
            operateApi.setDarkness(label.darkness);
            //设置rfid信息
            if (label.rfid != null && !"".equals(label.rfid)) {
                helper.setRfidString(label.rfid);
                helper.setRFIDStorageLocation(label.rfidStorageLocation);
                helper.setRFIDStorageByteType(label.rfidStorageByteType);
            }
        } else if (printLabelList.get(0) instanceof Bitmap) {
            //图片标签
            bitmap = (Bitmap) printLabelList.get(0);
            printType = 1;
        }
        // This branch is reached when rendering returned null or when the head entry was neither a
        // Label nor a Bitmap. In both cases the entry stays queued.
        if (bitmap == null) {
            System.out.println("回调===============>" + i);
            ToastUtils.show("回调===============>" + i);
            //标签图生成失败
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.createLabelError);
            }
            return;
        }
        //block块状对象
        ixvodorPrinterBlockParamHelper blockHelper = new ixvodorPrinterBlockParamHelper();
        blockHelper.setLeft(0.0F);
        blockHelper.setTop(0.0F);
        //获取块对象的宽度
        blockHelper.setWidth(bitmap.getWidth());
        //获取块对象的高度
        blockHelper.setHeight(bitmap.getHeight());
        blockHelper.setRotation(0.0F);
        //获取并设置块的bitmap
        blockHelper.setBitmap(bitmap);
        //设置块状的类型为图片
        blockHelper.setViewType(ixvodorPrinterBlockParamHelper.ViewTypeEnum.image);
        //将bitmap的标签元素（块状类型）添加到标签帮助类的块状队列中
        helper.setBlockParam(blockHelper);
        //设置打印机分辨率
        if (printType != 0) {
            //图片标签传递203
            helper.setHorizontalDPI(ixvodorPrinterOperateAPI.PrinterDPI.DPI_203);
            helper.setVerticalDPI(ixvodorPrinterOperateAPI.PrinterDPI.DPI_203);
        } else {
            //标签对象传递设备分辨率
            helper.setHorizontalDPI(operateApi.getPrinterHorizontalDPI());
            // Both axes take the printer's horizontal DPI, which is the DPI the bitmap was
            // rendered with.
            helper.setVerticalDPI(operateApi.getPrinterHorizontalDPI());
        }
        helper.setLabelWidth(bitmap.getWidth());
        helper.setLabelHeight(bitmap.getHeight());
        // The entry is removed only after every setting is applied, so each successful call
        // consumes one entry and the next call sees the next one. The error paths return earlier
        // and keep the entry.
        printLabelList.remove(0);
    }
}
