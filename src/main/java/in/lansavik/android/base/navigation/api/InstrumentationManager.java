/*
 * Sends analytics events through the Segment Analytics singleton, which initialize registers and
 * which identifyUser and trackEvent reach through Analytics.with. trackEvent gates each event on
 * DataController's view and logout flags and drops it when it repeats the last saved event. It
 * then bumps the stored event id, copies the caller's properties and adds step time, source, tab,
 * permission, journey, client and offline fields plus Amplitude ids. An event is sent only when
 * instrumentation is enabled and the current journey has an id, a type and a start. The static
 * userIdentified flag makes trackEvent identify the user lazily, and reset clears it along with
 * source, journey and route state.
 */
package in.lansavik.android.base.navigation.api;

import android.text.TextUtils;
import android.util.Log;

import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.ValueMap;

import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;
import app.tracking.journey.SessionManager;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.models.navigation.JourneySpec;
import in.lansavik.android.core.models.navigation.Source;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.settings.AppConfig;

import app.config.DataController;

public class InstrumentationManager {

    private static final String TAG = "InstrumentationManager";

    /**
     * This becomes true only once a user with a vymo id is found. reset() clears it.
     */
    private static boolean userIdentified;

    /**
     * The default enum toString returns the constant name, and that name is the key every put here
     * sends, so renaming a constant renames the key in the data; session_id, event_id and
     * insert_id go into the Amplitude options rather than the properties, and user_id is not
     * referenced in this class.
     */
    public enum CommonEventProperties {
        	    	user_id,
        	    	insert_id,
        	    	event_id,
        	    	session_id,
        	    	step_time
        	    }

    /**
     * trackEvent fills source_id, source_context, tab, location_permissions, the three journey
     * keys, client and offline itself; time_to_load is skipped when comparing for duplicates.
     */
    public enum CustomEventProperties {
        						tab,
        						source_id,
        						source_context,
        						source_action,
        						journey_id,
        						journey_type,
        						journey_start,
        						screen,
        						validation_status,
        						validation_failure_message,
        						back,
        						time_to_load,
        						success,
        						error_message,
        						vymo_id,
        						regions_length,
        						skip,
        						limit,
        						dropdown_option,
        						loaded,
        						client,
        						location,
        						api_status,
        						location_permissions,
        						source,
        						network_status,
        						offline,
        						app_installation_last_time
    }

    /**
     * activity_seen_time is, with time_to_load, one of only two keys that isDuplicateEvent
     * ignores.
     */
    public enum VOListProperties {
        	    	module_type,
        	    	module_code,
        	    	category_code,
        	    	vo_state,
                    fields_edited,
                    email_direction,
                    completed_activities_view_all,
                    date_time,
                    activity_seen_time,
        	    	participants,
                    other_participants,
        	    	attended,
        	    	not_attended,
        	    	lead_score,
        	    	lead_score_bucket,
                    vo_id,
        		    vo_state_tag
        	    }

    public enum DeepLinkingProperties {
        	        type,
        	        module_name,
        	        redirect_url,
        	        is_disabled,
        	        redirected_failure
    }

    public enum CheckInProperties {
        	    	event_type,
        	    	check_in_failed_error_code,
        	    	check_in_delay_after_start_in_min,
        	    	check_in_failed_source,
        	    	check_in_distance,
        	    	nearby_check_in_vo_count,
        	    	check_in_vo_change,
        	    	gps_accuracy
        	    }

    public enum FilterProperties {
        	    	    filter_changed,
        	    	    user_filter_value,
        	    	    meeting_date_filter_value,
        	    	    meeting_date_custom_filter_start,
        	    	    meeting_date_custom_date_filter_end,
        	    	    last_updated_date_filter_value,
        	    	    last_updated_date_custom_filter_start,
        	    	    last_updated_date_custom_filter_end,
        	    	    created_date_filter_value,
        	    	    created_date_custom_filter_start,
        	    	    created_date_custom_filter_end,
        	    	    filter_codes,
        	    	    filter_types,
        	    	    filter_codes_changed
        	    }

    public enum BusinessCardScan {
        	        type,
        	        success_data,
        	        failure,
        	        user_cancelled
    }

    public enum LoginEventProperties {
        	    	    login_type
        	    }

    public enum TwoFactorAuthenticationProperties {
        	    	    authentication_type,
        	    	    verify_count,
        	    	    resend_count
        	    }

    public enum ApprovalProperties {
        	    	    page,
        	    	    type,
        	    	    approval_type,
        	    	    approval_sub_type,
        	    	    approval_name,
        	    	    approval_action,
        	    	    action_placed_from,
        	    	    approval_action_body
        	    }

    public enum LogoutProperties {
        	    	    logout_reason
        	    }

    public enum UserProfileProperties {
        	    	    role,
        	    	    source,
        	            tab_title,
                        user_type,
                        user_activities_view_all
        	    }

    public enum NotificationProperties {
        	    	    notification_type,
        	    	    notification_id,
        	    	    notification_activity
        	    }

    public enum KRAProperties {
        	    	    data_loaded
        	    }

    public enum BiometricProperties {
        	    	    registration_status,
        	    	    sign_in_status
        	    }

    public enum Coach {
        	        cards,
        	        card_type,
        	        card_title,
        	        filter_type,
        	        filter_value,
        	        metrics
        	    }

    public enum NearbyProperties {
        	        pins
        	    }

    public enum ActivityProperties {
        	    	    activity_type,
        	    	    activity_name,
        	    	    activity_category,
        	    	    activity_mode,
        	    	    activity_origin,
        	    	    activity_engagement,
        	    	    activity_recurring,
        	    	    activity_id,
        	    	    approval_request,
        	    	    status,
        	    	    status_message,
        	    	    activity_start_time,
        	    	    activity_end_time,
        	    	    activity_qualify_type
        	    }

    public enum InAppViewProperties {
        	    	    document_type,
        	    	    document_loaded,
        	    	    viewer_type,
        	    	    module_name
        	    }

    public enum SuggestionProperties {
        	    	    suggestion_id,
        	    	    suggestion_key,
        	    	    suggestion_type,
        	    	    suggestion_schedule,
        	    	    successfully_rendered,
        	    	    cta_name,
        	    	    cta_task_name,
        	    	    decline_reason_name,
        	    	    error,
        	    	    recommendation_id,
        	    	    filters,
        	    	    suggestion_code,
        	    	    suggestion_position,
        	    	    overall_count,
        	    	    suggestion_template_code,
        	    	    suggestion_day_id,
        	    	    experiment_tags,
        	    	    cta_position,
        	    	    my_actions_tab_name
        	    }

    public enum LearnProperties {
        	    	    course_name,
        	    	    course_code,
        	    	    lesson_code,
        	    	    lesson_name,
        	    	    action_type,
        	    	    type,
        	    	    audit_id,
        	    	    question_code,
        	    	    index,
        	    	    id
        	    }

    public enum SearchProperties {
        	    	    query_length,
        	    	    search_type,
                        result_item_id,
        	    	    result_item_type,
                        item_index,
        	    	    source,
                        score,
        	    	    highlight_fields,
                        search_results_clicked
        	    }

    public enum LinksProperties {
        	    	    link_name,
        	    	    link_url
        	    }

    public enum VymoDocsProperties {
        	    	    medium,
        	    	    template_code,
        	    	    flow,
        	    	    sending_mode,
        	    	    category_name,
        	    	    category_code,
        	    	    mime_type,
        	    	    action_type,
        	    	    recipients_count,
        	    	    character_count,
        	    	    mode
        	    }

    public enum ReportsProperties {
        	    	    report_name,
        	    	    report_category
        	    }

    public enum GoalSettingProperties {
        	    	    goal_card_type,
        	    	    goal_setting_type,
        	    	    partners_assigned,
        	    	    goals_assigned,
        	    	    card_to_target,
        	    	    status,
        	    	    card_name,
        	    	    target_value,
        	    	    action_type,
                        section,
                        module
        	    }

    public enum GoalProperties {
        	    	    goal_name,
        	    	    goal_frequency,
        	    	    goal_id
        	    }

    public enum CelebrationProperties {
        	    	    completed_activities_count,
        	    	    dismiss_source
        	    }

    public enum S3UploadProperties {
        	    	    s3_upload_failed
        	    }

    public enum JalmetorProperties {
            			ignore_reason,
            			search_select_position,
            			jalmetor_pending_count
    }

    public enum CustomFormProperties {
            			status
    }

    public enum CallHandlingProperties {
            			rating,
            			source,
            			duration,
            			module_type,
            			call_rated_update_type,
            			call_disposition_update_clicked,
            			call_disposition_update_clicked_type,
            			call_disposition_cancel_clicked,
            			call_disposition_cancel_clicked_type,
            			custom_remind_update_time,
            			disposition_type,
            			medium,
                        active_sim_count
    }

    public enum MsTeamsProperties {
            			scheduled_meeting_duration,
            			actual_meeting_duration
    }

    public enum PendingItemEventProperties {
        ids
    }

    public enum IntegrationProperties {
        status,
        error_msg,
        sync_type
    }

    /**
     * The constant name is the integration key given to Options, both to enable the integration
     * and to attach the id map.
     */
    public enum Integrations {
        Amplitude
    }

    public interface ResultListener {
        void onResult(boolean result);
    }

    /**
     * Identifies with the vymo id and sets userIdentified; with no valid user or no vymo id it
     * does nothing, so trackEvent tries again on the next event it sends.
     */
    public static void identifyUser() {
        ValidUser validUser = DataController.getValidUser();
        if (validUser != null && validUser.getVymoId() != null) {

            Analytics.with(VymoApplication.getAppContext()).identify(
                    validUser.getVymoId(),
                    new Traits().putName("null"),
                    null
            );
            userIdentified = true;
        }

    }

    /**
     * Builds the client with application lifecycle tracking and makes it the singleton; any
     * exception is logged rather than thrown, so callers such as reset carry on.
     */
    public static void initialize() {

        try {
            Analytics mSegmentAnalytics = new Analytics.Builder(
                    VymoApplication.getAppContext(),
                    "YOUR_SEGMENT_WRITE_KEY"
            )
                    .trackApplicationLifecycleEvents()
                    .logLevel(Analytics.LogLevel.VERBOSE)
                    .build();
            Analytics.setSingletonInstance(mSegmentAnalytics);
        } catch (Exception e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
    }

    /**
     * Events listed here skip the duplicate check in trackEvent and are sent even when repeated;
     * the name must be non-null, since switching on a null String throws NullPointerException.
     */
    private static boolean shouldTrack(String event) {
        switch(event) {
            case "Print Clicked":
            case "Metric Card Filter Applied":
                return false;
            default:
                return true;
        }
    }

    /**
     * Check if the given property key is a time signature marking, such keys are
     * ignored while finding duplicate events.
     */
    private static boolean isTimingEvent(String event) {
        // Compares against the enum names, so only keys spelled exactly time_to_load or
        // activity_seen_time are skipped.
        return CustomEventProperties.time_to_load.toString().equals(event)
                || VOListProperties.activity_seen_time.toString().equals(event);
    }

    /**
     * True only when the name equals the saved last event and both maps have the same size and
     * equal values for every non-timing key; values are compared as strings, so 5 and "5" match.
     * For example, a last event of {screen=A, time_to_load=120} followed by {screen=A,
     * time_to_load=340} is a duplicate, while {screen=A} alone is not, because the sizes differ.
     * An empty name or a null map gives false.
     */
    public static boolean isDuplicateEvent(String event, Properties properties) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals(DataController.getLastEvent())) {
                ValueMap lastProperties = DataController.getLastProperties();
                if (lastProperties != null && properties != null &&
                        properties.size() == lastProperties.size()) {

                    Set<String> keys = properties.keySet();

                    for (String key : keys) {
                        if (isTimingEvent(key)) {
                            // Exclude time signature keys for duplicate check
                            continue;
                        }

                        // A key missing from the last event means a different event, even when the
                        // sizes match.
                        if (!lastProperties.containsKey(key)) {
                            return false;
                        } else {
                            String current = String.valueOf(properties.get(key));
                            String last = String.valueOf(lastProperties.get(key));

                            if (!current.equals(last)) {
                                return false;
                            }
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Debug-only dump: the three Amplitude ids first, then every property that was sent.
     */
    private static void logEventDetails(String event, Properties properties, Map<String, Object> amplitudeEvent) {
        Log.d(TAG, "Event: " + event);
        Log.d(TAG, CommonEventProperties.event_id.toString() + ": " +
                amplitudeEvent.get(CommonEventProperties.event_id.toString()));
        Log.d(TAG, CommonEventProperties.session_id.toString() + ": " +
                amplitudeEvent.get(CommonEventProperties.session_id.toString()));
        Log.d(TAG, CommonEventProperties.insert_id.toString() + ": " +
                amplitudeEvent.get(CommonEventProperties.insert_id.toString()));

        Iterator eventProperties = properties.entrySet().iterator();
        while (eventProperties.hasNext()) {
            Map.Entry<String, Object> pair = (Map.Entry) eventProperties.next();
            Log.d(TAG, pair.getKey() + ": " + pair.getValue());
        }
    }

    /**
     * Clears the identity flag, runs initialize again, and empties the source tabs, the journeys
     * and the activity spec route map, so the next event starts with no carried-over context.
     */
    public static void reset() {
        userIdentified = false;
        initialize();
        SourceManager.getInstance().clearTabs();
        JourneyManager.getInstance().clearAll();
        SourceRouteUtil.getActivitySpecHashMap().clear();
    }

    public static void releaseResources() {

    }

    public static void trackEvent(String event, Properties properties) {

        // Returns at once unless DataController reports a new view or a logged-out state.
        if (!DataController.isNewView() && !DataController.isLoggedOut()) {
            return;
        }

        // Duplicates are dropped, except events for which shouldTrack returns false, since those
        // skip this check.
        if (shouldTrack(event) && isDuplicateEvent(event, properties)) {
            return;
        }

        // Saved before any enrichment, so the next duplicate check compares the caller's raw
        // properties; this also happens for events that are later dropped for missing journey
        // data.
        DataController.saveLastEvent(event, properties);

        // A new map, so the fields added below never go into the caller's Properties.
        Properties eventProperties = new Properties();

        if (properties != null) {
            eventProperties.putAll(properties);
        }

        // insert_id is a fresh random UUID for each call, and the stored event id counter raised
        // below goes up even when the event is not sent, so the event_ids that are sent can skip
        // numbers.
        String uuid = NetworkUtil.randomUuid();

        // increment event id
        DataController.setInstrumentationEventId(DataController.getInstrumentationEventId() + 1);

        // Time since the previous sent event as JourneyManager measures it; touchLastEventTime
        // after a successful track moves that point forward.
        eventProperties.put(CommonEventProperties.step_time.toString(), JourneyManager.getInstance().getTimeSinceLastEvent());

        // get the last source set
        Source source = SourceManager.getInstance().getCurrentSource();

        // A non-null ignore_common_properties value in the caller's properties keeps the source's
        // common properties out, and the marker itself is removed next so it is never sent.
        if (!Util.isMapEmpty(source.getCommonProperties()) && eventProperties.get("ignore_common_properties") == null) {
            eventProperties.putAll(source.getCommonProperties());
        }

        if (eventProperties.get("ignore_common_properties") != null) {
            eventProperties.remove("ignore_common_properties");
        }

        // Put after the common properties, so these four values replace any same-named keys from
        // the source or the caller.
        eventProperties.put(CustomEventProperties.source_id.toString(), source.getId());
        eventProperties.put(CustomEventProperties.source_context.toString(), source.getContext());
        eventProperties.put(CustomEventProperties.tab.toString(), SourceManager.getInstance().getCurrentTab());
        eventProperties.put(CustomEventProperties.location_permissions.toString(), Util.getPermissionStates());

        // Instrumentation counts as enabled when no config exists.
        boolean enabled = AppConfig.getInstrumentationConfig() != null ? AppConfig.getInstrumentationConfig().isEnabled() : true;

        // Without a journey that has an id, a type and a start, the event is dropped silently,
        // even though it was already saved as the last event and given an id.
        JourneySpec journeySpec = JourneyManager.getInstance().getCurrentSpec();

        // before sending an event check for all the necessary properties
        if (enabled && journeySpec != null && journeySpec.getJourney() != null && !TextUtils.isEmpty(journeySpec.getJourney().getId()) &&
                !TextUtils.isEmpty(journeySpec.getJourney().getType()) && !TextUtils.isEmpty(journeySpec.getJourney().getStart())) {

            eventProperties.put(CustomEventProperties.journey_id.toString(), journeySpec.getJourney().getId());
            eventProperties.put(CustomEventProperties.journey_type.toString(), journeySpec.getJourney().getType());
            eventProperties.put(CustomEventProperties.journey_start.toString(), journeySpec.getJourney().getStart());

            eventProperties.put(CustomEventProperties.client.toString(), DataController.getClientName());

            // offline is the inverse of the connection check made at send time.
            eventProperties.put(CustomEventProperties.offline.toString(), !NetworkUtil.isNetworkConnected());

            // These ids travel as Amplitude integration options, not as event properties, so
            // eventProperties never contains them.
            Map<String, Object> amplitudeEvent = new HashMap<>();
            amplitudeEvent.put(CommonEventProperties.session_id.toString(), SessionManager.getSession().getId());
            amplitudeEvent.put(CommonEventProperties.event_id.toString(), DataController.getInstrumentationEventId());
            amplitudeEvent.put(CommonEventProperties.insert_id.toString(), uuid);

            Options eventOptions = new Options()
                    .setIntegration(Integrations.Amplitude.toString(), true)
                    .setIntegrationOptions(Integrations.Amplitude.toString(), amplitudeEvent);

            // Tried again on every sent event until a user with a vymo id is available.
            if (!userIdentified) {
                identifyUser();
            }
            try {
                // Only a track call that does not throw moves the last-event time forward; an
                // IllegalArgumentException from track is logged and the event is lost.
                Analytics.with(VymoApplication.getAppContext()).track(event, eventProperties, eventOptions);
                JourneyManager.getInstance().touchLastEventTime();
                if (VymoApplication.isDebugBuild()) {
                    logEventDetails(event, eventProperties, amplitudeEvent);
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException trackAnalyticsEvent: " + e.getMessage(), e);
            }
        }
    }
}
