/*
 * Shows a lead's update history as an expandable list: each update is a group row and each of its
 * inputs is a child row. Group rows carry the date, the title, a sync colour and icons. Call
 * entries get special titles, and offline updates that are not yet synced get edit access. Child
 * rows either render one input each or, when input grouping is enabled, the last child renders all
 * of the update's inputs in read-only groups. Lookups go straight to the updates list given at
 * construction, so positions must lie within it.
 */
package in.lansavik.android.base.lead.details;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.pending.PendingItemManager;

import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.IntegrationSyncViewUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.pending.MOPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadHistoryAdapter extends BaseExpandableListAdapter {

    private AppCompatActivity activity;
    private List<Update> updates;
    /**
     * Module code used for config lookup, as the fallback attribute-group type, and passed to
     * every input view.
     */
    private final String contextName;
    private final boolean readOnly;

    public LeadHistoryAdapter(AppCompatActivity activity, List<Update> updates, String contextName) {
        this(activity, updates, contextName, false);
    }

    public LeadHistoryAdapter(AppCompatActivity activity, List<Update> updates, String contextName, boolean readOnly) {
        this.activity = activity;
        this.updates = updates;
        this.contextName = contextName;
        this.readOnly = readOnly;
    }

    /**
     * Builds all of the update's inputs as read-only grouped views in one container. It acts only
     * for the last child, so the whole set appears once under the final row and the other rows
     * stay empty.
     */
    private void addInputGroups(boolean isLastChild, LinearLayout linearLayout, int groupPosition) {
        if (isLastChild) {
            List<InputFieldValue> value = getChildInputs(groupPosition);
            String type = getUpdateType(groupPosition);
            // When the update's own type has no configured attribute groups, grouping falls back
            // to the module's groups under contextName.
            if (!InputFieldGroupUtil.hasAttributeGroupsForCode(type)) {
                type = contextName;
            }


            Map<CodeName, List<InputFieldType>> groupsWithInputsMap =
                    InputFieldGroupUtil.groupInputFieldValues(this.activity, type, value);

            List<InputFieldsGroup> inputGroups = new ArrayList<>();

            if (!Util.isMapEmpty(groupsWithInputsMap)) {
                for (CodeName group : groupsWithInputsMap.keySet()) {

                    // Groups typed meeting, in any letter case, are left out of the history view.
                    if ("meeting".equalsIgnoreCase(group.getType())) {
                        continue;
                    }
                    InputFieldGroupType inputFieldGroupType = new InputFieldGroupType(group.getCode(), group
                            .getName(), group.getType());
                    InputFieldsGroup inputFieldsGroup =
                            inputFieldGroupType.createGroup(activity, null, value,
                                    groupsWithInputsMap.get
                                            (group), EditMode.READ, false, UiUtil.getVymoEventBus(), contextName);
                    inputGroups.add(inputFieldsGroup);
                }
            }
            // The container is created even when there are no groups, which gives an empty
            // container view.
            InputFieldsGroupsContainer container = new InputFieldsGroupsContainer(activity, inputGroups, UiUtil
                    .getVymoEventBus(), EditMode.READ, contextName);
            View containerView = container.createView();
            if (linearLayout != null) {
                linearLayout.addView(containerView);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true as soon as one input has exactly the type "sub_tasks"; a null or empty input
     * list gives false.
     */
    private boolean hasSubTasks(Update update) {
        boolean status = false;
        if (!Util.isListEmpty(update.getInputs())) {
            for (InputFieldValue inputFieldValue : update.getInputs()) {
                if ("sub_tasks".equals(inputFieldValue.getType())) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    @Override
    public InputFieldValue getChild(int groupPosition,
            int childPosition) {
        // childPosition must be below getChildrenCount. An input of type "atc" yields null, and
        // getChildView then adds no input view of its own for that row.
        InputFieldValue child = getGroup(groupPosition).getInputs().get(childPosition);
        if ("atc".equals(child.getType())) {
            return null;
        } else {
            return getChildrenCount(groupPosition) > 0 ? child : null;
        }
    }

    /**
     * Never returns null: a group with null or empty inputs yields a fresh empty list, so callers
     * can iterate it without a null check.
     */
    public List<InputFieldValue> getChildInputs(int groupPosition) {
        List<InputFieldValue> inputs = getGroup(groupPosition).getInputs();
        return getChildrenCount(groupPosition) > 0 ? inputs : new ArrayList<InputFieldValue>();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0 and hasStableIds returns false, so the list does not rely on ids to track
        // rows.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        InputFieldValue child = getChild(groupPosition, childPosition);

        // A recycled row keeps its earlier content, which is why the special container is cleared
        // right after.
        if (convertView == null) {
            LayoutInflater infalInflater = activity.getLayoutInflater();
            convertView = infalInflater.inflate(R.layout.lead_history_child_row, null);
        }

        LinearLayout specialViewContainer = convertView.findViewById(R.id.special_view_container);
        specialViewContainer.removeAllViews();

        // With grouping on, every child row is cleared but only the last one gets content. With
        // grouping off, each non-null child adds its own input view, and atc inputs leave their
        // row empty.
        if (DataController.isInputGroupingEnabled()) {
            addInputGroups(isLastChild, specialViewContainer, groupPosition);
        } else if (child != null) {
            InputFieldUtil.addInputFieldView(specialViewContainer, child, activity, null, UiUtil
                    .getVymoEventBus(), contextName);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<InputFieldValue> inputs = getGroup(groupPosition).getInputs();
        // A null input list counts as zero children, so that group has no rows to expand.
        return inputs != null ? inputs.size() : 0;
    }

    @Override
    public Update getGroup(int groupPosition) {
        return updates.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null updates list shows no groups; getGroup and getUpdateType still expect a non-null
        // list and a valid position.
        return updates != null ? updates.size() : 0;
    }

    public String getUpdateType(int groupPosition) {
        return updates.get(groupPosition).getType();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = this.activity.getLayoutInflater();
            convertView = infalInflater.inflate(R.layout.history_item_heading_v2, null);
        }

        ImageView groupIndicator = convertView.findViewById(R.id.group_indicator);
        // Reflects the expansion through the selected state, set again on every bind because views
        // are recycled.
        groupIndicator.setSelected(isExpanded);

        final Update update = getGroup(groupPosition);

        TextView meetingTime = convertView.findViewById(R.id.meeting_time);
        // The raw date string is shown unless a timestamp exists, in which case the formatted
        // timestamp replaces it.
        String time = update.getDate();
        if (update.getTimestamp() != null) {
            time = DateUtil.getHistoryDate(update.getTimestamp().getTime());
        }
        meetingTime.setText(time);
        TextView title = convertView.findViewById(R.id.meeting_title);
        ImageView editOption = convertView.findViewById(R.id.edit_option);
        TextView taskTitle = convertView.findViewById(R.id.task_title);
        LinearLayout statusView = convertView.findViewById(R.id.sync_status);
        taskTitle.setText(this.activity.getString(R.string.task_updated));
        if (hasSubTasks(update))
            taskTitle.setVisibility(View.VISIBLE);
        else taskTitle.setVisibility(View.GONE);
        // Unsynced updates get a red title to set them apart from synced ones.
        if (update.isSynced()) {
            title.setTextColor(this.activity.getResources().getColor(R.color.dark_grey_323232));
        } else {
            title.setTextColor(this.activity.getResources().getColor(R.color.vymo_red_enabled));
        }

        ModulesListItem moduleItem = ConfigAccessor.getModule(contextName);
        // Editing is offered only for an unsynced update in a module with offline config; the same
        // test later picks the sync icon for non-call groups.
        if (update.isSynced() || moduleItem.getModuleOfflineConfig() == null) {
            editOption.setVisibility(View.GONE);
        } else {
            editOption.setVisibility(View.VISIBLE);
            editOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //MO updated while offline
                    PendingItem newPendingItem =
                            PendingItemManager.getInstance().getItem(update.getPendingItemId());
                    // Only offline module-update items open the editor; any other pending item, or
                    // none found, makes the tap do nothing.
                    if (newPendingItem instanceof MOPendingItem) {
                        MOPendingItem moPendingItem = (MOPendingItem) newPendingItem;
                        try {
                            // The stored request body must hold the keys inputs and code; a
                            // missing key or bad JSON is logged and no screen opens.
                            JSONObject moBody = new JSONObject(newPendingItem.getBody());
                            String inputs = moBody.getString("inputs");
                            String state = moBody.getString("code");
                            activity.startActivity(UpdateLeadStateActivity.createPendingUpdateIntent(activity, state, inputs, moPendingItem.getNextState(), newPendingItem.getId()));
                            activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
                        } catch (JSONException e) {
                            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
                        }
                    }
                }
            });
        }

        if ("atc".equals(getGroup(groupPosition).getType())
                || "incoming_call".equals(getGroup(groupPosition).getType())) {
            // Call entries: icon and title follow the call direction of the first input
            String callType = "Outgoing";
            // Assumes a call update has at least one input. The first input's data type gives the
            // call direction, which stays Outgoing when the data or its type is null.
            CodeName codeName = update.getInputs()
                    .get(0)
                    .getData();
            if (codeName != null && codeName.getType() != null) {
                callType = codeName.getType();
            }

            String titleText;
            Drawable imageReference;
            // The match is case-sensitive, and any direction not matched, such as "outgoing" in
            // lower case, is shown like Outgoing.
            switch (callType) {
                case "Outgoing":
                    // The you-variant of each title is used when the update's user code matches
                    // the logged-in user ignoring case; a null user code gives the third-person
                    // variant.
                    if (update.getUserCode() != null && update.getUserCode()
                            .equalsIgnoreCase(DataController.getLoggedInUserCode())) {
                        titleText = this.activity.getString(R.string.you_made_call);
                    } else {
                        titleText = this.activity.getString(R.string.made_call);

                    }
                    imageReference = ContextCompat.getDrawable(this.activity, R.drawable.ic_outgoing_call);
                    break;
                case "Incoming":
                    if (update.getUserCode() != null && update.getUserCode()
                            .equalsIgnoreCase(DataController.getLoggedInUserCode())) {
                        titleText = this.activity.getString(R.string.you_received_call);
                    } else {
                        titleText = this.activity.getString(R.string.received_call);

                    }
                    imageReference = ContextCompat.getDrawable(this.activity, R.drawable.ic_incoming_call);
                    break;
                case "Missed":
                    if (update.getUserCode() != null && update.getUserCode()
                            .equalsIgnoreCase(DataController.getLoggedInUserCode())) {
                        titleText = this.activity.getString(R.string.you_missed_call);
                    } else {
                        titleText = this.activity.getString(R.string.missed_call);

                    }
                    imageReference = ContextCompat.getDrawable(this.activity, R.drawable.ic_missed_call);
                    break;

                default:
                    if (update.getUserCode() != null && update.getUserCode()
                            .equalsIgnoreCase(DataController.getLoggedInUserCode())) {
                        titleText = this.activity.getString(R.string.you_made_call);
                    } else {
                        titleText = this.activity.getString(R.string.made_call);

                    }
                    imageReference =
                            ContextCompat.getDrawable(this.activity, R.drawable.ic_outgoing_call);
                    break;

            }

            groupIndicator.setImageDrawable(imageReference);
            groupIndicator.setAlpha(1f);
            // The first input's value is appended straight after the title string, with no
            // separator added here.
            title.setText(titleText + update.getInputs()
                    .get(0)
                    .getValue());
            // Call rows hide the time and the other branch shows it again, which matters when a
            // recycled view switches between the two kinds.
            meetingTime.setVisibility(View.GONE);
        } else {
            //group indicator
            groupIndicator.setVisibility(View.VISIBLE);
            groupIndicator.setAlpha(1f);

            //group update title
            title.setText(update.getName());
            meetingTime.setVisibility(View.VISIBLE);
            // Content shares get a status icon from the update name (pending, success or failure,
            // ignoring case); any other name gets create_16px.
            if ("content_share".equals(update.getType())) {
                if ("pending".equalsIgnoreCase(update.getName())) {
                    groupIndicator.setImageDrawable(AppCompatResources.getDrawable(this.activity
                            , R.drawable.ic_pending));
                } else if ("success".equalsIgnoreCase(update.getName())) {
                    groupIndicator.setImageDrawable(AppCompatResources.getDrawable(this.activity
                            , R.drawable.ic_success));
                } else if ("failure".equalsIgnoreCase(update.getName())) {
                    groupIndicator.setImageDrawable(AppCompatResources.getDrawable(this.activity
                            , R.drawable.ic_failure));
                } else {
                    groupIndicator.setImageDrawable(ContextCompat.getDrawable(this
                            .activity , R.drawable.create_16px));
                }
            } else {
                // Updates with inputs show the expand or offline-sync indicator; updates without
                // inputs show create_16px, since there is nothing to expand.
                if (getChildrenCount(groupPosition) > 0) {

                    if (update.isSynced() || moduleItem.getModuleOfflineConfig() == null) {
                        //MO not edited or (MO edited for online updates)
                        groupIndicator.setImageDrawable(ContextCompat.getDrawable(this
                                .activity, R.drawable.expand_selector));

                    } else {
                        //MO updated while offline
                        groupIndicator.setImageDrawable(ContextCompat.getDrawable(this
                                .activity, R.drawable.ic_history_sync));
                    }
                } else
                    groupIndicator.setImageDrawable(ContextCompat.getDrawable(this
                            .activity, R.drawable.create_16px));
            }
        }

        // Tinted after every branch has set its drawable, so whichever icon was chosen takes the
        // brand colour.
        UiUtil.paintImageInBrandedColor(this.activity, groupIndicator.getDrawable());
        UiUtil.paintImageInBrandedColor(this.activity, editOption.getDrawable());
        // The integration source icon is added to the title only when Google or Outlook sync is
        // enabled and the update has activity history.
        if (Util.isVymoToGoogleSyncEnabled() || Util.isVymoToOutlookSyncEnabled()) {
            if (update.getActivityHistory() != null) {
                IntegrationSyncViewUtil.INSTANCE.addIconWithActivityTitle(
                        update.getActivityHistory().getEventSource(), title, activity);
            }
        }

        // Status views are cleared before adding, so a recycled row does not collect repeated sync
        // views; rows without history meta hide the area.
        if (update.getActivityHistory() != null && update.getActivityHistory().getMeta() != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.removeAllViews();
            IntegrationSyncViewUtil.INSTANCE.addSyncViewToActivity(statusView,
                    update.getActivityHistory().getMeta(), activity);
        } else {
            statusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so taps on them do not mark a selection.
        return false;
    }
}
