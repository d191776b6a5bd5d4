/*
 * Declares typed references for a performance summary card: progress bars, text views, dividers,
 * image views, a MaterialCardView and several containers. It also holds three IconTextItemBinding2
 * items, a StatsPanelBinding and an OverflowLayoutBinding for included layouts. Two models are
 * held for the implementing subclass: a GoalCardData view model and a PerformanceCardState, the
 * latter readable through getPerformanceModel. Callers get an instance from inflate, which
 * inflates performance_summary_viewholder and attaches it to the given parent or not.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import goal.GoalCardData;
import app.performance.ui.PerformanceCardState;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class PerformanceSummaryBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final CustomTextView titleText;

  public final View divider;

  /**
   * firstItem, secondItem and thirdItem are child bindings of included layouts that share the
   * IconTextItemBinding2 type. Each is reached, and bound, through its own field.
   */
  public final IconTextItemBinding2 firstItem;

  public final CustomTextView subtitleText;

  public final View headerDivider;

  public final View footerDivider;

  public final AppCompatImageView iconView;

  public final ImageView imageView;

  public final MaterialCardView cardView;

  public final ProgressBar secondaryProgressBar;

  public final FrameLayout frameContainer;

  public final ConstraintLayout rootLayout;

  public final IconTextItemBinding2 secondItem;

  public final IconTextItemBinding2 thirdItem;

  public final CustomTextView valueText;

  public final CustomTextView countText;

  public final CustomTextView footerText;

  public final CustomTextView actionText;

  /**
   * This is a nested binding for an included stats layout; its views are reached through this
   * object rather than as fields of this class.
   */
  public final StatsPanelBinding statsPanel;

  public final RelativeLayout summaryContainer;

  public final CustomTextView emptyText;

  public final ProgressBar reportsLoading;

  /**
   * This is a nested binding for an included overflow layout; it is used like the other included
   * bindings above.
   */
  public final OverflowLayoutBinding overflowInclude;

  public final LinearLayout detailsRow;

  public final LinearLayout footerRow;

  public final CustomTextView reportDescription;

  /**
   * Both models stay null until a subclass assigns them.
   */
  protected GoalCardData mViewModel;

  protected PerformanceCardState mPerformanceModel;

  protected PerformanceSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, CustomTextView titleText, View divider, IconTextItemBinding2 firstItem,
      CustomTextView subtitleText, View headerDivider, View footerDivider,
      AppCompatImageView iconView, ImageView imageView, MaterialCardView cardView,
      ProgressBar secondaryProgressBar, FrameLayout frameContainer, ConstraintLayout rootLayout,
      IconTextItemBinding2 secondItem, IconTextItemBinding2 thirdItem, CustomTextView valueText,
      CustomTextView countText, CustomTextView footerText, CustomTextView actionText,
      StatsPanelBinding statsPanel, RelativeLayout summaryContainer, CustomTextView emptyText,
      ProgressBar reportsLoading, OverflowLayoutBinding overflowInclude, LinearLayout detailsRow,
      LinearLayout footerRow, CustomTextView reportDescription) {
    // The 27 views and child bindings are assigned one to one with no checks. A null argument
    // leaves a null final field for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.divider = divider;
    this.firstItem = firstItem;
    this.subtitleText = subtitleText;
    this.headerDivider = headerDivider;
    this.footerDivider = footerDivider;
    this.iconView = iconView;
    this.imageView = imageView;
    this.cardView = cardView;
    this.secondaryProgressBar = secondaryProgressBar;
    this.frameContainer = frameContainer;
    this.rootLayout = rootLayout;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.valueText = valueText;
    this.countText = countText;
    this.footerText = footerText;
    this.actionText = actionText;
    this.statsPanel = statsPanel;
    this.summaryContainer = summaryContainer;
    this.emptyText = emptyText;
    this.reportsLoading = reportsLoading;
    this.overflowInclude = overflowInclude;
    this.detailsRow = detailsRow;
    this.footerRow = footerRow;
    this.reportDescription = reportDescription;
  }

  public static PerformanceSummaryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PerformanceSummaryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, root still supplies layout params but the card is not added to it;
    // with true it is added immediately.
    return ViewDataBinding.<PerformanceSummaryBinding>inflateInternal(inflater, com.getvymo.android.R.layout.performance_summary_viewholder, root, attachToRoot, component);
  }

  public PerformanceCardState getPerformanceModel() {
    // Returns the stored reference itself, which is null until assigned, so callers share the same
    // state object.
    return mPerformanceModel;
  }
}
