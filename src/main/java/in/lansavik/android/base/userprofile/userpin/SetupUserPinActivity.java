/*
 * Runs a screen where the user creates or resets a numeric PIN by typing it twice into two
 * PinViews. The intent extra under SCREEN_TO_RENDER_KEY picks the create or the reset texts, the
 * analytics event and the back behaviour. Text watchers record each completed entry and enable the
 * submit button only when both entries are full and of equal length. submitPin compares the
 * entries, derives a key from the PIN with a fresh salt and posts it as JSON. On a success status
 * it stores that key and salt, resets the retry counter and finishes the activity.
 */
package in.lansavik.android.base.userprofile.userpin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.chaos.view.PinView;
import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.AesCbcWithIntegrity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.userprofile.UserPinSetRequest;
import in.lansavik.android.core.models.userprofile.UserPinSetResponse;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import app.analytics.AnalyticsTracker;
import callbacks.TaskCallback;
import app.config.DataController;
import app.settings.AppConfig;

/**
 * Views are bound in onCreate through initViews before the watchers are attached, so every field
 * below is non-null once onCreate returns.
 */
public class SetupUserPinActivity extends BaseActivity {

    private static final String TAG = SetupUserPinActivity.class.getName();

    /**
     * Extra keys and values passed in the start Bundle; the string under SCREEN_TO_RENDER_KEY is
     * compared against SETUP_PIN_SCREEN and RESET_PIN_SCREEN to choose the mode.
     */
    public static String PARENT_SCREEN_KEY = "parent_screen";
    public static String RESET_PIN_SOURCE_SCREEN_KEY = "reset_pin_source_screen";
    public static String SETUP_PIN_SCREEN = "setup_pin";
    public static String RESET_PIN_SCREEN = "reset_pin";
    public static String SCREEN_TO_RENDER_KEY = "screen_to_render";

    private Toolbar toolbar;
    private TextView titleText;
    private TextView subtitleText1;
    private TextView subtitleText2;
    private PinView pinViewCreation1;
    private PinView pinViewCreation2;
    private Button pinCreationButton;
    private TextView mismatchErrorText;
    private ProgressBar loadingProgress;
    /**
     * Each one-element array holds the last complete entry from its PinView. It stays null until
     * that view has been filled once, and it keeps its value when digits are later deleted or the
     * views are cleared.
     */
    private final String[] firstPin = new String[1];
    private final String[] secondPin = new String[1];

    /**
     * Shows progress, derives the key and posts it; the callback decides between storing the
     * result or reporting failure, and onTaskEnd always resets the form.
     */
    private void sendUserPinSetRequest(String hashedPin) throws GeneralSecurityException, UnsupportedEncodingException {
        final long apiCallStartTime = System.currentTimeMillis();
        // Disabling the button here stops a second submit from starting while this request is
        // running.
        pinCreationButton.setEnabled(false);
        loadingProgress.setVisibility(View.VISIBLE);

        // A new 16-byte salt is made per request; Base64 turns it into a 24-character string, and
        // the UTF-8 bytes of that string, not the raw salt, are fed to key derivation.
        byte[] salt = AesCbcWithIntegrity.generateSalt(16);
        String encSalt = new String(Base64.encode(salt, Base64.NO_WRAP));
        String encHashedPin = AesCbcWithIntegrity.generateKeyFromUserProfilePIN(hashedPin, encSalt.getBytes(StandardCharsets.UTF_8), 2);

        UserPinSetRequest userPinSetRequest = new UserPinSetRequest();
        userPinSetRequest.setEncHashedPin(encHashedPin);
        userPinSetRequest.setEncSalt(encSalt);
        String requestEntity = Gson.getInstance().toJson(userPinSetRequest);

        // Callbacks run in order: onSuccess or onFailure, then onTaskEnd.
        final TaskCallback<UserPinSetResponse> taskCallback =
                new TaskCallback<UserPinSetResponse>() {
                    @Override
                    public void onSuccess(UserPinSetResponse data) {
                        // The error field is checked before the status, so a response carrying an
                        // error is treated as a failure whatever its status says.
                        if (null != data.getError()) {
                            this.onFailure(data.getError());
                            return;
                        }
                        if ("failed".equals(data.getStatus())) {
                            this.onFailure(data.getMsg());
                            return;
                        }
                        // A status other than "failed" or "success" takes neither branch, so
                        // nothing is stored or logged and only onTaskEnd runs.
                        if ("success".equals(data.getStatus())) {
                            Toast.makeText(VymoApplication.getAppContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                            // Only the derived key and the encoded salt are saved, never the typed
                            // PIN, so a later check must repeat the same derivation with this
                            // salt.
                            DataController.saveAuthUserPin(new AuthorizeUserPin(encHashedPin, encSalt));
                            // A new PIN restores the full number of allowed attempts from the app
                            // configuration.
                            DataController.setAuthUserPinAttemptsCount(AppConfig.getMaxPinRetries());
                            DataController.setAuthUserPinLastUpdatedDate(data.getLastUpdatedDate());
                            AnalyticsTracker.getInstance().logEvent("success", data.getMsg(), apiCallStartTime);
                            SetupUserPinActivity.this.finish();
                        }
                    }

                    @Override
                    public Context getActivity() {
                        // The application context is returned, so the task does not depend on this
                        // activity still being alive.
                        return VymoApplication.getAppContext();
                    }

                    @Override
                    public void onFailure(String message) {
                        // The toast uses the activity itself, unlike the success toast, which uses
                        // the application context.
                        Toast.makeText(SetupUserPinActivity.this, message, Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "onFailure: " + message);
                        AnalyticsTracker.getInstance().logEvent("Failure", message, apiCallStartTime);
                    }

                    @Override
                    public void onTaskEnd() {
                        // Both views are emptied after every outcome, and the button stays
                        // disabled until the user types full entries again.
                        pinCreationButton.setEnabled(false);
                        loadingProgress.setVisibility(View.GONE);
                        pinViewCreation1.setText("");
                        pinViewCreation2.setText("");
                    }
                };

        // POSTs the JSON body to the set-PIN endpoint and parses the reply into UserPinSetResponse
        // before calling back.
        CachedJsonHttpTask<UserPinSetResponse> createPinTaskHttp = new CachedJsonHttpTask<>(
                UserPinSetResponse.class,
                taskCallback,
                JsonHttpTask.Method.POST,
                BaseUrls.getSetUserPinUrl(),
                requestEntity
        );
        createPinTaskHttp.start();
    }

    /**
     * Gives an empty string when there is no intent or no extra, so analytics never receives null.
     */
    private String getSourceScreen(Intent intent) {
        if (intent == null || intent.getStringExtra(RESET_PIN_SOURCE_SCREEN_KEY) == null)
            return "";
        return intent.getStringExtra(RESET_PIN_SOURCE_SCREEN_KEY);
    }

    /**
     * An empty result matches neither screen constant, so initViews keeps the layout's default
     * texts and onBackPressed falls back to normal back handling.
     */
    private String getScreenToRender(Intent intent) {
        if (intent == null || intent.getStringExtra(SCREEN_TO_RENDER_KEY) == null)
            return "";
        return intent.getStringExtra(SCREEN_TO_RENDER_KEY);
    }

    private void initViews() {
        toolbar = findViewById(R.id.set_user_pin_toolbar);
        setSupportActionBar(toolbar);

        titleText = findViewById(R.id.tv_pin_creation_title);
        subtitleText1 = findViewById(R.id.tv_pin_creation_subtitle_1);
        subtitleText2 = findViewById(R.id.tv_pin_creation_subtitle_2);
        pinViewCreation1 = findViewById(R.id.pin_view_creation_1);
        pinViewCreation2 = findViewById(R.id.pin_view_creation_2);
        pinCreationButton = findViewById(R.id.pin_creation_button);
        pinCreationButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        mismatchErrorText = findViewById(R.id.tv_pin_mismatch_error_msg);
        loadingProgress = findViewById(R.id.submit_loading);

        if (SETUP_PIN_SCREEN.equals(getScreenToRender(getIntent()))) {
            setTitle(StringUtils.getString(R.string.create_pin));
            setCreatePinTexts();
            AnalyticsTracker.getInstance().trackCreatePinScreen();
        } else if (RESET_PIN_SCREEN.equals(getScreenToRender(getIntent()))) {
            // Only reset mode shows an up button, drawn as a cross, so the user can leave; create
            // mode has no way out except the home redirect in onBackPressed.
            Util.showUpButton(this, true);
            Util.changeUpButtonIcon(this, R.drawable.ic_cross);
            setTitle(StringUtils.getString(R.string.reset_pin));
            setResetPinTexts();
            AnalyticsTracker.getInstance().trackResetPinScreen(getSourceScreen(getIntent()));
        }
    }

    /**
     * The first view gets the keyboard at once; the watchers then move it to the second view and
     * hide it when the second entry is complete.
     */
    private void setupPinTextWatchers() {
        UiUtil.showHideKeyboard(this, pinViewCreation1, true);
        pinViewCreation1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Any edit disables the button first, and it comes back on only when onTextChanged
                // sees a full entry with a matching partner.
                pinCreationButton.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mismatchErrorText.setVisibility(View.GONE);
                // getItemCount is the number of PIN boxes; with four boxes, the entry is recorded
                // only after the fourth digit is typed.
                if (charSequence.toString().length() == pinViewCreation1.getItemCount()) { // length is pin length
                    firstPin[0] = charSequence.toString();
                    // first pin is complete, so move the keyboard over to the second pin view
                    UiUtil.showHideKeyboard(SetupUserPinActivity.this, pinViewCreation1, false);
                    UiUtil.showHideKeyboard(SetupUserPinActivity.this, pinViewCreation2, true);
                    // The button is enabled only if the second PIN is already recorded; equal
                    // lengths are enough here, and whether the digits match is left to submitPin.
                    if (!TextUtils.isEmpty(firstPin[0]) && !TextUtils.isEmpty(secondPin[0]) && firstPin[0].length() == pinViewCreation1.getItemCount() && firstPin[0].length() == secondPin[0].length()) {
                        pinCreationButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Added for override
            }
        });
        pinViewCreation2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                pinCreationButton.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mismatchErrorText.setVisibility(View.GONE);
                // Mirrors the first watcher, so the button can be enabled from either view,
                // whichever is completed last.
                if (charSequence.toString().length() == pinViewCreation2.getItemCount()) { // length is pin length
                    secondPin[0] = charSequence.toString();
                    // second pin is complete, so hide the keyboard
                    UiUtil.showHideKeyboard(SetupUserPinActivity.this, pinViewCreation2, false);
                    if (!TextUtils.isEmpty(firstPin[0]) && !TextUtils.isEmpty(secondPin[0]) && secondPin[0].length() == pinViewCreation2.getItemCount() && firstPin[0].length() == secondPin[0].length()) {
                        pinCreationButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Added for override
            }
        });
    }

    private void setCreatePinTexts() {
        titleText.setText(StringUtils.getString(R.string.user_pin_set_up_title));
        titleText.setVisibility(View.VISIBLE);
        subtitleText1.setText(StringUtils.getString(R.string.enter_pin));
        subtitleText2.setText(StringUtils.getString(R.string.retype_pin));
        pinCreationButton.setText(StringUtils.getString(R.string.create_pin));
    }

    private void setResetPinTexts() {
        titleText.setVisibility(View.GONE);
        subtitleText1.setText(StringUtils.getString(R.string.enter_new_pin));
        subtitleText2.setText(StringUtils.getString(R.string.retype_new_pin));
        pinCreationButton.setText(StringUtils.getString(R.string.reset_pin));
    }

    /**
     * The bundle should carry SCREEN_TO_RENDER_KEY, and RESET_PIN_SOURCE_SCREEN_KEY for reset
     * mode, or the screen shows neither mode.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SetupUserPinActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected TabLayout getTabLayout() {
        // The screen has no tabs, so the base activity receives null.
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the keyboard before the event is dispatched; a throwaway View is used
        // when nothing has focus, so the helper always gets a view.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        UiUtil.showHideKeyboard(this, view, false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Loading spinner would be visible if the set user pin request is in progress
        loadingProgress.setVisibility(View.GONE);

        // Don't allow user to go back from setup pin screen, send them to the home screen instead
        if (SETUP_PIN_SCREEN.equals(getScreenToRender(getIntent()))) {
            // Sends the user to the launcher home screen instead of going back; this activity is
            // not finished, so it is still there when the app is reopened.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_pin);
        // initViews must run before the watchers are attached, because the watchers read the view
        // fields it assigns.
        initViews();
        setupPinTextWatchers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses the foreground, using the same throwaway-view
        // fallback as dispatchTouchEvent.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        UiUtil.showHideKeyboard(this, view, false);
    }

    /**
     * Takes a View, the signature of a click handler. It compares the two entries exactly, so
     * equal length alone is not enough; for example, 1234 and 1243 show the mismatch error and
     * send nothing.
     */
    public void submitPin(View view) {
        if (firstPin[0].equals(secondPin[0])) {
            try {
                // To hide error msg if existing on screen
                mismatchErrorText.setVisibility(View.GONE);

                // call api with clearText of pin
                sendUserPinSetRequest(firstPin[0]);
            } catch (GeneralSecurityException | UnsupportedEncodingException exception) {
                // A key-derivation failure is only logged; no request is sent and no message is
                // shown to the user.
                Log.e(TAG, "initializeViewsForCreationPIN: " + exception.getMessage());
            }

        } else {
            // A start time of zero is passed because no request was made for a mismatch.
            AnalyticsTracker.getInstance().logEvent("Failure", getString(R.string.pin_entered_does_not_match_try_again), 0L);
            mismatchErrorText.setVisibility(View.VISIBLE);
        }
    }
}
