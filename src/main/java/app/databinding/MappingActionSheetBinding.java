/*
 * Gives typed access to a bottom-sheet action item with an icon and a label, bound from one Action
 * variable. A layout-specific subclass implements setAction, and getAction reads back the stored
 * mAction.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.models.vo360.common.Action;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class MappingActionSheetBinding extends ViewDataBinding {
  public final AppCompatImageView iconView;

  public final CustomTextView labelView;

  protected Action mAction;

  protected MappingActionSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, CustomTextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.labelView = labelView;
  }

  public abstract void setAction(Action action);

  @Nullable
  public Action getAction() {
    // This is null until mAction is assigned, which the @Nullable annotation flags to callers.
    return mAction;
  }

  public static MappingActionSheetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MappingActionSheetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates item_mapping_action_bottom_sheet. With attachToRoot false, root only supplies
    // layout params and the item is not added to it.
    return ViewDataBinding.<MappingActionSheetBinding>inflateInternal(inflater, R.layout.item_mapping_action_bottom_sheet, root, attachToRoot, component);
  }
}
