/*
 * Abstract data-binding class for the horizontal performance summary card. It holds a title,
 * subtitle, icon, progress bar, value text and frequency text. Two bindable fields, a
 * PerformanceCardState and a GoalCardData, are protected, so only subclasses read or write them.
 * Inflation goes through inflateBinding overloads that end in inflateInternal with the
 * performance_summary_viewholder_horizontal_cards layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.performance.ui.PerformanceCardState;
import goal.GoalCardData;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class PerformanceSummaryCardBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView valueText;

  @NonNull
  public final CustomTextView frequencyText;

  @Bindable
  protected PerformanceCardState mPerformanceCardState;

  @Bindable
  protected GoalCardData mGoalCardData;

  protected PerformanceSummaryCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView title, CustomTextView subtitle, AppCompatImageView icon,
      ProgressBar progressBar, CustomTextView valueText, CustomTextView frequencyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.icon = icon;
    this.progressBar = progressBar;
    this.valueText = valueText;
    this.frequencyText = frequencyText;
  }

  @NonNull
  public static PerformanceSummaryCardBinding inflateBinding(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, so any binding adapters that component
    // supplies apply to this card.
    return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PerformanceSummaryCardBinding inflateBinding(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; with attachToRoot false the caller must still add the card
    // view.
    return ViewDataBinding.<PerformanceSummaryCardBinding>inflateInternal(inflater, R.layout.performance_summary_viewholder_horizontal_cards, root, attachToRoot, component);
  }
}
