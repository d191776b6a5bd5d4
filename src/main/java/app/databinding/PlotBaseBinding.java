/*
 * Binding type holding ten views of a plot layout (icon, five labels, title, progress bar and two
 * view groups) and a StringStateViewModel. It declares no setter or inflate method of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

import clickable.models.StringStateViewModel;

public abstract class PlotBaseBinding extends ViewDataBinding {

  public final AppCompatImageView mIcon;

  public final CustomTextView mLabelCenter;

  public final CustomTextView mLabelEnd;

  public final CustomTextView mLabelExtra;

  public final CustomTextView mLabelHint;

  public final CustomTextView mLabelStart;

  public final Group mGroupContent;

  public final Group mGroupFooter;

  public final ProgressBar mProgress;

  public final CustomTextView mTitle;

  /**
   * Not set by the constructor; null until a subclass assigns it.
   */
  protected StringStateViewModel mViewModel;

  protected PlotBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, CustomTextView labelCenter, Group groupContent, Group groupFooter,
      ProgressBar progress, CustomTextView labelEnd, CustomTextView labelExtra,
      CustomTextView labelHint, CustomTextView labelStart, CustomTextView title) {
    // Parameters are taken in layout order, not declaration order, so each view is assigned by
    // name.
    super(_bindingComponent, _root, _localFieldCount);
    this.mIcon = icon;
    this.mLabelCenter = labelCenter;
    this.mGroupContent = groupContent;
    this.mGroupFooter = groupFooter;
    this.mProgress = progress;
    this.mLabelEnd = labelEnd;
    this.mLabelExtra = labelExtra;
    this.mLabelHint = labelHint;
    this.mLabelStart = labelStart;
    this.mTitle = title;
  }
}
