/*
 * Holds the divider, icon and label views of a vertical stepper row and inflates the
 * vertical_stepper_item_view layout. No variables are declared, so callers set the views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class VerticalStepperItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView label;

  protected VerticalStepperItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView icon, CustomTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.label = label;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root to a container; the
   * default binding component is used.
   */
  @NonNull
  public static VerticalStepperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalStepperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (VerticalStepperItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vertical_stepper_item_view, null, false, component);
  }
}
