package in.lansavik.android.phone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.getvymo.android.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import app.config.DataController;
import app.databinding.DispositionCallItemBinding;
import app.disposition.PendingDispositionAdapter;
import app.disposition.PendingDispositionFragment;
import app.database.PhoneCallTable;
import app.db.vymo.DatabaseHelper;
import app.ui.model.FragmentEntry;
import events.EventBus;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.dialog.SingleSelectDialog;
import in.lansavik.android.base.migration.atcmigration.ATCTableMigrationWorker;
import in.lansavik.android.base.phone.AtcPopupActivityV2;
import in.lansavik.android.base.phone.CallHandlingTrampolineActivity;
import in.lansavik.android.base.phone.RatingPopUpActivity;
import in.lansavik.android.base.phone.VymoPhoneStateReceiverV2;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.containsText;
import static in.lansavik.android.start.AppDriver.editTexts;
import static in.lansavik.android.start.AppDriver.fab;
import static in.lansavik.android.start.AppDriver.find;
import static in.lansavik.android.start.AppDriver.findAny;
import static in.lansavik.android.start.AppDriver.textView;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls: the phone-state receiver (declared in the manifest, enabled by the app when its sign-in
 * configuration arrives) follows a call with a lead's number from ringing to its end, looks
 * the number up, logs the call against the lead and opens the after-call popup, where the
 * outcome picked is sent to the server and the popup moves on to the lead's next step.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallJobsTest {

    static void signIn(AppDriver app) {
        app.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The system's phone-state broadcast for one state of a call. */
    static void phoneState(AppDriver app, String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        app.idle();
    }

    @Test
    public void callWithALeadIsDetectedLoggedAndOpensTheAfterCallPopup() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                    .getComponentEnabledSetting(new ComponentName(context, VymoPhoneStateReceiverV2.class)));
            phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "+919800000001");
            phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
            Thread.sleep(1500);  // the call lasts a moment
            phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
            assertTrue(app.waitFor(() -> app.server.store().list("calls").size() == 1, 10000));
            assertEquals("L100", app.server.store().list("calls").get(0).getAsJsonObject().get("code").getAsString());
            app.waitFor(() -> shadowOf(context).peekNextStartedActivity() != null, 5000);
            app.follow();
            assertTrue(app.current() instanceof AtcPopupActivityV2);
            // The popup offers the configured outcomes; the person picks the first ("Good").
            ViewGroup outcomes = app.view(R.id.outcome_layout);
            View good = outcomes.getChildAt(0);
            assertEquals("Good", ((TextView) good.findViewById(R.id.title_tv)).getText().toString());
            good.performClick();
            assertTrue(app.waitFor(() -> app.server.store().list("call_outcomes").size() == 1, 10000));
            JsonObject outcome = app.server.store().list("call_outcomes").get(0).getAsJsonObject();
            assertEquals("L100", outcome.get("code").getAsString());
            assertEquals("good", outcome.get("outcome").getAsString());
            // The popup moves on to the next step for the lead, titled with the outcome.
            assertTrue(app.waitFor(() -> app.dialog() != null && containsText(app.dialog().getWindow().getDecorView(), "Ravi Kumar"), 5000));
        } finally {
            app.close();
        }
    }

    /**
     * A missed call from a lead puts Home's missed-calls card in front once the person is back
     * on Home (after the call's popup); its tap opens the call log, which lists the call with the
     * lead.
     */
    @Test
    public void missedCallCardOpensTheCallLog() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Activity main = app.current();
            phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "+919800000001");
            phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
            // The call is logged and its popup opens over Home; the person closes it and is back on Home.
            assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
            assertTrue(app.follow() instanceof AtcPopupActivityV2);
            app.current().finish();
            app.back();
            pauseAndResume(main);
            String missed = main.getResources().getQuantityString(R.plurals.hello_screen_missed_call, 1, "1");
            assertTrue(app.waitFor(() -> containsText(main.getWindow().getDecorView(), missed), 10000));
            View card = textView(main.getWindow().getDecorView(), missed);
            app.tap(card);
            app.follow();
            assertTrue(app.current() instanceof MenuFragmentWrapperActivity);
            assertTrue(app.waitFor(() -> containsText(app.current().getWindow().getDecorView(), "Ravi Kumar"), 10000));
            // Clear all, confirmed with OK, empties the call log.
            shadowOf(app.current()).clickMenuItem(R.id.clear_all);
            app.idle();
            ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.idle();
            assertTrue(PhoneCallTable.getInstance().findAll(null, null).isEmpty());
        } finally {
            app.close();
        }
    }

    /**
     * A call with a lead that ends while the app is in the background: the popup waits a
     * moment for the app, then the call's notification is posted instead; its tap goes through the
     * notification handler to the call-handling trampoline, which opens the after-call popup.
     */
    @Test
    public void callEndedInTheBackgroundNotifiesAndItsTapOpensThePopup() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            // The person leaves the app (Home) and takes a call from the lead.
            Activity main = app.current();
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
            phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "+919800000001");
            phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
            Thread.sleep(1500);
            phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
            assertTrue(app.waitFor(() -> app.server.store().list("calls").size() == 1, 10000));
            Notification[] posted = new Notification[1];
            assertTrue("call notification posted", app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return (posted[0] = notification(context, "Pending action on call")) != null;
            }, 10000));
            // The tap: the notification trampoline hands it to the handler service, which starts
            // the call-handling trampoline; that opens the popup and finishes.
            Activity trampoline = app.open(shadowOf(posted[0].contentIntent).getSavedIntent());
            Intent next = AppDriver.runPushHandler(trampoline);
            assertEquals(CallHandlingTrampolineActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(app.open(next).isFinishing());
            // The trampolines finish at once and the app's task comes to the front: its main
            // screen resumes, and the popup opens a moment after.
            InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            assertTrue(app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shadowOf(context).peekNextStartedActivity() != null;
            }, 10000));
            app.follow();
            assertTrue(app.current() instanceof AtcPopupActivityV2);
            ViewGroup outcomes = app.view(R.id.outcome_layout);
            assertEquals("Good", ((TextView) outcomes.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        } finally {
            app.close();
        }
    }

    /**
     * The main screen schedules the one-time migration of the older call table
     * ("atc", as an upgraded install still holds it); run as WorkManager runs it, the worker moves
     * its calls into the current call table and drops the old one.
     */
    @Test
    public void mainScreenSchedulesTheCallTableMigration() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            List<WorkInfo> work = WorkManager.getInstance(context)
                    .getWorkInfosByTag("onetime_work_manager_atc_migration_worker").get();
            assertEquals(1, work.size());
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase(DataController.getOrCreateSqlCipherKey());
            db.execSQL("CREATE TABLE atc (_id INTEGER PRIMARY KEY AUTOINCREMENT, lead_code TEXT, lead_profile TEXT,"
                    + " normalised_phone_number TEXT, call_type INTEGER, number_of_calls INTEGER, call_duration INTEGER,"
                    + " call_time TEXT, event_id TEXT, phone_number TEXT, lead_profiles TEXT, isd_code TEXT, version_number INTEGER)");
            ContentValues old = new ContentValues();
            old.put("lead_code", "L100");
            old.put("lead_profile", "{\"code\":\"L100\",\"name\":\"Ravi Kumar\"}");
            old.put("normalised_phone_number", "9800000001");
            old.put("call_type", 2);
            old.put("number_of_calls", 1);
            old.put("call_duration", 42);
            old.put("call_time", "1797580800000");
            db.insert("atc", null, old);

            assertEquals(ListenableWorker.Result.success(), new ATCTableMigrationWorker(context, AppDriver.workerParameters(Data.EMPTY)).doWork());
            List<PhoneCallV2> calls = PhoneCallTable.getInstance().findAll(null, null);
            assertEquals(1, calls.size());
            assertEquals("L100", calls.get(0).getLeadProfileList().getResults().get(0).getCode());
            assertEquals(42, calls.get(0).getDuration());
            assertEquals(1, DataController.getAtcMigrationCompleted());
        } finally {
            app.close();
        }
    }

    /**
     * With call disposition on, Home's pending-dispositions card shows how many calls wait for their disposition; its
     * tap opens the list of those calls from the server, and a call's row opens the lead's state
     * update.
     */
    @Test
    public void pendingDispositionsCardOpensTheCallsAndTheirUpdate() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            // A configuration with call disposition on.
            app.server.store().config().getAsJsonObject("features_config").getAsJsonObject("atc")
                    .add("call_disposition", JsonParser.parseString("{\"enabled\": true}"));
            signIn(app);
            Activity main = app.current();
            String count = main.getResources().getQuantityString(R.plurals.pending_disposition_count, 1, 1);
            assertTrue(app.waitForText(count, 10000));
            View card = textView(main.getWindow().getDecorView(), count);
            app.tap(card);
            app.follow();
            assertTrue(app.current() instanceof MenuFragmentWrapperActivity);
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            ListView list = (ListView) find(app.current().getWindow().getDecorView(), view -> view instanceof ListView);
            list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof UpdateLeadStateActivity);
        } finally {
            app.close();
        }
    }

    /**
     * The quick-updates list of calls waiting for their disposition: a call's lead-state button
     * opens the lead's state update with the states the configuration lets the lead move to, as
     * the call brings none of its own.
     */
    @Test
    public void pendingCallDispositionOffersTheConfiguredNextStates() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            EventBus.getInstance().post(new FragmentEntry(new PendingDispositionFragment(), false, true, true));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            RecyclerView list = findAny(app.current().getWindow().getDecorView(), RecyclerView.class,
                    view -> view.getAdapter() instanceof PendingDispositionAdapter);
            DispositionCallItemBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
            row.dispositionExtraRow.performClick();
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof UpdateLeadStateActivity);
            JsonArray next = JsonParser.parseString(app.current().getIntent().getStringExtra("disposition_next_states")).getAsJsonArray();
            assertEquals(1, next.size());
            assertEquals("met", next.get(0).getAsJsonObject().get("code").getAsString());
        } finally {
            app.close();
        }
    }

    /**
     * A lead with two numbers: the call button of its details asks which number to dial
     * (the select dialog that PhoneUtil opens); the number picked is dialled and the call is kept
     * in the call log.
     */
    @Test
    public void leadWithTwoNumbersAsksWhichToDial() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE);
            Activity details = openLeadDetails(app, "Sunil Rao");
            assertTrue(app.waitFor(() -> shadowOf(details).getOptionsMenu() != null
                    && shadowOf(details).getOptionsMenu().findItem(R.id.lead_call) != null
                    && shadowOf(details).getOptionsMenu().findItem(R.id.lead_call).isVisible(), 10000));
            shadowOf(details).getOptionsMenu().performIdentifierAction(R.id.lead_call, 0);
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof SingleSelectDialog);
            // The sheet lists both numbers; the person picks the second, which is dialled.
            assertTrue(app.waitFor(() -> app.dialog() != null, 5000));
            ListView numbers = (ListView) find(app.dialog().getWindow().getDecorView(), view -> view instanceof ListView);
            assertEquals(2, numbers.getAdapter().getCount());
            assertTrue(containsText(numbers, "+918040000003"));
            numbers.performItemClick(numbers.getChildAt(1), 1, 1);
            app.idle();
            Intent dial = shadowOf(context).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            assertEquals("tel:+918040000003", dial.getDataString());
        } finally {
            app.close();
        }
    }

    /**
     * After every fifth form sent successfully, the app asks the person to rate it
     * (Util.launchRatingDialog, called by BaseAddActivity after a send): five leads added from the
     * leads list, the rating popup opens, and "rate now" opens the app's store page.
     */
    @Test
    public void fifthSubmittedFormAsksForARating() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Activity main = app.current();
            assertTrue(app.waitFor(() -> containsText(main.getWindow().getDecorView(), "New"), 20000));
            View cell = textView(main.getWindow().getDecorView(), "New");
            while (cell.findViewById(R.id.metrics_figures) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.metrics_figures).performClick();
            app.idle();
            assertTrue(app.waitFor(() -> containsText(main.getWindow().getDecorView(), "Ravi Kumar"), 10000));
            for (int i = 1; i <= 5; i++) {
                String name = "Walk-in " + i;
                FloatingActionButton add = fab(main.getWindow().getDecorView(), main.getString(R.string.add_lead));
                ((FloatingActionMenu) add.getParent()).open(false);
                add.performClick();
                app.idle();
                app.follow();
                assertTrue(app.current() instanceof AddLeadActivity);
                List<EditText> fields = editTexts(app.current().getWindow().getDecorView());
                fields.get(0).setText(name);
                fields.get(1).setText("+91980000010" + i);
                app.idle();
                app.press(R.id.submit);
                assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", name) != null, 10000));
                assertTrue(app.waitFor(() -> app.current().isFinishing(), 5000));
                // The new lead's details open; on the fifth send the rating popup opens too.
                Intent rating = null;
                for (Intent started; (started = shadowOf(app.current()).getNextStartedActivity()) != null; ) {
                    if (RatingPopUpActivity.class.getName().equals(started.getComponent().getClassName())) {
                        rating = started;
                    }
                }
                assertEquals("send " + i, i == 5, rating != null);
                if (rating != null) {
                    // The popup asks; "rate now" opens the app's store page.
                    app.open(rating);
                    assertTrue(app.waitFor(() -> app.dialog() != null, 5000));
                    app.dialog().findViewById(R.id.rate_now_btn).performClick();
                    app.idle();
                    Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
                }
                app.back();
            }
        } finally {
            app.close();
        }
    }

    /**
     * From Home's leads card (the figure of its "New" cell) and the lead's row, the lead's details;
     * as the leads' tests do, the details bind the lead from its cached copy on coming back to it.
     */
    public static Activity openLeadDetails(AppDriver app, String name) {
        Activity main = app.current();
        assertTrue(app.waitFor(() -> containsText(main.getWindow().getDecorView(), "New"), 20000));
        View cell = textView(main.getWindow().getDecorView(), "New");
        while (cell.findViewById(R.id.metrics_figures) == null) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.metrics_figures).performClick();
        app.idle();
        assertTrue(app.waitFor(() -> containsText(main.getWindow().getDecorView(), name), 10000));
        View row = textView(main.getWindow().getDecorView(), name);
        app.tap(row);
        Intent opened = shadowOf(main).peekNextStartedActivity();
        app.follow();
        app.waitFor(() -> false, 1000);
        app.open(opened);
        assertTrue(app.current() instanceof LeadDetailsActivityV2);
        return app.current();
    }

    /** The system pauses the screen and resumes it, as when the person leaves it and comes back. */
    static void pauseAndResume(Activity activity) throws Exception {
        Method pause = Activity.class.getDeclaredMethod("performPause");
        Method resume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        pause.setAccessible(true);
        resume.setAccessible(true);
        pause.invoke(activity);
        resume.invoke(activity, false, "back");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The posted notification with the title, or null. */
    static Notification notification(Context context, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }
}
