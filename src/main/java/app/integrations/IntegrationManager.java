package app.integrations;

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
import in.lansavik.android.base.util.StringUtils;

/**
 * Account actions of the settings screens.
 */
public class IntegrationManager {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static IntegrationManager instance;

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
        ConfirmationDialogFragment.newInstance(new ConfirmationListener() {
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
        }, config).show(activity.getSupportFragmentManager(), "logout_confirmation");
    }

    /**
     * Fetches the user's connected integrations (GET /token/user/all); the callback gets the tokens.
     */
    public void fetchIntegrations(AppCompatActivity activity, TaskCallback<Integrations> callback) {
        new CachedJsonHttpTask<>(Integrations.class, callback, DataController.getBaseUrl() + "/token/user/all").execute();
    }
}
