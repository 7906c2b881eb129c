/*
 * Describes a QR code block on a label: its content, square size, error correction level, version,
 * colour and resize flags, an optional logo with its size, and preview text. The accessors simply
 * read and write the public fields, and the constructor marks the inherited block type as Qrcode.
 */
package cn.com.ixvodor.extapi.model;

import android.content.Context;

import cn.com.sellelin.zxing.qrcode.decoder.ErrorCorrectionLevel;
import cn.com.ixvodor.extapi.universal.WwCommon;

public class QrcodeBlock extends Block {
    /**
     * 二维码宽高
     */
    public float width;
    /**
     * Defaults to false, unlike the text block, whose resize flag starts true.
     */
    public boolean needResize = false;
    public boolean needReverseColor = false;

    public boolean ifPreViewStatic = false;

    /**
     * L is the lowest of the four zxing correction levels (L, M, Q, H), so by default the code
     * holds the most data but tolerates the least damage.
     */
    public ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;

    public int qrVersion = 0;

    public Context context;

    public String content;

    /**
     * Sets the inherited type field, so any check of Block.type on this object sees Qrcode.
     */
    public QrcodeBlock() {
        this.type = WwCommon.BlockType.Qrcode;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public boolean isNeedResize() {
        return needResize;
    }

    public void setNeedResize(boolean needResize) {
        this.needResize = needResize;
    }

    public boolean isNeedReverseColor() {
        return needReverseColor;
    }

    public void setNeedReverseColor(boolean needReverseColor) {
        this.needReverseColor = needReverseColor;
    }

    public boolean isIfPreViewStatic() {
        return ifPreViewStatic;
    }

    public void setIfPreViewStatic(boolean ifPreViewStatic) {
        this.ifPreViewStatic = ifPreViewStatic;
    }

    public ErrorCorrectionLevel getErrorCorrectionLevel() {
        return errorCorrectionLevel;
    }

    public void setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrectionLevel) {
        this.errorCorrectionLevel = errorCorrectionLevel;
    }

    public int getQrVersion() {
        return qrVersion;
    }

    public void setQrVersion(int qrVersion) {
        this.qrVersion = qrVersion;
    }

    public float getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(float logoWidth) {
        this.logoWidth = logoWidth;
    }

    public float getLogoHeight() {
        return logoHeight;
    }

    public void setLogoHeight(float logoHeight) {
        this.logoHeight = logoHeight;
    }

    /**
     * The logo is typed Object, so any value can be stored; nothing here checks its kind.
     */
    public Object getLogo() {
        return logo;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public float logoWidth;
    public float logoHeight;
    public Object logo;

    /**
     * No getter or setter exists, so this default is changed only by writing the field.
     */
    public String previewContent = "123456789";

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
