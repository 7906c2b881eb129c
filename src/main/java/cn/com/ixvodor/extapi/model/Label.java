/*
 * Holds everything needed to describe one label for printing: its size, RFID data and storage
 * options, label type, gap, cut and orientation settings, the blocks drawn on it, an Android
 * Context, a background flag, a detection key, the text blocks that need fonts, a free-form
 * extension map and a darkness level. Fields are public, and the getters and setters read and
 * write them directly with no checks, so callers may use either path. The constructor fills in
 * default enum values, so a new label never has a null cut option, orientation or label type.
 */
package cn.com.ixvodor.extapi.model;

import android.content.Context;

import cn.com.ixvodor.extapi.universal.WwCommon;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;

import java.util.HashMap;
import java.util.Map;

public class Label {

    public float labelWidth;

    public float labelHeight;

    public String previewGraphicName;

    public String rfid;

    //RFID保存位置
    public ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;

    public ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;

    public WwCommon.LabelType labelType;

    /**
     * Starts at -1 here and is set to -1 again in the constructor; setDdfGap has no range check,
     * so any float passed to it is stored as is.
     */
    public float ddfGap = -1;

    public WwCommon.CutOption cutOption;

    public WwCommon.Oritention oritention;

    /**
     * Null until setBlocks is called; the setter stores the caller's array itself, so later
     * changes to that array show up in the label.
     */
    public Block blocks[];

    public Context context;

    /**
     * Boxed Boolean, so setBackground(null) is accepted and getBackground can then return null
     * despite the false default.
     */
    public Boolean isBackground = false;

    /**
     * 打印通道检测的key值
     */
    public String detectionTypeKey;

    //需要字体的文本块
    public TextBlock textNeedFontBlocks[];

    /**
     * 可以封装的标签扩展信息
     */
    public Map<String, Object> labelExtInfoMap = new HashMap<>();

    /**
     * Boxed Integer defaulting to 15 with no getter or setter; it is only reached through direct
     * field access.
     */
    public Integer darkness = 15;


    /**
     * Sets cutOption, oritention and labelType, which have no field initializers, and replaces the
     * extension map with a new empty one; width and height stay 0 while rfid, blocks and context
     * stay null.
     */
    public Label() {
        //注意初始化
        cutOption = WwCommon.CutOption.Default;
        oritention = WwCommon.Oritention.Oritention0;
        labelExtInfoMap = new HashMap<>();
        labelType = WwCommon.LabelType.spaceLabel;
        ddfGap = -1;
        isBackground = false;
    }

    public float getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public float getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    public String getPreviewGraphicName() {
        return previewGraphicName;
    }

    public void setPreviewGraphicName(String previewGraphicName) {
        this.previewGraphicName = previewGraphicName;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public ixvodorPrinterOperateAPI.RFIDStorageLocation getRfidStorageLocation() {
        return rfidStorageLocation;
    }

    public void setRfidStorageLocation(ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        this.rfidStorageLocation = rfidStorageLocation;
    }

    public ixvodorPrinterOperateAPI.RFIDStorageByteType getRfidStorageByteType() {
        return rfidStorageByteType;
    }

    public void setRfidStorageByteType(ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType) {
        this.rfidStorageByteType = rfidStorageByteType;
    }

    public WwCommon.LabelType getLabelType() {
        return labelType;
    }

    public void setLabelType(WwCommon.LabelType labelType) {
        this.labelType = labelType;
    }

    public float getDdfGap() {
        return ddfGap;
    }

    public void setDdfGap(float ddfGap) {
        this.ddfGap = ddfGap;
    }

    public WwCommon.CutOption getCutOption() {
        return cutOption;
    }

    public void setCutOption(WwCommon.CutOption cutOption) {
        this.cutOption = cutOption;
    }

    public WwCommon.Oritention getOritention() {
        return oritention;
    }

    public void setOritention(WwCommon.Oritention oritention) {
        this.oritention = oritention;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Boolean getBackground() {
        return isBackground;
    }

    public void setBackground(Boolean background) {
        isBackground = background;
    }

    public String getDetectionTypeKey() {
        return detectionTypeKey;
    }

    public void setDetectionTypeKey(String detectionTypeKey) {
        this.detectionTypeKey = detectionTypeKey;
    }

    /**
     * Returns the live map, so entries a caller puts into it land in this label.
     */
    public Map<String, Object> getLabelExtInfoMap() {
        return labelExtInfoMap;
    }

    /**
     * Stores the given map itself, null included, so a later getLabelExtInfoMap can return null.
     */
    public void setLabelExtInfoMap(Map<String, Object> labelExtInfoMap) {
        this.labelExtInfoMap = labelExtInfoMap;
    }

    public Block[] getBlocks() {
        return blocks;
    }

    public void setBlocks(Block[] blocks) {
        this.blocks = blocks;
    }

    public TextBlock[] getTextNeedFontBlocks() {
        return textNeedFontBlocks;
    }

    public void setTextNeedFontBlocks(TextBlock[] textNeedFontBlocks) {
        this.textNeedFontBlocks = textNeedFontBlocks;
    }
}
