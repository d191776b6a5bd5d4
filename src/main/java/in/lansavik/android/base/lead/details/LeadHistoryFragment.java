/*
 * Shows a lead's history tab: an expandable list of its updates, plus sections for next best
 * action, status metrics, assignee, next meeting and referrals. The lead comes in as JSON in the
 * "lead" argument; onCreateView parses it, and bindUpdates sets a fresh UpdatesAdapter and rebinds
 * each of those sections from it. Call-type updates show as single summary rows, while other
 * updates expand into one row per input field. While the view exists, newer copies of the lead
 * arrive through EventBus, and onEvent passes on only those whose activity id matches the host's
 * request id. updateLead then swaps in the new lead, rebinds and stops the spinner that onRefresh
 * started.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.leadlist.ScrollRefreshFragment;
import events.EventBus;
import geo.LocationUtil;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.I18nConfig;
import in.lansavik.android.core.models.hello.Category;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.Date;
import java.util.List;

@Deprecated
public class LeadHistoryFragment extends ScrollRefreshFragment {
    /**
     * Current lead, first parsed from the arguments and later replaced by updateLead; bindStatus
     * and the click handlers read it at bind or click time.
     */
    private Lead lead;
    /**
     * Kept so updateLead can rebind sections after the view was created.
     */
    private View rootView;
    private ExpandableListView updatesList;
    /**
     * Returned through getSwipeRefreshLayout; onRefresh turns its spinner on and updateLead turns
     * it off.
     */
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    /**
     * Groups are the lead's updates and children are each update's input fields; ids are all 0,
     * which matches hasStableIds returning false.
     */
    private class UpdatesAdapter extends BaseExpandableListAdapter {
        private Activity activity;
        private List<Update> updates;

        public UpdatesAdapter(Activity activity, List<Update> updates) {
            this.activity = activity;
            this.updates = updates;
        }

        @Override
        public int getGroupCount() {
            // A null list gives an empty list, not an exception.
            return updates != null ? updates.size() : 0;
        }

        @Override
        public int getChildrenCount(int i) {
            // One child row per input, including inputs of type "atc", which getChild turns into
            // null.
            return updates.get(i).getInputs().size();
        }

        @Override
        public Update getGroup(int i) {
            return updates.get(i);
        }

        @Override
        public InputFieldValue getChild(int groupPosition, int childPosition) {
            InputFieldValue inputFieldValue = getGroup(groupPosition).getInputs().get(childPosition);
            // Inputs of type "atc" yield null, and getChildView then returns an empty View for
            // them.
            if (!"atc".equals(inputFieldValue.getType()) && getChildrenCount(groupPosition) > 0) {
                return inputFieldValue;
            } else {
                return null;
            }
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {

            GroupViewHolder vh;
            // Holder pattern: on first inflation the three views are cached in the tag, so
            // recycled views skip the lookups.
            if (view == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.history_item_heading, null);

                vh = new GroupViewHolder();
                vh.title = (TextView) view.findViewById(R.id.meeting_title);
                vh.time = (TextView) view.findViewById(R.id.meeting_time);
                vh.indicator = (ImageView) view.findViewById(R.id.group_indicator);

                view.setTag(vh);
            } else {
                vh = (GroupViewHolder) view.getTag();
            }

            // Drives the selected state of the expand_selector drawable set below, so the arrow
            // follows expansion.
            vh.indicator.setSelected(isExpanded);

            Update group = getGroup(i);
            TextView time = (TextView) view.findViewById(R.id.meeting_time);
            // The raw date string is the fallback; a non-null timestamp replaces it with
            // LeadUtil's formatted meeting date and time.
            String dateTime = group.getDate();
            if (group.getTimestamp() != null) {
                dateTime = LeadUtil.formatMeetingDateTime(group.getTimestamp());
            }
            time.setText(dateTime);

            String mText = null;
            TextView textView = (TextView) view.findViewById(R.id.meeting_title);
            // Unsynced updates get a different text color from synced ones, so pending changes
            // stand out.
            if (group.isSynced()) {
                textView.setTextColor(activity.getResources().getColor(R.color.dark_grey_323232));
            } else {
                textView.setTextColor(activity.getResources().getColor(R.color.vymo_red_enabled));
            }
            // Call updates read only their first input; its data type gives the direction, and its
            // date, when present, gives a fuller title.
            if ("atc".equals(getGroup(i).getType()) || "incoming_call".equals(getGroup(i).getType())) {
                InputFieldValue inputFieldValue = getGroup(i).getInputs().get(0);
                Data data = inputFieldValue.getData();
                Date date = null;
                Drawable drawable = null;
                // Defaults to "Outgoing" when the input has no data or no data type, so the
                // outgoing text and icon are used.
                String direction = "Outgoing";
                if (data != null && data.getType() != null) {
                    direction = data.getType();
                    date = data.getDate();
                }

                switch (direction) {
                    case "Missed": {
                        // The "you" wording is chosen only when the update's user code equals
                        // DataController.getCachedKeyValue() ignoring case; a null user code takes
                        // the general wording.
                        if (group.getUserCode() != null && group.getUserCode().equalsIgnoreCase(DataController.getCachedKeyValue())) {
                            mText = getString(R.string.you_missed_call);
                        } else {
                            mText = getString(R.string.missed_call);
                        }
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_missed_call);
                    }
                    break;
                    case "Incoming": {
                        if (group.getUserCode() != null && group.getUserCode().equalsIgnoreCase(DataController.getCachedKeyValue())) {
                            mText = getString(R.string.you_received_call);
                        } else {
                            mText = getString(R.string.received_call);
                        }
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_incoming_call);
                    }
                    break;
                    case "Outgoing": {
                        if (group.getUserCode() != null && group.getUserCode().equalsIgnoreCase(DataController.getCachedKeyValue())) {
                            mText = getString(R.string.you_made_call);
                        } else {
                            mText = getString(R.string.made_call);
                        }
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_outgoing_call);
                    }
                    break;
                    // Any other direction string is shown like an outgoing call.
                    default: {
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_outgoing_call);
                        if (group.getUserCode() != null && group.getUserCode().equalsIgnoreCase(DataController.getCachedKeyValue())) {
                            mText = getString(R.string.you_made_call);
                        } else {
                            mText = getString(R.string.made_call);
                        }
                    }
                    break;
                }
                vh.indicator.setImageDrawable(drawable);
                vh.indicator.setAlpha(1.0f);
                // title and textView are the same R.id.meeting_title view, so the branch below
                // decides the text that finally shows.
                vh.title.setText(mText + inputFieldValue.getValue());
                vh.time.setVisibility(View.GONE);
                // With a call date the title reads text, date, " at ", time, " for ", duration;
                // the duration is in seconds and is scaled to milliseconds, e.g. 90 becomes 90000
                // before DateUtil formats it.
                if (date != null) {
                    textView.setText(mText + DateUtil.dateToMMMDDString(date) + " at " + DateUtil.timeToTwelveHourString(date.getTime())
                            + " for " + DateUtil.millisToString(data.getDuration() * 1000L, DateUtil.DEFAULT_RELATIVE_FIELD_COUNT, false));
                    time.setVisibility(View.GONE);
                } else {
                    textView.setText(mText + inputFieldValue.getValue());
                }
            } else {
                // Recycled views may have been hidden by an earlier binding, so visibility is set
                // again here.
                vh.indicator.setVisibility(View.VISIBLE);
                textView.setText(group.getName());
                time.setVisibility(View.VISIBLE);
                // Hiding sublist indicator because these are updates without further inputs.
                if (getChildrenCount(i) > 0) {
                    vh.indicator.setImageDrawable(getResources().getDrawable(R.drawable.expand_selector));
                    vh.indicator.setAlpha(1.0f);
                } else {
                    vh.indicator.setVisibility(View.INVISIBLE);
                }
            }

            // Runs for both branches, tinting whichever indicator drawable was just set.
            UiUtil.paintImageInBrandedColor(LeadHistoryFragment.this.getActivity(), vh.indicator.getDrawable());

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // Null means an "atc" input that has no row.
            final InputFieldValue inputFieldValue = getChild(groupPosition, childPosition);

            if (inputFieldValue == null) {
                return new View(activity);
            }

            // Re-inflates when there is no view to reuse, or when the recycled view is the empty
            // placeholder View, which has no R.id.value.
            if (view == null || view.findViewById(R.id.value) == null) {
                view = inflater.inflate(R.layout.lead_details_row, null);
                view.setPadding((int) LeadHistoryFragment.this.getResources().getDimension(R.dimen.medium_padding), 0, 0, 0);
            }

            LinearLayout container = view.findViewById(R.id.special_view_container);
            TextView label = view.findViewById(R.id.label);
            label.setText(inputFieldValue.getName());

            // When UiUtil returns a special read-only view for this field, that view replaces the
            // plain value text (see the else branch at the end).
            View specialView = UiUtil.getSpecialView((AppCompatActivity) getActivity(), inputFieldValue.getCode(),
                                                     inputFieldValue.getName(), inputFieldValue.getValue(),
                                                     inputFieldValue.getType(), true, EditMode.READ, null);
            TextView value = (TextView) view.findViewById(R.id.value);
            if (specialView == null) {
                // The first binding stores the TextView's default colors in its tag, so later
                // bindings can undo the branded color a phone or referral row left on a recycled
                // view.
                if (value.getTag() == null) {
                    value.setTag(value.getTextColors());
                }
                value.setTextColor((ColorStateList) value.getTag());
                // Clears underline and click handling left by an earlier referral or phone row on
                // the same recycled view.
                value.setPaintFlags(value.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                value.setOnClickListener(null);
                String valueText = inputFieldValue.getValue();
                // Phone numbers become tappable only on devices with telephony; without it the raw
                // number is shown as plain text.
                if (inputFieldValue.getType().equals("phone") && inputFieldValue.getValue().length() > 0) {
                    if (PhoneUtil.hasTelephony()) {
                        String maskedValue = inputFieldValue.getValue();
                        // When ConfigAccessor.isPushEnabled() is true, the shown text is masked by
                        // StringUtils.getMaskedString with ConfigAccessor.getLeadFetchLimit() as
                        // its argument.
                        boolean showMasked = ConfigAccessor.isPushEnabled();
                        if (showMasked) {
                            maskedValue = StringUtils.getMaskedString(maskedValue, ConfigAccessor.getLeadFetchLimit());
                        }
                        value.setText(maskedValue);
                        // valueText holds the masked form so the later setText at the visibility
                        // step keeps the mask.
                        valueText = maskedValue;
                        value.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                        value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dials the unmasked raw value even when masked text is displayed.
                                CallInfo callInfo = new CallInfo(lead, inputFieldValue.getValue());
                                PhoneUtil.startCall(activity, callInfo, null, lead);
                            }
                        });
                    }
                } else {
                    // Non-phone rows reset any link mask, such as the email one set below on a
                    // recycled view.
                    value.setAutoLinkMask(0);
                }
                // Referral values are drawn as branded, underlined links that open the referred
                // lead's details.
                if (inputFieldValue.getType().equals("referral") && inputFieldValue.getValue().length() > 0) {
                    value.setText(inputFieldValue.getValue());
                    value.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                    value.setPaintFlags(value.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The referral's target lead code comes from the input's data; without
                            // data a general error toast is shown instead.
                            CodeName leadCodeName = inputFieldValue.getData();
                            if (leadCodeName != null) {
                                LeadDetailsActivityV2.startSimpleDetailActivity(getActivity(), leadCodeName.getCode(), null, null,
                                        null);
                            } else {
                                Log.e("LHF", "Cannot launch activity as input field value data is null for lead" + lead.getCode());
                                Toast.makeText(getActivity(),
                                        StringExtensionKt.getStringWhitelabel(getActivity(), R.string.general_error_message),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                if ("currency".equalsIgnoreCase(inputFieldValue.getType())) {
                    // Empty amounts cannot be parsed and are hidden below.
                    if (!TextUtils.isEmpty(valueText)) {
                        // The I18n config is picked by the lead's first update type, and the
                        // parsed amount is converted by its quantity via I18nUtil.priceToQuantity.
                        I18nConfig currencyConfig = Util.getI18ConfigByModule(lead.getFirstUpdateType());
                        I18nUtil i18nUtil = I18nUtil.getI18nUtil(currencyConfig);
                        valueText = String.valueOf(i18nUtil.priceToQuantity(Float.parseFloat(valueText), currencyConfig.getQuantity()));
                    }
                } else {
                    // Meeting date-time inputs use Util's formatted value; a null result keeps the
                    // raw value.
                    if (Util.isInputFiledTypeOfMeetingDateTime(inputFieldValue)) {
                        String datevalue = Util.getValueForMeetingDateTimeIF(inputFieldValue);
                        if (datevalue != null) valueText = datevalue;

                    }
                }

                // Hiding is decided by the raw value, not valueText, so a masked or converted
                // value still shows whenever the raw value is non-empty.
                if (inputFieldValue.getValue() == null || inputFieldValue.getValue().isEmpty()) {
                    value.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                    view.findViewById(R.id.internal_divider).setVisibility(View.GONE);
                } else {
                    value.setVisibility(View.VISIBLE);
                    label.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.internal_divider).setVisibility(View.VISIBLE);
                    value.setText(valueText);
                }
                // Email rows get email auto-linking.
                if (inputFieldValue.getType().equals("email") && inputFieldValue.getValue().length() > 0) {
                    value.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                }
                // The plain value is in use, so the container for special views is hidden.
                container.setVisibility(View.GONE);
            } else {
                value.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // Clears any special view a recycled row still holds before adding the new one.
                container.removeAllViews();
                container.addView(specialView);
            }
            // Left padding is applied again on every binding, reused views included.
            view.setPadding((int) LeadHistoryFragment.this.getActivity().getResources().getDimension(R.dimen.medium_padding), 0, 0,
                    0);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a "lead" argument, lead stays null and the sections below keep their layout
        // defaults or hide themselves.
        if (getArguments() != null && getArguments().containsKey("lead")) {
            lead = Gson.getInstance().fromJson(getArguments().getString("lead"), Lead.class);
        }

        // updatesList is looked up before bindUpdates runs, so on first creation it sets the
        // adapter. The adapter is rebuilt when updateLead calls bindUpdates again.
        rootView = inflater.inflate(R.layout.lead_history_tab, null);
        updatesList = (ExpandableListView) rootView.findViewById(R.id.updates);

        if (lead != null) {
            // bindUpdates needs updatesList looked up first, or no adapter is set.
            bindUpdates(rootView, lead.getUpdates());
        }

        TextView updatesTextView = (TextView) rootView.findViewById(R.id.updates_label);
        updatesTextView.setText(StringUtils.getCustomString(R.string.history));

        bindNextBestAction(rootView);
        bindAssignee(rootView);
        bindMeeting(rootView);
        bindReferral(rootView);
        updatesList = (ExpandableListView) rootView.findViewById(R.id.updates);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // A pull only triggers a reload when a lead is present; the spinner is stopped in
        // updateLead when a matching lead event arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (lead != null) {
                    // refreshListener is asked to reload by lead code; the new data arrives
                    // through onEvent.
                    refreshListener.onRefresh(lead.getCode());
                    swipeRefresh.setRefreshing(true);
                }
            }
        });

        UiUtil.addBrandingColorToRefreshSpinner(swipeRefresh);

        // The fragment itself gets the list's scroll callbacks.
        updatesList.setOnScrollListener(this);

        return rootView;
    }

    private void bindNextBestAction(View rootView) {
        // The section is hidden when there is no lead or no next best action.
        if (lead == null) {
            rootView.findViewById(R.id.nba_section).setVisibility(View.GONE);
        } else {
            String nextBestAction = lead.getNextBestAction();
            if (nextBestAction == null) {
                rootView.findViewById(R.id.nba_section).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.nba_section).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.nba).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.nba)).setText(nextBestAction);
            }
        }
    }

    private void bindAssignee(View rootView) {
        TextView assignee = (TextView) rootView.findViewById(R.id.assigned_value);
        // With no lead or no user, the assignee text stays as inflated.
        if (lead != null) {
            if (lead.getUser() != null) {
                assignee.setText(lead.getUser().getName());
            }
        }
    }

    private void bindMeeting(View rootView) {
        TextView meetingLabel = (TextView) rootView.findViewById(R.id.meeting_label);
        TextView meeting = (TextView) rootView.findViewById(R.id.next_meeting);
        final ImageView direction = (ImageView) rootView.findViewById(R.id.direction);
        // The direction icon is tinted even when no lead is set.
        UiUtil.paintImageInBrandedColor(direction.getDrawable());
        if (lead != null) {
            // Both a meeting and a meeting date are needed; otherwise the label, the meeting text
            // and the directions button are all hidden.
            if (lead.getMeeting() != null && lead.getMeeting().getDate() != null) {
                meeting.setVisibility(View.VISIBLE);
                meetingLabel.setVisibility(View.VISIBLE);
                String date = DateUtil.dateToMMMDDString(lead.getMeeting().getDate());
                String time = DateUtil.timeToTwelveHourString(lead.getMeeting().getDate().getTime());
                String at = getString(R.string.at);
                // Date, the "at" string and the time are joined directly with no separator added
                // between them.
                CharSequence dateTime = TextUtils.concat(date, at, time);
                // The directions button appears only when the lead has a location, and opens it
                // through LocationUtil.openMaps.
                if (lead.getLocation() != null) {
                    direction.setVisibility(View.VISIBLE);
                    direction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationUtil.openMaps(getActivity(), lead.getLocation());
                        }
                    });
                } else {
                    direction.setVisibility(View.GONE);
                }
                meeting.setText(dateTime);
            } else {
                meeting.setVisibility(View.GONE);
                meetingLabel.setVisibility(View.GONE);
                direction.setVisibility(View.GONE);
            }
        }
    }

    private void bindReferral(View rootView) {
        TextView referral = (TextView) rootView.findViewById(R.id.linked_label);
        TextView seeAll = (TextView) rootView.findViewById(R.id.see_all);
        // The referral section shows only when LeadUtil.hasReferralSource accepts the lead's first
        // update type; otherwise the link is hidden and its click handler removed.
        if (lead != null && LeadUtil.hasReferralSource(lead.getFirstUpdateType())) {
            referral.setVisibility(View.VISIBLE);
            seeAll.setVisibility(View.VISIBLE);
            UiUtil.addUnderlineWithBrandedColor(seeAll, true);
            seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lead is read again at click time because updateLead may have replaced it.
                    if (lead != null) {
                        Bundle bundle = new Bundle();
                        // The referral list receives this lead's code as "referred_by" and its
                        // first update type as "start_state" under the "referal" menu key.
                        bundle.putString("referred_by", lead.getCode());
                        bundle.putString("start_state", lead.getFirstUpdateType());
                        MenuFragmentWrapperActivity.startFromActivity(getActivity(), "referal", bundle);
                    } else {
                        Log.e("LHF", "mLead is null while clicked on referral list menu.");
                    }
                }
            });
        } else {
            referral.setVisibility(View.GONE);
            seeAll.setVisibility(View.GONE);
            seeAll.setOnClickListener(null);
        }
    }

    /**
     * Runs on first creation and on each updateLead, so it also rebinds the next best action,
     * status, meeting, assignee and referral sections from the current lead.
     */
    private void bindUpdates(View rootView, List<Update> updates) {
        // An empty or null list hides both the "History" label and the list.
        if (updates != null && updates.size() != 0) {
            rootView.findViewById(R.id.updates_label).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.updates).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.updates_label).setVisibility(View.GONE);
            rootView.findViewById(R.id.updates).setVisibility(View.GONE);
        }

        if (updatesList != null) {
            // A new adapter is set each time rather than updating the old one.
            updatesList.setAdapter(new UpdatesAdapter(getActivity(), updates));
            updatesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    // Returning true consumes the click, so "atc" updates and updates without
                    // inputs never expand; others expand normally.
                    return "atc".equals(updates.get(i).getType()) || !(updates.get(i).getInputs().size() > 0);
                }
            });
        }

        bindNextBestAction(rootView);
        bindStatus(rootView);
        bindMeeting(rootView);
        bindAssignee(rootView);
        bindReferral(rootView);
    }

    /**
     * Runs only from bindUpdates, whose callers set a non-null lead before calling it.
     */
    private void bindStatus(View rootView) {
        TextView statusTextView = (TextView) rootView.findViewById(R.id.status);
        // The status text is the config's raw value for the lead's last update type.
        statusTextView.setText(ConfigAccessor.getRawValue(lead.getLastUpdateType()));
        statusTextView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        if (lead.getInfo() != null) {
            int total = lead.getInfo().size();
            LinearLayout infoContainer = (LinearLayout) rootView.findViewById(R.id.info_container);
            // Clearing first stops categories from piling up when bindUpdates runs again.
            infoContainer.removeAllViews();
            for (Category category : lead.getInfo()) {
                View categoryView = getActivity().getLayoutInflater().inflate(R.layout.details_intelligence_item, null);
                TextView metricName = (TextView) categoryView.findViewById(R.id.metrics_item_top);
                metricName.setText(category.getName());
                metricName.setVisibility(View.VISIBLE);
                UiUtil.applyColorOnTextView(getActivity(), metricName, category.getColor());
                TextView metricValue = (TextView) categoryView.findViewById(R.id.metrics_figures);
                metricValue.setVisibility(View.VISIBLE);
                metricValue.setText(category.getValue());
                TextView metricWhen = (TextView) categoryView.findViewById(R.id.metrics_item_bottom);
                metricWhen.setVisibility(View.VISIBLE);
                metricWhen.setText(category.getWhen());
                // The categories share the width equally by weight, e.g. with 4 categories each
                // gets 1.0f / 4 = 0.25.
                categoryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f / total));
                infoContainer.addView(categoryView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows the view lifecycle, so onEvent only runs while the views that
        // updateLead touches exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Accepts an event only when the host is a LeadDetailsActivityV2 whose request id is non-empty
     * and matches the event's activity id, ignoring case; all other lead events are ignored.
     */
    public void onEvent(in.lansavik.android.core.models.events.Lead leadModel) {
        // check if event belongs to the same activity
        if (getActivity() instanceof LeadDetailsActivityV2) {
            String requestId = ((LeadDetailsActivityV2) getActivity()).getRequestId();
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(leadModel.getActivityId())
                    && requestId.equalsIgnoreCase(leadModel.getActivityId())) {
                updateLead(leadModel.getLead());
            }
        }

    }

    private void updateLead(Lead lead) {
        // Rejects a null lead, and a lead whose code differs from the one already held; when no
        // lead is held yet, any lead is accepted.
        if (lead == null || this.lead != null && !this.lead.getCode().equalsIgnoreCase(lead.getCode())) {
            Log.e("LHF", "lead is null/this is referral lead in event");
            return;
        }
        this.lead = lead;
        // Rebinds the list and every section from the new lead, then stops the spinner that
        // onRefresh started.
        bindUpdates(rootView, lead.getUpdates());
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Cached in each group view's tag by getGroupView.
     */
    private static class GroupViewHolder {
        TextView title;
        TextView time;
        ImageView indicator;
    }
}
