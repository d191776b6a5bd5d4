/*
 * Shows the user-id and password step of login and hands the entered credentials to
 * LoginFlowController. onCreateView binds and reveals the fields, prefills and locks the user id
 * when the arguments carry "user_id_entered", and wires the forgot-password, alternate-login and
 * keyboard actions. onViewsBound wires the submit button. Two flags, usernameFilled and
 * passwordFilled, are kept current by text watchers, and together they decide whether submit is
 * enabled. The screen is reported to analytics when the activity is created, tagged with
 * getLoginType().
 */
package in.lansavik.android.base.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import app.config.DataController;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.models.login.ValidUser;

import analytics.AnalyticsScreen;
import com.segment.analytics.Properties;

public class PasswordFragment extends BaseLoginFragment implements AnalyticsScreen {

    private EditText usernameField;
    private EditText passwordField;
    private TextView alternateLoginLink;
    private TextInputLayout passwordLayout;
    /**
     * True while the user-id field holds text. It is also set by hand when the id arrives
     * prefilled, because that setText runs before the watcher is attached and so never reaches it.
     */
    private boolean usernameFilled;
    private boolean passwordFilled;

    /**
     * prepareSubmit runs before the hand-off. The user id is trimmed, but the password is passed
     * exactly as typed, so any leading or trailing spaces in it are kept.
     */
    private void doLogin() {
        prepareSubmit();
        LoginFlowController.getInstance().loginWithEnteredCredentials(
                activity, usernameField.getText().toString().trim(), passwordField.getText().toString());
    }

    @Override
    protected void onViewsBound() {
        // The shared submit button is relabelled as login. Its clicks go through doLogin, the same
        // path the keyboard action on the password field takes.
        submitButton.setText(getString(R.string.login));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
    }

    public void trackScreen() {
        InstrumentationManager.trackEvent(getScreenName(), getAnalyticsProperties());
    }

    @Override
    public Properties getAnalyticsProperties() {
        Properties properties = new Properties();
        // The event carries a single property: the login type, stored under the screen key.
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getLoginType());
        return properties;
    }

    @Override
    public String getScreenName() {
        return "Login Password Rendered";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event is tracked after the base call, so it fires once per activity creation and not
        // on every resume.
        trackScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, hintText, submitButton and extraAction are not assigned in this class, so the
        // base call has to run before they are used below.
        super.onCreateView(inflater, container, savedInstanceState);
        usernameField = (EditText) rootView.findViewById(R.id.login_username);
        passwordField = (EditText) rootView.findViewById(R.id.login_password);
        alternateLoginLink = (TextView) rootView.findViewById(R.id.login_alternate_login_method);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.password_layout);
        hintText.setText(getString(R.string.login_hint));
        usernameField.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        alternateLoginLink.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);

        // The arguments must be set on this fragment, or this call throws. When an id was entered
        // on an earlier step, it is shown read-only and counted as filled.
        if (getArguments().containsKey("user_id_entered")) {
            usernameField.setText(getArguments().getString("user_id_entered"));
            usernameField.setEnabled(false);
            usernameFilled = true;
        }

        extraAction.setText(getString(R.string.forgot_password));

        ValidUser user = DataController.getValidUser();
        // The forgot-password action is hidden only when a valid user exists and asks for that.
        // With no user, it stays visible.
        if (user != null && user.isHideForgetPassword()) {
            extraAction.setVisibility(View.GONE);
        } else {
            extraAction.setVisibility(View.VISIBLE);
        }
        extraAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot-password needs a user id. Without one, an error is shown and no dialog
                // opens.
                if (!usernameFilled) {
                    onError(getString(R.string.enter_registered_user_id));
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.forgot_password_confirmation))
                        .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming forwards the trimmed id, this fragment's arguments
                                // and the login type. The negative button only dismisses the
                                // dialog.
                                prepareSubmit();
                                LoginFlowController.getInstance().forgotPasswordForUser(
                                        activity,
                                        usernameField.getText().toString().trim(),
                                        getArguments(),
                                        getLoginType());
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        })
                        .show();
            }
        });
        alternateLoginLink.setText(getString(R.string.alternate_login_hint));
        alternateLoginLink.setVisibility(View.VISIBLE);
        alternateLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive while the activity is finishing are ignored. Nothing happens
                // unless the host is a BaseLoginActivity.
                if (activity != null && !activity.isFinishing()) {
                    if (activity instanceof BaseLoginActivity) {
                        LoginFlowController.getInstance().loginInBackground(getLoginType(), activity);
                    }
                }
            }
        });

        usernameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The enabled state is recomputed from both flags. For example, clearing the id
                // after typing a password disables submit again.
                usernameFilled = editable.length() > 0;
                if (!(usernameFilled & passwordFilled)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

        });

        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                passwordFilled = editable.length() > 0;
                if (!(usernameFilled & passwordFilled)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_NULL covers the hardware Enter key, so Enter, Done, Go and Next on the
                // password field all submit. Returning true consumes the action so the keyboard
                // does not also handle it.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_NULL) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null transformation method means the password is currently displayed as plain text. In
        // that case the visibility toggle is enabled again on pause.
        if (passwordField.getTransformationMethod() == null) {
            passwordLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }

    public String getLoginType() {
        // The same value is used as the analytics screen property and as the login type passed to
        // forgot-password.
        return "login_userid_password";
    }
}
