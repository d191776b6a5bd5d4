/*
 * Renders a manager card that shows a set of metrics. On bind it either reuses the record set
 * cached in the CardViewModel or fetches a new one through CardDataFetcher, with this holder as
 * the ResponseCallback. onSuccess and onFailure switch between the progress bar, the content
 * layout and the error text. The metrics received are narrowed to those named by the card's grid
 * visualisation and shown either as a vertical list or as a horizontal row. When drill-down is
 * allowed, item taps return to onCardClicked, which starts a journey, tracks analytics and opens
 * the details screen. bind must run before any load, click or date event, because it sets
 * cardViewModel and activity and registers the holder on the EventBus.
 */
package app.cardholder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.buttons.CoachUserListFragment2;
import app.cardholder.data.CardDataFetcher;
import cardevents.CardDateEvent;
import app.config.DataController;
import api.ResponseCallback;
import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;
import app.ui.model.FragmentEntry;

import cards.CardAttributeSource;
import cards.CardClickListener;

import com.getvymo.android.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import dashboard.cards.EngagementSummaryAdapter;
import dashboard.cards.HorizontalMetricAdapter;

import in.lansavik.android.base.manager.ManagerDashboardDetailsActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CustomDividerItemDecoration;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.manager.cards.GridVisualisation;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsFilter;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.segment.analytics.Properties;

public class CoachMetricsViewHolder extends ManagerCardViewHolder implements ResponseCallback<MetricsResponse>, CardClickListener {


    /**
     * Available width for the horizontal adapter, worked out once in the constructor as the screen
     * width minus 56dp; for example, a 1080px screen at density 2.75 gives 1080 - 154 = 926.
     */
    private int itemWidth;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public TextView errorText;
    private RecyclerView recyclerView;

    private HorizontalMetricAdapter horizontalAdapter;
    private EngagementSummaryAdapter metricsAdapter;
    private CardViewModel cardViewModel;
    private Activity activity;
    /**
     * Set when a fetch starts in loadMetrics and read by onFailure to report time_to_load in
     * milliseconds.
     */
    private long loadStartTime;

    public CoachMetricsViewHolder(View itemView, CardAttributeSource ref) {
        super(itemView, ref);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerHorizontalGridMetric);
        errorText = (TextView) itemView.findViewById(R.id.tvError);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.llMiddleLayout);
        // The cast requires the item view's context to be an Activity, and the 56dp are converted
        // with the system display density rather than the view's resources.
        itemWidth = UiUtil.getScreenWidth((Activity) contentLayout.getContext()) - (int) (56 * Resources.getSystem().getDisplayMetrics().density);

    }


    // Keeps only the metrics named by the grid visualisation, in its order.
    private ArrayList<Metric> filterMetrics(List<Metric> metrics) {
        // The cast assumes the card's first visualisation is a GridVisualisation.
        GridVisualisation gridVisualisation = (GridVisualisation) ManagerCardViewHolder.getFirstVisualisation(cardViewModel);
        ArrayList<Metric> filteredMetrics = new ArrayList<>();
        // Metrics are keyed by name, so if two metrics share a name, the later one replaces the
        // earlier.
        HashMap<String, Metric> metricMap = new HashMap<>();
        for (Metric metric : metrics) {
            metricMap.put(metric.getMetric(), metric);
        }
        // Visualisation names with no matching metric are skipped. A name listed twice adds the
        // same metric twice. Example: metrics [a, b, c] and grid names [c, x, a] give [c, a].
        for (String metricName : gridVisualisation.getMetrics()) {
            if (metricMap.get(metricName) != null) {
                filteredMetrics.add(metricMap.get(metricName));
            }
        }
        return filteredMetrics;
    }

    /**
     * A null record set changes no view, so whatever visibility state is current stays on screen.
     */
    private void showRecordSet(MetricRecordSet recordSet) {
        if (recordSet != null) {
            // Caching the response on the view model lets a later bind show it without a refetch,
            // and lets onCardClicked copy its filters.
            cardViewModel.setResponse(recordSet);
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            setupRecyclerView(recordSet, itemWidth);
        }
    }


    // More than three metrics are listed vertically, otherwise they are shown in one row.
    private void setupRecyclerView(MetricRecordSet recordSet, int width) {
        ArrayList<Metric> metrics = filterMetrics(recordSet.getMetrics());
        // Four or more metrics go to the vertical EngagementSummaryAdapter; one to three, and also
        // zero, go to the horizontal row.
        if (metrics.size() > 3) {
            // Each adapter is created once per holder. Later calls on the same branch only swap
            // its data, so the layout manager, animator and divider are not set or added again.
            if (metricsAdapter != null) {
                metricsAdapter.replaceMetrics(metrics);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                Drawable mDivider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider);
                CustomDividerItemDecoration mDividerItemDecoration = new CustomDividerItemDecoration(mDivider, false, false);
                // The vertical list gets no divider when the card place is 102; the horizontal
                // branch always adds one.
                if (cardViewModel.getCardPlace() != 102) {
                    recyclerView.addItemDecoration(mDividerItemDecoration);
                }
                // This holder is passed as click listener only when drill-down is allowed;
                // otherwise item taps never reach onCardClicked.
                if (isDrillDownAllowed()) {
                    metricsAdapter = new EngagementSummaryAdapter(metrics, cardViewModel, this);
                } else {
                    metricsAdapter = new EngagementSummaryAdapter(metrics, cardViewModel);
                }
                recyclerView.setAdapter(metricsAdapter);
            }
        } else {
            if (horizontalAdapter != null) {
                horizontalAdapter.replaceMetrics(metrics);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                Drawable mDivider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider);
                CustomDividerItemDecoration mDividerItemDecoration = new CustomDividerItemDecoration(mDivider, false, false);
                recyclerView.addItemDecoration(mDividerItemDecoration);

                if (isDrillDownAllowed()) {
                    horizontalAdapter = new HorizontalMetricAdapter(cardViewModel, metrics, width, this);
                } else {
                    horizontalAdapter = new HorizontalMetricAdapter(cardViewModel, metrics, width);
                }
                recyclerView.setAdapter(horizontalAdapter);
            }
        }
    }


    @Override
    public void onFailure(String errorMsg) {
        // The error text always shows the connection-timeout string; the text in errorMsg is not
        // displayed.
        progressBar.setVisibility(View.GONE);
        errorText.setText(StringUtils.getString(R.string.connection_timeout_err));
        errorText.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's space, so the card does not change
        // height.
        contentLayout.setVisibility(View.INVISIBLE);

        Properties analyticsProperties = new Properties();
        // Elapsed time is measured from the most recent loadMetrics call.
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - loadStartTime);
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.success.toString(), false);
        analyticsProperties.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
        if (cardViewModel.getCardContext().getUser() != null) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
        }
        // The screen is coach_dashboard when the card belongs to the signed-in user's code,
        // otherwise user_profile; onCardClicked uses the same rule.
        if (cardViewModel.getCardContext().getUserCode().equals(DataController.getUser().getCode())) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "coach_dashboard");
        } else {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "user_profile");
        }

        InstrumentationManager.trackEvent("Coach Card Data Loaded", analyticsProperties);
    }

    @Override
    public void onCardClicked(View view, Metric metric, CardViewModel viewModel) {
        Intent intent = new Intent(activity, ManagerDashboardDetailsActivity.class);

        // Only the metric's first filter is forwarded. Its values are turned into JSON array text
        // and stored as a string property. For example, filter "region" with values ["N","S"]
        // gives {"region":"[\"N\",\"S\"]"}.
        if (!Util.isListEmpty(metric.getFilters())) {
            JsonObject firstFilter = new JsonObject();
            JsonArray values = Gson.getInstance().toJsonTree(metric.getFilters().get(0).getValues()).getAsJsonArray();
            firstFilter.addProperty(metric.getFilters().get(0).getFilter(), values.toString());
            intent.putExtra("metrics_filter", firstFilter.toString());
        }
        // The filters of the cached response are copied onto the card context before it is
        // serialised into the "data" extra, so the details screen opens with the same filters.
        if (cardViewModel.getResponse() != null) {
            cardViewModel.getCardContext().setFilters(cardViewModel.getResponse().getFilters());
        }
        intent.putExtra("data", Gson.getInstance().toJson(cardViewModel.getCardContext()));

        // When the card is opened from the user details screen, a user_profile source is pushed,
        // and the extra tells JourneyManager.endJourneyOnDestroy to pop it again when the target
        // screen is destroyed.
        if ("manager_user_details_screen".equals(FilterUtil.getScreenName(activity))) {
            SourceManager.getInstance().pushContextSource("user_profile");
            intent.putExtra("end_source_on_destory", true);
        }
        // This runs after any push above, so the action lands on the newly pushed source if there
        // was one.
        JourneyManager.getInstance().setSourceAction("metric_click");
        Bundle journeyBundle = new Bundle();
        journeyBundle.putString("journey_type", "coach_user_list");
        journeyBundle.putString("journey_start", "metric_click");
        // A plain journey has no activity or fragment. The extras added below make the destination
        // end it on destroy and re-send the screen event of the screen returned to.
        JourneyManager.getInstance().startPlainJourney(journeyBundle);
        String screen;
        if (cardViewModel.getCardContext().getUserCode().equals(DataController.getUser().getCode())) {
            screen = "coach_dashboard";
        } else {
            screen = "user_profile";
        }
        Properties analyticsProperties = new Properties();
        // Reads back the "metric_click" action just set on the current source.
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.source_action.toString(), JourneyManager.getInstance().getCurrentSource().getAction());
        analyticsProperties.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
        if (cardViewModel.getCardContext().getUser() != null) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), cardViewModel.getCardContext().getUser().getRegionsLength());
        }
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), screen);
        analyticsProperties.put(InstrumentationManager.Coach.metrics.toString(), metric.getMetric());
        // The date-range value is reported only when the card context has one selected under its
        // date-range filter key.
        if (cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getDateRangeFilter()) != null) {
            analyticsProperties.put(InstrumentationManager.Coach.filter_type.toString(), "date_range_filter");
            analyticsProperties.put(InstrumentationManager.Coach.filter_value.toString(), cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getDateRangeFilter()));
        }
        if (cardViewModel.getCardContext().getModule() != null) {
            analyticsProperties.put(InstrumentationManager.VOListProperties.module_type.toString(), cardViewModel.getCardContext().getModule());
            analyticsProperties.put(InstrumentationManager.VOListProperties.module_code.toString(), cardViewModel.getCardContext().getCode());

        }
        if (cardViewModel.getCardContext().getTitle() != null) {
            analyticsProperties.put(InstrumentationManager.Coach.card_title.toString(), cardViewModel.getCardContext().getTitle());

        }


        InstrumentationManager.trackEvent("Coach Drilldown Clicked", analyticsProperties);

        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);

        // In the new view on main_activity_v2, the details are shown as a fragment posted through
        // the EventBus, with the intent's extras as its arguments; otherwise the intent starts
        // ManagerDashboardDetailsActivity.
        if (DataController.isNewView() && FilterUtil.getScreenName(activity).equals("main_activity_v2")) {
            new CoachUserListFragment2();
            Fragment coachUserListFragment = CoachUserListFragment2.newInstance();
            coachUserListFragment.setArguments(intent.getExtras());
            de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(coachUserListFragment, true, true, true));
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The EventBus delivers to this method by its name. The holder reloads only for events aimed
     * at this exact holder instance, and never for cards at place 101.
     */
    public void onEvent(CardDateEvent event) {
        if (event.getHolder() == this && event.getCardViewModel().getCardPlace() != 101) {
            loadMetrics(event.getDateRange().getCode());
        }
    }


    public void loadMetrics(String dateRange) {
        // Stamped before the request so that onFailure can report how long the load took.
        loadStartTime = System.currentTimeMillis();
        // selectedUser comes from the base holder; the filter combines it with the card's module
        // and the date-range code.
        String filter = FilterUtil.getBasicFilterForCards(cardViewModel.getCardContext().getModule(), dateRange, selectedUser);
        progressBar.setVisibility(View.VISIBLE);
        // The result comes back to this holder's onSuccess or onFailure.
        CardDataFetcher mDataFetcher = new CardDataFetcher(this, activity);
        mDataFetcher.fetchMetrics(filter, cardViewModel.getCardContext().getUserCode(), cardViewModel.getCardContext().getCode(), null, null, null, "2");
    }

    @Override
    public void onSuccess(MetricsResponse data) {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // A response without a record set shows the no-data message in place of the content.
        if (data.getMetricRecordSet() != null) {
            showRecordSet(data.getMetricRecordSet());
        } else {
            errorText.setText(StringUtils.getString(R.string.no_data));
            errorText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void bind(CardViewModel cardViewModel, Activity activity) {
        this.cardViewModel = cardViewModel;
        this.activity = activity;
        // Holders are rebound as the list recycles them, so the guard keeps the holder from being
        // registered more than once.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // Hands over to the base class's bind, with this holder as the extra argument.
        bind(cardViewModel, this.activity, this);

        // At card place 100, a cached response is shown, or a fetch is made with
        // selectedFilterValue. At any other place, only a cached response is shown, and a missing
        // one leaves the views unchanged.
        if (cardViewModel.getCardPlace() == 100) {
            if (cardViewModel.getResponse() != null) {
                showRecordSet(cardViewModel.getResponse());
            } else {
                loadMetrics(selectedFilterValue);
            }
        } else {
            showRecordSet(cardViewModel.getResponse());
        }
    }


}
