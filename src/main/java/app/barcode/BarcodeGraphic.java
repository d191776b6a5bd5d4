package app.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

import in.lansavik.android.base.cardreader.camera.GraphicOverlay;

/**
 * Graphic instance for rendering barcode position, size, and value within an associated graphic
 * overlay view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private int trackingId;

    private Paint strokePaint;

    private Paint textPaint;
    /**
     * Volatile so that a barcode set through updateBarcode, which uses postInvalidate, is seen by
     * draw on the drawing thread.
     */
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);

        // colorIndex is static, so successive graphics rotate through the three colors across all
        // instances. It is incremented before it is read, so the first graphic gets CYAN (index
        // 1), then GREEN, then BLUE.
        colorIndex = (colorIndex + 1) % COLORS.length;
        int color = COLORS[colorIndex];

        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4.0f);


        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setTextSize(36.0f);
    }

    private static final int COLORS[] = new int[]{
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
    };

    private static int colorIndex = 0;

    /**
     * Updates the barcode instance from the detection of the most recent frame.  Invalidates the
     * relevant portions of the overlay to trigger a redraw.
     */
    void updateBarcode(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    /**
     * Draws the barcode annotations for position, size, and value on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // Read the field once so the null check and the drawing use the same barcode even if an
        // update arrives meanwhile.
        Barcode barcode = this.barcode;
        if (barcode == null) {
            return;
        }

        // Draws the bounding box around the barcode.
        RectF rect = new RectF(barcode.getBoundingBox());
        // Each edge goes through translateX/translateY so the box is drawn in the overlay's
        // coordinates and not the barcode's own.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, strokePaint);

        // Draws a label at the bottom of the barcode indicate the barcode value that was detected.
        canvas.drawText(barcode.rawValue, rect.left, rect.bottom, textPaint);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public void setTrackingId(int id) {
        trackingId = id;
    }
}
