/*
 * Shows a paged list of call dispositions and sends each tapped entry to a follow-up screen.
 * getUrl and addExtraParams supply the disposition list URL and the limit and skip parameters, and
 * onDataLoaded resets paging and installs an adapter whose rows are drawn by bindDispositionItem.
 * Tapping an outgoing outbound call fetches the linked calendar item, turns it into lead and
 * disposition code-name lists, and launches AddCalendarItemActivity. Any other tap opens the lead
 * state update through NotificationUtil. Each handled tap also logs a click analytics event.
 */
package app.disposition2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.DetectStatus;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.disposition.Disposition;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionParams;
import in.lansavik.android.core.models.notification.Attributes;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.notification.NotificationUtil;
import app.ui.adapter.ListItemAdapter;
import analytics.logging.AnalyticsLogger;
import callbacks.TaskCallback;

public class DispositionListFragment extends BaseListFragment<Disposition> {

    /**
     * Builds the GET URL as the base URL plus "/cs/calendar-items/" plus the code, so code "c1"
     * becomes base + "/cs/calendar-items/c1". It then starts a cached JSON task that delivers a
     * CalendarItem to the callback.
     */
    private static void fetchCalendarItem(String calendarItemCode, final TaskCallback<CalendarItem> callback) {
        JsonHttpTask.Method method = JsonHttpTask.Method.GET;
        String url = DataController.getBaseUrl();
        Class clazz = CalendarItem.class;
        String path = "/cs/calendar-items/" + calendarItemCode;
        url += path;
        new CachedJsonHttpTask<CalendarItem>(
                clazz, callback, method, url, null
        ).start();
    }

    private void openCalendarItemActivity(String calendarItemCode, final List<CodeName> dispositionCodeNames) {
        // Captured before the callback because inside it getActivity() resolves to the override
        // below, which returns the application context, while the launch needs this fragment's
        // activity.
        final Activity activity = getActivity();
        // onSuccess and onFailure hide this dialog, and so does onTaskEnd, so it closes on every
        // path.
        VymoProgressDialog.show(getActivity(), getString(R.string.loading));
        fetchCalendarItem(calendarItemCode, new TaskCallback<CalendarItem>() {
            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }

            @Override
            public android.content.Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onSuccess(CalendarItem response) {
                VymoProgressDialog.hide();
                // A response that carries a non-empty error string counts as a failure and shows
                // the generic error toast instead of launching.
                if (!TextUtils.isEmpty(response.getError())) {
                    onFailure(response.getError());
                    return;
                }
                // The module is looked up from the first object's module code, and the launch uses
                // its start state.
                VymoObject vo = response.getData().getVos().get(0);
                ModulesListItem module = Util.getModuleByCode(vo.getVoModule().get("code"));
                List<VymoObject> vos = response.getData().getVos();
                // Adds one code-name of type "lead" per returned object, so two objects give two
                // entries. When the list counts as empty, the single object from getVo() is used
                // instead.
                List<CodeName> commaSepartedLeadCodeName = new ArrayList<>();
                if (!Util.isListEmpty(vos)) {
                    for (VymoObject object : vos) {
                        CodeName name = new CodeName();
                        name.setType("lead");
                        name.setCode(object.getCode());
                        name.setName(object.getName());
                        commaSepartedLeadCodeName.add(name);
                    }
                } else {
                    CodeName name = new CodeName();
                    name.setType("lead");
                    name.setCode(response.getData().getVo().getCode());
                    name.setName(response.getData().getVo().getName());
                    commaSepartedLeadCodeName.add(name);
                }
                Status status = response.getStatus();
                DetectStatus detectStatus = response.getDetectStatus();
                // Both status codes fall back to an empty string when the status, its current
                // entry or its code is missing or empty.
                String currentDetectStatusCode = detectStatus != null && detectStatus.getCurrent() != null && !TextUtils.isEmpty(detectStatus.getCurrent().getCode()) ? detectStatus.getCurrent().getCode() : "";
                String currentStatusCode = status != null && status.getCurrentStatus() != null && !TextUtils.isEmpty(status.getCurrentStatus().getCode()) ? status.getCurrentStatus().getCode() : "";
                // The item's start state is passed twice, the type label is the fixed "Activity",
                // and the calendar item's own code goes last.
                AddCalendarItemActivity.launchFromDisposition(activity, response.getData().getVo().getStartState(), commaSepartedLeadCodeName, module.getStartState(), response.getData().getTask().getCode(), "Activity", response.getData().getVo().getStartState(), response.getInfo().getInputs(), dispositionCodeNames, currentDetectStatusCode, currentStatusCode, response.getCode());
            }

            @Override
            public void onFailure(String response) {
                VymoProgressDialog.hide();
                Toast.makeText(getActivity(), DispositionListFragment.this.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds four code-names in the order name, date, title, icon; each setCode holds the key and
     * each setName holds the display value. It is reached only from the outgoing-call branch of
     * onListItemClick, so the icon value is fixed to "outgoing".
     */
    private List<CodeName> buildDispositionCodeNames(ActionParams actionButtonParams) {
        List<CodeName> codeNames = new ArrayList<>();
        CodeName voDispositionCodeName = new CodeName();
        voDispositionCodeName.setName(actionButtonParams.getParams().getName());
        voDispositionCodeName.setCode("name");
        codeNames.add(voDispositionCodeName);

        CodeName dateDispositionCodeName = new CodeName();
        long dateStamp = actionButtonParams.getParams().getCallInfo().getDate().getTime();
        // The date format key depends on whether the call date falls in the current year.
        String dateKey = DateUtil.isSameYear(dateStamp) ?
                "meeting_date_time_in_curr_year" : "meeting_date_not_in_curr_year";
        // The duration is multiplied by the long 1000L, so seconds become milliseconds without int
        // overflow; 95 seconds becomes 95000 ms, shown in parentheses after the date.
        String date = DateUtil.getDateByCategory(dateKey, dateStamp) +
                " (" + DateUtil.millisToString(
                actionButtonParams.getParams().getCallInfo().getDurationSeconds() * 1000L, 2, false)
                + ")";
        dateDispositionCodeName.setName(date);
        dateDispositionCodeName.setCode("date");
        codeNames.add(dateDispositionCodeName);

        CodeName titleDispositionCodeName = new CodeName();
        // The title text comes from the attributes' title list, using the same arguments the row
        // binding uses for its subtitle.
        titleDispositionCodeName.setName(StringUtils.getStringFromList(getActivity(),
                actionButtonParams.getParams().getAttributes().getTitle(), 8, 2));
        titleDispositionCodeName.setCode("title");
        codeNames.add(titleDispositionCodeName);

        CodeName iconCodeName = new CodeName();
        iconCodeName.setName("outgoing");
        iconCodeName.setCode("icon");
        codeNames.add(iconCodeName);
        return codeNames;
    }

    @Override
    protected String getNoItemsMessage() {
        return StringUtils.getString(R.string.disposition_list_error_string);
    }

    @Override
    protected boolean isCardsFromConfig() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Items with null params are logged and skipped, and no analytics event is sent for them.
        ActionParams actionParams = (ActionParams) l.getAdapter().getItem(position);
        if (actionParams == null || actionParams.getParams() == null) {
            Log.e("DLF", "actionButtonParams is null for the position : " + position);
            return;
        }
        // The category must equal "outbound_call" exactly, while the call type is compared
        // ignoring case, so type "OUTGOING" still takes the calendar branch.
        if ("outbound_call".equals(actionParams.getParams().getCategory()) && "outgoing".equalsIgnoreCase(actionParams.getParams().getCallInfo().getType())) {
            openCalendarItemActivity(actionParams.getParams().getDispositionContext().getCalendarItemCode(), buildDispositionCodeNames(actionParams));
        } else {
            NotificationUtil.openUpdateLeadState(getActivity(), actionParams.getParams());
        }
        // Sent after either branch, once per handled click.
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.call_disposition_card_clicked_in_list).send();
    }

    @Override
    protected Class<Disposition> getModelClass() {
        return Disposition.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.disposition_list_title;
    }

    @Override
    protected String getScreenKey() {
        return "disposition_list_fragment";
    }

    @Override
    protected String getUrl() {
        return BaseUrls.getDispositionListUrl();
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        setupListeners(true);
    }

    /**
     * Fills one row in one of two ways. An item that is not an outgoing outbound call shows a
     * state line and an icon chosen from its call type. An outgoing outbound call shows an
     * optional subtitle instead. Both branches format the date and duration the same way as
     * buildDispositionCodeNames.
     */
    public void bindDispositionItem(View itemView, ActionParams dispositionContent) {
        TextView title;
        TextView titleString;
        TextView date;
        String moduleName;
        String dateString;
        String name;
        ActionButtonParams actionButtonParams = dispositionContent.getParams();
        ImageView callTypeImage = (ImageView) itemView.findViewById(R.id.call_type_image);
        date = (TextView) itemView.findViewById(R.id.atc_call_time);
        title = (TextView) itemView.findViewById(R.id.atc_lead_name);
        titleString = (TextView) itemView.findViewById(R.id.lead_state);
        TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        if (actionButtonParams == null || !actionButtonParams.getCategory().equals("outbound_call") ||
                !actionButtonParams.getCallInfo().getType().equalsIgnoreCase("outgoing")) {
            moduleName = actionButtonParams != null && actionButtonParams.getName() != null ? actionButtonParams.getName() : "";
            // The state line is the raw config value for the last update type, trimmed.
            name = ConfigAccessor.getRawValue(actionButtonParams.getLastUpdateType()).trim();
            String dateKey = DateUtil.isSameYear(actionButtonParams.getCallInfo().getDate().getTime()) ?
                    "meeting_date_time_in_curr_year" : "meeting_date_not_in_curr_year";
            dateString = DateUtil.getDateByCategory(dateKey, actionButtonParams.getCallInfo().getDate().getTime()) +
                    " (" + DateUtil.millisToString(
                    actionButtonParams.getCallInfo().getDurationSeconds() * 1000L, 2, false)
                    + ")";
            // The icon is picked from the call type after mapping it through getCallTypeCode.
            callTypeImage.setImageDrawable(Util.getImageByCallType(getCallTypeCode(actionButtonParams.getCallInfo().getType()), this.getActivity()));
        } else {
            Attributes attributes = actionButtonParams.getAttributes();
            moduleName = actionButtonParams.getName();
            // An empty name keeps the state line from being made visible below.
            name = "";
            String subtitleString = StringUtils.getStringFromList(this.getActivity(), attributes.getTitle(), 8, 2);
            // The subtitle is shown and styled only when the title list yields text.
            if (!TextUtils.isEmpty(subtitleString)) {
                subtitle.setText(subtitleString);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setTextColor(getActivity().getResources().getColor(R.color.vymo_text_color_3));
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_12sp));
            }
            String dateKey = DateUtil.isSameYear(actionButtonParams.getCallInfo().getDate().getTime()) ?
                    "meeting_date_time_in_curr_year" : "meeting_date_not_in_curr_year";
            dateString = DateUtil.getDateByCategory(dateKey, actionButtonParams.getCallInfo().getDate().getTime()) +
                    " (" + DateUtil.millisToString(actionButtonParams.getCallInfo().getDurationSeconds() * 1000L, 2, false)
                    + ")";
            // In this branch the category is already "outbound_call", so the outgoing call icon is
            // chosen.
            callTypeImage.setImageDrawable(actionButtonParams.getCategory().equals("outbound_call") ? Util.getImageByCallType(getCallTypeCode("outgoing"), this.getActivity()) : ContextCompat.getDrawable(this.getActivity(), R.drawable.error));
        }
        // Tinting runs after either branch has set the drawable, so both icon kinds get the brand
        // color.
        UiUtil.paintImageInBrandedColor(getActivity(), callTypeImage.getDrawable());
        date.setVisibility(View.VISIBLE);
        title.setText(moduleName);
        if (!TextUtils.isEmpty(name)) {
            titleString.setVisibility(View.VISIBLE);
            titleString.setText(name);

        }
        date.setText(dateString);
        title.setTextColor(getActivity().getResources().getColor(R.color.vymo_dark));
        titleString.setTextColor(getActivity().getResources().getColor(R.color.vymo_text_color_3));
        date.setTextColor(getActivity().getResources().getColor(R.color.vymo_grey_disabled));
        // getDimension returns pixels, so sizes are set with COMPLEX_UNIT_PX to avoid scaling them
        // a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_14sp));
        titleString.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_12sp));
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_12sp));
    }

    /**
     * Maps a call type string to an integer code: "incoming" gives 1, "outgoing" 2, "missed" 3 and
     * anything else 0. Matching is case-sensitive, so "Outgoing" gives 0. A null value throws
     * NullPointerException, as any switch on a String does.
     */
    public int getCallTypeCode(String value) {
        switch (value) {
            case "missed":
                return 3;
            case "incoming":
                return 1;
            case "outgoing":
                return 2;
            default:
                return 0;
        }
    }

    @Override
    protected void onDataLoaded(Disposition response) {
        // A null response or result list is logged and ignored, and the current adapter stays in
        // place.
        if (response == null || response.getResults() == null) {
            Log.e("DLF", "Disposition response is null");
            return;
        }
        // Paging is reset to the first page with the server total, and the page text then uses the
        // number of results in this response.
        moveToPage(0, response.getTotal());
        updatePageText(response.getResults().size(), false);
        updatePagingButtons();
        final List<ActionParams> actionButtonParams = response.getResults();


        // A new adapter is built on each load; every row uses the atc_list_item layout and is
        // filled by bindDispositionItem.
        ListItemAdapter<ActionParams> adapter = new ListItemAdapter<ActionParams>(getActivity(), actionButtonParams) {
            @Override
            protected int getLayoutId() {
                return R.layout.atc_list_item;
            }

            @Override
            protected void bindView(View convertView, ActionParams data) {
                bindDispositionItem(convertView, data);
            }

        };
        setListAdapter(adapter);
    }

    @Override
    protected void addExtraParams(Map<String, String> params) {
        // Each request asks for 50 results, starting at the base class's current skip offset.
        params.put("limit", Integer.toString(50));
        params.put("skip", Integer.toString(getSkip()));
    }

    public String getSubtitle() {
        return null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action on this screen.
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getScreenName() {
        return "DispositionList";
    }
}
