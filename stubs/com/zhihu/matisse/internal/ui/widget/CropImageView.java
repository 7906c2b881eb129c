// Stand-in for the Matisse fork's crop view: only its frame styles (the crop here is a centred cut
// made without a view).
package com.zhihu.matisse.internal.ui.widget;

public final class CropImageView {

    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
