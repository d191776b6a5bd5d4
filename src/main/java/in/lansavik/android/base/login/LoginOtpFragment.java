/*
 * Shows the one-time-code step of login and passes the typed code to
 * LoginFlowController.verifyOtp. The fragment arguments supply a masked phone number or email that
 * tells the user where the code went. The submit button and the keyboard action both go through
 * submitOtp, which calls prepareSubmit before verifying. The resend link calls prepareSubmit and
 * then requests a new code with the same arguments. The alternate-login link hands off to
 * loginInBackground, and the render event is sent once the activity is created.
 */
package in.lansavik.android.base.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.utils.StringExtensionKt;

import analytics.AnalyticsScreen;

public class LoginOtpFragment extends BaseLoginFragment implements AnalyticsScreen {
  private EditText otpField;
  private TextView alternateLoginView;

  @Override
  protected void onViewsBound() {
    // Relabels the inherited submit button and routes its taps into submitOtp, the same path the
    // keyboard action uses.
    submitButton.setText(getString(R.string.next));
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitOtp();
      }
    });
  }

  public void trackScreenRendered() {
    InstrumentationManager.trackEvent(getRenderEventName(), getRenderProperties());
  }

  @Override
  public Properties getRenderProperties() {
    Properties renderProperties = new Properties();
    // The render event carries only the screen property, set to "login_otp".
    renderProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
    return renderProperties;
  }

  @Override
  public void onError(String message) {
    super.onError(message);
  }

  @Override
  public void onMessage(String message){
    super.onMessage(message);
  }

  @Override
  public String getScreenName() {
    return "login_otp";
  }

  @Override
  public String getRenderEventName() {
    return "Login OTP Rendered";
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Sends the render event only after the base class has finished its own activity setup.
    trackScreenRendered();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base call must run first, because rootView, hintText, extraHint, extraAction and
    // submitButton come from the base class and are used below.
    super.onCreateView(inflater, container, savedInstanceState);
    otpField = (EditText) rootView.findViewById(R.id.login_otp);
    alternateLoginView = rootView.findViewById(R.id.login_alternate_login_method);

    // The phone number takes precedence, so if both masked values are present only the phone is
    // shown. getArguments() must be non-null here. If neither value is set, the configuration
    // error goes to the base onError and the rest of the screen is still built.
    if (!TextUtils.isEmpty(getArguments().getString("phone_number_masked"))) {
      hintText.setText(getString(R.string.enter_otp_hint_mobile));
      extraHint.setText(getArguments().getString("phone_number_masked"));
    } else if (!TextUtils.isEmpty(getArguments().getString("user_email_masked"))) {
      hintText.setText(getString(R.string.enter_otp_hint_mail));
      extraHint.setText(getArguments().getString("user_email_masked"));
    } else {
      String errorMessage = StringExtensionKt.getStringWhitelabel(getActivity(), R.string.error_in_config);
      super.onError(errorMessage);
    }

    // These views are shown whichever branch ran above, including the configuration-error case.
    otpField.setVisibility(View.VISIBLE);
    extraHint.setVisibility(View.VISIBLE);
    extraAction.setVisibility(View.VISIBLE);
    alternateLoginView.setVisibility(View.VISIBLE);

    extraAction.setText(getString(R.string.resend_otp));
    extraAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        prepareSubmit();
        // Passes the same arguments bundle again, so the new code is requested for the same phone
        // or email.
        LoginFlowController.getInstance()
            .requestOtp(activity, getArguments());
      }
    });

    alternateLoginView.setText(getString(R.string.alternate_login_hint));
    alternateLoginView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // The tap is ignored unless the host is a BaseLoginActivity that is not finishing.
          if(activity != null && !activity.isFinishing() && activity instanceof BaseLoginActivity) {
            LoginFlowController.getInstance().loginInBackground(getScreenName(), activity);
          }
      }
    });

    otpField.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // Keeps submit enabled only while the field has text. Deleting the last digit disables it,
        // but the keyboard action below still submits.
        if (s.length() > 0) {
          submitButton.setEnabled(true);
        } else {
          submitButton.setEnabled(false);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });

    otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers a hardware Enter key. Returning true consumes the action, so the
        // keyboard does not also move focus.
        if (actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_GO
            || actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_NULL) {
          submitOtp();
          return true;
        }
        return false;
      }
    });

    return rootView;
  }

  private void submitOtp() {
    prepareSubmit();
    // Sends the untrimmed text, so a pasted " 1234" reaches the controller with its leading space.
    LoginFlowController.getInstance()
        .verifyOtp(activity, otpField.getText().toString(), getArguments(), getScreenName());
  }
}
