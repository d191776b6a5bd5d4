/*
 * Gives typed references to a button layout built from an ImageButton, a progress bar and primary
 * and secondary texts inside a ConstraintLayout. It declares no bindable variables, so callers
 * drive those views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ProgressButtonBinding extends ViewDataBinding {
  public final ImageButton button;

  public final ConstraintLayout container;

  public final ProgressBar progressBar;

  public final CustomTextView primaryText;

  public final CustomTextView secondaryText;

  protected ProgressButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton button, ConstraintLayout container, ProgressBar progressBar,
      CustomTextView primaryText, CustomTextView secondaryText) {
    // The five views are stored as given. Being final, they cannot be swapped after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.container = container;
    this.progressBar = progressBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
