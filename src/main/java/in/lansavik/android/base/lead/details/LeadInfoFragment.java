/*
 * Shows a lead's fields as a swipe-to-refresh tab. The lead comes from a LeadDetailsActivityV2
 * host when the view is created. It is drawn as a lead-code row plus rendered input fields. A
 * swipe asks refreshListener to reload the lead by its code. Lead events from the event bus whose
 * activity id matches the host's request id cause the lead to be re-read from the host and drawn
 * again. Bus registration follows the view's lifecycle: it registers in onViewCreated and
 * unregisters in onDestroyView.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.leads.details.LeadDetailsCard;
import app.leadlist.ScrollRefreshFragment;
import events.EventBus;
import in.lansavik.android.base.common.BaseDetailsActivity;
import in.lansavik.android.base.dsa.DsaLeadDetails;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.profile.Phone;

import java.util.List;
import java.util.Map;

public class LeadInfoFragment extends ScrollRefreshFragment {

    private List<InputFieldValue> inputs;
    private List<InputFieldValue> additionalInputs;

    private Lead lead;
    private LinearLayout fieldsLayout;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept from onCreateView so a later refreshLead renders with the same saved state.
     */
    private Bundle savedState;

    private void syncLeadFromActivity(Activity activity) {
        // With any other host, lead keeps its current value, which is null on first creation, and
        // nothing gets rendered.
        if (activity instanceof LeadDetailsActivityV2) {
            lead = ((LeadDetailsActivityV2) activity).getLead();
        }
    }

    /**
     * Draws the lead's merged inputs and additional inputs in read-only mode. It groups them by
     * the lead's start state, passes the merged list to addLeadLocationValues after grouping and
     * before the groups are built, and then appends the container's view. A fresh empty Bundle is
     * used, so no saved state carries over. If the container yields no view, nothing is added.
     */
    public static void showReadOnlyFields(Lead lead, AppCompatActivity activity, LinearLayout fieldsLayout) {
        final List<InputFieldValue> allInputs = InputFieldUtil.mergeInputFieldValues(lead.getInputs(), lead.getAdditionalInputs());
        Map<CodeName, List<InputFieldType>> inputFieldTypesMap = InputFieldGroupUtil
            .groupInputFieldValues(activity, lead.getStartState(), allInputs);
        InputFieldUtil.addLeadLocationValues(allInputs, lead);
        EventBus eventBus = UiUtil.getVymoEventBus();
        List<InputFieldsGroup> inputFieldsGroups =
            InputFieldUtil.createInputFieldGroups(inputFieldTypesMap, allInputs, lead.getStartState(), new Bundle(), eventBus, activity, lead);
        InputFieldsGroupsContainer container = new InputFieldsGroupsContainer(activity, inputFieldsGroups, eventBus,
                                                                              EditMode.READ, lead.getStartState());
        View v = container.createView();
        if (v != null) {
            fieldsLayout.addView(v);
        }
    }

    private void renderInputFields(String statusCode, View v, Bundle savedInstanceState) {
        // The layout is looked up again on every render, because refreshLead renders into the same
        // rootView.
        fieldsLayout = (LinearLayout) v.findViewById(R.id.input_fields);
        FragmentActivity activity = getActivity();
        PinnedLocationsModel model = null;
        if (activity instanceof BaseDetailsActivity) {
            // Pinned locations come only from a BaseDetailsActivity host; any other host renders
            // with a null model.
            model = ((BaseDetailsActivity) activity).getPinnedLocations();
        }
        LeadDetailsCard.LeadDetailsRenderer.render(getActivity(), lead, inputs, additionalInputs, statusCode, fieldsLayout, savedInstanceState, model);
    }


    private void updateLeadCode(final Lead lead) {
        // The module is found from this.lead's first update type, but the code shown is taken from
        // the parameter. The two are the same object at both call sites. If no module matches, the
        // code row is shown.
        ModulesListItem module = ConfigAccessor.getModuleByStartState(this.lead.getFirstUpdateType());
        TextView tvId = (TextView) rootView.findViewById(R.id.tvId);
        RelativeLayout leadIdRl = (RelativeLayout) rootView.findViewById(R.id.leadId);
        if (module != null && module.isHideVymoCodeFromDetails()) {//if the module hides the code
            leadIdRl.setVisibility(View.GONE);
        } else {
            leadIdRl.setVisibility(View.VISIBLE);
            tvId.setText(lead.getCode());
        }
    }

    private void refreshLead(Lead updatedLead) {
        // Accepts any non-null lead when none is held. Otherwise it only accepts a lead with the
        // same code, ignoring case: held "AB12" accepts "ab12" but rejects "CD34".
        if (updatedLead == null || (lead != null && !lead.getCode().equalsIgnoreCase(updatedLead.getCode()))) {
            Log.e("LIF", "lead is null/this is referral lead in event");
            return;
        }
        lead = updatedLead;
        inputs = updatedLead.getInputs();
        additionalInputs = lead.getAdditionalInputs();
        // Stops the spinner that the swipe listener started.
        refreshLayout.setRefreshing(false);
        updateLeadCode(lead);

        renderInputFields(lead.getFirstUpdateType(), rootView, savedState);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        Activity activity = getActivity();
        syncLeadFromActivity(activity);

        if (lead != null) {
            // The returned value is not used.
            lead.getFirstUpdateType();
            inputs = lead.getInputs();
            additionalInputs = lead.getAdditionalInputs();
        }

        // Inflated with no parent, so the layout's root params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.lead_info_tab_v2, null);
        activity.setTitle(R.string.details);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                if (lead != null) {
                    // The spinner is turned on only after the reload is requested. When no lead is
                    // held, a swipe does nothing.
                    refreshListener.onRefresh(lead.getCode());
                    refreshLayout.setRefreshing(true);
                }
            }
        });
        UiUtil.addBrandingColorToRefreshSpinner(refreshLayout);
        if (lead != null) {
            updateLeadCode(lead);
            renderInputFields(lead.getFirstUpdateType(), rootView, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Clears any subtitle left on the host's action bar when this fragment goes away.
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setSubtitle(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(in.lansavik.android.core.models.events.Lead lead) {
        if (getActivity() instanceof LeadDetailsActivityV2) {
            String requestId = ((LeadDetailsActivityV2) getActivity()).getRequestId();
            // Counts as a match only when both ids are non-empty and equal, ignoring case. For
            // example, request "r7" matches activity "R7", but an empty request id never matches.
            boolean isReferral =
                (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(lead.getActivityId()) && requestId
                    .equalsIgnoreCase(lead.getActivityId()));
            if (isReferral) {
                // this.lead is re-read from the host, so refreshLead compares the lead with itself
                // and proceeds whenever the host's lead is not null.
                syncLeadFromActivity(getActivity());
                refreshLead(this.lead);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Under a DsaLeadDetails host, the up button is shown and the host reloads the lead,
        // passing false.
        if (getActivity() instanceof DsaLeadDetails) {
            Util.showUpButton(getActivity(), true);
            ((DsaLeadDetails) getActivity()).refreshLead(false);
        }
    }

    public void onEvent(Phone phone) {
        // Phone events from the bus are dialled for the held lead.
        LeadDetailsCard.LeadDetailsRenderer.dialPhone(getActivity(), lead, phone);
    }

}
