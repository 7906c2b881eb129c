// Stand-in for AChartEngine's XYMultipleSeriesRenderer: the look of an x/y chart (titles, axis
// ranges, the text labels of the x axis) and one SimpleSeriesRenderer per series.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer implements Serializable {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xAxisMin;
    private double xAxisMax;
    /**
     * An unset y bound reads 0 in this stub, whereas in AChartEngine it reads
     * MathHelper.NULL_VALUE and the chart takes the range from the data; so with neither bound
     * set, GraphicalActivity gets a range of 0 and draws every bar empty.
     */
    private double yAxisMin;
    private double yAxisMax;
    private int axesColor;
    private int labelsColor;
    private float axisTitleTextSize;
    private float chartTitleTextSize;
    private float labelsTextSize;
    private float legendTextSize;
    private float chartValuesTextSize;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private boolean fitLegend;
    private double barSpacing;
    private int[] margins = {20, 30, 10, 20};
    private Orientation orientation = Orientation.HORIZONTAL;
    private int xLabels = 5;
    private int yLabels = 5;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** The text label of the x axis at x, or null. */
    public String getXTextLabel(double x) {
        return xTextLabels.get(x);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setFitLegend(boolean fit) {
        fitLegend = fit;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }
}
