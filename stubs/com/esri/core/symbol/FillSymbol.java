// Stand-in for the ArcGIS runtime (a map renderer): an area style with an outline and an opacity.
package com.esri.core.symbol;

public abstract class FillSymbol extends Symbol {

    private SimpleLineSymbol outline;
    private int alpha = 255;

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }
}
