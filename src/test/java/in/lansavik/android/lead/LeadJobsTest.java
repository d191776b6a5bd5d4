package in.lansavik.android.lead;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.getvymo.android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backlog.BacklogListFragment;
import media.upload.MultimediaGroup;
import media.upload.MultimediaStateRegistry;
import app.leadlist.LeadListFragment;
import in.lansavik.android.base.bulklist.ui.UpdateBulkLeadStateActivity;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.lead.AddBulkLeadsActivity;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.EditLeadActivity;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.lead.ReassignLeadActivity;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.lead.daisychainleadupdate.LeadUpdateActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.multimedia.view.MultimediaListActivity;
import in.lansavik.android.base.partner.BusinessTrendActivity;
import in.lansavik.android.base.pushnotification.BasePushNotificationIntentService;
import in.lansavik.android.base.pushnotification.VymoFirebaseMessagingService;
import in.lansavik.android.base.workmanager.VymoWorkManager;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;
import in.lansavik.android.start.PushService;
import in.lansavik.android.start.VisionServices;
import in.lansavik.android.base.cardreader.QRCodeCaptureActivity;
import in.lansavik.android.base.cardreader.textRecognition.StillImageActivity;

import static in.lansavik.android.start.AppDriver.destroy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.editTexts;
import static in.lansavik.android.start.AppDriver.find;
import static in.lansavik.android.start.AppDriver.textView;
import static org.robolectric.Shadows.shadowOf;
import in.lansavik.android.base.vo360.VO360DetailActivity;
import in.lansavik.android.base.vo360.ui.FormActivity;

/**
 * Lead jobs, each from sign-in. The main screen's lead entries (the "leads" menu item, the home
 * cards' category rows) show the module's lead list (in the legacy view, the list wrapper with
 * list_type "leads" and the module's start state); the tests after leadListByState start the
 * wrapper that way.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LeadJobsTest {

    /** Signs in; the app ends on its main screen. */
    static AppDriver signIn(AppDriver app) {
        app.signIn();
        // The person allows what the location disclosure (BaseActivity.onResume) asks for.
        shadowOf(app.current().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // Leads may be changed once the app has registered the device for pushes: its server has
        // the push service's token (PushRegistrationManager).
        assertTrue(app.waitFor(() -> app.server.store().find("push_registrations", "gcm_registration_id",
                PushService.token()) != null, 20000));
        app.idle();
        return app;
    }

    /** The intent that a home card's category row (CategoryClickHandler) starts for a module. */
    private static Intent leadList(AppDriver app, String startState) {
        return new Intent(app.current(), ListWrapperActivity.class)
                .putExtra("list_type", "leads")
                .putExtra("start_state", startState)
                .putExtra("title", "Leads");
    }

    /** The home card's state row opens the module's leads, which come from the server's store. */
    @Test
    public void leadListByState() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            assertTrue(app.waitForText("My leads", 20000));
            // The person taps the figure of the card's "New" cell (the cell's figure opens it).
            View cell = textView(app.current().getWindow().getDecorView(), "New");
            while (cell.findViewById(R.id.metrics_figures) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.metrics_figures).performClick();
            app.idle();
            boolean shown = app.waitForText("Ravi Kumar", 10000);
            app.printScreen();
            assertTrue(app.fragment(LeadListFragment.class) != null);
            assertTrue(shown);
            assertTrue(app.waitForText("Sunil Rao", 2000));
        } finally {
            app.close();
        }
    }

    /**
     * The Home tab's backlogs card opens the backlog list (on the main screen's bus) with the
     * lead whose planned meeting passed without an update.
     */
    @Test
    public void backlogList() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            // The person scrolls the Home list down to the backlogs card and taps its button.
            HelloScreenFragment home = app.fragment(HelloScreenFragment.class);
            assertTrue(app.waitFor(() -> home.getListAdapter() != null && home.getListAdapter().getCount() > 0, 20000));
            for (int i = 0; i < home.getListAdapter().getCount(); i++) {
                if ("backlogs".equals(((Card) home.getListAdapter().getItem(i)).getType())) {
                    home.getListView().setSelection(i);
                }
            }
            String message = app.current().getString(R.string.backlogs_card_message, "Planned meetings");
            assertTrue(app.waitForText(message, 5000));
            View card = (View) textView(app.current().getWindow().getDecorView(), message).getParent();
            card.findViewById(R.id.backlogs_view).performClick();
            app.idle();
            assertTrue(app.waitFor(() -> app.fragment(BacklogListFragment.class) != null, 5000));
            boolean shown = app.waitForText("Meena Shah", 10000);
            app.printScreen();
            assertTrue(shown);
            assertTrue(!app.waitForText("Ravi Kumar", 500));
        } finally {
            app.close();
        }
    }

    /** The person taps the list row (or button) that shows the text. */
    static void tap(AppDriver app, String text) {
        View view = textView(app.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + app.current().getClass().getSimpleName());
        }
        app.tap(view);
    }

    /** A list row opens the lead's details, loaded from the server by its model URL. */
    @Test
    public void leadDetails() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Meena Shah", 10000));
            tap(app, "Meena Shah");
            Intent details = shadowOf(app.current()).peekNextStartedActivity();
            app.follow();
            // A lead's first open binds its history fragment only from the cached copy (the
            // fragment subscribes after the first answer is posted); the person comes back to it.
            app.waitFor(() -> false, 1000);
            app.open(details);
            boolean shown = app.waitForText("Met", 10000) && app.waitForText("Asha Rao", 1000);
            app.printScreen();
            assertTrue(app.current() instanceof LeadDetailsActivityV2);
            assertTrue(shown);
        } finally {
            app.close();
        }
    }

    /**
     * The list's add button opens the module's form with its configured fields; the required
     * name left empty keeps the form open, a filled form is sent to the server, and the new lead is
     * then listed.
     */
    @Test
    public void addLead() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            app.pressAdd("Add lead");
            app.follow();
            assertTrue(app.current() instanceof AddLeadActivity);
            assertTrue(app.waitForText("Name *", 5000));
            // The required name left empty: the form stays and shows its error.
            app.press(R.id.submit);
            assertTrue(app.waitForText(app.current().getString(R.string.error_empty_field), 2000));
            assertTrue(app.server.store().find("leads", "name", "") == null);
            List<EditText> fields = editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Kiran Das");
            fields.get(1).setText("+919800000009");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Kiran Das") != null, 10000));
            app.waitFor(() -> app.current().isFinishing(), 5000);
            app.printScreen();
            // Back on the module's list, the new lead is listed and opens in details.
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Kiran Das", 10000));
            tap(app, "Kiran Das");
            app.follow();
            assertTrue(app.current() instanceof LeadDetailsActivityV2);
            assertTrue(app.waitForText("New", 10000));
            app.printScreen();
        } finally {
            app.close();
        }
    }

    /** From the module's list, the person opens the lead's row (twice, see leadDetails) and waits for it. */
    static void openDetails(AppDriver app, String name, String state) {
        app.open(leadList(app, "new"));
        assertTrue(app.waitForText(name, 10000));
        tap(app, name);
        Intent details = shadowOf(app.current()).peekNextStartedActivity();
        app.follow();
        app.waitFor(() -> false, 1000);
        app.open(details);
        assertTrue(app.waitForText(state, 10000));
    }

    /** The details' edit button opens the edit form; the change is sent and shows back. */
    @Test
    public void editLead() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            openDetails(app, "Ravi Kumar", "New");
            app.press(R.id.fab_profile_edit);
            app.follow();
            app.printScreen();
            assertTrue(app.current() instanceof EditLeadActivity);
            List<EditText> fields = editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Ravi K. Kumar");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Ravi K. Kumar") != null, 10000));
            openDetails(app, "Ravi K. Kumar", "New");
            app.printScreen();
        } finally {
            app.close();
        }
    }

    /**
     * The edit form shows the lead's stored file in its files field; the field's show-more opens
     * the file list, which follows the field's files while it shows. Once the list is closed and
     * destroyed, the field's files no longer hold it.
     */
    @Test
    public void closedFileListIsReleased() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            app.server.store().config().getAsJsonObject("input_fields").getAsJsonArray("edit_new").add(JsonParser.parseString(
                    "{\"code\":\"files\",\"name\":\"Files\",\"type\":\"multimedia\",\"hint\":\"Files\","
                    + "\"multimedia_options\":{\"media_types\":[\"document\"],\"mime_types\":[\"application/pdf\"],\"max_files\":3}}"));
            JsonObject files = new JsonObject();
            files.addProperty("type", "multimedia");
            files.addProperty("code", "files");
            files.addProperty("name", "Files");
            files.addProperty("value", "{\"bucket\":\"media\",\"items\":[{\"filename\":\"plan.pdf\","
                    + "\"path\":\"docs/plan.pdf\",\"mime\":\"application/pdf\"}]}");
            app.server.store().find("leads", "code", "L100").getAsJsonArray("inputs").add(files);
            signIn(app);
            openDetails(app, "Ravi Kumar", "New");
            app.press(R.id.fab_profile_edit);
            assertTrue(app.follow() instanceof EditLeadActivity);
            app.press(R.id.ll_show_more_container);
            Activity list = app.follow();
            assertTrue(list instanceof MultimediaListActivity);
            MultimediaGroup group = MultimediaStateRegistry.get(list.getIntent().getStringExtra("activity_id"))
                    .getGroup(list.getIntent().getStringExtra("input_code"));
            Field listeners = MultimediaGroup.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            assertTrue(((List<?>) listeners.get(group)).contains(list));
            list.finish();
            destroy(list);
            assertFalse(((List<?>) listeners.get(group)).contains(list));
        } finally {
            app.close();
        }
    }

    /**
     * The details' action button offers the lead's next state; its form (the state's
     * configured fields) is sent and the lead shows in its new state.
     */
    @Test
    public void nextState() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            openDetails(app, "Ravi Kumar", "New");
            app.pressAdd("Met");
            app.follow();
            app.printScreen();
            assertTrue(app.current() instanceof UpdateLeadStateActivity);
            List<EditText> fields = editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Met at the branch");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> "met".equals(app.server.store().find("leads", "code", "L100")
                    .get("last_update_type").getAsString()), 10000));
            openDetails(app, "Ravi Kumar", "Met");
            app.printScreen();
        } finally {
            app.close();
        }
    }

    /**
     * The details' Reassign option opens the reassign form; its user picker offers the users
     * that the app's scheduled sync fetched (the user hierarchy), and the lead goes to the one
     * picked there.
     */
    @Test
    public void reassignLead() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            // The app's periodic sync work, run as WorkManager runs it, fetches the user hierarchy.
            WorkManager work = WorkManager.getInstance(app.current());
            assertTrue(!work.getWorkInfosByTag("periodic_work_manager").get().isEmpty());
            ExecutorService worker = Executors.newSingleThreadExecutor();
            Future<ListenableWorker.Result> sync = worker.submit(() -> new VymoWorkManager(app.current(), AppDriver.workerParameters(Data.EMPTY)).doWork());
            assertTrue(app.waitFor(sync::isDone, 20000));
            worker.shutdown();
            openDetails(app, "Ravi Kumar", "New");
            app.pressAdd(app.current().getString(R.string.reassign));
            app.follow();
            assertTrue(app.current() instanceof ReassignLeadActivity);
            assertTrue(app.waitForText("Asha Rao", 5000));
            tap(app, "Asha Rao");
            ListView users = ((AlertDialog) app.dialog()).getListView();
            users.performItemClick(users.getChildAt(1), 1, 1);
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> "u7".equals(app.server.store().find("leads", "code", "L100")
                    .getAsJsonObject("user").get("code").getAsString()), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A "daisy chain" push (the server asks to update a lead after an activity) opens its
     * sheet; its update button fetches the lead and opens the state update form, whose update
     * reaches the server.
     */
    @Test
    public void daisyChainUpdate() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            Map<String, String> data = new HashMap<>();
            data.put("id", "1797300000");
            data.put("type", "6");
            data.put("title", "Meeting with Ravi Kumar done");
            data.put("msg", "Update the lead with how it went.");
            data.put("params", "{\"code\": \"L100\", \"process\": {\"action\": \"daisy_chain\"}}");
            data.put("buttons", "[{\"code\": \"update-state\", \"text\": \"Update lead\", \"params\": {\"code\": \"L100\"}}]");
            RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .setMessageId("m-daisy").setData(data).build();
            Robolectric.buildService(VymoFirebaseMessagingService.class).create().get().onMessageReceived(message);
            // The system runs the work that the messaging service queued on its job service.
            BasePushNotificationIntentService service =
                    Robolectric.buildService(BasePushNotificationIntentService.class).create().get();
            Method onHandleWork = BasePushNotificationIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, message.toIntent());
            Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LeadUpdateActivity.class.getName(), sheet.getComponent().getClassName());
            app.open(sheet);
            assertTrue(app.waitFor(() -> app.dialog() != null
                    && textView(app.dialog().getWindow().getDecorView(), "Meeting with Ravi Kumar done") != null, 5000));
            app.press(R.id.btn_complete);
            assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
            app.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            app.printScreen();
            assertTrue(app.current() instanceof UpdateLeadStateActivity);
            editTexts(app.current().getWindow().getDecorView()).get(0).setText("Went well");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> "met".equals(app.server.store().find("leads", "code", "L100")
                    .get("last_update_type").getAsString()), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A long press on a list row offers the bulk update; the state picked there opens the
     * bulk list of the leads that may move to it, and the selected leads' update reaches the server.
     */
    @Test
    public void bulkUpdate() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            // The bulk form reads the first selected lead as its details cached it (the list keeps
            // only a list copy): the person has looked at Sunil Rao's lead before.
            openDetails(app, "Sunil Rao", "New");
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            View row = textView(app.current().getWindow().getDecorView(), "Ravi Kumar");
            while (!row.isLongClickable()) {
                row = (View) row.getParent();
            }
            row.performLongClick();
            app.idle();
            tapInDialog(app, "Update");
            tapInDialog(app, "Met");
            app.follow();
            assertTrue(app.waitForText("Sunil Rao", 5000));
            app.press(R.id.select_all);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Activity bulkList = app.current();
            app.press(R.id.btn_content_share);
            Activity form = app.follow();
            assertTrue(form instanceof UpdateBulkLeadStateActivity);
            assertTrue(app.waitForText("Remarks", 5000));
            app.printScreen();
            editTexts(form.getWindow().getDecorView()).get(0).setText("Met at the fair");
            app.idle();
            app.press(R.id.submit);
            // The form hands its inputs back to the bulk list, which sends each selected lead's update.
            assertTrue(form.isFinishing());
            shadowOf(bulkList).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            app.back();
            assertTrue(app.waitFor(() -> "met".equals(app.server.store().find("leads", "code", "L100")
                    .get("last_update_type").getAsString()) && "met".equals(app.server.store()
                    .find("leads", "code", "L102").get("last_update_type").getAsString()), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A list row's "more" button opens the quick actions sheet with the lead's actions; its
     * Update opens the state update form, whose update reaches the server.
     */
    @Test
    public void quickActions() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            // The update form reads the lead as its details cached it (see bulkUpdate).
            openDetails(app, "Sunil Rao", "New");
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Sunil Rao", 10000));
            View row = textView(app.current().getWindow().getDecorView(), "Sunil Rao");
            while (row.findViewById(R.id.rl_more) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.rl_more).performClick();
            app.idle();
            assertTrue(app.waitFor(() -> app.dialog() != null
                    && textView(app.dialog().getWindow().getDecorView(), "Sunil Rao (Actions)") != null, 5000));
            tapInDialog(app, "Update");
            Activity form = app.follow();
            assertTrue(form instanceof UpdateLeadStateActivity);
            assertTrue(app.waitForText("Remarks", 5000));
            app.printScreen();
            editTexts(form.getWindow().getDecorView()).get(0).setText("Called back");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> "met".equals(app.server.store().find("leads", "code", "L102")
                    .get("last_update_type").getAsString()), 10000));
        } finally {
            app.close();
        }
    }

    /** The person taps the row of the showing dialog (a sheet) that shows the text. */
    private static void tapInDialog(AppDriver app, String text) {
        assertTrue(app.waitFor(() -> app.dialog() != null
                && textView(app.dialog().getWindow().getDecorView(), text) != null, 5000));
        app.tap(textView(app.dialog().getWindow().getDecorView(), text));
    }

    /**
     * A lead's referrals list (the "see all" of its history's referral line starts the menu
     * wrapper with list type "referal" and the lead's code) shows the leads it referred.
     */
    @Test
    public void referralList() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(new Intent(app.current(), MenuFragmentWrapperActivity.class)
                    .putExtra("list_type", "referal")
                    .putExtra("referred_by", "L100")
                    .putExtra("start_state", "new"));
            boolean shown = app.waitForText("Sunil Rao", 10000);
            app.printScreen();
            assertTrue(shown);
            assertTrue(!app.waitForText("Meena Shah", 500));
        } finally {
            app.close();
        }
    }

    /**
     * The "View trend" of the business card in a lead's details opens the partner's business
     * trend, whose chart plots the lead's stored trend (potential and generated by month).
     */
    @Test
    public void businessTrend() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            // Profile mode (the history tab with the lead's cards): the new UI on, a lead with a profile.
            app.server.store().config().addProperty("render_new_ui", true);
            app.server.store().find("leads", "code", "L100").add("profile", JsonParser.parseString("{\"name\":\"Ravi Kumar\"}"));
            signIn(app);
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            tap(app, "Ravi Kumar");
            Intent details = shadowOf(app.current()).peekNextStartedActivity();
            app.follow();
            // As in leadDetails, the history binds from the lead's cached copy: the person comes back to it.
            app.waitFor(() -> false, 1000);
            app.open(details);
            boolean shown = app.waitForText("View trend", 10000);
            app.printScreen();
            assertTrue(shown);
            tap(app, "View trend");
            Activity trend = app.follow();
            assertTrue(trend instanceof BusinessTrendActivity);
            assertTrue(app.waitFor(() -> find(trend.getWindow().getDecorView(), v -> v instanceof LineChart) != null, 10000));
            app.printScreen();
            LineData data = ((LineChart) find(trend.getWindow().getDecorView(), v -> v instanceof LineChart)).getData();
            // The stored months' potential and generated (October's 12 and 5 first).
            assertEquals(3, data.getDataSetByIndex(0).getEntryCount());
            assertEquals(12f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
            assertEquals(5f, data.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0f);
        } finally {
            app.close();
        }
    }

    /**
     * A lead's history shows the card of the leads it referred (its module's embedded
     * relationship) with the relationship's bulk add; the add opens the bulk form with a group of
     * fields for each listed lead, and each filled group is sent as a new lead referring to that
     * lead, which then shows in the card of that lead's referrals.
     */
    @Test
    public void addBulkLeads() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            // The module embeds its referrals in a lead's history, with a bulk add whose form holds
            // the name (in every form) and the referral (only in the bulk form).
            JsonObject config = app.server.store().config();
            config.getAsJsonArray("lead_modules").get(0).getAsJsonObject().add("referred_relationships", JsonParser.parseString(
                    "[{\"relation\": {\"name\": \"referrals\"}, \"embed_list\": true,"
                    + " \"entity\": {\"type\": \"lead\", \"module\": \"leads\"}, \"list_actions\": [{\"name\": \"Add follow-up leads\","
                    + " \"icon\": \"add\", \"action\": \"ADD\", \"type\": \"lead\", \"bulk\": true, \"module\": \"leads\","
                    + " \"relationship\": \"referrals\", \"referral_attribute\": \"referred_lead\"}]}]"));
            JsonArray fields = config.getAsJsonObject("input_fields").getAsJsonArray("new");
            fields.get(0).getAsJsonObject().addProperty("display_in_form_type", "ALL");
            fields.add(JsonParser.parseString("{\"code\": \"referred_lead\", \"name\": \"Referred lead\", \"type\": \"referral\","
                    + " \"hint\": \"Referred lead\", \"source\": \"leads\", \"display_in_form_type\": \"BULK\"}"));
            // Leads with a profile show their history tab (which holds the embedded cards) in the new UI.
            config.addProperty("render_new_ui", true);
            app.server.store().find("leads", "code", "L100").add("profile", new JsonObject());
            app.server.store().find("leads", "code", "L102").add("profile", new JsonObject());
            signIn(app);
            openDetails(app, "Ravi Kumar", "New");
            assertTrue(app.waitForText("Sunil Rao", 10000));
            app.printScreen();
            tap(app, "Add follow-up leads");
            Activity form = app.follow();
            assertTrue(form instanceof AddBulkLeadsActivity);
            assertTrue(app.waitForText("Name *", 5000) && app.waitForText("Referred lead", 1000));
            app.printScreen();
            editTexts(form.getWindow().getDecorView()).get(0).setText("Sunil Rao follow-up");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Sunil Rao follow-up") != null, 10000));
            assertEquals("L102", app.server.store().find("leads", "name", "Sunil Rao follow-up").get("referred_by").getAsString());
            // The listed lead's history shows the new lead in its card of referrals.
            openDetails(app, "Sunil Rao", "New");
            boolean shown = app.waitForText("Sunil Rao follow-up", 10000);
            app.printScreen();
            assertTrue(shown);
        } finally {
            app.close();
        }
    }

    /**
     * With the module's 360 view on (in this test's own configuration: the other lead tests
     * use the classic details), a list row opens the lead's 360 details with its mapping card; the
     * card's "get" link opens the config-driven form with the card's required profile fields, whose
     * values go with the card's mapping request, stay on the lead and bring the card's results.
     */
    @Test
    public void mappingCardForm() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            app.server.store().config().add("lead_360_module_specific_config", com.google.gson.JsonParser.parseString(
                    "{\"leads\": {\"vo_360_view\": true, \"landing_tab\": \"overview\", \"vo_360_configs\": {\"disable\": false,"
                    + " \"tabs\": [{\"code\": \"overview\", \"name\": \"Overview\", \"cards\": [{\"code\": \"policies\","
                    + " \"name\": \"Policies\", \"card_type\": \"mapping_card\", \"show_refresh\": true,"
                    + " \"required_form_fields\": {\"inputs\": [\"pan\"]}}]}]}}}"));
            signIn(app);
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            tap(app, "Ravi Kumar");
            Activity details = app.follow();
            assertTrue(details instanceof VO360DetailActivity);
            String get = details.getString(R.string.get_mapping_title, "Policies");
            assertTrue(app.waitForText(get, 10000));
            tap(app, get);
            Activity form = app.follow();
            assertTrue(form instanceof FormActivity);
            assertTrue(app.waitForText("PAN *", 5000));
            editTexts(form.getWindow().getDecorView()).get(0).setText("ABCDE1234F");
            app.idle();
            app.press(R.id.submit);
            assertTrue(form.isFinishing());
            shadowOf(details).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            app.back();
            // The PAN went with the card's request and is kept on the lead; the card lists its policy.
            assertTrue(app.waitForText("Term plan 2025", 10000));
            assertTrue(app.server.store().find("leads", "code", "L100").getAsJsonArray("inputs").toString()
                    .contains("\"value\":\"ABCDE1234F\""));
            app.printScreen();
        } finally {
            app.close();
        }
    }

    /** A new lead with a stored lead's phone is answered as a duplicate; the dedup sheet lists the
     *  stored lead, and going on from it sends the lead again, past the dedup check. */
    @Test
    public void dedupSheet() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(leadList(app, "new"));
            assertTrue(app.waitForText("Meena Shah", 10000));
            app.pressAdd("Add lead");
            AddLeadActivity form = (AddLeadActivity) app.follow();
            assertTrue(app.waitForText("Name *", 5000));
            List<EditText> fields = editTexts(form.getWindow().getDecorView());
            fields.get(0).setText("Meena S.");
            fields.get(1).setText("+919800000002");
            app.idle();
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("DedupBottomsheet") != null, 10000));
            View sheet = form.getSupportFragmentManager().findFragmentByTag("DedupBottomsheet").getView();
            assertTrue(app.waitFor(() -> AppDriver.containsText(sheet, "Meena Shah"), 10000));
            app.printView(sheet, "");
            assertTrue(app.server.store().find("leads", "name", "Meena S.") == null);
            // The sheet's action button (shown for a warning) submits again with dedup_skip.
            app.tap(textView(sheet, form.getString(R.string.proceed)));
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Meena S.") != null, 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The add form with the module's scanner (its features config names the scan, as the server
     * holds it), opened from the module's list; the scanner icon is tapped until the app has the
     * permissions it asks for, and the screen the scan opens is shown.
     */
    private static Activity openScanner(AppDriver app, String feature) {
        for (JsonElement module : app.server.store().config().getAsJsonArray("lead_modules")) {
            module.getAsJsonObject().getAsJsonObject("features_config_v2")
                    .add(feature, JsonParser.parseString("{\"disabled\": false}"));
        }
        signIn(app);
        app.open(leadList(app, "new"));
        assertTrue(app.waitForText("Ravi Kumar", 10000));
        app.pressAdd("Add lead");
        Activity form = app.follow();
        assertTrue(app.waitForText("Name *", 5000));
        // Each tap asks for the next permission the scan needs (the person allows it), until the scan opens.
        do {
            app.follow();
            app.tap(form.findViewById(R.id.scanner_icon));
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shadowOf(form).peekNextStartedActivity().getAction()));
        return app.open(shadowOf(form).getNextStartedActivity());
    }

    /** The person takes the card's photo with the device's camera app; the scan screen reads it and closes. */
    private static void photographCard(AppDriver app, Activity scanner) throws Exception {
        AppDriver.takePhoto(scanner);
        assertTrue(app.waitFor(scanner::isFinishing, 10000));
    }

    /** The scan screen has closed: the form shows again (resumes). */
    private static Activity backToForm(AppDriver app) {
        Activity form = app.back();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        app.idle();
        return form;
    }

    /**
     * Back on the form, the scan result sheet lists what was read; the person names the field of
     * the name and the phone (the first two rows), goes on, and sends the form they filled.
     */
    private static void takeIntoForm(AppDriver app, String name, String phone) {
        Activity form = backToForm(app);
        assertTrue(app.waitFor(() -> app.dialog() != null && textView(app.dialog().getWindow().getDecorView(), phone) != null, 5000));
        View sheet = app.dialog().getWindow().getDecorView();
        pick(app, textView(sheet, "Select"), "Name");
        pick(app, textView(sheet, "Select"), "Phone");
        app.tap(sheet.findViewById(R.id.btn_continue));
        List<EditText> fields = editTexts(form.getWindow().getDecorView());
        assertEquals(name, fields.get(0).getText().toString());
        assertEquals(phone, fields.get(1).getText().toString());
        app.press(R.id.submit);
        assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", name) != null, 10000));
        assertTrue(app.server.store().find("leads", "name", name).toString().contains(phone));
    }

    /** The person taps the selection and picks the option in the list it opens. */
    private static void pick(AppDriver app, View selection, String option) {
        app.tap(selection);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i))) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        app.idle();
    }

    /** The lines of a business card come back to the add form, which sends them in the lead. */
    @Test
    public void cardScan() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            Activity scanner = openScanner(app, "businesscard_scan");
            assertTrue(scanner instanceof StillImageActivity);
            VisionServices.holdCard("Asha Verma", "+919800000021", "Sales Head");
            photographCard(app, scanner);
            takeIntoForm(app, "Asha Verma", "+919800000021");
        } finally {
            app.close();
        }
    }

    /** An ID card's QR code, read from the camera's frames, comes back to the add form the same way. */
    @Test
    public void qrScan() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            Activity scanner = openScanner(app, "aadhar_scan");
            assertTrue(scanner instanceof QRCodeCaptureActivity);
            VisionServices.holdCode("<card name=\"Neha Joshi\" phone=\"+919800000031\"/>");
            // The system makes the preview's surface; the scan screen starts the camera on it.
            SurfaceView preview = AppDriver.findAny(scanner.getWindow().getDecorView(), SurfaceView.class);
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            app.follow();
            assertTrue(app.waitFor(scanner::isFinishing, 10000));
            // The system hands the scan screen's result to the form.
            shadowOf(app.back()).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            takeIntoForm(app, "Neha Joshi", "+919800000031");
        } finally {
            app.close();
        }
    }

    /** A card with no readable text: the scan says so, and the form stays as it was. */
    @Test
    public void cardWithNoText() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            Activity scanner = openScanner(app, "businesscard_scan");
            VisionServices.holdCard();
            photographCard(app, scanner);
            assertEquals(scanner.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
            // Back on the form, the result sheet has nothing to offer; the person closes it and the name and phone stay empty.
            Activity form = backToForm(app);
            assertTrue(app.waitFor(() -> app.dialog() != null && textView(app.dialog().getWindow().getDecorView(),
                    form.getString(R.string.scan_no_data)) != null, 5000));
            app.tap(app.dialog().getWindow().getDecorView().findViewById(R.id.btn_cancel));
            List<EditText> fields = editTexts(form.getWindow().getDecorView());
            assertEquals("", fields.get(0).getText().toString() + fields.get(1).getText());
        } finally {
            app.close();
        }
    }
}
