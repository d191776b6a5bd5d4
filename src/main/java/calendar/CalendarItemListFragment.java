/*
 * Shows a paged list of calendar items (activities) for a general list, a user profile or one
 * lead, depending on the arguments it is started with. The two static intent builders fill a
 * bundle that onViewReady copies into fields, or that it restores from saved state. getUrl and
 * addExtraParams turn those fields into the request, and onDataLoaded turns the CalendarItems
 * response into row view models through buildListItemsDetailed and setDateSeparators before
 * installing a new adapter. A row click sends the item, the lead code and the states to
 * CalendarItemDetailsActivity, and setLoading reports every load outcome as an analytics event.
 */
package calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.drafts.DraftsListFragment;
import app.pages.state.PageLink;
import app.tracking.journey.JourneyManager;
import app.ui.adapter.ListItemAdapter;
import app.ui.model.FragmentEntry;

import events.EventBus;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.drafts.view.DraftsListActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.CalendarItems;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.LeftItemModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.models.viewmodel.calendar.CalendarListItemViewModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the dialog's DismissListener so that closing the verification intro dialog routes
 * back to onDismiss. The fields below are filled in onViewReady, written out in
 * onSaveInstanceState and read by getUrl and onListItemClick.
 */
public class CalendarItemListFragment extends BaseListFragment<CalendarItems> implements
        VerifiedFtujDialog.DismissListener {

    /**
     * Comes from the arguments or from saved state; onListItemClick overwrites it from the clicked
     * item when the origin is "list".
     */
    private String lastUpdateState;
    private String startState;

    /**
     * Created at most once, on the first onDataLoaded call that finds it null; later loads only
     * re-attach the dismiss listener.
     */
    private VerifiedFtujDialog verificationHelper;

    /**
     * getUrl reads this field only for the user_profile branch; the other branches read
     * calendar_type from the arguments directly.
     */
    private String calendarType;

    /**
     * Only used by the user_profile URL; createListIntent stores "" for a null user, which makes
     * getUrl fall through to a later branch.
     */
    private String userCode;

    /**
     * Lead code; it feeds the details URL and is passed to the detail screen on click.
     */
    private String code;

    /**
     * Selects the URL branch in getUrl and whether rows show the assigned-to line and take lead
     * data from the item on click.
     */
    private String origin;

    /**
     * Builds a general or user list intent; it sets no "code" key, so showDraftMenu can still
     * offer drafts on this screen.
     */
    public static Intent createListIntent(Activity activity, User user, final String type, final String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", origin);
        bundle.putString("user_code", user != null ? user.getCode() : "");
        bundle.putString("calendar_type", type);
        bundle.putString("list_type", "calendar_items_list");
        Intent intent = new Intent(activity, MenuFragmentWrapperActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Creates the intent to go to the calendar of a lead
     */
    public static Intent createLeadIntent(Lead result, Activity activity, final String type, final String origin) {
        // The lead must be non-null because its code is read at once; setting "code" hides the
        // draft menu, and the lead serialized to JSON under "input" is handed unchanged to the
        // detail screen on click.
        Intent intent = new Intent(activity, MenuFragmentWrapperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("list_type", "calendar_items_list");
        bundle.putString("code", result.getCode());
        bundle.putString("start_state", result.getFirstUpdateType());
        bundle.putString("calendar_type", type);
        bundle.putString("input", Gson.getInstance().toJson(result));
        bundle.putString("origin", origin);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Sets the date separators on the given view models
     *
     * @param resultViewModels list of view models
     */
    public void setDateSeparators(List<ListItemViewModel> resultViewModels) {

        // Nothing to mark for a null or empty list, so the items are left untouched.
        if (resultViewModels == null || resultViewModels.size() == 0) {
            return;
        }

        // Next-activity lists and list-origin screens use the shared lead helper with its date
        // format key; every other case groups the rows by last-updated date below.
        if (isNextActivityType() || isListOrigin()) {
            LeadUtil.setDateSeparators(resultViewModels, false, true, "date_in_curr_year");
        } else {
            // lastDate starts empty, so the first dated item always gets a separator; with the
            // dates A, A, B the separators land on the first and third rows.
            String lastDate = "";
            String currentDate;
            for (ListItemViewModel viewModel : resultViewModels) {
                currentDate = null;
                if (viewModel.getListItemObject() instanceof Lead) {
                    currentDate = DateUtil.dateToString(((Lead) viewModel.getListItemObject()).getLastUpdateTimestamp());
                } else if (viewModel.getListItemObject() instanceof CalendarItem) {
                    // getLastUpdated() is dereferenced here without a check, so every CalendarItem
                    // reaching this branch needs a last-updated value.
                    currentDate = DateUtil.dateToString(((CalendarItem) viewModel.getListItemObject()).getLastUpdated().
                            getDate());
                }
                if (currentDate != null && !lastDate.equals(currentDate)) {
                    viewModel.setDateSeparator(currentDate);
                }
                lastDate = currentDate;
            }
        }
    }

    /**
     * Passes null for the title and the source, so the meeting text comes from the timestamp and
     * the buttons use the default source.
     */
    public static List<ListItemViewModel> buildListItems(List<CalendarItem> items, boolean isListOrigin,
                                                         String screenName) {
        return buildListItemsDetailed(items, isListOrigin, null, null, screenName);
    }

    /**
     * Makes one row per item in input order; items must be non-null, and getData().getTask() is
     * dereferenced for every item. A non-empty title replaces the computed meeting description on
     * every row.
     */
    public static List<ListItemViewModel> buildListItemsDetailed(List<CalendarItem> items, boolean isListOrigin,
                                                                 String title, String source, String screenName) {
        List<ListItemViewModel> viewModels = new ArrayList<>();
        for (CalendarItem calendarItem : items) {
            ListItemViewModel itemViewModel = new CalendarListItemViewModel();
            // Rows for items outside the user's region are marked as not editable.
            itemViewModel.setCanEdit(CalendarUtil.isInUserRegion(calendarItem));
            itemViewModel.setTitle(calendarItem.getName());
            // Meeting-reference tasks carry their type and e-mail direction so the row can pick
            // its icon; a content-share task can override the type further down.
            if (CalendarUtil.isMeetingReference(calendarItem.getData().getTask())) {
                itemViewModel.setMeetingType(calendarItem.getData().getTask().getType());
                itemViewModel.setEmailDirection(calendarItem.getData().getTask().getAttributes().getEmail_direction());
            }
            // The assigned-to line appears only on list-origin screens; the title from
            // getUserTitle over vos wins over the vo name when it is non-empty.
            if (isListOrigin && calendarItem.getData() != null && calendarItem.getData().getVo() != null &&
                    !TextUtils.isEmpty(calendarItem.getData().getVo().getName())) {
                ListItemInfo assignedToInfo = new ListItemInfo();
                assignedToInfo.setTitle(calendarItem.getData().getVo().getName());
                if (!TextUtils.isEmpty(Util.getUserTitle(calendarItem.getData().getVos()))) {
                    assignedToInfo.setTitle(Util.getUserTitle(calendarItem.getData().getVos()));
                }
                assignedToInfo.setImageResourceId(R.drawable.leads_16px);
                itemViewModel.setAssignedTo(assignedToInfo);
            }

            // A state such as "OPEN" is shown through StringUtils.toCamelCase.
            if (!TextUtils.isEmpty(calendarItem.getState())) {
                ListItemInfo state = new ListItemInfo();
                state.setTitle(StringUtils.toCamelCase(calendarItem.getState()));
                itemViewModel.setStatus(state);
            }

            LeftItemModel leftItemModel = new LeftItemModel();
            leftItemModel.setStatus(true);
            // This can be null when createMapButtons finds neither a live meeting link nor a
            // usable map location, which leaves the row without a button.
            itemViewModel.setButtonsList(createMapButtons(calendarItem, source));
            itemViewModel.setLeftItemModel(leftItemModel);
            if (calendarItem.getSchedule() != null && calendarItem.getSchedule().getLocation() != null) {
                itemViewModel.setLocation(calendarItem.getSchedule().getLocation());
            }

            // Precedence: the caller's title, then the LeadHistoryFragmentV2 format key, then the
            // plain "time" key; a null description leaves the row without a meeting line.
            String meeting = null;
            if (!TextUtils.isEmpty(title)) {
                meeting = title;
            } else if(!TextUtils.isEmpty(screenName) && screenName.equals("LeadHistoryFragmentV2")) {
                meeting = DateUtil.getMeetingDescription(calendarItem.getMeetingTimestamp(),
                        calendarItem.getMeetingDuration(), "meeting_date_not_in_curr_year");
            } else {
                meeting = DateUtil.getMeetingDescription(calendarItem.getMeetingTimestamp(),
                        calendarItem.getMeetingDuration(), "time");
            }
            if (meeting != null) {
                ListItemInfo meetingInfo = new ListItemInfo();
                meetingInfo.setTitle(meeting);
                meetingInfo.setImageResourceId(R.drawable.calendar_24px);
                itemViewModel.setMeeting(meetingInfo);
            }

            // Content-share tasks with a medium replace the meeting type set above: a broadcast
            // code shows the task code, otherwise the medium. The CONTEXTUAL description replaces
            // the meeting line only when it is non-null.
            if ("content_share".equalsIgnoreCase(calendarItem.getData().getTask().getType()) &&
                    calendarItem.getData().getTask().getContentShare() != null &&
                    !TextUtils.isEmpty(calendarItem.getData().getTask().getContentShare().getMedium())) {
                if ("cs_lw_broadcast".equalsIgnoreCase(calendarItem.getData().getTask().getCode())) {
                    itemViewModel.setMeetingType(calendarItem.getData().getTask().getCode());
                } else {
                    itemViewModel.setMeetingType(calendarItem.getData().getTask().getContentShare().getMedium());
                }
                String description = DateUtil.getMeetingDescription(calendarItem.getMeetingTimestamp(), MeetingType.CONTEXTUAL);
                if (description != null) {
                    ListItemInfo meetingInfo = new ListItemInfo();
                    meetingInfo.setTitle(description);
                    meetingInfo.setImageResourceId(R.drawable.calendar_24px);
                    itemViewModel.setMeeting(meetingInfo);
                }
            }

            // The click handler and setDateSeparators both read the CalendarItem back from this
            // object.
            itemViewModel.setListItemObject(calendarItem);
            if (!Util.isListEmpty(calendarItem.getPlannedSubtasks())) {
                List<?> subTasksList = CalendarItemDetailsActivity.buildPlannedSubtasks(calendarItem);
                // Example: 2 added subtasks against 5 planned give task_info with "2", "5"; a null
                // subtask list counts as "0".
                String countAdded = calendarItem.getSubTasks() != null ? String.valueOf(calendarItem.getSubTasks().size()) : "0";
                String countPlanned = String.valueOf(subTasksList.size());
                String info = StringUtils.getString(R.string.task_info, countAdded, countPlanned);
                // Japanese locale shows the planned count first
                if ("JP".equals(I18nUtil.getClientConfig().getCountry())) {
                    info = StringUtils.getString(R.string.task_info, countPlanned, countAdded);
                }
                ListItemInfo subTasksInfo = new ListItemInfo();
                subTasksInfo.setTitle(info);
                itemViewModel.setPlannedSubTasks(subTasksInfo);
            }
            if (!TextUtils.isEmpty(calendarItem.getDescription())) {
                ListItemInfo description = new ListItemInfo();
                description.setTitle(calendarItem.getDescription());
                itemViewModel.setDescription(description);
            }
            viewModels.add(itemViewModel);
        }
        return viewModels;
    }

    /**
     * One join button whose content object is the meeting link, so the click handler can open it;
     * the image follows the link type, and an empty source falls back to "activity_list".
     */
    public static ButtonListViewModel createJoinMeetingButtons(final MeetingLinkInfoCode meetingLink, String source) {
        ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
        buttonListViewModel.setMaxButtonShow(1);
        ButtonViewModel buttonViewModel = Util.getButtonViewModel("join_meeting");
        buttonViewModel.setEnabled(true);
        buttonViewModel.setContentObject(meetingLink);
        buttonViewModel.setImageCode(meetingLink.getType());
        if (!TextUtils.isEmpty(source)) {
            buttonViewModel.setSource(source);
        } else {
            buttonViewModel.setSource("activity_list");
        }
        buttonListViewModel.getButtonList().add(buttonViewModel);
        return buttonListViewModel;
    }

    /**
     * An active meeting link always wins. Otherwise a titleless map button is kept only when the
     * location has a non-zero latitude and longitude and the task is not a call, inbound_call or
     * outbound_call; in every other case null is returned.
     */
    public static ButtonListViewModel createMapButtons(final CalendarItem calendarItem, String source) {

        MeetingLinkInfoCode meetingLinkInfoCode = CalendarUtil.getActiveMeetingLinkCode(calendarItem);

        if (meetingLinkInfoCode != null) {
            return createJoinMeetingButtons(meetingLinkInfoCode, source);
        } else {
            ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
            buttonListViewModel.setMaxButtonShow(1);
            ButtonViewModel buttonViewModel = Util.getButtonViewModel("map");
            buttonViewModel.setShouldShowTitle(false);
            buttonListViewModel.getButtonList().add(buttonViewModel);
            // A latitude or longitude of exactly 0.0 counts as no location, so such a point
            // disables the button and the method returns null.
            buttonViewModel.setEnabled(calendarItem.getSchedule() != null &&
                    calendarItem.getSchedule().getLocation() != null &&
                    calendarItem.getSchedule().getLocation().getLatitude() != 0.0 &&
                    calendarItem.getSchedule().getLocation().getLongitude() != 0.0);
            if (!buttonViewModel.isEnabled()) {
                return null;
            } else {
                String type = calendarItem.getData().getTask().getType();
                if ("call".equalsIgnoreCase(type) || "inbound_call".equalsIgnoreCase(type) ||
                        "outbound_call".equalsIgnoreCase(type)) {
                    return null;
                }
            }
            return buttonListViewModel;
        }
    }

    /**
     * Wraps the whole item as the content object of one deep_link button, shown one at a time.
     */
    public static ButtonListViewModel createDeepLinkButtons(final CalendarItem calendarItem) {
        ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
        buttonListViewModel.setMaxButtonShow(1);
        ButtonViewModel buttonViewModel = Util.getButtonViewModel("deep_link");
        buttonViewModel.setContentObject(calendarItem);
        buttonListViewModel.getButtonList().add(buttonViewModel);
        return buttonListViewModel;
    }

    /**
     * Counts items whose scheduled date falls on the same day of the month as now, that belong to
     * the current user, and whose mode is SCHEDULED and state OPEN, all compared
     * case-insensitively. Only the page passed in is counted.
     */
    private int countTodayOpenScheduled(List<CalendarItem> calendarItems) {
        Date todays = new Date();
        int count = 0;
        for (CalendarItem item : calendarItems) {
            // Items missing any field used below are skipped instead of failing the count.
            if (item != null && item.getSchedule() != null && item.getSchedule().getDate() != null &&
                    item.getData() != null && item.getData().getUser() != null &&
                    item.getData().getUser().getCode() != null && item.getMode() != null &&
                    item.getState() != null) {
                Date date = item.getSchedule().getDate();
                if (todays.getDate() == date.getDate() &&
                        item.getData().getUser().getCode().equalsIgnoreCase(DataController.getUser().getCode()) &&
                        item.getMode().equalsIgnoreCase("SCHEDULED") &&
                        item.getState().equalsIgnoreCase("OPEN")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The same test without the OPEN state check, so for the same list this result is never below
     * countTodayOpenScheduled.
     */
    private int countTodayScheduled(List<CalendarItem> calendarItems) {
        Date todays = new Date();
        int count = 0;
        for (CalendarItem item : calendarItems) {
            if (item != null && item.getSchedule() != null && item.getSchedule().getDate() != null &&
                    item.getData() != null && item.getData().getUser() != null &&
                    item.getData().getUser().getCode() != null && item.getMode() != null) {
                Date date = item.getSchedule().getDate();
                if (todays.getDate() == date.getDate() &&
                        item.getData().getUser().getCode().equalsIgnoreCase(DataController.getUser().getCode()) &&
                        item.getMode().equalsIgnoreCase("SCHEDULED")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Compares case-insensitively, unlike the exact "list".equals(origin) checks in
     * onListItemClick and onDataLoaded.
     */
    private boolean isListOrigin() {
        return "list".equalsIgnoreCase(getArguments().getString("origin"));
    }

    private boolean isNextActivityType() {
        final String calendarType = getArguments().getString("calendar_type");
        return "next_activity".equals(calendarType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.calendaritem_list_fragment;
    }

    @Override
    protected String getNoItemsMessage() {
        // An empty result also ends the load, so the load event is sent with loaded=false.
        setLoading(false);
        return StringUtils.getString(R.string.calendar_item_list_error_string);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes the items of the adapter installed in onDataLoaded.
        ListItemViewModel itemViewModel = ((ListItemAdapter<ListItemViewModel>) getListAdapter()).getItems().get(position);
        CalendarItem calendarItem = (CalendarItem) itemViewModel.getListItemObject();

        // A row without a CalendarItem shows a general error toast and opens nothing.
        if (calendarItem == null) {
            Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.general_error_message), Toast.LENGTH_SHORT).show();
            return;
        }

        String input = getArguments().getString("input");

        // On list-origin screens each row can belong to a different lead, so the code and the
        // states come from the clicked item's vo and stay in the fields for onSaveInstanceState.
        if ("list".equals(origin)) {
            code = calendarItem.getData().getVo().getCode();
            startState = calendarItem.getData().getVo().getStartState();
            lastUpdateState = calendarItem.getData().getVo().getState();
        }

        // Both flags travel to the detail screen in the extras bundle under these exact keys.
        Bundle extras = new Bundle();
        extras.putBoolean("screen_rendered_event_on_destroy", true);
        extras.putBoolean("end_journey_on_destory", true);
        // The origin handed on defaults to "list" when the arguments lack one.
        CalendarItemDetailsActivity.openCalendarItemWithBundle(getActivity(),
                code,
                calendarItem.getCode(),
                startState,
                lastUpdateState,
                calendarItem,
                input,
                getArguments().getString("origin", "list"),
                extras,
                false);
    }

    @Override
    protected void applyScreenSecurity() {
        // The window flags stay untouched unless the features config and its screenshot setting
        // exist, the setting is disabled and the fragment is attached to an activity.
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        if (featuresConfig != null) {
            // Blocks screenshots when the config disables them for activities
            if (featuresConfig.getActivityScreenshots() != null &&
                    !featuresConfig.getActivityScreenshots().isEnabled() && getActivity() != null) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    protected boolean showDraftMenu() {
        // The argument "code" is set only by createLeadIntent, so draft access shows on general
        // and user lists and only when draft saving is enabled.
        boolean isOpenAtLead = false;
        if (getArguments() != null && getArguments().getString("code") != null) {
            isOpenAtLead = true;
        }
        return ConfigAccessor.getFeaturesConfig3().isActivityDraftSaveEnabled() && !isOpenAtLead;
    }

    @Override
    protected Class<CalendarItems> getModelClass() {
        return CalendarItems.class;
    }

    @Override
    protected int getTitleResId() {
        // List origin always uses the generic title; otherwise the calendar type picks it, with
        // last_engagement and recent_completed_activities sharing the history title and
        // pending_activity matched case-insensitively. Unknown types fall back to the generic
        // title.
        if (isListOrigin()) {
            return R.string.activities;
        } else {
            String calendarType = getArguments().getString("calendar_type");
            if (("next_activity".equals(calendarType))) {
                return R.string.next_activity;
            } else if (("last_engagement".equals(calendarType))) {
                return R.string.activity_history;
            } else if (("recent_completed_activities".equals(calendarType))) {
                return R.string.activity_history;
            } else if ("pending_activity".equalsIgnoreCase(calendarType)) {
                return R.string.disposition_list_title;
            }
        }

        return R.string.activities;
    }

    @Override
    protected String getScreenKey() {
        return "calendar_list_fragment";
    }

    @Override
    protected String getUrl() {

        // Example: a user_profile origin with user_code "" (a null user) skips the first branch
        // and lands on the general list URL with the calendar type from the arguments.
        String calendarUrl;
        if ("user_profile".equals(origin) && !TextUtils.isEmpty(userCode)) {
            // The user URL asks for skip 0 and pageSize items.
            calendarUrl = BaseUrls.getUserActivityCalenderItemUrl(userCode, 0, pageSize, true, calendarType, true);
        } else if ("details".equals(origin)) {
            calendarUrl = BaseUrls.getCalenderItemsListUrl(code, getArguments().getString("calendar_type",
                    "next_activity"));
        } else {
            calendarUrl = BaseUrls.getCalenderItemsListUrl(getArguments().getString("calendar_type",
                    "activity_card"));
        }
        return calendarUrl;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The title is set at once; setTitleWithCount ignores the count anyway.
        setTitleWithCount(0);
        setHasOptionsMenu(true);
        setupListeners(true);

        showTeamFilterToast(getScreenName());

        // putAll lets argument values overwrite saved values with the same key. A list intent
        // carries no code or start_state, so the values a click stored survive; a lead intent's
        // code replaces the saved one.
        if (savedInstanceState != null) {

            if (getArguments() != null) {
                savedInstanceState.putAll(getArguments());
            }

            if (savedInstanceState.containsKey("code")) {
                code = savedInstanceState.getString("code");
            }

            if (savedInstanceState.containsKey("start_state")) {
                startState = savedInstanceState.getString("start_state");
            }

            if (savedInstanceState.containsKey("last_update_state")) {
                lastUpdateState = savedInstanceState.getString("last_update_state");
            }

            if (savedInstanceState.containsKey("calendar_type")) {
                calendarType = savedInstanceState.getString("calendar_type");
            }

            if (savedInstanceState.containsKey("user_code")) {
                userCode = savedInstanceState.getString("user_code");
            }

            if (savedInstanceState.containsKey("origin")) {
                origin = savedInstanceState.getString("origin");
            }
        } else {
            // Neither intent builder here puts last_update_state, so it stays null unless the
            // caller added it.
            origin = getArguments().getString("origin");
            userCode = getArguments().getString("user_code");
            code = getArguments().getString("code");
            calendarType = getArguments().getString("calendar_type");
            startState = getArguments().getString("start_state");
            lastUpdateState = getArguments().getString("last_update_state");
        }
    }

    @Override
    protected void onDataLoaded(CalendarItems data) {
        clearSearch();

        // Refreshing the title first keeps it current even when the response is null and the
        // method returns early.
        setTitleWithCount(0);
        if (data == null || data.getResults() == null) {
            return;
        }

        setTitleWithCount(data.getResults().size());
        // Passes the server total for the first page; the page text and paging buttons below are
        // updated from this page's size.
        moveToPage(0, data.getTotal());

        // The count type and its tooltip are updated only when the server sends one.
        if (!TextUtils.isEmpty(data.getCountType())) {
            setCountType(data.getCountType());
            setupInfoTooltip();
        }

        updatePageText(data.getResults().size(), true);
        updatePagingButtons();

        // Uses the field origin with exact case and no screen name, so meeting lines use the
        // "time" format.
        List<ListItemViewModel> items = buildListItems(data.getResults(), "list".equals(origin), null);
        setDateSeparators(items);
        // The today counts come from this page's results only and overwrite the stored values on
        // every load.
        if (ConfigAccessor.isCelebrationEnabled()) {
            DataController.setTodaySelfPlannedOpenActivityCount(countTodayOpenScheduled(data.getResults()));
            DataController.setTodaySelfPlannedActivityCount(countTodayScheduled(data.getResults()));
        }

        // For Activity list let's check if there is any verification activity present and
        // Show FTUJ Dialog for the same
        boolean shouldShowVerifiedIcon = false;

        // Stops at the first row whose CalendarItem carries verification data.
        for (ListItemViewModel lm : items) {
            if (lm != null && lm.getListItemObject() instanceof CalendarItem && lm.getListItemObject() != null && ((CalendarItem)lm.getListItemObject()) != null && ((CalendarItem)lm.getListItemObject()).getVymoVerification() != null) {
                shouldShowVerifiedIcon = true;
                break;
            }
        }

        if (verificationHelper == null) {
            // The helper passed in is always null here, since this line only runs when the field
            // is null.
            verificationHelper = CalendarUtil.showFtujDialog((AppCompatActivity) getActivity(), shouldShowVerifiedIcon, verificationHelper);
        }
        if (verificationHelper != null) {
            verificationHelper.setDismissListener(this);
        }

        // A new adapter is installed on every load; matchesFilter always returning false fits
        // isSearchEnabled returning false.
        setListAdapter(new ListItemAdapter<ListItemViewModel>(getActivity(), items) {
            @Override
            public int getItemLayout() {
                return R.layout.list_item_v2;
            }

            @Override
            protected void populateItem(View convertView, ListItemViewModel item) {
                LayoutInflater inflater = CalendarItemListFragment.this.getActivity().getLayoutInflater();
                // Each row is bound through ListItemViewHolder with the cached verified drawable
                // from CalendarUtil.
                new ListItemViewHolder(inflater, convertView, CalendarItemListFragment.this.getActivity()).bindFragment(true,
                        CalendarItemListFragment.this, item, false, true, CalendarUtil.getCachedVerifiedDrawable());
            }

            @Override
            protected boolean matchesFilter(CharSequence prefix, ListItemViewModel item) {
                return false;
            }
        });

        // A successful load is reported only while the fragment is visible.
        if (isVisible()) {
            setLoading(true);
        }
    }

    @Override
    public Properties getEventProperties() {
        // Always carries the screen name and adds the category code only when it is non-empty;
        // setLoading builds on this map.
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        if (!TextUtils.isEmpty(categoryCode)) {
            properties.put(InstrumentationManager.VOListProperties.category_code.toString(), categoryCode);
        }
        return properties;
    }

    /**
     * Marks the journey as carried forward and copies the multi-journey flag from JourneyManager
     * before starting a journey for this fragment.
     */
    public void startJourneyCarryForward() {
        Bundle data = new Bundle();
        data.putBoolean("is_journey_carried_forward", true);
        data.putBoolean("is_multi_journey_on_same_screen", JourneyManager.getInstance().isMultiJourney());
        JourneyManager.getInstance().startFragmentJourney(this, data);
    }

    @Override
    protected void addExtraParams(Map<String, String> params) {
        // The category code goes out only when the arguments hold the key and the field is
        // non-null; mex, metric_cta and drilldown_filters are copied as given.
        if (getArguments() != null && getArguments().containsKey("category_code") &&
                this.categoryCode != null) {
            params.put("category_code", this.categoryCode);
        }

        if (getArguments() != null && getArguments().containsKey("mex")) {
            params.put("mex", getArguments().getString("mex"));
        }

        if (getArguments() != null && getArguments().containsKey("metric_cta")) {
            params.put("metric_cta", getArguments().getString("metric_cta"));
        }

        if (getArguments() != null && getArguments().containsKey("drilldown_filters")) {
            params.put("drilldown_filters", getArguments().getString("drilldown_filters"));
        }
        // The page size sent here is fixed at 50, while skip comes from the base class.
        params.put("list_limit", "true");
        params.put("limit", Integer.toString(50));
        params.put("skip", Integer.toString(getSkip()));
    }

    @Override
    public String getScreenEventName() {
        return "Activity List Rendered";
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The journey starts after super.onActivityCreated and before the title is set from this
        // fragment's tag.
        startJourneyCarryForward();
        String fragmentTag = getTag();
        CommonUtils.INSTANCE.setActionBarTitle(fragmentTag, getActivity());
    }

    @Override
    public void onDismiss() {
        if (verificationHelper != null) {
            verificationHelper.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The PageLink is sent as JSON under the drafts filter key. On the new view with
        // main_activity_v2 as the current screen, the drafts fragment is posted on the EventBus
        // instead of starting DraftsListActivity.
        if (item.getItemId() == R.id.menu_draft) {
            Intent intent = new Intent(getActivity(), DraftsListActivity.class);
            final PageLink pageLink = new PageLink(null, true, null);
            intent.putExtra(DraftsListFragment.FILTER_KEY, Gson.getInstance().toJson(pageLink));
            if (DataController.isNewView() && FilterUtil.getScreenName(getActivity()).equals("main_activity_v2")) {
                Fragment fragment = new DraftsListFragment();
                fragment.setArguments(intent.getExtras());
                EventBus.getDefault().post(new FragmentEntry(fragment, true, true, true));
            } else {
                startActivity(intent);
            }
            // Returning true marks the draft item as handled, so the base class never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the six fields that onViewReady reads back after recreation.
        super.onSaveInstanceState(outState);
        outState.putString("user_code", userCode);
        outState.putString("code", code);
        outState.putString("start_state", startState);
        outState.putString("last_update_state", lastUpdateState);
        outState.putString("origin", origin);
        outState.putString("calendar_type", calendarType);
    }

    @Override
    protected void setTitleWithCount(int total) {
        // Example: an override of "Activities (12)" becomes "Activities " with its trailing space
        // kept; a title without "(" is used whole.
        String title = getActivity().getResources().getString(getTitleResId());
        if (getStringOverrides() != null && getStringOverrides().containsKey(getScreenKey())) {
            title = getStringOverrides().get(getScreenKey());
            // Drops the count suffix in parentheses, if present
            int countStart = title.indexOf("(");
            if (countStart >= 0) {
                title = title.substring(0, countStart);
            }
        }
        getActivity().setTitle(title);
    }

    @Override
    protected void setLoading(boolean isLoadingSuccess) {
        Properties properties = getEventProperties();
        long time = System.currentTimeMillis() - lastLoadTime;
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), time);
        properties.put(InstrumentationManager.CustomEventProperties.skip.toString(), getSkip());
        properties.put(InstrumentationManager.CustomEventProperties.limit.toString(), pageSize);
        properties.put(InstrumentationManager.CustomEventProperties.loaded.toString(), isLoadingSuccess);

        if (getUserFilter() != null) {
            properties.put(InstrumentationManager.FilterProperties.user_filter_value.toString(),
                    getUserFilter());
        }
        InstrumentationManager.trackEvent("Activity List Data Loaded", properties);
    }

    @Override
    public String getScreenName() {
        return "activity_list";
    }

}
