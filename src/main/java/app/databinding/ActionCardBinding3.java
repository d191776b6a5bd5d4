/*
 * Declares the view references and the bindable LeadGroupViewModel slot for an action card with a
 * header, title, progress bar, list, error text and two text lines. A concrete subclass such as
 * ActionCardBindingImpl finds the views, passes them to this constructor and implements
 * setViewModel to push the model's values into them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.groups.LeadGroupViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ActionCardBinding3 extends ViewDataBinding {	@NonNull
  public final LinearLayout cardActionContainer;
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final CustomTextView titleView;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final CustomTextView errorView;

  @NonNull
  public final CustomTextView primaryText;

  @NonNull
  public final CustomTextView secondaryText;

  /**
   * Holds the last model given to setViewModel, and is null until then; subclasses read it when
   * they bind.
   */
  @Bindable
  protected LeadGroupViewModel viewModel;
  /**
   * Parameters are stored under new names: clCardLayout becomes scrollView, progressbar becomes
   * progressBar, tvError becomes errorView, tvPrimary becomes primaryText and tommoreText becomes
   * secondaryText. Four CustomTextView parameters sit side by side, so a caller that swaps two of
   * them still compiles and only puts text in the wrong view.
   */
  protected ActionCardBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardActionContainer, NestedScrollView clCardLayout, LinearLayout headerContainer,
      CustomTextView titleView, ProgressBar progressbar, RecyclerView recyclerView,
      CustomTextView tvError, CustomTextView tvPrimary, CustomTextView tommoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardActionContainer=cardActionContainer;
    this.scrollView = clCardLayout;
    this.headerContainer=headerContainer;
    this.titleView = titleView;
    this.progressBar=progressbar;
    this.recyclerView=recyclerView;
    this.errorView =tvError;

    this.primaryText=tvPrimary;
    this.secondaryText=tommoreText;
  }

  public abstract void setViewModel(@Nullable LeadGroupViewModel viewModel);
}
