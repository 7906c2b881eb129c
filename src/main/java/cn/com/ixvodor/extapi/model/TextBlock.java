/*
 * Describes a text block on a label: the content and preview text, font size, style and name, an
 * optional Typeface, the maximum box size, line spacing, alignment, formatting, shrink settings
 * and indentation behaviour. The getters and setters read and write the public fields directly.
 * The constructor marks the inherited block type as Text, and clone produces a field-by-field
 * copy, so one block can be duplicated and then changed.
 */
package cn.com.ixvodor.extapi.model;

import android.graphics.Typeface;

import cn.com.ixvodor.extapi.universal.WwCommon;

public class TextBlock extends Block implements Cloneable {

    /**
     * 字号
     */
    public float fontSize = 3;

    /**
     * 0 普通，1 加粗，2 倾斜
     */
    public int textStyle = 0;

    /**
     * Default font name; myFont, when set, is a separate Typeface reference, and nothing here
     * keeps the two in step.
     */
    public String fontName = "黑体";

    /**
     * 最大宽度
     */
    public float maxW;

    /**
     * 最大高度
     */
    public float maxH;


    /**
     * 行间距
     */
    public float lineOffset;

    /**
     * 实际文本内容
     */
    public String content;


    //水平、垂直对齐方式
    public WwCommon.HorizontalAlignment horizontalAlignment = WwCommon.HorizontalAlignment.Left;
    public WwCommon.VerticalAlignment verticalAlignment = WwCommon.VerticalAlignment.Top;

    //是否允许缩小
    public boolean needResize = true;

    /**
     * Has no accessor, so it is read and changed only through the field.
     */
    public String previewContent = "请输入内容";

    //文本样式
    public WwCommon.WwTextFormat textFormat = WwCommon.WwTextFormat.wwTextFormatNormal;

    public Typeface myFont;

    public boolean ifPreViewStatic = false;

    /**
     * The defaults are a colon, -1 and false; none of these three values is checked or used within
     * this class.
     */
    public String shrinkIdentify = ":";
    public int shrinkWordNum = -1;
    public boolean ifShrinkBold = false;

    /**
     * Has no initializer, so it reads 0 until setResFontSize is called, independent of fontSize,
     * which starts at 3.
     */
    public float resFontSize;

    //换行后是否继续缩进
    public boolean continueIndentingAfterN = false;

    /**
     * Sets the inherited type so that checks of Block.type see Text; every other field keeps its
     * declared default.
     */
    public TextBlock() {
        this.type = WwCommon.BlockType.Text;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getMaxW() {
        return maxW;
    }

    public void setMaxW(float maxW) {
        this.maxW = maxW;
    }

    public float getMaxH() {
        return maxH;
    }

    public void setMaxH(float maxH) {
        this.maxH = maxH;
    }

    public float getLineOffset() {
        return lineOffset;
    }

    public void setLineOffset(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WwCommon.HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(WwCommon.HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public WwCommon.VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(WwCommon.VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public boolean isNeedResize() {
        return needResize;
    }

    public void setNeedResize(boolean needResize) {
        this.needResize = needResize;
    }

    public Typeface getMyFont() {
        return myFont;
    }

    public void setMyFont(Typeface myFont) {
        this.myFont = myFont;
    }

    public WwCommon.WwTextFormat getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(WwCommon.WwTextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public String getShrinkIdentify() {
        return shrinkIdentify;
    }

    public void setShrinkIdentify(String shrinkIdentify) {
        this.shrinkIdentify = shrinkIdentify;
    }

    public int getShrinkWordNum() {
        return shrinkWordNum;
    }

    public void setShrinkWordNum(int shrinkWordNum) {
        this.shrinkWordNum = shrinkWordNum;
    }

    public boolean isIfShrinkBold() {
        return ifShrinkBold;
    }

    public void setIfShrinkBold(boolean ifShrinkBold) {
        this.ifShrinkBold = ifShrinkBold;
    }

    public float getResFontSize() {
        return resFontSize;
    }

    public void setResFontSize(float resFontSize) {
        this.resFontSize = resFontSize;
    }

    public boolean isContinueIndentingAfterN() {
        return continueIndentingAfterN;
    }

    public void setContinueIndentingAfterN(boolean continueIndentingAfterN) {
        this.continueIndentingAfterN = continueIndentingAfterN;
    }

    /**
     * The copy comes from super.clone(); with Object's implementation every field, inherited ones
     * too, is copied by value. The clone therefore shares references such as myFont and any object
     * fields of Block, while later assignments to the copy's own fields leave the original
     * untouched.
     */
    @Override
    public TextBlock clone() {
        TextBlock textBlock = null;
        try{
            textBlock = (TextBlock) super.clone();
        }catch(CloneNotSupportedException e) {
            // This class implements Cloneable, so Object.clone is not expected to throw; if the
            // exception occurs anyway, the trace is printed and null is returned, so callers get
            // null rather than an exception.
            e.printStackTrace();
        }
        return textBlock;
    }
}
