package in.lansavik.android.notifications;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.DataController;
import app.myactions.NudgesTabFragment;
import app.nudges2.NudgeManager;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.main.NotificationTrampolineActivity;
import in.lansavik.android.base.pushnotification.BasePushNotificationIntentService;
import in.lansavik.android.base.pushnotification.NotificationDismissedReceiver;
import in.lansavik.android.base.pushnotification.VymoFirebaseMessagingService;
import in.lansavik.android.base.user360.User360DetailActivity;
import in.lansavik.android.features.notes.ui.NotesActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;
import in.lansavik.android.start.SoftKeyboardShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.holdsText;
import static org.robolectric.Shadows.shadowOf;

/** Nudges and notifications, each from the signed-in app. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotificationJobsTest {

    /** Signs in and opens the main screen, as the person does. */
    static void signIn(AppDriver app) {
        app.signIn();
        assertFalse("signed in", DataController.isLoggedOut());
    }

    /** A stored notification as the messaging library hands its data: every value a string. */
    private static RemoteMessage push(JsonObject record) {
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            JsonElement value = field.getValue();
            data.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setMessageId("m-" + record.get("id").getAsString()).setData(data).build();
    }

    /** The system runs the work that the messaging service queued on its job service. */
    private static void runQueuedWork(Intent work) throws Exception {
        BasePushNotificationIntentService service =
                Robolectric.buildService(BasePushNotificationIntentService.class).create().get();
        Method onHandleWork = BasePushNotificationIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
    }

    /** A push is posted as a notification; tapping it opens the screen its action names. */
    @Test
    public void pushIsPostedAndItsTapOpensTheNamedScreen() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            JsonObject record = app.server.store().list("notifications").get(0).getAsJsonObject();
            RemoteMessage message = push(record);
            VymoFirebaseMessagingService messaging =
                    Robolectric.buildService(VymoFirebaseMessagingService.class).create().get();
            messaging.onMessageReceived(message);
            JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            assertNotNull("queued on the push job service", jobs.getPendingJob(1000));
            runQueuedWork(message.toIntent());
            app.idle();

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification posted = shadowOf(manager).getNotification(record.get("id").getAsInt());
            assertNotNull("notification posted", posted);
            assertEquals(record.get("title").getAsString(),
                    posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

            // The person taps it: its content intent opens the trampoline, which hands it to the handler service.
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(NotificationTrampolineActivity.class.getName(), tap.getComponent().getClassName());
            Activity trampoline = app.open(tap);
            assertTrue("the trampoline finishes", trampoline.isFinishing());
            Intent screen = AppDriver.runPushHandler(trampoline);
            assertEquals(User360DetailActivity.getTargetClass().getName(), screen.getComponent().getClassName());
            Activity profile = app.open(screen);
            String name = app.server.store().user().get("name").getAsString();
            assertTrue(name, app.waitFor(() -> holdsText(profile.getWindow().getDecorView(), name), 10000));
        } finally {
            app.close();
        }
    }

    /** Swiping a posted notification away sends its delete intent to the declared dismissal receiver. */
    @Test
    public void dismissalReachesTheReceiver() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            JsonObject record = app.server.store().list("notifications").get(1).getAsJsonObject();
            RemoteMessage message = push(record);
            Robolectric.buildService(VymoFirebaseMessagingService.class).create().get().onMessageReceived(message);
            runQueuedWork(message.toIntent());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification posted = shadowOf(manager).getNotification(record.get("id").getAsInt());
            assertNotNull("notification posted", posted);

            Intent dismissed = shadowOf(posted.deleteIntent).getSavedIntent();
            assertEquals(NotificationDismissedReceiver.class.getName(), dismissed.getComponent().getClassName());
            assertFalse("declared in the manifest", context.getPackageManager().queryBroadcastReceivers(dismissed, 0).isEmpty());
            posted.deleteIntent.send();
            app.idle();
            assertTrue(shadowOf(context).getBroadcastIntents().stream().anyMatch(sent ->
                    sent.getComponent() != null && NotificationDismissedReceiver.class.getName().equals(sent.getComponent().getClassName())));
        } finally {
            app.close();
        }
    }

    /** The inbox (the main menu's "notifications" item in its wrapper) lists the stored notifications. */
    @Test
    public void inboxListsTheNotifications() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            app.open(new Intent(context, MenuFragmentWrapperActivity.class).putExtra("list_type", "notifications"));
            for (JsonElement record : app.server.store().list("notifications")) {
                assertTrue(app.waitForText(record.getAsJsonObject().get("title").getAsString(), 10000));
            }
        } finally {
            app.close();
        }
    }

    /**
     * The nudges tab (the fragment that the main screen's nudges tab builds) lists the stored
     * nudges; dismissing one (the card's swipe) is sent, and the nudge leaves the list.
     */
    @Test
    public void nudgeActedOnIsSentAndLeavesTheList() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Fragment tab = NudgeManager.INSTANCE.createNudgeFragment();
            assertTrue(tab.getClass().getName(), tab instanceof NudgesTabFragment);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            JsonArray nudges = app.server.store().list("nudges");
            String first = nudges.get(0).getAsJsonObject().getAsJsonObject("body").get("message").getAsString();
            String second = nudges.get(1).getAsJsonObject().getAsJsonObject("body").get("message").getAsString();
            assertTrue(app.waitFor(() -> holdsText(host.getWindow().getDecorView(), first), 10000));

            ((NudgesTabFragment) tab).onCardDismissed(0, true);
            assertTrue("the dismissal reaches the server",
                    app.waitFor(() -> app.server.store().list("nudge_actions").size() > 0, 10000));
            JsonObject taken = app.server.store().list("nudge_actions").get(0).getAsJsonObject();
            assertEquals("dismiss", taken.get("action").getAsString());
            assertEquals(nudges.get(0).getAsJsonObject().get("nudgeId").getAsString(), taken.get("nudge_id").getAsString());
            app.idle();
            assertFalse(holdsText(host.getWindow().getDecorView(), first));
            assertTrue(holdsText(host.getWindow().getDecorView(), second));
        } finally {
            app.close();
        }
    }

    /**
     * With highlighting on and no colour configured, the nudge that a tapped notification names (the
     * id the notification handler keeps) shows in the nudges tab in the app's highlight colour.
     */
    @Test
    public void highlightedNudgeShowsTheHighlightColour() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject highlight = new JsonObject();
            highlight.addProperty("enabled", true);
            app.server.store().config().getAsJsonObject("suggestions_config").add("highlight_notification", highlight);
            JsonObject nudge = app.server.store().list("nudges").get(0).getAsJsonObject();
            nudge.addProperty("uniqueId", 41);
            signIn(app);
            DataController.setHighlightedNudgeId(41);
            Fragment tab = NudgeManager.INSTANCE.createNudgeFragment();
            assertTrue(tab.getClass().getName(), tab instanceof NudgesTabFragment);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // With highlighting on, the tab loads its nudges a moment after it shows.
            AppDriver.pause();
            View root = host.getWindow().getDecorView();
            String message = nudge.getAsJsonObject("body").get("message").getAsString();
            assertTrue(message, app.waitFor(() -> holdsText(root, message), 10000));
            int colour = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.pale_blue);
            assertTrue("a nudge card in the highlight colour", app.waitFor(() -> AppDriver.findAny(root, CardView.class,
                    card -> card.getParent() instanceof RecyclerView && card.getCardBackgroundColor().getDefaultColor() == colour) != null, 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The Compose nodes of a window's screen, depth first, once laid out (Compose lays out while
     * drawing, and Robolectric does not draw).
     */
    private static List<SemanticsNode> composeNodes(View window) {
        List<SemanticsNode> nodes = new ArrayList<>();
        View compose = AppDriver.findAny(window, View.class, view -> view instanceof ViewRootForTest);
        if (compose != null) {
            ((ViewRootForTest) compose).measureAndLayoutForTest();
            addNodes(((ViewRootForTest) compose).getSemanticsOwner().getUnmergedRootSemanticsNode(), nodes);
        }
        return nodes;
    }

    private static void addNodes(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) {
            addNodes(child, nodes);
        }
    }

    /** The first Compose node of the window that has the property or action, or null. */
    private static SemanticsNode composeNode(View window, SemanticsPropertyKey<?> key) {
        return composeNodes(window).stream().filter(node -> node.getConfig().contains(key)).findFirst().orElse(null);
    }

    /** Whether a Compose text of the window contains the text. */
    private static boolean composeText(View window, String text) {
        return composeNodes(window).stream().anyMatch(node -> node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(shown -> shown.getText().contains(text)));
    }

    /** Lets the screen draw its frames until the condition holds (its animations keep the looper busy). */
    private static boolean frames(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The inbox notification's "View notes" button (handed to the handler service as a push
     * button is) opens the lead's notes, which list the stored note; an "@" typed in the editor
     * offers the users the server lists for mentions, and the one picked is written into the note; with
     * the keyboard up (the device's soft keyboard stood in by SoftKeyboardShadow) the editor's send icon
     * sends the note with its mention to the server, and the list shows it.
     */
    @Config(shadows = SoftKeyboardShadow.class)
    @Test
    public void viewNotesListsTheNotesAndSendsOneWithAMention() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            Activity inbox = app.open(new Intent(context, MenuFragmentWrapperActivity.class).putExtra("list_type", "notifications"));
            assertTrue(app.waitForText("View notes", 10000));
            app.tap(AppDriver.textView(inbox.getWindow().getDecorView(), "View notes"));
            Activity notes = app.open(AppDriver.runPushHandler(inbox));
            assertTrue(notes.getClass().getName(), notes instanceof NotesActivity);
            View screen = notes.getWindow().getDecorView();
            String stored = app.server.store().list("notes").get(0).getAsJsonObject().get("note").getAsString();
            assertTrue(stored, app.waitFor(() -> composeText(screen, stored), 10000));

            ShadowChoreographer.setPaused(true);
            String user = app.server.store().list("users").get(1).getAsJsonObject().get("name").getAsString();
            composeNode(screen, SemanticsActions.INSTANCE.getSetText()).getConfig().get(SemanticsActions.INSTANCE.getSetText())
                    .getAction().invoke(new AnnotatedString("Call @" + user.split(" ")[0], Collections.emptyList(), Collections.emptyList()));
            View[] popup = new View[1];
            assertTrue(user, frames(() -> (popup[0] = WindowManagerGlobal.getInstance().getWindowViews().stream()
                    .filter(window -> composeNode(window, SemanticsProperties.INSTANCE.getIsPopup()) != null && holdsText(window, user))
                    .findFirst().orElse(null)) != null));
            composeNode(popup[0], SemanticsActions.INSTANCE.getOnClick()).getConfig().get(SemanticsActions.INSTANCE.getOnClick())
                    .getAction().invoke();
            assertTrue(frames(() -> composeNode(screen, SemanticsActions.INSTANCE.getSetText()).getConfig()
                    .get(SemanticsProperties.INSTANCE.getEditableText()).getText().contains("@" + user)));

            // The person taps the field, the keyboard comes up, and the editor's send icon with it.
            composeNode(screen, SemanticsActions.INSTANCE.getSetText()).getConfig().get(SemanticsActions.INSTANCE.getOnClick())
                    .getAction().invoke();
            // The field's request never reaches InputMethodManager.showSoftInput under the host, so the keyboard comes up here.
            context.getSystemService(InputMethodManager.class).showSoftInput(screen.findFocus(), 0);
            String send = String.valueOf(resources.R.drawable.ic_submit_enabled);
            SemanticsNode[] icon = new SemanticsNode[1];
            assertTrue("send shows", frames(() -> (icon[0] = composeNodes(screen).stream()
                    .filter(node -> node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())
                            && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).contains(send))
                    .findFirst().orElse(null)) != null));
            int before = app.server.store().list("notes").size();
            icon[0].getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            assertTrue("note sent", frames(() -> app.server.store().list("notes").size() > before));
            JsonObject sent = app.server.store().list("notes").get(before).getAsJsonObject();
            assertTrue(sent.toString(), sent.get("note").getAsString().contains(user)
                    && sent.getAsJsonArray("mentions").get(0).getAsJsonObject().get("name").getAsString().equals(user));
            assertTrue("listed", frames(() -> composeText(screen, "Call @" + user)));
        } finally {
            app.close();
        }
    }
}
