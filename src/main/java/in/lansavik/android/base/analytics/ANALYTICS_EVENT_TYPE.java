/*
 * Defines the fixed set of analytics event kinds the app reports, each carrying a telemetry flag,
 * an instrumentation flag and a primary event string. Callers such as AnalyticsLogger.createEvent
 * take a constant, and the three getters expose its values. Every constant shown passes telemetry
 * true and instrumentation false, so the constants differ only by name and primary event.
 */
package in.lansavik.android.base.analytics;

/**
 * Several constants share one primary event string, so the primary event alone does not identify a
 * constant; the constant itself does.
 */
public enum ANALYTICS_EVENT_TYPE {
    /**
     * The eight constants from here through map_on_calendar_clicked all report the primary event
     * "click".
     */
    calendar_clicked(true, false, "click"),
    calendar_completed_clicked(true, false, "click"),
    vo_list_clicked(true, false, "click"),
    backlog_clicked(true, false, "click"),
    task_list_clicked(true, false, "click"),
    target_clicked(true, false, "click"),
    atc_clicked(true, false, "click"),
    map_on_calendar_clicked(true, false, "click"),
    /**
     * request and static_map_url_call share the primary event "network"; the two session constants
     * below share "session".
     */
    request(true, false, "network"),
    app_foreground_session(true, false, "session"),
    offline_active_session(true, false, "session"),
    static_map_url_call(true, false, "network"),
    /**
     * From here on most primary events equal the constant name, but the device and card-scan
     * constants use uppercase strings that differ from their names.
     */
    device_meta_data(true, false, "DEVICE_DATA"),
    card_scan_clicked(true, false, "CARD_SCANNED_CLICKED"),
    card_scan_failed(true, false, "CARD_SCANNED_FAILED"),
    card_scan_success(true, false, "CARD_SCANNED_SUCCESS"),
    card_scan_data_consumed(true, false, "CARD_SCANNED_CONSUMED"),
    geofence_fetched(true, false, "geofence_fetched"),
    geofence_changed(true, false, "geofence_changed"),
    geofence_transition(true, false, "geofence_transition"),
    geofence_popup(true, false, "geofence_popup"),
    geofence_popup_action(true, false, "geofence_popup_action"),
    referral_refresh(true, false, "referral_refresh"),
    can_perform_referral_sync(true, false, "can_perform_referral_sync"),
    referral_search(true, false, "referral_search"),
    referral_selected(true, false, "referral_selected"),
    drafts(true, false, "drafts"),
    drafts_deleted(true, false, "drafts_deleted"),
    drafts_added(true, false, "drafts_added"),
    drafts_clicked(true, false, "drafts_clicked"),
    drafts_updated(true, false, "drafts_updated"),
    all_drafts_deleted(true, false, "all_drafts_deleted"),
    login(true, false, "login"),
    reverse_geo_code(true, false, "reverse_geo_code"),
    retry_reverse_geo_code(true, false, "retry_reverse_geo_code"),
    work_calendar_connect_clicked(true, false, "work_calendar_connect_clicked"),
    work_calendar_connected(true, false, "work_calendar_connected"),
    work_calendar_connection_error(true, false, "work_calendar_connection_error"),
    work_calendar_disconnect_clicked(true, false, "work_calendar_disconnect_clicked"),
    work_calendar_item_clicked(true, false, "work_calendar_item_clicked"),
    work_calendar_doc_clicked(true, false, "work_calendar_doc_clicked"),
    debug_event(true, false, "debug_event"),
    dsm_created(true, false, "dsm_created"),
    dsm_submitted(true, false, "dsm_submitted"),
    dsm_updated(true, false, "dsm_updated"),
    dsm_discarded(true, false, "dsm_discarded"),
    notifications_list_item(true, false, "notifications_list_item"),
    notifications(true, false, "notifications"),
    calendar_navbar(true, false, "calendar_navbar"),
    calendar_planned(true, false, "calendar_planned"),
    calendar_completed(true, false, "calendar_completed"),
    calendar_today_card(true, false, "calendar_today_card"),
    /**
     * Breaks the name-equals-event pattern: home_navbar reports the primary event "home".
     */
    home_navbar(true, false, "home"),
    hamburger(true, false, "hamburger"),
    hamburger_settings(true, false, "hamburger_settings"),
    hamburger_all_drafts(true, false, "hamburger_all_drafts"),
    hamburger_reports(true, false, "hamburger_reports"),
    hamburger_external_links(true, false, "hamburger_external_links"),
    hamburger_hello(true, false, "hamburger_hello"),
    older_ui_switch(true, false, "older_ui_switch"),
    hamburger_module_list_view(true, false, "hamburger_module_list_view"),
    call_disposition_submit(true, false, "call_disposition_submit"),
    call_disposition_cancel(true, false, "call_disposition_cancel"),
    pending_call_dispositions_banner_clicked(true, false, "pending_call_dispositions_banner_clicked"),
    call_disposition_card_clicked_in_list(true, false, "call_disposition_card_clicked_in_list"),
    call_disposition_nba_clicked(true, false, "call_disposition_nba_clicked"),
    cs_faq_category_clicked(true, false, "cs_faq_category_clicked"),
    cs_faq_clicked(true, false, "cs_faq_clicked"),
    cs_faq_question_clicked(true, false, "cs_faq_question_clicked"),
    cs_topic_clicked(true, false, "cs_topic_clicked"),
    cs_send_message(true, false, "cs_send_message"),
    cs_message_us_clicked(true, false, "cs_message_us_clicked"),
    cs_contact_support(true, false, "cs_contact_support"),
    places_api(true, false, "places_api"),
    autocomplete_api(true, false, "autocomplete_api"),
    activity_recognition(true, false, "activity_recognition"),
    play_integrity_error(true, false, "play_integrity_error");


    /**
     * The event string this constant reports; it is not unique across constants.
     */
    private final String primaryEvent;

    /**
     * True for every constant shown; read through isTelemetry().
     */
    private final boolean telemetry;

    /**
     * False for every constant shown; read through isInstrumentation().
     */
    private final boolean instrumentation;

    /**
     * Argument order is telemetry, instrumentation, then the primary event string, unlike the
     * field order above; the values are fixed once the enum class initializes.
     */
    ANALYTICS_EVENT_TYPE(boolean telemetry, boolean instrumentation, String primaryEvent) {
        this.telemetry = telemetry;
        this.instrumentation = instrumentation;
        this.primaryEvent = primaryEvent;
    }

    public String getPrimaryEvent() {
        return primaryEvent;
    }

    public boolean isInstrumentation() {
        return instrumentation;
    }

    public boolean isTelemetry() {
        return telemetry;
    }
}
