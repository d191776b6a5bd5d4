/*
 * Holds the views of an OTP screen: a PinView and three CustomTextView fields. It declares no
 * variables or inflate methods, so callers set text and listeners on these fields directly.
 */
package app.databinding;

import android.view.View;

import com.chaos.view.PinView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class OtpBinding extends ViewDataBinding {
  @NonNull
  public final PinView firstPinView;

  @NonNull
  public final CustomTextView resendNow;

  @NonNull
  public final CustomTextView resendOtp;

  @NonNull
  public final CustomTextView wrongOtpError;

  protected OtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PinView firstPinView, CustomTextView resendNow, CustomTextView resendOtp,
      CustomTextView wrongOtpError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstPinView = firstPinView;
    this.resendNow = resendNow;
    this.resendOtp = resendOtp;
    this.wrongOtpError = wrongOtpError;
  }
}
