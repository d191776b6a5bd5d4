/*
 * Shows a bottom sheet for a declined detect where the user can log a visit, pick an overlapping
 * item to complete instead, or ignore the detect. showNegativeCta stores the host activity, the
 * candidate rows and the declined detect in static fields and shows the sheet. onCreateView loads
 * the list item and lead into statics, and onViewCreated filters the candidates into either a list
 * or a single summary row. Taps on rows, the summary or log hand off to
 * DetectVisitHelper.startDetect and dismiss the sheet, while ignore posts a REJECTED verification.
 * Every instance shares the same statics, so the most recent values win.
 */
package app.detect.negativecta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.BottomSheetListView;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.detect.Detect;
import in.lansavik.android.core.models.detect.OverlappingActivities;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;

import app.ui.adapter.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.model.LabeledToggle;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.TaskCallback;

public class NegativeCtaDialogFragment extends FilterBottomSheet {
    private BottomSheetListView listView;
    private ListItemAdapter<ListItemViewModel> adapter;
    /**
     * Candidate rows passed to showNegativeCta; onViewCreated iterates over them, so they must be
     * set before the sheet's view is created.
     */
    private static List<ListItemViewModel> overlapItems;
    /**
     * The lead being logged; it is loaded from the arguments or saved state and later replaced by
     * the tapped row's lead in the click handlers.
     */
    private static Lead lead;
    /**
     * Item for the declined detect; its detect supplies the match code, the header times, the
     * nearby fences and the rejection payload.
     */
    private static ListItemViewModel listItemViewModel;
    /**
     * The last sheet shown by showNegativeCta, which is the one dismissAndNotify closes.
     */
    private static NegativeCtaDialogFragment dialog;
    private View rootView;
    /**
     * Host given to showNegativeCta; the ignore path uses it for the progress dialog and the
     * dismissal that follows.
     */
    private static AppCompatActivity activity;
    /**
     * Declined detect, copied onto every displayed row in onViewCreated.
     */
    private static Detect detect;

    /**
     * Empty title, because onViewCreated fills the header views itself.
     */
    @Override
    protected String getHeaderTitle() {
        return "";
    }

    protected ChipsListener host;

    public NegativeCtaDialogFragment(ChipsListener host) {
        this.host = host;
    }

    /**
     * Each row inflates the search row layout, paints the background color, and then bindRow fills
     * in the text.
     */
    protected ListItemAdapter<ListItemViewModel> createAdapter(List<ListItemViewModel> data) {
        return new ListItemAdapter<ListItemViewModel>(getActivity(), data) {
            @Override
            public int getLayoutId() {
                return R.layout.detect_search_list_row_view;
            }

            @Override
            protected void bindView(View rowView, ListItemViewModel item) {
                ((LinearLayout) rowView.findViewById(R.id.main_rl)).setBackgroundColor(NegativeCtaDialogFragment.this.getResources().getColor(R.color.background));
                NegativeCtaDialogFragment.this.bindRow(rowView, item);
            }
        };
    }

    /**
     * Rows with null data keep their layout defaults. The time view is hidden.
     * The subtitle shows the overlap start as a time only and the end as a display string.
     */
    public void bindRow(View rowView, ListItemViewModel data) {
        TextView timeView = rowView.findViewById(R.id.time);
        TextView nameView = rowView.findViewById(R.id.name);
        TextView descriptionView = rowView.findViewById(R.id.description);
        if (data != null) {
            nameView.setText(data.getTitle());
            descriptionView.setText(getString(R.string.geo_detect_neutral_complete_activity_subtitle, DateUtil.getMeetingDescription(data.getDetectOverlapStartTime(), MeetingType.TIME_ONLY), DateUtil.getDisplayString(data.getDetectOverlapEndTime(), false)));
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment attaches the returned view itself.
        this.rootView = inflater.inflate(R.layout.detect_negative_cta, container, false);
        if (getArguments() != null) {
            if (getArguments().containsKey("list_item_view_model")) {
                listItemViewModel = Gson.getInstance().fromJson(getArguments().getString("list_item_view_model"), ListItemViewModel.class);
            }
            if (getArguments().containsKey("lead")) {
                lead = Gson.getInstance().fromJson(getArguments().getString("lead"), Lead.class);
            }
        }
        // Saved state takes precedence: when it exists it overwrites both values read from the
        // arguments, even if the arguments held them.
        if (savedInstanceState != null) {
            listItemViewModel = Gson.getInstance().fromJson(savedInstanceState.getString("list_item_view_model"), ListItemViewModel.class);
            lead = Gson.getInstance().fromJson(savedInstanceState.getString("lead"), Lead.class);
        }
        return this.rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search makes no sense on this sheet, so its menu item is hidden.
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

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Collects the rows to display; each add first checks data.contains, so a row appears at
        // most once even when several of its codes match.
        List<ListItemViewModel> data = new ArrayList<>();
        // With no overlapping activities on the declined detect, a row is kept only when one of
        // its overlapping detects has the declined detect's code, ignoring case. For example, with
        // declined code "D1", a row whose detects are "x" and "d1" is added once.
        if (listItemViewModel == null || listItemViewModel.getDetect() == null || listItemViewModel.getDetect().getOverlappingActivities() == null || Util.isListEmpty(listItemViewModel.getDetect().getOverlappingActivities())) {
            for (ListItemViewModel overlapItem : overlapItems) {
                if (overlapItem != null && overlapItem.getOverlappingDetects() != null && !Util.isListEmpty(overlapItem.getOverlappingDetects())) {
                    List<OverlappingActivities> overlappingDetects = overlapItem.getOverlappingDetects();
                    // Without a declined detect code no row can match here, and data stays empty.
                    if (listItemViewModel != null && listItemViewModel.getDetect() != null && !TextUtils.isEmpty(listItemViewModel.getDetect().getCode())) {
                        for (int i = 0; i < overlappingDetects.size(); i++) {
                            if (!data.contains(overlapItem) && overlappingDetects.get(i).getCode().equalsIgnoreCase(listItemViewModel.getDetect().getCode())) {
                                data.add(overlapItem);
                            }
                        }
                    }
                }
            }
        } else {
            // Otherwise the rows whose calendar item code matches an overlapping activity come
            // first, in overlapItems order, and the rows matched by overlapping detect code are
            // appended after them.
            List<OverlappingActivities> overlappingActivities = listItemViewModel.getDetect().getOverlappingActivities();
            for (ListItemViewModel overlapItem : overlapItems) {
                for (OverlappingActivities overlap : overlappingActivities) {
                    if (!data.contains(overlapItem)) {
                        if (overlapItem != null && overlapItem.getCalendarItem() != null && !TextUtils.isEmpty(overlapItem.getCalendarItem().getCode()) && overlap.getCode().equalsIgnoreCase(overlapItem.getCalendarItem().getCode())) {
                            data.add(overlapItem);
                        }
                    }
                }
            }
            for (ListItemViewModel overlapItem : overlapItems) {
                if (overlapItem != null && overlapItem.getOverlappingDetects() != null && !Util.isListEmpty(overlapItem.getOverlappingDetects())) {
                    List<OverlappingActivities> overlappingDetects = overlapItem.getOverlappingDetects();
                    if (listItemViewModel != null && listItemViewModel.getDetect() != null && !TextUtils.isEmpty(listItemViewModel.getDetect().getCode())) {
                        for (int i = 0; i < overlappingDetects.size(); i++) {
                            if (!data.contains(overlapItem) && overlappingDetects.get(i).getCode().equalsIgnoreCase(listItemViewModel.getDetect().getCode())) {
                                data.add(overlapItem);
                            }
                        }
                    }
                }
            }
        }
        // Drops the rows that belong to the lead being declined. Both the lead code and the
        // calendar code must match, ignoring case, and a missing calendar item counts as an empty
        // code on both sides. For example, lead L1 with no calendar item matches a row for L1 with
        // no calendar item, but not a row for L1 with calendar code C1.
        if (lead != null) {
            String code = lead.getCode();
            String calendarCode = "";
            if (lead.getCalendarItem() != null && !TextUtils.isEmpty(lead.getCalendarItem().getCode())) {
                calendarCode = lead.getCalendarItem().getCode();
            }
            for (int i = 0; i < data.size(); i++) {
                ListItemViewModel rowModel = (ListItemViewModel) data.toArray()[i];
                // Every row's list item object must be a Lead, because it is cast here and its
                // code is read without a null check.
                Lead rowLead = (Lead) rowModel.getListItemObject();
                String rowCode = rowLead.getCode();
                String rowCalendarCode = "";
                if (rowLead.getCalendarItem() != null && !TextUtils.isEmpty(rowLead.getCalendarItem().getCode())) {
                    rowCalendarCode = rowLead.getCalendarItem().getCode();
                }
                if (rowCode.equalsIgnoreCase(code) && rowCalendarCode.equalsIgnoreCase(calendarCode)) {
                    data.remove(i);
                }
            }
        }
        // Gives each row the declined detect, so the click handlers read nearby fences and the
        // detect location from it.
        for (ListItemViewModel model : data) {
            model.setDetect(detect);
        }
        RelativeLayout overlapTitleContainer = view.findViewById(R.id.overlap_title_container);
        RelativeLayout overlapTitleContainer1 = view.findViewById(R.id.overlap_title_container1);
        TextView overlapTitle = view.findViewById(R.id.overlap_title1);
        TextView overlapDescription = view.findViewById(R.id.overlap_description1);
        this.listView = view.findViewById(R.id.negative_cta_list_view);
        this.listView.setOnItemClickListener((parent, itemView, position, id) -> {
            onItemClicked(parent, itemView, position, id);
        });
        // onOverlapClicked acts only when data holds exactly one row, which is the only case in
        // which this summary container is shown.
        overlapTitleContainer1.setOnClickListener(v -> {
            onOverlapClicked(data, v);
        });
        // Two or more rows show the list. Exactly one row shows the single tappable summary
        // instead. None hides both.
        if (!Util.isListEmpty(data)) {
            if (data.size() != 1) {
                this.adapter = createAdapter(data);
                this.listView.setAdapter(this.adapter);
                this.listView.setVisibility(View.VISIBLE);
                overlapTitleContainer.setVisibility(View.VISIBLE);
                overlapTitleContainer1.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.GONE);
                overlapTitleContainer.setVisibility(View.GONE);
                overlapTitleContainer1.setVisibility(View.VISIBLE);
                // The summary reuses the row subtitle format, built from the single row's overlap
                // start and end.
                overlapTitle.setText(getString(R.string.overlap_detect_title, data.get(0).getTitle()));
                overlapDescription.setText(getString(R.string.geo_detect_neutral_complete_activity_subtitle, DateUtil.getMeetingDescription(data.get(0).getDetectOverlapStartTime(), MeetingType.TIME_ONLY), DateUtil.getDisplayString(data.get(0).getDetectOverlapEndTime(), false)));
            }
        } else {
            this.listView.setVisibility(View.GONE);
            overlapTitleContainer.setVisibility(View.GONE);
            overlapTitleContainer1.setVisibility(View.GONE);
        }
        // Touch handling is routed through onListTouch, so the list can scroll inside the sheet.
        this.listView.setOnTouchListener((v, motionEvent) -> {
            return onListTouch(v, motionEvent);
        });
        TextView headerDescription = view.findViewById(R.id.header);
        headerDescription.setText(getString(R.string.log_visit_title));
        TextView headerSubtitle = view.findViewById(R.id.header_description);
        // Header subtitle gives the declined detect's start and end as times; this needs
        // listItemViewModel to have a detect with a non-null end.
        headerSubtitle.setText(getString(R.string.log_visit_description, DateUtil.getMeetingDescription(listItemViewModel.getDetect().getStart(), MeetingType.TIME_ONLY), DateUtil.getMeetingDescription(listItemViewModel.getDetect().getEnd().longValue(), MeetingType.TIME_ONLY)));
        RelativeLayout logActivity = view.findViewById(R.id.log_activity_container);
        logActivity.setOnClickListener(v -> {
            onLogActivityClicked(v);
        });
        RelativeLayout ignoreContainer = view.findViewById(R.id.ignore_container);
        CustomTextView ignoreSubtitle = view.findViewById(R.id.ignore_container_description);
        // A white-labelled string lookup is used instead of plain getString.
        ignoreSubtitle.setText(StringExtensionKt.getStringWhitelabel(getActivity(), R.string.log_visit_description2));
        ignoreContainer.setOnClickListener(v -> {
            onIgnoreClicked(v);
        });
    }

    // Keeps the parent from intercepting touches while the list is being pressed.
    private static boolean onListTouch(View masterView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                masterView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                masterView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Forwards the event to the list itself and reports it consumed, so the list still handles
        // its own scrolling and item clicks.
        masterView.onTouchEvent(event);
        return true;
    }

    /**
     * Rejects the declined detect using its own code, against the host activity stored by
     * showNegativeCta.
     */
    private static void onIgnoreClicked(View v) {
        String code = listItemViewModel.getDetect().getCode();
        submitRejectedDetect(listItemViewModel, code, activity);
    }

    /**
     * Chooses the target. If there is exactly one nearby fence, it uses that fence's first vo. A
     * STATIONARY item with several fences uses the first fence's first vo. Anything else uses the
     * lead's own name and code.
     */
    private void onLogActivityClicked(View v) {
        String name;
        String code;
        if (listItemViewModel.getDetect().getNearbyFences().size() == 1) {
            name = listItemViewModel.getDetect().getNearbyFences().get(0).getVos().get(0).getName();
            code = listItemViewModel.getDetect().getNearbyFences().get(0).getVos().get(0).getCode();
        } else {
            if (listItemViewModel != null && listItemViewModel.getItemType() != null && listItemViewModel.getItemType().equalsIgnoreCase("STATIONARY") && listItemViewModel.getDetect().getNearbyFences().size() > 1) {
                name = listItemViewModel.getDetect().getNearbyFences().get(0).getVos().get(0).getName();
                code = listItemViewModel.getDetect().getNearbyFences().get(0).getVos().get(0).getCode();
            } else {
                name = lead.getName();
                code = lead.getCode();
            }
        }
        // A STATIONARY item uses the item's location and sets isStationary; anything else uses the
        // detect location and sets isOutsideNoDetect, so exactly one of the two flags is true.
        VymoLocation location;
        boolean isOutsideNoDetect = false;
        boolean isStationary = false;
        if (listItemViewModel != null && listItemViewModel.getItemType() != null && listItemViewModel.getItemType().equalsIgnoreCase("STATIONARY")) {
            location = listItemViewModel.getLocation();
            isStationary = true;
        } else {
            location = listItemViewModel.getDetect().getDetectLocationObject();
            isOutsideNoDetect = true;
        }
        lead.setLocation(location);
        int distance = Util.getDistance(location, lead.getLocation());
        CodeName codeName = new CodeName(code, name, lead.getDescription(), lead.getStartState(), Integer.valueOf(distance), listItemViewModel.getLocation());
        // Unlike the row and summary taps, this call passes an empty tag, the two flags chosen
        // above, and true as its last argument.
        DetectVisitHelper.startDetect((AppCompatActivity) getActivity(), null, "", codeName, listItemViewModel, lead, false, false, isStationary, isOutsideNoDetect, location, false, true);
        dismiss();
    }

    /**
     * Does nothing unless data holds exactly one row; then it starts the visit for that row the
     * same way onItemClicked does.
     */
    private void onOverlapClicked(List<ListItemViewModel> data, View v) {
        if (data.size() == 1) {
            ListItemViewModel model = data.get(0);
            if (model.getListItemObject() != null) {
                // Replaces the shared lead with the row's lead, so the code and location passed on
                // come from the chosen row.
                lead = (Lead) model.getListItemObject();
            }
            String name = "";
            String id = "";
            // Name and id stay empty when the row's detect has no nearby fences.
            if (model.getDetect().getNearbyFences() != null && !Util.isListEmpty(model.getDetect().getNearbyFences())) {
                name = model.getDetect().getNearbyFences().get(0).getVos().get(0).getName();
                id = model.getDetect().getNearbyFences().get(0).getVos().get(0).getCode();
            }
            lead.setLocation(model.getLocation());
            int distance = Util.getDistance(model.getLocation(), lead.getLocation());
            CodeName codeName = new CodeName(id, name, lead.getDescription(), lead.getStartState(), Integer.valueOf(distance), model.getLocation());
            VymoLocation location = null;
            if (!(model.getDetect() == null || model.getDetect().getDetectLocationObject() == null)) {
                location = model.getDetect().getDetectLocationObject();
            }
            DetectVisitHelper.startDetect((AppCompatActivity) getActivity(), null, getClass().getSimpleName(), codeName, model, lead, false, true, false, false, location, false, false);
            dismiss();
        }
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // The row is read back from the list's adapter by the clicked position.
        ListItemViewModel model = (ListItemViewModel) this.listView.getAdapter().getItem(position);
        String name = "";
        String code = "";
        if (model.getListItemObject() != null) {
            lead = (Lead) model.getListItemObject();
        }
        // Name and code come from the first vo of the first nearby fence, and stay empty if the
        // row has no detect or no fences.
        if (model.getDetect() != null && model.getDetect().getNearbyFences() != null && !Util.isListEmpty(model.getDetect().getNearbyFences())) {
            name = model.getDetect().getNearbyFences().get(0).getVos().get(0).getName();
            code = model.getDetect().getNearbyFences().get(0).getVos().get(0).getCode();
        }
        lead.setLocation(model.getLocation());
        int distance = Util.getDistance(model.getLocation(), lead.getLocation());
        CodeName codeName = new CodeName(code, name, lead.getDescription(), lead.getStartState(), Integer.valueOf(distance), model.getLocation());
        VymoLocation location = null;
        if (!(model.getDetect() == null || model.getDetect().getDetectLocationObject() == null)) {
            location = model.getDetect().getDetectLocationObject();
        }
        DetectVisitHelper.startDetect((AppCompatActivity) getActivity(), null, getClass().getSimpleName(), codeName, model, lead, false, true, false, false, location, false, false);
        dismiss();
    }

    public static NegativeCtaDialogFragment newInstance(Bundle args, ChipsListener listener) {
        NegativeCtaDialogFragment negativeCtaDialogFragment = new NegativeCtaDialogFragment(listener);
        negativeCtaDialogFragment.setArguments(args);
        return negativeCtaDialogFragment;
    }

    /**
     * Builds the body
     * {"detect_verifications":{"detect_group_id":G,"status":"REJECTED","detects":{F1:{"status":"REJECTED"},...},"stationary_code":C}}.
     * The one geo_object is reused under each fence code, and "detects" is added only if at least
     * one fence was added. JSON errors are only logged, and the request is still sent with
     * whatever was built.
     */
    private static void postRejectedVerification(ListItemViewModel responseModel, String iCode, TaskCallback<CalendarItem> callback) {
        JSONObject geo_object = new JSONObject();
        try {
            geo_object.put("status", "REJECTED");
        } catch (JSONException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "NCTAF");
        }
        JSONObject detect_object = new JSONObject();
        boolean isGeo = false;
        for (NearbyFence nearbyFence : responseModel.getDetect().getNearbyFences()) {
            try {
                detect_object.put(nearbyFence.getCode(), geo_object);
                isGeo = true;
            } catch (JSONException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, "NCTAF");
            }
        }
        JSONObject activity_json = new JSONObject();
        try {
            activity_json.put("detect_group_id", responseModel.getDetect().getDetectGroupId());
            activity_json.put("status", "REJECTED");
            if (isGeo) {
                activity_json.put("detects", detect_object);
            }
            activity_json.put("stationary_code", responseModel.getDetect().getCode());
        } catch (JSONException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "NCTAF");
        }
        JSONObject executeObject = new JSONObject();
        try {
            executeObject.put("detect_verifications", activity_json);
        } catch (JSONException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "NCTAF");
        }
        // POSTs the body to the calendar item update URL for iCode in EDIT mode and parses the
        // reply as a CalendarItem for the callback.
        new CachedJsonHttpTask<>(CalendarItem.class, callback, JsonHttpTask.Method.POST, BaseUrls.getCalenderItemUpdateUrl(iCode, "EDIT"), executeObject.toString()).start();
    }

    /**
     * Shows a progress dialog, which every callback path hides again. A reply with a non-empty
     * error is handled like a failure and shows a generic error toast; otherwise the sheet is
     * dismissed and the toggle event is posted.
     */
    public static void submitRejectedDetect(ListItemViewModel listItem, String code, AppCompatActivity appCompatActivity) {
        VymoProgressDialog.show(appCompatActivity, StringUtils.getString(R.string.loading));
        postRejectedVerification(listItem, code, new TaskCallback<CalendarItem>() {
            @Override
            public void onSuccess(CalendarItem calendarItem) {
                VymoProgressDialog.hide();
                if (!TextUtils.isEmpty(calendarItem.getError())) {
                    onFailure(calendarItem.getError());
                } else {
                    NegativeCtaDialogFragment.dismissDialog(appCompatActivity);
                }
            }

            @Override
            public Context getActivity() {
                // The callback's context is the application context, so the failure toast does not
                // depend on the host activity still being alive.
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String error) {
                VymoProgressDialog.hide();
                Toast.makeText(getActivity(), StringUtils.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }
        });
    }

    /**
     * Opens the sheet only when the host is a MainActivityV2 with a non-null base listener;
     * otherwise nothing is shown, but the static fields are still updated.
     */
    public static void showNegativeCta(AppCompatActivity hostActivity, Bundle args, List<ListItemViewModel> overlappedData, Detect declinedDetect) {
        activity = hostActivity;
        ChipsListener listener;
        if (hostActivity instanceof MainActivityV2) {
            listener = ((MainActivityV2) hostActivity).getBaseListener();
        } else {
            listener = null;
        }
        if (listener != null) {
            dialog = newInstance(args, listener);
            dialog.setCancelable(true);
            dialog.show(hostActivity.getSupportFragmentManager(), "NCTAF");
        }
        // onViewCreated reads both of these, so they must be in place by the time the sheet's view
        // is created.
        overlapItems = overlappedData;
        detect = declinedDetect;
    }

    static void dismissDialog(AppCompatActivity activity) {
        dismissAndNotify(activity);
    }

    /**
     * Does nothing when activity is null. Otherwise it dismisses the last shown sheet if there is
     * one and always posts LabeledToggle(true, "NCTAF") on the default EventBus.
     */
    private static void dismissAndNotify(AppCompatActivity activity) {
        if (activity != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            EventBus.getDefault().post(new LabeledToggle(true, "NCTAF"));
        }
    }
}
