// Stand-in for the ArcGIS runtime (a map renderer): a line style of a colour and width.
package com.esri.core.symbol;

public class SimpleLineSymbol extends Symbol {

    private final int color;
    private final float width;

    public SimpleLineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
