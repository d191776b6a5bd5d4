/*
 * Shows the user-id step of login, with the id either prefilled from a cached user or typed in,
 * and passes it to LoginFlowController for validation. After the view is created,
 * setupSalesforceButton decides whether a second sign-in button appears. loadCachedUser then masks
 * any cached id into the field and may submit it at once. A text watcher tracks whether the user
 * has typed over the cached value, which decides whether a submit sends the cached encrypted id,
 * the cached login id or the typed text. Before a typed id that differs from the cached user's is
 * validated, pending counts loaded on a disk thread may trigger a confirmation dialog.
 */
package in.lansavik.android.base.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.getvymo.android.R;

import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import app.drafts2.DraftsManager;
import app.pending.PendingItemManager;

import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.login.ValidUser;

public class UserIdFragment extends BaseLoginFragment {

    /**
     * These stay null until setupSalesforceButton runs, which is why enableSubmitButton and
     * showLoadingState check submitButton2 first.
     */
    protected Button submitButton2;
    protected View orDivider;
    protected ProgressBar loadingBar2;

    /**
     * cachedUserShown and cachedEmailShown record which cached value loadCachedUser placed in the
     * field. usernameEdited turns true once the user types over it, and from then on submits send
     * the typed text.
     */
    private boolean cachedEmailShown;
    private EditText usernameField;
    private boolean cachedUserShown;
    private boolean usernameEdited;
    private ValidUser user;

    /**
     * Filled by loadCountsAsync. While both are still zero, confirmDraftsAndLogin skips its
     * dialog.
     */
    private int pendingEntries = 0;
    private int pendingDrafts = 0;

    /**
     * Shows the second button in three cases, checked in order. First, a login already in
     * progress, which also starts loading the account. Second, an activity data URI equal to the
     * activation address (compared ignoring case), which also turns the flag on. Third, the flag
     * already set.
     */
    private void setupSalesforceButton() {
        submitButton2 = (Button) rootView.findViewById(R.id.sales_force_submit);
        orDivider = rootView.findViewById(R.id.or);
        loadingBar2 = (ProgressBar) rootView.findViewById(R.id.sales_force_loading);

        //Check if login already in progress
        Intent i = getActivity().getIntent();
        Uri data = i.getData();
        if (Boolean.valueOf(i.getBooleanExtra("loginInProgress", false))) {
            //Load salesforce account info
            showSubmitButton();
            LoginFlowController c = LoginFlowController.getInstance();
            c.loadSalesforceAccount(activity);
        } else if (data != null && "https://www.app.example/salesforce/activate".equalsIgnoreCase(data.toString())) {
            //Enable sfdc login if app started by callback URL
            DataController.setSfdcEnabled(true);
            showSubmitButton();
        } else if (DataController.isSfdcEnabled()) {
            //already started login
            showSubmitButton();
        }
    }

    /**
     * Called only from the draft dialog's negative action. It clears drafts and pending items
     * tagged "username_changed", zeroes both counters so a later submit won't ask again, then
     * validates the id.
     */
    private void doLogin(final String userId, boolean isCached) {
        DraftsManager.getInstance().completeDraft("username_changed", pendingEntries);
        PendingItemManager.getInstance().deleteAllItems("username_changed");
        pendingEntries = 0;
        pendingDrafts = 0;
        LoginFlowController.getInstance().validateUserIdOrEncrypted(activity, userId, isCached);
    }

    /**
     * The dialog appears only when all of these hold: a non-null id, at least one pending entry or
     * draft, a typed rather than cached id, a cached user, and an id that differs from that user's
     * login id ignoring case. For example, counts of 2 and 0 with "b@x" typed against a cached
     * "a@x" show the dialog. Typing "A@X" instead goes straight to validation.
     */
    private void confirmDraftsAndLogin(final String userId, boolean isCached) {
        if (userId != null && (pendingEntries > 0 || pendingDrafts > 0) && (!isCached) && user != null && !userId.equalsIgnoreCase(
                user.getLoginId())) {
            DefaultConfirmationListener confirmationCallback =
                    new DraftConfirmationCallback(userId, isCached);
            ConfirmationDialogConfig config = new ConfirmationDialogConfig(
                    StringUtils.getClearDataTitle(activity, pendingEntries, pendingDrafts),
                    StringUtils.getClearDataMessage(activity, pendingEntries, pendingDrafts, true),
                    getResources().getString(R.string.keepit_no),
                    getResources().getString(R.string.discard_all_yes));
            ConfirmationDialogFragment dialog =
                    ConfirmationDialogFragment.newInstance(confirmationCallback, config);
            dialog.show(getActivity().getSupportFragmentManager(), "DraftConfirmationDialog");
        } else {
            LoginFlowController.getInstance().validateUserIdOrEncrypted(activity, userId, isCached);
        }
    }

    /**
     * The loading state is undone only when the second button is on screen; otherwise loadingBar2
     * is left as it is.
     */
    private void enableSubmitButton() {
        if (submitButton2 != null && submitButton2.getVisibility() == View.VISIBLE) {
            submitButton2.setEnabled(true);
            loadingBar2.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any error and shows the spinner before the account is loaded again.
     */
    private void retryLogin() {
        resetLoadingState();
        LoginFlowController c = LoginFlowController.getInstance();
        c.loadSalesforceAccount(activity);
    }

    private void loadPendingCounts() {
        pendingEntries = DraftsManager.getInstance().getDraftCount();
        pendingDrafts = PendingItemManager.getInstance().getItemCount();
    }

    public static UserIdFragment newInstance() {
        return new UserIdFragment();
    }

    /**
     * Checks if the userId is present and tries to log in
     */
    private void submitUserIdIfPresent(String userId, boolean isCached) {
        // A null or empty id is ignored silently, so prepareSubmit never runs for it.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        prepareSubmit();
        confirmDraftsAndLogin(userId, isCached);
    }

    private void loadCountsAsync() {
        // The counts are read off the main thread, and the lambda writes the two fields directly.
        AppExecutors.getInstance().diskIO().execute(() -> {
            loadPendingCounts();
        });
    }

    private void showSubmitButton() {
        submitButton2.setVisibility(View.VISIBLE);
        orDivider.setVisibility(View.VISIBLE);
        submitButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLogin();
            }
        });
    }

    private void showLoadingState() {
        if (submitButton2 != null) {
            submitButton2.setEnabled(false);
            loadingBar2.setVisibility(View.VISIBLE);
        }
    }

    private void applyRegisterDeviceFlag(boolean flag) {
        // Acts only when the arguments name the device-registration check as the next state. The
        // flag is stored back into the arguments, where the submit click, onError and onErrorCode
        // read it. The button text follows the flag.
        if (getArguments() != null && "state_verify_user_id_device_registered".equalsIgnoreCase(
                getArguments().containsKey("next_state") ?
                        getArguments().getString("next_state") : "")) {
            getArguments().putBoolean("is_move_to_device_otp_page", flag);
            submitButton.setText(getString(flag ? R.string.register_device : R.string.next));
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        // After an error code, the label goes back to register device whenever the arguments still
        // carry the flag.
        if (getArguments() != null && getArguments().getBoolean("is_move_to_device_otp_page")) {
            submitButton.setText(getString(R.string.register_device));
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        enableSubmitButton();
        // Like onErrorCode, but it also ends the second button's loading state first.
        if (getArguments() != null && getArguments().getBoolean("is_move_to_device_otp_page")) {
            submitButton.setText(getString(R.string.register_device));
        }
    }

    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.next));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the flag set, submit skips id validation and asks for device verification
                // directly.
                if (getArguments() != null && getArguments().getBoolean("is_move_to_device_otp_page")) {
                    prepareSubmit();
                    LoginFlowController.getInstance().requestDeviceVerification(activity, getArguments(), null, false);
                    return;
                }
                // If nothing was typed and neither cached value was shown, this click does
                // nothing.
                if (!usernameEdited) {
                    //In this case send either the cached encrypted user id or the cached login id
                    if (cachedUserShown) {
                        submitUserIdIfPresent(user.getEncryptedUserId(), true);
                    } else if (cachedEmailShown) {
                        submitUserIdIfPresent(DataController.getLoginIdCache(), false);
                    }
                } else {
                    // Set register device to true if user edits username in entry field
                    // also set default submit button text to Register Device here itself
                    applyRegisterDeviceFlag(true);
                    submitUserIdIfPresent(usernameField.getText().toString(), false);
                }
            }
        });
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        enableSubmitButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        loadCountsAsync();
        hintText.setText(getString(R.string.login_hint));
        usernameField = (EditText) rootView.findViewById(R.id.login_username);
        usernameField.setVisibility(View.VISIBLE);

        // One-element arrays let the anonymous watcher carry the inserted range from onTextChanged
        // to afterTextChanged.
        final int startSel[] = new int[1];
        final int endSel[] = new int[1];

        usernameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the first focused edit over a cached value is special. A deletion wipes the
                // whole masked text, while an insertion records its range.
                if (!usernameEdited && usernameField.hasFocus()) {
                    if (before > count) {
                        usernameEdited = true;
                        usernameField.getText().clear();
                    } else {
                        startSel[0] = start;
                        endSel[0] = start + count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitButton.setEnabled(editable.length() > 0);
                // An insertion replaces the masked value with just the inserted characters. For
                // example, masked "ab***@x.com" (11 characters) with "j" typed at position 11
                // gives start 11 and end 12, so the field becomes "j". An insertion at position 0
                // fails the startSel[0] > 0 test, and the typed text stays mixed with the masked
                // value. usernameEdited is set before clear and append because those calls
                // re-enter this watcher.
                if (!usernameEdited && usernameField.hasFocus()) {
                    usernameEdited = true;
                    if (startSel[0] > 0) {
                        String target = editable.subSequence(startSel[0], endSel[0]).toString();
                        usernameField.getText().clear();
                        usernameField.append(target);
                        usernameField.setSelection(usernameField.getText().toString().trim().length());
                    }
                }
                // Any focused edit resets the device-registration flag to false. The submit click
                // sets it back to true for typed ids.
                if (usernameField.hasFocus()) {
                    applyRegisterDeviceFlag(false);
                }
            }
        });

        usernameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_NULL) {
                    // Same choice as the submit click, except that when nothing was edited and no
                    // cached value was shown, the typed text is sent.
                    if (!usernameEdited && cachedUserShown) {
                        submitUserIdIfPresent(user.getEncryptedUserId(), true);
                    } else if (!usernameEdited && cachedEmailShown) {
                        submitUserIdIfPresent(DataController.getLoginIdCache(), false);
                    } else {
                        submitUserIdIfPresent(usernameField.getText().toString(), false);
                    }
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before loadCachedUser. That call can reach onError, and through it
        // enableSubmitButton, which reads submitButton2.
        setupSalesforceButton();
        loadCachedUser();
    }

    public void resetLoadingState() {
        clearError();
        showLoadingState();
    }

    /**
     * The user stored in prefs is preferred. A prefs user counts as not expired only if it has a
     * client id; otherwise the in-memory valid user is used instead and treated as expired.
     */
    public void loadCachedUser() {
        user = DataController.getValidUserFromPrefs();
        boolean isUserExpired = true;
        if (user != null && !TextUtils.isEmpty(user.getClientId())) {
            isUserExpired = false;
        } else {
            user = DataController.getValidUser();
        }

        String loginIdCache = DataController.getLoginIdCache();
        boolean isOnboardingUser = "ONBOARDING_USER_LOGIN".equals(user.getProtocol());
        boolean allowDeviceRegFlow = user.isDeviceRegistrationAllowed();

        // There are two branches. The first applies when an encrypted id and a masked login id
        // exist and the protocol is not EXTERNAL_AUTH. The second applies when only a cached
        // login-id string exists. The skip_cached_user_id_validation argument suppresses both and
        // leaves the field empty.
        if (!TextUtils.isEmpty(user.getEncryptedUserId())
                && !TextUtils.isEmpty(user.getMaskedLoginId())
                && !"EXTERNAL_AUTH".equals(user.getProtocol())) {

            if (!getArguments().getBoolean("skip_cached_user_id_validation", false)) {
                cachedUserShown = true;
                usernameEdited = false;
                usernameField.setText(user.getMaskedLoginId());
                // For SAML and the two OAUTH2 protocols, the masked id is only shown and nothing
                // is submitted automatically.
                if (!"SAML".equalsIgnoreCase(user.getProtocol())
                        && !"OAUTH2_SALESFORCE".equalsIgnoreCase(user.getProtocol())
                        && !"OAUTH2_AD".equalsIgnoreCase(user.getProtocol())) {
                    String nextState = getArguments().containsKey("next_state")
                            ? getArguments().getString("next_state") : "";
                    //Show the error passed in the arguments when the user id form is shown
                    //again for device registration.
                    if (getArguments() != null && getArguments().getBoolean("is_move_to_device_otp_page")
                            && "state_verify_user_id_device_registered".equalsIgnoreCase(nextState)) {
                        submitButton.setText(getString(R.string.register_device));
                        String error = "";
                        if (getArguments().containsKey("error")) {
                            error = getArguments().getString("error");
                        }
                        if (!error.isEmpty()) {
                            onError(error);
                        }
                    } else if (isUserExpired || allowDeviceRegFlow || isOnboardingUser) {
                        submitUserIdIfPresent(user.getEncryptedUserId(), true);
                    } else {
                        LoginFlowController.getInstance().onUserValidated(getActivity(), user, null, false);
                    }
                }
            } else {
                cachedUserShown = false;
            }
        } else if (!TextUtils.isEmpty(loginIdCache) && !"EXTERNAL_AUTH".equals(user.getProtocol())) {
            if (!getArguments().getBoolean("skip_cached_user_id_validation", false)) {
                cachedEmailShown = true;
                usernameEdited = false;
                String masked = StringUtils.getEmailMaskedString(loginIdCache, loginIdCache.indexOf("@") - 1);
                usernameField.setText(masked);
                if (isUserExpired || allowDeviceRegFlow || isOnboardingUser) {
                    submitUserIdIfPresent(loginIdCache, false);
                } else {
                    LoginFlowController.getInstance().onUserValidated(getActivity(), user, null, false);
                }
            } else {
                cachedEmailShown = false;
            }
        } else {
            cachedUserShown = false;
        }
    }

    @Override
    public void onAuthResult(String msg, boolean isClearUser, boolean isClearPassword) {
        super.onAuthResult(msg, isClearUser, isClearPassword);
        // A true isClearUser keeps the current error. A password-clear request empties the user-id
        // field, the only input on this screen.
        if (!isClearUser) {
            clearError();
        }
        if (isClearPassword) {
            usernameField.setText("");
        }
    }

    /**
     * Holds the id and cache flag captured when the dialog opened. The positive action only resets
     * the submit button. The negative action discards pending work and logs in through doLogin.
     */
    private class DraftConfirmationCallback extends DefaultConfirmationListener {

        private final String userId;
        private final boolean isCached;

        public DraftConfirmationCallback(String userId, boolean isCached) {
            this.userId = userId;
            this.isCached = isCached;
        }

        @Override
        public void onPositiveClicked() {
            resetSubmitButton();
        }

        @Override
        public void onNegativeClicked() {
            doLogin(userId, isCached);
        }
    }
}
