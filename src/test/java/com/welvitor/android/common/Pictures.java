/*
 * Draws QR codes with ZXing, either into PNG temp files that tests pick or preview, or into raw
 * NV21 camera frames that tests feed to a preview callback.
 */
package com.welvitor.android.common;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Pictures a user would scan or pick: QR codes side by side on white, written as PNG files.
 */
public final class Pictures {

    private Pictures() {
    }

    public static File qrCodes(String... texts) throws Exception {
        int side = 300;
        // Each code gets a 300-pixel cell plus a 100-pixel gap, with another 100 at the right
        // edge. Three texts give 3*400+100 = 1300 by 500, and no texts still give a blank 500 by
        // 500.
        BufferedImage image = new BufferedImage(Math.max(1, texts.length) * (side + 100) + 100, side + 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < texts.length; i++) {
            BitMatrix m = new QRCodeWriter().encode(texts[i], BarcodeFormat.QR_CODE, side, side);
            for (int x = 0; x < side; x++) {
                for (int y = 0; y < side; y++) {
                    if (m.get(x, y)) {
                        // Codes start at x = 100, 500 and 900 for the first three, 100 pixels
                        // down. An RGB of 0 paints the module black.
                        image.setRGB(100 + i * (side + 100) + x, 100 + y, 0);
                    }
                }
            }
        }
        return write(image);
    }

    private static File write(BufferedImage image) throws IOException {
        // Each call writes a new temp file that is removed when the JVM exits.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * A camera preview frame (NV21, width x height) that shows this text's QR code, or nothing.
     */
    static byte[] frame(int width, int height, String text) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter
        // resolution, so it needs width*height*3/2 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 makes the chroma neutral. The luma plane is then set to a light 235, so a frame
        // without text is a plain light image.
        java.util.Arrays.fill(nv21, (byte) 128);
        java.util.Arrays.fill(nv21, 0, width * height, (byte) 235);
        if (text != null) {
            // For 640 by 480 the code side is 440, drawn 20 rows down and (640-440)/2 = 100
            // columns in, which stays inside the luma plane.
            int side = Math.min(width, height) - 40;
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int x = 0; x < side; x++) {
                for (int y = 0; y < side; y++) {
                    if (m.get(x, y)) {
                        // 16 is the dark end of the luma range, so the code's modules show as dark
                        // on light.
                        nv21[(20 + y) * width + (width - side) / 2 + x] = 16;
                    }
                }
            }
        }
        return nv21;
    }
}
