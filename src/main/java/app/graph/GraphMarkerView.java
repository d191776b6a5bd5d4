/*
 * Chart marker that shows the highlighted entry's Y value as a formatted price, in a text view
 * from the given layout tinted with the light text color, drawn above and to the left of the
 * touched point.
 */
package app.graph;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;

public class GraphMarkerView extends MarkerView {
    private TextView valueView;
    private Context context;
    public GraphMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        valueView = (TextView) findViewById(R.id.graph_value);
    }

    @Override
    public MPPointF getOffset() {
        // Integer half of the width plus a fifth of it, so a 100-pixel-wide marker shifts 70
        // pixels left and its full height up.
        float xOffset = (float) -(getWidth() / 2 + (getWidth() * 0.2));
        float yOffset = -getHeight();
        return new MPPointF(xOffset, yOffset);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        UiUtil.paintImageDrawable(valueView.getBackground(), ContextCompat.getColor(context, R.color.vymo_text_light));

        I18nUtil util = I18nUtil.getI18nUtil(I18nUtil.getClientConfig());
        String value = util.priceToString(entry.getY(), true);
        valueView.setText(value);
        super.refreshContent(entry, highlight);
    }
}
