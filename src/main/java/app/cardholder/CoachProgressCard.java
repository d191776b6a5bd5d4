/*
 * Shows a progress card with a label, a "progress / total" text and a horizontal bar filled by the
 * ratio of two metrics. bind stores the view model and activity, registers for events, and either
 * redraws a cached record set or fetches one through CardDataFetcher, which answers through
 * onSuccess or onFailure. A spinner is shown during a fetch and hidden on either outcome. A
 * CardDateEvent for this holder starts a new fetch, and each successful result is cached in the
 * view model for later binds.
 */
package app.cardholder;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import events.EventBus;

import app.cardholder.data.CardDataFetcher;
import app.config.DataController;
import cardevents.CardDateEvent;
import api.ResponseCallback;
import app.settings.AppConfig;
import cards.CardAttributeSource;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.manager.cards.ProgressBarVisualisation;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;

public class CoachProgressCard extends ManagerCardViewHolder implements ResponseCallback<MetricsResponse> {
    public TextView activitiesTitleView;
    public TextView activitiesValueView;
    public TextView errorView;
    /**
     * activitiesProgressBar shows the metric ratio; progressBar is the loading spinner.
     */
    public ProgressBar activitiesProgressBar;
    public ProgressBar progressBar;
    public RelativeLayout middleLayout;
    private CardViewModel cardViewModel;
    private Activity activity;
    private long startTime;

    public CoachProgressCard(View view, CardAttributeSource cardAttributeSource) {
        super(view, cardAttributeSource);
        errorView = view.findViewById(R.id.tvError);
        activitiesTitleView = view.findViewById(R.id.tvActivitiesTitle);
        activitiesValueView = view.findViewById(R.id.tvActivitiesValue);
        progressBar = view.findViewById(R.id.progressbar);
        activitiesProgressBar = view.findViewById(R.id.pb_activities);
        middleLayout = view.findViewById(R.id.middle_layout);

        // The layer at index 1 of the bar's layer drawable is tinted with the secondary color, and
        // SRC_IN keeps its shape while replacing its color. The cast fails if the drawable is not
        // a LayerDrawable.
        LayerDrawable layerDrawable = (LayerDrawable) ((activitiesProgressBar.getProgressDrawable()));
        Drawable progressDrawable = layerDrawable.getDrawable(1);
        progressDrawable.setColorFilter(UiUtil.getSecondaryColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows the spinner, records the start time used by onFailure's timing, and requests metrics
     * for the card's user and code, filtered by the given code and selectedUser.
     */
    private void loadMetrics(String userCode) {
        startTime = System.currentTimeMillis();
        String filterStringForDate = FilterUtil.getBasicFilterForCards(cardViewModel.getCardContext().getModule(), userCode, selectedUser);
        progressBar.setVisibility(View.VISIBLE);
        new CardDataFetcher(this, activity).fetch(filterStringForDate, cardViewModel.getCardContext().getUserCode(), cardViewModel.getCardContext().getCode(), null, null, null, "2");
    }


    /**
     * Ignores a null record set. Otherwise it caches the set in the view model, swaps the spinner
     * and error for the content, and fills the text, label and bar.
     */
    private void bindMetrics(MetricRecordSet metricRecordSet) {
        if (metricRecordSet != null) {
            cardViewModel.setResponse(metricRecordSet);
            progressBar.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            ProgressBarVisualisation visualisation = (ProgressBarVisualisation) getFirstVisualisation(cardViewModel);
            // A copy of the metrics is stored in the inherited metrics field.
            metrics = new ArrayList(metricRecordSet.getMetrics());
            int total = 0, progress = 0;
            // Each metric is cast to IntegerValue, and values whose key matches the
            // visualisation's total or progress key are kept. The last match wins, and a key with
            // no match stays 0.
            for (Metric metric : metricRecordSet.getMetrics()) {
                IntegerValue integerValue = ((IntegerValue) metric);
                if (integerValue.getMetric().equals(visualisation.getMetrics().get("total"))) {
                    total = integerValue.getValue();
                }
                if (integerValue.getMetric().equals(visualisation.getMetrics().get("progress"))) {
                    progress = integerValue.getValue();
                }
            }
            String value = String.valueOf(progress + " / " + total);
            activitiesValueView.setText(value);
            // The label is looked up in the configured metric names by the progress metric key. If
            // no map is configured the label is empty; a name equal to "Completed Activities" in
            // any case is replaced by the activity history string; any other name is shown as is.
            String val = visualisation.getMetrics().get("progress");
            if (AppConfig.getMetrics() == null) {
                activitiesTitleView.setText("");
            } else if (AppConfig.getMetrics().get(val).equalsIgnoreCase("Completed Activities")) {
                activitiesTitleView.setText(R.string.activity_history);
            } else {
                activitiesTitleView.setText(AppConfig.getMetrics().get(val));
            }
            // Max is set before progress because the bar measures progress against its current
            // max; with progress 3 and total 5 the bar is 60% full.
            activitiesProgressBar.setMax(total);
            activitiesProgressBar.setProgress(progress);

        }
    }

    /**
     * Hides the spinner and content, shows the timeout message, and logs a failed-load event. The
     * event records the elapsed time, the card type, the user's id when a user is set, and whether
     * the card belongs to the signed-in user.
     */
    @Override
    public void onFailure(String message) {
        progressBar.setVisibility(View.GONE);
        errorView.setText(StringUtils.getString(R.string.connection_timeout_err));
        errorView.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.INVISIBLE);
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - startTime);
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.success.toString(), false);
        analyticsProperties.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
        if (cardViewModel.getCardContext().getUser() != null) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
        }
        if (cardViewModel.getCardContext().getUserCode().equals(DataController.getUser().getCode())) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "coach_dashboard");
        } else {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "user_profile");
        }
        InstrumentationManager.trackEvent("Coach Card Data Loaded", analyticsProperties);
    }

    /**
     * Only events aimed at this exact holder, and not at card place 101, start a fetch with the
     * event's date range code.
     */
    public void onEvent(CardDateEvent cardDateEvent) {
        if (cardDateEvent.getHolder() == this && cardDateEvent.getCardViewModel().getCardPlace() != 101) {
            loadMetrics(cardDateEvent.getDateRange().getCode());
        }
    }

    /**
     * A response without a record set shows the no-data message instead of content and, unlike a
     * failure, logs nothing.
     */
    @Override
    public void onSuccess(MetricsResponse metricsResponse) {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (metricsResponse.getMetricRecordSet() != null) {
            bindMetrics(metricsResponse.getMetricRecordSet());
        } else {
            errorView.setText(StringUtils.getString(R.string.no_data));
            errorView.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fields are set before the base bind and any fetch because loadMetrics and the callbacks read
     * them. The isRegistered check keeps a reused holder from registering twice.
     */
    public void bind(CardViewModel cardViewModel, Activity activity) {
        this.cardViewModel = cardViewModel;
        this.activity = activity;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        bind(cardViewModel, activity, this);
        // At card place 100 a cached response is redrawn or, if absent, fetched with
        // selectedFilterValue. Other places only redraw the cached response and draw nothing when
        // it is null.
        if (cardViewModel.getCardPlace() == 100) {
            if (cardViewModel.getResponse() != null) {
                bindMetrics(cardViewModel.getResponse());
            } else {
                loadMetrics(selectedFilterValue);
            }
        } else {
            bindMetrics(cardViewModel.getResponse());
        }
    }
}
