package com.welvitor.android.print;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/** Reads what a printer received: one-bit rows of dots (leftmost in the high bit). */
final class Labels {

    private Labels() {
    }

    /** The QR code printed in the dots (width x height, rows of whole bytes). */
    static String decodeQr(byte[] dots, int width, int height) throws Exception {
        int rowBytes = (width + 7) / 8;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = (dots[y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                pixels[y * width + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
