// Stand-in for MPAndroidChart's Chart: a view that holds chart data, a legend, a marker and animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {
    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected MarkerView marker;
    protected Highlight[] highlighted;
    protected boolean touchEnabled = true;
    private float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Recomputes the bounds of the data after its entries changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Removes the data; the chart then shows its empty text. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Marks the given entries as touched; null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true, false);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false, true);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, true, false);
        animate(durationMillisY, false, true);
    }

    private void animate(int durationMillis, final boolean x, final boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            float phase = (float) a.getAnimatedValue();
            if (x) {
                phaseX = phase;
            }
            if (y) {
                phaseY = phase;
            }
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The drawing area less padding and extra offsets. */
    protected RectF contentArea() {
        return new RectF(getPaddingLeft() + dp(extraLeftOffset), getPaddingTop() + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(extraRightOffset),
                getHeight() - getPaddingBottom() - dp(extraBottomOffset));
    }

    protected boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF area = contentArea();
        if (legend.isEnabled()) {
            area.bottom -= drawLegend(canvas, area);
        }
        drawChart(canvas, area);
        if (description != null && description.isEnabled() && !description.getText().isEmpty()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(dp(description.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), area.right, area.bottom, textPaint);
        }
    }

    /** Draws one form and label per labelled data set under the chart; returns the height used. */
    private float drawLegend(Canvas canvas, RectF area) {
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTypeface(legend.getTypeface());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(8f);
        float gap = dp(6f);
        float total = 0f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            String label = data.getDataSetByIndex(i).getLabel();
            if (label != null && !label.isEmpty()) {
                total += formSize + gap + textPaint.measureText(label) + gap * 2;
            }
        }
        if (total == 0f) {
            return 0f;
        }
        float height = Math.max(formSize, textPaint.getTextSize()) + gap * 2;
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = area.centerX() - total / 2f;
                break;
            case RIGHT:
                x = area.right - total;
                break;
            default:
                x = area.left;
        }
        float centerY = area.bottom - height / 2f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSetByIndex(i);
            String label = set.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, paint);
            } else {
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
            }
            x += formSize + gap;
            canvas.drawText(label, x, centerY + textPaint.getTextSize() / 3f, textPaint);
            x += textPaint.measureText(label) + gap * 2;
        }
        return height;
    }

    protected abstract void drawChart(Canvas canvas, RectF area);
}
