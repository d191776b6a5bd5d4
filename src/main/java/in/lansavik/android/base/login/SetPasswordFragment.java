/*
 * Runs the set-password step of login, either for a first password or a reset when the
 * "forgot_password_flow" argument is true. Two watchers keep a fill flag for each field, and the
 * submit button is enabled only when both fields hold text. The button and the keyboard action on
 * the second field both go through submitPasswords. That method checks for blank entries first and
 * then checks that the entries match, tracking and showing an error on either failure. Only when
 * both checks pass does it hand the password to LoginFlowController.changePasswordFlow. The render
 * event is sent when the activity is created.
 */
package in.lansavik.android.base.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.StringUtils;

import analytics.AnalyticsScreen;

public class SetPasswordFragment extends BaseLoginFragment implements AnalyticsScreen {

  private EditText          passwordEditText;
  private EditText          reEnterPasswordEditText;
  private TextInputLayout   passwordLayout;
  private TextInputLayout   reEnterPasswordLayout;

  /**
   * Each watcher updates its own flag and reads the other, so the button state always reflects
   * both fields. Both flags start false, which keeps submit disabled until both fields have been
   * typed into.
   */
  private boolean passwordFilled  = false;
  private boolean reEnterFilled   = false;

  @Override
  protected void onViewsBound() {
    submitButton.setText(getString(R.string.submit));
    // Button taps and the keyboard action both end in submitPasswords.
    submitButton.setOnClickListener(view -> onSubmitClicked(view));
  }

  public void trackScreenRendered() {
    InstrumentationManager.trackEvent(getRenderEventName(), getRenderProperties());
  }

  @Override
  public Properties getRenderProperties() {
    Properties renderProperties = new Properties();
    // The render event carries only the screen property, set to "set_password".
    renderProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
    return renderProperties;
  }

  /**
   * Fires "Reset Password Validated" with validation_status false, the failure text and the screen
   * name. It is called only from the two failing checks in submitPasswords, so a passing
   * submission sends no validation event here.
   */
  private void trackValidationError(String failureMessage){
    Properties properties = new Properties();
    properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), false);
    properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(),
        failureMessage);
    properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
    InstrumentationManager.trackEvent("Reset Password Validated", properties);
  }

  @Override
  public void onError(String message){super.onError(message);}

  @Override
  public void onMessage(String message){
    super.onMessage(message);
  }

  @Override
  public String getScreenName() {
    return "set_password";
  }

  @Override
  public String getRenderEventName() {
    return "Reset Password Rendered";
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    trackScreenRendered();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    reEnterPasswordEditText = (EditText) rootView.findViewById(R.id.login_re_enter_password);
    passwordEditText = (EditText) rootView.findViewById(R.id.login_password);
    reEnterPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.re_enter_password_layout);
    passwordLayout = (TextInputLayout) rootView.findViewById(R.id.password_layout);

    // A missing key counts as false and shows the set-password hint. getArguments() itself must be
    // non-null.
    if(getArguments().getBoolean("forgot_password_flow", false))
        hintText.setText(getString(R.string.login_hint_set_new_password));
    else
        hintText.setText(getString(R.string.login_hint_set_password));

    // Both the inputs and their wrapping layouts are made visible.
    passwordEditText.setVisibility(View.VISIBLE);
    reEnterPasswordEditText.setVisibility(View.VISIBLE);
    passwordLayout.setVisibility(View.VISIBLE);
    reEnterPasswordLayout.setVisibility(View.VISIBLE);

    passwordEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        passwordFilled = s.length() > 0;
        // The non-short-circuit & gives the same result as && here. For example, a password of
        // "abc" with an empty second field gives true & false, so submit stays disabled.
        submitButton.setEnabled(reEnterFilled & passwordFilled);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });


    reEnterPasswordEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        reEnterFilled = s.length() > 0;
        submitButton.setEnabled(reEnterFilled & passwordFilled);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });


    // Only the second field submits from the keyboard; the first field has no editor-action
    // listener. IME_NULL covers a hardware Enter key.
    reEnterPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_GO
            || actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_NULL) {
          submitPasswords();
          return true;
        }
        return false;
      }
    });

    return rootView;
  }


  /**
   * Ignores the clicked view and delegates to submitPasswords.
   */
  private void onSubmitClicked(View v) {
      submitPasswords();
  }

  private void submitPasswords() {
      // prepareSubmit runs before validation, so it also runs on attempts that fail the checks
      // below.
      prepareSubmit();
      // The blank check comes before the match check, so two identical all-space entries are
      // reported as empty rather than sent.
      if(StringUtils.isStringContainingOnlySpaces(passwordEditText.getText().toString())
              || StringUtils.isStringContainingOnlySpaces(reEnterPasswordEditText.getText().toString())) {
          trackValidationError(getString(R.string.password_empty_warning));
          onError(getString(R.string.password_empty_warning));
          return;
      }
      // The comparison is exact and case-sensitive, so "Pass1" and "pass1" fail with the re-enter
      // warning.
      if (!passwordEditText.getText().toString()
              .equals(reEnterPasswordEditText.getText().toString())) {
          trackValidationError(getString(R.string.wrong_re_enter_password));
          onError(getString(R.string.wrong_re_enter_password));
      } else {
          // The entries are equal at this point, so only the first field's text is sent, together
          // with the arguments and screen name.
          LoginFlowController.getInstance().changePasswordFlow(activity, passwordEditText.getText().toString(), getArguments(), getScreenName());
      }
  }

  @Override
  public void onPause() {
    super.onPause();
    // A null transformation method means that field currently shows its text in plain form; in
    // that case the layout's visibility toggle is switched back on.
    if (passwordEditText.getTransformationMethod() == null) {
      passwordLayout.setPasswordVisibilityToggleEnabled(true);
    }
    if (reEnterPasswordEditText.getTransformationMethod() == null) {
      reEnterPasswordLayout.setPasswordVisibilityToggleEnabled(true);
    }
  }
}
