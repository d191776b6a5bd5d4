/*
 * Holds view handles for a snapshot card: three text views, the card and footer containers, a
 * stats row, a divider and a list, with no bound variables. The three-argument inflate supplies
 * the default binding component and hands off to the deprecated overload. That overload calls
 * ViewDataBinding.inflateInternal with the card layout and returns the binding typed as
 * PerfSnapshotCardBinding2.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

@SuppressWarnings("unchecked")
public abstract class PerfSnapshotCardBinding2 extends ViewDataBinding {
  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView countText;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final View snapshotDivider;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Left without an adapter or layout manager; whoever shows the card must attach both.
   */
  @NonNull
  public final RecyclerView snapshotList;

  /**
   * titleText, subtitleText and countText share a type, so a subclass passing them in the wrong
   * order still compiles but writes to the wrong views.
   */
  protected PerfSnapshotCardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView titleText, CustomTextView subtitleText, CustomTextView countText,
      ConstraintLayout cardLayout, View snapshotDivider, LinearLayout statsRow,
      RelativeLayout footerLayout, RecyclerView snapshotList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.cardLayout = cardLayout;
    this.snapshotDivider = snapshotDivider;
    this.statsRow = statsRow;
    this.footerLayout = footerLayout;
    this.snapshotList = snapshotList;
  }

  public static PerfSnapshotCardBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The default component may be null when the application has registered none with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PerfSnapshotCardBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot false returns a root not yet added to root, the usual choice when the card is
    // created for a list row.
    return ViewDataBinding.<PerfSnapshotCardBinding2>inflateInternal(inflater, com.getvymo.android.R.layout.hello_perf_tab_snapshot_card, root, attachToRoot, component);
  }
}
