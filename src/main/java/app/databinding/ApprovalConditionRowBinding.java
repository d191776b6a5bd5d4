/*
 * Declares typed references to the views of the approvers single condition row, plus four bound
 * variables whose setters a layout-specific subclass implements. Callers obtain an instance
 * through inflate, receive it with its view fields already assigned, and then supply the next
 * approvers, name, level and view-holder model through the setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import approvals.review.ui.NextApproverViewHolder;
import in.lansavik.android.core.models.approvals.NextApprovers;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ApprovalConditionRowBinding extends ViewDataBinding {
  public final CustomTextView dividerView;

  public final View rootView;

  public final AppCompatImageView iconView;

  public final LinearLayout titleLayout;

  public final LinearLayout subtitleLayout;

  public final LinearLayout actionLayout;

  public final CustomTextView labelView;

  /**
   * These bound variables are held for the implementing subclass. Each stays null, or 0 for
   * mLevel, until it is assigned.
   */
  protected NextApprovers mNextApprovers;

  protected String mName;

  protected int mLevel;

  protected NextApproverViewHolder mApproverModel;

  protected ApprovalConditionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView dividerView, View rootView, AppCompatImageView iconView,
      LinearLayout titleLayout, LinearLayout subtitleLayout, LinearLayout actionLayout,
      CustomTextView labelView) {
    // The seven views are stored as given. The fields are final, so the binding keeps the same
    // view objects for its whole life.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleLayout = titleLayout;
    this.subtitleLayout = subtitleLayout;
    this.actionLayout = actionLayout;
    this.labelView = labelView;
  }

  public abstract void setNextApprovers(NextApprovers nextApprovers);

  public abstract void setName(String name);

  public abstract void setLevel(int level);

  public abstract void setApproverModel(NextApproverViewHolder approverModel);

  public static ApprovalConditionRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component from DataBindingUtil, which is null unless one
    // has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApprovalConditionRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the single-row layout under root. With attachToRoot true the row is added to root
    // immediately; otherwise root only supplies layout params.
    return ViewDataBinding.<ApprovalConditionRowBinding>inflateInternal(inflater, R.layout.approvers_approval_condition_single_row_layout, root, attachToRoot, component);
  }
}
