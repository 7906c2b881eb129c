/*
 * Builds an achartengine bar chart from parallel arrays of values, titles and value strings and
 * returns an Intent that opens it in GraphicalActivity. getIntent drives the flow:
 * buildBarRenderer makes one colored series renderer and one X text label per value and sets the
 * axis ranges through setChartSettings, and buildBarDataset makes one single-point series per
 * title. Each series renderer then gets its value string, and getBarChartIntent checks that series
 * and renderer counts match before packing the chart into the Intent.
 */
package com.welvitor.android.manager.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.welvitor.android.R;

import org.achartengine.GraphicalActivity;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;

/**
 * 此Bar类用于绘制柱状图
 */
public class ReportBarChart{
	
	/**
	 * Requires titles to have at least values.length entries. maxValue starts at 0, so negative
	 * values never lower the Y range. For example, values {10, 40, 20} give maxValue 40, a Y axis
	 * of 0..60, and an X axis of -1..3 around bars at 0, 1 and 2; an empty array gives a Y axis of
	 * 0..0.
	 */
	public static XYMultipleSeriesRenderer buildBarRenderer(Context context,double values[], String[] titles) {
		// 创建Bar渲染器
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// 设置坐标轴标题文字的大小
		renderer.setAxisTitleTextSize(16);
		// 设置图表标题文字的大小
		renderer.setChartTitleTextSize(20);
		// 显示标签的文字大小
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		int length = values.length;
		double maxValue = 0;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			// Colors cycle through getColor, so series i and series i+15 share a color.
			r.setColor(getColor(context,i));
			r.setDisplayChartValues(true);
			r.setChartValuesTextAlign(Align.LEFT);
			renderer.addSeriesRenderer(r);
			// Places titles[i] under x = i, the same x at which buildBarDataset puts values[i].
			renderer.addXTextLabel(i, titles[i]);
			maxValue = Math.max(maxValue, values[i]);
		}
		// Runs after the loop because yMax needs the final maxValue.
		setChartSettings(renderer, "Monthly sales in the last 2 years", "",
				"", -1, length, 0, 3*maxValue/2, Color.RED,
				Color.GREEN);
		return renderer;
	}

	public static void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// 有关对图表的渲染可参看api文档
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		// These sizes (20 and 17) replace the 15 set in buildBarRenderer, because this method is
		// called after those setters.
		renderer.setLegendTextSize(20);
		renderer.setLabelsTextSize(17);
		renderer.setXLabelsAlign(Align.RIGHT);
		renderer.setFitLegend(true);
		renderer.setBarSpacing(0);
		renderer.setMargins(new int[] { 20, 30, 30, 20 });
		renderer.setChartValuesTextSize(20);
		renderer.setOrientation(Orientation.VERTICAL);
		// Asks for zero numeric X labels, so the X axis shows only the text labels added per bar;
		// the Y axis gets about 10 ticks.
		renderer.setXLabels(0);
		renderer.setYLabels(10);
	}

	// 构建Bar数据
	public static XYMultipleSeriesDataset buildBarDataset(String[] titles,
			double[] values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			// Each title becomes its own series with one point at (i, values[i]), matching the one
			// renderer per index built in buildBarRenderer; values needs at least titles.length
			// entries.
			XYSeries xySeries = new XYSeries(titles[i]);
			xySeries.add(i, values[i]);
			dataset.addSeries(xySeries);
		}
		return dataset;
	}

	// 启动Bar视图
	public static final Intent getBarChartIntent(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			Type type, String activityTitle) {
		// Fails with IllegalArgumentException before any Intent or chart is created.
		checkParameters(dataset, renderer);
		Intent intent = new Intent(context, GraphicalActivity.class);
		BarChart chart = new BarChart(dataset, renderer, type);
		// GraphicalActivity reads the chart and its window title back from the "chart" and "title"
		// extras.
		intent.putExtra("chart", chart);
		intent.putExtra("title", activityTitle);
		return intent;
	}

	private static void checkParameters(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Example: 3 values with 4 titles yield 3 renderers against 4 series, so this throws.
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}
	

	private static int getColor(Context context, int index) {
		//为Bar设置不同的颜色
		int colors[] = { R.color.bar_chart_1, R.color.bar_chart_2,
				R.color.bar_chart_3, R.color.bar_chart_4, R.color.bar_chart_5,
				R.color.bar_chart_6, R.color.bar_chart_7, R.color.bar_chart_8,
				R.color.bar_chart_9, R.color.bar_chart_10, R.color.bar_chart_11,
				R.color.bar_chart_12, R.color.bar_chart_13, R.color.bar_chart_14,
				R.color.bar_chart_15, };
		int length = colors.length;
		// The modulo wraps the index over the 15 resource ids; index 16 gives colors[1].
		return context.getResources().getColor(colors[index % length]);
	}
	
	/**
	 * Needs titles and valuesString with at least values.length entries. The renderer is built
	 * first because the value strings are attached to its series renderers by index.
	 */
	public static Intent getIntent(Context context,double values[], String[] titles,String valuesString[]) {
		XYMultipleSeriesRenderer renderer = ReportBarChart.buildBarRenderer(context,values, titles);
		XYMultipleSeriesDataset dataset = ReportBarChart.buildBarDataset(titles, values);
		int length = values.length;
		for(int i=0;i<length;i++){
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			seriesRenderer.setChartValuesString(valuesString[i]);
		}
		// Uses the default bar type and an empty activity title.
		Intent intent = ReportBarChart.getBarChartIntent(context, dataset,renderer, Type.DEFAULT, "");
		return intent;
	}
}
