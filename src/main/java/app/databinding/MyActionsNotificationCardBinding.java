/*
 * Declares the views of a notification card: the card, an included action item, a divider, an icon
 * inside a frame, an avatar image, a title and a time line. It also holds one bindable
 * NudgeViewModel slot. inflate builds the card from my_actions_notification_card, and a subclass
 * implements setActionViewModel to apply the model.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class MyActionsNotificationCardBinding extends ViewDataBinding {	@NonNull
  public final CardView cardView;

  /**
   * A nested binding for the included action item layout, typed as ItemListBinding.
   */
  @NonNull
  public final ItemListBinding actionInclude;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final CardView iconFrame;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final CustomTextView timeView;

  /**
   * Holds the last model given to setActionViewModel. getActionViewModel returns it, and it is
   * null before the first call.
   */
  @Bindable
  protected NudgeViewModel actionViewModel;

  /**
   * Parameters are stored under new names: actionItem becomes actionInclude, lineSeparator becomes
   * divider, ivIcon becomes iconView, iconLayout becomes iconFrame, ivGroupImage becomes
   * avatarView, titleTxt becomes titleView and timeAgoTxt becomes timeView. cardView and
   * iconLayout are both CardView, so swapping them still compiles.
   */
  protected MyActionsNotificationCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, ItemListBinding actionItem, View lineSeparator,
      AppCompatImageView ivIcon, CardView iconLayout, ImageView ivGroupImage, CustomTextView titleTxt,
      CustomTextView timeAgoTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.actionInclude = actionItem;
    this.divider = lineSeparator;
    this.iconView = ivIcon;
    this.iconFrame = iconLayout;
    this.avatarView = ivGroupImage;
    this.titleView = titleTxt;
    this.timeView = timeAgoTxt;
  }

  @Nullable
  public NudgeViewModel getActionViewModel() {
    return actionViewModel;
  }

  public abstract void setActionViewModel(@Nullable NudgeViewModel actionViewModel);

  @NonNull
  public static MyActionsNotificationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyActionsNotificationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the card is also added to root.
    return ViewDataBinding.<MyActionsNotificationCardBinding>inflateInternal(inflater, R.layout.my_actions_notification_card, root, attachToRoot, component);
  }
}
