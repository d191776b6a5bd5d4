/*
 * Uploads locally stored events to the server in batches and writes the events the server returns
 * back into the event store. onHandleIntent reads all events from the store and passes them to
 * postEvents, which does nothing without a network or while sync is blocked. Each batch is
 * serialized to JSON and posted to an endpoint built from the session base URL. An empty response
 * changes nothing, and an unparseable reply skips to the next batch. An authentication error logs
 * the user out and stops the upload.
 */
package in.lansavik.android.base.event;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import json.JsonHelper;

import session.AppSession;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.ApiResult;
import in.lansavik.android.core.models.eventlogs.Event;
import in.lansavik.android.core.models.eventlogs.EventLogs;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import eventstore.EventStore;

public class EventService extends IntentService {
    private static final String TAG = EventService.class.getSimpleName();

    public EventService() {
        super(TAG);
    }

    private void postEvents(Context context,
                            ArrayList<Event> events) {
        if (NetworkUtils.isNetworkAvailable(context)){
            if (AppSession.isSyncBlocked()){
                return;
            }
            // size is the length of the current batch: five, or the whole list when there are
            // fewer than five events.
            int size = 5;
            if (events.size() < size) {
                size = events.size();
            }

            // Events are posted in batches of at most five
            for (int i = 0; i < events.size(); i += 5) {
                // Worked example with 12 events: the batches cover 0–5, 5–10, then 10–12, because
                // after the second batch leftOut is 2 and size shrinks to 2.
                int j = i + size;
                if (j > events.size()) {
                    j = events.size();
                }
                List<Event> subset = events.subList(i, j);
                String reportJson = JsonHelper.getGson().toJson(subset);

                ApiResult response = ApiClient.post(getApplicationContext() ,getEventsUrl(), reportJson);
                String jsonResponse = null;
                if (response instanceof ApiResult.Success) {
                    jsonResponse = ((ApiResult.Success) response).getBody();
                }
                EventLogs result = null;
                if (TextUtils.isEmpty(jsonResponse)) {
                    Log.e(TAG, "Network error");
                } else {
                    try {
                        result = JsonHelper.getGson().fromJson(jsonResponse, EventLogs.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "Invalid JSON: " + jsonResponse, e);
                        // continue moves on to the next batch, so no events from this batch are
                        // updated from the response.
                        continue;
                    } catch (Exception e) {
                        Log.e(TAG, "General Exception: " + jsonResponse, e);
                        continue;
                    }

                    // The return also abandons every batch not yet posted.
                    if (result.getAuthenticationError() != null) {
                        Log.e(TAG, "Authentication error while posting location update");
                        ApiClient.getInstance().logout(VymoApplication.getAppContext(), false, true, "auth_failed");
                        return;
                    }

                    // Each event in the reply is passed to the store's update, and a reply without
                    // results updates nothing.
                    List<Event> results = result.getResults();
                    if (results != null) {
                        for (Event event : results) {
                            EventStore.getInstance().updateEvent(event);
                        }
                    }

                    // size shrinks only here, after a parsed reply. After an empty response, j is
                    // still kept within the list by the cap above.
                    int leftOut = events.size() - j;
                    if (leftOut < size) {
                        size = leftOut;
                    }
                }
            }
        }
    }

    protected String getEventsUrl() {
        // Appends a fixed path to the session base URL. The trailing question mark adds no
        // parameters.
        return AppSession.getBaseUrl() + "/device/events/add?";
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        ArrayList<Event> eventInfo = EventStore.getInstance().getEvents();

        if (eventInfo == null || eventInfo.isEmpty()) {
            Log.e(TAG, "Events list is empty.");
            return;
        }

        if (eventInfo.size() >= 1) {
            // Hit network and register events
            postEvents(this, eventInfo);
            Log.e(TAG, "Events list size : " + eventInfo.size());
        } else {
            Log.e(TAG, "Events list is less than 5 list size : " + eventInfo.size());
        }
    }
}
