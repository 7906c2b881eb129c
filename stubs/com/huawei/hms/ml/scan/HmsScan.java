// Stand-in for Huawei's Scan Kit result: one decoded code, its text and where it sits in the image.
package com.huawei.hms.ml.scan;

import android.graphics.Rect;

public class HmsScan {

    public final String originalValue;
    private final Rect borderRect;

    public HmsScan(String originalValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.borderRect = borderRect;
    }

    public Rect getBorderRect() {
        return borderRect;
    }
}
