/*
 * Fetches external entities over HTTP while a progress dialog is shown, and reports the parsed
 * response to a callback the caller supplies. fetch builds the request URL from the base URL, the
 * filter map serialized to JSON and the entity type, then runs a CachedJsonHttpTask. That task's
 * anonymous callback hides the dialog and decides the outcome. A response with a non-empty error
 * string counts as a failure. A failure reaches the caller's callback when one is set, and also
 * appears as a long toast on the held activity.
 */
package in.lansavik.android.base.inputfields.externalentityinputfield;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.getvymo.android.R;

import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.externalentity.ExternalEntityResponse;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;

import java.util.Map;
import java.util.Set;

import callbacks.TaskCallback;

public class ExternalEntityController {
    private ExternalEntityControllerCallback mCallBack;
    private String mUrl;
    private Map<String, Set<String>> filters;
    private String mEntityType;
    private final Activity mActivity;

    public ExternalEntityController(Activity activity, ExternalEntityControllerCallback externalEntityControllerCallback,
            String url, Map<String, Set<String>> filters, String entityType) {
        this.mActivity = activity;
        this.mCallBack = externalEntityControllerCallback;
        this.mUrl = url;
        this.filters = filters;
        this.mEntityType = entityType;
    }

    /**
     * Adds two query parameters to mUrl in order: "filters", holding the JSON form of the map,
     * then "entity_type", holding mEntityType.
     */
    private String constructUrl(Map<String, Set<String>> filters) {
        String url = mUrl;
        url = NetworkUtil.appendQueryParam(url, "filters", Gson.getInstance().toJson(filters));
        url = NetworkUtil.appendQueryParam(url, "entity_type", mEntityType);
        return url;
    }

    private void startTask() {
        // Stores the built URL back in mUrl, then requests that URL.
        mUrl = constructUrl(filters);
        startTask(mUrl);
    }

    /**
     * Each call shows the progress dialog and issues one request.
     */
    public void fetch() {
        startTask();
    }

    private void startTask(String url) {
        TaskCallback<ExternalEntityResponse> taskCallback = new TaskCallback<ExternalEntityResponse>() {

            @Override
            public void onFailure(String errorMessage) {
                // The dialog is hidden at the start of both result paths because it was shown
                // before the task started.
                VymoProgressDialog.hide();
                if (mCallBack != null) {
                    mCallBack.onFailure(errorMessage);
                }
                // The toast is shown even when mCallBack is null, and only after the callback has
                // been told.
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ExternalEntityResponse response) {
                VymoProgressDialog.hide();
                // A response carrying a non-empty error string is routed to onFailure instead of
                // onSuccess. The toast is shown on this path too.
                if (!TextUtils.isEmpty(response.getError())) {
                    onFailure(response.getError());
                } else {
                    if (mCallBack != null) {
                        mCallBack.onSuccess(response);
                    }
                }
            }

            // Nothing is done here because the dialog is already dealt with in onSuccess and
            // onFailure.
            @Override
            public void onTaskEnd() {

            }

            @Override
            public Context getActivity() {
                // Gives the task the held activity as its context.
                return mActivity;
            }

        };

        // The dialog is shown before execute, so it covers the whole request until one of the
        // result paths hides it.
        VymoProgressDialog.show(mActivity, mActivity.getString(R.string.please_wait));
        CachedJsonHttpTask<ExternalEntityResponse> task = new CachedJsonHttpTask(ExternalEntityResponse.class, taskCallback, url);
        task.execute();
    }

    /**
     * onFailure receives either the task's own error message or the error string carried in a
     * response.
     */
    public interface ExternalEntityControllerCallback {
        void onSuccess(ExternalEntityResponse response);

        void onFailure(String errorMessage);
    }
}
