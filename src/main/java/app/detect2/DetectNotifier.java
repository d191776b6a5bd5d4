package app.detect2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.database.ActivityTransitionDbHelper;
import app.database.GeofenceStateTable;
import app.database.VisitTable;
import callbacks.TaskCallback;
import app.notification.NotificationReceiver;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.detect.DetectEventRequestV2;
import in.lansavik.android.core.models.detect.DetectEventResponse;
import in.lansavik.android.core.models.detect.DetectEventStatus;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Detect Event notifier
 */
public class DetectNotifier {

    /**
     * Picks the title by fence count, naming only the first VO of the first and second fences. A
     * missing fence or VO is logged and leaves that name empty, so a single fence still gets the
     * single title. With 4 fences, the multiple title gets the first name and "3".
     */
    public static String buildCalendarTitle(List<NearbyFence> nearbyFences) {
        String nearFirst = "";
        String nearSecond = "";
        try {
            nearFirst = nearbyFences.get(0).getVos().get(0).getName();
            nearSecond = nearbyFences.get(1).getVos().get(0).getName();
        } catch (Exception e) {
            Log.e("DetectNotification", e.getMessage());
        }

        String notificationTitle = Util.isListEmpty(nearbyFences) ? StringUtils.getString(R.string.detect_calendar_title_none) :
                nearbyFences.size() == 1 ? StringUtils.getString(R.string.detect_calendar_title_single, nearFirst) :
                        nearbyFences.size() == 2 ? StringUtils.getString(R.string.detect_calendar_title_double, nearFirst, nearSecond) :
                                StringUtils.getString(R.string.detect_calendar_title_multiple, nearFirst, String.valueOf(nearbyFences.size() - 1));

        return notificationTitle;
    }

    /**
     * Mock-mode path that marks every given event synced and notifies for all of them, with no
     * server call. Both checks test the same list, so an empty list only logs twice.
     */
    private static void markEventsSynced(ArrayList<VisitItem> geoEvents) {
        ArrayList<String> successEventIDs = new ArrayList<>();
        for(VisitItem vi : geoEvents) {
            Log.e("DetectNotification", "geo Event: " + vi.getEventId() + " :status: SYNCED");
            successEventIDs.add(vi.getEventId());
        }

        if(!Util.isListEmpty(successEventIDs)) {
            VisitTable.getInstance().markEventsSynced(successEventIDs);
        } else {
            Log.e("DetectNotification", "ZERO eventIDs synced successfully");
        }

        if(!Util.isListEmpty(successEventIDs)) {
            showCalendarNotification(successEventIDs);
        } else {
            Log.e("DetectNotification", "ZERO successEventIDs synced successfully");
        }
    }

    /**
     * The title comes from the first visit item's fences only, and other items are ignored. An
     * empty title shows nothing.
     */
    public static void showCalendarNotification(final ArrayList<String> successEventIDs) {
        ArrayList<VisitItem> visitItems = VisitTable.getInstance().getVisitItemsByEventIds(successEventIDs);
        if(!Util.isListEmpty(visitItems)) {
            final String desc = buildCalendarTitle(visitItems.get(0).getNearbyFences());
            if(TextUtils.isEmpty(desc))
                return;

            Bundle bundle = new Bundle();
            // The id is random in 0..99, so two notifications can get the same id.
            bundle.putString("id",  String.valueOf(new SecureRandom().nextInt(100)));
            bundle.putString("type", "1");
            bundle.putString("title", desc);
            bundle.putBoolean("cancelable", true);
            bundle.putBoolean("always_show", false);
            ActionButtonParams params = new ActionButtonParams();
            params.setActivity("main");
            params.setCode("calendar");
            bundle.putString("params", Gson.getInstance().u(params));
            NotificationReceiver.handleReceivedNotification(VymoApplication.getAppContext(), bundle);
        }
    }

    /**
     * Sends all confirmed visits in one POST. In mock mode they are marked synced locally, and the
     * network task with its onTaskEnd cleanup is skipped.
     */
    public static void sendEventsToServer() {
        Log.e("DetectNotification", "sendEventsToServer");
        ArrayList<VisitItem> geoEvents = VisitTable.getInstance().getConfirmedVisitItems();
        if(Util.isListEmpty(geoEvents))
            return;

        if(MockLocationEmitter.enabled) {
            markEventsSynced(geoEvents);
            return;
        }

        DetectEventRequestV2 detectEventReq = new DetectEventRequestV2();
        detectEventReq.setData(geoEvents);
        TaskCallback detectEventHandler = new TaskCallback<DetectEventResponse>() {
            @Override
            public void onSuccess(DetectEventResponse response) {
                Log.e("DetectNotification", "geo sendEventsToServer: success");
                // A null response or a top-level error marks nothing synced.
                if (null == response) {
                    Log.e("DetectNotification", "Unable to get response." );
                    return;
                }

                if (!TextUtils.isEmpty(response.getError())) {
                    Log.e("DetectNotification", "geo Error in detect event request: " + response.getError());
                    return;
                }

                ArrayList<String> successEventIDs = new ArrayList<>();
                ArrayList<String> userEventsIDs = new ArrayList<>();

                List<DetectEventStatus> statusList = response.getResults();
                String size = Util.isListEmpty(statusList) ? "empty" : String.valueOf(statusList.size());
                Log.e("DetectNotification", "results from response: " + size);

                for(DetectEventStatus des : response.getResults()) {
                    Log.e("DetectNotification", "geo Event: " + des.getEventId() + " :status: " + des.getStatus());
                    // Status 1 with error text is a failed event, and any other result counts as
                    // synced. A synced event gets a notification only when its calendar item code
                    // is not "dummyCiCode" and its notification is absent or can be shown, so
                    // notified IDs are always a subset of synced IDs.
                    if(des.getStatus() == 1 && !TextUtils.isEmpty(des.getError())) {
                        Log.e("DetectNotification", " geo Error in Event: " + des.getEventId() + " : " + des.getError());
                    } else {
                        if(!"dummyCiCode".equals(des.getDetectCalendarItemCode()) &&
                                (des.getNotification() == null || des.getNotification().canShow())) {
                            userEventsIDs.add(des.getEventId());
                        }
                        successEventIDs.add(des.getEventId());
                    }
                }

                if(!Util.isListEmpty(successEventIDs)) {
                    VisitTable.getInstance().markEventsSynced(successEventIDs);
                } else {
                    Log.e("DetectNotification", "ZERO eventIDs synced successfully");
                }

                if(!Util.isListEmpty(userEventsIDs)) {
                    showCalendarNotification(userEventsIDs);
                } else {
                    Log.e("DetectNotification", "ZERO successEventIDs synced successfully");
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("DetectNotification", "Detect event got failed with error: " + error);
            }

            @Override
            public Context getActivity() {
                return null;
            }

            @Override
            public void onTaskEnd() {
                // All events have been processed, old entries can be deleted
                ActivityTransitionDbHelper.getInstance().deleteOldEntries();
                // Clears every visit row, including ones this handler did not mark synced.
                VisitTable.getInstance().clearTable();
                // Delete only expired geofences.
                GeofenceStateTable.getInstance().deleteExpiredGeofences();
             }
        };
        String requestJson = Gson.getInstance().u(detectEventReq);
        Log.e("DetectNotification", "CONFIRMED events: " + requestJson);
        new CachedJsonHttpTask<>(DetectEventResponse.class, detectEventHandler, JsonHttpTask.Method.POST, BaseUrls.getDetectEventUrl(),
                requestJson).start();
    }
}
