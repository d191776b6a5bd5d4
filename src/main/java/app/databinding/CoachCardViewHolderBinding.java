/*
 * Abstract binding for the coach_vo_card_view_holder layout. It holds a linear container, a
 * divider, a progress bar and a title, plus an included RecyclerBinding for the actions list.
 * Instances come from the static inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class CoachCardViewHolderBinding extends ViewDataBinding {
  /**
   * This is a nested binding object for an included layout, not a plain view.
   */
  @NonNull
  public final RecyclerBinding actionsBinding;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView titleText;

  protected CoachCardViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, View divider, RecyclerBinding actionsBinding, ProgressBar progressBar,
      CustomTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.divider = divider;
    this.actionsBinding = actionsBinding;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  public static CoachCardViewHolderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachCardViewHolderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The data binding library creates the concrete binding for this layout; the cast assumes it
    // matches this type.
    return (CoachCardViewHolderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.coach_vo_card_view_holder, root, attachToRoot, component);
  }
}
