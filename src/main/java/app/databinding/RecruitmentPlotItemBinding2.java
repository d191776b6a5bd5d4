/*
 * Declares the views of a recruitment plot row and three variables (name, status and count) that a
 * subclass stores and binds through the abstract setters. Both inflate methods create the
 * recruitment_plot_item_view layout with no parent, so the caller attaches the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class RecruitmentPlotItemBinding2 extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  protected String mPlotName;

  protected String mPlotStatus;

  /**
   * An int, so it starts at 0 rather than null before setPlotCount is called.
   */
  protected int mPlotCount;

  /**
   * The parameter order differs from the field order, and titleText and subtitleText share a type,
   * so swapping them compiles but swaps the two texts.
   */
  protected RecruitmentPlotItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatImageView icon, CustomTextView titleText, CustomTextView subtitleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
  }

  public abstract void setPlotName(@Nullable String plotName);

  public abstract void setPlotStatus(@Nullable String plotStatus);

  public abstract void setPlotCount(int plotCount);

  @NonNull
  public static RecruitmentPlotItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecruitmentPlotItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RecruitmentPlotItemBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.recruitment_plot_item_view, null, false, component);
  }
}
