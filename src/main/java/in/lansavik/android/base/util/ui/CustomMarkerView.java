/*
 * Chart marker for MPAndroidChart that shows the highlighted entry in the layout's tvTextView as x
 * and y joined by a hyphen. For example, an entry at x 3.0 and y 12.5 reads "3.0-12.5".
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.widget.TextView;

import com.getvymo.android.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class CustomMarkerView extends MarkerView {

  private TextView tvContent;
  public CustomMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    tvContent = (TextView) findViewById(R.id.tvTextView);
  }

  private MPPointF mOffset;

  @Override
  public MPPointF getOffset() {
    // The offset is built on the first call and reused afterwards, so it reflects the width and
    // height the view had at that first call.
    if(mOffset == null) {
      // center the marker horizontally and place it above the point
      mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
    }

    return mOffset;
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {

    tvContent.setText(e.getX() + "-" + e.getY());

    super.refreshContent(e, highlight);
  }
}
