/*
 * GridView that, while expanded is set, measures itself tall enough for all of its rows and writes
 * that height into its layout params. Otherwise it measures as a normal GridView.
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

  /**
   * Read on every measure pass. setExpanded does not request a layout, so a change takes effect on
   * the next measure.
   */
  boolean expanded = false;

  public ExpandableHeightGridView(Context context) {
    super(context);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public boolean isExpanded() {
    return expanded;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (isExpanded()) {
      // Calculate entire height by providing a very large height hint.
      // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold.
      int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);

      ViewGroup.LayoutParams params = getLayoutParams();
      // Storing the measured height in the layout params keeps later layout passes at the full
      // content height.
      params.height = getMeasuredHeight();
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }
}
