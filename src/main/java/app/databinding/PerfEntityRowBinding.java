/*
 * Binding type for the perf_entity_list_single_row layout: seven views, fixed at construction,
 * plus an EntityRow and PerformanceUserActionData that the subclass setters store. The getters
 * return those stored values, and the static inflate methods create a row under a parent.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

import app.insights2.EntityRow;
import app.performance.ui.PerformanceUserActionData;

public abstract class PerfEntityRowBinding extends ViewDataBinding {

  public final LinearLayout mLayoutExtra;

  public final LinearLayout mLayoutPrimary;

  public final RelativeLayout mLayoutSecondary;

  public final CustomTextView mPrimaryText;

  public final CustomTextView mSecondaryText;

  public final CustomTextView mTrailingText;

  public final CustomTextView mValueText;

  /**
   * The row's entity; null until assigned.
   */
  protected EntityRow mEntity;

  /**
   * Statistics shown with the row; null until assigned.
   */
  protected PerformanceUserActionData mStats;

  protected PerfEntityRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutPrimary, RelativeLayout layoutSecondary, CustomTextView primaryText,
      CustomTextView secondaryText, LinearLayout layoutExtra, CustomTextView trailingText,
      CustomTextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor parameters come in a different order from the field declarations, so each
    // one is assigned by name; subclasses must pass views in this parameter order.
    this.mLayoutPrimary = layoutPrimary;
    this.mLayoutSecondary = layoutSecondary;
    this.mPrimaryText = primaryText;
    this.mSecondaryText = secondaryText;
    this.mLayoutExtra = layoutExtra;
    this.mTrailingText = trailingText;
    this.mValueText = valueText;
  }

  public abstract void setEntity(EntityRow entity);

  @Nullable
  public EntityRow getEntity() {
    return mEntity;
  }

  public abstract void setStats(PerformanceUserActionData stats);

  @Nullable
  public PerformanceUserActionData getStats() {
    return mStats;
  }

  public static PerfEntityRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PerfEntityRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the row layout under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<PerfEntityRowBinding>inflateInternal(inflater, R.layout.perf_entity_list_single_row, root, attachToRoot, component);
  }
}
