/*
 * Holds one keyframe position of a view, with base x, y, width and height and an optional curve,
 * and turns interpolated values into a point, a velocity or a placed view. Callers pass parallel
 * arrays: indices says which slot each entry fills, with 1 to 4 for x, y, width and height and 5
 * for rotation, matching the names in s, and values or data and slopes give the matching values
 * and rates. When the curve n is set, x and y are read as a radius and an angle around the curve's
 * point at the given time. Instances sort by d.
 */
package androidx.constraintlayout.motion.widget;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.Arrays;
import java.util.LinkedHashMap;

class j_2 implements Comparable<j_2> {
    /**
     * Slot names; a slot's position in this array is the index callers put in their indices
     * arrays.
     */
    static String[] s = {"position", "x", "y", "width", "height", "pathRotate"};
    i2.b_2 a;
    float c;
    float d;
    float e;
    float f;
    float g;
    float h;
    int b = 0;
    float i = Float.NaN;
    float j = Float.NaN;
    int k;
    /**
     * Both k and l start at the same value, d_2.a.
     */
    int l = k = d_2.a;
    float m = Float.NaN;
    g_2 n = null;
    LinkedHashMap<String, ConstraintAttribute> o = new LinkedHashMap<>();
    int p = 0;
    /**
     * Scratch value and slope arrays indexed by slot; e grows them when an index does not fit.
     */
    double[] q = new double[18];
    double[] r = new double[18];

    public j_2() {}

    @Override
    public int compareTo(j_2 other) {
        return Float.compare(d, other.d);
    }

    // Computes the centre point and its velocity; indices 1..4 stand for x, y, width and height
    void c(double time, int[] indices, double[] values, float[] point, double[] slopes, float[] velocity) {
        float x = this.e;
        float y = this.f;
        float width = g;
        float height = this.h;
        float dx = 0.0F;
        float dy = 0.0F;
        float dWidth = 0.0F;
        float dHeight = 0.0F;
        for (int i = 0; i < indices.length; i++) {
            float value = (float) values[i];
            float slope = (float) slopes[i];
            int index = indices[i];
            if (index == 1) {
                x = value;
                dx = slope;
            } else if (index == 2) {
                y = value;
                dy = slope;
            } else if (index == 3) {
                width = value;
                dWidth = slope;
            } else if (index == 4) {
                height = value;
                dHeight = slope;
            }
        }
        // Velocity of the centre, not the corner: growing the width by dWidth moves the centre by
        // half of it, so dx=3 with dWidth=4 gives 5.
        float velocityX = dWidth / 2.0F + dx;
        float velocityY = dHeight / 2.0F + dy;
        g_2 curve = this.n;
        if (curve != null) {
            float[] pathPos = new float[2];
            float[] pathVel = new float[2];
            curve.b(time, pathPos, pathVel);
            float pathX = pathPos[0];
            float pathY = pathPos[1];
            float pathVelX = pathVel[0];
            float pathVelY = pathVel[1];
            // Relative to a path, x and y hold the radius and the angle around the path point
            double radius = x;
            double angle = y;
            double posX = pathX + Math.sin(angle) * radius;
            y = (float) (pathY - radius * Math.cos(angle) - height / 2.0F);
            double dRadius = dx;
            double velXPart = pathVelX + Math.sin(angle) * dRadius;
            double cos = Math.cos(angle);
            double dAngle = dy;
            velocityY = (float) (pathVelY - dRadius * Math.cos(angle) + Math.sin(angle) * dAngle);
            velocityX = (float) (velXPart + cos * dAngle);
            x = (float) (posX - width / 2.0F);
        }
        // Reports the centre. Without a curve, x=10 and width=20 give 20. With a curve, x was
        // already moved back by width/2, so this yields the curve-relative point itself.
        point[0] = x + width / 2.0F + 0.0F;
        point[1] = y + height / 2.0F + 0.0F;
        velocity[0] = velocityX;
        velocity[1] = velocityY;
    }

    // Applies the interpolated values to the view's bounds and rotation
    void e(float time, View view, int[] indices, double[] data, double[] slopes, double[] offsets,
            boolean forceMeasure) {
        float x = this.e;
        float y = this.f;
        float width = g;
        float height = this.h;
        // Only the last index is checked, so indices must be in ascending order with the largest
        // last; for example, an index of 20 grows both arrays to 21 slots.
        if (indices.length != 0 && this.q.length <= indices[indices.length - 1]) {
            int size = indices[indices.length - 1] + 1;
            this.q = new double[size];
            r = new double[size];
        }
        // NaN marks a slot that got no value this call; r is not cleared, but its old entries are
        // read only where q or the offset gives the slot a value.
        Arrays.fill(this.q, Double.NaN);
        for (int i = 0; i < indices.length; i++) {
            double[] current = this.q;
            int index = indices[i];
            current[index] = data[i];
            r[index] = slopes[i];
        }
        float rotation = Float.NaN;
        int i = 0;
        float dx = 0.0F;
        float dy = 0.0F;
        float dWidth = 0.0F;
        float dHeight = 0.0F;
        while (true) {
            double[] current = this.q;
            if (i >= current.length) {
                break;
            }
            boolean missing = Double.isNaN(current[i]);
            double sum = 0.0;
            // A slot takes part if it has a value or a non-zero offset; sum is offset plus value,
            // so q[1]=NaN with offsets[1]=5 sets x to 5.
            if (!missing || offsets != null && offsets[i] != 0.0) {
                if (offsets != null) {
                    sum = offsets[i];
                }
                if (!Double.isNaN(this.q[i])) {
                    sum = this.q[i] + sum;
                }
                float value = (float) sum;
                float slope = (float) r[i];
                if (i == 1) {
                    x = value;
                    dx = slope;
                } else if (i == 2) {
                    y = value;
                    dy = slope;
                } else if (i == 3) {
                    width = value;
                    dWidth = slope;
                } else if (i == 4) {
                    height = value;
                    dHeight = slope;
                } else if (i == 5) {
                    rotation = value;
                }
            }
            i++;
        }
        g_2 curve = this.n;
        if (curve != null) {
            float[] pathPos = new float[2];
            float[] pathVel = new float[2];
            curve.b(time, pathPos, pathVel);
            float pathX = pathPos[0];
            float pathY = pathPos[1];
            float pathVelX = pathVel[0];
            float pathVelY = pathVel[1];
            // Relative to a path, x and y hold the radius and the angle around the path point
            double radius = x;
            double angle = y;
            x = (float) (pathX + Math.sin(angle) * radius - width / 2.0F);
            y = (float) (pathY - Math.cos(angle) * radius - height / 2.0F);
            double dRadius = dx;
            double velXPart = pathVelX + Math.sin(angle) * dRadius;
            double radiusCos = Math.cos(angle) * radius;
            double dAngle = dy;
            float velocityX = (float) (velXPart + radiusCos * dAngle);
            float velocityY = (float) (pathVelY - dRadius * Math.cos(angle) + radius * Math.sin(angle) * dAngle);
            // On a curve, the computed x and y velocity is written back into the caller's slopes
            // array when it has room.
            if (slopes.length >= 2) {
                slopes[0] = velocityX;
                slopes[1] = velocityY;
            }
            if (!Float.isNaN(rotation)) {
                // Rotation is the stored angle plus the direction of travel in degrees; equal x
                // and y velocity adds 45.
                view.setRotation((float) (rotation + Math.toDegrees(Math.atan2(velocityY, velocityX))));
            }
        } else if (!Float.isNaN(rotation)) {
            view.setRotation((float) (0.0F
                    + (rotation + Math.toDegrees(Math.atan2(dy + dHeight / 2.0F, dx + dWidth / 2.0F)))));
        }
        // c_2 views take float bounds directly and skip the integer measure and layout below.
        if (view instanceof c_2) {
            ((c_2) view).a(x, y, x + width, y + height);
            return;
        }
        // Edges are rounded from the half-pixel-shifted left and top, so size is right minus left:
        // x=10.4 and width=20.3 give left 10, right 31, width 21.
        float leftEdge = x + 0.5F;
        int left = (int) leftEdge;
        float topEdge = y + 0.5F;
        int top = (int) topEdge;
        int right = (int) (leftEdge + width);
        int bottom = (int) (topEdge + height);
        int newWidth = right - left;
        int newHeight = bottom - top;
        // Measures again only when the rounded size changed or forceMeasure is set; layout always
        // runs.
        if (newWidth != view.getMeasuredWidth() || newHeight != view.getMeasuredHeight() || forceMeasure) {
            view.measure(View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY));
        }
        view.layout(left, top, right, bottom);
    }
}
