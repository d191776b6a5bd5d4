package in.lansavik.android.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.attendance.ProximityDialog;
import app.database.ActivityTransitionDbHelper;
import cache.DataCache;
import in.lansavik.android.base.detect.view.DetectPopupActivity;
import in.lansavik.android.base.geofence.GeofenceTransitionsJobIntentService;
import in.lansavik.android.base.geofencev2.activitytransition.ActivityRecognitionWorker;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.location.GPSChangedReceiver;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.location.LocationPickerActivity;
import in.lansavik.android.base.location.LocationUpdateWorker;
import in.lansavik.android.base.pushnotification.VymoFirebaseMessagingService;
import in.lansavik.android.base.sync.DetectBroadcastReceiver;
import in.lansavik.android.base.sync.ReconcileBroadcastReceiver;
import in.lansavik.android.base.util.ActivityRecognitionReceiver;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.VymoPinnedLocationWorker;
import in.lansavik.android.core.models.location.PinnedLocations;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;
import in.lansavik.android.start.MapRenderer;
import in.lansavik.android.start.PlayServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.containsText;
import static in.lansavik.android.start.AppDriver.textView;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visit detection and location jobs, each from the program's start: signed in against the stub
 * server, then reached the way the system or the app's code reaches the screen, receiver or
 * worker.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocationJobsTest {

    /**
     * The person turns location off (the system's PROVIDERS_CHANGED to the manifest's
     * receiver), which the app logs; the menu's "event_logs" item (the menu wrapper with that list
     * type) shows the day's log with that entry.
     */
    @Test
    public void gpsChangeShowsInEventLogs() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            main.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(main.getPackageName()));
            app.idle();
            app.open(new Intent(main, MenuFragmentWrapperActivity.class).putExtra("list_type", "event_logs"));
            assertTrue(app.waitFor(() -> containsText(app.current().getWindow().getDecorView(),
                    main.getString(R.string.gps_turned_off)), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * With mock geofencing on (config), a lead row's navigate action offers the mock visit;
     * its first option logs a detected visit at the lead, which the app sends to the server and
     * opens the detected-visit popup for.
     */
    @Test
    public void mockVisitFromLeadRowIsSent() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Intent popup = mockVisit(app, 1, false);
            assertTrue(app.waitFor(() -> app.server.store().list("detect_events").size() == 1, 10000));
            assertEquals(DetectPopupActivity.class.getName(), popup.getComponent().getClassName());
            JsonObject event = app.server.store().list("detect_events").get(0).getAsJsonObject();
            assertEquals("L100", event.getAsJsonArray("vos").get(0).getAsJsonObject().get("code").getAsString());
        } finally {
            app.close();
        }
    }

    /**
     * The detected-visit popup (as DetectController opens it once the visit's group is
     * resolved) confirms the visit's one event, shows the visited lead, loaded from the server,
     * with its next states, and closes on Skip.
     */
    @Test
    public void detectedVisitPopupShowsLead() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Intent popup = mockVisit(app, 1, false);
            app.open(popup);
            assertTrue(app.waitForText(app.current().getString(R.string.vo_visited, "Ravi Kumar"), 10000));
            // The lead may be updated: its next state is offered, and the person skips it.
            assertTrue(app.waitForText("Met", 5000));
            app.press(R.id.skip_detect);
            assertTrue(app.current().isFinishing());
        } finally {
            app.close();
        }
    }

    /**
     * The detected-visit popup from its notification: when the visit is resolved while the screen
     * is locked, the app posts the "detect_event" notification instead; tapping it (the
     * notification trampoline and the app's handler service) opens the popup for the visit.
     */
    @Test
    public void detectedVisitNotificationOpensPopup() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            mockVisit(app, 1, true);
            Application context = RuntimeEnvironment.getApplication();
            List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications();
            Notification visit = posted.get(posted.size() - 1);
            assertEquals(context.getString(R.string.vo_visited, "Ravi Kumar"),
                    visit.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Activity trampoline = app.open(shadowOf(visit.contentIntent).getSavedIntent());
            Intent popup = AppDriver.runPushHandler(trampoline);
            assertEquals(DetectPopupActivity.class.getName(), popup.getComponent().getClassName());
            app.open(popup);
            assertTrue(app.waitForText(context.getString(R.string.vo_visited, "Ravi Kumar"), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * With events sent in batches of two, the one mocked visit waits in the app's queue; the
     * send alarm that the app sets (AlarmManager, to the manifest's DetectBroadcastReceiver) sends
     * it when it goes off.
     */
    @Test
    public void detectEventSentWhenAlarmGoesOff() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            mockVisit(app, 2, false);
            app.waitFor(() -> false, 1000);
            assertEquals(0, app.server.store().list("detect_events").size());
            AlarmManager alarms = (AlarmManager) app.current().getSystemService(Context.ALARM_SERVICE);
            PendingIntent send = null;
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
                if (intent != null && intent.getComponent() != null
                        && DetectBroadcastReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                    send = alarm.operation;
                }
            }
            assertNotNull(send);
            send.send();
            assertTrue(app.waitFor(() -> app.server.store().list("detect_events").size() == 1, 10000));
        } finally {
            app.close();
        }
    }

    /**
     * When location access has been taken away, the next app screen to resume (BaseActivity)
     * opens the location disclosure; the person allows there and is given back the screen.
     */
    @Test
    public void locationDisclosureAsksAgainOnResume() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            Activity logs = app.open(new Intent(main, MenuFragmentWrapperActivity.class).putExtra("list_type", "event_logs"));
            app.follow();
            assertTrue(app.current() instanceof LocationDisclosureActivity);
            assertEquals(logs, app.allowLocation());
            assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        } finally {
            app.close();
        }
    }

    /**
     * A silent push (type "5") that reaches the app's messaging service queues the location
     * update work.
     */
    @Test
    public void silentPushQueuesLocationUpdate() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            WorkManager work = WorkManager.getInstance(main);
            int before = work.getWorkInfosByTag("location_update_worker").get().size();
            Map<String, String> data = new HashMap<>();
            data.put("id", "41");
            data.put("type", "5");
            RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .setMessageId("m-41").setData(data).build();
            Robolectric.buildService(VymoFirebaseMessagingService.class).create().get().onMessageReceived(message);
            app.idle();
            assertEquals(before + 1, work.getWorkInfosByTag("location_update_worker").get().size());
        } finally {
            app.close();
        }
    }

    /**
     * With location suggestions reading the lead module's pinned locations (config), the main
     * screen's data refresh queues the pinned-location work, which caches the module's pinned
     * locations from the server.
     */
    @Test
    public void pinnedLocationsCachedAfterSignIn() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonArray module = new JsonArray();
            module.add("module");
            JsonObject scope = new JsonObject();
            scope.add("read_scopes", module);
            JsonObject scopes = new JsonObject();
            scopes.add("new", scope);
            JsonObject suggestions = new JsonObject();
            suggestions.add("referred_scopes", scopes);
            app.server.store().config().add("location_suggestion_config", suggestions);
            app.signIn();
            // The queued work runs as WorkManager runs it once its network constraint is met.
            List<WorkInfo> queued = WorkManager.getInstance(app.current())
                    .getWorkInfosByTag("onetime_work_manager_vymopinnedlocationservice").get();
            assertEquals(1, queued.size());
            Data input = inputOf(queued.get(0));
            assertEquals(ListenableWorker.Result.success(), Executors.newSingleThreadExecutor().submit(() ->
                    new VymoPinnedLocationWorker(app.current(), AppDriver.workerParameters(input)).doWork()).get());
            assertEquals("Koramangala branch", pinned("new").getResult().get(0).getName());
        } finally {
            app.close();
        }
    }

    /** The input data that the app queued the work with (WorkManager's own record of it). */
    private static Data inputOf(WorkInfo info) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(
                RuntimeEnvironment.getApplication()).getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString()).input).get();
    }

    /** The pinned locations cached for the module of the start state. */
    private static PinnedLocations pinned(String startState) {
        try {
            return (PinnedLocations) DataCache.getInstance().get(BaseUrls.getModulePinnedLocationsUrl(startState));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With the visit service on (config), an activity transition that the system delivers to
     * the manifest's ActivityRecognitionReceiver (the recognition library's result extra) queues
     * the recognition work, which stores the transition for the day's log.
     */
    @Test
    public void activityTransitionIsStored() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject geofencing = new JsonObject();
            geofencing.addProperty("use_visit_location_service", true);
            app.server.store().config().add("geofencing_config", geofencing);
            Activity main = app.signIn();
            Intent delivered = new Intent().setClassName(main, ActivityRecognitionReceiver.class.getName());
            ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(
                    new ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                            SystemClock.elapsedRealtimeNanos())));
            SafeParcelableSerializer.serializeToIntentExtra(result, delivered,
                    "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
            main.sendBroadcast(delivered);
            app.idle();
            List<WorkInfo> queued = WorkManager.getInstance(main)
                    .getWorkInfosByTag("onetime_work_manager_activity_recognition_service_tag").get();
            assertEquals(1, queued.size());
            Data input = inputOf(queued.get(0));
            assertEquals(ListenableWorker.Result.success(), Executors.newSingleThreadExecutor().submit(() ->
                    new ActivityRecognitionWorker(main, AppDriver.workerParameters(input)).doWork()).get());
            assertTrue(app.waitFor(() -> ActivityTransitionDbHelper.getInstance().getTransitionsAfter(0).size() == 1, 5000));
        } finally {
            app.close();
        }
    }

    /**
     * Signs in with mock geofencing on (events sent in batches of the size) and, from the module's lead list, mocks a visit at Ravi
     * Kumar through the row's navigate action, the screen locked or not; returns the activity that
     * the app then starts (the popup when the screen is not locked).
     */
    private static Intent mockVisit(AppDriver app, int batchSize, boolean screenLocked) {
        mockGeofence(app, batchSize);
        app.signIn();
        app.open(new Intent(app.current(), ListWrapperActivity.class).putExtra("list_type", "leads")
                .putExtra("start_state", "new").putExtra("title", "Leads"));
        assertTrue(app.waitForText("Ravi Kumar", 10000));
        // The row's quick action: the module lists navigate as its one row action.
        View row = textView(app.current().getWindow().getDecorView(), "Ravi Kumar");
        while (row.findViewById(R.id.rl_priority_action) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rl_priority_action).performClick();
        app.idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        shadowOf(options).clickOnItem(0);
        shadowOf((KeyguardManager) app.current().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(screenLocked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app.current().getApplication()).getNextStartedActivity();
    }

    /** Mock geofencing on, and the lead Ravi Kumar has a place on the map. */
    private static void mockGeofence(AppDriver app, int batchSize) {
        JsonObject geofencing = new JsonObject();
        geofencing.addProperty("mock_geofence", true);
        geofencing.addProperty("detect_batch_size", batchSize);
        geofencing.addProperty("detect_max_wait_time", 60000);
        app.server.store().config().add("geofencing_config", geofencing);
        JsonObject location = new JsonObject();
        location.addProperty("latitude", 12.9716);
        location.addProperty("longitude", 77.5946);
        JsonObject profile = new JsonObject();
        profile.add("location", location);
        app.server.store().find("leads", "code", "L100").add("profile", profile);
        app.server.store().find("leads", "code", "L100").add("location", location);
        JsonObject navigate = new JsonObject();
        navigate.addProperty("type", "profile");
        navigate.addProperty("action", "navigate");
        JsonArray actions = new JsonArray();
        actions.add(navigate);
        app.server.store().config().getAsJsonArray("lead_modules").get(0).getAsJsonObject().add("list_actions", actions);
    }

    /**
     * With geofencing on (config), the location that a silent push asks for fetches the
     * visit fences around it from the server and registers them with the device; standing by
     * two leads, the device is in both fences. When it leaves one, the exit (delivered to the
     * manifest's receiver and run by its job service) sends the visit to the server; the other
     * fence is still entered, so the app waits and sets the reconcile alarm, which when it goes
     * off resolves the visit and opens the detected-visit popup.
     */
    @Test
    public void geofenceExitSendsVisitAndReconciles() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject geofencing = new JsonObject();
            geofencing.addProperty("detect_batch_size", 1);
            geofencing.addProperty("os_fence_radius", 100);
            geofencing.addProperty("client_fence_radius", 5000);
            geofencing.addProperty("disamiguation_wait_time", 3600000);
            geofencing.addProperty("detect_log_wait_time", 300000);
            app.server.store().config().add("geofencing_config", geofencing);
            Activity main = app.signIn();
            // The person has location on in high accuracy (GPS and network).
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            PlayServices.moveTo(12.9718, 77.5948);
            silentPushQueuesLocationUpdate(app);
            assertTrue(app.waitFor(() -> PlayServices.delivered().size() == 2, 10000));
            PlayServices.moveTo(12.9728, 77.5953);
            for (Intent transition : PlayServices.delivered()) {
                GeofenceTransitionsJobIntentService job = Robolectric.buildService(GeofenceTransitionsJobIntentService.class).create().get();
                Method onHandleWork = GeofenceTransitionsJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                onHandleWork.invoke(job, transition);
            }
            assertTrue(app.waitFor(() -> app.server.store().list("detect_events").size() == 1, 10000));
            JsonObject event = app.server.store().list("detect_events").get(0).getAsJsonObject();
            assertEquals("L100", event.getAsJsonArray("vos").get(0).getAsJsonObject().get("code").getAsString());
            PendingIntent reconcile = null;
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
                if (intent != null && intent.getComponent() != null
                        && ReconcileBroadcastReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                    reconcile = alarm.operation;
                }
            }
            assertNotNull(reconcile);
            reconcile.send();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent popup = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(DetectPopupActivity.class.getName(), popup.getComponent().getClassName());
        } finally {
            app.close();
        }
    }

    /** A silent push (type "5") asks for the location: the app's location update work runs. */
    private static void silentPushQueuesLocationUpdate(AppDriver app) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("id", "42");
        data.put("type", "5");
        Robolectric.buildService(VymoFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m-42").setData(data).build());
        app.idle();
        List<WorkInfo> queued = WorkManager.getInstance(app.current()).getWorkInfosByTag("location_update_worker").get();
        Data input = inputOf(queued.get(queued.size() - 1));
        assertEquals(ListenableWorker.Result.success(), Executors.newSingleThreadExecutor().submit(() ->
                new LocationUpdateWorker(app.current(), AppDriver.workerParameters(input)).doWork()).get());
    }

    /**
     * With visit verification on the meeting task (config: the activity's own place, for
     * completing), the person far from the activity's place opens it from the Calendar tab and
     * picks Complete: the app asks the fused provider for the device's location and, out of
     * range, shows the proximity dialog with how far the device is from the activity's place.
     */
    @Test
    public void completeFarFromActivityShowsProximityDialog() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject verification = new JsonObject();
            verification.addProperty("enabled", true);
            JsonArray sources = new JsonArray();
            sources.add("activity");
            verification.add("allowed_location_sources", sources);
            JsonArray actions = new JsonArray();
            actions.add("COMPLETE");
            verification.add("actions_enabled", actions);
            app.server.store().config().getAsJsonObject("user_config").getAsJsonArray("tasks").get(0)
                    .getAsJsonObject().add("visit_verification", verification);
            JsonObject place = new JsonObject();
            place.addProperty("latitude", 12.9716);
            place.addProperty("longitude", 77.5946);
            JsonObject meeting = app.server.store().find("calendar_items", "code", "ci1");
            meeting.getAsJsonObject("schedule").add("location", place);
            meeting.add("info", new JsonObject());
            Activity main = app.signIn();
            // Location is on in high accuracy and allowed all the time (the system's settings).
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            PlayServices.moveTo(12.9900, 77.5946);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            main.findViewById(R.id.navigation_calendar).performClick();
            app.idle();
            assertTrue(app.waitForText("Meeting with Ravi Kumar", 10000));
            app.tap(textView(main.getWindow().getDecorView(), "Meeting with Ravi Kumar"));
            app.follow();
            assertTrue(app.waitForText("Meeting with Ravi Kumar", 10000));
            app.tap(textView(app.current().getWindow().getDecorView(), app.current().getString(R.string.activity_complete)));
            assertTrue(app.waitFor(() -> app.dialog() != null, 5000));
            View dialog = app.dialog().getWindow().getDecorView();
            assertTrue(containsText(dialog, main.getString(R.string.location_not_matched)));
            assertTrue(containsText(dialog, main.getString(R.string.away_from_activity_location, "2.04 Kilometers")));
        } finally {
            app.close();
        }
    }

    /**
     * The proximity dialog of a Complete far from the activity's place (as above) is closed with
     * its Okay, and the device turns: the activity under it is destroyed and made anew, and
     * neither the dialog's statics nor the GPS receiver's listener keep the destroyed one.
     */
    @Test
    public void proximityDialogReleasesItsDestroyedActivity() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject verification = new JsonObject();
            verification.addProperty("enabled", true);
            JsonArray sources = new JsonArray();
            sources.add("activity");
            verification.add("allowed_location_sources", sources);
            JsonArray actions = new JsonArray();
            actions.add("COMPLETE");
            verification.add("actions_enabled", actions);
            app.server.store().config().getAsJsonObject("user_config").getAsJsonArray("tasks").get(0)
                    .getAsJsonObject().add("visit_verification", verification);
            JsonObject place = new JsonObject();
            place.addProperty("latitude", 12.9716);
            place.addProperty("longitude", 77.5946);
            JsonObject meeting = app.server.store().find("calendar_items", "code", "ci1");
            meeting.getAsJsonObject("schedule").add("location", place);
            meeting.add("info", new JsonObject());
            Activity main = app.signIn();
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            PlayServices.moveTo(12.9900, 77.5946);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            main.findViewById(R.id.navigation_calendar).performClick();
            app.idle();
            assertTrue(app.waitForText("Meeting with Ravi Kumar", 10000));
            app.tap(textView(main.getWindow().getDecorView(), "Meeting with Ravi Kumar"));
            app.follow();
            assertTrue(app.waitForText("Meeting with Ravi Kumar", 10000));
            app.tap(textView(app.current().getWindow().getDecorView(), app.current().getString(R.string.activity_complete)));
            assertTrue(app.waitFor(() -> app.dialog() != null, 5000));
            app.tap(app.dialog().getWindow().getDecorView().findViewById(R.id.okay));
            Activity shown = app.current();
            shown.recreate();
            app.idle();
            Field held = ProximityDialog.class.getDeclaredField("activity");
            held.setAccessible(true);
            assertTrue(held.get(null) != shown);
            Field listener = GPSChangedReceiver.class.getDeclaredField("listener");
            listener.setAccessible(true);
            assertNull(listener.get(null));
        } finally {
            app.close();
        }
    }

    /**
     * The lead form's location field (config) opens the map picker at the device's place; the
     * person drags the map to another place, whose address the geocoder knows, and submits. The
     * form shows that address, and the added lead is stored with the place.
     */
    @Test
    public void mapPick() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject site = new JsonObject();
            site.addProperty("code", "site");
            site.addProperty("name", "Site");
            site.addProperty("type", "location");
            site.addProperty("hint", "Site");
            JsonObject options = new JsonObject();
            options.addProperty("hide_label", false);
            site.add("location_options", options);
            app.server.store().config().getAsJsonObject("input_fields").getAsJsonArray("new").add(site);
            Activity main = app.signIn();
            // Location is on in high accuracy and allowed; the device is in central Bengaluru.
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            PlayServices.moveTo(12.9716, 77.5946);
            PlayServices.nameAddress(12.9352, 77.6245, "80 Feet Road, Koramangala");
            app.open(new Intent(main, ListWrapperActivity.class).putExtra("list_type", "leads")
                    .putExtra("start_state", "new").putExtra("title", "Leads"));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            app.pressAdd("Add lead");
            Activity form = app.follow();
            assertTrue(app.waitForText("Site", 5000));
            app.press(R.id.one_more_locations);
            Activity picker = app.follow();
            assertTrue(picker instanceof LocationPickerActivity);
            assertTrue(app.waitFor(() -> MapRenderer.camera().target.latitude == 12.9716, 5000));
            MapRenderer.drag(12.9352, 77.6245);
            app.idle();
            app.press(R.id.submit);
            assertTrue(picker.isFinishing());
            shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            app.back();
            assertEquals("80 Feet Road, Koramangala", ((TextView) form.findViewById(R.id.txt_location_address)).getText().toString());
            AppDriver.editTexts(form.getWindow().getDecorView()).get(0).setText("Kiran Das");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Kiran Das") != null, 10000));
            JsonObject place = null;
            for (JsonElement input : app.server.store().find("leads", "name", "Kiran Das").getAsJsonArray("inputs")) {
                if ("site".equals(input.getAsJsonObject().get("code").getAsString())) {
                    place = JsonParser.parseString(input.getAsJsonObject().get("value").getAsString()).getAsJsonObject();
                }
            }
            assertNotNull(place);
            assertEquals(12.9352, place.get("latitude").getAsDouble(), 1e-6);
            assertEquals(77.6245, place.get("longitude").getAsDouble(), 1e-6);
        } finally {
            app.close();
        }
    }
}
