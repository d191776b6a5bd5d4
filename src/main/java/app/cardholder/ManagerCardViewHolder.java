/*
 * Binds one manager dashboard card to its row views in a RecyclerView and turns taps on the card
 * into navigation to other screens. bind() has to run before any click can arrive, because it
 * stores the card model, activity and filter callback that every other method reads. It chooses
 * which of the title, profile text, drill-down button and subordinate-count badge are visible from
 * the card place, and it builds the horizontal date-filter strip. openDashboardDetails,
 * openUserProfile and openListScreen each change the shared card context, record an analytics
 * event and start a journey, then open an activity or post a FragmentEntry on the event bus.
 */
package app.cardholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;

import calendar.CalendarItemListFragment;

import api.ResponseCallback;

import cards.CardAttributeSource;

import app.calendar.buttons.CoachUserListFragment2;

import com.getvymo.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.segment.analytics.Properties;

import app.config.ConfigAccessor;
import app.config.DataController;

import dashboard.cards.DateFilterAdapter;

import events.EventBus;

import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.manager.ManagerDashboardDetailsActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.navigation.api.InstrumentationManager.Coach;
import in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties;
import in.lansavik.android.base.navigation.api.InstrumentationManager.VOListProperties;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.cards.Visualisation;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsFilter;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;

import app.leadlist.LeadListFragment;

import app.ui.model.FragmentEntry;

public class ManagerCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Supplies the manager attribute map that is merged into outgoing filters. Only the
     * two-argument constructor sets it, and both openDashboardDetails and openListScreen read it.
     */
    private CardAttributeSource filterProvider;
    protected TextView profileText;
    protected TextView titleText;
    private RecyclerView filtersRecycler;
    private ImageButton drillDownButton;
    private View footerHolder;
    private RelativeLayout countLayout;
    protected TextView subordinateCountText;
    private ImageView countIcon;
    protected LinearLayout quickActionsLayout;
    private CardViewModel cardModel;
    private Activity activity;
    /**
     * bindFilters sets selectedFilterValue to the date-range code chosen for this card, falling
     * back to the filter's default. bind copies selectedUser from the context's "user" selected
     * filter.
     */
    protected String selectedFilterValue = "", selectedUser = "";
    /**
     * Passed to each new DateFilterAdapter so that a tap on a filter option can report back to the
     * owner of the list.
     */
    private ResponseCallback filterCallback;
    /**
     * Read only by joinMetricNames for analytics. Nothing in this class adds to it.
     */
    protected ArrayList<Metric> metrics = new ArrayList<>();

    /**
     * Joins the metric codes with commas. For example, metrics "calls" and "visits" give
     * "calls,visits", and an empty list gives "". The comma test looks at the accumulated string,
     * so if the first code is empty, the second code is added with no leading comma.
     */
    private String joinMetricNames() {
        String metricNames = "";
        for (int i = 0; i < metrics.size(); i++) {
            if (metricNames.length() == 0) {
                metricNames = metrics.get(i).getMetric();
            } else {
                metricNames = metricNames + "," + metrics.get(i).getMetric();
            }
        }
        return metricNames;
    }

    /**
     * Walks the context, metadata and visualisation chain. It returns the first visualisation, or
     * null when any link is null or the list is empty.
     */
    public static Visualisation getFirstVisualisation(CardViewModel cardModel) {
        if (cardModel != null && cardModel.getCardContext() != null && cardModel.getCardContext().getMetaData() != null
                && cardModel.getCardContext().getMetaData().getVisualisation() != null
                && !cardModel.getCardContext().getMetaData().getVisualisation().isEmpty()) {
            return cardModel.getCardContext().getMetaData().getVisualisation().get(0);
        }

        return null;
    }

    /**
     * Delegates view lookup to the one-argument constructor and then keeps the attribute source.
     */
    public ManagerCardViewHolder(View itemView, CardAttributeSource filterProvider) {
        this(itemView);
        this.filterProvider = filterProvider;
    }

    /**
     * Looks up every child view once per holder. Recycled holders reuse these references for every
     * later bind.
     */
    public ManagerCardViewHolder(View itemView) {
        super(itemView);
        profileText = (TextView) itemView.findViewById(R.id.tvProfile);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        filtersRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        drillDownButton = (ImageButton) itemView.findViewById(R.id.imgDrillDown);
        footerHolder = itemView.findViewById(R.id.footer_holder_rl);
        countLayout = (RelativeLayout) itemView.findViewById(R.id.count_ll);
        subordinateCountText = (TextView) itemView.findViewById(R.id.subordinate_count_tv);
        countIcon = (ImageView) itemView.findViewById(R.id.count_iv);
        quickActionsLayout = (LinearLayout) itemView.findViewById(R.id.ll_quick_actions);
    }

    /**
     * Marks the context as having subordinates only when the count is positive. The flag then
     * travels inside the context that openUserProfile serializes.
     */
    private void onTitleClicked(View view) {
        String summaryView = cardModel.getCardContext().getCode();
        String summaryListModule = null;
        if (cardModel.getCardContext().getModule() != null) {
            summaryListModule = cardModel.getCardContext().getModule();
        }
        int subordinateCount = cardModel.getCardContext().getSubordinateCount();
        if (subordinateCount > 0) {
            cardModel.getCardContext().setHasSubOrdinates(true);
        }
        openUserProfile(cardModel);
    }

    private void onDrillDownClicked(View view) {
        openDashboardDetails(true);
    }

    private void onCountClicked(View view) {
        openDashboardDetails(false);
    }

    /**
     * Always marks the context as having subordinates. When the card's source is "user_profile",
     * it finishes the current activity instead of opening another profile screen on top of it.
     */
    private void onProfileClicked(View view) {
        String summaryView = cardModel.getCardContext().getCode();
        String summaryListModule = null;
        if (cardModel.getCardContext().getModule() != null) {
            summaryListModule = cardModel.getCardContext().getModule();
        }
        cardModel.getCardContext().setHasSubOrdinates(true);
        if (cardModel.getCardContext().getSource().equals("user_profile")) {
            activity.finish();
        } else {
            openUserProfile(cardModel);
        }
    }

    /**
     * Hides the footer in four cases: the context has no filters, the card place is 102, no
     * date-range filter is found, or that filter has no options. Otherwise it shows a fresh
     * horizontal filter strip.
     */
    private void bindFilters() {
        if(Util.isListEmpty(cardModel.getCardContext().getFilters()) || cardModel.getCardPlace() == 102) {
            footerHolder.setVisibility(View.GONE);
        } else {
            InputFieldType defaultFilter = FilterUtil.getFilter(cardModel.getCardContext().getFilters(), cardModel.getCardContext().getDateRangeFilter());
            // The selection is looked up under the date-range filter key. If the map has no entry
            // for that key, the filter's own default value is used instead (the check below).
            selectedFilterValue = cardModel.getCardContext().getSelectedFilters().get(cardModel.getCardContext().getDateRangeFilter());
            if (defaultFilter == null) {
                footerHolder.setVisibility(View.GONE);
                return;
            }
            if (selectedFilterValue == null) {
                selectedFilterValue = defaultFilter.getValue();
            }
            // Copies the spinner options into a new list, so the adapter holds a resizable list
            // rather than the fixed-size view from Arrays.asList.
            ArrayList filters = new ArrayList<>(Arrays.asList(defaultFilter.getCodeNameSpinnerOptions()));
            if(filters.size() == 0) {
                footerHolder.setVisibility(View.GONE);
            } else {
                // A new layout manager and adapter are created on every bind, so a recycled holder
                // never keeps the previous card's options or selection.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                DateFilterAdapter filterAdapter = new DateFilterAdapter(cardModel, filters, selectedFilterValue, activity, filterCallback);
                filtersRecycler.setVisibility(View.VISIBLE);
                filtersRecycler.setLayoutManager(linearLayoutManager);
                filtersRecycler.setItemAnimator(new DefaultItemAnimator());
                filtersRecycler.setAdapter(filterAdapter);
                footerHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every change to the card context must happen before the "data" extra is serialized further
     * down, because that extra is a JSON snapshot taken at that point. Later changes would not
     * reach the details screen.
     */
    private void openDashboardDetails(boolean isDrillDown) {
        // For card place 100, the card title is copied into the screen title that the details
        // screen receives.
        if(cardModel.getCardPlace() == 100) {
            cardModel.getCardContext().setScreenTitle(cardModel.getCardContext().getTitle());
        }
        String screen = FilterUtil.getScreenName(activity);
        cardModel.getCardContext().setSource(screen);
        if (cardModel.getCardContext().getUser() != null) {
            // Clears the subordinate list so it is not part of the serialized context.
            cardModel.getCardContext().getUser().setSubordinates(null);
        }
        Intent intent = new Intent(activity, ManagerDashboardDetailsActivity.class);

        // On a drill-down with a response present, the context filters are replaced by the
        // response's filters. A count click keeps the existing filters.
        if (isDrillDown && cardModel.getResponse() != null) {
            cardModel.getCardContext().setFilters(cardModel.getResponse().getFilters());
        }
        if (cardModel.getResponse() != null && cardModel.getResponse().getCardFilters() != null) {
            cardModel.getCardContext().setCardFilters(cardModel.getResponse().getCardFilters());
        }
        // Requires filterProvider, which means this holder must have been built with the
        // two-argument constructor.
        cardModel.getCardContext().setManagerFilters(filterProvider.getAttributes());

        // Only the first card filter is encoded. Its values array is stored as a string inside the
        // object. For example, filter "stage" with values ["a","b"] becomes
        // {"stage":"[\"a\",\"b\"]"}.
        if (!Util.isListEmpty(cardModel.getCardContext().getCardFilters())) {
            JsonObject json = new JsonObject();
            MetricsFilter metricsFilter = cardModel.getCardContext().getCardFilters().get(0);
            String filter = metricsFilter.getFilter();
            JsonArray values = Gson.getInstance().toJsonTree(metricsFilter.getValues()).getAsJsonArray();
            json.addProperty(filter, values.toString());
            intent.putExtra("metrics_filter", json.toString());
        }
        intent.putExtra("is_drill_down", isDrillDown);
        intent.putExtra("data", Gson.getInstance().toJson(cardModel.getCardContext()));

        // When opened from the manager user details screen, it pushes "user_profile" as the
        // context source and asks the destination to end that source when it is destroyed.
        if ("manager_user_details_screen".equals(FilterUtil.getScreenName(activity))) {
            SourceManager.getInstance().pushContextSource("user_profile");
            intent.putExtra("end_source_on_destory", true);
        }
        // The source action is set before the journey starts and before it is read into the event
        // properties below.
        if (isDrillDown)
            JourneyManager.getInstance().setSourceAction("metric_card_click");
        Bundle journeyDetails = new Bundle();
        journeyDetails.putString("journey_type", "coach_user_list");
        // The entry view is chosen in three ways. A drill-down on the logged-in user's own card
        // gives "coach_dashboard". A drill-down on another user's card keeps "user_profile". A
        // count click gives "coach_user_list".
        String entryView = "user_profile";
        if (isDrillDown) {
            journeyDetails.putString("journey_start", "card_click");
            if (cardModel.getCardContext().getUserCode().equals(DataController.getUser().getCode())) {
                entryView = "coach_dashboard";
            }

        } else {
            journeyDetails.putString("journey_start", "subordinate_click");
            entryView = "coach_user_list";
        }
        JourneyManager.getInstance().startPlainJourney(journeyDetails);
        Properties properties = new Properties();
        properties.put(CustomEventProperties.source_action.toString(), JourneyManager.getInstance().getCurrentSource().getAction());
        properties.put(Coach.card_type.toString(), cardModel.getCardContext().getType());
        if (cardModel.getCardContext().getUser() != null) {
            properties.put(CustomEventProperties.vymo_id.toString(),
                    cardModel.getCardContext().getUser().getVymoId());
            properties.put(CustomEventProperties.regions_length.toString(),
                    cardModel.getCardContext().getUser().getRegionsLength());
        }
        properties.put(CustomEventProperties.screen.toString(), entryView);
        properties.put(Coach.metrics.toString(),
                joinMetricNames());
        // Filter type and value are added to the event only when this card has a selection for its
        // date-range filter key.
        if (cardModel.getCardContext().getSelectedFilters().get(cardModel.getCardContext().getDateRangeFilter()) != null) {
            properties.put(Coach.filter_type.toString(), "date_range_filter");
            properties.put(Coach.filter_value.toString(),
                    cardModel.getCardContext().getSelectedFilters().get(cardModel.getCardContext().getDateRangeFilter()));
        }
        if (cardModel.getCardContext().getModule() != null) {
            properties.put(VOListProperties.module_type.toString(),
                    cardModel.getCardContext().getModule());
            properties.put(VOListProperties.module_code.toString(),
                    cardModel.getCardContext().getCode());

        }
        if (cardModel.getCardContext().getTitle() != null) {
            properties.put(Coach.card_title.toString(),
                    cardModel.getCardContext().getTitle());

        }
        InstrumentationManager.trackEvent("Coach Drilldown Clicked", properties);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);

        // In the new view on "main_activity_v2", the intent's extras become the fragment's
        // arguments and the fragment is posted on the event bus. Both paths therefore carry the
        // same keys.
        if(DataController.isNewView() && FilterUtil.getScreenName(activity).equals("main_activity_v2")) {
            Fragment fragment = new CoachUserListFragment2();
            fragment = CoachUserListFragment2.newInstance();
            fragment.setArguments(intent.getExtras());
            EventBus.getDefault().post(new FragmentEntry(fragment, true, true, true));
        } else {
            activity.startActivity(intent);
        }

    }

    /**
     * Stores the model, activity and callback that the click handlers rely on. The profile text
     * and its colour are reset on each call because holders are recycled. bindFilters runs before
     * the branches below, so place 102 hides the footer again afterwards.
     */
    public void bind(CardViewModel model, Activity activity, ResponseCallback filterCallback) {
        cardModel = model;
        this.activity = activity;
        this.filterCallback = filterCallback;
        selectedUser = cardModel.getCardContext().getSelectedFilters().get("user");

        drillDownButton.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        profileText.setText(R.string.my_profile);
        profileText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        bindFilters();
        // Place 101 shows the profile name in place of the drill-down button.
        if (this.cardModel.getCardPlace() == 101) {
            drillDownButton.setVisibility(View.GONE);
            profileText.setVisibility(View.VISIBLE);
            profileText.setText(this.cardModel.getCardContext().getProfileName());
            titleText.setText(this.cardModel.getCardContext().getTitle());
        } else if (this.cardModel.getCardPlace() == 102) {

            drillDownButton.setVisibility(View.GONE);
            // The count badge appears only when the group-by key lacks "disable_drilldown" and the
            // subordinate count is positive. Its background is cast to GradientDrawable and
            // tinted, and the icon is repainted white.
            if (!Util.isKeyPresentInGroupByKey("disable_drilldown", this.cardModel) && this.cardModel.getCardContext().getSubordinateCount() > 0) {
                countLayout.setVisibility(View.VISIBLE);
                GradientDrawable shape =  (GradientDrawable) countLayout.getBackground();
                shape.setColor(UiUtil.getBrandedPrimaryColorWithDefault());
                Drawable drawable = countIcon.getDrawable();
                drawable = UiUtil.paintImageDrawable(drawable, UiUtil.getColor(R.color.white));
                countIcon.setImageDrawable(drawable);
                subordinateCountText.setText(String.valueOf(this.cardModel.getCardContext().getSubordinateCount()));
                this.cardModel.getCardContext().setHasSubOrdinates(true);
            }
            else
                countLayout.setVisibility(View.GONE);
            profileText.setVisibility(View.GONE);
            footerHolder.setVisibility(View.GONE);
            titleText.setText(this.cardModel.getCardContext().getTitle());
            // The title click listener is set only in this branch, and it opens the user profile.
            titleText.setOnClickListener(v -> onTitleClicked(v));
        } else {
            profileText.setVisibility(View.GONE);
            // This local variable shadows the field. A "self" user selection hides the drill-down
            // button, which matches isDrillDownAllowed.
            String selectedUser = cardModel.getCardContext().getSelectedFilters().get("user");
            if(selectedUser != null && selectedUser.equals("self")) {
                drillDownButton.setVisibility(View.GONE);
            } else {
                drillDownButton.setVisibility(View.VISIBLE);
            }
            titleText.setText(cardModel.getCardContext().getTitle());
        }
        // Listeners are attached even to hidden views. A view with GONE visibility receives no
        // taps, so only the visible controls act.
        drillDownButton.setOnClickListener(v -> onDrillDownClicked(v));
        countLayout.setOnClickListener(v -> onCountClicked(v));
        profileText.setOnClickListener(v -> onProfileClicked(v));
    }

    /**
     * Returns true unless the "user" selected filter is exactly "self". A missing selection (null)
     * also allows drill-down.
     */
    public boolean isDrillDownAllowed() {
        String selectedUser = cardModel.getCardContext().getSelectedFilters().get("user");
        if(selectedUser == null || !selectedUser.equals("self")) {
            return true;
        }
        return false;
    }

    /**
     * Finds the start state from the lead module whose code equals the card's module. The loop
     * does not stop early, so if several modules match, the last one wins.
     */
    protected void openListScreen(Context context, MetricRecordSet metricRecordSet) {
        String startState = null;
        for(ModulesListItem item : ConfigAccessor.getLoginConfig().getLeadModules()) {
            if(item.getCode().equals(cardModel.getCardContext().getModule())) {
                startState = item.getStartState();
            }
        }
        // The group-by key is cast to a map. Its "code" and "region" entries supply the user
        // filters further down.
        Map<Object, String> groupByMap = (Map<Object, String>) metricRecordSet.getGroup_by_key();
        Bundle args = new Bundle();

        // for activity cards the module code is used as the start state
        if ("activities".equalsIgnoreCase(cardModel.getCardContext().getCode())) {
            startState = cardModel.getCardContext().getModule();
        }

        Fragment fragment = null;
        // An "activities" card whose metadata is not isAmsV1 opens the calendar task list. Every
        // other card opens the lead list.
        if ("activities".equalsIgnoreCase(cardModel.getCardContext().getCode())
                && !cardModel.getCardContext().getMetaData().isAmsV1()) {
            fragment = new CalendarItemListFragment();
            args.putString("list_type", "task");
            args.putString("origin", "list");
            Bundle journeyDetails = new Bundle();
            journeyDetails.putString("journey_type", "activity_view");
            String entryView = "coach_user_list";
            journeyDetails.putString("journey_start", "item_click");
            JourneyManager.getInstance().startPlainJourney(journeyDetails);
            Properties properties = new Properties();
            properties.put(CustomEventProperties.screen.toString(), entryView);
            if (cardModel.getCardContext().getModule() != null) {
                properties.put(VOListProperties.module_type.toString(),
                        cardModel.getCardContext().getModule());
                properties.put(VOListProperties.module_code.toString(),
                        cardModel.getCardContext().getCode());
            }
            InstrumentationManager.trackEvent("Activity List Clicked", properties);
            args.putBoolean("screen_rendered_event_on_destroy", true);
            args.putBoolean("end_journey_on_destory", true);

        } else {
            fragment = new LeadListFragment();
            args.putString("list_type", "leads");
            // The start state is passed only when the card type is not 103.
            if (cardModel.getCardContext().getCardType() != 103)
                args.putString("start_state", startState);
            Bundle journeyDetails = new Bundle();
            journeyDetails.putString("journey_type", "vo_view");
            journeyDetails.putString("journey_start", "item_click");
            JourneyManager.getInstance().startPlainJourney(journeyDetails);
            Properties properties = new Properties();
            properties.put(CustomEventProperties.screen.toString(), "coach_user_list");

            if (cardModel.getCardContext().getModule() != null) {
                properties.put(VOListProperties.module_type.toString(),
                        cardModel.getCardContext().getModule());
                properties.put(VOListProperties.module_code.toString(),
                        cardModel.getCardContext().getCode());
            }
            InstrumentationManager.trackEvent("VO List Clicked", properties);

            args.putBoolean("screen_rendered_event_on_destroy", true);
            args.putBoolean("end_journey_on_destory", true);

        }
        // The record set's group-by code and region become the "user_id" and "user_SU" filter
        // values.
        String user_id = groupByMap.get("code");
        String su = groupByMap.get("region");
        Map<String, String> filterValues = new HashMap<>();
        filterValues.put("user_id", user_id);
        filterValues.put("user_SU", su);
        // The provider attributes go in first and the record-set values second. As a result,
        // "user_id" and "user_SU" override any provider entries with the same keys.
        Map<String, String> customFilterValues = new HashMap<>();
        customFilterValues.putAll(filterProvider.getAttributes());
        customFilterValues.putAll(filterValues);
        Map<String, String> selfFilterValues = FilterUtil.filterListToMap(cardModel.getCardContext().getFilters());
        // The card's own filters are used only when the group-by key contains
        // "use_self_data_filters" and those filters produce a non-empty map. The record-set values
        // override them in the same way.
        if(Util.isKeyPresentInGroupByKey("use_self_data_filters", cardModel) && !Util.isMapEmpty(selfFilterValues)) {
            selfFilterValues.putAll(filterValues);
            args.putString("filter_values", Gson.getInstance().toJson(selfFilterValues));
        } else {
            args.putString("filter_values", Gson.getInstance().toJson(customFilterValues));
        }
        // "mex" is sent as the string "true", not as a boolean extra.
        args.putString("mex", String.valueOf(true));
        args.putString("title", cardModel.getCardContext().getScreenTitle());
        fragment.setArguments(args);
        // In the new view the fragment is posted on the event bus. Otherwise ListWrapperActivity
        // receives the same arguments as intent extras.
        if(DataController.isNewView()) {
            EventBus.getDefault().post(new FragmentEntry(fragment, true, true, true));
        } else {
            Intent intent = new Intent(activity, ListWrapperActivity.class);
            intent.putExtras(args);
            activity.startActivity(intent);
        }
    }

    /**
     * The analytics properties come from the cardModel field, while the bundle is built from the
     * cardViewModel parameter. Both callers in this class pass cardModel, so the two are the same
     * object.
     */
    protected void openUserProfile(CardViewModel cardViewModel) {
        AnalyticsTracker.getInstance().logEvent("username_click_coach");
        Properties properties = new Properties();
        properties.put(CustomEventProperties.source_action.toString(),
                JourneyManager.getInstance().getCurrentSource().getAction());
        properties.put(Coach.card_type.toString(),
                cardModel.getCardContext().getType());
        if (cardModel.getCardContext().getUser() != null) {
            properties.put(CustomEventProperties.vymo_id.toString(),
                    cardModel.getCardContext().getUser().getVymoId());
            properties.put(CustomEventProperties.regions_length.toString(),
                    cardModel.getCardContext().getUser().getRegionsLength());
        }
        properties.put(CustomEventProperties.screen.toString(),
                "coach_user_list");
        // As in openDashboardDetails, filter type and value are added only when a date-range
        // selection exists for this card.
        if (cardModel.getCardContext().getSelectedFilters().get(cardModel.getCardContext().getDateRangeFilter()) != null) {
            properties.put(Coach.filter_type.toString(), "date_range_filter");
            properties.put(Coach.filter_value.toString(),
                    cardModel.getCardContext().getSelectedFilters().get(cardModel.getCardContext().getDateRangeFilter()));
        }
        if (cardModel.getCardContext().getModule() != null) {
            properties.put(VOListProperties.module_type.toString(),
                    cardModel.getCardContext().getModule());
            properties.put(VOListProperties.module_code.toString(),
                    cardModel.getCardContext().getCode());
        }
        if (cardModel.getCardContext().getTitle() != null) {
            properties.put(Coach.card_title.toString(),
                    cardModel.getCardContext().getTitle());

        }
        InstrumentationManager.trackEvent("User Clicked", properties);
        // Subordinates are cleared before the context is serialized into "data", so the profile
        // screen receives the context without that list.
        if (cardViewModel.getCardContext().getUser() != null) {
            cardViewModel.getCardContext().getUser().setSubordinates(null);
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", Gson.getInstance().toJson(cardViewModel.getCardContext()));
        bundle.putBoolean("screen_rendered_event_on_destroy", true);
        bundle.putBoolean("end_journey_on_destory", true);
        UserProfileActivity.start(activity, bundle);

    }
}
