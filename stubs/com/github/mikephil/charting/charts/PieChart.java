// Stand-in for MPAndroidChart's PieChart: draws the slices of its data set in their colours, with a hole and centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float maxAngle = 360f;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        float radius = Math.min(area.width(), area.height()) / 2f;
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total > 0f) {
            float angle = 270f;
            float space = radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
            paint.setPathEffect(null);
            textPaint.setTextSize(dp(10f));
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float value = Math.abs(set.getEntryForIndex(i).getValue());
                float sweep = value / total * maxAngle * phaseX * phaseY;
                if (sweep > 0f) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle + space / 2f, Math.max(0f, sweep - space), true, paint);
                    if (set.isDrawValuesEnabled()) {
                        double middle = Math.toRadians(angle + sweep / 2f);
                        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
                        String label = usePercentValues
                                ? String.format(java.util.Locale.getDefault(), "%.1f %%", value / total * 100f)
                                : String.valueOf(set.getEntryForIndex(i).getValue());
                        canvas.drawText(label, cx + (float) Math.cos(middle) * labelRadius,
                                cy + (float) Math.sin(middle) * labelRadius, textPaint);
                    }
                }
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setTextSize(dp(12f));
            centerPaint.setColor(Color.BLACK);
            int width = (int) Math.max(1f, (drawHole ? radius * holeRadius / 100f : radius) * 2f * 0.8f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            int saveId = canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }
}
