/*
 * Declares sixteen view references for a received request card. They include a nested
 * ApprovalActionsButtonsBinding, a selection checkbox, three icons, three layouts and six text
 * views. There are no bindable variables, so callers set content on these views directly after
 * inflate builds the card from request_received_card.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class RequestReceivedCardBinding extends ViewDataBinding {	@NonNull
  public final ApprovalActionsButtonsBinding requestInclude;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatCheckBox selectCheckBox;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final CustomTextView nameView;

  @NonNull
  public final CustomTextView dateView;

  @NonNull
  public final CustomTextView amountView;

  @NonNull
  public final CustomTextView ownerView;

  @NonNull
  public final CustomTextView noteView;

  /**
   * Parameters are stored under new names: requestItemActions becomes requestInclude,
   * checkboxRequest becomes selectCheckBox, llContentLayout becomes contentLayout, tvTitle becomes
   * titleView, ivIconImage becomes iconView, ivMedalImage becomes statusIcon, ivInfoImage becomes
   * actionIcon, llSubContentLayout becomes detailsLayout, llActions becomes footerLayout and
   * rlMedalLayout becomes badgeLayout. textViewName, textViewDate, textViewAmount, textViewWiths
   * and textViewComment become nameView, dateView, amountView, ownerView and noteView. Runs of
   * same-typed parameters still compile when swapped.
   */
  protected RequestReceivedCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ApprovalActionsButtonsBinding requestItemActions, CardView cardView,
      AppCompatCheckBox checkboxRequest, LinearLayout llContentLayout, CustomTextView tvTitle,
      ImageView ivIconImage, ImageView ivMedalImage, ImageView ivInfoImage,
      LinearLayout llSubContentLayout, LinearLayout llActions, RelativeLayout rlMedalLayout,
      CustomTextView textViewName, CustomTextView textViewDate, CustomTextView textViewAmount,
      CustomTextView textViewWiths, CustomTextView textViewComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.requestInclude = requestItemActions;
    this.cardView = cardView;
    this.selectCheckBox = checkboxRequest;
    this.contentLayout = llContentLayout;
    this.titleView = tvTitle;
    this.iconView = ivIconImage;
    this.statusIcon = ivMedalImage;
    this.actionIcon = ivInfoImage;
    this.detailsLayout = llSubContentLayout;
    this.footerLayout = llActions;
    this.badgeLayout = rlMedalLayout;
    this.nameView = textViewName;
    this.dateView = textViewDate;
    this.amountView = textViewAmount;
    this.ownerView = textViewWiths;
    this.noteView = textViewComment;
  }

  @NonNull
  public static RequestReceivedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RequestReceivedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the card is also added to root.
    return ViewDataBinding.<RequestReceivedCardBinding>inflateInternal(inflater, R.layout.request_received_card, root, attachToRoot, component);
  }
}
