package in.lansavik.android.approvals;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.config.DataController;
import app.ui.model.FragmentEntry;
import events.EventBus;
import app.databinding.RequestReceivedCardBinding;
import app.databinding.ApprovalConditionRowBinding;
import app.approvals2.ApprovalGroupBottomSheet;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.approvals.ApprovalReceivedFragment;
import in.lansavik.android.base.approvals.ApprovalDelegationActivity;
import in.lansavik.android.base.approvals.ApprovalTabFragment;
import in.lansavik.android.base.approvals.BulkApprovalActivity;
import in.lansavik.android.base.approvals.ReviewApprovalActivity;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.findAny;
import static org.robolectric.Shadows.shadowOf;

/**
 * Approvals: the approval inbox as the home screen's quick-updates row "approvals" opens it
 * (QuickUpdateViewHolder posts a FragmentEntry with an ApprovalTabFragment, which the main
 * screen's navigation shows), with the received and sent requests from the server; the
 * review of a request with field-level approval; a decline with its required reason;
 * bulk approval from a long press; the delegation form from the received tab's menu.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApprovalJobsTest {

    /**
     * Signs in and shows the fragment as a quick-updates row does: posted to the main screen. While
     * the main screen is still being finished elsewhere, the goals screen (a screen with the app's
     * toolbar and content frame) shows it instead.
     */
    static void openFromHome(AppDriver app, Fragment fragment) {
        app.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (app.current() instanceof MainActivityV2) {
            EventBus.getInstance().post(new FragmentEntry(fragment, false, true, true));
        } else {
            Intent intent = new Intent(app.current(), GoalsActivity.class);
            GoalCardContext context = new GoalCardContext();
            context.setUser(DataController.getUser());
            intent.putExtra("goals_data", Gson.getInstance().toJson(context));
            FragmentActivity host = (FragmentActivity) app.open(intent);
            host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        }
        app.idle();
        if (fragment instanceof ApprovalTabFragment) {
            // The first visit introduces bulk approval in a sheet; the person taps "Got it".
            app.press(R.id.user_education_btn);
        }
    }

    @Test
    public void inboxListsReceivedAndSentRequests() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openFromHome(app, new ApprovalTabFragment());
            assertTrue(app.waitForText("Client meeting with Kiran Traders", 10000));
        } finally {
            app.close();
        }
    }

    /** The first row of the received tab, through its data binding. */
    static RequestReceivedCardBinding firstReceived(AppDriver app) {
        return received(app, 0);
    }

    /** A row of the received tab, through its data binding. */
    static RequestReceivedCardBinding received(AppDriver app, int position) {
        FragmentActivity activity = (FragmentActivity) app.current();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ApprovalTabFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof ApprovalReceivedFragment) {
                        RecyclerView list = findAny(child.getView().findViewById(R.id.recycler_view), RecyclerView.class);
                        return DataBindingUtil.getBinding(list.getChildAt(position));
                    }
                }
            }
        }
        throw new AssertionError("no received requests tab");
    }

    @Test
    public void declineNeedsItsReasonThenTheRequestShowsDeclined() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openFromHome(app, new ApprovalTabFragment());
            assertTrue(app.waitForText("Client meeting with Kiran Traders", 10000));
            assertTrue(app.waitForText(app.current().getString(R.string.approval_requested), 1000));
            firstReceived(app).requestInclude.declineLayout.performClick();
            app.idle();
            assertTrue(app.waitFor(() -> app.dialog() != null, 5000));
            // Declining with no reason: the reason field shows its error and nothing is sent.
            app.press(R.id.btn_continue);
            assertEquals(0, app.server.store().list("approval_decisions").size());
            ViewGroup inputs = app.view(R.id.input_fields);
            EditText reason = findAny(inputs, EditText.class);
            assertTrue("the reason shows its error", reason.getError() != null);
            reason.setText("Visit not in plan");
            app.press(R.id.btn_continue);
            assertTrue(app.waitFor(() -> app.server.store().list("approval_decisions").size() == 1, 10000));
            assertTrue(app.server.store().list("approval_decisions").toString().contains("Visit not in plan"));
            // The list reloads: the request now shows as dismissed, with no actions left.
            assertTrue(app.waitForText(app.current().getString(R.string.request_dismissed), 10000));
        } finally {
            app.close();
        }
    }

    @Test
    public void reviewOpensForARequestWithFieldLevelApproval() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openFromHome(app, new ApprovalTabFragment());
            assertTrue(app.waitForText("Kiran Traders to Met", 10000));
            RequestReceivedCardBinding row = received(app, 2);
            assertEquals("Kiran Traders to Met", row.noteView.getText().toString());
            // A lead's move from New to Met whose mapping turns on field-level approval is reviewed.
            assertEquals(View.VISIBLE, row.requestInclude.reviewLayout.getVisibility());
            row.requestInclude.reviewLayout.performClick();
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof ReviewApprovalActivity);
            assertTrue(app.waitForText(app.current().getString(R.string.review_documents), 5000));
        } finally {
            app.close();
        }
    }

    @Test
    public void bulkApproveApprovesEverySelectedRequest() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openFromHome(app, new ApprovalTabFragment());
            assertTrue(app.waitForText("Kiran Traders to Met", 10000));
            // With bulk approval on, a long press on a request opens the bulk screen.
            received(app, 0).detailsLayout.performLongClick();
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof BulkApprovalActivity);
            app.press(R.id.select_all);
            app.press(R.id.btn_approve);
            app.pressDialogOk();
            assertTrue(app.waitFor(() -> app.server.store().list("approval_decisions").size() == 3, 10000));
            for (String code : new String[] {"ap-1", "ap-2", "ap-4"}) {
                assertEquals("APPROVAL_APPROVED",
                        app.server.store().find("approvals", "code", code).get("current_status").getAsString());
            }
        } finally {
            app.close();
        }
    }

    @Test
    public void delegateFromTheReceivedTabOpensTheDelegationForm() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            openFromHome(app, new ApprovalTabFragment());
            assertTrue(app.waitForText("Kiran Traders to Met", 10000));
            // With delegation on, the received tab's menu offers "delegate".
            assertTrue(shadowOf(app.current()).clickMenuItem(R.id.menu_delegate));
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof ApprovalDelegationActivity);
            assertTrue(app.waitForText(app.current().getString(R.string.remarks) + " *", 5000));
        } finally {
            app.close();
        }
    }

    /**
     * A received request's row opens the activity's details, whose approvers card lists its
     * approver group; the group's chip opens the group's sheet with its users from the server.
     */
    @Test
    public void approverGroupSheetListsTheGroupsUsers() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            openFromHome(app, new ApprovalTabFragment());
            assertTrue(app.waitForText("Client meeting with Kiran Traders", 10000));
            firstReceived(app).detailsLayout.performClick();
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof CalendarItemDetailsActivity);
            assertTrue(app.waitForText("North region managers (2)", 10000));
            ApprovalConditionRowBinding approver = DataBindingUtil.getBinding(
                    ((RecyclerView) app.view(R.id.approvers_approval_condition_recycler_view)).getChildAt(0));
            assertTrue(approver.dividerView.isShown());
            approver.dividerView.performClick();
            app.idle();
            Fragment sheet = ((FragmentActivity) app.current()).getSupportFragmentManager()
                    .findFragmentByTag(ApprovalGroupBottomSheet.class.getSimpleName());
            assertTrue(sheet != null);
            assertTrue(app.waitFor(() -> hasText(sheet.getView(), "Neha Gupta"), 10000));
        } finally {
            app.close();
        }
    }

    /** Whether a text view under the view, shown or not, reads exactly the text. */
    static boolean hasText(View view, String text) {
        return AppDriver.findAny(view, TextView.class, textView -> text.contentEquals(textView.getText())) != null;
    }
}
