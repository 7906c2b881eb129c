// Stand-in for the ArcGIS runtime (a map renderer): an area filled with one colour.
package com.esri.core.symbol;

public class SimpleFillSymbol extends FillSymbol {

    public enum STYLE {
        SOLID, NULL
    }

    private final int color;
    private final STYLE style;

    public SimpleFillSymbol(int color) {
        this(color, STYLE.SOLID);
    }

    public SimpleFillSymbol(int color, STYLE style) {
        this.color = color;
        this.style = style;
    }

    public int getColor() {
        return color;
    }
}
