// Stand-in for MPAndroidChart's LineChart: draws line data sets over x/y axes, pages and highlights on touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxisRenderer rendererXAxis = new XAxisRenderer();
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum;
    private float lowestVisibleX = Float.NaN;
    private boolean drawGridBackground = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private OnChartGestureListener gestureListener;
    private float touchStartX, lastTouchX;
    private boolean dragging;
    private RectF lastArea = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxisRenderer getRendererXAxis() {
        return rendererXAxis;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Scrolls so that the given x is the left edge of the visible range. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    public float getLowestVisibleX() {
        return clampLowest(lowestVisibleX);
    }

    public float getHighestVisibleX() {
        return Math.min(getLowestVisibleX() + visibleRange(), xMax());
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    private float xMin() {
        if (xAxis.hasAxisMinimum()) {
            return xAxis.getAxisMinimum();
        }
        return hasEntries() ? data.getXMin() : 0f;
    }

    private float xMax() {
        if (xAxis.hasAxisMaximum()) {
            return xAxis.getAxisMaximum();
        }
        return hasEntries() ? data.getXMax() : 1f;
    }

    private float visibleRange() {
        float full = Math.max(xMax() - xMin(), 1e-6f);
        float range = full;
        if (visibleXRangeMaximum > 0) {
            range = Math.min(range, visibleXRangeMaximum);
        }
        if (visibleXRangeMinimum > 0) {
            range = Math.max(range, Math.min(visibleXRangeMinimum, full));
        }
        return range;
    }

    private float clampLowest(float x) {
        float min = xMin();
        if (Float.isNaN(x) || x < min) {
            return min;
        }
        return Math.min(x, Math.max(min, xMax() - visibleRange()));
    }

    private float yMin() {
        if (axisLeft.hasAxisMinimum()) {
            return axisLeft.getAxisMinimum();
        }
        float min = data.getYMin();
        for (LimitLine line : axisLeft.getLimitLines()) {
            min = Math.min(min, line.getLimit());
        }
        return min;
    }

    private float yMax() {
        if (axisLeft.hasAxisMaximum()) {
            return axisLeft.getAxisMaximum();
        }
        float max = data.getYMax();
        for (LimitLine line : axisLeft.getLimitLines()) {
            max = Math.max(max, line.getLimit());
        }
        return max;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float yMin = yMin();
        float yMax = yMax();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        int yLabels = Math.max(2, axisLeft.getLabelCount());
        Paint labelPaint = rendererXAxis.getPaintAxisLabels();
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        textPaint.setTypeface(axisLeft.getTypeface());
        float leftLabelWidth = 0f;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < yLabels; i++) {
                String label = axisLeft.getFormattedLabel(yMin + (yMax - yMin) * i / (yLabels - 1));
                leftLabelWidth = Math.max(leftLabelWidth, textPaint.measureText(label));
            }
            leftLabelWidth += dp(axisLeft.getXOffset());
        }
        labelPaint.setTextSize(dp(xAxis.getTextSize()));
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setColor(xAxis.getTextColor());
        float xLabelHeight = xAxis.isEnabled() ? labelPaint.getTextSize() + dp(xAxis.getYOffset()) : 0f;
        if (xAxis.isEnabled() && xAxis.getLabelRotationAngle() != 0f) {
            xLabelHeight += labelPaint.getTextSize() * Math.abs((float) Math.sin(Math.toRadians(xAxis.getLabelRotationAngle()))) * 3f;
        }
        RectF content = new RectF(area.left + leftLabelWidth, area.top + dp(4f), area.right - dp(4f), area.bottom);
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            content.bottom -= xLabelHeight;
        } else {
            content.top += xLabelHeight;
        }
        lastArea = content;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        float lowest = getLowestVisibleX();
        float range = visibleRange();
        float scaleX = content.width() / range;
        float scaleY = content.height() / (yMax - yMin);

        // y axis: grid lines and labels
        for (int i = 0; i < yLabels; i++) {
            float value = yMin + (yMax - yMin) * i / (yLabels - 1);
            float y = content.bottom - (value - yMin) * scaleY;
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                linePaint(Color.LTGRAY, 1f, axisLeft.getGridDashIntervals(), axisLeft.getGridDashPhase());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setColor(axisLeft.getTextColor());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), content.left - dp(axisLeft.getXOffset()),
                        y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            linePaint(axisLeft.getZeroLineColor(), 1f, null, 0f);
            float y = content.bottom + yMin * scaleY;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }

        // x axis: grid lines and labels
        int xLabels = Math.max(2, xAxis.getLabelCount());
        float step = range / (xLabels - 1);
        if (xAxis.getGranularity() > 0) {
            step = (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity();
        }
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + dp(xAxis.getYOffset()) + labelPaint.getTextSize()
                : content.top - dp(xAxis.getYOffset());
        float firstLabel = (float) Math.ceil(lowest / step) * step;
        for (int i = 0; i <= xLabels; i++) {
            float value = firstLabel + i * step;
            if (value > lowest + range + 1e-3f) {
                break;
            }
            float x = content.left + (value - lowest) * scaleX;
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                linePaint(Color.LTGRAY, 1f, xAxis.getGridDashIntervals(), xAxis.getGridDashPhase());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isEnabled()) {
                int saveId = canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, labelY);
                canvas.drawText(xAxis.getFormattedLabel(value), x, labelY, labelPaint);
                canvas.restoreToCount(saveId);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            linePaint(xAxis.getAxisLineColor(), 1f, null, 0f);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            linePaint(axisLeft.getAxisLineColor(), 1f, null, 0f);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }

        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content, yMin, scaleY);
        }
        int saveId = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i), content, lowest, scaleX, yMin, scaleY);
        }
        canvas.restoreToCount(saveId);
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content, yMin, scaleY);
        }
        drawMarker(canvas, content, lowest, scaleX, yMin, scaleY);
    }

    private void linePaint(int color, float widthDp, float[] dash, float phase) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, phase));
    }

    private void drawLimitLines(Canvas canvas, RectF content, float yMin, float scaleY) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = content.bottom - (line.getLimit() - yMin) * scaleY;
            linePaint(line.getLineColor(), line.getLineWidth(), line.getDashIntervals(), line.getDashPhase());
            canvas.drawLine(content.left, y, content.right, y, paint);
            String label = line.getLabel();
            if (label != null && !label.isEmpty()) {
                textPaint.setColor(line.getTextColor());
                textPaint.setTextSize(dp(line.getTextSize()));
                textPaint.setTypeface(line.getTypeface());
                boolean right = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                textPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, right ? content.right - dp(line.getXOffset()) : content.left + dp(line.getXOffset()),
                        y - dp(line.getYOffset()), textPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, RectF content, float lowest, float scaleX,
                             float yMin, float scaleY) {
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        if (count == 0) {
            return;
        }
        Path line = new Path();
        float firstX = 0f, lastX = 0f;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = content.left + (e.getX() - lowest) * scaleX;
            float y = content.bottom - (e.getY() - yMin) * scaleY * phaseY;
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
        }
        if (set.isDrawFilledEnabled()) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : yMin;
            float fillY = content.bottom - (fillValue - yMin) * scaleY;
            Path fill = new Path(line);
            fill.lineTo(lastX, fillY);
            fill.lineTo(firstX, fillY);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        linePaint(set.getColor(), set.getLineWidth(), set.getDashIntervals(), set.getDashPhase());
        canvas.drawPath(line, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = content.left + (e.getX() - lowest) * scaleX;
                float y = content.bottom - (e.getY() - yMin) * scaleY * phaseY;
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
            }
        }
    }

    private void drawMarker(Canvas canvas, RectF content, float lowest, float scaleX, float yMin, float scaleY) {
        if (marker == null || highlighted == null) {
            return;
        }
        for (Highlight h : highlighted) {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry entry = set == null ? null : entryAtX(set, h.getX());
            if (entry == null) {
                continue;
            }
            float x = content.left + (entry.getX() - lowest) * scaleX;
            float y = content.bottom - (entry.getY() - yMin) * scaleY;
            marker.refreshContent(entry, h);
            marker.draw(canvas, x, y);
        }
    }

    private Entry entryAtX(ILineDataSet set, float x) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /** Finds the entry nearest to a touch point, over every data set. */
    private Highlight highlightAt(float touchX, float touchY) {
        if (!hasEntries() || lastArea.width() <= 0) {
            return null;
        }
        float lowest = getLowestVisibleX();
        float scaleX = lastArea.width() / visibleRange();
        float yMin = yMin();
        float yMax = Math.max(yMax(), yMin + 1f);
        float scaleY = lastArea.height() / (yMax - yMin);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = lastArea.left + (e.getX() - lowest) * scaleX - touchX;
                float dy = lastArea.bottom - (e.getY() - yMin) * scaleY - touchY;
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = lastTouchX = event.getX();
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - touchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && lastArea.width() > 0) {
                    float dX = event.getX() - lastTouchX;
                    lowestVisibleX = clampLowest(getLowestVisibleX() - dX * visibleRange() / lastArea.width());
                    lastTouchX = event.getX();
                    if (gestureListener != null) {
                        gestureListener.onChartTranslate(event, dX, 0f);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    Highlight h = highlightAt(event.getX(), event.getY());
                    highlightValues(h == null ? null : new Highlight[]{h});
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragging ? ChartTouchListener.ChartGesture.DRAG
                            : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
