// Stand-in for AChartEngine's GraphicalActivity: shows the chart of the "chart" extra under the
// "title" extra. A plain rendering: one row per series with its x label, a bar in the series'
// colour as long as its value against the y axis' maximum, and its value text (the renderer's
// chart-values string where one is set).
package org.achartengine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a BarChart extra is accepted here, as the cast shows, whereas AChartEngine's
        // GraphicalActivity takes any AbstractChart under the same extra.
        BarChart chart = (BarChart) getIntent().getSerializableExtra("chart");
        String title = getIntent().getStringExtra("title");
        // A missing title leaves the window title as it is in this stub; AChartEngine's activity
        // hides the title bar when the title extra is null and sets the title only when it is
        // non-empty.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        rows.setPadding(16, 16, 16, 16);
        TextView chartTitle = new TextView(this);
        chartTitle.setText(renderer.getChartTitle());
        chartTitle.setTextColor(Color.BLACK);
        chartTitle.setTextSize(renderer.getChartTitleTextSize());
        rows.addView(chartTitle);
        double max = renderer.getYAxisMax() - renderer.getYAxisMin();
        for (int i = 0; i < chart.getDataset().getSeriesCount(); i++) {
            XYSeries series = chart.getDataset().getSeriesAt(i);
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
            for (int j = 0; j < series.getItemCount(); j++) {
                rows.addView(row(renderer.getXTextLabel(series.getX(j)), series.getY(j), max, r));
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
    }

    private LinearLayout row(String label, double value, double max, SimpleSeriesRenderer r) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, 8, 0, 8);
        TextView name = new TextView(this);
        name.setText(label == null ? "" : label);
        name.setTextColor(Color.BLACK);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        float share = max > 0 ? (float) Math.max(0, Math.min(1, value / max)) : 0;
        LinearLayout track = new LinearLayout(this);
        View bar = new View(this);
        bar.setBackgroundColor(r.getColor());
        track.addView(bar, new LinearLayout.LayoutParams(0, 40, share));
        track.setWeightSum(1);
        row.addView(track, new LinearLayout.LayoutParams(0, 40, 5));
        TextView text = new TextView(this);
        if (r.isDisplayChartValues()) {
            text.setText(r.getChartValuesString() != null ? r.getChartValuesString() : String.valueOf(value));
        }
        text.setTextColor(Color.BLACK);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        return row;
    }
}
