/*
 * Binding type exposing a FrameLayout container and a divider view, both fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleFrameBinding extends ViewDataBinding {

  public final FrameLayout mContainer;

  public final View mDivider;

  protected SimpleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mContainer = container;
    this.mDivider = divider;
  }
}
