/*
 * Fetches referrals from a single URL through a cached JSON HTTP task and passes the result to a
 * ReferralControllerCallback. By default a blocking progress dialog is shown before the task
 * starts and hidden on success or failure. To suppress it, call setUiBlockingCall(false) before
 * load(). A response whose error field is set goes to the callback's onFailure instead of
 * onSuccess.
 */
package in.lansavik.android.base.inputfields.referralinputfield;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.inputfields.Referrals;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;

import callbacks.TaskCallback;

public class ReferralController {
    private final Activity mActivity;
    private ReferralControllerCallback mCallBack;
    private String mUrl;
    /**
     * Read both when the task starts and when it finishes, so set it before load() to keep the
     * show and hide calls paired.
     */
    private boolean uiBlockingCall = true;

    public ReferralController(Activity activity, ReferralControllerCallback callback, String url) {
        mActivity = activity;
        mCallBack = callback;
        mUrl = url;
    }

    private void startTask(String url) {
        TaskCallback<Referrals> callback = new TaskCallback<Referrals>() {

            @Override
            public Context getActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(Referrals output) {
                if (uiBlockingCall) {
                    VymoProgressDialog.hide();
                }
                // A server-reported error is treated as a failure, but it is not toasted here,
                // unlike a network failure.
                if (!TextUtils.isEmpty(output.getError())) {
                    mCallBack.onFailure(output.getError());
                    return;
                }
                if (mCallBack != null) {
                    mCallBack.onSuccess(output);
                }

            }

            @Override
            public void onFailure(String msg) {
                if (uiBlockingCall) {
                    VymoProgressDialog.hide();
                }
                if (mCallBack != null)
                    mCallBack.onFailure(msg);
                // This toast is shown whether or not a callback is set.
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTaskEnd() {

            }

        };
        if (uiBlockingCall) {
            VymoProgressDialog.show(mActivity, mActivity.getString(R.string.please_wait));
        }
        // The task runs asynchronously after execute(); its outcome reaches the anonymous callback
        // above, which forwards it to mCallBack.
        CachedJsonHttpTask<Referrals> cachedJsonHttpTask = new CachedJsonHttpTask<Referrals>(Referrals.class, callback, url, JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER);
        cachedJsonHttpTask.execute();
    }


    public void load() {
        startTask(mUrl);
    }

    public void setUiBlockingCall(boolean uiBlockingCall) {
        this.uiBlockingCall = uiBlockingCall;
    }

    /**
     * Implemented by ReferralInputField for loading options and by its data provider's search for
     * online text searches.
     */
    public interface ReferralControllerCallback {
        void onSuccess(Referrals response);

        void onFailure(String err);
    }
}
