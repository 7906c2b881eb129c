// Stand-in for the ArcGIS runtime (a map renderer): a symbol placed at a point, with its offset.
package com.esri.core.symbol;

public abstract class MarkerSymbol extends Symbol {

    private float offsetX;
    private float offsetY;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
