package in.lansavik.android.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import app.attendance.ActivityActionsSheet;
import app.attendance.AuditHistoryBottomSheet;
import app.calendar.share.ShareLinkBottomSheet;
import app.database.EventsTable;
import app.dsm.DsmBottomSheetDialog;
import backlog.BacklogListFragment;
import app.obvivia.LwIgnoreChatFragment;
import app.seldara.JalmeTorSearchFragment;
import app.offlinesync.UserHierarchySync;
import app.participants.ApproveAttendanceFragment;
import in.lansavik.android.base.attendance.AttendanceActivity;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.EditCalendarItemActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.calendar.syrotia.SyroTiaActivity;
import in.lansavik.android.base.pushnotification.BasePushNotificationIntentService;
import in.lansavik.android.base.pushnotification.VymoFirebaseMessagingService;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.location.LocationWorker;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static in.lansavik.android.start.AppDriver.destroy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.hasText;
import static in.lansavik.android.start.AppDriver.textView;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar, check-in, visit detection and location jobs, each from the program's start: signed
 * in against the stub server, then reached the way the app's code starts the screen or handler.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CalendarJobsTest {

    /** The main screen's Calendar tab lists the stored upcoming activities. */
    @Test
    public void calendarTabListsActivities() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Meeting with Ravi Kumar"), 10000));
        } finally {
            app.close();
        }
    }

    /** A Calendar tab row opens the activity's details, loaded from the server. */
    @Test
    public void activityDetailsFromCalendarRow() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Meeting with Ravi Kumar"), 10000));
            View row = textView(main.getWindow().getDecorView(), "Meeting with Ravi Kumar");
            app.tap(row);
            app.follow();
            app.printScreen();
            assertTrue(app.current() instanceof CalendarItemDetailsActivity);
            assertTrue(app.waitForText("Meeting with Ravi Kumar", 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The mark-attendance action (as the app's action handler builds its intent) opens the
     * attendance screen; its submit checks the employee id, then asks for the current fix.
     */
    @Test
    public void markAttendanceChecksFormThenLocation() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            Intent intent = new Intent(main, AttendanceActivity.class);
            intent.putExtra("enable_approval", false);
            app.open(intent);
            assertTrue(app.waitForText(app.current().getString(R.string.attendance), 5000));
            app.press(R.id.submit);
            assertTrue(app.waitForText(app.current().getString(R.string.error_empty_field), 5000));
            editText(app.view(R.id.input_fields)).setText("E-1042");
            app.press(R.id.submit);
            // No fix has come from the fused location client (no Play services on this host).
            assertTrue(app.waitFor(() -> app.dialog() != null && hasText(app.dialog().getWindow().getDecorView(),
                    app.current().getString(R.string.location_not_dound)), 5000));
        } finally {
            app.close();
        }
    }

    /**
     * The activity-update link (as the app's deep link builds it: the activity's code and
     * CANCEL) loads the activity from the server, reopens the form for it, and its submit sends
     * the cancellation, which the server keeps.
     */
    @Test
    public void cancelActivityFromLink() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            Intent intent = new Intent(main, UpdateCalendarItemActivity.class);
            intent.putExtra("notification", "ci1");
            intent.putExtra("update_type", "CANCEL");
            app.open(intent);
            assertTrue(app.waitFor(() -> app.current().isFinishing(), 5000));
            app.follow();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> "CANCELLED".equals(
                    app.server.store().find("calendar_items", "code", "ci1").get("state").getAsString()), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The schedule-activity form (as the app's schedule action starts it: task mode, task and
     * the user's module) shows its own error for the empty required field, sends the filled form,
     * and the new activity then shows in the calendar.
     */
    @Test
    public void scheduleActivityShowsInCalendar() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            Intent intent = new Intent(main, AddCalendarItemActivity.class);
            intent.putExtra("task_mode", "schedule_activity");
            intent.putExtra("task_code", "meeting");
            intent.putExtra("selected_module", "user");
            intent.putExtra("title", "Schedule activity");
            app.open(intent);
            app.press(R.id.submit);
            assertTrue(app.waitForText(app.current().getString(R.string.error_empty_field), 5000));
            EditText agenda = editText(app.view(R.id.inputs_input_fields));
            assertNotNull(agenda);
            agenda.setText("Quarterly review");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> sentAgenda(app) != null, 10000));
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Meeting"), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The schedule-activity form's assignee fields follow the user hierarchy's resets while the
     * form shows; once the person has left the form and the system has destroyed it, none of its
     * fields is held by the hierarchy sync.
     */
    @Test
    public void closedFormFieldsLeaveTheHierarchySync() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            Intent intent = new Intent(main, AddCalendarItemActivity.class);
            intent.putExtra("task_mode", "schedule_activity");
            intent.putExtra("task_code", "meeting");
            intent.putExtra("selected_module", "user");
            intent.putExtra("title", "Schedule activity");
            Activity form = app.open(intent);
            assertTrue(hierarchyFieldsOf(form) > 0);
            form.finish();
            destroy(form);
            assertEquals(0, hierarchyFieldsOf(form));
        } finally {
            app.close();
        }
    }

    /** How many of the screen's form fields the user hierarchy sync holds for its resets. */
    private static int hierarchyFieldsOf(Activity screen) throws Exception {
        Field field = UserHierarchySync.class.getDeclaredField("resetListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(UserHierarchySync.getInstance());
        int count = 0;
        if (listeners != null) {
            for (Object listener : listeners) {
                if (listener instanceof ParentInputField && ((ParentInputField) listener).getActivity() == screen) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Home's quick-updates card counts the activities waiting for the external system; its
     * row opens their list, loaded from the server.
     */
    @Test
    public void pendingMosFromQuickUpdates() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            // The person moves down Home to its quick-updates card.
            ListView home = app.fragment(HelloScreenFragment.class).getListView();
            assertTrue(app.waitFor(() -> {
                for (int i = 0; i < home.getCount(); i++) {
                    if (home.getItemAtPosition(i) instanceof Card
                            && "quick_updates".equals(((Card) home.getItemAtPosition(i)).getType())) {
                        home.setSelection(i);
                    }
                }
                return hasText(home, "Pending in MOS");
            }, 10000));
            View row = AppDriver.tappable(textView(home, "Pending in MOS"));
            // The list opens with its progress dialog a moment before the server answers (the
            // server's store is held for that moment; Robolectric's clock stands still otherwise).
            synchronized (app.server.store()) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(app.waitFor(() -> hasText(app.current().getWindow().getDecorView(),
                    "Policy review with Sunil Rao"), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * After the person looked at an activity, the server's daisy-chain push for it (type 5,
     * process daisy_chain) opens the complete/discard prompt; completing it logs the event.
     */
    @Test
    public void completePromptFromPush() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Meeting with Ravi Kumar"), 10000));
            View row = textView(main.getWindow().getDecorView(), "Meeting with Ravi Kumar");
            app.tap(row);
            app.follow();
            assertTrue(app.waitForText("Meeting with Ravi Kumar", 10000));

            JsonObject record = app.server.store().list("activity_prompts").get(0).getAsJsonObject();
            Map<String, String> data = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                JsonElement value = field.getValue();
                data.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .setMessageId("m-" + record.get("id").getAsString()).setData(data).build();
            Robolectric.buildService(VymoFirebaseMessagingService.class).create().get().onMessageReceived(message);
            // The system runs the work the messaging service queued on its job service.
            BasePushNotificationIntentService service =
                    Robolectric.buildService(BasePushNotificationIntentService.class).create().get();
            Method onHandleWork = BasePushNotificationIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, message.toIntent());
            app.idle();
            Intent prompt = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(SyroTiaActivity.class.getName(), prompt.getComponent().getClassName());
            app.open(prompt);
            assertTrue(app.waitFor(() -> app.dialog() != null
                    && hasText(app.dialog().getWindow().getDecorView(), "Did the meeting take place?"), 5000));
            app.press(R.id.btn_complete);
            assertTrue(app.waitFor(() -> EventsTable.getInstance().getUnsyncedEvents().stream()
                    .anyMatch(event -> "activity_complete".equals(event.getType()) && "ci1".equals(event.getEventDescription())), 5000));
        } finally {
            app.close();
        }
    }

    /**
     * With attendance check-in on, an activity's details list its
     * participants; tapping one opens their check-in history, as the server keeps it.
     */
    @Test
    public void attendanceAuditFromParticipant() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openAuditHistory(app);
        } finally {
            app.close();
        }
    }

    /**
     * The device turns while a participant's check-in history shows: the screen is made anew from
     * its saved state, and the sheet comes back with the same participant's history.
     */
    @Test
    public void attendanceAuditSurvivesRecreation() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openAuditHistory(app);
            Activity details = app.current();
            details.recreate();
            app.idle();
            Activity turned = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                    .filter(resumed -> resumed instanceof CalendarItemDetailsActivity && resumed != details)
                    .findFirst().get();
            Fragment sheet = ((CalendarItemDetailsActivity) turned).getSupportFragmentManager().findFragmentByTag("AHBS");
            assertTrue(sheet instanceof AuditHistoryBottomSheet);
            assertTrue(app.waitFor(() -> sheet.getView() != null
                    && hasText(sheet.getView(), turned.getString(R.string.attendance_marked_present)), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The person closes a participant's check-in history (Back) and taps the participant again,
     * then closes the sheet before the server has answered (its store is held until then); the
     * late answer no longer reaches the closed sheet, so the app reports no crash.
     */
    @Test
    public void auditHistoryClosedBeforeItsAnswer() throws Exception {
        AppDriver app = new AppDriver(false);
        Consumer<? super Throwable> appHandler = RxJavaPlugins.getErrorHandler();
        try {
            openAuditHistory(app);
            app.fragment(AuditHistoryBottomSheet.class).getDialog().cancel();
            app.idle();
            // What the app hands to its crash reporting (its Rx error handler) is watched from here.
            List<String> crashes = watchCrashes();
            synchronized (app.server.store()) {
                app.tap(textView(app.current().getWindow().getDecorView(), "Ravi Kumar"));
                assertTrue(app.fragment(AuditHistoryBottomSheet.class) != null);
                app.fragment(AuditHistoryBottomSheet.class).getDialog().cancel();
                app.idle();
            }
            assertFalse(app.waitFor(() -> crashes.stream().anyMatch(trace -> trace.contains("AuditHistoryBottomSheet")), 5000));
        } finally {
            RxJavaPlugins.setErrorHandler(appHandler);
            app.close();
        }
    }

    /**
     * The approval tab of the attendance screen: with all of one date's requests selected by its
     * select-all box, moving to a date with only some selected keeps that partial selection.
     */
    @Test
    public void approveAttendanceKeepsPartialSelection() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().add("attendance", JsonParser.parseString("{\"code\":\"u2\",\"name\":\"Ravi Kumar\","
                    + "\"date\":1797580800000,\"address\":\"Andheri\"}").getAsJsonObject());
            app.server.store().add("attendance", JsonParser.parseString("{\"code\":\"u3\",\"name\":\"Meena Iyer\","
                    + "\"date\":1797580800000,\"address\":\"Bandra\"}").getAsJsonObject());
            app.server.store().add("attendance", JsonParser.parseString("{\"code\":\"u4\",\"name\":\"Sunil Rao\","
                    + "\"date\":1797667200000,\"address\":\"Powai\"}").getAsJsonObject());
            Activity main = app.signIn();
            Intent intent = new Intent(main, AttendanceActivity.class);
            intent.putExtra("enable_approval", true);
            app.open(intent);
            ((TabLayout) app.view(R.id.tabLayout)).getTabAt(1).select();
            app.idle();
            View approvals = app.fragment(ApproveAttendanceFragment.class).getView();
            // The latest date opens first; the person goes back a date and selects one request.
            assertTrue(app.waitFor(() -> hasText(approvals, "Sunil Rao"), 10000));
            approvals.findViewById(R.id.load_previous_ll).performClick();
            assertTrue(app.waitFor(() -> hasText(approvals, "Ravi Kumar"), 5000));
            rowCheckBox(approvals, "Ravi Kumar").performClick();
            // Forward again, all of that date's requests by the select-all box, then back.
            approvals.findViewById(R.id.load_next_ll).performClick();
            assertTrue(app.waitFor(() -> hasText(approvals, "Sunil Rao"), 5000));
            approvals.findViewById(R.id.select_all_cb).performClick();
            approvals.findViewById(R.id.load_previous_ll).performClick();
            assertTrue(app.waitFor(() -> hasText(approvals, "Ravi Kumar"), 5000));
            assertTrue(rowCheckBox(approvals, "Ravi Kumar").isChecked());
        } finally {
            app.close();
        }
    }

    /**
     * The person approves a date's requests on the attendance screen's approval tab and leaves the
     * screen before the server has answered; the late answer (here a failure: the stand-in has no
     * approve endpoint) no longer reaches the closed tab, so the app reports no crash.
     */
    @Test
    public void approvalAnsweredAfterLeavingIsDropped() throws Exception {
        AppDriver app = new AppDriver(false);
        Consumer<? super Throwable> appHandler = RxJavaPlugins.getErrorHandler();
        try {
            app.server.store().add("attendance", JsonParser.parseString("{\"code\":\"u4\",\"name\":\"Sunil Rao\","
                    + "\"date\":1797667200000,\"address\":\"Powai\"}").getAsJsonObject());
            Activity main = app.signIn();
            Intent intent = new Intent(main, AttendanceActivity.class);
            intent.putExtra("enable_approval", true);
            Activity screen = app.open(intent);
            ((TabLayout) app.view(R.id.tabLayout)).getTabAt(1).select();
            app.idle();
            View approvals = app.fragment(ApproveAttendanceFragment.class).getView();
            assertTrue(app.waitFor(() -> hasText(approvals, "Sunil Rao"), 10000));
            // What the app hands to its crash reporting (its Rx error handler) is watched from here.
            List<String> crashes = watchCrashes();
            // The server answers only after the person has left (its store is held until then).
            synchronized (app.server.store()) {
                approvals.findViewById(R.id.select_all_cb).performClick();
                approvals.findViewById(R.id.accept_all_btn).performClick();
                assertTrue(VymoProgressDialog.isShowing());
                screen.finish();
                destroy(screen);
                app.idle();
            }
            assertFalse(app.waitFor(() -> crashes.stream().anyMatch(trace -> trace.contains("ApproveAttendanceFragment")), 5000));
        } finally {
            RxJavaPlugins.setErrorHandler(appHandler);
            app.close();
        }
    }

    /** The stack traces of what the app hands to its crash reporting (its Rx error handler) from now on. */
    private static List<String> watchCrashes() {
        Consumer<? super Throwable> reporting = RxJavaPlugins.getErrorHandler();
        List<String> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(error -> {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            crashes.add(trace.toString());
            if (reporting != null) {
                reporting.accept(error);
            }
        });
        return crashes;
    }

    /** The select box of the request row that shows the name. */
    private static CheckBox rowCheckBox(View list, String name) {
        return ((View) textView(list, name).getParent()).findViewById(R.id.select_check_box);
    }

    /**
     * With attendance check-in on, the person opens an activity's details from the Calendar tab
     * and taps a participant, whose check-in history then shows.
     */
    private static void openAuditHistory(AppDriver app) {
        app.server.store().config().getAsJsonObject("features_config").add("attendance_check_in",
                JsonParser.parseString("{\"enabled\":true}"));
        JsonObject meeting = app.server.store().find("calendar_items", "code", "ci1");
        meeting.getAsJsonObject("data").add("participants",
                JsonParser.parseString("[{\"code\":\"u2\",\"name\":\"Ravi Kumar\",\"attended\":true}]"));
        meeting.add("info", JsonParser.parseString(
                "{\"inputs\":[{\"type\":\"text\",\"code\":\"agenda\",\"name\":\"Agenda\",\"value\":\"Quarterly review\"}]}"));
        Activity main = app.signIn();
        calendarTab(main);
        assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Meeting with Ravi Kumar"), 10000));
        View row = textView(main.getWindow().getDecorView(), "Meeting with Ravi Kumar");
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        app.idle();
        app.follow();
        assertTrue(app.waitForText("Ravi Kumar", 10000));
        View chip = textView(app.current().getWindow().getDecorView(), "Ravi Kumar");
        while (!chip.hasOnClickListeners() && chip.getParent() instanceof View) {
            chip = (View) chip.getParent();
        }
        chip.performClick();
        app.idle();
        assertTrue(app.waitFor(() -> app.fragment(AuditHistoryBottomSheet.class) != null
                && hasText(app.fragment(AuditHistoryBottomSheet.class).getView(),
                app.current().getString(R.string.attendance_marked_present)), 10000));
    }

    /**
     * The device turns while a backlog activity's action sheet shows: the screen is made anew
     * from its saved state, and the sheet comes back with the activity's actions.
     */
    @Test
    public void backlogActionsSurviveRecreation() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject meeting = app.server.store().find("calendar_items", "code", "ci1");
            app.server.store().find("leads", "code", "L101").add("calendar_item", meeting.deepCopy());
            Activity main = app.signIn();
            openBacklogs(app, main);
            assertTrue(app.waitForText("Meena Shah", 10000));
            View row = textView(app.current().getWindow().getDecorView(), "Meena Shah");
            while (row.findViewById(R.id.overflow_ll) == null) {
                row = (View) row.getParent();
            }
            app.tap(row.findViewById(R.id.overflow_ll).findViewById(R.id.action_iv));
            assertTrue(app.waitFor(() -> app.fragment(ActivityActionsSheet.class) != null, 5000));
            Activity shown = app.current();
            shown.recreate();
            app.idle();
            Activity turned = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                    .filter(resumed -> resumed.getClass() == shown.getClass() && resumed != shown)
                    .findFirst().get();
            assertTrue(app.waitFor(() -> ((androidx.fragment.app.FragmentActivity) turned).getSupportFragmentManager()
                    .getFragments().stream().anyMatch(sheet -> sheet instanceof ActivityActionsSheet && sheet.getView() != null
                            && hasText(sheet.getView(), main.getString(R.string.activity_complete))), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A backlog lead with an open activity (the Home tab's backlogs card)
     * shows the row's overflow button; it opens the activity's action sheet, whose Complete opens
     * the update form for the activity, and its submit reaches the server.
     */
    @Test
    public void completeActivityFromBacklogActions() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject meeting = app.server.store().find("calendar_items", "code", "ci1");
            meeting.add("info", JsonParser.parseString("{\"inputs\":[]}"));
            app.server.store().find("leads", "code", "L101").add("calendar_item", meeting.deepCopy());
            Activity main = app.signIn();
            openBacklogs(app, main);
            assertTrue(app.waitForText("Meena Shah", 10000));
            View row = textView(app.current().getWindow().getDecorView(), "Meena Shah");
            while (row.findViewById(R.id.overflow_ll) == null) {
                row = (View) row.getParent();
            }
            app.tap(row.findViewById(R.id.overflow_ll).findViewById(R.id.action_iv));
            assertTrue(app.waitFor(() -> app.fragment(ActivityActionsSheet.class) != null, 5000));
            // The person picks Complete among the activity's actions.
            ListView actions = app.fragment(ActivityActionsSheet.class).getView().findViewById(R.id.ignore_list_view);
            for (int i = 0; i < actions.getChildCount(); i++) {
                if (hasText(actions.getChildAt(i), main.getString(R.string.activity_complete))) {
                    actions.performItemClick(actions.getChildAt(i), i, i);
                }
            }
            app.idle();
            app.follow();
            AppDriver.editTexts(app.current().getWindow().getDecorView()).get(0).setText("Quarterly review");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> "COMPLETED".equals(
                    app.server.store().find("calendar_items", "code", "ci1").get("state").getAsString()), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A chat activity's row in the Calendar tab opens the chat with its messages; its ignore
     * button offers the configured reasons, and the chosen one disposes of the chat on the server.
     */
    @Test
    public void ignoreChatFromCalendarRow() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Chat with Meena Iyer"), 10000));
            View row = textView(main.getWindow().getDecorView(), "Chat with Meena Iyer");
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            app.idle();
            app.follow();
            assertTrue(app.waitForText("Please send the plan details", 10000));
            app.press(R.id.btn_ignore);
            assertTrue(app.waitFor(() -> app.fragment(LwIgnoreChatFragment.class) != null
                    && hasText(app.fragment(LwIgnoreChatFragment.class).getView(), "Not a customer"), 5000));
            ListView reasons = (ListView) app.fragment(LwIgnoreChatFragment.class).getView().findViewById(R.id.ignore_list_view);
            reasons.performItemClick(reasons.getChildAt(0), 0, 0);
            assertTrue(app.waitFor(() -> app.server.store().find("chat_dispositions", "calendar_item_code", "ci-chat") != null, 10000));
            assertEquals("not_customer", app.server.store().find("chat_dispositions", "calendar_item_code", "ci-chat")
                    .get("reject_reason_code").getAsString());
        } finally {
            app.close();
        }
    }

    /**
     * A chat activity's add button opens the lead search sheet, which searches at once with the
     * chat's name (the configured first update names no module here, so no form field is
     * prefilled); the person types a new name and closes the sheet before the search's delay has
     * passed, and the app goes on without the sheet.
     */
    @Test
    public void chatSearchClosedWhileTyping() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Chat with Meena Iyer"), 10000));
            app.tap(textView(main.getWindow().getDecorView(), "Chat with Meena Iyer"));
            app.follow();
            assertTrue(app.waitForText("Please send the plan details", 10000));
            app.press(R.id.btn_search_lead);
            assertTrue(app.waitFor(() -> app.fragment(JalmeTorSearchFragment.class) != null
                    && !VymoProgressDialog.isShowing(), 10000));
            EditText search = app.view(R.id.search_et);
            assertEquals("Meena Iyer", search.getText().toString());
            app.type(R.id.search_et, "Meena");
            app.fragment(JalmeTorSearchFragment.class).getDialog().cancel();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(app.fragment(JalmeTorSearchFragment.class) == null);
            assertFalse(app.current().isFinishing());
        } finally {
            app.close();
        }
    }

    /**
     * A call with a partner whose module keeps tasks ends (the system's phone-state
     * broadcasts), and the app opens the partner's activity to log the call on; its submit sends
     * the edit, which the server keeps on the activity.
     */
    @Test
    public void finishedCallLoggedOnActivity() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonArray("lead_modules").add(JsonParser.parseString(
                    "{\"code\":\"partners\",\"name\":\"Partner\",\"type\":\"PARTNER\",\"start_state\":\"p_new\",\"tasks_enabled\":true}"));
            app.server.store().add("leads", JsonParser.parseString("{\"code\":\"P200\",\"name\":\"Kiran Traders\","
                    + "\"first_update_type\":\"p_new\",\"last_update_type\":\"p_new\",\"module\":\"partners\","
                    + "\"inputs\":[{\"type\":\"phone\",\"code\":\"phone\",\"name\":\"Phone\",\"value\":\"+919800000077\"}],"
                    + "\"calendar_item\":" + app.server.store().find("calendar_items", "code", "ci1") + "}").getAsJsonObject());
            Activity main = app.signIn();
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "+919800000077");
            phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
            Thread.sleep(1500);  // the call lasts a moment
            phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
            app.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null, 10000);
            app.follow();
            assertTrue(app.current() instanceof EditCalendarItemActivity);
            assertTrue(((TextView) app.view(R.id.atc_dialog_title)).getText().toString().contains("Kiran Traders"));
            editText(app.view(R.id.form)).setText("Discussed the renewal");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("calendar_items", "code", "ci1").toString()
                    .contains("Discussed the renewal"), 10000));
            assertEquals("EDIT", app.server.store().find("calendar_items", "code", "ci1").get("last_update_type").getAsString());
        } finally {
            app.close();
        }
    }

    /** The system's phone-state broadcast for one state of a call. */
    private static void phoneState(AppDriver app, String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.current().getApplication().sendBroadcast(intent);
        app.idle();
    }

    /**
     * With location allowed (all the time), the device's restart (the system's
     * BOOT_COMPLETED to the manifest's receiver) has the app schedule its periodic location work,
     * tracking being on in the config; run as WorkManager runs a worker, it finds a location due
     * and queues the location update.
     */
    @Test
    public void locationWorkerScheduledAndRuns() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(main.getPackageName()));
            app.idle();
            WorkManager work = WorkManager.getInstance(main);
            List<WorkInfo> periodic = work.getWorkInfosForUniqueWork("periodic_work_manager_location").get();
            assertEquals(1, periodic.size());
            assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
            ListenableFuture<ListenableWorker.Result> running = new LocationWorker(main, AppDriver.workerParameters(Data.EMPTY)).startWork();
            assertTrue(app.waitFor(() -> updates(work) > 0, 10000));
            running.cancel(true);
        } finally {
            app.close();
        }
    }

    private static int updates(WorkManager work) {
        try {
            return work.getWorkInfosByTag("location_update_worker").get().size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The person taps the main screen's Calendar tab, a moment after the screen opened (the bar drops quick repeats). */
    private static void calendarTab(Activity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.navigation_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored activity whose form carried the agenda typed in scheduleActivityShowsInCalendar. */
    private static JsonObject sentAgenda(AppDriver app) {
        synchronized (app.server.store()) { // the app's sync writes to the store meanwhile
            for (com.google.gson.JsonElement item : app.server.store().list("calendar_items")) {
                if (item.toString().contains("Quarterly review")) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The first text box under the view. */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The person's daily summary shows as its own row in the backlog list (Home's backlogs
     * card); tapping it opens the summary sheet with the note the server keeps, and saving an
     * edit sends it, which the server keeps on the summary.
     */
    @Test
    public void editDailySummaryFromBacklog() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            openBacklogs(app, main);
            String row = main.getString(R.string.update_dsm);
            // The person moves down the list to the summary's row.
            ListView list = AppDriver.findAny(app.fragment(BacklogListFragment.class).getView(), ListView.class);
            assertTrue(app.waitFor(() -> {
                for (int i = 0; i < list.getCount(); i++) {
                    if (list.getItemAtPosition(i) instanceof ListItemViewModel
                            && ((ListItemViewModel) list.getItemAtPosition(i)).isDailySummary()) {
                        list.setSelection(i);
                    }
                }
                return hasText(list, row);
            }, 10000));
            app.tap(textView(list, row));
            assertTrue(app.waitFor(() -> app.fragment(DsmBottomSheetDialog.class) != null && app.dialog() != null, 5000));
            EditText note = app.dialog().findViewById(R.id.etSummary);
            assertEquals("Met two dealers in Andheri", note.getText().toString());
            note.setText("Met two dealers in Andheri and one in Bandra");
            app.dialog().findViewById(R.id.rlSave).performClick();
            assertTrue(app.waitFor(() -> app.server.store().find("summary_calendar_items", "code", "ds1")
                    .getAsJsonObject("summary").get("note").getAsString().endsWith("one in Bandra"), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A lead's Teams-meeting task (the add button of the lead's details, opened from Home's
     * "New" cell) opens the schedule form; the stand-in gives the new meeting its join link, and
     * back on the details (the form's result) the share sheet offers the meeting, whose Share
     * hands the link to the system's share chooser.
     */
    @Test
    public void shareTeamsMeetingLink() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            assertTrue(app.waitForText("My leads", 20000));
            View cell = textView(main.getWindow().getDecorView(), "New");
            while (cell.findViewById(R.id.metrics_figures) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.metrics_figures).performClick();
            app.idle();
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            app.tap(textView(main.getWindow().getDecorView(), "Ravi Kumar"));
            app.follow();
            Activity details = app.current();
            assertTrue(details instanceof LeadDetailsActivityV2);
            app.waitFor(() -> AppDriver.fab(details.getWindow().getDecorView(), "Teams meeting") != null, 10000);
            app.pressAdd("Teams meeting");
            Intent form = shadowOf(details).peekNextStartedActivityForResult().intent;
            app.follow();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.current().isFinishing(), 10000));
            // The system hands the form's result back to the screen that asked for it.
            shadowOf(details).receiveResult(form, shadowOf(app.current()).getResultCode(),
                    shadowOf(app.current()).getResultIntent());
            app.back();
            assertTrue(app.waitFor(() -> app.fragment(ShareLinkBottomSheet.class) != null && app.dialog() != null
                    && hasText(app.dialog().getWindow().getDecorView(), "Teams meeting"), 5000));
            app.press(R.id.shareLL);
            Intent chooser = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String link = app.server.store().find("calendar_items", "name", "Teams meeting")
                    .getAsJsonArray("meeting_link").get(0).getAsJsonObject().get("link").getAsString();
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        } finally {
            app.close();
        }
    }

    /** The Home tab's backlogs card: the person scrolls to it and taps its "View". */
    private static void openBacklogs(AppDriver app, Activity main) {
        HelloScreenFragment home = app.fragment(HelloScreenFragment.class);
        assertTrue(app.waitFor(() -> home.getListAdapter() != null && home.getListAdapter().getCount() > 0, 20000));
        for (int i = 0; i < home.getListAdapter().getCount(); i++) {
            if ("backlogs".equals(((Card) home.getListAdapter().getItem(i)).getType())) {
                home.getListView().setSelection(i);
            }
        }
        String message = main.getString(R.string.backlogs_card_message, "Planned meetings");
        assertTrue(app.waitForText(message, 5000));
        ((View) textView(main.getWindow().getDecorView(), message).getParent())
                .findViewById(R.id.backlogs_view).performClick();
        app.idle();
    }
}
