/*
 * Displays a chat-type calendar item supplied by the host CalendarItemDetailsActivity, read once
 * in onCreateView. onCreateView inflates the layout, builds a read-only info section through
 * renderInputFields unless the task type is lw_chat_disposition, and then calls renderChat for the
 * title, transcript list and action buttons. Both render methods use collectChats to flatten the
 * item's interactions into one date-sorted message list. The ignore and add buttons write extras
 * into the host activity's intent, log analytics, and pass those extras as a Bundle to
 * LwIgnoreChatFragment or JalmeTorSearchFragment.
 */
package app.jalmetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.chat.jalmetor.JalmeTorChatAdapter;
import app.config.ConfigAccessor;
import app.detect.negativecta.DetectVisitHelper;
import app.leadlist.ScrollRefreshFragment;
import app.obvivia.LwIgnoreChatFragment;
import app.seldara.JalmeTorSearchFragment;
import app.tracking.journey.JourneyManager;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.calendar.CalendarEmailItems;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.chat.JalmeTorChat;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.JoinMeetingInputFieldData;
import in.lansavik.android.core.models.config.JalmeTorConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a JalmeTor chat calendar item. It renders read-only info fields for types other than
 * lw_chat_disposition, then the chat transcript in date order. For lw_chat_disposition it also
 * shows the ignore and add buttons.
 */
public class JalmeTorChatFragment extends ScrollRefreshFragment {
    /**
     * Tag for the error logged by renderInputFields when the item has no inputs.
     */
    private final String logTag = "LWC";
    /**
     * Host activity captured in onCreateView. It is cast to CalendarItemDetailsActivity and
     * AppCompatActivity, and its intent is the one the button handlers add extras to.
     */
    Activity activity;
    private View rootView = null;
    /**
     * Kept so renderInputFields can hand the saved state to each input field group it creates.
     */
    private Bundle savedState;
    /**
     * Set in onCreateView before either render method runs; both only read it.
     */
    private CalendarItem calendarItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        savedState = savedInstanceState;
        rootView = inflater.inflate(R.layout.lw_chat, null);

        if (activity.getIntent().hasExtra("code")) {
            activity.getIntent().getStringExtra("code");
        }

        activity.setTitle(CommonUtils.INSTANCE.getConfigString(R.string.lw_disposition_chats));
        // The cast requires the host to be a CalendarItemDetailsActivity; any other host throws
        // ClassCastException here.
        calendarItem = ((CalendarItemDetailsActivity) activity).getCalendarItem();
        if (!"lw_chat_disposition".equalsIgnoreCase(calendarItem.getData().getTask().getType())) {
            renderInputFields();
        }
        renderChat();

        return rootView;
    }

    /**
     * Starts a plain journey tagged lw_add_lead from lw_chat_screen, then logs the add-lead event;
     * only startChatActivity calls it.
     */
    private void trackAddLeadClicked() {
        Bundle properties = new Bundle();
        properties.putString("journey_type", "lw_add_lead");
        properties.putString("journey_start", "lw_chat_screen");
        JourneyManager.getInstance().startPlainJourney(properties);

        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_chat_screen");
        InstrumentationManager.trackEvent("LW Chat Add Lead Clicked", analyticsProperties);
    }

    /**
     * Logs the ignore event with the screen property; only ignoreChat calls it.
     */
    private void trackIgnoreClicked() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_chat_screen");
        InstrumentationManager.trackEvent("LW Chat Ignore Clicked", properties);
    }

    /**
     * Has the View.OnClickListener shape so renderChat can pass it as a method reference; the
     * clicked view is not used.
     */
    private void showDisclaimerDialog(View view) {
        JalmeTorDisclaimerDialog.showDisclaimer(activity);
    }

    /**
     * Logs the add-lead click, then puts the chat name and the intent's "code" extra (as
     * item_code) plus two flags into the activity's intent, and passes all its extras to
     * JalmeTorSearchFragment.show4. Because the intent itself is changed, these extras remain on
     * it for later clicks.
     */
    private void startChatActivity(String chatName, Intent intent) {
        trackAddLeadClicked();
        intent.putExtra("origin", intent.getStringExtra("origin"));
        intent.putExtra("chat_name", chatName);
        intent.putExtra("item_code", intent.getStringExtra("code"));
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);
        JalmeTorSearchFragment.show4((AppCompatActivity) activity, intent.getExtras());
    }

    /**
     * Renders nothing when the item has no interaction items. When Util.showManagerText is true,
     * only the manager visibility text is shown, and the title, list and button setup below is
     * skipped.
     */
    private void renderChat() {
        if (calendarItem != null && calendarItem.getInteractions() != null
                && calendarItem.getInteractions().getItems() != null
                && !Util.isListEmpty(calendarItem.getInteractions().getItems())) {
            if (Util.showManagerText(calendarItem)) {
                CustomTextView managerVisibilityTv = rootView.findViewById(R.id.manager_visibility);
                managerVisibilityTv.setText(calendarItem.getInteractions().getManagerVisibilityTextForInteractions());
                managerVisibilityTv.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout titleRlView = rootView.findViewById(R.id.chat_title_name_rl);
                titleRlView.setVisibility(View.VISIBLE);
                // Title rule: an lw_chat item with a non-empty vo name shows that name; every
                // other case uses the item's own name. For example, type "LW_CHAT" with vo name
                // "Lead A" shows "Lead A", while "lw_chat" with an empty vo name falls back to
                // getName().
                String type = calendarItem.getData().getTask().getType();
                String chatName = calendarItem.getName();

                if ("lw_chat_disposition".equalsIgnoreCase(type)) {
                    chatName = calendarItem.getName();
                } else if ("lw_chat".equalsIgnoreCase(type) && calendarItem.getData() != null && calendarItem.getData().getVo() != null && !TextUtils.isEmpty(calendarItem.getData().getVo().getName())) {
                    chatName = calendarItem.getData().getVo().getName();
                }

                TextView title = rootView.findViewById(R.id.chat_title_name);
                title.setText(chatName);
                title.setVisibility(View.VISIBLE);

                TextView description = rootView.findViewById(R.id.chat_title_description);
                description.setVisibility(View.VISIBLE);

                description.setOnClickListener(this::showDisclaimerDialog);

                RecyclerView chatRecyclerView = rootView.findViewById(R.id.chatRecyclerView);
                // Stops the list from sending nested scroll events to an enclosing scrolling
                // parent.
                chatRecyclerView.setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                chatRecyclerView.setLayoutManager(layoutManager);

                chatRecyclerView.setItemAnimator(new DefaultItemAnimator());

                // Messages come back oldest first, so scrolling to size - 1 brings the newest into
                // view. The scroll is skipped for an empty list, which would otherwise ask for
                // position -1.
                final List<JalmeTorChat> jalmeTorChats = collectChats(calendarItem.getInteractions().getItems());
                if (!Util.isListEmpty(jalmeTorChats)) {
                    JalmeTorChatAdapter chatAdapter = new JalmeTorChatAdapter((AppCompatActivity) getActivity(), getContext(), jalmeTorChats, chatName);
                    chatRecyclerView.setAdapter(chatAdapter);
                    chatRecyclerView.smoothScrollToPosition(jalmeTorChats.size() - 1);
                }

                LinearLayout buttonsContainer = rootView.findViewById(R.id.buttons_container);

                // These params replace the list's existing layout params. For a disposition the
                // list sits above the now-visible buttons; otherwise the buttons are gone and the
                // list aligns to the parent's bottom. Margins are passed in raw pixels.
                if ("lw_chat_disposition".equalsIgnoreCase(type)) {
                    buttonsContainer.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ABOVE, R.id.buttons_container);
                    params.setMargins(0, 4, 0, 16);
                    chatRecyclerView.setLayoutParams(params);
                } else {
                    buttonsContainer.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // For a boolean rule such as ALIGN_PARENT_BOTTOM, any non-zero second argument
                    // turns the rule on.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(0, 4, 0, 16);
                    chatRecyclerView.setLayoutParams(params);
                }

                // Name handed to both buttons: the given name if non-empty, otherwise the origin
                // name from the first interaction's external VO data. This can differ from the
                // displayed title, and it is computed once so both listeners can capture it.
                String finalChatName = TextUtils.isEmpty(calendarItem.getLwGivenName()) ?
                        calendarItem.getInteractions().getItems().get(0).getExternalVoData().getExternalVoOriginName()
                        : calendarItem.getLwGivenName();
                CustomButton btnIgnore = rootView.findViewById(R.id.btn_ignore);
                btnIgnore.setText(R.string.lw_ignore_chat);

                // The intent is fetched at click time, so it includes extras added by earlier
                // clicks.
                btnIgnore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ignoreChat(finalChatName, activity.getIntent());
                    }
                });

                CustomButton btnSearchLead = rootView.findViewById(R.id.btn_search_lead);

                // Labels the add button with the name of the module whose start state matches the
                // first default first-update type. If the config or the module is missing, the
                // label from the layout stays. The list must hold at least one entry for get(0).
                JalmeTorConfig config = ConfigAccessor.getJalmeTorConfig();
                if (config != null) {
                    ModulesListItem item = ConfigAccessor.getModuleByStartState(config.getDefaultModuleFirstUpdateTypes().get(0));
                    if (item != null) {
                        String buttonText = getString(R.string.lw_add_module, item.getName());
                        btnSearchLead.setText(buttonText);
                    }
                }

                // Goes through the static openChat, which calls startChatActivity on this
                // fragment.
                btnSearchLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChat(JalmeTorChatFragment.this, finalChatName, activity.getIntent());
                    }
                });
            }
        }
    }

    /**
     * Builds the read-only info section from the item's info inputs plus synthesized fields. With
     * no inputs it logs an error and leaves the container as it is.
     */
    private void renderInputFields() {
        LinearLayout infoContainer = rootView.findViewById(R.id.lw_info_container);

        List<InputFieldValue> inputs = new ArrayList<>();
        if (calendarItem.getInfo() != null && calendarItem.getInfo().getInputs() != null) {
            inputs = calendarItem.getInfo().getInputs();
        }

        // The container is cleared first so that rendering again does not stack a second copy of
        // the fields.
        if (!inputs.isEmpty()) {
            infoContainer.setVisibility(View.VISIBLE);
            if (infoContainer.getChildCount() > 0) {
                infoContainer.removeAllViews();
            }

            // LinkedHashMap keeps groups in insertion order; the code below adds at most one
            // group, keyed by the task code and the localized "info" label.
            Map<CodeName, List<InputFieldType>> groupWiseFields = new LinkedHashMap<>();
            List<InputFieldType> infoTypes = new ArrayList<>();

            // Without task data and interaction items, no group is added and the container
            // receives only what createView makes from an empty group list.
            if (calendarItem.getData() != null
                    && calendarItem.getData().getTask() != null
                    && calendarItem.getInteractions().getItems() != null
                    && !Util.isListEmpty(calendarItem.getInteractions().getItems())) {

                CodeName codeName = new CodeName(calendarItem.getData().getTask().getCode(), CommonUtils.INSTANCE.getConfigString(R.string.info));

                String activityName = calendarItem.getData().getTask().getType();
                // First synthesized field: the activity type, shown as the localized chat label
                // and carrying the item code and task type in its data.
                InputFieldType infoType1 = new InputFieldType("join_meeting", "vymo_meeting_mode", false, CommonUtils.INSTANCE.getConfigString(R.string.activity_type));
                InputFieldValue infoValue1 = new InputFieldValue(infoType1.getType(),
                        infoType1.getCode(),
                        infoType1.getHint(),
                        CommonUtils.INSTANCE.getConfigString(R.string.jalmetor_chat));

                JoinMeetingInputFieldData data = new JoinMeetingInputFieldData(calendarItem.getCode(),
                        null, activityName, null);
                infoValue1.setData(data);

                // Each synthesized field goes into two lists: its type into infoTypes, which picks
                // and orders the group's fields, and its value into inputs, which supplies the
                // text.
                infoTypes.add(infoType1);
                inputs.add(infoValue1);

                if (calendarItem != null && calendarItem.getInteractions() != null && calendarItem.getInteractions().getItems() != null
                        && !Util.isListEmpty(calendarItem.getInteractions().getItems())) {
                    List<JalmeTorChat> jalmeTorChatList = collectChats(calendarItem.getInteractions().getItems());
                    if (!Util.isListEmpty(jalmeTorChatList)) {
                        // Start and end come from the earliest and latest chats. For example,
                        // chats at 1,000,000 ms and 1,300,000 ms give 300,000 ms (five minutes) to
                        // formatDuration. If that returns empty, only the start time is shown;
                        // otherwise the text is start, space, the "to" string, space, end, then
                        // the duration in the configured brackets.
                        String startTime = DateUtil.getDateByCategory("date_in_curr_year", jalmeTorChatList.get(0).getChatDate().getTime(), false);
                        String endTime = DateUtil.getDateByCategory("date_in_curr_year", jalmeTorChatList.get(jalmeTorChatList.size() - 1).getChatDate().getTime(), false);

                        String duration = DetectVisitHelper.formatDuration(jalmeTorChatList.get(jalmeTorChatList.size() - 1).getChatDate().getTime()
                                - jalmeTorChatList.get(0).getChatDate().getTime());

                        String timeString = startTime;
                        if (!TextUtils.isEmpty(duration)) {
                            timeString = startTime + CommonUtils.INSTANCE.getConfigString(R.string.space_string) +
                                    CommonUtils.INSTANCE.getConfigString(R.string.lw_to) + CommonUtils.INSTANCE.getConfigString(R.string.space_string)
                                    + endTime + CommonUtils.INSTANCE.getConfigString(R.string.open_round_bracket) + duration
                                    + CommonUtils.INSTANCE.getConfigString(R.string.close_round_bracket);
                        }

                        InputFieldType infoType2 = new InputFieldType("meeting", "lw_date", false, CommonUtils.INSTANCE.getConfigString(R.string.time_and_duration));
                        InputFieldValue infoValue2 = new InputFieldValue(infoType2.getType(),
                                infoType2.getCode(),
                                infoType2.getHint(),
                                timeString);

                        inputs.add(infoValue2);
                        infoTypes.add(infoType2);
                    }
                }

                // Same name rule as the title in renderChat: the vo name for lw_chat when present,
                // otherwise the item name.
                String taskType = calendarItem.getData().getTask().getType();
                String chatName = calendarItem.getName();

                if ("lw_chat_disposition".equalsIgnoreCase(taskType)) {
                    chatName = calendarItem.getName();
                } else if ("lw_chat".equalsIgnoreCase(taskType) && calendarItem.getData() != null && calendarItem.getData().getVo() != null && !TextUtils.isEmpty(calendarItem.getData().getVo().getName())) {
                    chatName = calendarItem.getData().getVo().getName();
                }

                InputFieldType infoType3 = new InputFieldType("join_meeting", "vymo_chat_mode", false, CommonUtils.INSTANCE.getConfigString(R.string.lead_name));
                InputFieldValue infoValue3 = new InputFieldValue(infoType3.getType(),
                        infoType3.getCode(),
                        infoType3.getHint(),
                        chatName);

                JoinMeetingInputFieldData leadNameData = new JoinMeetingInputFieldData(calendarItem.getCode(),
                        null, null, null);
                infoValue3.setData(leadNameData);

                inputs.add(infoValue3);
                infoTypes.add(infoType3);

                // Only inputs with this code get a matching type added, so they join the group
                // after the synthesized fields.
                for (InputFieldValue input : inputs) {
                    if ("activitydetails_dcv412a0ei".equalsIgnoreCase(input.getCode())) {
                        InputFieldType infoType4 = new InputFieldType(input.getType(), input.getCode(), false, input.getName());
                        infoTypes.add(infoType4);
                    }
                }
                groupWiseFields.put(codeName, infoTypes);
            }

            // One group per map entry, each read-only and built from the shared inputs list and
            // that entry's type list.
            List<InputFieldsGroup> fieldsGroups = new ArrayList<>();
            for (CodeName codeName : groupWiseFields.keySet()) {
                InputFieldGroupType inputFieldGroupType = new InputFieldGroupType(
                        codeName.getCode(),
                        codeName.getName(), codeName.getType());

                InputFieldsGroup entityInputFieldGroup = inputFieldGroupType.createGroup(
                        (AppCompatActivity) getActivity(),
                        savedState, inputs,
                        groupWiseFields.get(codeName),
                        EditMode.READ,
                        false, UiUtil.getVymoEventBus(), "");
                fieldsGroups.add(entityInputFieldGroup);
            }

            InputFieldsGroupsContainer inputFields = new InputFieldsGroupsContainer((AppCompatActivity) getActivity(),
                    fieldsGroups, UiUtil.getVymoEventBus(), EditMode.READ, null);
            // createView can return null; only a real view is added.
            View v = inputFields.createView();
            if (v != null) {
                infoContainer.addView(v);
            }
        } else {
            Log.e(logTag, "Input are empty for calendar item with id " + calendarItem.getCode());
        }
    }

    /**
     * Gathers the chat messages of every interaction, skipping those with null chat data, and
     * sorts them oldest first. Collections.sort is stable, so messages with equal dates keep their
     * gathered order. An empty input gives an empty list, and every message needs a non-null date
     * for the comparator.
     */
    public List<JalmeTorChat> collectChats(List<CalendarEmailItems> calendarEmailItems) {
        List<JalmeTorChat> jalmeTorChatList = new ArrayList<>();
        for (CalendarEmailItems emailItems : calendarEmailItems) {
            if (emailItems.getChatData() != null) {
                jalmeTorChatList.addAll(emailItems.getChatData());
            }
        }

        Collections.sort(jalmeTorChatList, new ChatDateComparator());

        return jalmeTorChatList;
    }

    /**
     * Static path used by the add button's listener to reach startChatActivity on the given
     * fragment.
     */
    static void openChat(JalmeTorChatFragment jalmeTorChatFragment, String chatName, Intent intent) {
        jalmeTorChatFragment.startChatActivity(chatName, intent);
    }

    /**
     * Follows startChatActivity's steps but sets no journey flags and opens the ignore dialog
     * instead.
     */
    public void ignoreChat(String chatName, Intent intent) {
        trackIgnoreClicked();
        intent.putExtra("origin", intent.getStringExtra("origin"));
        intent.putExtra("chat_name", chatName);
        intent.putExtra("item_code", intent.getStringExtra("code"));
        LwIgnoreChatFragment.showIgnoreDialog((AppCompatActivity) activity, intent.getExtras());
    }

    /**
     * Orders messages by getChatDate, earliest first.
     */
    public static class ChatDateComparator implements Comparator<JalmeTorChat> {

        @Override
        public int compare(JalmeTorChat chat1, JalmeTorChat chat2) {
            return chat1.getChatDate().compareTo(chat2.getChatDate());
        }
    }
}
