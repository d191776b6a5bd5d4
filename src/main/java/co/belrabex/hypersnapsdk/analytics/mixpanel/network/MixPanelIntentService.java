/*
 * Queues analytics events and sends them one at a time as background jobs. track stores each event
 * in a shared static EventQueue. When the network is up and no flush is running, it hands every
 * queued event to JobIntentService as an intent carrying the name and properties as strings, then
 * removes the event from the queue. onHandleWork rebuilds the event and posts it synchronously
 * through MixPanelApi, putting it back in the queue if the send throws IOException. onDestroy also
 * requeues any event still in flight and drops the static queue, so the next track call builds a
 * new one.
 */
package co.belrabex.hypersnapsdk.analytics.mixpanel.network;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import client.ApiClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Iterator;

import model.ErrorResponse;

import org.json.JSONObject;

import utils.ConnectivityUtils;

import retrofit2.Response;

public class MixPanelIntentService extends JobIntentService {
    /**
     * Shared by all track calls and service instances; created lazily in track and set to null in
     * onDestroy.
     */
    private static EventQueue eventQueue;
    private MixPanelApi api;
    /**
     * Static flag that is true only while track's loop is handing queued events to the job
     * service.
     */
    private static boolean flushing;
    /**
     * The event being sent right now; set before the post and cleared after it, so a failed post
     * or onDestroy can requeue it.
     */
    private MixPanelEvent pendingEvent;

    private static Intent buildIntent(Context context, MixPanelEvent event) {
        Intent intent = new Intent(context, MixPanelIntentService.class);
        intent.putExtra("eventName", event.getName());

        intent.putExtra("eventProps", event.getProperties().toString());
        return intent;
    }

    /**
     * Input must be JSON object text; malformed JSON makes Gson throw, and any other JSON value
     * fails the cast.
     */
    private static JsonObject parseProps(String input) {
    return (JsonObject) JsonParser.parseString(input);
    }

    public static void track(Context context, String eventName, JSONObject properties) {
        if (eventQueue == null) {
            try {
                eventQueue = new EventQueue(context);
            } catch (IOException e) {
                return;
            }
        }

        JsonObject props = parseProps(properties.toString());
        MixPanelEvent event = new MixPanelEvent(eventName, props);

        eventQueue.add(event);

        // When offline, the event stays queued until a later track call finds the network up and
        // flushes it.
        if (!ConnectivityUtils.isNetworkAvailable(context))
            return;

        if (!flushing) {
            Iterator<MixPanelEvent> it = eventQueue.iterator();
            while (it.hasNext()) {
                flushing = true;
                JobIntentService.enqueueWork(context, MixPanelIntentService.class, 328, buildIntent(context, it.next()));
                it.remove();
            }
            flushing = false;
        }

    }

    private Response<Object> postEvent(String event) {
        try {
            return api.trackEvent(event).execute();

        } catch (IOException e) {
            // keep the event queued for a later retry
            eventQueue.add(pendingEvent);
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingEvent != null)
            eventQueue.add(pendingEvent);
        eventQueue = null;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (api == null)
            api = ApiClient.getMixPanelApi();
        try {

            pendingEvent = new MixPanelEvent(
                    intent.getStringExtra("eventName"),
                    parseProps(intent.getStringExtra("eventProps"))
            );
            Gson gson = new Gson();
            Response<Object> response = postEvent(gson.toJson(pendingEvent));
            pendingEvent = null;

            if (response == null)
                return;

            Object content = response.body();
            if (content instanceof Double) {
                // a numeric body needs no further handling
            } else {
                if (content != null) {
                    ErrorResponse compulsoryErrorResponse = gson.fromJson(content.toString(), ErrorResponse.class);
                }
            }

        }catch (Exception e){

        }
    }





}
