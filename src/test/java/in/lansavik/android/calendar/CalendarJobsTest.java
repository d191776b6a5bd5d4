package in.lansavik.android.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar, check-in, visit detection and location jobs (survey parts E, F, G), each from the
 * program's start: signed in against the stub server, then reached the way the app's code
 * starts the screen or handler.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CalendarJobsTest {

    /** E1: the main screen's Calendar tab lists the stored upcoming activities. */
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

    /**
     * E2: the schedule-activity form (as the app's schedule action starts it: task mode, task and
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
            assertTrue(app.current().isFinishing());
            calendarTab(main);
            assertTrue(app.waitFor(() -> hasText(main.getWindow().getDecorView(), "Meeting"), 10000));
        } finally {
            app.close();
        }
    }

    /** The person taps the main screen's Calendar tab, a moment after the screen opened (the bar drops quick repeats). */
    private static void calendarTab(Activity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.navigation_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored activity whose form carried the agenda typed in E2. */
    private static JsonObject sentAgenda(AppDriver app) {
        for (com.google.gson.JsonElement item : app.server.store().list("calendar_items")) {
            if (item.toString().contains("Quarterly review")) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
}
