/*
 * Login screen for an external authentication session: it shows a progress bar and loading hint,
 * hides the username field, and waits on the host activity's login-state LiveData. When that state
 * turns true, the session held by DataController is packed into a Bundle and passed to
 * LoginFlowController.externalAuthLogin; without a session an unknown-error message is shown.
 * showSubmitButton reveals a tap-to-login button that restarts loginInBackground, errors hide the
 * progress and hint, and the stored session is cleared whenever the fragment stops.
 */
package in.lansavik.android.base.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.getvymo.android.R;

import app.config.DataController;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.models.login.ExternalAuthSession;
import in.lansavik.android.core.utils.StringExtensionKt;

import analytics.AnalyticsScreen;

public class ExternalAuthFragment extends BaseLoginFragment implements AnalyticsScreen {
    protected ProgressBar progressBar;
    private EditText usernameField;

    private void observeLoginState() {
        ((BaseLoginActivity) getActivity()).getLoginStateLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    ExternalAuthSession session = DataController.getExtraAuthSession();
                    if (session != null) {
                        // Client id, auth token, refresh token and domain travel to
                        // externalAuthLogin under these fixed keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("external_auth_session_client", session.getClientId());
                        bundle.putString("external_auth_session_token", session.getAuthToken());
                        bundle.putString("external_auth_refresh_token", session.getRefreshToken());
                        bundle.putString("external_auth_session_domain", session.getDomain());
                        LoginFlowController.getInstance()
                                .externalAuthLogin(getActivity(), bundle);
                    } else {
                        LoginFlowController.getInstance()
                                .showUserIdError(StringExtensionKt.getStringWhitelabel(getActivity(), R.string.unkown_error));
                    }
                }
            }
        });
    }

    private void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.external_auth_progress);
        usernameField = rootView.findViewById(R.id.login_username);
        // hintText, errorText and submitButton come from the base class's view setup, so initViews
        // must run after super.onCreateView.
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(getString(R.string.external_auth_loading));
        // The cast requires errorText to sit in a LinearLayout; its top margin is zeroed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errorText.getLayoutParams();
        layoutParams.topMargin = 0;
        errorText.setLayoutParams(layoutParams);
        // INVISIBLE keeps the field's space in the layout, unlike GONE used for the button.
        usernameField.setVisibility(View.INVISIBLE);
        // The button stays hidden until showSubmitButton reveals it.
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(true);
        submitButton.setAllCaps(true);
        submitButton.setText(getString(R.string.tap_to_login));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts a background login while the host is a BaseLoginActivity that is not
                // finishing.
                if (activity != null && !activity.isFinishing() && activity instanceof BaseLoginActivity) {
                    LoginFlowController.getInstance()
                            .loginInBackground(
                                    getScreenName(),
                                    activity);
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // After an error the progress bar and hint are hidden along with the base reset.
        resetSubmitButton();
    }

    @Override
    protected void resetSubmitButton() {
        super.resetSubmitButton();
        // progressBar is assigned in initViews, so this must not run before onCreateView has
        // completed.
        progressBar.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    @Override
    protected void onViewsBound() {

    }

    @Override
    protected void showSubmitButton(String error, boolean showForgotPasswordView) {
        super.showSubmitButton(error, showForgotPasswordView);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public com.segment.analytics.Properties getAnalyticsProperties() {
        com.segment.analytics.Properties properties = new com.segment.analytics.Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return properties;
    }

    @Override
    public String getScreenName() {
        return "external_login";
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
    }

    @Override
    public String getAnalyticsEventName() {
        return "Login External Auth Rendered";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base inflation so rootView and the inherited views are available.
        initViews();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the stored session on every stop; a later true login state without a fresh
        // session then shows the unknown-error message.
        DataController.saveExtraAuthSession(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeLoginState();
    }
}
