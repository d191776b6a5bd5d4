package app.integrations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
import in.lansavik.android.base.login.OutlookWebviewActivity;
import in.lansavik.android.base.login.PasswordChangeActivity;
import in.lansavik.android.base.login.PhoneVerificationActivity;
import in.lansavik.android.base.userprofile.userpin.OTPActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.integrations.Credential;
import in.lansavik.android.core.models.integrations.IntegrationConfigDetail;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import app.settings.AppConfig;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.models.config.CustomerSupport;
import in.lansavik.android.core.models.integrations.Integration;
import in.lansavik.android.base.location.LocationTagActivity;
import in.lansavik.android.base.util.AppExecutors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Account actions of the settings screens.
 */
public class IntegrationManager {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static IntegrationManager instance;

    // The logout question on screen, so that dismissConfirmDialog can close it.
    private ConfirmationDialogFragment confirmDialog;

    // Bumped by cancelLogCollection, so a collection started before it is not sent.
    private volatile int logCollectionId;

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
     * Revokes the user's token of the type on the server; the callback gets the tokens that are
     * left. With reconnect, the type's sign-in opens once the revoke has gone through, so an
     * expired account can be linked again for the same sources.
     */
    public void revokeIntegration(AppCompatActivity activity, String type, TaskCallback<Integrations> callback,
                                  java.util.List<String> sources, boolean reconnect, Fragment fragment) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("type", type);
        body.put("source", sources);
        TaskCallback<Integrations> revokeCallback = new TaskCallback<Integrations>() {
            @Override
            public void onSuccess(Integrations integrations) {
                if (reconnect && integrations != null && integrations.getError() == null) {
                    startOAuthConnect(activity, fragment, type, sources == null ? "" : TextUtils.join(",", sources));
                }
                callback.onSuccess(integrations);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public android.content.Context getActivity() {
                return activity;
            }

            @Override
            public void onTaskEnd() {
                callback.onTaskEnd();
            }
        };
        new CachedJsonHttpTask<>(Integrations.class, revokeCallback,
                in.lansavik.android.core.network.task.http.JsonHttpTask.Method.POST,
                DataController.getBaseUrl() + "/token/user/revoke",
                in.lansavik.android.core.models.Gson.getInstance().toJson(body)).execute();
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
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY);
    }

    public void openEmailVerification(AppCompatActivity activity) {
        Intent intent = new Intent(activity, EmailVerificationActivity.class);
        intent.putExtra("email", DataController.getStrippedCachedText());
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY);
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

    public void refreshLatestConfig(AppCompatActivity activity) {
        Util.getLatestConfig(activity);
    }

    public void openEventLogs(AppCompatActivity activity, ViewGroup container, boolean fromSettings) {
        activity.startActivity(new Intent(activity, EventLogsListActivity.class));
    }

    /**
     * Opens the provider's sign-in page for the type's configured client. The provider redirects
     * to the configured redirect URI, where the server takes the code; the web view hands that
     * URL back as the REQUEST_CODE_WEBVIEW result (see handleOAuthResult).
     */
    public void startOAuthConnect(AppCompatActivity activity, Fragment fragment, String type, String endpoint) {
        IntegrationConfigDetail detail = getConfigDetail(type);
        if (detail == null || detail.getCredentials() == null) {
            VymoProgressDialog.hide();
            Toast.makeText(activity, StringUtils.getString(R.string.error_integration_login, String.valueOf(113)), Toast.LENGTH_LONG).show();
            return;
        }
        Credential credential = detail.getCredentials();
        String authorizeUrl = Uri.parse(credential.getSite() + credential.getAuthorizationPath()).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", credential.getClientId())
                .appendQueryParameter("redirect_uri", detail.getRedirectUri())
                .appendQueryParameter("scope", TextUtils.join(" ", detail.getScopes()))
                .appendQueryParameter("state", endpoint)
                .build().toString();
        Intent intent = new Intent(activity, OutlookWebviewActivity.class);
        intent.putExtra("url", authorizeUrl);
        intent.putExtra("known_url", detail.getRedirectUri());
        intent.putExtra("type", type);
        if (fragment != null) {
            fragment.startActivityForResult(intent, VymoConstants.REQUEST_CODE_WEBVIEW);
        } else {
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_WEBVIEW);
        }
    }

    /**
     * The sign-in ended on the redirect URI: an "error" parameter there (or a cancelled screen)
     * is a failure, anything else a connected account.
     */
    public void handleOAuthResult(AppCompatActivity activity, TaskCallback<BaseResponse> callback,
                                  String returnUrl, String type, int resultCode) {
        String error = returnUrl == null ? null : Uri.parse(returnUrl).getQueryParameter("error");
        if (resultCode != Activity.RESULT_OK || returnUrl == null || error != null) {
            callback.onFailure(error != null ? error : "cancelled");
            return;
        }
        callback.onSuccess(new BaseResponse());
    }

    /**
     * The switch of a type: a connected type is disconnected, any other goes to the provider's
     * sign-in. callback gets the user's integrations once a disconnect is done.
     */
    public void connectIntegration(AppCompatActivity activity, Fragment fragment, String type,
                                   TaskCallback<Integrations> callback, List<String> source) {
        if (isConnected(type)) {
            revokeIntegration(activity, type, callback, source, false, fragment);
        } else {
            VymoProgressDialog.show(activity, activity.getString(R.string.please_wait));
            startOAuthConnect(activity, fragment, type, source == null ? null : TextUtils.join(",", source));
        }
    }

    private static boolean isConnected(String type) {
        Integrations integrations = DataController.getIntegrations();
        if (integrations == null || integrations.getTokens() == null) {
            return false;
        }
        for (Integration integration : integrations.getTokens()) {
            if (integration != null && type != null && type.equalsIgnoreCase(integration.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks before writing to customer support; with withLogs, the app's recent log is collected
     * and put in the mail.
     */
    public void showSupportDialog(final AppCompatActivity activity, final CustomerSupport support, final boolean withLogs) {
        ConfirmationDialogConfig config = new ConfirmationDialogConfig();
        config.setTitle(StringUtils.getString(R.string.contact_support));
        config.setMessage(StringUtils.getString(withLogs ? R.string.support_logs_message : R.string.support_mail_message));
        config.setPositiveText(StringUtils.getString(R.string.send));
        config.setNegativeText(StringUtils.getString(R.string.cancel));
        confirmDialog = ConfirmationDialogFragment.newInstance(new ConfirmationListener() {
            @Override
            public void onPositiveClicked() {
                String to = support == null ? null : support.getEmail();
                String subject = StringUtils.getString(R.string.support_mail_subject, DataController.getClientName(), Util.getAppVersion(activity));
                if (withLogs) {
                    collectLogs(activity, to, subject);
                } else {
                    Util.sendEmail(activity, to, null, subject);
                }
            }

            @Override
            public void onNegativeClicked() {
            }

            @Override
            public void onNeutralClicked() {
            }
        }, config);
        confirmDialog.show(activity.getSupportFragmentManager(), "support_dialog");
    }

    private void collectLogs(final AppCompatActivity activity, final String to, final String subject) {
        final int id = ++logCollectionId;
        VymoProgressDialog.show(activity, StringUtils.getString(R.string.collecting_logs));
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                final String logs = readLog();
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (id != logCollectionId) {
                            return;
                        }
                        VymoProgressDialog.hide();
                        Util.sendEmail(activity, to, logs, subject);
                    }
                });
            }
        });
    }

    /** The app's own recent log lines (logcat shows an app only its own process). */
    private static String readLog() {
        StringBuilder out = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-t", "2000"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append(LINE_SEPARATOR);
            }
            reader.close();
        } catch (IOException e) {
            out.append(e.getMessage());
        }
        return out.toString();
    }

    /** Stops a log collection that is still running; its mail is not opened. */
    public void cancelLogCollection() {
        logCollectionId++;
    }

    /** The visits log (the transition log list for visits). */
    public void openLogs(AppCompatActivity activity, ViewGroup container) {
        Intent intent = new Intent(activity, EventLogsListActivity.class);
        intent.putExtra("list_type", "visit_list_type");
        activity.startActivity(intent);
    }

    /** The privacy policy page that the app's server serves. */
    public void openPrivacyPolicy(AppCompatActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataController.getBaseUrl() + "/privacy-policy"));
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The location tagging screen; it lists the same configured tags (ConfigAccessor.getCodeNameList),
     * so only a non-empty list opens it.
     */
    public void openLocationTags(AppCompatActivity activity, List codeNameList) {
        if (codeNameList != null && !codeNameList.isEmpty()) {
            activity.startActivityForResult(new Intent(activity, LocationTagActivity.class), VymoConstants.REQUEST_CODE_MANDATORY_LOCATION_PINNING_ACTIVITY);
        }
    }

    private static IntegrationConfigDetail getConfigDetail(String type) {
        if ("google".equalsIgnoreCase(type)) {
            return AppConfig.getGoogleConfig();
        } else if ("outlook".equalsIgnoreCase(type)) {
            return AppConfig.getOutlookConfig();
        } else if ("zoom".equalsIgnoreCase(type)) {
            return AppConfig.getZoomConfig();
        } else if ("webex".equalsIgnoreCase(type)) {
            return AppConfig.getWebexConfig();
        }
        return null;
    }
}
