/*
 * Selection screen for choosing one user to reassign a lead to. launch builds the candidate users,
 * wraps their codes and "name (code)" labels in a serializable LeadDataProvider, and starts this
 * activity for a result. It passes single-select extras and preselects the lead's current
 * assignee. The candidates live in a static list shared by every instance. reassignLead maps the
 * chosen code back to a User, posts a ReassignLeadRequest and shows a progress dialog. On success
 * it shows a toast, sets RESULT_OK and finishes; errors appear as toasts and the screen stays
 * open.
 */
package in.lansavik.android.base.lead.leadreassign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import common.core.base.JsonConverter;
import common.core.base.storage.prefs.UserSession;
import common.core.base.storage.prefs.config.AppConfig;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.inputfields.DataProvider;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionListActivity;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.UserHierarchySyncedStatus;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.ReassignLeadRequest;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.reassign.ReassignConfig;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.base.model.users.UserHierarchyController;
import in.lansavik.android.core.models.users.Users;
import in.lansavik.android.base.network.JsonHttpTask;
import api.ResponseCallback;
import in.lansavik.android.base.network.requests.JsonRequestTask;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.VymoProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeadReassignListActivity extends SelectionListActivity {


    /**
     * Filled by buildDataProvider and read by reassignLead to map the chosen code back to a User.
     * reassignLead runs buildDataProvider itself if the list is not yet filled in this process.
     */
    private static List<User> reassignCandidates = null;

    /**
     * The list is built even while the hierarchy has not synced; the toast only warns about this.
     * The current user always comes first. Subordinates are added in full only when the reassign
     * config exists and allows them; otherwise only those with category "territory" are added.
     * Example: current user A plus subordinates B (territory) and C (other) gives [A, B, C] when
     * allowed and [A, B] when not.
     */
    protected static DataProvider buildDataProvider() {
        UserHierarchySyncedStatus syncedStatus = UserSession.getHierarchySyncedStatus();
        // A missing sync status counts as timestamp 0, the same as not yet synced.
        long syncedTs = syncedStatus == null ? 0 : syncedStatus.getTimestamp();
        if (syncedTs == 0) {
            Toast.makeText(VymoApplication.getAppContext(), R.string.hierarchy_is_loading, Toast.LENGTH_LONG).show();
        }
        Users subordinates = UserHierarchyController.getUsers(UserHierarchyController.CATEGORY.CATEGORY_SUBORDINATES, null);
        // Replaces the shared static list on every call, so reassignLead matches against the most
        // recent build.
        reassignCandidates = new ArrayList<>();
        User currentUser = UserSession.getCurrentUser();
        reassignCandidates.add(currentUser);
        ReassignConfig reassignConfig = AppConfig.getReassignConfig();
        if (reassignConfig != null && reassignConfig.isSubordinatesAllowed()) {
            reassignCandidates.addAll(subordinates.getUsers());
        } else {
            for (User subordinate : subordinates.getUsers()) {
                if (subordinate.getCategory().equals("territory")) {
                    reassignCandidates.add(subordinate);
                }
            }
        }
        List<ICodeName> codeNames = new ArrayList<>();
        for (User user : reassignCandidates) {
            // Label format: a user named X with code 7 is listed as "X (7)"; the code alone is
            // kept as the item's code.
            String userName = user.getName() + " (" + user.getCode() + ")";
            codeNames.add(new CodeName(user.getCode(), userName));
        }

        return new LeadDataProvider(codeNames);
    }

    public static void launch(Activity activity, Lead lead) {
        Intent reassignIntent = new Intent(activity, LeadReassignListActivity.class);
        // reassignLead later reads the "code" and "lead_name" extras back from this intent.
        reassignIntent.putExtra("code", lead.getCode());
        reassignIntent.putExtra("data_provider", buildDataProvider());
        reassignIntent.putExtra("lead_name", lead.getName());
        List<ICodeName> reassignSelItems = new ArrayList<>();
        // A current assignee is preselected by serializing it to JSON under selected_options; a
        // lead with no assignee omits that extra.
        if (lead.getAssignee() != null) {
            reassignSelItems.add(lead.getAssignee());
        }
        if (!Util.isListEmpty(reassignSelItems)) {
            String selectedItemsJson = JsonConverter.getInstance().toJson(reassignSelItems);
            reassignIntent.putExtra("selected_options", selectedItemsJson);
        }
        // Single selection, with exactly one item required (minimum and maximum both 1).
        reassignIntent.putExtra("single_select", true);
        reassignIntent.putExtra("min_items_selection", 1);
        reassignIntent.putExtra("max_items_selection", 1);
        // The caller receives this request code in onActivityResult together with RESULT_OK after
        // a successful reassignment.
        activity.startActivityForResult(reassignIntent, 60428);
    }

    @Override
    protected Fragment createFragment() {
        // Replaces the superclass's SelectionFragment with the lead-specific fragment.
        return new LeadReassignFragment();
    }

    /**
     * If the target's code matches no candidate, nothing happens: no request, no dialog and no
     * message.
     */
    public void reassignLead(final ICodeName reassignTarget) {
        ResponseCallback<BaseResponse> responseCallback = new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                VymoProgressDialog.hide();
                // A response that carries a non-empty error message is treated as a failure and
                // sent to onFailure, which shows that message.
                if (!TextUtils.isEmpty(baseResponse.getErrorMessage())) {
                    onFailure(baseResponse.getErrorMessage());
                    return;
                }
                // The success text combines the lead name from the launch intent with the target's
                // display name.
                String successMessage = getActivity().getResources().getString(R.string.lead_reassigned, LeadReassignListActivity.this.getIntent().getStringExtra("lead_name"), reassignTarget.getName());
                Toast.makeText(getActivity(), successMessage, Toast.LENGTH_SHORT).show();
                LeadReassignListActivity.this.setResult(RESULT_OK);
                LeadReassignListActivity.this.finish();
            }

            @Override
            public Context getActivity() {
                return LeadReassignListActivity.this;
            }

            @Override
            public void onTaskEnd() {

            }

            @Override
            public void onFailure(String errorMessage) {
                VymoProgressDialog.hide();
                if (TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(getActivity(), R.string.general_error_message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Find the user matching the selected target
        User assigneeUser = null;
        // The static list is null in a process where buildDataProvider has not run since startup,
        // so it is rebuilt before matching.
        if (reassignCandidates == null) {
            buildDataProvider();
        }
        for (User user : reassignCandidates) {
            // Matching is by code, and the first candidate with that code wins.
            if (user.getCode().equals(reassignTarget.getCode())) {
                assigneeUser = user;
                break;
            }
        }
        List<String> leadCodes = new ArrayList<>();
        leadCodes.add(getIntent().getStringExtra("code"));

        // The request is sent only when the chosen code matched a candidate.
        if (assigneeUser != null && !leadCodes.isEmpty()) {
            ReassignLeadRequest request = new ReassignLeadRequest(leadCodes, assigneeUser, true);
            // The request is serialized to JSON and posted to the reassign URL, with
            // responseCallback handling the reply.
            JsonRequestTask<BaseResponse> reassignLeadTask = new JsonRequestTask<>(BaseResponse.class, responseCallback, JsonHttpTask.Method.POST,
                    BaseUrls.getReassignLeadUrl(), JsonConverter.getInstance().toJson(request));
            reassignLeadTask.execute();
            // The dialog is hidden again in both onSuccess and onFailure.
            VymoProgressDialog.show(this, getResources().getString(R.string.lead_reassigning, getIntent().getStringExtra("lead_name"), reassignTarget.getName()), false);
        }
    }

    /**
     * Must be Serializable because launch passes it as an Intent extra.
     */
    private static class LeadDataProvider implements DataProvider, Serializable {
        private List<ICodeName> items;

        public LeadDataProvider(List<ICodeName> items) {
            this.items = items;
        }

        @Override
        public List<ICodeName> getItems() {
            // A null list is lazily replaced by an empty one, so callers never receive null.
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }

        @Override
        public String getHint() {
            // No hint text for this list.
            return null;
        }

        @Override
        public void search(Activity context, String query, SelectionInputfieldSearchResultsCallback callback, Map<String, String> constants) {

        }
    }
}
