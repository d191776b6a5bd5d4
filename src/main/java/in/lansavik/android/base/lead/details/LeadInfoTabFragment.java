/*
 * Shows a lead's input fields as label/value rows in a ListView, with each row styled and made
 * clickable according to the field's type. Fields start from a JSON "info" argument and are
 * replaced by the lead's inputs when an EventBus refresh event with a matching request id delivers
 * a lead. Each populateRows call builds a fresh adapter from the input fields plus the lead's
 * additional inputs. Rows are drawn only once the lead field is set, and that happens only in
 * refreshLead. Pull-to-refresh asks the inherited refreshListener to reload, and refreshLead stops
 * the spinner.
 */
package in.lansavik.android.base.lead.details;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.ui.adapter.ListItemAdapter;
import app.config.ConfigAccessor;
import de.greenrobot.event.EventBus;
import app.leadlist.ScrollRefreshFragment;
import app.calls.PhoneUtil;

import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LeadInfoTabFragment extends ScrollRefreshFragment {
    /**
     * Base fields for the rows; set from the "info" argument and replaced by lead.getInputs() on
     * refresh.
     */
    List<InputFieldValue> inputFields;
    /**
     * Assigned only in refreshLead; while null, populateRows and pull-to-refresh do nothing.
     */
    private Lead lead;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    /**
     * Decodes a JSON array of input field values; malformed JSON is logged and yields an empty
     * list instead of throwing.
     */
    private List<InputFieldValue> parseInputFields(String jsonString) {
        try {
            Type listType = new TypeToken<ArrayList<InputFieldValue>>() {
            }.getType();
            return Gson.getInstance().fromJson(jsonString, listType);
        } catch (JsonSyntaxException e) {
            Log.e("LIF", "Invalid Json: " + jsonString);
            return new ArrayList<InputFieldValue>();
        }
    }

    /**
     * Collapses the value, label and divider together so a row takes no visible space.
     */
    private void hideRowViews(View rowView) {
        rowView.findViewById(R.id.value).setVisibility(View.GONE);
        rowView.findViewById(R.id.label).setVisibility(View.GONE);
        rowView.findViewById(R.id.internal_divider).setVisibility(View.GONE);
    }

    private void setLeadCode(Lead lead) {
        TextView idView = (TextView) getView().findViewById(R.id.tvId);
        idView.setText(lead.getCode());
    }

    /**
     * Builds the displayed list as input fields first, then any additional inputs, and sets a new
     * adapter each time. This happens only when a lead is loaded and the list exists.
     */
    private void populateRows() {
        if (lead == null) {
            return;
        }
        if (listView != null) {
            List<InputFieldValue> valuesToDisplay = new ArrayList<InputFieldValue>();
            valuesToDisplay.addAll(inputFields);
            if (lead.getAdditionalInputs() != null && !lead.getAdditionalInputs().isEmpty()) {
                valuesToDisplay.addAll(lead.getAdditionalInputs());
            }
            final ListItemAdapter<InputFieldValue> adapter = new ListItemAdapter<InputFieldValue>(getActivity(),
                    valuesToDisplay) {
                @Override
                protected int getItemLayoutId() {
                    return R.layout.lead_details_row;
                }

                // Binds one row. A special view from UiUtil for the field takes precedence;
                // otherwise the field's code and type pick the presentation.
                @Override
                protected void bindView(final View view, final InputFieldValue field) {
                    LinearLayout specialViewContainer = (LinearLayout) view.findViewById(R.id.special_view_container);
                    // Cleared up front so a previously bound special view never stays in the row.
                    specialViewContainer.removeAllViews();
                    TextView labelField = (TextView) view.findViewById(R.id.label);
                    labelField.setText(field.getName());
                    View speicalView = UiUtil.getSpecialView((AppCompatActivity) LeadInfoTabFragment.this.getActivity(), field.getCode(), field.getName(), field.getValue(),
                            field.getType(), true, EditMode.READ, null);
                    TextView valueField = (TextView) view.findViewById(R.id.value);
                    if (speicalView == null) {
                        // The "name" field is not shown as a row; its value becomes the action bar
                        // title instead.
                        if ("name".equals(field.getCode())) {
                            hideRowViews(view);
                            ((AppCompatActivity) LeadInfoTabFragment.this.getActivity()).getSupportActionBar().setTitle(field.getValue());
                            return;
                        }
                        // A non-empty value shows label, value and divider; an empty one hides the
                        // row.
                        if (field.getValue() != null && !field.getValue().isEmpty()) {
                            valueField.setVisibility(View.VISIBLE);
                            labelField.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.internal_divider).setVisibility(View.VISIBLE);
                            valueField.setText(field.getValue());
                        } else {
                            hideRowViews(view);
                        }
                        // Underline, colour and click handling are reset before type styling, so
                        // link styling from an earlier field does not persist if this row view is
                        // reused.
                        valueField.setPaintFlags(valueField.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        valueField.setTextColor(getContext().getResources().getColor(R.color.vymo_text_color_3));
                        valueField.setOnClickListener(null);
                        if ("phone".equals(field.getType()) && field.getValue() != null && field.getValue().length() > 0) {
                            // Phone values become tappable only on devices with telephony;
                            // elsewhere they stay plain text.
                            if (PhoneUtil.hasTelephony()) {
                                String phoneValue = field.getValue();
                                // When push is enabled, the displayed number is masked via
                                // getMaskedString, using the lead fetch limit as its parameter.
                                phoneValue = ConfigAccessor.isPushEnabled() ? StringUtils.getMaskedString(phoneValue, ConfigAccessor.getLeadFetchLimit()) : phoneValue;
                                valueField.setText(phoneValue);
                                valueField.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                                valueField.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The call uses the field's unmasked value, not the masked
                                        // text shown on screen.
                                        CallInfo callInfo = new CallInfo(lead, field.getValue());
                                        PhoneUtil.startCall(LeadInfoTabFragment.this.getActivity(), callInfo, null, lead);

                                    }
                                });
                            }
                        } else if (field.getType() != null && "referral".equals(field.getType())) {
                            // Referral values are shown as underlined branded links to the
                            // referred lead's details.
                            TextView referralField = (TextView) view.findViewById(R.id.value);
                            referralField.setText(field.getValue());
                            referralField.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                            referralField.setPaintFlags(referralField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            referralField.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The target lead code comes from the field's CodeName data;
                                    // without it the error is logged and a generic message is
                                    // shown.
                                    CodeName data = field.getData();
                                    if (data != null) {
                                        LeadDetailsActivityV2.startSimpleDetailActivity(LeadInfoTabFragment.this.getActivity(), data.getCode(), null, null, null);
                                    } else {
                                        Log.e("LIF", "Cannot launch activity as input field value data is null" + " for lead" + lead.getCode());
                                        Toast.makeText(LeadInfoTabFragment.this.getActivity(), StringExtensionKt.getStringWhitelabel(LeadInfoTabFragment.this.getActivity(), R.string.general_error_message), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if ("email".equals(field.getType()) && field.getValue() != null && field.getValue().length() > 0) {
                            // Email values rely on the view's auto-link mask instead of a click
                            // listener.
                            valueField.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                        } else if(Util.isInputFiledTypeOfMeetingDateTime(field)){
                            // Meeting date-time fields show a formatted value when one can be
                            // derived and otherwise keep the raw value, always in plain styling.
                            String meetingDateTimeValue = Util.getValueForMeetingDateTimeIF(field);
                            if(meetingDateTimeValue != null){
                                valueField.setText(meetingDateTimeValue);
                            }
                            valueField.setPaintFlags(valueField.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                            valueField.setTextColor(getContext().getResources().getColor(R.color.vymo_text_color_3));
                            valueField.setOnClickListener(null);
                        } else if ("table".equals(field.getType()) && field.getValue() != null && field.getValue().length() > 0) {
                            // Table fields show a "click here" link instead of the raw value,
                            // which is passed on when tapped.
                            TextView valueText = (TextView) view.findViewById(R.id.value);
                            valueText.setText(LeadInfoTabFragment.this.getString(R.string.click_here));
                            UiUtil.addUnderlineWithBrandedColor(valueText, true);
                            valueText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The raw table JSON is sent as "response", and
                                    // skip_server_call tells the wrapper activity to render from
                                    // it without fetching.
                                    Bundle args = new Bundle();
                                    args.putString("response", field.getValue());
                                    args.putBoolean("skip_server_call", true);
                                    MenuFragmentWrapperActivity.startFromActivity(LeadInfoTabFragment.this.getActivity(), "table", args);
                                }
                            });

                        } else if ("label".equals(field.getType())) {
                            // Label fields render their raw value as HTML with tappable links, and
                            // the label text is hidden.
                            valueField.setMovementMethod(LinkMovementMethod.getInstance());
                            valueField.setText(Html.fromHtml(field.getRawValue()));
                            labelField.setVisibility(View.GONE);
                        } else {
                            // Every other type keeps plain, non-clickable styling.
                            valueField.setPaintFlags(valueField.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                            valueField.setTextColor(getContext().getResources().getColor(R.color.vymo_text_color_3));
                            valueField.setOnClickListener(null);
                        }
                        // The special-view container is hidden for rows drawn with the value text
                        // view.
                        specialViewContainer.setVisibility(View.GONE);
                    } else {
                        // With a special view, the value text is hidden and the container holds
                        // only that view.
                        valueField.setVisibility(View.GONE);
                        specialViewContainer.setVisibility(View.VISIBLE);
                        specialViewContainer.removeAllViews();
                        specialViewContainer.addView(speicalView);
                    }

                }

            };
            // Each refresh swaps in a new adapter instead of updating the old one.
            listView.setAdapter(adapter);
        }
    }

    /**
     * Ignores a null lead or one whose code differs, ignoring case, from the loaded lead. With no
     * lead loaded, the first non-null lead is accepted.
     */
    private void refreshLead(Lead l) {
        if (l == null || (lead != null && !lead.getCode().equalsIgnoreCase(l.getCode()))) {
            Log.e("LIF", "lead is null/this is referral lead in event");
            return;
        }

        lead = l;
        setLeadCode(lead);
        // Replaces the argument-derived fields with the lead's own inputs before rebuilding rows.
        this.inputFields = lead.getInputs();
        populateRows();
        // Stops the spinner started by the pull-to-refresh listener.
        swipeRefreshLayout.setRefreshing(false);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetInvalidated();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The "info" argument is optional; without it inputFields stays unset until a lead
        // arrives.
        if (getArguments() != null && getArguments().containsKey("info")) {
            inputFields = parseInputFields(getArguments().getString("info"));
        }

        View rootView = inflater.inflate(R.layout.lead_info_tab, null);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.details);
        // The list view is stored before populateRows is called, because populateRows skips work
        // when it is null.
        listView = rootView.findViewById(R.id.updates);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Refresh is ignored until a lead is loaded; it requests a reload by code and shows the
        // spinner until refreshLead stops it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (lead != null) {
                    refreshListener.onRefresh(lead.getCode());
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        UiUtil.addBrandingColorToRefreshSpinner(swipeRefreshLayout);
        // The fragment itself handles scroll callbacks as a ScrollRefreshFragment.
        listView.setOnScrollListener(this);
        // Renders nothing here unless a lead is already loaded.
        populateRows();
        return rootView;
    }

    /**
     * Clears any action bar subtitle when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated so events stop reaching a fragment without
        // views.
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Applies the lead carried by the event, but only when the host is LeadDetailsActivityV2 and
     * its request id matches the event's activity id.
     */
    public void onEvent(in.lansavik.android.core.models.events.Lead leadRefreshEvent) {
        if (getActivity() instanceof LeadDetailsActivityV2) {
            LeadDetailsActivityV2 dActivity = (LeadDetailsActivityV2) getActivity();
            String id = dActivity.getRequestId();
            // Both ids must be non-empty and equal, ignoring case; events for other screens are
            // dropped.
            if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(leadRefreshEvent.getActivityId()) && id.equalsIgnoreCase(leadRefreshEvent.getActivityId())) {
                refreshLead(leadRefreshEvent.getLead());
            }
        }
    }

    /**
     * Registers for EventBus events only once the view exists, so refreshLead can reach the list
     * and spinner.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
    }
}
