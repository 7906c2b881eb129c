// Stand-in for the wewin printer SDK: one element of a label (here always a picture) with its
// place and size in dots.
package com.ixvodor.wewinprinter_api;

import android.graphics.Bitmap;

public class ixvodorPrinterBlockParamHelper {

    public enum ViewTypeEnum {
        image
    }

    private ViewTypeEnum viewType;
    private Bitmap bitmap;
    private float left;
    private float top;
    private int width;
    private int height;
    private float rotation;

    public void setViewType(ViewTypeEnum viewType) {
        this.viewType = viewType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getLeft() {
        return left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getTop() {
        return top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }
}
