// Stand-in for AChartEngine's SimpleSeriesRenderer: how one series is drawn (its colour, and the
// value text shown on its bars, which setChartValuesString replaces).
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

    private int color;
    private boolean displayChartValues;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    private String chartValuesString;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesString(String text) {
        chartValuesString = text;
    }

    /** The text shown for the series' values instead of the numbers, or null. */
    public String getChartValuesString() {
        return chartValuesString;
    }
}
