/*
 * Binding type for standard_card_layout: eleven views, fixed at construction, plus title, subtitle
 * and footer strings and four show flags set through the subclass setters. The static inflate
 * methods create the card with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;
import com.google.android.material.card.MaterialCardView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class StandardCardBinding extends ViewDataBinding {

  public final MaterialCardView mCard;

  public final ConstraintLayout mContentLayout;

  public final View mDividerView;

  public final CustomTextView mFooterText;

  public final AppCompatImageView mIconView;

  public final LinearLayout mLayoutBody;

  public final LinearLayout mLayoutFooter;

  public final LinearLayout mLayoutRoot;

  public final Group mGroup;

  public final CustomTextView mSubtitleView;

  public final CustomTextView mTitleView;

  protected String mFooter;

  /**
   * The show flags are Boolean wrappers, so they can be null as well as true or false; null is the
   * value before any setter runs.
   */
  protected Boolean mShowDivider;

  protected Boolean mShowFooter;

  protected Boolean mShowHeader;

  protected Boolean mShowSubtitle;

  protected String mSubtitle;

  protected String mTitle;

  protected StandardCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutBody, LinearLayout layoutFooter, CustomTextView footerText,
      CustomTextView subtitleView, AppCompatImageView iconView, ConstraintLayout contentLayout,
      Group group, View dividerView, MaterialCardView card, LinearLayout layoutRoot,
      CustomTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Parameters are taken in layout order, not declaration order, so each view is assigned by
    // name; a subclass must pass the views in this order.
    this.mLayoutBody = layoutBody;
    this.mLayoutFooter = layoutFooter;
    this.mFooterText = footerText;
    this.mSubtitleView = subtitleView;
    this.mIconView = iconView;
    this.mContentLayout = contentLayout;
    this.mGroup = group;
    this.mDividerView = dividerView;
    this.mCard = card;
    this.mLayoutRoot = layoutRoot;
    this.mTitleView = titleView;
  }

  public abstract void setFooter(String footer);

  public abstract void setSubtitle(String subtitle);

  public abstract void setTitle(String title);

  public abstract void setShowDivider(Boolean showDivider);

  public abstract void setShowFooter(Boolean showFooter);

  public abstract void setShowHeader(Boolean showHeader);

  public abstract void setShowSubtitle(Boolean showSubtitle);

  public static StandardCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StandardCardBinding inflate(LayoutInflater inflater, Object component) {
    // Always inflates with no parent and without attaching, so the caller must add the root view
    // to a container.
    return ViewDataBinding.<StandardCardBinding>inflateInternal(inflater, R.layout.standard_card_layout, null, false, component);
  }
}
