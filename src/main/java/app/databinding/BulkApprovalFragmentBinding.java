/*
 * Abstract binding for the fragment_bulk_approval_ftuj layout, holding its approve button, content
 * area, divider, icon and three text views as final public fields. Callers inflate it through the
 * static methods, which return a concrete binding built by the data binding library; this class
 * binds no data itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class BulkApprovalFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton approveButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CustomTextView primaryText;

  @NonNull
  public final CustomTextView secondaryText;

  @NonNull
  public final CustomTextView subtitleText;

  /**
   * The parameter order differs from the field declaration order, and each argument is assigned to
   * its field by name, so only the positional order used by callers of this constructor matters.
   */
  protected BulkApprovalFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView iconImage, CustomTextView subtitleText,
      ConstraintLayout contentLayout, CustomTextView primaryText, CustomTextView secondaryText,
      CustomButton approveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.approveButton = approveButton;
  }

  public static BulkApprovalFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BulkApprovalFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true, the inflated layout is added to root; the returned binding wraps the
    // layout's root view.
    return (BulkApprovalFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bulk_approval_ftuj, root, attachToRoot, component);
  }
}
