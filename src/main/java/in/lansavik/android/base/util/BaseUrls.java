package in.lansavik.android.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.getvymo.android.R;

import java.util.List;

import app.config.DataController;
import in.lansavik.android.core.models.location.VymoLocation;

/**
 * Server addresses. Each getter joins the base URL that DataController holds with the path of its
 * endpoint and ends in the query part, so that callers append "&name=value".
 */
public class BaseUrls {

    private static final String GOOGLE_MAPS_API = "https://maps.googleapis.com/maps/api/";

    protected BaseUrls() {
    }

    /**
     * The server used before login has named one: the production entry of the server list.
     */
    public static String getDefaultBaseUrl() {
        return StringUtils.getString(R.string.production_url);
    }

    static String url(String pathAndQuery) {
        String base = DataController.getBaseUrl();
        if (base == null) {
            base = "";
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + pathAndQuery;
    }

    static String encode(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    static String join(List<String> values) {
        return values == null ? "" : encode(TextUtils.join(",", values));
    }

    // Login, session, OTP, password, PIN

    public static String getInitSessionUrl(String server) {
        return stripSlash(server) + "/sso/init-session?";
    }

    public static String getDSAInitSessionUrl(String server) {
        return stripSlash(server) + "/sso/onboarding-users/init-session?";
    }

    private static String stripSlash(String server) {
        if (server == null) {
            return "";
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public static String getPreLoginUrl() {
        return url("/users/pre-login?");
    }

    public static String getLogoutUrl() {
        return url("/users/logout?");
    }

    public static String getGenerateOtpUrl() {
        return url("/users/otp/generate?");
    }

    public static String getValidateOtpUrl() {
        return url("/users/otp/validate?");
    }

    public static String getResendOtpVerifyUrl() {
        return url("/sso/resend-otp?");
    }

    public static String getOtpPasswordChangeUrl() {
        return url("/users/otp/password?");
    }

    public static String getPasswordChangeUrl() {
        return url("/users/password?");
    }

    public static String getSetUserPinUrl() {
        return url("/users/pin/set?");
    }

    public static String getValidateUserPinUrl() {
        return url("/users/pin/validate?");
    }

    public static String getGenerateUserPinOtpUrl() {
        return url("/users/pin/otp/generate?");
    }

    public static String getValidateUserPinOtpUrl() {
        return url("/users/pin/otp/validate?");
    }

    /**
     * type is "phone" or "email".
     */
    public static String getPhoneEmailVerificationGenerateUrl(String type) {
        return url("/users/verification/" + encode(type) + "/generate?");
    }

    public static String getVerificationSkipUrl(String type) {
        return url("/users/verification/" + encode(type) + "/skip?");
    }

    public static String getPhoneVerificationUrl(String code) {
        return url("/users/verification/phone/verify?code=" + encode(code));
    }

    public static String getUserProfileUrl() {
        return url("/users/profile?");
    }

    public static String getUserAgreementUrl(String deviceId) {
        return url("/users/agreements?device_id=" + encode(deviceId));
    }

    public static String getUserAgreementResponseUrl() {
        return url("/users/agreements/response?");
    }

    public static String getFTUJMapUrl() {
        return url("/users/ftuj?");
    }

    public static String getGcmRegisterUrl() {
        return url("/devices/gcm/register?");
    }

    // Home, sync, users

    public static String getHelloUrl() {
        return url("/hello/v2/cards?");
    }

    public static String getBulkMetricsUrl() {
        return url("/hello/v2/metrics/bulk?");
    }

    public static String getHelloPagesUrl() {
        return url("/hello/v2/pages?");
    }

    public static String getTargetPageUrl() {
        return url("/hello/v2/target-pages?");
    }

    public static String getSpgV2Url(String location, String widgetCode) {
        return url("/spg/v2/widgets/" + encode(location) + "/" + encode(widgetCode) + "?");
    }

    /**
     * A widget on an entity's screen, such as "vo_details" for one lead of a module.
     */
    public static String getSpgV2Url(String moduleCode, String entity, String entityCode, String widgetCode) {
        return getSpgV2Url(entity, widgetCode) + "module_code=" + encode(moduleCode) + "&entity_code=" + encode(entityCode);
    }

    public static String getUserModuleVersionsUrl() {
        return url("/v2/users/modules/versions?");
    }

    public static String getUserHierarchyUrl(String category, int offset) {
        return url("/v2/users?&category=" + encode(category) + "&page_no=" + offset);
    }

    public static String getUsersProfileUrlForLocalCache(String userCode) {
        return url("/users/profile/" + encode(userCode) + "?");
    }

    public static String getUsersInfoUrlForLocalCache(String userCode, boolean details) {
        return url("/users/details/" + encode(userCode) + "?details=" + details);
    }

    public static String getNotificationsUrl() {
        return url("/notifications?");
    }

    public static String getActivityFeedUrl() {
        return url("/feed?");
    }

    // Leads

    public static String getModelObjectUrl(String modelObject, String modelObjectId) {
        return url(modelObject + encode(modelObjectId));
    }

    /**
     * modelObject holds a %s for the id, as "/cs/calendar-items/%s?".
     */
    public static String getModelObjectRestUrl(String modelObject, String modelObjectId) {
        return url(String.format(modelObject, encode(modelObjectId)));
    }

    public static String getLeadsUrl() {
        return url("/leads?");
    }

    public static String getLeadsUrlByState(String startState) {
        return url("/leads?start_state=" + encode(startState));
    }

    public static String getLeadsUrlByStateLimitSkipCount(String startState, int limit, int skip) {
        return getLeadsUrlByState(startState) + "&limit=" + limit + "&skip=" + skip;
    }

    public static String getLeadDetailsUrl(String leadCode) {
        return url("/lead?" + encode(leadCode));
    }

    public static String getLeadDetailsBulkUrl(List<String> leadCodes) {
        return url("/v2/bulk/leads?full_details=true&lead_ids=" + join(leadCodes));
    }

    public static String getLeadDetailsBulkUrl(List<String> leadCodes, String suggestionMeta) {
        String url = getLeadDetailsBulkUrl(leadCodes);
        if (!TextUtils.isEmpty(suggestionMeta)) {
            url += "&suggestion_meta=" + encode(suggestionMeta);
        }
        return url;
    }

    public static String getLeadsSelectedFieldsBulkUrl(List<String> leadCodes, List<String> fields) {
        return url("/v2/bulk/leads?lead_ids=" + join(leadCodes) + "&fields=" + join(fields));
    }

    public static String getUnAssignedLeadsList(List<String> leadCodes, List<String> fields) {
        return url("/v2/bulk/leads/unassigned?lead_ids=" + join(leadCodes) + "&fields=" + join(fields));
    }

    public static String getAddLeadUrl() {
        return url("/leads/add?");
    }

    public static String getEditLeadUrl() {
        return url("/leads/edit?");
    }

    public static String getUpdateLeadUrl() {
        return url("/leads/update?");
    }

    public static String getUpdateMeetingUrl() {
        return url("/leads/meeting/update?");
    }

    public static String getReassignLeadUrl() {
        return url("/leads/reassign?");
    }

    public static String getReferredByListUrl(String leadCode) {
        return url("/leads/referred?referred_by=" + encode(leadCode));
    }

    public static String getReferringRelationshipUrl(List<String> codes) {
        return url("/leads/referring?codes=" + join(codes));
    }

    public static String getBusinessTrendUrl(String voCode, String targetId) {
        return url("/leads/trends?vo_code=" + encode(voCode) + "&target_id=" + encode(targetId));
    }

    public static String getVoRelationsListUrl(String sourceCode, String attribute) {
        return url("/leads/relations?source=" + encode(sourceCode) + "&attribute=" + encode(attribute));
    }

    public static String getReferralsBaseUrl() {
        return url("/referrals?");
    }

    public static String getReferralsUrl() {
        return getReferralsBaseUrl();
    }

    /**
     * The cache key of one synced page; the page number ends the URL.
     */
    public static String getReferralsUrl(long page) {
        return url("/referrals?page=" + page);
    }

    public static String getReferralsUrl(int page) {
        return getReferralsUrl((long) page);
    }

    public static String getReferralsUrl(long from, int page) {
        return url("/referrals?from=" + from + "&page=" + page);
    }

    public static String getUserReferralsUrl() {
        return url("/users/referrals?");
    }

    public static String getExternalEntityUrl() {
        return url("/external-entities?");
    }

    public static String getChipsUrl(String path, String moduleCode, String formCode, String inputFieldTypeCode) {
        return url(path + "module_code=" + encode(moduleCode) + "&form_code=" + encode(formCode)
                + "&input_field_type=" + encode(inputFieldTypeCode));
    }

    public static String getChipsUrl(String path, String moduleCode, String userCode, String actionCodes, String clientCode) {
        return url(path + "module_code=" + encode(moduleCode) + "&user_code=" + encode(userCode)
                + "&action_codes=" + encode(actionCodes) + "&client_code=" + encode(clientCode));
    }

    public static String getCheckForApproval() {
        return url("/cs/approvals/check?");
    }

    public static String getSearchUrl() {
        return url("/lw/search?");
    }

    public static String getDisposeUrl() {
        return url("/lw/dispose?");
    }

    public static String getLeadPrintUrl() {
        return url("/leads/print?");
    }

    public static String getMappingCardUrl(String cardCode, String source) {
        String url = url("/v1/360_cards/mappings?card_code=" + encode(cardCode));
        if (source != null) {
            url += "&source=" + encode(source);
        }
        return url;
    }

    public static String getMappingUpdateActionUrl() {
        return url("/v1/360_cards/mappings/actions?");
    }

    public static String getNotesUrl(String leadCode, String notesType, String tenantTypes, String limit) {
        String url = url("/v1/notes?vo_id=" + encode(leadCode) + "&limit=" + encode(limit));
        if (notesType != null) {
            url += "&type=" + encode(notesType);
        }
        if (tenantTypes != null) {
            url += "&tenant_types=" + encode(tenantTypes);
        }
        return url;
    }

    public static String getDsaAddLeadUrl() {
        return url("/onboarding-users/leads/add?");
    }

    public static String getDsaEditLeadUrl(String leadCode) {
        return url("/onboarding-users/leads/" + encode(leadCode) + "/edit?");
    }

    public static String getDsaUpdateLeadUrl(String leadCode) {
        return url("/onboarding-users/leads/" + encode(leadCode) + "/update?");
    }

    public static String getDSALeadDetailsUrl(String leadCode) {
        return url("/onboarding-users/leads/" + encode(leadCode) + "?");
    }

    // Calls

    public static String getNumberUrl() {
        return url("/calls/number?");
    }

    public static String getATCUrl() {
        return url("/calls/atc?");
    }

    public static String getV2ATCUrl() {
        return url("/v2/calls/atc?");
    }

    public static String getV2UserATCUrl() {
        return url("/v2/calls/atc/user?");
    }

    public static String getOutComeUrl() {
        return url("/calls/outcome?");
    }

    public static String getWfhUrl() {
        return url("/meet/wfh?");
    }

    // Calendar items, check-in, detect

    public static String getCalendarUrl() {
        return url("/cs/calendar-items?calendar_type=upcoming");
    }

    public static String getCompletedCalendarUrl() {
        return url("/cs/calendar-items?calendar_type=completed");
    }

    public static String getPendingCalendarUrl() {
        return url("/cs/calendar-items?calendar_type=pending");
    }

    public static String getAllCalendarUrl() {
        return url("/cs/calendar-items?calendar_type=all");
    }

    public static String getCalenderItemsListUrl(String calendarType) {
        return url("/cs/calendar-items?calendar_type=" + encode(calendarType));
    }

    public static String getCalenderItemsListUrl(String leadCode, String calendarType) {
        return getCalenderItemsListUrl(calendarType) + "&vo_code=" + encode(leadCode);
    }

    public static String getUserActivityCalenderItemUrl(String userCode, int skip, int limit, boolean listLimit,
                                                        String calendarType, boolean userEngagement) {
        return url("/cs/calendar-items?skip=" + skip + "&limit=" + limit + "&list_limit=" + listLimit
                + "&source=user_profile&calendar_type=" + encode(calendarType) + "&user_id=" + encode(userCode)
                + "&user_engagement=" + userEngagement);
    }

    public static String getTaskRelationsListUrl(String sourceCode, String attribute) {
        return url("/cs/calendar-items/relations?source=" + encode(sourceCode) + "&attribute=" + encode(attribute));
    }

    public static String getCalenderItemDetailsUrl(String code, String externalCalendarType) {
        String url = url("/cs/calendar-items/" + encode(code) + "?");
        if (externalCalendarType != null) {
            url += "external_calendar_type=" + encode(externalCalendarType);
        }
        return url;
    }

    public static String getCalenderItemUpdateUrl(String code, String action) {
        return url("/cs/calendar-items/" + encode(code) + "/" + encode(action) + "?");
    }

    public static String getCalenderUpdateApi(String code) {
        return url("/cs/calendar-items/" + encode(code) + "/outcome?");
    }

    public static String getAddCalenderItemUrl(boolean isLog) {
        return url("/cs/calendar-items/add?logged=" + isLog);
    }

    public static String getAddUserCalenderItemUrl(boolean isLog) {
        return url("/cs/calendar-items/user/add?logged=" + isLog);
    }

    public static String getCheckInNearbyUrl(double latitude, double longitude) {
        return url("/cs/check-in/nearby?lat=" + latitude + "&lng=" + longitude);
    }

    public static String getNearbyUrl(double latitude, double longitude) {
        return url("/nearby?lat=" + latitude + "&lng=" + longitude);
    }

    public static String getAttendanceHistory() {
        return url("/cs/attendance/history?");
    }

    public static String getAttendanceUrl() {
        return url("/cs/attendance?");
    }

    public static String getAttendancePendingUrl() {
        return url("/cs/attendance/pending?");
    }

    public static String getApproveDeclineApi() {
        return url("/cs/attendance/approve-decline?");
    }

    public static String getSuggestionUrl() {
        return url("/suggestions?");
    }

    /**
     * Callers append the suggestion id and "/accept" or "/decline".
     */
    public static String getSuggestionEventUrl() {
        return url("/suggestions/");
    }

    public static String getSuggestionActionUrl() {
        return url("/suggestions/action?");
    }

    public static String getDispositionListUrl() {
        return url("/disposition?");
    }

    public static String getBacklogsUrl() {
        return url("/backlogs?");
    }

    public static String getDetectEventUrl() {
        return url("/detect/events?");
    }

    // Approvals

    public static String getApprovalsGroups(String code, String calendarCode, int offset, int limit, boolean listLimit) {
        return url("/cs/approvals/groups?code=" + encode(code) + "&calendar_code=" + encode(calendarCode)
                + "&skip=" + offset + "&limit=" + limit + "&list_limit=" + listLimit);
    }

    public static String getApprovalDelegationUrl() {
        return url("/cs/approvals/delegation?");
    }

    public static String getNudgeNotificationUrl() {
        return url("/v1/manager/nudges/notify?");
    }

    // Dashboards

    public static String getDashboardUrl() {
        return url("/metrics/dashboard?");
    }

    public static String getCustomMetricsUrl() {
        return url("/metrics/custom?");
    }

    public static String getCustomReportsUrl() {
        return url("/metrics/reports?");
    }

    // Docs

    /**
     * Callers append the category code.
     */
    public static String getContentsBaseUrl() {
        return url("/bo/content/all?category_id=");
    }

    // Location

    public static String getGeofenceUrl(double latitude, double longitude) {
        return url("/geofences?lat=" + latitude + "&lng=" + longitude);
    }

    public static String getModulePinnedLocationsUrl(String startState) {
        return url("/locations/pinned?start_state=" + encode(startState));
    }

    public static String getModulePinnedLocationsUrl(String startState, long lastSync) {
        return getModulePinnedLocationsUrl(startState) + "&last_sync=" + lastSync;
    }

    public static String getUserPinnedLocationsUrl() {
        return url("/locations/pinned/user?");
    }

    public static String getLocationTaggingSkipUrl() {
        return url("/locations/tagging/skip?");
    }

    public static String getStaticMapUrl() {
        return GOOGLE_MAPS_API + "staticmap?";
    }

    public static String getDirectionsUrl(VymoLocation origin, VymoLocation destination, List<VymoLocation> wayPoints,
                                          String apiKey) {
        StringBuilder url = new StringBuilder(GOOGLE_MAPS_API).append("directions/json?origin=")
                .append(latLng(origin)).append("&destination=").append(latLng(destination));
        if (wayPoints != null && !wayPoints.isEmpty()) {
            url.append("&waypoints=");
            for (int i = 0; i < wayPoints.size(); i++) {
                if (i > 0) {
                    url.append("%7C");
                }
                url.append(latLng(wayPoints.get(i)));
            }
        }
        url.append("&key=").append(encode(apiKey));
        return url.toString();
    }

    private static String latLng(VymoLocation location) {
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }
}
