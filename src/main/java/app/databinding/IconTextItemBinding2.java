/*
 * Declares the views of an icon-and-text row and the NudgeAction it shows. The subclass implements
 * setItem, which stores the action in mItem for the next rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class IconTextItemBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView text;

  /**
   * Read only during the subclass's executeBindings; a null value clears both views.
   */
  protected NudgeViewModel.NudgeAction mItem;

  protected IconTextItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CustomTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  public abstract void setItem(@Nullable NudgeViewModel.NudgeAction item);
}
