// Stand-in for the wewin printer SDK: one band of a label's dot array, one bit a dot, rows of
// whole bytes, with its place on the label in dots.
package com.ixvodor.wewinprinter_api;

public class ixvodorPrinterByteArrayHelper {
    private final byte[] byteArray;
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public ixvodorPrinterByteArrayHelper(byte[] byteArray, int left, int top, int width, int height) {
        this.byteArray = byteArray;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
