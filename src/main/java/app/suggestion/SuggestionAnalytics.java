/*
 * Builds Segment properties for suggestion events and sends them through InstrumentationManager.
 * baseProperties holds the per-suggestion fields. suggestionProperties adds the schedule,
 * recommendation id and screen from SuggestionUtil's current response. Each track method adds its
 * own keys before it fires one named event. trackCtaNavigation sends no event: for navigation CTAs
 * it pushes a Source that carries the base properties, then starts a journey.
 */
package app.suggestion;

import android.os.Bundle;
import android.text.TextUtils;

import com.segment.analytics.Properties;
import com.segment.analytics.ValueMap;

import app.config.DataController;
import app.nudges2.NudgeAnalytics;
import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.navigation.Source;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.suggestion.SuggestionRequest;
import in.lansavik.android.core.models.suggestion.SuggestionRequestList;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;

import java.util.HashMap;
import java.util.Map;

public class SuggestionAnalytics {

    /**
     * Records the CTA's label, its task code and its params data serialized to JSON as filters,
     * leaving out each one that is empty. The suggestion is handed to NudgeAnalytics before the
     * event is sent.
     */
    public static void trackCtaClicked(ActionButtons ctaData, EngagementSuggestion engagementSuggestion) {
        String cta = ctaData.getText();
        String taskName = ctaData.getCode();
        NudgeAnalytics.INSTANCE.rememberSuggestionCta(engagementSuggestion);
        String filters = null;
        if(ctaData.getParams() != null) {
            if(ctaData.getParams().getData() != null) {
                filters = Gson.getInstance().toJson(ctaData.getParams().getData());
            }
        }

        Properties properties = suggestionProperties(engagementSuggestion);

        if(!TextUtils.isEmpty(cta)) {
            properties.put(InstrumentationManager.SuggestionProperties.cta_name.toString(), cta);
        }

        if(!TextUtils.isEmpty(taskName)) {
            properties.put(InstrumentationManager.SuggestionProperties.cta_task_name.toString(), taskName);
        }

        if(filters != null && !TextUtils.isEmpty(filters)) {
            properties.put(InstrumentationManager.SuggestionProperties.filters.toString(), filters);
        }

        InstrumentationManager.trackEvent("Suggestion Cta Clicked", properties);
    }

    public static void trackDismissed(String declineReasonName, EngagementSuggestion engagementSuggestion) {

        Properties properties = suggestionProperties(engagementSuggestion);

        // The reason is added without the emptiness checks that apply to the CTA fields.
        properties.put(InstrumentationManager.SuggestionProperties.decline_reason_name.toString(), declineReasonName);

        InstrumentationManager.trackEvent("Suggestion Dismissed", properties);
    }

    /**
     * Puts the suggestion code, body type and day id, then the suggestion's own instrumentation
     * attributes. putAll runs last, so an attribute with the same key replaces one of those three
     * core values.
     */
    public static Properties baseProperties(EngagementSuggestion engagementSuggestion) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_code.toString(), engagementSuggestion.getSuggestionCode());
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_type.toString(), engagementSuggestion.getBody().getType());
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_day_id.toString(), engagementSuggestion.getSuggestionDayId());
        if(!Util.isMapEmpty(engagementSuggestion.getInstrumentationAttribute())) {
            properties.putAll(engagementSuggestion.getInstrumentationAttribute());
        }
        return properties;
    }

    /**
     * Adds response-level fields on top of baseProperties; in this method the screen value is
     * fixed as "hello".
     */
    public static Properties suggestionProperties(EngagementSuggestion engagementSuggestion) {
        SuggestionsResponse suggestionsResponse = SuggestionUtil.getSuggestionResponse();
        Properties properties = baseProperties(engagementSuggestion);
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_id.toString(), engagementSuggestion.getSuggestionId());
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_key.toString(), engagementSuggestion.getKey());
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_schedule.toString(), suggestionsResponse.getSchedule());
        properties.put(InstrumentationManager.SuggestionProperties.recommendation_id.toString(), suggestionsResponse.getRecommendationId());
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
        return properties;
    }

    /**
     * Copies the base properties into a plain HashMap for use as a Source's common properties; the
     * task code is added only when a CTA is given.
     */
    private static Map<String, Object> buildCtaProperties(EngagementSuggestion engagementSuggestion,
                                                          ActionButtons ctaData) {
        ValueMap properties = baseProperties(engagementSuggestion);
        if (ctaData != null) {
            properties.put(InstrumentationManager.SuggestionProperties.cta_task_name.toString(), ctaData.getCode());
        }
        return new HashMap<>(properties);
    }

    /**
     * The event name follows noData. With noData true it sends Suggestion No Data without the
     * rendered flag; with false it sends Suggestion Rendered with successfully_rendered set to
     * false. No per-suggestion fields are included.
     */
    public static void trackRenderResult(SuggestionsResponse suggestionsResponse, boolean noData) {

        Properties properties = new Properties();

        if(!noData)
            properties.put(InstrumentationManager.SuggestionProperties.successfully_rendered.toString(), false);

        properties.put(InstrumentationManager.SuggestionProperties.error.toString(), suggestionsResponse.getError());
        properties.put(InstrumentationManager.SuggestionProperties.suggestion_schedule.toString(), suggestionsResponse.getSchedule());
        properties.put(InstrumentationManager.SuggestionProperties.recommendation_id.toString(), suggestionsResponse.getRecommendationId());
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");

        InstrumentationManager.trackEvent(noData ? "Suggestion No Data" : "Suggestion Rendered", properties);
    }

    /**
     * A null CTA counts as navigation, as do the view-details and vo-schedule-activity codes;
     * trackCtaNavigation ignores every other CTA.
     */
    private static boolean isNavigationCta(ActionButtons ctaData) {
        return null == ctaData
                || "view-details".equals(ctaData.getCode())
                || "vo-schedule-activity".equals(ctaData.getCode());
    }

    public static void trackCtaNavigation(EngagementSuggestion engagementSuggestion,
                                          ActionButtons ctaData,
                                          String journeyStart) {
        if (!isNavigationCta(ctaData)) {
            return;
        }
        Map<String, Object> commonProperties = buildCtaProperties(engagementSuggestion, ctaData);
        Source source = new Source();
        source.setId(engagementSuggestion.getSuggestionId());
        source.setContext("suggestion_cta");
        source.setCommonProperties(commonProperties);
        SourceManager.getInstance().pushSource(source);
        Bundle bundle = new Bundle();
        // vo-schedule-activity maps to activity_add, while view-details or a null CTA maps to
        // vo_view. The source above is pushed before the journey starts.
        String journeyType = null != ctaData && "vo-schedule-activity".equals(ctaData.getCode())
                ? "activity_add" : "vo_view";
        bundle.putString("journey_type", journeyType);
        bundle.putString("journey_start", journeyStart);
        JourneyManager.getInstance().startPlainJourney(bundle);
    }

    public static void trackActionFailure(String error, EngagementSuggestion engagementSuggestion) {
        Properties properties = suggestionProperties(engagementSuggestion);
        properties.put(InstrumentationManager.SuggestionProperties.error.toString(), error);
        InstrumentationManager.trackEvent("Suggestion Action Failure", properties);
    }

    /**
     * Success counterpart of trackRenderResult: it carries the full suggestion fields, with
     * successfully_rendered set to true.
     */
    public static void trackRenderedSuccess(EngagementSuggestion engagementSuggestion){
        Properties properties = suggestionProperties(engagementSuggestion);
        properties.put(InstrumentationManager.SuggestionProperties.successfully_rendered.toString(), true);
        InstrumentationManager.trackEvent("Suggestion Rendered", properties);
    }

    /**
     * Screen and response fields are gathered first. Nothing is sent when the stored request list
     * or its requests are missing, or when the response has no suggestions.
     */
    public static void trackSeenSuggestions() {
        Properties properties = new Properties();
        SuggestionsResponse response = SuggestionUtil.getSuggestionResponse();
        if (response != null) {
            properties.put(InstrumentationManager.SuggestionProperties.suggestion_schedule.toString(), response.getSchedule());
            properties.put(InstrumentationManager.SuggestionProperties.recommendation_id.toString(), response.getRecommendationId());
        }
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
        SuggestionRequestList requestList = DataController.getSuggestionRequestList();
        if (requestList == null || requestList.getSuggestionRequests() == null) {
            return;
        }
        if (response != null && response.getSuggestions() != null && !Util.isListEmpty(response.getSuggestions())) {
            int counter = 0;
            for (EngagementSuggestion suggestion : response.getSuggestions()) {
                // The suggestion at position counter takes the seen count of the request at the
                // same position. When either one is null, continue skips it without advancing
                // counter, so the next suggestion is matched to that same request. Suggestions
                // past the end of the request list get a count of 0. For example, three
                // suggestions and requests seen 4 and 0 times give counts 4, 0 and 0.
                int count = 0;
                if(counter < requestList.getSuggestionRequests().size()) {
                    SuggestionRequest request = requestList.getSuggestionRequests().get(counter);
                    if(request != null && suggestion != null) {
                        count = request.getSeen() != null && request.getSeen().size() > 0 ? request.getSeen().size() : 0;
                    } else {
                        continue;
                    }
                }
                // Keys take the form suggestion_0_count and suggestion_0_code, numbered by
                // counter.
                properties.put(String.format("suggestion_%d_%s", counter, "count"), count);
                properties.put(String.format("suggestion_%d_%s", counter, "code"), suggestion.getSuggestionCode());
                counter++;
            }
            InstrumentationManager.trackEvent("Suggestion Seen", properties);
        }

    }
}
