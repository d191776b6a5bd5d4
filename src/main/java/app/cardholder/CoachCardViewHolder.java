/*
 * Displays a coach card for one user: a header built from the card title, a one-line summary of
 * metrics, and a link that opens that user's activity list. Records come either from the response
 * cached on the CardViewModel or from a CardDataFetcher that reports back through onSuccess or
 * onFailure. bind stores the model and activity, registers on the EventBus once, then binds cached
 * records or calls loadCards. A CardDateEvent aimed at this holder refetches for the event's date
 * range. bind must run before loadCards or onEvent, since both read cardModel and activity.
 */
package app.cardholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import events.EventBus;

import app.cardholder.data.CardDataFetcher;

import in.lansavik.android.base.util.ui.FontManager;

import api.ResponseCallback;

import cards.CardAttributeSource;

import cardevents.CardDateEvent;

import app.config.DataController;

import app.settings.AppConfig;

import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.CustomTypefaceSpan;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.manager.cards.GridVisualisation;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachCardViewHolder extends ManagerCardViewHolder implements
        ResponseCallback<MetricsResponse> {

    /**
     * Set by bind. It is returned as the host context and handed to each new CardDataFetcher.
     */
    private Activity activity;
    /**
     * Set at the start of every loadCards call, so onFailure can report the elapsed time of the
     * latest request.
     */
    private long loadStartTime;
    public TextView title;
    public TextView userImage;
    public TextView plannedActivity;
    /**
     * Set by bind. Every method here reads it, so none is usable before bind.
     */
    private CardViewModel cardModel;
    public TextView seePlannedActivity;
    public ProgressBar progressBar;
    public TextView error;
    public ConstraintLayout middleLayout;
    public TextView subordinateCount;
    private ImageView countIcon;
    private ImageView rightIcon;

    public CoachCardViewHolder(View view, CardAttributeSource
            attributeSource) {
        super(view, attributeSource);
        error = view.findViewById(R.id.tvError);
        title = view.findViewById(R.id.tvTitle);
        userImage = view.findViewById(R.id.tvUserImage);
        plannedActivity = view.findViewById(R.id.tvActivityPlanned);
        seePlannedActivity = view.findViewById(R.id.tvSeePlannedActivity);
        progressBar = view.findViewById(R.id.progressbar);
        middleLayout = view.findViewById(R.id.middle_layout);
        subordinateCount = view.findViewById(R.id.subordinate_count_tv);
        countIcon = view.findViewById(R.id.count_iv);
        rightIcon = view.findViewById(R.id.iv_right);
    }

    // Orders the metrics as listed in the card's grid visualisation
    private ArrayList<Metric> orderMetrics(List<Metric> metrics) {
        // Metric ids named in the grid but missing from the response are skipped, and response
        // metrics the grid does not name are dropped. If two metrics share an id, the later one
        // wins in the map. For example, a response of [b, a, c] with a grid of [a, b, d] gives [a,
        // b].
        GridVisualisation gridVisualisation = (GridVisualisation) getFirstVisualisation
                (cardModel);
        ArrayList<Metric> orderedMetric = new ArrayList<>();
        HashMap<String, Metric> hmap = new HashMap<String, Metric>();
        for (Metric metric : metrics) {
            hmap.put(metric.getMetric(), metric);
        }
        for (String orderedMetricId : gridVisualisation.getMetrics()) {
            if (hmap.get(orderedMetricId) != null) {
                orderedMetric.add(hmap.get(orderedMetricId));
            }
        }
        return orderedMetric;
    }

    private void bindRecords(final MetricRecordSet records) {
        // A null record set changes nothing, so the progress bar and error view keep whatever
        // state the caller left.
        if (records != null) {
            // Caching the records on the model lets a later bind of a card at place 100 reuse them
            // instead of fetching again.
            cardModel.setResponse(records);
            progressBar.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
            middleLayout.setBackgroundColor(ContextCompat.getColor(middleLayout.getContext(),R.color.white));
            error.setVisibility(View.GONE);
            title.setText(cardModel.getCardContext().getTitle());
            userImage.setText(cardModel.getCardContext().getTitle().substring(0, 1).toUpperCase());
            userImage.setBackground(UiUtil.paintImageDrawable(
                    userImage.getBackground(), UiUtil.getColor(R.color.circular_bg_color)));
            UiUtil.paintImageInBrandedColor(rightIcon.getDrawable());
            String firstName = cardModel.getCardContext().getTitle().split(" ")[0];
            seePlannedActivity.setText(StringUtils.getString(R.string.see_users_activities, cardModel.getCardContext().getScreenTitle(), firstName));
            seePlannedActivity.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            // The listener captures the records bound at this moment, so a click opens the list
            // for those records even if a newer load is pending.
            seePlannedActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openListScreen(getHostContext(), records);
                }
            });

            showMetricSummary(records);
        }
    }

    private void showMetricSummary(MetricRecordSet records) {
        // Assigns the inherited metrics field, so other code that reads it sees the grid-ordered
        // list.
        metrics = orderMetrics(records.getMetrics());
        Typeface boldTypeFace = FontManager.getFontManager().getFont(StringUtils.getString(R.string.font_bold));
        Typeface regularFont = FontManager.getFontManager().getFont(StringUtils.getString(R.string.font_regular));

        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        // Builds "value name" entries separated by ", ", with each value bold and each name
        // regular. For example, 5 calls and 3 meetings give "5 calls, 3 meetings".
        for (int i = 0; i < metrics.size(); i++) {
            Metric metric_ = metrics.get(i);
            // Every metric must be an IntegerValue, or this cast throws.
            IntegerValue iv = (IntegerValue) metric_;
            String dataType = iv.getDataType();
            String curr;
            // Any data type other than "currency" is formatted as a plain number, and intValue
            // drops any fraction before formatting.
            boolean plainNumeric = !dataType.equals("currency");
            curr = I18nUtil.getI18nUtil(I18nUtil.getClientConfig())
                    .priceToString(iv.getValue().intValue(), plainNumeric, 0);

            if (i != 0) strBuilder.append(", ");

            int begin = strBuilder.length();
            strBuilder.append(curr);
            strBuilder.setSpan(new CustomTypefaceSpan(boldTypeFace), begin, begin + curr.length()
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            strBuilder.append(" ");

            // The label comes from the AppConfig metrics map, keyed by the metric id.
            String displayName = AppConfig.getMetrics().get(metric_.getMetric());
            begin = strBuilder.length();
            strBuilder.append(displayName);
            strBuilder.setSpan(new CustomTypefaceSpan(regularFont), begin, begin + displayName
                            .length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        plannedActivity.setText(strBuilder);
    }

    @Override
    public void onFailure(String errorMessage) {
        // The middle layout is made INVISIBLE rather than GONE, so the card keeps its size while
        // the error shows.
        progressBar.setVisibility(View.GONE);
        error.setText(StringUtils.getString(R.string.connection_timeout_err));
        error.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.INVISIBLE);
        // The analytics event records elapsed time since loadStartTime, success=false and the card
        // type.
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(),
                System.currentTimeMillis()- loadStartTime);
        properties.put(InstrumentationManager.CustomEventProperties.success.toString(),false);
        properties.put(InstrumentationManager.Coach.card_type.toString(),
                cardModel.getCardContext().getType());
        // The user id is added only when the card context carries a user.
        if(cardModel.getCardContext().getUser()!=null) {
            properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(),
                    cardModel.getCardContext().getUser().getVymoId());
        }
        // The screen property separates the current user's own card ("coach_dashboard") from
        // another user's profile ("user_profile").
        if(cardModel.getCardContext().getUserCode().equals(DataController.getCurrentUser().getCode())){
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),
                    "coach_dashboard");
        } else {
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),
                "user_profile");
        }
        InstrumentationManager.trackEvent("Coach Card Data Loaded",
                properties);
    }

    public void onEvent(CardDateEvent event){
        // The EventBus delivers each event to every registered holder, so the identity check keeps
        // only events aimed at this one. Cards at place 101 never reload here.
        if(event.getHolder()==this && event.getCardViewModel().getCardPlace()!=101) {
            loadCards(event.getDateRange().getCode());
        }
    }

    public void loadCards(String daterangeFilter){
        loadStartTime = System.currentTimeMillis();
        // The request URL combines the card's module, the date-range code and the inherited
        // selectedUser.
        String url = FilterUtil.getBasicFilterForCards(cardModel.getCardContext().getModule(),
                daterangeFilter, selectedUser);
        progressBar.setVisibility(View.VISIBLE);
        // Each load uses a new fetcher with this holder as callback, so the result arrives in
        // onSuccess or onFailure.
        CardDataFetcher cardDataFetcher = new CardDataFetcher(this, activity);
        cardDataFetcher.fetch(url, cardModel.getCardContext().getUserCode(),
                cardModel.getCardContext().getCode(), null, null, null,
                "2");
    }

     public Context getHostContext() {
        return activity;
    }

    @Override
    public void onSuccess(final MetricsResponse response) {
        // A response without a record set shows the "no data" message, and the layout stays
        // INVISIBLE.
        progressBar.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        if (response.getMetricRecordSet() != null) {
            bindRecords(response.getMetricRecordSet());
        } else {
            error.setText(StringUtils.getString(R.string.no_data));
            error.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void bind(final CardViewModel model, final Activity activity) {
        this.cardModel = model;
        this.activity = activity;
        // Holders are rebound many times, so this check stops the holder from registering on the
        // bus more than once.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs the superclass bind with this holder as the response callback.
        bind(model, activity, this);
        // Card place 100 loads its own data when no response is cached
        if(model.getCardPlace() == 100) {
            if (model.getResponse() != null) {
                bindRecords(model.getResponse());
            } else {
                loadCards(selectedFilterValue);
            }
        } else {
            // Cards at other places bind only the cached response. If none is cached, bindRecords
            // leaves the view unchanged.
            bindRecords(model.getResponse());
        }
    }
}
