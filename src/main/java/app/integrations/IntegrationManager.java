package app.integrations;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.ConfirmationListener;
import app.config.DataController;
import app.network2.NetworkClient;
import callbacks.TaskCallback;
import in.lansavik.android.core.models.integrations.Integrations;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.base.login.EmailVerificationActivity;
import in.lansavik.android.base.login.EventLogsListActivity;
import in.lansavik.android.base.login.PasswordChangeActivity;
import in.lansavik.android.base.login.PhoneVerificationActivity;
import in.lansavik.android.base.userprofile.userpin.OTPActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

/**
 * Account actions of the settings screens.
 */
public class IntegrationManager {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static IntegrationManager instance;

    // The logout question on screen, so that dismissConfirmDialog can close it.
    private ConfirmationDialogFragment confirmDialog;

    public static synchronized IntegrationManager getInstance() {
        if (instance == null) {
            instance = new IntegrationManager();
        }
        return instance;
    }

    /**
     * Asks before logging out; drafts and entries not yet synced are named in the question, since
     * logging out drops them.
     */
    public void showLogoutConfirmation(AppCompatActivity activity, final boolean userInitiated,
                                       int draftCount, int unsyncedCount) {
        ConfirmationDialogConfig config = new ConfirmationDialogConfig();
        config.setTitle(StringUtils.getString(R.string.logout_confirmation_title));
        if (draftCount > 0 || unsyncedCount > 0) {
            config.setMessage(StringUtils.getString(R.string.logout_confirmation_unsynced, draftCount, unsyncedCount));
        } else {
            config.setMessage(StringUtils.getString(R.string.logout_confirmation_message));
        }
        config.setPositiveText(StringUtils.getString(R.string.logout));
        config.setNegativeText(StringUtils.getString(R.string.cancel));
        confirmDialog = ConfirmationDialogFragment.newInstance(new ConfirmationListener() {
            @Override
            public void onPositiveClicked() {
                NetworkClient.getInstance().logout(false, false, userInitiated ? "User" : "app");
            }

            @Override
            public void onNegativeClicked() {
            }

            @Override
            public void onNeutralClicked() {
            }
        }, config);
        confirmDialog.show(activity.getSupportFragmentManager(), "logout_confirmation");
    }

    /**
     * Fetches the user's connected integrations (GET /token/user/all); the callback gets the tokens.
     */
    public void fetchIntegrations(AppCompatActivity activity, TaskCallback<Integrations> callback) {
        new CachedJsonHttpTask<>(Integrations.class, callback, DataController.getBaseUrl() + "/token/user/all").execute();
    }

    /**
     * Fetches the signed-in user's profile; fromServer skips the cached copy.
     */
    public void fetchUserProfile(AppCompatActivity activity, TaskCallback<User> callback, boolean fromServer) {
        new CachedJsonHttpTask<>(User.class, callback, BaseUrls.getUserProfileUrl(), fromServer
                ? JsonHttpTaskPolicy.SERVE_FROM_SERVER_ONLY
                : JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER).execute();
    }

    public void openChangePassword(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, PasswordChangeActivity.class));
    }

    /**
     * Resetting the transaction PIN starts with an OTP; once verified, the reset-PIN screen opens.
     */
    public void openOtp(AppCompatActivity activity) {
        OTPActivity.sendOtp(activity, "settings");
    }

    public void openPhoneVerification(AppCompatActivity activity) {
        Intent intent = new Intent(activity, PhoneVerificationActivity.class);
        intent.putExtra("phone", DataController.getStrippedNameText());
        activity.startActivityForResult(intent, 60400);
    }

    public void openEmailVerification(AppCompatActivity activity) {
        Intent intent = new Intent(activity, EmailVerificationActivity.class);
        intent.putExtra("email", DataController.getStrippedCachedText());
        activity.startActivityForResult(intent, 60401);
    }

    public void dismissProgressDialog() {
        VymoProgressDialog.hide();
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
        }
    }
}
