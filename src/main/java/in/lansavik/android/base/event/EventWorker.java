/*
 * Uploads locally stored events that have not been synced, when the work manager runs this worker.
 * performWorkerOperations reads them from EventsTable and passes them to uploadEvents.
 * uploadEvents returns early when offline or logged out, then posts the events as JSON in slices
 * of five and marks the events echoed in each response as synced. An authentication error in a
 * response logs the user out and stops the remaining slices.
 */
package in.lansavik.android.base.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.google.gson.JsonSyntaxException;

import fetch.ApiResult;

import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.workmanager.VymoWorker;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.eventlogs.Event;
import in.lansavik.android.core.models.eventlogs.EventLogs;

import app.database.EventsTable;

import app.network2.NetworkClient;

import java.util.ArrayList;
import java.util.List;

import app.config.DataController;

public class EventWorker extends VymoWorker {
    private static final String TAG = "EventWorker";
    /**
     * Slice size; for example, 12 events are sent as slices of 5, 5 and 2.
     */
    private static final int EVENT_UPLOAD_COUNT = 5;
    private Context context;

    public EventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    private void uploadEvents(Context context, ArrayList<Event> events) {
        if (!NetworkUtil.isConnected(context)) {
            return;
        }

        if (DataController.isLoggedOut()) {
            return;
        }

        // Caps the first slice at the list size, so 3 events go out as one slice of 3.
        int batch = EVENT_UPLOAD_COUNT;
        if (events.size() < EVENT_UPLOAD_COUNT) {
            batch = events.size();
        }

        for (int i = 0; i < events.size(); i += EVENT_UPLOAD_COUNT) {
            int endindex = i + batch;
            // The clamp is needed because batch shrinks only after a parsed response; after a
            // failed slice it can exceed what remains.
            if (endindex > events.size()) {
                endindex = events.size();
            }
            List<Event> currentBatchLocations = events.subList(i, endindex);
            String eventListString = Gson.getInstance().toJson(currentBatchLocations);
            ApiResult memoriesResult = NetworkClient.post(getUploadUrl(), eventListString);
            String body = null;
            if (memoriesResult instanceof ApiResult.SuccessResult) {
                body = ((ApiResult.SuccessResult) memoriesResult).getBody();
            }
            // A failed or non-success call is only logged, and its events stay unsynced for a
            // later run.
            if (TextUtils.isEmpty(body)) {
                Log.e(TAG, "Network error");
            } else {
                EventLogs events1 = null;
                try {
                    events1 = Gson.getInstance().fromJson(body, EventLogs.class);
                } catch (JsonSyntaxException ex) {
                    Log.e(TAG, "Invalid JSON: " + body, ex);
                    // Unparseable responses skip the slice, so its events stay unsynced.
                    continue;
                } catch (Exception e) {
                    Log.e(TAG, "General Exception: " + body, e);
                    continue;
                }
                if (events1.getAuthenticationError() != null) {
                    Log.e(TAG, "Authentication error while posting location update");
                    NetworkClient.getInstance().logout(false, true, "auth_failed");
                    // Remaining slices are not sent once the session has been logged out.
                    break;
                } else if (events1.getResults() != null) {
                    // Only events returned in the response's results are marked synced, not every
                    // event in the slice.
                    for (Event event : events1.getResults()) {
                        EventsTable.getInstance().markSynced(event);
                    }
                }
                // Shrinks the next slice to what is left, for example 12 events after endindex 10
                // leave 2.
                int nextCount = events.size() - endindex;
                if (nextCount < batch) {
                    batch = nextCount;
                }
            }
        }
    }

    protected String getUploadUrl() {
        return DataController.getBaseUrl() + "/device/events/add?";
    }

    @Override
    protected void performWorkerOperations() {
        ArrayList<Event> events = EventsTable.getInstance().getUnsyncedEvents();
        if (events != null && !events.isEmpty()) {
            uploadEvents(context, events);
            // Logs how many events were fetched, not how many were synced.
            Log.e(TAG, "Events list size : " + events.size());
        } else {
            Log.e(TAG, "Events list is empty.");
        }
    }
}
