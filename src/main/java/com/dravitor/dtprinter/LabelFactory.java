/*
 * Lays out and prints labels through an LPAPI printer handle: each static print method builds a
 * fresh label object, sets its size and margins in the constructor, and calls its print once. The
 * two-half labels (Label_Sheet2 subclasses) split the label into an upper and a lower half. Each
 * half holds one text, one QR code, both, or neither. The base print only checks that the printer
 * is open; the subclass then derives the geometry, opens a job with startJob, draws the items and
 * returns commitJob's result. RectLabel draws one text block and one QR code below a header band.
 */
package com.dravitor.dtprinter;

import android.text.TextUtils;

import com.dothantech.lpapi.LPAPI;

class LabelFactory {

    /**
     * Shared by every label class: when true, each print also draws the label outline (and, for
     * the two-half labels, a dashed line at the half boundary), which is useful for checking
     * placement.
     */
    public static boolean DEBUG = false;

    /**
     * Each method returns false if the printer is not ready, otherwise commitJob's result; no
     * label object is reused between calls.
     */
    public static boolean print_F_38_25(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
        return new Label_F_38_25().print(api, leftText, rightText, leftQrcode, rightQrcode);
    }

    public static boolean print_F_45_30(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
        return new Label_F_45_30().print(api, leftText, rightText, leftQrcode, rightQrcode);
    }

    public static boolean print_F_64_32(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
        return new Label_F_64_32().print(api, leftText, rightText, leftQrcode, rightQrcode);
    }

    /**
     * Unlike the variants above, these keep rotation 0 and set no item orientation, so both halves
     * print the same way up.
     */
    public static boolean print_T_38_25(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
        return new Label_T_38_25().print(api, leftText, rightText, leftQrcode, rightQrcode);
    }

    public static boolean print_T_45_30(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
        return new Label_T_45_30().print(api, leftText, rightText, leftQrcode, rightQrcode);
    }

    /**
     * Prints one text and one QR code side by side; either may be null or empty and is then
     * skipped.
     */
    public static  boolean printRectLabel_45_80(LPAPI api, String text, String qrcode) {
        return new RectLabel_45_80().print(api, text, qrcode);
    }

    /**
     * Holds the label size passed to startJob and the origin offsets; all values start at 0 until
     * a subclass constructor sets them.
     */
    static class LabelBase {
        protected double offsetX = 0;
        protected double offsetY = 0;
        protected double width = 0;
        protected double height = 0;
    }

    static class Label_T_38_25 extends Label_Sheet2_T {
        public Label_T_38_25() {
            width = 38;
            height = 25;
        }
    }

    static class Label_T_45_30 extends Label_Sheet2_T {
        public Label_T_45_30() {
            width = 45;
            height = 30;
        }
    }

    /**
     * Width is 37, not 38, so with the default margins the layout gives qrcodeWidth 10.5 and a
     * text width of 37 - 1.5 - 1.5 - (0.75 + 10.5) = 22.75 beside a code.
     */
    static class Label_F_38_25 extends Label_Sheet2_F {
        public Label_F_38_25() {
            width = 37;
            height = 25;
        }
    }

    /**
     * With these margins: sheetHeight 15, qrcodeWidth 15 - 3 = 12, and text width 44 - 2 - 2 - (1
     * + 12) = 27 when a QR code shares the half.
     */
    static class Label_F_45_30 extends Label_Sheet2_F {
        public Label_F_45_30() {
            width = 44;
            height = 30;
            marginH = 2.0;
            marginV = 1.5;
        }
    }

    static class Label_F_64_32 extends Label_Sheet2_F {
        public Label_F_64_32() {
            width = 63;
            height = 32;
            marginH = 2.0;
            marginV = 1.5;
        }
    }

    /**
     * 旋转90度
     */
    static class Label_Sheet2_F extends Label_Sheet2 {
        /**
         * Rotation 90 is passed to startJob; reverse keeps its default of true, so the halves are
         * drawn turned 180 (upper) and 0 (lower).
         */
        public Label_Sheet2_F() {
            rotation = 90;
            qrcodeInLeft = true;
        }

        @Override
        public boolean print(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
            // The base check fails when api is null or the printer is not open; nothing is started
            // in that case.
            if (!super.print(api, leftText, rightText, leftQrcode, rightQrcode))
                return false;
            // Each half is half the label height, and the square QR code fills the half minus the
            // top and bottom margins.
            final double sheetHeight = height / 2;
            final double qrcodeWidth = sheetHeight - marginV * 2;
            // The logo space replaces the leading margin only when showLogo is true and logoWidth
            // is positive; by default it is just marginH.
            final double logoWidthSpace = showLogo && logoWidth > 0 ? logoWidth : marginH;
            // A half's text width depends only on whether that half has a QR code: then half a
            // margin of gap plus the code width is taken away, otherwise the text gets the full
            // inner width.
            final double leftTextW = width - logoWidthSpace - marginH - (TextUtils.isEmpty(leftQrcode) ? 0 : marginH * 0.5 + qrcodeWidth);
            final double rightTextW = width - logoWidthSpace - marginH - (TextUtils.isEmpty(rightQrcode) ? 0 : marginH * 0.5 + qrcodeWidth);

            // Every draw call below uses positions in the same units as width and height, measured
            // from offsetX and offsetY.
            api.startJob(width, height, rotation);
            api.setItemVerticalAlignment(1);
            // The dashed line sits at sheetHeight, so it marks exactly where the upper half ends
            // and the lower one begins.
            if (DEBUG) {
                api.drawRoundRectangle(offsetX, offsetY, width, height, 1.5, 1.5, lineWidth);
                api.drawDashLine2(offsetX, offsetY + sheetHeight, offsetX + width, offsetY + sheetHeight, lineWidth, 1.0, 0.5);
            }

            // Vertical alignment 1 applies to every item drawn after it; each half's item
            // orientation is set just before that half is drawn.
            api.setItemVerticalAlignment(1);

            // 上半区
            api.setItemOrientation(reverse ? 180 : 0);
            if (qrcodeInLeft) {
                // With both items, for Label_F_45_30: the code spans 2 to 14, and the text starts
                // at 44 - 2 - 27 = 15 and spans 15 to 42, leaving a 1-unit gap.
                if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(leftQrcode)) {
                    api.draw2DQRCode(leftQrcode, offsetX + logoWidthSpace, offsetY + marginV, qrcodeWidth);
                    api.drawTextWithIndent(leftText, offsetX + width - marginH - leftTextW, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight, 0);
                } else if (!TextUtils.isEmpty(leftText)) {
                    // Text alone starts where the code would have been and uses the full inner
                    // width, e.g. 40 for Label_F_45_30.
                    api.drawTextWithIndent(leftText, offsetX + logoWidthSpace, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight, 0);
                } else if (!TextUtils.isEmpty(leftQrcode)) {
                    // A code alone is centred horizontally: (44 - 12) / 2 = 16 for Label_F_45_30.
                    api.draw2DQRCode(leftQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV, qrcodeWidth);
                }
            } else {
                if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(leftQrcode)) {
                    api.drawTextWithIndent(leftText, offsetX + logoWidthSpace, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight, 0);
                    api.draw2DQRCode(leftQrcode, offsetX + width - marginH - qrcodeWidth, offsetY + marginV, qrcodeWidth);
                } else if (!TextUtils.isEmpty(leftText)) {
                    api.drawTextWithIndent(leftText, offsetX + logoWidthSpace, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight, 0);
                } else if (!TextUtils.isEmpty(leftQrcode)) {
                    api.draw2DQRCode(leftQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV, qrcodeWidth);
                }
            }

            // 下半区
            api.setItemOrientation(reverse ? 0 : 180);
            // The lower half mirrors the upper one: with both items, the text starts at the left
            // margin and the code ends logoWidthSpace before the right edge.
            if (qrcodeInLeft) {
                if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightQrcode)) {
                    // For Label_F_45_30 the text spans 2 to 29 and the code spans 44 - 2 - 12 = 30
                    // to 42, the upper layout reversed.
                    api.drawTextWithIndent(rightText, offsetX + marginH, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight, 0);
                    api.draw2DQRCode(rightQrcode, offsetX + width - logoWidthSpace - qrcodeWidth, offsetY + marginV + sheetHeight, qrcodeWidth);
                } else if (!TextUtils.isEmpty(rightText)) {
                    api.drawTextWithIndent(rightText, offsetX + marginH, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight, 0);
                } else if (!TextUtils.isEmpty(rightQrcode)) {
                    api.draw2DQRCode(rightQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV + sheetHeight, qrcodeWidth);
                }
            } else {
                if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightQrcode)) {
                    api.draw2DQRCode(rightQrcode, offsetX + marginH, offsetY + marginV + sheetHeight, qrcodeWidth);
                    api.drawTextWithIndent(rightText, offsetX + width - logoWidthSpace - rightTextW, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight, 0);
                } else if (!TextUtils.isEmpty(rightText)) {
                    api.drawTextWithIndent(rightText, offsetX + marginH, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight, 0);
                } else if (!TextUtils.isEmpty(rightQrcode)) {
                    api.draw2DQRCode(rightQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV + sheetHeight, qrcodeWidth);
                }
            }

            // The result of print is whatever commitJob reports; the draw calls' own results are
            // not checked.
            return api.commitJob();
        }
    }

    /**
     * 不旋转
     */
    static class Label_Sheet2_T extends Label_Sheet2 {
        /**
         * offsetX 1 shifts every item and the debug outline one unit right; rotation 0 means the
         * job is not turned.
         */
        public Label_Sheet2_T() {
            rotation = 0;
            offsetX = 1;
            offsetY = 0;
            qrcodeInLeft = true;
        }

        @Override
        public boolean print(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
            if (!super.print(api, leftText, rightText, leftQrcode, rightQrcode))
                return false;
            // Same geometry as the rotated variant. For Label_T_38_25: sheetHeight 12.5,
            // qrcodeWidth 10.5, and text width 38 - 3 - 11.25 = 23.75 beside a code, or 35 alone.
            final double sheetHeight = height / 2;
            final double qrcodeWidth = sheetHeight - marginV * 2;
            final double logoWidthSpace = showLogo && logoWidth > 0  ? logoWidth : marginH;
            final double leftTextW = width - logoWidthSpace - marginH - (TextUtils.isEmpty(leftQrcode) ? 0 : marginH * 0.5 + qrcodeWidth);
            final double rightTextW = width - logoWidthSpace - marginH - (TextUtils.isEmpty(rightQrcode) ? 0 : marginH * 0.5 + qrcodeWidth);

            // No item orientation is set here, so the reverse flag has no effect on these labels.
            api.startJob(width, height, rotation);
            api.setItemVerticalAlignment(1);
            if (DEBUG) {
                api.drawRoundRectangle(offsetX, offsetY, width, height, 1.5, 1.5, lineWidth);
                api.drawDashLine2(offsetX, offsetY + sheetHeight, offsetX + width, offsetY + sheetHeight, lineWidth, 1.0, 0.5);
            }


            api.setItemVerticalAlignment(1);

            // 上半区
            if (qrcodeInLeft) {
                // With both items, the code starts at logoWidthSpace and the text is placed flush
                // against the right margin; drawText is used here, not the indented variant.
                if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(leftQrcode)) {
                    api.draw2DQRCode(leftQrcode, offsetX + logoWidthSpace, offsetY + marginV, qrcodeWidth);
                    api.drawText(leftText, offsetX + width - marginH - leftTextW, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight);
                } else if (!TextUtils.isEmpty(leftText)) {
                    api.drawText(leftText, offsetX + logoWidthSpace, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight);
                } else if (!TextUtils.isEmpty(leftQrcode)) {
                    api.draw2DQRCode(leftQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV, qrcodeWidth);
                }
            } else {
                if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(leftQrcode)) {
                    api.drawText(leftText, offsetX + logoWidthSpace, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight);
                    api.draw2DQRCode(leftQrcode, offsetX + width - marginH - qrcodeWidth, offsetY + marginV, qrcodeWidth);
                } else if (!TextUtils.isEmpty(leftText)) {
                    api.drawText(leftText, offsetX + logoWidthSpace, offsetY + marginV, leftTextW, qrcodeWidth, fontHeight);
                } else if (!TextUtils.isEmpty(leftQrcode)) {
                    api.draw2DQRCode(leftQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV, qrcodeWidth);
                }
            }

            // 下半区
            if (qrcodeInLeft) {
                if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightQrcode)) {
                    // In the lower half the code also sits on the left, at marginH, so both codes
                    // line up in one column when the logo space equals marginH.
                    api.draw2DQRCode(rightQrcode, offsetX + marginH, offsetY + marginV + sheetHeight, qrcodeWidth);
                    api.drawText(rightText, offsetX + width - logoWidthSpace - rightTextW, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight);
                } else if (!TextUtils.isEmpty(rightText)) {
                    api.drawText(rightText, offsetX + marginH, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight);
                } else if (!TextUtils.isEmpty(rightQrcode)) {
                    api.draw2DQRCode(rightQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV + sheetHeight, qrcodeWidth);
                }
            } else {
                if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightQrcode)) {
                    api.drawText(rightText, offsetX + marginH, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight);
                    api.draw2DQRCode(rightQrcode, offsetX + width - logoWidthSpace - qrcodeWidth, offsetY + marginV + sheetHeight, qrcodeWidth);
                } else if (!TextUtils.isEmpty(rightText)) {
                    api.drawText(rightText, offsetX + marginH, offsetY + marginV + sheetHeight, rightTextW, qrcodeWidth, fontHeight);
                } else if (!TextUtils.isEmpty(rightQrcode)) {
                    api.draw2DQRCode(rightQrcode, offsetX + (width - qrcodeWidth) / 2.0, offsetY + marginV + sheetHeight, qrcodeWidth);
                }
            }

            return api.commitJob();
        }
    }

    /**
     * Holds the defaults shared by both two-half layouts; subclass constructors override size,
     * margins, rotation and offsets before print runs.
     */
    static class Label_Sheet2 {
        protected double height;
        protected double offsetX;
        protected double offsetY;
        protected double width;
        protected double marginH = 1.5;
        protected double marginV = 1.0;
        protected double fontHeight = 3;
        protected double lineWidth = 0.2;
        protected int rotation = 90;
        protected boolean showLogo = false;
        protected double logoWidth = 6;
        protected boolean qrcodeInLeft = false;
        /**
         * Only the rotated layout reads this flag, to choose which half is turned 180.
         */
        protected boolean reverse = true;

        /**
         * Called first by each subclass print; returning true only means drawing may proceed.
         */
        public boolean print(LPAPI api, String leftText, String rightText, String leftQrcode, String rightQrcode) {
            if (api == null || !api.isPrinterOpened())
                return false;
            return true;
        }
    }

    /**
     * Size 80 by 45 with a 10-unit header; with a QR code the text gets 80 - (4 * 3 + 26) = 42
     * units, or 72 without one.
     */
    public static class RectLabel_45_80 extends RectLabel {
         public RectLabel_45_80() {
            width = 80;
            height = 45;
            header = 10;
            qrcodeWidth = 26;
            marginH = 4;
            marginV = 2.5;
            fontSize = 6;
        }
    }

    /**
     * Places text and a QR code side by side below a header band; the code's vertical position can
     * also ignore the header when qrcodeInFullHeight is set.
     */
    public static class RectLabel extends LabelBase {
        int orientation = 90;
        double header = 0.0;
        double qrcodeWidth = 0.0;
        double marginH = 3;
        double marginV = 1.5;
        double fontSize = 3;
        boolean qrcodeInLeft = false;
        public boolean qrcodeInFullHeight = false;
        public int textAlign = 0;

        /**
         * The value is passed to startJob as the job rotation; it returns this, so a call can be
         * chained before print.
         */
        public RectLabel setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public boolean print(LPAPI api, String text, String qrcode) {
            // With qrcodeInFullHeight the code is centred over the whole height, e.g. (45 - 0 -
            // 26) / 2 = 9.5 from the top for RectLabel_45_80.
            final double offset_y = qrcodeInFullHeight ? 0 : header;
            // This is the gap above the QR code that centres it vertically below offset_y. For
            // RectLabel_45_80: (45 - 10 - 26) / 2 = 4.5, so the code spans 14.5 to 40.5.
            final double qrcodeMarginTop = (height - offset_y - qrcodeWidth) / 2.0;

            // horizontal space not available to the text
            final double qrcodeW = TextUtils.isEmpty(qrcode) ? marginH * 2 : marginH * 3 + qrcodeWidth;
            // For RectLabel_45_80 with a code: 80 - 38 = 42.
            final double textW =  width - qrcodeW;
            // The text box always starts below the header, whatever qrcodeInFullHeight is: 45 - 10
            // - 5 = 30 high for RectLabel_45_80.
            final double textH = height - header - marginV * 2;

            // A label whose size was never set stops here and prints nothing.
            if (width <= 0 || height <= 0)
                return false;
            // If the job cannot be started, nothing is drawn and false is returned.
            if (!api.startJob(width, height, orientation))
                return false;
            if (DEBUG) {
                api.drawRectangle(0, 0, width, height, 0.3);
            }

            api.setItemVerticalAlignment(1);
            // textAlign is public and passed through as the horizontal alignment for the text box.
            api.setItemHorizontalAlignment(textAlign);
            if (!TextUtils.isEmpty(text)) {
                if (qrcodeInLeft) {
                    // With the code on the left, the text box is pushed against the right margin
                    // instead.
                    api.drawText(text, width - marginH - textW, header + marginV, textW, textH, fontSize);
                } else {
                    api.drawText(text, marginH, header + marginV, textW, textH, fontSize);
                }
            }
            if (!TextUtils.isEmpty(qrcode)) {
                if (qrcodeInLeft) {
                    api.draw2DQRCode(qrcode, marginH, offset_y + qrcodeMarginTop, qrcodeWidth);
                } else {
                    // For RectLabel_45_80 the code spans 50 to 76, and the text ends at 46,
                    // leaving a gap of one margin.
                    api.draw2DQRCode(qrcode, width - marginH - qrcodeWidth, offset_y + qrcodeMarginTop, qrcodeWidth);
                }
            }

            // Returns commitJob's result as the outcome of the whole print.
            return api.commitJob();
        }
    }
}
