/*
 * Shows a manager card with the title's initial, a link to the user's planned activities and a
 * count of planned or completed activities. bind stores the view model and activity, registers for
 * events, and either redraws a cached metric record set or starts a fetch. CardDataFetcher answers
 * through onSuccess or onFailure. A CardDateEvent aimed at this holder starts a new fetch. Each
 * successful record set is written back into the view model, so a later bind can redraw without
 * fetching.
 */
package app.cardholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import events.EventBus;

import app.cardholder.data.CardDataFetcher;
import app.config.DataController;
import cardevents.CardDateEvent;
import in.lansavik.android.base.util.ui.FontManager;
import api.ResponseCallback;
import cards.CardAttributeSource;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.CustomTypefaceSpan;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.manager.cards.ProgressBarVisualisation;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

public class CoachPlannedActivityCard extends ManagerCardViewHolder implements ResponseCallback<MetricsResponse> {
    private CardViewModel cardViewModel;
    private Activity activity;
    public TextView errorView;
    public TextView titleView;
    public TextView userImageView;
    public TextView activityPlannedView;
    public TextView seePlannedActivityView;
    public ConstraintLayout middleLayout;
    private RelativeLayout countLayout;
    public TextView subordinateCountView;
    private ImageView countIcon;
    private ImageView rightIcon;
    /**
     * Set when a fetch starts and read by onFailure to report how long the failed load took.
     */
    private long startTime;


    public CoachPlannedActivityCard(View view, CardAttributeSource cardAttributeSource) {
        super(view, cardAttributeSource);
        errorView = view.findViewById(R.id.tvError);
        titleView = view.findViewById(R.id.tvTitle);
        userImageView = view.findViewById(R.id.tvUserImage);
        activityPlannedView = view.findViewById(R.id.tvActivityPlanned);
        seePlannedActivityView = view.findViewById(R.id.tvSeePlannedActivity);
        middleLayout = view.findViewById(R.id.middle_layout);
        countLayout = view.findViewById(R.id.count_ll);
        subordinateCountView = view.findViewById(R.id.subordinate_count_tv);
        countIcon = view.findViewById(R.id.count_iv);
        rightIcon = view.findViewById(R.id.iv_right);
    }

    /**
     * Records the start time and builds a filter from the card's module, the given code and the
     * inherited selectedUser. It then asks CardDataFetcher to load metrics with this holder as the
     * callback. Callers pass either a date range code or selectedFilterValue.
     */
    private void loadMetrics(String userCode) {
        startTime = System.currentTimeMillis();
        String filterStringForDate = FilterUtil.getBasicFilterForCards(cardViewModel.getCardContext().getModule(), userCode, selectedUser);
        new CardDataFetcher(this, activity).fetch(filterStringForDate, cardViewModel.getCardContext().getUserCode(), cardViewModel.getCardContext().getCode(), null, null, null, "2");
    }

    /**
     * A null record set leaves every view as it was. Otherwise the set is cached in the view
     * model, and the content is shown and the error hidden before the texts are filled.
     */
    private void bindMetrics(final MetricRecordSet metricRecordSet) {
        if (metricRecordSet != null) {
            cardViewModel.setResponse(metricRecordSet);
            middleLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            // The cast expects the card's first visualisation to be a progress bar one; its metric
            // map names the total and progress metric keys.
            ProgressBarVisualisation visualisation = (ProgressBarVisualisation) getFirstVisualisation(cardViewModel);
            titleView.setText(cardViewModel.getCardContext().getTitle());

            middleLayout.setBackgroundColor(ContextCompat.getColor(middleLayout.getContext(), R.color.white));
            // The badge shows the first character of the title upper-cased, so a title of "weekly
            // plan" gives "W".
            userImageView.setText(cardViewModel.getCardContext().getTitle().substring(0,1).toUpperCase());
            userImageView.setBackground(UiUtil.paintImageDrawable(userImageView.getBackground(), UiUtil.getColor(R.color.circular_bg_color)));
            UiUtil.paintImageInBrandedColor(rightIcon.getDrawable());
            // The link text combines the first word of the title, found by splitting on single
            // spaces, with the card's screen title.
            seePlannedActivityView.setText(StringUtils.getString(R.string.see_users_activities, cardViewModel.getCardContext().getTitle().split(" ")[0], cardViewModel.getCardContext().getScreenTitle()));
            seePlannedActivityView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            // Each bind replaces the listener, so the list screen receives the record set from the
            // most recent bind.
            seePlannedActivityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openListScreen(getContext(), metricRecordSet);
                }
            });
            bindPlannedText(metricRecordSet, visualisation);
        }
    }

    /**
     * Scans every metric, casting each to IntegerValue, and keeps the values whose key matches the
     * visualisation's total and progress keys. A later match overwrites an earlier one, and a key
     * with no match stays 0.
     */
    private void bindPlannedText(MetricRecordSet metricRecordSet, ProgressBarVisualisation visualisation) {
        int total = 0, progress = 0;
        for (Metric metric : metricRecordSet.getMetrics()) {
            IntegerValue integerValue = ((IntegerValue) metric);
            if(integerValue.getMetric().equals(visualisation.getMetrics().get("total"))) {
                total = integerValue.getValue();
            }
            if(integerValue.getMetric().equals(visualisation.getMetrics().get("progress"))) {
                progress = integerValue.getValue();
            }
        }
       // With progress 3 and total 5 the value is "3 / 5" and the completed string is used; 0 / 4
       // also uses it. Only when both are 0 does the value become "0" and the planned string
       // apply.
       String value = progress+ " / "+total;
       String finalStr;
        if(total == 0 && progress == 0) {
            value = "0";
            finalStr = StringUtils.getString(R.string.activities_planned, value);

        }else {
            finalStr =  StringUtils.getString(R.string.activities_completed, value);
        }
        Typeface boldFont = FontManager.getFontManager().getFont(StringUtils.getString(R.string.font_semi_bold));
        Typeface regularFont = FontManager.getFontManager().getFont(StringUtils.getString(R.string.font_regular));

        // Count in semi-bold, the rest of the text in regular
        SpannableStringBuilder spannableActivities = new SpannableStringBuilder(finalStr);
        // The first value.length() characters get the semi-bold span and the rest the regular
        // span, so the count is bold only if the formatted resource begins with it; for "3 / 5"
        // that covers characters 0 to 5.
        spannableActivities.setSpan(new CustomTypefaceSpan(boldFont), 0, value.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableActivities.setSpan(new CustomTypefaceSpan(regularFont), value.length(), finalStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        activityPlannedView.setText(spannableActivities);
    }

    /**
     * Shows the timeout message, hides the content while keeping its space, and logs a failed-load
     * analytics event.
     */
    @Override
    public void onFailure(String message) {
        errorView.setText(StringUtils.getString(R.string.connection_timeout_err));
        errorView.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.INVISIBLE);

        Properties analyticsProperties = new Properties();
        // Elapsed time is measured from the startTime stored by the last loadMetrics call.
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - startTime);
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.success.toString(), false);
        analyticsProperties.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
        if (cardViewModel.getCardContext().getUser() != null) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
        }
        // The screen property is coach_dashboard when the card belongs to the signed-in user and
        // user_profile otherwise.
        if (cardViewModel.getCardContext().getUserCode().equals(DataController.getUser().getCode())) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "coach_dashboard");
        } else {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "user_profile");
        }
        InstrumentationManager.trackEvent("Coach Card Data Loaded", analyticsProperties);
    }


    /**
     * Returns the activity passed to bind; it is null until bind runs.
     */
    public Context getContext() {
        return activity;
    }

    /**
     * Events carry the holder they target, so the identity check keeps one card's date change from
     * refetching every registered card. Card place 101 never refetches here.
     */
    public void onEvent(CardDateEvent cardDateEvent) {
        if (cardDateEvent.getHolder() == this && cardDateEvent.getCardViewModel().getCardPlace() != 101) {
            loadMetrics(cardDateEvent.getDateRange().getCode());
        }
    }

    /**
     * A response without a record set is shown as no data rather than as a failure, and no
     * analytics event is logged.
     */
    @Override
    public void onSuccess(MetricsResponse metricsResponse) {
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
     * The fields are set before the base bind and any fetch because loadMetrics and the callbacks
     * read them. The isRegistered check keeps a rebound holder registered only once.
     */
    public void bind(CardViewModel cardViewModel, Activity activity) {
        this.cardViewModel = cardViewModel;
        this.activity = activity;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        bind(cardViewModel, activity, this);
        // At card place 100 a cached response is redrawn and a missing one is fetched with the
        // inherited selectedFilterValue. Elsewhere only the cached response is used, and when it
        // is null bindMetrics draws nothing.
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
