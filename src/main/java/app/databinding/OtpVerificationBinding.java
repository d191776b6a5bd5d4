/*
 * Holds typed references to an OTP entry form inside a RelativeLayout. The form has a PinView for
 * the code, a submit button, resend and timer texts, an error text and a progress bar. Its one
 * bindable variable is an AuthOTPViewModel, whose setter a layout-specific subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;

import in.lansavik.android.base.userprofile.auth.ui.AuthOTPViewModel;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class OtpVerificationBinding extends ViewDataBinding {
  public final RelativeLayout formLayout;

  public final CustomTextView titleView;

  public final CustomTextView subtitleView;

  public final PinView pinView;

  public final CustomButton submitButton;

  public final CustomTextView resendView;

  public final CustomTextView timerView;

  public final CustomTextView errorView;

  public final ProgressBar loadingBar;

  /**
   * Stays null until it is assigned.
   */
  protected AuthOTPViewModel mViewModel;

  protected OtpVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout formLayout, CustomTextView titleView, CustomTextView subtitleView,
      PinView pinView, CustomButton submitButton, CustomTextView resendView,
      CustomTextView timerView, CustomTextView errorView, ProgressBar loadingBar) {
    // The nine views are stored as given. All view fields are final, so each binding keeps the
    // same views for its whole life.
    super(_bindingComponent, _root, _localFieldCount);
    this.formLayout = formLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.pinView = pinView;
    this.submitButton = submitButton;
    this.resendView = resendView;
    this.timerView = timerView;
    this.errorView = errorView;
    this.loadingBar = loadingBar;
  }

  public abstract void setViewModel(AuthOTPViewModel viewModel);
}
