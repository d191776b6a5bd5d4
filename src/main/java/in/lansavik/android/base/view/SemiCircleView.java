/*
 * Draws a gray upper semicircle track and lays one colored arc per SemiCircleInfo over it. Each
 * arc starts at the left end and sweeps clockwise by its sweep angle. setSemiCircles stores the
 * list and requests a redraw. onDraw sorts that same list in place by descending sweep, so shorter
 * arcs are painted last and stay visible.
 */
package in.lansavik.android.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.ftuj.SemiCircleInfo;

import java.util.Collections;
import java.util.List;

public class SemiCircleView extends View {

    private List<SemiCircleInfo> semiCircles;

    public SemiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static int compareBySweepAngleDesc(SemiCircleInfo first, SemiCircleInfo second) {
        return Integer.compare(second.getSweepAngle(), first.getSweepAngle());
    }

    public void setSemiCircles(List<SemiCircleInfo> infoList) {
        this.semiCircles = infoList;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.GRAY);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(20f);

        int padding = 10;
        // The oval is twice the view height, so its top half fills the view. For a 200x100 view it
        // spans 10,10 to 190,190 and is centered at 100,100, so the arc's ends touch the bottom
        // edge.
        RectF oval = new RectF(padding, padding, getWidth() - padding, (getHeight() * 2) - padding);

        // Start angle 180 is the left end, and a 180-degree sweep ends at the right end.
        canvas.drawArc(oval, 180, 180, false, backgroundPaint);
        if (!Util.isListEmpty(semiCircles)) {
            // highest sweep angle first, to prevent lower ones from being drawn on top.
            Collections.sort(semiCircles, (first, second) -> compareBySweepAngleDesc(first, second));
            for (SemiCircleInfo info : semiCircles) {
                Paint foregroundPaint = new Paint();

                foregroundPaint.setColor(info.getColor());
                foregroundPaint.setStyle(Paint.Style.STROKE);
                foregroundPaint.setStrokeWidth(20f);
                canvas.drawArc(oval, 180, info.getSweepAngle(), false, foregroundPaint);
            }
        }
    }
}
