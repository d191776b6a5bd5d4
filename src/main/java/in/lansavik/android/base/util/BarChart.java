/*
 * A LinearLayout that shows proportional bars: each addBar inflates a TextView, gives it zero
 * width and a layout weight so the bars share the space in proportion to their weights, colours it
 * and adds it. addBar returns the chart so calls can be chained.
 */
package in.lansavik.android.base.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getvymo.android.R;

public class BarChart extends LinearLayout {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarChart addBar(float weight, String colorCode, String text){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int color = Color.parseColor(colorCode);
        return addBar(weight, color, text);
    }

    public BarChart addBar(float weight, int color, String text){
        // Weights at or below 0.01 are raised to 0.01, so a zero bar still shows as a sliver:
        // weights 0 and 1 become 0.01 and 1, giving the first about 1% of the space.
        if (weight <= .01) {
            weight = (float) 0.01;
        }
        // Inflated with this as parent so its layout attributes resolve, but not attached; the
        // root of R.layout.bar must be a TextView for the cast.
        TextView bar = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bar, this, false);
        // Zero width with a weight makes the size come from the weight alone.
        bar.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        bar.setBackgroundColor(color);

        bar.setText(text);
        this.addView(bar);

        return this;
    }
}
