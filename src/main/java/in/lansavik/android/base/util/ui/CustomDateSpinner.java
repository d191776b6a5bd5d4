/*
 * Spinner subclass that adds no behaviour. Each constructor passes its arguments to the matching
 * Spinner constructor, where mode picks dialog or dropdown presentation.
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomDateSpinner extends Spinner {
  public CustomDateSpinner(Context context) {
    super(context);
  }

  /**
   * Only calls the parent, so detach handling stays exactly as Spinner defines it.
   */
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public CustomDateSpinner(Context context, int mode) {
    super(context, mode);
  }

  public CustomDateSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomDateSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomDateSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
    super(context, attrs, defStyleAttr, mode);
  }
}
