/*
 * Declares the views of a duplicate-check screen and two bindable inputs, a message string and a
 * DedupViewModel. The subclass supplies both setters, which store the value, mark the binding
 * dirty and request a rebind; the getters here return whatever was stored last. Views are assigned
 * once in the constructor and never change.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.base.lead.dedup.viewmodel.DedupViewModel;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class DedupBinding extends ViewDataBinding {
  public final LinearLayout buttonContainer;

  public final LinearLayout buttonsLayout;

  public final ProgressBar loadingProgress;

  public final CustomButton goBackButton;

  public final LinearLayout containerLayout;

  public final RelativeLayout mainContainer;

  public final RecyclerView dedupList;

  public final CustomButton actionButton;

  public final CustomTextView tvHeader;

  public final CustomTextView messageText;

  /**
   * In the subclass this string decides the action button's visibility; it is not the text shown
   * in messageText, which comes from the view model.
   */
  @Bindable
  protected String message;

  @Bindable
  protected DedupViewModel viewModel;

  /**
   * The parameter named buttons fills buttonsLayout; every other parameter matches its field name,
   * and subclasses must keep this order.
   */
  protected DedupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonContainer, LinearLayout buttons, ProgressBar loadingProgress,
      CustomButton goBackButton, LinearLayout containerLayout, RelativeLayout mainContainer,
      RecyclerView dedupList, CustomButton actionButton, CustomTextView tvHeader,
      CustomTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.buttonsLayout = buttons;
    this.loadingProgress = loadingProgress;
    this.goBackButton = goBackButton;
    this.containerLayout = containerLayout;
    this.mainContainer = mainContainer;
    this.dedupList = dedupList;
    this.actionButton = actionButton;
    this.tvHeader = tvHeader;
    this.messageText = messageText;
  }

  public abstract void setMessage(@Nullable String message);

  /**
   * Returns null until setMessage has been called, since the field starts unset.
   */
  @Nullable
  public String getMessage() {
    return message;
  }

  public abstract void setViewModel(@Nullable DedupViewModel viewModel);

  /**
   * Likewise null until setViewModel has been called.
   */
  @Nullable
  public DedupViewModel getViewModel() {
    return viewModel;
  }
}
