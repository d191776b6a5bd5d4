/*
 * Exposes the views of one group item row in an array input field display: a root, a left
 * container, a chevron, an icon and a title. It also holds two bindable slots, one for the view
 * holder and one for the ArrayInputFieldGroupItem shown in the row. inflate builds the row from
 * aif_display_view_single_group_item_layout, and a concrete subclass implements setViewHolder and
 * setItem to apply them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem;
import in.lansavik.android.base.inputfields.arrayinputfield.viewholder.AIFDisplayViewBindingViewHolder;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class AifDisplayViewSingleGroupItemBinding extends ViewDataBinding {	@NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final RelativeLayout chevronLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final CustomTextView titleView;

  /**
   * Holds the last view holder given to setViewHolder, and is null until then.
   */
  @Bindable
  protected AIFDisplayViewBindingViewHolder viewHolder;

  /**
   * Holds the last item given to setItem, and is null until then.
   */
  @Bindable
  protected ArrayInputFieldGroupItem item;

  /**
   * The last parameter, customTextView, is stored as titleView. Views are assigned by position, so
   * callers must pass them in exactly this order.
   */
  protected AifDisplayViewSingleGroupItemBinding(Object _bindingComponent, View _root,
                                                 int _localFieldCount, LinearLayout root, LinearLayout leftContainer,
                                                 RelativeLayout chevronLayout, AppCompatImageView iconView,
                                                 CustomTextView customTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.leftContainer = leftContainer;
    this.chevronLayout = chevronLayout;
    this.iconView = iconView;
    this.titleView = customTextView;
  }

  public abstract void setViewHolder(@Nullable AIFDisplayViewBindingViewHolder viewHolder);

  public abstract void setItem(@Nullable ArrayInputFieldGroupItem item);
  /**
   * Delegates to the overload below with DataBindingUtil's default component.
   */
  @NonNull
  public static AifDisplayViewSingleGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static AifDisplayViewSingleGroupItemBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated row is also added to root; the result is typed as
    // this binding.
    return ViewDataBinding.<AifDisplayViewSingleGroupItemBinding>inflateInternal(inflater, R.layout.aif_display_view_single_group_item_layout, root, attachToRoot, component);
  }
}
