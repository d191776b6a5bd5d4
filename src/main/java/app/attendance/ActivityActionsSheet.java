/*
 * Shows a bottom sheet that lists the actions a user can take on one calendar item, then opens the
 * chosen action. show() builds the sheet from an activity and an argument bundle. onCreateView
 * reads the item (as JSON) and the title from those arguments, and fills in the header's time and
 * duration. onViewCreated then calls buildAdapter, which needs both calendarItem and rootView
 * already set. buildAdapter resolves the item's task and fills the parallel names and nameLabels
 * lists. A row click maps its label back to a CodeName and hands it to openAction.
 */
package app.attendance;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import calendar.CalendarUtil;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.detect.negativecta.DetectVisitHelper;
import app.settings.AppConfig;
import app.ui.adapter.ListItemAdapter;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.util.BottomSheetListView;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ActivityActionsSheet extends FilterBottomSheet {
    private ListItemAdapter<CodeName> adapter;
    protected ChipsListener chipsListener;
    /**
     * Kept in step with nameLabels, so the label at index i belongs to the action at index i. Both
     * lists are appended to each time buildAdapter runs.
     */
    List<CodeName> names = new ArrayList<>();
    List<String> nameLabels = new ArrayList<>();
    private BottomSheetListView listView;
    private View rootView;
    private CalendarItem calendarItem;
    private String activityName;
    /**
     * Static, so the last activity passed to show() is shared by every instance.
     */
    private static AppCompatActivity activity;
    public ActivityActionsSheet() {
    }

    public ActivityActionsSheet(ChipsListener chipsListener) {
        this.chipsListener = chipsListener;
    }

    /**
     * Finds the action by the row's visible label rather than by position. If two actions share a
     * label, the first one wins.
     */
    private void handleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle trackEventData = new Bundle();
        trackEventData.putString("journey_type", "activity_update");
        trackEventData.putString("journey_start", "details_fab");
        String selectedTitle = ((CustomTextView)view.findViewById(R.id.description)).getText().toString();
        int pos = nameLabels.indexOf(selectedTitle);
        openAction(names.get(pos), trackEventData);
    }

    /**
     * On ACTION_DOWN the parent is told to stop intercepting touches, so the list can scroll
     * inside the sheet. On ACTION_UP it is allowed to intercept again. The event is always passed
     * on to the list and reported as consumed.
     */
    private static boolean handleListTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        view.onTouchEvent(event);
        return true;
    }

    public static ActivityActionsSheet newInstance(Bundle args,ChipsListener chipsListener) {
        ActivityActionsSheet bottomSheetFragment = new ActivityActionsSheet(chipsListener);
        bottomSheetFragment.setArguments(args);
        return bottomSheetFragment;
    }

    /**
     * The sheet is dismissed before the null check, so tapping a row always closes it.
     */
    private void openAction(CodeName codeName, Bundle trackEventData) {
        dismiss();
        if (codeName == null) return;
        // The item is cached only when the daisy chain counts as completed for this action code.
        if(CalendarUtil.isDaisyChainCompleted(calendarItem,codeName.getCode())){
            CalendarUtil.cacheCalendarItem(calendarItem);
        }
        // The code is compared case-insensitively, so a code of "modify" also takes the Outlook
        // editing path.
        if("MODIFY".equalsIgnoreCase(codeName.getCode())){
            CalendarUtil.openOutlookEvent(getActivity(), calendarItem);
        } else{
            CalendarItemDetailsActivity.startUpdate(getActivity(), calendarItem, codeName, trackEventData, true);
        }
    }

    /**
     * Nothing is shown unless the activity is a MainActivityV2 with a non-null base listener.
     */
    public static void show(AppCompatActivity act, Bundle args) {
        activity = act;
        ChipsListener listener = null;
        if(act instanceof MainActivityV2){
            listener = ((MainActivityV2)act).getBaseListener();
        }
        if(listener == null) return;
        ActivityActionsSheet bottomSheet = newInstance(args,listener);
        bottomSheet.setCancelable(true);
        bottomSheet.show(activity.getSupportFragmentManager(),"OFBS");
    }

    @Override
    protected String getHeaderTitle() {
        return activityName;
    }

    protected ListItemAdapter<CodeName> buildAdapter() {
        // Defaults to five empty slots. If no branch below fills it, every slot stays null and the
        // error layout is shown.
        CodeName[] actions = new CodeName[5];
        //fetch engine from calendarItem.
        String engine = null;
        String id = null;
        // The engine comes from the item's start state and the id from its task code. Both stay
        // null if any part of that chain is missing.
        if(calendarItem != null && calendarItem.getData() != null
                && calendarItem.getData().getVo() != null && calendarItem.getData().getTask() != null ) {
            engine = calendarItem.getData().getVo().getStartState();
            id = calendarItem.getData().getTask().getCode();
        }
        // This Outlook fallback applies when the engine is empty, or when the engine is
        // "user_task" but the item is not a user task. It then uses the configured Outlook
        // first-update types, but only for tasks of type "o365_calendar".
        if((TextUtils.isEmpty(engine) || (!calendarItem.isItUserTask()  && "user_task".equals(engine)))
                && calendarItem != null && calendarItem.getData().getTask() != null
                && "o365_calendar".equals(calendarItem.getData().getTask().getType())
                && AppConfig.getOutlookModuleFirstUpdateTypes()!= null){
            engine = AppConfig.getOutlookModuleFirstUpdateTypes();
            id = calendarItem.getData().getTask().getCode();
        }
        // Same fallback for "google_calendar" tasks. It runs after the Outlook check, so it sees
        // any engine that check already set.
        if((TextUtils.isEmpty(engine) || (!calendarItem.isItUserTask()  && "user_task".equals(engine)))
                && calendarItem != null && calendarItem.getData().getTask() != null
                && "google_calendar".equals(calendarItem.getData().getTask().getType())
                && AppConfig.getGoogleModuleFirstUpdateTypes() != null){
            engine = AppConfig.getGoogleModuleFirstUpdateTypes();
            id = calendarItem.getData().getTask().getCode();
        }
        // A null task leaves every action slot empty.
        Task task = ConfigAccessor.findTaskForCalendarItem(calendarItem, engine, id);
        if(task != null){
            final List<String> allowedActions = task.getActionsEnabled();
            final boolean isCompletedEditable = CalendarUtil.isCompletedEditable(calendarItem);

            // Future actions, when allowed, replace all the other rules below.
            if (CalendarUtil.isFutureActionAllowed(calendarItem, task)) {
                actions = CalendarUtil.buildFutureActionNames(calendarItem, task);
            } else {
                // Adds "modify" to the list returned by getActionsEnabled, only for items whose
                // origin is Outlook and only when Outlook editing is enabled.
                if (allowedActions != null && "outlook".equalsIgnoreCase(calendarItem.getOrigin()) && CalendarUtil.isOutlookEditEnabled()) {
                    allowedActions.add("modify");
                }
                // A completed item that can still be edited offers only EDIT, in slot 0, whatever
                // the allowed list holds.
                if (isCompletedEditable) {
                    actions[0] = new CodeName("EDIT", getString(R.string.edit));
                } else if (allowedActions != null && !allowedActions.isEmpty() && CalendarUtil.isActiveItem(calendarItem)) {
                    actions = CalendarUtil.buildActionNamesFromList(allowedActions, calendarItem);
                }
            }
        }
        // If no slot holds an action, the no-activity error layout is made visible. The list is
        // still built, but it is empty.
        boolean isActionEnableExist = false;
        for (CodeName action : actions) {
            if (action != null) {
                isActionEnableExist = true;
                break;
            }
        }
        if (!isActionEnableExist){
            rootView.findViewById(R.id.no_activity_error_layout).setVisibility(View.VISIBLE);
        }
        // Copies the non-null actions in array order, so gaps in the array don't become empty
        // rows.
        for (CodeName action : actions) {
            if (action != null) {
                names.add(action);
                nameLabels.add(action.getName());
            }
        }

        return new ListItemAdapter<CodeName>(getActivity(), names) {

            @Override
            public int getLayoutId() {
                return R.layout.check_in_overflow_list_row_view;
            }

            @Override
            protected void bindView(View view, CodeName item) {
                LinearLayout resultAvailableLayout = view.findViewById(R.id.search_item_layout);
                CustomTextView nameTextView = view.findViewById(R.id.description);
                nameTextView.setText(item.getName());
                nameTextView.setVisibility(View.VISIBLE);
                // Tints the row's icon drawable in the brand colour.
                Drawable descriptionDrawable = ((ImageView)view.findViewById(R.id.descriptionIV)).getDrawable();
                UiUtil.paintImageInBrandedColor(descriptionDrawable);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lw_ignore_lead_fragment, container, false);
        // getString with a default returns "Actions" only when the key is present but maps to
        // null.
        if(getArguments() != null){
            if(getArguments().containsKey("calendar_item")){
                String cItem = getArguments().getString("calendar_item");
                calendarItem = Gson.getInstance().fromJson(cItem, CalendarItem.class);
            }
            if(getArguments().containsKey("activity_name")){
                activityName = getArguments().getString("activity_name", "Actions");
            }
        }
        // On restore, the saved item wins and the argument's item is the fallback. The title is
        // always re-read from the arguments.
        if(savedInstanceState != null){
            String cItem = savedInstanceState.getString("calendar_item", getArguments().getString("calendar_item"));
            calendarItem = Gson.getInstance().fromJson(cItem, CalendarItem.class);
            activityName = getArguments().getString("activity_name", "Actions");
        }
        LinearLayout bottom_sheet_header = rootView.findViewById(R.id.bottom_sheet_header);
        CustomTextView tvSelectedDateTime = bottom_sheet_header.findViewById(R.id.tvSelectedDateTime);
        // The subtitle reads as time plus duration. It is set only when an item was parsed, but
        // the view is made visible either way.
        if(calendarItem != null) {
            String time = DateUtil.getMeetingDescription(calendarItem.getMeetingTimestamp(), MeetingType.TIME_ONLY);
            String duration = DetectVisitHelper.formatDuration(calendarItem.getMeetingDuration());
            tvSelectedDateTime.setText(getString(R.string.geo_detect_neutral_complete_activity_subtitle,time,duration));
        }
        tvSelectedDateTime.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search entry is hidden while the sheet is shown.
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, which buildAdapter relies on for calendarItem and rootView.
        adapter = buildAdapter();
        listView = view.findViewById(R.id.ignore_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, itemView, position, id) -> handleItemClick(adapterView, itemView, position, id));
        listView.setOnTouchListener((touchedView, motionEvent) -> handleListTouch(touchedView, motionEvent));
    }

}
