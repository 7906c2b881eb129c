// Stand-in for the ArcGIS runtime (a map renderer): a text label; keeps its text, size and colour.
package com.esri.core.symbol;

public class TextSymbol extends MarkerSymbol {

    private int size;
    private String text;
    private final int color;
    private String fontFamily;

    public TextSymbol(int size, String text, int color) {
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public void setSize(float size) {
        this.size = (int) size;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
