/*
 * Binding type for a refreshable list: a SwipeRefreshLayout, a container, a progress bar and an
 * included TextVisibilityBinding header, all fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {

  public final LinearLayoutCompat mContainer;

  /**
   * Included binding for the header, not a plain view.
   */
  public final TextVisibilityBinding mHeader;

  public final ProgressBar mProgress;

  public final SwipeRefreshLayout mRefreshLayout;

  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextVisibilityBinding header, LinearLayoutCompat container, ProgressBar progress,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mHeader = header;
    this.mContainer = container;
    this.mProgress = progress;
    this.mRefreshLayout = refreshLayout;
  }
}
