/*
 * Fetches external entities over HTTP for an Activity and reports the outcome through a
 * caller-supplied callback. fetchData builds the URL by appending the filters, serialized to JSON,
 * and the entity type as query parameters. It then shows a progress dialog and runs an HttpTask
 * that parses the body into an ExternalEntityResponse. The HttpCallback hides the dialog on both
 * outcomes and sends responses that carry an error string down the failure path, which notifies
 * the callback and shows a long toast.
 */
package in.lansavik.android.base.model.externalentity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.getvymo.android.R;

import in.lansavik.android.base.network.NetworkConfig;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.network.task.http.HttpTask;

import java.util.Map;
import java.util.Set;

import me.JsonMapper;

import callback.HttpCallback;

public class ExternalEntityController {
    private final Activity mActivity;
    private ExternalEntityControllerCallback mCallBack;
    private String mUrl;
    /**
     * Map from filter key to allowed values; it is sent as one JSON string under the filters
     * parameter, not as separate query parameters.
     */
    private Map<String, Set<String>> filters;
    private String mEntityType;

    public ExternalEntityController(Activity activity, ExternalEntityControllerCallback callback, String url,
                                    Map<String, Set<String>> filters, String entityType) {
        mActivity = activity;
        mCallBack = callback;
        mUrl = url;
        this.filters = filters;
        mEntityType = entityType;
    }

    /**
     * onFailure receives either a transport error or the error string found inside an otherwise
     * successful response.
     */
    public interface ExternalEntityControllerCallback {
        void onSuccess(ExternalEntityResponse externalEntityResponse);

        void onFailure(String message);
    }

    /**
     * Takes the filters as an argument but the base URL and entity type from fields; appendParam
     * adds filters first, then entity_type.
     */
    private String constructUrl(Map<String, Set<String>> filters) {
        String url = mUrl;
        String filterString = JsonMapper.getInstance().toJson(filters);
        url = NetworkConfig.appendParam(url, "filters", filterString);
        url = NetworkConfig.appendParam(url, "entity_type", mEntityType);
        return url;
    }

    private void startTask() {
        String url = constructUrl(filters);
        mUrl = url;
        startTask(url);
    }

    public void fetchData() {
        startTask();
    }

    private void startTask(String url) {
        HttpCallback callback = new HttpCallback<ExternalEntityResponse>() {
            @Override
            public Context getActivity() {
                return mActivity;
            }

            @Override
            public void onFailure(String error) {
                VymoProgressDialog.hide();
                // The callback may be null; the user still sees the toast.
                if (mCallBack != null) {
                    mCallBack.onFailure(error);
                }
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTaskEnd() {

            }

            @Override
            public void onSuccess(ExternalEntityResponse response) {
                VymoProgressDialog.hide();
                // A response that carries an error string counts as a failure. It reaches the
                // callback and shows the toast too.
                if (!TextUtils.isEmpty(response.getError())) {
                    onFailure(response.getError());
                    return;
                }
                if (mCallBack != null) {
                    mCallBack.onSuccess(response);
                }
            }
        };
        // Shown before the task starts; both onSuccess and onFailure hide it, so any new
        // completion path must hide it as well.
        VymoProgressDialog.show(mActivity, mActivity.getString(R.string.please_wait));
        new HttpTask<>(ExternalEntityResponse.class,
                callback, url).execute();
    }
}
