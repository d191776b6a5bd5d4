/*
 * Binds one goal card to a line chart of progress against a target, or to a placeholder when there
 * is nothing to plot. bind stores the goal context and activity, then either hides the chart or
 * calls setupChart. setupChart runs setupXAxis, which fills xAxisLabels for the recurrence
 * frequency, and then setupLeftAxis, which turns each trend point into an entry by looking up its
 * label index. updateChartData pushes those entries into the chart, and the marker view and axis
 * formatters read the same shared label list and isCurrency flag when they draw.
 */
package app.goals.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.Trend;

import java.util.ArrayList;
import java.util.Calendar;

public class GoalChartViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout chartContainer;
    private RelativeLayout noChartView;
    private GoalCardContext goalCardContext;
    private LineChart lineChart;
    private TextView xAxisTitleView;
    private TextView dateRangeView;
    private Typeface typeface;
    private Activity activity;
    private CardView cardView;
    /**
     * Index 0 always holds an empty label for the chart's origin, and real labels start at index
     * 1, so an entry's x value is a direct index into this list.
     */
    private ArrayList<String> xAxisLabels = new ArrayList<>();
    /**
     * Rebuilt on every setupLeftAxis call; its first element is always the (0, 0) origin entry.
     */
    private ArrayList<Entry> chartEntries = new ArrayList<>();
    /**
     * Set by setupXAxis and used as the data set's legend label when updateChartData builds a new
     * data set.
     */
    String dateRangeTitle = "";
    /**
     * Passed to priceToString by the marker and by the y-axis labels. setupChart sets it from the
     * first trend's data type.
     */
    private boolean isCurrency = true;

    /**
     * Draws the tooltip for a tapped point, showing the point's label expanded by formatTrendLabel
     * together with its achieved value.
     */
    private class GoalChartMarkerView extends MarkerView {
        private TextView valueView;

        public GoalChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            valueView = (TextView) findViewById(R.id.graph_value);
            valueView.setBackground(activity.getResources().getDrawable(R.drawable.graph_marker_grey_bg));
        }

        @Override
        public MPPointF getOffset() {

            // getWidth()/2 is integer division. With a width of 100 this gives 50 + 20.0 = 70, so
            // the marker sits 70 px to the left of the point and one full height above it.
            float offset = (float) (getWidth()/2 + getWidth() * 0.2);
            return new MPPointF(-offset,-getHeight());
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The x == 0 entry is the synthetic origin point, so its tooltip is blank.
            if ((int) e.getX() == 0) {
                valueView.setText("");
            } else {
                // Guards the label lookup. An entry whose x is beyond the label list leaves the
                // previous text in place.
                if (xAxisLabels.size() > e.getX()) {
                    String value = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString( e.getY(), isCurrency, 0);
                    String achievedLabel = activity.getString(R.string.achieved);
                    valueView.setText(" " + formatTrendLabel(xAxisLabels.get((int) e.getX())) + " \n " + achievedLabel + " " + value + " ");
                }
            }
            super.refreshContent(e, highlight);
        }
    }

    public GoalChartViewHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.card_view);
        noChartView = (RelativeLayout) itemView.findViewById(R.id.noChart);
        chartContainer = (RelativeLayout) itemView.findViewById(R.id.rlLineChart);
        lineChart = (LineChart) itemView.findViewById(R.id.linechart);
        xAxisTitleView = (TextView) itemView.findViewById(R.id.tvXAxisTitle);
        dateRangeView = (TextView) itemView.findViewById(R.id.tvDateRange);
    }

    /**
     * Rebuilds the x labels from the goal's start date and sets the axis range, the visible range
     * and the label count for the recurrence frequency. Any other frequency leaves the list empty,
     * and the formatter then falls back to printing raw numbers.
     */
    private void setupXAxis() {
        xAxisLabels.clear();
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(activity.getResources().getColor(R.color.vymo_text_color_2));
        xAxis.setAxisLineColor(activity.getResources().getColor(R.color.vymo_text_color_2));
        long timeInMillis = goalCardContext.getStartDate();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        // Weekly goals use seven day-of-week labels starting at the start date's own weekday, so x
        // runs from 0 to 7.
        if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("weekly")) {

            dateRangeTitle = activity.getString(R.string.current_week);
            // add x axis label
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(7f);
            lineChart.setVisibleXRangeMinimum(1);
            lineChart.setVisibleXRangeMaximum(7);
            lineChart.getXAxis().setLabelCount(7);
            xAxisLabels.add("");
            xAxisLabels.add(DateUtil.dayOfWeek(c.getTimeInMillis()));
            // Each pass moves the calendar forward one day. This loop plus the label before it
            // gives seven labels at indices 1 to 7.
            for (int i = 0; i < 6; i++) {
                c.add(Calendar.DAY_OF_WEEK, 1);
                xAxisLabels.add(DateUtil.dayOfWeek(c.getTimeInMillis()));
            }
            xAxisTitleView.setText(activity.getResources().getString(R.string.days));

        } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("monthly")) {
            // Monthly goals always use labels "1" to "31" whatever the month's real length, and
            // only the number of labels drawn is limited to 6.
            dateRangeTitle = activity.getString(R.string.current_month);
            // add x axis label
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(31f);
            lineChart.setVisibleXRangeMinimum(5);
            lineChart.setVisibleXRangeMaximum(31);
            lineChart.getXAxis().setLabelCount(6);
            xAxisLabels.add("");
            for (int i = 1; i <= 31; i++) {
                xAxisLabels.add(String.valueOf(i));
            }
            xAxisTitleView.setText(activity.getResources().getString(R.string.days));
        } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("quarterly")) {
            // Quarterly goals use three month labels at indices 1 to 3. The first is formatted
            // with monthYear and the next two with the date_in_chart category.
            dateRangeTitle = activity.getString(R.string.current_quarter);
            // add x axis label
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(3f);
            lineChart.setVisibleXRangeMinimum(1);
            lineChart.setVisibleXRangeMaximum(3);
            lineChart.getXAxis().setLabelCount(3);
            xAxisLabels.add("");
            xAxisLabels.add(DateUtil.monthYear(c.getTimeInMillis()));
            for (int i = 0; i < 2; i++) {
                c.add(Calendar.MONTH, 1);
                xAxisLabels.add(DateUtil.getDateByCategory("date_in_chart", c.getTimeInMillis()));
            }
            xAxisTitleView.setText(activity.getResources().getString(R.string.months));
        } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("yearly")) {
            // Yearly goals follow the quarterly pattern but with twelve months: one monthYear
            // label and then eleven months advanced one at a time.
            dateRangeTitle = activity.getString(R.string.current_year);
            // add x axis label
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(12f);
            lineChart.setVisibleXRangeMinimum(1);
            lineChart.setVisibleXRangeMaximum(12);
            lineChart.getXAxis().setLabelCount(6);
            xAxisLabels.add("");
            xAxisLabels.add(DateUtil.monthYear(c.getTimeInMillis()));
            for (int i = 0; i < 11; i++) {
                c.add(Calendar.MONTH, 1);
                xAxisLabels.add(DateUtil.getDateByCategory("date_in_chart", c.getTimeInMillis()));
            }
            xAxisTitleView.setText(activity.getResources().getString(R.string.months));
        }
        // Axis values are cast to int and used as indices into xAxisLabels. The label list is not
        // range-checked here, so the axis maximum has to stay within the list's size.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (xAxisLabels.size() == 0) return String.valueOf((int) value);

                return xAxisLabels.get((int) value);
            }
        });
    }

    /**
     * Builds the chart entries from the trend points and sizes the left axis so that both the data
     * and the goal target fit. It relies on xAxisLabels already being filled, because indexOfLabel
     * searches that list.
     */
    private void setupLeftAxis(GoalCardContext goalCardContext) {
        chartEntries.clear();
        // This origin entry makes the line start at zero on the left edge.
        chartEntries.add(new Entry(0, 0, null));
        double max = 0;
        for (int i = 0; i < goalCardContext.getTrend().size(); i++) {
            Trend trend = goalCardContext.getTrend().get(i);
            double yVal = trend.getValue();
            max = Math.max(max, yVal);
            // The x position is the index of the label that matches the trend's date. When no
            // label matches, indexOfLabel gives -1.
            chartEntries.add(new Entry(indexOfLabel(trend.getDate()), (float) yVal, null));
        }

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(false);
        yAxis.enableGridDashedLine(5f, 5f, 5f);
        yAxis.setTextColor(activity.getResources().getColor(R.color.vymo_text_color_2));
        yAxis.setAxisMinimum(0f);
        double goalTarget = goalCardContext.getGoalAssigneeSettings().getTarget();
        // Leaves 20% headroom above the larger of the data peak and the target. For example, a
        // peak of 800 and a target of 1000 give 1200.0, and (int) truncates this to 1200 for the
        // axis maximum.
        max = (float) Math.max(max, goalTarget) * 1.2;
        yAxis.setAxisMaximum((int) max);
        // Forcing six labels spreads them evenly from 0 to the maximum; with a maximum of 1200 the
        // labels fall every 240.
        yAxis.setLabelCount(6, true);

        String dateFormat = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString( (float) goalCardContext.getGoalAssigneeSettings().getTarget(), isCurrency, 0);
        // Draws the target as a horizontal reference line whose label is the goal text followed by
        // the formatted target amount.
        LimitLine ll = new LimitLine((float) goalTarget, activity.getString(R.string.goal) + " " + dateFormat);
        ll.setLineWidth(1f);
        ll.enableDashedLine(10f, 0f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setTextSize(10f);
        ll.setTypeface(typeface);
        ll.setTextColor(activity.getResources().getColor(R.color.vymo_text_color_2));
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(ll);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                return I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString( value, isCurrency, 0);
            }
        });
    }

    /**
     * Turns a short axis label into the full date of the trend point whose date produces that same
     * label, for use in the tooltip. The comparison rule depends on the frequency, in the same way
     * as indexOfLabel.
     */
    private String formatTrendLabel(String label) {
        for (Trend trend : goalCardContext.getTrend()) {
            if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("weekly")) {
                if (label.equalsIgnoreCase(DateUtil.dayOfWeek(trend.getDate())))
                    return DateUtil.timeToMMMMDDYYYY(trend.getDate());
            } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("monthly")) {
                // Day labels have no leading zero, so they are zero-padded before comparing with
                // dayOfMonth. For example, label "5" becomes "05".
                String date = String.format("%02d", Integer.parseInt(label));
                if (date.equalsIgnoreCase(DateUtil.dayOfMonth(trend.getDate())))
                    return DateUtil.timeToMMMMDDYYYY(trend.getDate());
            } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("quarterly") ||
                    goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("yearly")) {
                if (label.equalsIgnoreCase(DateUtil.monthYear(trend.getDate())))
                    return DateUtil.getDateByCategory("date_in_chart", trend.getDate());
            }
        }
        // Reached when no trend date matches the label or the frequency is none of the four
        // handled ones.
        return null;
    }

    /**
     * Finds the label slot for a date, starting at index 1 so that the empty origin label is never
     * matched, and returns the first match.
     */
    private int indexOfLabel(long date) {
        for (int i = 1; i < xAxisLabels.size(); i++) {
            if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("weekly")) {
                if (xAxisLabels.get(i).equalsIgnoreCase(DateUtil.dayOfWeek(date)))
                    return i;
            } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("monthly")) {
                // parseInt relies on monthly labels being the numeric strings built in setupXAxis.
                String dateFormat = String.format("%02d", Integer.parseInt(xAxisLabels.get(i)));
                if (dateFormat.equalsIgnoreCase(DateUtil.dayOfMonth(date)))
                    return i;
            } else if (goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("quarterly") ||
                    goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("yearly")) {
                if (xAxisLabels.get(i).equalsIgnoreCase(DateUtil.getDateByCategory("date_in_chart", date)))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Configures the whole chart for the current goal; bind calls it only when the trend list is
     * non-empty, so get(0) has an element to read.
     */
    private void setupChart(GoalCardContext goalCardContext) {
        if ("currency".equals(goalCardContext.getTrend().get(0).getDataType())) {
            isCurrency = false;
        } else {
            isCurrency = true;
        }
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.getDescription().setEnabled(false);
        lineChart.setExtraOffsets(0, 0, 30, 10);

        lineChart.getAxisRight().setEnabled(false);

        // The order matters: the left axis maps trend dates through xAxisLabels, so the x axis has
        // to be built first.
        setupXAxis();
        setupLeftAxis(goalCardContext);

        updateChartData();
        lineChart.animateX(500);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        GoalChartMarkerView mv = new GoalChartMarkerView(activity, R.layout.graph_marker);
        lineChart.setMarker(mv);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);
    }

    /**
     * Hands chartEntries to the chart, reusing the existing data set when this holder's chart
     * already has data, and otherwise creating and styling a new one.
     */
    private void updateChartData() {
        // A recycled holder already has data, so only its values are replaced and the chart is
        // told that the data changed.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(chartEntries);
            lineDataSet.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            // The first bind creates the single styled data set. Circles, values and fill are all
            // turned off, leaving a plain line.
            set1 = new LineDataSet(chartEntries, dateRangeTitle);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.enableDashedLine(10f, 0f, 0f);
            set1.setColor(UiUtil.getSecondaryColor());
            set1.setCircleColor(UiUtil.getBrandedPrimaryColorWithDefault());
            set1.setLineWidth(1f);
            set1.setDrawFilled(false);
            set1.setCircleRadius(9f);
            set1.setDrawCircleHole(false);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }

    /**
     * Entry point from the adapter. It stores the context and activity that every other method
     * reads, so it must run before any chart setup.
     */
    public void bind(GoalCardContext goalCardContext, Activity activity) {
        this.goalCardContext = goalCardContext;
        this.activity = activity;
        int screenWidth = UiUtil.getScreenWidth(activity);
        // Sets the chart container's height to the screen width, which makes the chart area as
        // tall as the screen is wide.
        chartContainer.getLayoutParams().height = screenWidth;

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Regular.ttf");

        String dateStart = DateUtil.dateMonthString(this.goalCardContext.getStartDate());
        String dateEnd = DateUtil.dateMonthString(this.goalCardContext.getEndDate());
        dateRangeView.setText(dateStart + " - " + dateEnd);

        // No trend data, or a daily goal, shows the placeholder and flattens the card instead of
        // drawing a chart.
        if (goalCardContext.getTrend() == null || goalCardContext.getTrend().size() <= 0 ||
                this.goalCardContext.getGoalAssigneeSettings().getRecurringFrequency().equals("daily")) {
            chartContainer.setVisibility(View.GONE);
            noChartView.setVisibility(View.VISIBLE);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setCardElevation(0);

        } else {
            noChartView.setVisibility(View.GONE);
            chartContainer.setVisibility(View.VISIBLE);
            setupChart(goalCardContext);
        }
    }
}
