package in.lansavik.android.content;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.getvymo.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.view.View;
import android.widget.EditText;


import java.lang.reflect.Field;
import java.util.List;

import app.pending.PendingItemManager;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.offline.PendingActivity;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;
import pendingitems.PendingConfirmDialog;

import static in.lansavik.android.start.AppDriver.destroy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of sync and background work, each started the way the system or the app starts it. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncJobsTest {

    /** The work with the tag that the app has enqueued and that has not run yet, or null. */
    private static WorkInfo enqueued(String tag) {
        try {
            for (WorkInfo work : WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag(tag).get()) {
                if (work.getState() == WorkInfo.State.ENQUEUED) {
                    return work;
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system runs the job that WorkManager scheduled for the work with the tag, as JobScheduler
     * does once its constraints hold (the device is online). Robolectric's JobScheduler only keeps
     * the jobs; it never starts them.
     */
    private static void runScheduledWork(AppDriver app, String tag) throws Exception {
        WorkInfo[] work = new WorkInfo[1];
        Application context = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo[] job = new JobInfo[1];
        assertTrue("work scheduled: " + tag, app.waitFor(() -> {
            work[0] = enqueued(tag);
            if (work[0] != null) {
                for (JobInfo pending : scheduler.getAllPendingJobs()) {
                    if (work[0].getId().toString().equals(pending.getExtras().getString("EXTRA_WORK_SPEC_ID"))) {
                        job[0] = pending;
                    }
                }
            }
            return job[0] != null;
        }, 20000));
        JobParameters parameters = JobParameters.class.getConstructor(IBinder.class, String.class, int.class,
                PersistableBundle.class, Bundle.class, ClipData.class, int.class, boolean.class, boolean.class,
                boolean.class, Uri[].class, String[].class, Network.class)
                .newInstance(null, null, job[0].getId(), job[0].getExtras(), new Bundle(), null, 0, false, false,
                        false, null, null, null);
        Robolectric.buildService(SystemJobService.class).create().get().onStartJob(parameters);
    }

    /** The device's connection drops (online false) or comes back, and the system broadcasts the change. */
    static void network(AppDriver app, NetworkInfo info) {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.idle();
    }

    static NetworkInfo offline() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.DISCONNECTED);
    }

    /** A call with the lead's number rings, is taken and ends (the system's phone-state broadcasts). */
    static void callFromLead(AppDriver app) throws InterruptedException {
        String[] states = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_IDLE};
        for (String state : states) {
            Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+919800000001");
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            app.idle();
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Thread.sleep(1500);  // the call lasts a moment
            }
        }
    }

    /**
     * The connectivity receiver follows the connection; a call logged while offline waits
     * as a pending item, and when the connection comes back the app's one-time sync work, run as
     * the system's job, sends it to the server.
     */
    @Test
    public void reconnectSyncSendsPendingItems() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            NetworkInfo online = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)
                    .getActiveNetworkInfo();
            network(app, online);  // the system's sticky broadcast: the device is online
            network(app, offline());
            callFromLead(app);
            assertTrue(app.waitFor(() -> PendingItemManager.getInstance().getItemCount() == 1, 10000));
            assertEquals(0, app.server.store().list("calls").size());
            network(app, online);
            runScheduledWork(app, "onetime_work_manager");
            assertTrue(app.waitFor(() -> app.server.store().list("calls").size() == 1, 20000));
            assertEquals("L100", app.server.store().list("calls").get(0).getAsJsonObject().get("code").getAsString());
            assertTrue(app.waitFor(() -> PendingItemManager.getInstance().getItemCount() == 0, 10000));
        } finally {
            app.close();
        }
    }

    /**
     * For a client that works offline, a lead added while offline waits as a pending item; the module's lead list (as a home
     * card's category row opens it) shows the pending card, whose "View all" lists the item.
     */
    @Test
    public void pendingItemsAreListed() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            // The client works offline (offline writes queue as pending items).
            app.server.store().config().getAsJsonObject("features_config").addProperty("copilot_enabled", true);
            app.server.store().config().add("offline_config", JsonParser.parseString(
                    "{\"work_offline\": true, \"manager_work_offline\": true}"));
            app.signIn();
            Intent leads = new Intent(app.current(), ListWrapperActivity.class).putExtra("list_type", "leads")
                    .putExtra("start_state", "new").putExtra("title", "Leads");
            app.open(leads);
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            network(app, offline());
            app.pressAdd("Add lead");
            app.follow();
            List<EditText> fields = AppDriver.editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Kiran Das");
            fields.get(1).setText("+919800000009");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> PendingItemManager.getInstance().getItemCount() == 1, 10000));
            assertEquals(null, app.server.store().find("leads", "name", "Kiran Das"));
            app.open(leads);
            app.press(R.id.view_all_cta);
            app.open(shadowOf(app.current()).getNextStartedActivity());
            assertTrue(app.current() instanceof PendingActivity);
            assertTrue(app.waitForText("Add lead: Kiran Das", 5000));
        } finally {
            app.close();
        }
    }

    /**
     * The pending screen listens to the pending items while it shows; once the person has left it
     * and the system has destroyed it, the pending-item manager no longer holds it.
     */
    @Test
    public void closedPendingScreenIsReleased() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").addProperty("copilot_enabled", true);
            app.server.store().config().add("offline_config", JsonParser.parseString(
                    "{\"work_offline\": true, \"manager_work_offline\": true}"));
            app.signIn();
            Intent leads = new Intent(app.current(), ListWrapperActivity.class).putExtra("list_type", "leads")
                    .putExtra("start_state", "new").putExtra("title", "Leads");
            app.open(leads);
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            network(app, offline());
            app.pressAdd("Add lead");
            app.follow();
            List<EditText> fields = AppDriver.editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Kiran Das");
            fields.get(1).setText("+919800000009");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> PendingItemManager.getInstance().getItemCount() == 1, 10000));
            app.open(leads);
            app.press(R.id.view_all_cta);
            app.open(shadowOf(app.current()).getNextStartedActivity());
            Activity pending = app.current();
            assertTrue(pending instanceof PendingActivity);
            assertTrue(pendingListeners().contains(pending));
            pending.finish();
            destroy(pending);
            assertFalse(pendingListeners().contains(pending));
        } finally {
            app.close();
        }
    }

    /**
     * The device turns while the pending screen's delete question shows: the system makes the
     * question anew through the fragment factory, with the arguments and the state that the shown
     * one kept. The row it asked about can't come with it, so it closes rather than showing a
     * question whose button does nothing; Delete asks again and removes the item.
     */
    @Test
    public void pendingDeleteQuestionClosesWhenRecreated() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").addProperty("copilot_enabled", true);
            app.server.store().config().add("offline_config", JsonParser.parseString(
                    "{\"work_offline\": true, \"manager_work_offline\": true}"));
            app.signIn();
            Intent leads = new Intent(app.current(), ListWrapperActivity.class).putExtra("list_type", "leads")
                    .putExtra("start_state", "new").putExtra("title", "Leads");
            app.open(leads);
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            network(app, offline());
            app.pressAdd("Add lead");
            app.follow();
            List<EditText> fields = AppDriver.editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Kiran Das");
            fields.get(1).setText("+919800000009");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> PendingItemManager.getInstance().getItemCount() == 1, 10000));
            app.open(leads);
            app.press(R.id.view_all_cta);
            FragmentActivity pending = (FragmentActivity) app.open(shadowOf(app.current()).getNextStartedActivity());
            assertTrue(app.waitForText("Add lead: Kiran Das", 5000));
            app.press(R.id.delete);
            FragmentManager manager = pending.getSupportFragmentManager();
            assertTrue(app.waitFor(() -> manager.findFragmentByTag("ConfirmationDialog") != null, 5000));
            Fragment shown = manager.findFragmentByTag("ConfirmationDialog");
            Fragment.SavedState state = manager.saveFragmentInstanceState(shown);
            Bundle kept = shown.getArguments();
            ((DialogFragment) shown).dismiss();
            app.idle();
            Fragment recreated = manager.getFragmentFactory()
                    .instantiate(pending.getClassLoader(), PendingConfirmDialog.class.getName());
            recreated.setArguments(kept);
            recreated.setInitialSavedState(state);
            manager.beginTransaction().add(recreated, "ConfirmationDialog").commit();
            assertTrue(app.waitFor(() -> manager.findFragmentByTag("ConfirmationDialog") == null, 5000));
            app.press(R.id.delete);
            app.pressDialogOk();
            assertTrue(app.waitFor(() -> PendingItemManager.getInstance().getItemCount() == 0, 5000));
        } finally {
            app.close();
        }
    }

    /** The listeners that the pending-item manager holds. */
    private static List<?> pendingListeners() throws Exception {
        Field listeners = PendingItemManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(PendingItemManager.getInstance());
    }

    /**
     * For a module that keeps drafts, a lead form left with a name typed in is saved as a draft
     * (the leave dialog's Save); More > Drafts lists it, and the row reopens the add form filled.
     */
    @Test
    public void formDraftIsListedAndReopensFilled() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            for (JsonElement module : app.server.store().config().getAsJsonArray("lead_modules")) {
                module.getAsJsonObject().addProperty("draft_save_enabled", true);
            }
            app.signIn();
            app.open(new Intent(app.current(), ListWrapperActivity.class).putExtra("list_type", "leads")
                    .putExtra("start_state", "new").putExtra("title", "Leads"));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            app.pressAdd("Add lead");
            app.follow();
            AppDriver.editTexts(app.current().getWindow().getDecorView()).get(0).setText("Kiran Das");
            app.idle();
            app.current().onBackPressed();
            app.idle();
            app.pressDialogOk();
            assertTrue(app.waitFor(() -> app.current().isFinishing(), 10000));
            app.back();
            app.current().finish();
            app.back();
            app.openMoreItem(app.current().getString(R.string.drafts));
            assertTrue(app.waitForText("Kiran Das", 5000));
            FormJobsTest.tappable(app.current().getWindow().getDecorView(), "Kiran Das").performClick();
            app.follow();
            assertTrue(app.current() instanceof AddLeadActivity);
            assertEquals("Kiran Das", AppDriver.editTexts(app.current().getWindow().getDecorView()).get(0)
                    .getText().toString());
        } finally {
            app.close();
        }
    }

    /**
     * When the device has booted, the boot receiver (declared for BOOT_COMPLETED) restores the
     * session and sets the idle-logout timer again (a new logout work replaces the old one) and
     * keeps the location work scheduled.
     */
    @Test
    public void bootRestartsTimersAndTracking() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            assertTrue(app.waitFor(() -> enqueued("onetime_work_manager_logout") != null, 10000));
            java.util.UUID before = enqueued("onetime_work_manager_logout").getId();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            app.idle();
            assertTrue(app.waitFor(() -> enqueued("onetime_work_manager_logout") != null
                    && !before.equals(enqueued("onetime_work_manager_logout").getId()), 10000));
            assertTrue(enqueued("periodic_work_manager_location") != null);
        } finally {
            app.close();
        }
    }

    private static boolean stored(AppDriver app, String kind, String field, String value) {
        synchronized (app.server.store()) { // the app's uploads write to the store meanwhile
            for (JsonElement record : app.server.store().list(kind)) {
                JsonElement of = record.getAsJsonObject().get(field);
                if (of != null && value.equals(of.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A GPS setting change is logged as an event, and the event worker uploads it to the server. */
    @Test
    public void deviceEventsAreUploaded() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
            runScheduledWork(app, "onetime_work_manager_eventservice");
            assertTrue(app.waitFor(() -> app.server.store().list("device_events").size() > 0, 20000));
            assertTrue(stored(app, "device_events", "event_title", "Gps setting"));
        } finally {
            app.close();
        }
    }

    /** After sign-in the app schedules the referral refresh; its job caches the server's leads for referral fields. */
    @Test
    public void referralsAreRefreshedIntoTheCache() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            runScheduledWork(app, "onetime_work_manager_referral");
            assertTrue(app.waitFor(() -> {
                for (Lead lead : Util.getReferralsFromCache()) {
                    if ("Ravi Kumar".equals(lead.getName())) {
                        return true;
                    }
                }
                return false;
            }, 20000));
        } finally {
            app.close();
        }
    }

    /**
     * The app's data store is its content provider (declared in the manifest, started with
     * the app): a form left with a value is kept as a draft, written through the provider and
     * read back through it.
     */
    @Test
    public void draftIsStoredThroughTheContentProvider() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            for (JsonElement module : app.server.store().config().getAsJsonArray("lead_modules")) {
                module.getAsJsonObject().addProperty("draft_save_enabled", true);
            }
            app.signIn();
            FormJobsTest.openAddLeadForm(app);
            AppDriver.editTexts(app.current().getWindow().getDecorView()).get(0).setText("Asha Rao");
            app.idle();
            app.current().onBackPressed();
            app.idle();
            app.pressDialogOk();  // Save
            Uri drafts = Uri.parse("content://in.lansavik.android.base/drafts");
            assertTrue(app.waitFor(() -> {
                try (android.database.Cursor rows = app.current().getContentResolver().query(drafts, null, null, null, null)) {
                    while (rows != null && rows.moveToNext()) {
                        if (String.valueOf(rows.getString(rows.getColumnIndex("input_field_values"))).contains("Asha Rao")) {
                            return true;
                        }
                    }
                    return false;
                }
            }, 10000));
        } finally {
            app.close();
        }
    }
}
