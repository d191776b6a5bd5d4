/*
 * Posts a location-tagging skip notice to the server and only logs the outcome. The inline
 * callback treats a response carrying an error as a failure, logs success otherwise, and returns
 * null from getActivity.
 */
package geo;

import android.content.Context;
import android.util.Log;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import callbacks.TaskCallback;

public class SkipCountUpdater {

    private static String TAG = "SCUT";

    static String getTag() {
        return TAG;
    }

    public static void sendSkipCount() {
        TaskCallback taskCallback = new TaskCallback<BaseResponse>() {
            @Override
            public Context getActivity() {
                return null;
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // An error field in an otherwise successful response goes through the same failure
                // logging.
                if (response.getError() != null) {
                    onFailure(response.getError());
                } else {
                    // Success is logged with Log.e, so it shows at error level.
                    Log.e(SkipCountUpdater.getTag(), "Skip count update successful");
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(SkipCountUpdater.getTag(), "Skip count failed with error " + error);
            }

            @Override
            public void onTaskEnd() {

            }
        };

        // Sends a POST to the location-tagging skip URL with an empty string as the body.
        new CachedJsonHttpTask<>(
                BaseResponse.class,
                taskCallback,
                JsonHttpTask.Method.POST,
                BaseUrls.getLocationTaggingSkipUrl(),
                ""
        ).start();
    }
}
