/*
 * Holds the view fields and inflate entry points for a row layout bound to one NextApprovers
 * value; a concrete subclass supplies setNextApprovers and the binding logic. Callers use the
 * three-argument inflate, which passes the default binding component to the four-argument form,
 * and then read the four view fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.models.approvals.NextApprovers;
import in.lansavik.android.core.ui.customviews.CustomTextView;

@SuppressWarnings("unchecked")
public abstract class ApprovalGroupRowBinding extends ViewDataBinding {
  /**
   * Protected so the implementing subclass can store and read the bound NextApprovers; nothing
   * here assigns it, so it is null until the subclass sets it.
   */
  protected NextApprovers mNextApprovers;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RelativeLayout groupContainer;

  @NonNull
  public final CustomTextView titleView;

  protected ApprovalGroupRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatImageView icon, RelativeLayout groupContainer,
      CustomTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored once as given, and the @NonNull fields are never reassigned afterwards.
    this.divider = divider;
    this.icon = icon;
    this.groupContainer = groupContainer;
    this.titleView = titleView;
  }

  public abstract void setNextApprovers(NextApprovers nextApprovers);

  public static ApprovalGroupRowBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApprovalGroupRowBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflation and creation of the binding object are left to ViewDataBinding.inflateInternal;
    // attachToRoot follows the LayoutInflater rule, so with false the row takes root's layout
    // params but is not added to root.
    return ViewDataBinding.<ApprovalGroupRowBinding>inflateInternal(inflater, com.getvymo.android.R.layout.bottomsheet_approval_group_list_single_row, root, attachToRoot, component);
  }
}
