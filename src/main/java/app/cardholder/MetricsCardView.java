/*
 * Renders a manager dashboard metrics card inside a RecyclerView holder. bindCard stores the model
 * and activity, registers on the EventBus, and then either renders a cached MetricRecordSet or
 * starts a fetch through CardDataFetcher, depending on the card place. The fetch reports back to
 * onSuccess or onFailure, because this class is its ResponseCallback, and results reach
 * showMetrics. showMetrics fills the metric list, whose click handler opens the details screen,
 * and draws the progress pie chart. onEvent reloads data when a CardDateEvent targets this holder.
 * bindCard must run first, since every other method reads the model and activity it sets.
 */
package app.cardholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.buttons.CoachUserListFragment2;
import app.cardholder.data.CardDataFetcher;
import cardevents.CardDateEvent;
import app.leadlist.LeadListItemView;
import api.ResponseCallback;
import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;
import app.ui.model.FragmentEntry;

import app.databinding.UserDescriptionBinding;

import cards.CardAttributeSource;
import cards.CardClickListener;

import com.getvymo.android.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.segment.analytics.Properties;

import dashboard.cards.EngagementSummaryAdapter;

import events.EventBus;

import in.lansavik.android.base.manager.ManagerDashboardDetailsActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.showmoretextview.ShowMoreTextView;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.manager.UserDescriptionContainer;
import in.lansavik.android.core.models.manager.cards.ProgressBarVisualisation;
import in.lansavik.android.core.models.manager.metrics.BooleanValue;
import in.lansavik.android.core.models.manager.metrics.DateValue;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;
import in.lansavik.android.core.models.manager.metrics.StringValue;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config.DataController;

public class MetricsCardView extends ManagerCardViewHolder implements ResponseCallback<MetricsResponse> {

    /**
     * Used only as the animation duration, in milliseconds, for both chart axes in styleChart.
     */
    private static int chartSize = 500;

    /**
     * Set by bindCard on every bind; the click handler, the strings, the colours and the fetcher
     * all use this activity.
     */
    private Activity activity;
    /**
     * The card currently bound to this recycled holder; every method reads it, and showMetrics
     * stores fetched data back into it.
     */
    private CardViewModel model;
    private ProgressBar progressBar;
    private TextView errorText;
    private PieChart pieChart;
    private LinearLayout singleDayLayout;
    private RecyclerView metricsRecyclerView;
    /**
     * Stamped by loadCardData; onFailure subtracts it from the current time to report how long the
     * failed load took.
     */
    private long requestStartTime;
    private LinearLayout loggedInStatusLayout;
    private ImageView loggedInIcon;
    private TextView loggedInStatusText;
    private ShowMoreTextView locationIssueText;
    private LinearLayout locationIssueLayout;
    private TextView lastSeenText;
    private LinearLayout lastSeenLayout;
    private final LinearLayout descriptionLayout;
    private TextView userImageText;


    /**
     * Each view is looked up once here, so rebinding a recycled holder only changes view contents,
     * not lookups.
     */
    public MetricsCardView(View view, CardAttributeSource attributeSource) {
        super(view, attributeSource);

        errorText = view.findViewById(R.id.tvError);
        pieChart = view.findViewById(R.id.piechart);
        singleDayLayout = view.findViewById(R.id.llSingleDay);
        locationIssueLayout = view.findViewById(R.id.llLocationIssue);
        lastSeenLayout = view.findViewById(R.id.llLastSeen);
        metricsRecyclerView = view.findViewById(R.id.recyclerVerticalGridMetric);
        progressBar = view.findViewById(R.id.progressbar);
        loggedInStatusLayout = view.findViewById(R.id.logged_in_status_ll);
        loggedInIcon = view.findViewById(R.id.logged_in_icon);
        loggedInStatusText = view.findViewById(R.id.tvLoggedInStatus);
        locationIssueText = view.findViewById(R.id.tvLocationIssue);
        lastSeenText = view.findViewById(R.id.tvLastSeen);
        userImageText = view.findViewById(R.id.tvUserImage);
        descriptionLayout = view.findViewById(R.id.description_ll);

    }

    /**
     * Finds the "total" and "progress" values among the integer metrics and turns them into pie
     * slices and a centre percentage. If the same name appears twice, the later value wins.
     */
    private void updateProgressChart(PieChart chart, ArrayList<Metric> metrics) {

        float totalMetric = 0;
        int progressMetric = 0;
        // Requires the card's first visualisation to be a ProgressBarVisualisation; its metrics
        // map gives the metric names for "total" and "progress" and the chart label under "name".
        ProgressBarVisualisation visualisation = (ProgressBarVisualisation) ManagerCardViewHolder.getFirstVisualisation(model);

        for (Metric metric : metrics) {
            if (metric instanceof IntegerValue) {
                IntegerValue value = (IntegerValue) metric;
                if (value.getMetric().equals(visualisation.getMetrics().get("total"))) {
                    totalMetric = value.getValue();
                }
                if (value.getMetric().equals(visualisation.getMetrics().get("progress"))) {
                    progressMetric = value.getValue();
                }
            }
        }

        int achievedPercent = 0;
        int reaminingPercent = 0;
        // A zero total would divide by zero, so the chart is hidden instead. setupPieData still
        // runs, with 0 remaining and 0%.
        if (totalMetric == 0) {
            pieChart.setVisibility(View.GONE);
        } else {
            // Holds a count, not a percent. Example: total 20 and progress 5 give 15 remaining,
            // and round(500 / 20f) gives 25, shown as "25%".
            reaminingPercent = (int) (totalMetric - progressMetric);
            achievedPercent = Math.round(progressMetric * 100 / totalMetric);
        }
        setupPieData(chart, progressMetric, reaminingPercent, achievedPercent, visualisation.getMetrics().get("name"));
    }

    /**
     * Does nothing for a null response or card place 102. Otherwise the response is kept on the
     * model, so a later bindCard can render it without fetching again.
     */
    private void showMetrics(MetricRecordSet response) {
        if (response != null && model.getCardPlace() != 102) {
            model.setResponse(response);
            progressBar.setVisibility(View.GONE);
            singleDayLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

            // Replaces the metrics list with a fresh copy of the response's metrics; both the
            // adapter and the chart read this copy.
            metrics = new ArrayList<>(response.getMetrics());
            // The adapter is rebuilt on each call, so the list always reflects the latest
            // response.
            EngagementSummaryAdapter adapter = new EngagementSummaryAdapter(metrics, model,new CardClickListener() {
                @Override
                public void onCardClicked(View view, Metric metric, CardViewModel model) {
                    Intent intent = new Intent(activity, ManagerDashboardDetailsActivity.class);
                    intent.putExtra("type", metric.getMetric());
                    // Serialises the holder's current model rather than the model passed to the
                    // callback. A rebind therefore changes which card context is sent.
                    intent.putExtra("data", Gson.getInstance().toJson(MetricsCardView.this.model.getCardContext()));

                    // When the click comes from the user details screen, a "user_profile" context
                    // source is pushed and the target is asked to end it when destroyed.
                    boolean isFromDrillDown = "manager_user_details_screen".equals(FilterUtil.getScreenName(activity));
                    // Only the analytics "screen" property uses this. It stays "user_profile"
                    // unless the card's user code matches the logged-in user, which makes it
                    // "coach_dashboard".
                    String source = "user_profile";

                    if (isFromDrillDown) {
                        SourceManager.getInstance().pushContextSource("user_profile");
                        intent.putExtra("end_source_on_destory", true);
                    }

                    // The source action is set and the journey started before the analytics
                    // properties below read the current source's action.
                    JourneyManager.getInstance().setSourceAction("metric_click");
                    Bundle extras = new Bundle();
                    extras.putString("journey_type", "coach_user_list");
                    extras.putString("journey_start", "metric_click");
                    JourneyManager.getInstance().startPlainJourney(extras);

                    if (MetricsCardView.this.model.getCardContext().getUserCode().equals(DataController.getUser().getCode()))
                        source = "coach_dashboard";


                    Properties analyticsProperties = new Properties();
                    analyticsProperties.put(InstrumentationManager.CustomEventProperties.source_action.toString(), JourneyManager.getInstance().getCurrentSource().getAction());
                    analyticsProperties.put(InstrumentationManager.Coach.card_type.toString(), MetricsCardView.this.model.getCardContext().getType());

                    if (MetricsCardView.this.model.getCardContext().getUser() != null) {
                        analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), MetricsCardView.this.model.getCardContext().getUser().getVymoId());
                        analyticsProperties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), MetricsCardView.this.model.getCardContext().getUser().getRegionsLength());
                    }

                    analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), source);
                    analyticsProperties.put(InstrumentationManager.Coach.metrics.toString(), metric.getMetric());

                    // The date-range properties are added only when the selected filters contain a
                    // value under the card's date-range filter key.
                    if (MetricsCardView.this.model.getCardContext().getSelectedFilters().get(MetricsCardView.this.model.getCardContext().getDateRangeFilter()) != null) {
                        analyticsProperties.put(InstrumentationManager.Coach.filter_type.toString(), "date_range_filter");
                        analyticsProperties.put(InstrumentationManager.Coach.filter_value.toString(), MetricsCardView.this.model.getCardContext().getSelectedFilters().get(MetricsCardView.this.model.getCardContext().getDateRangeFilter()));
                    }

                    if (MetricsCardView.this.model.getCardContext().getModule() != null) {
                        analyticsProperties.put(InstrumentationManager.VOListProperties.module_type.toString(), MetricsCardView.this.model.getCardContext().getModule());
                        analyticsProperties.put(InstrumentationManager.VOListProperties.module_code.toString(), MetricsCardView.this.model.getCardContext().getCode());
                    }

                    if (MetricsCardView.this.model.getCardContext().getTitle() != null)
                        analyticsProperties.put(InstrumentationManager.Coach.card_title.toString(), MetricsCardView.this.model.getCardContext().getTitle());

                    InstrumentationManager.trackEvent("Coach Drilldown Clicked", analyticsProperties);

                    intent.putExtra("screen_rendered_event_on_destroy", true);
                    intent.putExtra("end_journey_on_destory", true);

                    // On the new view from main_activity_v2, the same extras go to a
                    // CoachUserListFragment2, which is posted as a FragmentEntry on the EventBus.
                    // Otherwise the details activity is started directly.
                    if (DataController.isNewView() && FilterUtil.getScreenName(activity).equals("main_activity_v2")) {

                        CoachUserListFragment2 fragmentV2 = new CoachUserListFragment2();
                        Fragment fragment = fragmentV2.newInstance();
                        fragment.setArguments(intent.getExtras());
                        EventBus.getDefault().post(new FragmentEntry(fragment, true, true, true));
                    } else
                        activity.startActivity(intent);
                }
            } );
            metricsRecyclerView.setAdapter(adapter);

            // Styling is applied first; updateProgressChart then sets the data and redraws.
            styleChart(pieChart);
            updateProgressChart(pieChart, metrics);
        }

    }

    /**
     * Card places 100 and 101 hide the status row. A null or empty list returns early and leaves
     * the row's visibility as it was. Only bindCard calls this, and only with a cached response.
     */
    private void bindLoginStatus(List<Metric> metrics) {
        if (model.getCardPlace() == 100 || model.getCardPlace() == 101) {
            loggedInStatusLayout.setVisibility(View.GONE);
            return;
        }
        if (Util.isListEmpty(metrics)) {
            return;
        }

        loggedInStatusLayout.setVisibility(View.VISIBLE);
        boolean isLoggedIn = false;
        Date lastLoggedInTime = null;
        boolean isLocationIssue = false;
        Date lastSeenTime = null;
        String locationIssueReason = "";
        // Each metric name is assumed to carry the matching value type, so the casts fail if it
        // does not. Null dates and reasons keep their defaults, and a later duplicate overrides an
        // earlier one.
        for (Metric metric : metrics) {
            if (metric.getMetric().equals("logged_in")) {
                isLoggedIn = ((BooleanValue) metric).getValue();
            }
            if (metric.getMetric().equals("last_login_time")) {
                DateValue dateValue = ((DateValue) metric);
                if (dateValue.getValue() != null) lastLoggedInTime = dateValue.getValue();
            }
            if (metric.getMetric().equals("location_issue")) {
                isLocationIssue = ((BooleanValue) metric).getValue();
            }
            if (metric.getMetric().equals("last_location_time")) {
                DateValue dateValue = ((DateValue) metric);
                if (dateValue.getValue() != null) lastSeenTime = dateValue.getValue();
            }
            if (metric.getMetric().equals("location_issue_reason")) {
                StringValue stringValue = (StringValue) metric;
                if (stringValue.getValue() != null) locationIssueReason = stringValue.getValue();
            }
        }
        // The show-more settings are reapplied on each bind so a recycled view starts collapsed to
        // two lines in the brand colour.
        locationIssueText.setCollapse(true);
        locationIssueText.setShowMoreColor(UiUtil.getBrandedPrimaryColorWithDefault());
        locationIssueText.setShowLessTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        locationIssueText.setShowingLine(2);

        // Logged in shows a green icon and "logged in at <date>". The date uses the current-year
        // format when the login falls in this year, and the other-year format otherwise.
        if (isLoggedIn) {
            loggedInIcon.setImageDrawable(UiUtil.paintImageDrawable(loggedInIcon.getDrawable(), UiUtil.getColor(R.color.manager_card_green)));
            String statusText = activity.getString(R.string.logged_in);
            if (lastLoggedInTime != null) {
                String loggedInDateTimeText = DateUtil.getDateByCategory("meeting_date_not_in_curr_year", lastLoggedInTime.getTime());
                if (DateUtil.isSameYear(lastLoggedInTime.getTime()))
                    loggedInDateTimeText = DateUtil.getDateByCategory("meeting_date_time_in_curr_year", lastLoggedInTime.getTime());
                statusText += " " + activity.getString(R.string.at) + " " + loggedInDateTimeText;
            }
            loggedInStatusText.setText(statusText);
        } else {
            loggedInIcon.setImageDrawable(UiUtil.paintImageDrawable(loggedInIcon.getDrawable(), UiUtil.getColor(R.color.manager_card_red)));
            String statusText = activity.getString(R.string.not_logged_in);
            if (lastLoggedInTime != null) {
                if (DateUtil.isItToday(lastLoggedInTime.getTime())) {
                    String loggedInDateTimeText = DateUtil.getDateByCategory("time", lastLoggedInTime.getTime());
                    statusText = activity.getString(R.string.logged_out) + " " + activity.getString(R.string.at) + " " + loggedInDateTimeText;
                }
            }
            loggedInStatusText.setText(statusText);
        }

        // The location row appears only when the issue flag is set and a non-empty reason arrived.
        if (isLocationIssue && !TextUtils.isEmpty(locationIssueReason)) {
            locationIssueLayout.setVisibility(View.VISIBLE);
            locationIssueText.setText(locationIssueReason);
        } else {
            locationIssueLayout.setVisibility(View.GONE);
        }

        if (lastSeenTime != null) {
            lastSeenLayout.setVisibility(View.VISIBLE);
            // Always uses the current-year date category, whatever year the last-seen time falls
            // in.
            String lastSeenDateTimeText = activity.getString(R.string.last_seen) + " " + DateUtil.getDateByCategory("meeting_date_time_in_curr_year", lastSeenTime.getTime());
            lastSeenText.setText(lastSeenDateTimeText);
        } else {
            lastSeenLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs only for card place 102. It returns without showing anything unless the card has a user
     * with a phone. It then inflates a user list row into quickActionsLayout and fills it through
     * LeadListItemView. Any exception is logged and the layout is hidden.
     */
    private void setOverflowButton(Activity activity, CardViewModel model) {
        if (model.getCardContext() == null || model.getCardContext().getUser() == null ||
                TextUtils.isEmpty(model.getCardContext().getUser().getPhone())) return;
        ListItemViewModel item = LeadListItemView.userListItem(model.getCardContext().getUser());
        if (quickActionsLayout != null) {
            try {
                View leadListItemLayout = activity.getLayoutInflater().inflate(R.layout.list_item_v2, null, false);
                quickActionsLayout.addView(leadListItemLayout);
                new LeadListItemView(activity.getLayoutInflater(), quickActionsLayout, activity).showItem(false, false, activity, item, false, true, false, false, false, null);
                quickActionsLayout.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                Log.e("SVH", "setOverflowButton: " + ex.getMessage());
                quickActionsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws two slices, progress in green and the remainder in the divider colour, with value
     * labels off. Example: 5 and 15 fill a quarter of the ring green under "25%".
     */
    private void setupPieData(PieChart chart, int progressMetric, int remaining, int achievedPercent, String partName) {

        SpannableString centerText = buildCenterText(achievedPercent + "%", partName, activity);
        chart.setCenterText(centerText);

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(progressMetric));
        entries.add(new PieEntry(remaining));

        PieDataSet set = new PieDataSet(entries, "");
        set.setDrawValues(false);
        set.setSliceSpace(0f);
        set.setColors(activity.getResources().getColor(R.color.manager_card_green), activity.getResources().getColor(R.color.divider_color));

        PieData data = new PieData(set);
        data.setDrawValues(false);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Records the start time, builds the filter string from the module, the range code and
     * selectedUser, shows the spinner, and starts the fetch. The result arrives in onSuccess or
     * onFailure on this holder.
     */
    private void loadCardData(String timeRange) {
        requestStartTime = System.currentTimeMillis();
        String filters = FilterUtil.getBasicFilterForCards(model.getCardContext().getModule(), timeRange, selectedUser);

        progressBar.setVisibility(View.VISIBLE);
        new CardDataFetcher(this, activity)
                .fetch(filters, model.getCardContext().getUserCode(), model.getCardContext().getCode(),
                        null, null, null, "2");
    }

    /**
     * Puts the percent on the first line and the title on the second. Example: for "25%", the
     * first three characters get 1.5× size and the title colour. The newline at index 3 is
     * skipped, so from index 4 to the end the text gets 0.75× size and the subtitle colour.
     */
    private SpannableString buildCenterText(String percent, String title, Activity activity) {
        int valueLength = percent.length();
        String valueString = percent + "\n" + title;
        SpannableString s = new SpannableString(valueString);
        s.setSpan(new RelativeSizeSpan(1.5f), 0, valueLength, 0);
        s.setSpan(new RelativeSizeSpan(.75f), valueLength + 1, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.card_text_title)), 0, valueLength, 0);
        s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.card_text_subtitle)), valueLength + 1, s.length(), 0);
        return s;
    }

    /**
     * Returns an empty container when the card has no user or no description, so the binding
     * always gets a non-null value.
     */
    private UserDescriptionContainer buildUserDescription() {

        if (model.getCardContext().getUser() == null || model.getCardContext().getUser().getDescription() == null)
            return new UserDescriptionContainer();
        else return new UserDescriptionContainer(model.getCardContext().getUser().getDescription());
    }

    /**
     * A 93% hole leaves a thin ring; the white transparent circle at full radius and alpha 110
     * softens its inner edge. Description and legend are turned off.
     */
    private void styleChart(PieChart chart) {

        chart.setUsePercentValues(true);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(93f);
        chart.setTransparentCircleRadius(100f);

        chart.setDrawCenterText(true);
        chart.animateXY(chartSize, chartSize);
    }

    /**
     * A one-line title pulls the login status row up by 4dp; longer titles give no top margin. The
     * bottom margin is always 4dp. The row's layout params are replaced entirely.
     */
    private void adjustTitleMargin() {
        int titleLineCount = titleText.getLineCount();
        int topMargin = 0;
        if (titleLineCount == 1) topMargin = UiUtil.getDpToPixel(-4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topMargin, 0, UiUtil.getDpToPixel(4));
        loggedInStatusLayout.setLayoutParams(layoutParams);
    }

    /**
     * The spinner and error are hidden first. A response without a record set shows "no data" and
     * makes the single-day layout INVISIBLE, so it keeps its space.
     */
    @Override
    public void onSuccess(MetricsResponse rawResponse) {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        if (rawResponse.getMetricRecordSet() != null) {
            showMetrics(rawResponse.getMetricRecordSet());
        } else {
            errorText.setText(StringUtils.getString(R.string.no_data));
            errorText.setVisibility(View.VISIBLE);
            singleDayLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called for each bind of a recycled holder, so every view state is set again here.
     */
    public void bindCard(final CardViewModel model, Activity activity) {
        this.model = model;
        this.activity = activity;

        // The isRegistered check keeps repeated binds from registering this holder more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        metricsRecyclerView.setLayoutManager(layoutManager);
        metricsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        bind(model, activity, this);

        // The login status row is filled only from a cached response; fetched data does not pass
        // through this step.
        if (model.getResponse() != null) bindLoginStatus(model.getResponse().getMetrics());

        // Places 100 and 101 render the cached response or fetch with selectedFilterValue. Other
        // places show an avatar initial, hide the single-day layout, and set the user description
        // instead.
        if (model.getCardPlace() == 100 || model.getCardPlace() == 101) {
            if (model.getResponse() != null) {
                showMetrics(model.getResponse());
            } else {
                loadCardData(selectedFilterValue);
            }
        } else {
            userImageText.setVisibility(View.VISIBLE);
            // Requires a non-empty title, because substring(0, 1) reads its first character.
            userImageText.setText(model.getCardContext().getTitle().substring(0, 1).toUpperCase());
            userImageText.setBackground(UiUtil.paintImageDrawable(userImageText.getBackground(), UiUtil.getColor(R.color.circular_bg_color)));
            singleDayLayout.setVisibility(View.GONE);
            showMetrics(model.getResponse());

            // getBinding returns null for a layout without data binding, and in that case the
            // description is skipped.
            UserDescriptionBinding binding = DataBindingUtil.getBinding(descriptionLayout);
            if (binding != null) {
                binding.setUserDescription(buildUserDescription());
            }
        }

        // Posted so that it runs after layout; before that, getLineCount returns 0 and the margin
        // would be chosen wrongly.
        titleText.post(() -> {
            adjustTitleMargin();
        });

        // Only place 102 gets the quick actions row; every other place hides it, so a recycled
        // holder does not keep it.
        if (model.getCardPlace() == 102)
            setOverflowButton(activity, model);
        else quickActionsLayout.setVisibility(View.GONE);
    }

    /**
     * Always shows the timeout message and ignores the given message. It then logs a failed load,
     * with the elapsed time since loadCardData, e.g. 1000 ms if the request started one second
     * earlier.
     */
    @Override
    public void onFailure(String message) {
        progressBar.setVisibility(View.GONE);
        errorText.setText(StringUtils.getString(R.string.connection_timeout_err));
        errorText.setVisibility(View.VISIBLE);
        singleDayLayout.setVisibility(View.INVISIBLE);

        //Instrumentation
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), (System.currentTimeMillis() - requestStartTime));
        properties.put(InstrumentationManager.CustomEventProperties.success.toString(), false);
        properties.put(InstrumentationManager.Coach.card_type.toString(), model.getCardContext().getType());

        if (model.getCardContext().getUser() != null)
            properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), model.getCardContext().getUser().getVymoId());

        // The screen is "coach_dashboard" when the card shows the logged-in user, and
        // "user_profile" otherwise.
        if (model.getCardContext().getUserCode().equals(DataController.getUser().getCode()))
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "coach_dashboard");
        else
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "user_profile");

        InstrumentationManager.trackEvent("Coach Card Data Loaded", properties);
    }

    /**
     * The bus delivers each CardDateEvent to every registered holder, so the identity check lets
     * only the targeted holder reload with the new range code.
     */
    public void onEvent(CardDateEvent dateEvent) {
        if (dateEvent.getHolder() != this) return;
        loadCardData(dateEvent.getDateRange().getCode());
    }

}
