/*
 * Builds a line chart that compares a potential graph with a generated graph and pages through
 * half of the x range at a time. The constructor fills one dates list while it creates both data
 * sets. The x-axis formatter, the page label and the paging handlers all look up that list by x
 * position. createDataSet also sets hasNegativeValues, so it has to run before configureYAxis
 * reads that flag. The next and previous buttons, and the end of any chart gesture, refresh the
 * range label through updateDateLabel.
 */
package app.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.leads.graph.GraphDataPoint;
import in.lansavik.android.core.models.viewmodel.graph.Graph;
import in.lansavik.android.core.models.viewmodel.graph.LineGraphViewModel;

import java.util.ArrayList;
import java.util.List;

public class LineGraphView {

    private final LinearLayout container;
    private final LineChart chart;
    /**
     * Set by createDataSet when any plotted point is below zero; it keeps the Y axis from being
     * pinned at zero.
     */
    private boolean hasNegativeValues;

    public LineGraphView(Context context, LayoutInflater inflater, LineGraphViewModel viewModel) {
        container = (LinearLayout) inflater.inflate(R.layout.line_graph, null);
        RelativeLayout paginationLayout = (RelativeLayout) container.findViewById(R.id.pagination_container);
        List<Long> dates = new ArrayList<>();

        TextView pageCount = (TextView) paginationLayout.findViewById(R.id.page_count);
        pageCount.setVisibility(View.VISIBLE);

        ImageView nextPage = (ImageView) paginationLayout.findViewById(R.id.load_next);
        // Hidden at the start because the chart opens on the second half of the range, where there
        // is no next page.
        nextPage.setVisibility(View.INVISIBLE);

        ImageView prevPage = (ImageView) paginationLayout.findViewById(R.id.load_previous);

        final String granularity = viewModel.getGeneratedGraph().getGranularity();

        chart = container.findViewById(R.id.line_chart);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);

        List<ILineDataSet> dataSets = new ArrayList<>();
        // The potential graph goes first, so its timestamps set the order of dates; the generated
        // graph only appends timestamps that are not already present.
        dataSets.add(createDataSet(context, viewModel.getPotentialGraph(), dates));
        dataSets.add(createDataSet(context, viewModel.getGeneratedGraph(), dates));
        configureXAxis(dates);
        LineData data = new LineData(dataSets);
        chart.setDescription(null);
        chart.setData(data);
        configureYAxis();
        chart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.RIGHT);
        chart.getAxisRight().setEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        // With no dates, the chart is left without a marker, paging handlers or a range label.
        if (dates.size() <= 0)
            return;

        // half of the points are shown per page
        int[] middle = {dates.size() / 2};

        final TextView pagerTextView = pageCount;
        final ImageView loadNext = nextPage;
        final ImageView loadPrevious = prevPage;

        final LineChart lineChart = chart;
        nextPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows at most middle x units and moves the left edge to x = middle, the second
                // page. For 10 dates the view starts at x 5, and the label covers indexes 5 to 9
                // once the 10 is clamped.
                lineChart.setVisibleXRangeMaximum(middle[0]);
                lineChart.moveViewToX(middle[0]);
                lineChart.invalidate();
                loadPrevious.setEnabled(true);
                loadPrevious.setVisibility(View.VISIBLE);
                loadNext.setEnabled(false);
                loadNext.setVisibility(View.INVISIBLE);
                updateDateLabel(granularity, middle[0], dates.size(), pagerTextView, dates);
            }
        });

        prevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.setVisibleXRangeMaximum(middle[0]);
                // Scrolling to x = -1 reaches the axis minimum set in configureXAxis, the first
                // page; the label then covers indexes 0 to middle, for example 0 to 5 for 10
                // dates.
                lineChart.moveViewToX(-1);
                lineChart.invalidate();
                loadPrevious.setEnabled(false);
                loadPrevious.setVisibility(View.INVISIBLE);
                loadNext.setEnabled(true);
                loadNext.setVisibility(View.VISIBLE);
                updateDateLabel(granularity, 0, middle[0], pagerTextView, dates);
            }
        });

        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartScale(MotionEvent me, float lastScaleX, float lastScaleY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // After a drag, the label follows the range actually on screen, rounded to whole
                // indexes by the two helpers.
                updateDateLabel(granularity, getLowestVisibleIndex(), getHighestVisibleIndex(), pagerTextView, dates);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent secondEvent, float velocityX, float velocityY) {

            }
        });

        // The starting state matches what the next button produces: the second page is visible and
        // next is hidden.
        lineChart.setVisibleXRangeMaximum(middle[0]);
        lineChart.moveViewToX(middle[0]);
        lineChart.setMarker(new GraphMarkerView(context, R.layout.graph_marker));
        lineChart.invalidate();
        updateDateLabel(granularity, dates.size() / 2, dates.size() - 1, pagerTextView, dates);

    }

    /**
     * Rounds the left edge up to a whole index, so 0.3 gives 1, 2.4 gives 3 and 3.0 stays 3. At or
     * below zero the truncated value is 0 or -1, and the float remainder is NaN or zero. The
     * truncated value is then returned, and updateDateLabel clamps -1 to 0.
     */
    private int getLowestVisibleIndex() {
        float lowestXValue = chart.getLowestVisibleX();
        int lowestVisibleIndex = (int) lowestXValue;
        return lowestXValue < 1 && lowestXValue > 0 ? lowestVisibleIndex + 1 :
                lowestXValue % lowestVisibleIndex > 0 ? lowestVisibleIndex + 1 : lowestVisibleIndex;
    }

    /**
     * Truncates the right edge, so 8.7 gives 8; updateDateLabel clamps any value past the last
     * date.
     */
    private int getHighestVisibleIndex() {
        return (int) chart.getHighestVisibleX();
    }

    private LineDataSet createDataSet(Context context, Graph graph, List<Long> dates) {
        List<Entry> entries = new ArrayList<>();
        int counter = 0;
        // Only the first 12 points of each graph are plotted and add dates.
        int maxPoints = 12;
        for (GraphDataPoint point : graph.getPoints()) {
            if (counter >= maxPoints) {
                break;
            }
            counter++;
            long xPointTime = point.getxPoint().getTime();
            // The contains check keeps each timestamp once, so a point shared by both graphs adds
            // only one date.
            if (!dates.contains(xPointTime)) {
                dates.add(xPointTime);
            }

            if (point.getyPoint() < 0) {
                hasNegativeValues = true;
            }
            // x is the point's position within this graph, not its timestamp; the formatter and
            // the label map it back through dates.
            entries.add(new Entry(entries.size(), point.getyPoint()));
        }

        LineDataSet dataSet = new LineDataSet(entries, graph.getLegends().getText());
        dataSet.setDrawFilled(true);
        dataSet.setCircleColor(graph.getColor());
        dataSet.setColor(graph.getColor());
        dataSet.setDrawValues(false);
        dataSet.setCircleHoleColor(ContextCompat.getColor(context, android.R.color.transparent));
        return dataSet;
    }

    /**
     * Writes the visible date range as start-end, after clamping the indexes to the list: -1
     * becomes 0, and 12 with 10 dates becomes 9. Only "month" granularity, in any case, fills the
     * two parts, each as a short month name, an apostrophe and the year. Any other granularity
     * leaves both parts empty around the dash.
     */
    private void updateDateLabel(String granularity, int startRange, int endRange, TextView pageCount, List<Long> dates) {
        String formattedStart = "";
        String formattedEnd = "";
        if (Util.isListEmpty(dates)) {
            pageCount.setText(formattedStart);
            return;
        }
        if (startRange < 0) {
            startRange = 0;
        }
        if (endRange >= dates.size()) {
            endRange = dates.size() - 1;
        }
        if ("month".equalsIgnoreCase(granularity)) {
            try {
                formattedStart = DateUtil.getShortMonthName(DateUtil.getMonth(dates.get(startRange))) + "'" + DateUtil.getYear(dates.get(startRange));
                formattedEnd = DateUtil.getShortMonthName(DateUtil.getMonth(dates.get(endRange))) + "'" + DateUtil.getYear(dates.get(endRange));
            } catch (IllegalStateException e) {
                // The exception is logged and sent to Crashlytics. The label is still set, with
                // the start or both parts empty, depending on where the lookup failed.
                Log.e("BLGV", "Date range is beyond the limit : " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        pageCount.setText(formattedStart + "-" + formattedEnd);
    }

    private void configureXAxis(List<Long> dates) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // Granularity 1 keeps labels on whole indexes. The minimum of -1 leaves room before the
        // first point, and the formatter gives an empty label there.
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(-1f);
        xAxis.setXOffset(-1f);
        DateAxisFormatter formatter = new DateAxisFormatter(dates);
        xAxis.setValueFormatter(formatter);
    }

    private void configureYAxis() {
        YAxis yAxis = chart.getAxisLeft();

        // Pins the baseline at zero only when every plotted value is zero or above; otherwise the
        // minimum is scaled from the data.
        if (!hasNegativeValues) {
            yAxis.setAxisMinimum(0f);
        }

        yAxis.setLabelCount(6, true);
        yAxis.setTextColor(Color.BLACK);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(true);
        yAxis.enableGridDashedLine(5f, 5f, 5f);
        yAxis.setAxisLineColor(Color.BLACK);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawZeroLine(true);
        yAxis.setZeroLineColor(Color.BLACK);
        yAxis.setXOffset(20f);

    }

    public View getView() {
        return container;
    }
}
