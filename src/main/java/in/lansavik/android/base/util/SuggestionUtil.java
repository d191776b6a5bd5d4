/*
 * Keeps suggestion state in DataController storage: the cached suggestions response, a
 * sync-pending copy, and a request list that records timestamped interaction events per suggestion
 * id. Each event recorder reads the request list or starts an empty one, finds or creates the
 * entry for the id, appends a SuggestionClickEvent and hands both to updateSuggestion, which puts
 * the entry back in place and saves the whole list as JSON through saveCachedStringDelta.
 * storePendingSuggestion builds the pending copy from the cached response, and updateRetryCount
 * bumps its count.
 */
package in.lansavik.android.base.util;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.suggestion.SuggestionClickEvent;
import in.lansavik.android.core.models.suggestion.SuggestionRequest;
import in.lansavik.android.core.models.suggestion.SuggestionRequestList;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;

import java.util.Iterator;

import app.config.DataController;

public class SuggestionUtil {
    private static String END_TIME = "END_TIME";
    private static String START_TIME = "START_TIME";
    /**
     * Held only in memory, so it is false again after the process restarts; it is never written to
     * DataController.
     */
    private static boolean updatedSeenEvent = false;

    /**
     * Saving an empty string through saveCachedStringDelta replaces the request list JSON that
     * saveEducated, saveCardExpandState and updateSuggestion write there.
     */
    public static void deleteSuggestionRequest() {
        DataController.saveCachedStringDelta("");
    }

    public static void deleteSyncPendingSuggestion() {
        DataController.saveCachedStringZeta("");
    }

    public static String getSubTitle(EngagementSuggestion engagementSuggestion) {
        return engagementSuggestion.getSubTitle();
    }

    /**
     * Matches ids ignoring case and returns the existing entry, so events accumulate on it; with
     * no match it returns a fresh request carrying only the id, which is not in the list until
     * updateSuggestion adds it.
     */
    private static SuggestionRequest getSuggestionRequestById(SuggestionRequestList requestList, String id) {
        SuggestionRequest request = new SuggestionRequest();
        request.setSuggestionId(id);
        for (SuggestionRequest suggestionRequest : requestList.getSuggestionRequests()) {
            if (suggestionRequest.getSuggestionId().equalsIgnoreCase(id)) {
                request = suggestionRequest;
                break;
            }
        }
        return request;
    }

    public static SuggestionsResponse getSuggestionResponse() {
        return DataController.getCachedSuggestionsResponse();
    }

    public static SuggestionsResponse getSyncPendingSuggestion() {
        return DataController.getSecondarySuggestionsResponse();
    }

    /**
     * Only the three listed action codes count as on-screen CTAs; matching is exact and
     * case-sensitive, and any other code returns false.
     */
    public static boolean isOnScreenCTA(ActionButtons actionButtons) {
        switch (actionButtons.getCode()) {
            case "vo-call":
            case "call":
            case "vo-schedule-activity":
                return true;
            default:
                return false;
        }
    }

    public static boolean isSuggestionCollapsed() {
        return DataController.isCachedFlagDelta();
    }

    /**
     * Because && binds tighter than ||, this is true when either the cached response or the
     * sync-pending response is non-null with a non-empty suggestion list.
     */
    public static boolean isSuggestionExist() {
        SuggestionsResponse suggestionsResponse = getSuggestionResponse();
        SuggestionsResponse syncPendingSuggestionsResponse = getSyncPendingSuggestion();
        return (suggestionsResponse != null) &&
                (suggestionsResponse.getSuggestions() != null) &&
                (suggestionsResponse.getSuggestions().size() > 0) ||
                (syncPendingSuggestionsResponse != null) &&
                        (syncPendingSuggestionsResponse.getSuggestions() != null) &&
                        (syncPendingSuggestionsResponse.getSuggestions().size() > 0);
    }

    public static boolean isUpdatedSeenEvent() {
        return updatedSeenEvent;
    }

    /**
     * Returns the stored list, or a new empty SuggestionRequestList when none is stored, so
     * callers can append to it without a null check.
     */
    private static SuggestionRequestList readOrInitialiseRequest() {
        SuggestionRequestList suggestionRequestList = DataController.getSuggestionRequestList();
        return suggestionRequestList == null ? new SuggestionRequestList() : suggestionRequestList;
    }

    /**
     * Appends a timestamped event whose state is the string "true" or "false" to the collapse
     * history and saves the whole list, so every toggle is kept rather than only the latest.
     */
    private static void saveCardExpandState(boolean isExpanded) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        clickEvent.setState(String.valueOf(isExpanded));
        suggestionRequestList.getCardCollapseState().add(clickEvent);
        DataController.saveCachedStringDelta(Gson.getInstance().toJson(suggestionRequestList));
    }

    public static void saveEducated() {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        suggestionRequestList.setEducationShown(true);
        DataController.saveCachedStringDelta(Gson.getInstance().toJson(suggestionRequestList));
    }

    /**
     * The same boolean goes both into the event history and into setCachedFlag.
     */
    public static void saveIsSuggestionCollapsed(boolean isCollapsed) {
        saveCardExpandState(isCollapsed);
        DataController.setCachedFlag(isCollapsed);
    }

    public static void saveSuggestionResponse(String s) {
        DataController.saveCachedStringEpsilon(s);
    }

    public static void saveSyncPendingSuggestion(String suggestionResponse) {
        DataController.saveCachedStringZeta(suggestionResponse);
    }

    public static void setSuggestionRequestTime() {
        DataController.setCachedLongValueGamma(System.currentTimeMillis());
    }

    public static void setUpdatedSeenEvent(boolean updatedSeenEvent) {
        SuggestionUtil.updatedSeenEvent = updatedSeenEvent;
    }

    /**
     * Expects a cached response to exist, as it is used without a null check. It clears that
     * response's list and adds only the given suggestion with its card state, so the copy saved
     * here holds exactly one suggestion; the returned object is that same modified response.
     */
    public static SuggestionsResponse storePendingSuggestion(EngagementSuggestion engagementSuggestion, String cardState) {
        SuggestionsResponse suggestionsResponse = SuggestionUtil.getSuggestionResponse();
        suggestionsResponse.getSuggestions().clear();
        engagementSuggestion.setCardState(cardState);
        suggestionsResponse.getSuggestions().add(engagementSuggestion);
        saveSyncPendingSuggestion(Gson.getInstance().toJson(suggestionsResponse));
        return suggestionsResponse;
    }

    /**
     * Each event recorder from here on follows the same steps and differs only in which list of
     * the request receives the event.
     */
    public static void updateAcceptEvent(String id) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionRequest suggestionRequest = getSuggestionRequestById(suggestionRequestList, id);
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        suggestionRequest.getAccept().add(clickEvent);
        updateSuggestion(suggestionRequestList, suggestionRequest);
    }

    public static void updateCallClickEvent(String id) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionRequest suggestionRequest = getSuggestionRequestById(suggestionRequestList, id);
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        suggestionRequest.getCallClicked().add(clickEvent);
        updateSuggestion(suggestionRequestList, suggestionRequest);
    }

    public static void updateDeclineEvent(String id) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionRequest suggestionRequest = getSuggestionRequestById(suggestionRequestList, id);
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        suggestionRequest.getDecline().add(clickEvent);
        updateSuggestion(suggestionRequestList, suggestionRequest);
    }

    public static void updateDetailClickEvent(String id) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionRequest suggestionRequest = getSuggestionRequestById(suggestionRequestList, id);
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        suggestionRequest.getDetailClicked().add(clickEvent);
        updateSuggestion(suggestionRequestList, suggestionRequest);
    }

    public static void updateLocationClickEvent(String id) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionRequest suggestionRequest = getSuggestionRequestById(suggestionRequestList, id);
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        suggestionRequest.getLocationClicked().add(clickEvent);
        updateSuggestion(suggestionRequestList, suggestionRequest);
    }

    /**
     * Increments the retry count of the first suggestion only, matching the single suggestion
     * storePendingSuggestion saves; a stored response with an empty list throws on get(0).
     * Example: a count of 2 becomes 3 and the response is saved again.
     */
    public static void updateRetryCount() {
        SuggestionsResponse suggestionsResponse = getSyncPendingSuggestion();
        if (suggestionsResponse != null) {
            int retryCount = suggestionsResponse.getSuggestions().get(0).getRetryCount();
            suggestionsResponse.getSuggestions().get(0).setRetryCount(retryCount + 1);
            saveSyncPendingSuggestion(Gson.getInstance().toJson(suggestionsResponse));
        }
    }

    public static void updateSeenEvent(String id) {
        SuggestionRequestList suggestionRequestList = readOrInitialiseRequest();
        SuggestionRequest suggestionRequest = getSuggestionRequestById(suggestionRequestList, id);
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        suggestionRequest.getSeen().add(clickEvent);
        updateSuggestion(suggestionRequestList, suggestionRequest);
    }

    /**
     * Replaces the entry in place: position counts the entries before the equal one, which is
     * removed and the updated object reinserted at that index, keeping order. If nothing equals
     * it, position ends at the list size and the request is appended; with three entries and no
     * match it goes in at index 3.
     */
    private static void updateSuggestion(SuggestionRequestList suggestionRequestList, SuggestionRequest suggestionRequest) {
        Iterator<SuggestionRequest> iterator = suggestionRequestList.getSuggestionRequests().iterator();
        int position = 0;
        while (iterator.hasNext()) {
            SuggestionRequest request = iterator.next();
            if (request.equals(suggestionRequest)) {
                iterator.remove();
                break;
            }
            position++;
        }
        suggestionRequestList.getSuggestionRequests().add(position, suggestionRequest);
        // The full list, not just the changed entry, is serialised and stored each time.
        DataController.saveCachedStringDelta(Gson.getInstance().toJson(suggestionRequestList));
    }

    /**
     * Clears the cached response by saving an empty string in place of the JSON.
     */
    public static void updateSuggestionResponse() {
        saveSuggestionResponse("");
    }

    /**
     * Requires a cached response; the education flag is set on it and the whole response is
     * rewritten as JSON.
     */
    public static void updateUserEducationState(boolean education) {
        SuggestionsResponse suggestionsResponse = getSuggestionResponse();
        suggestionsResponse.setEducation(education);
        saveSuggestionResponse(Gson.getInstance().toJson(suggestionsResponse));
    }

    /**
     * Removes only the first suggestion whose id equals the given one, compared case-sensitively
     * unlike getSuggestionRequestById, and saves the rest; if no id matches, the response is saved
     * unchanged.
     */
    public static void updateSuggestionResponse(EngagementSuggestion engagementResponse) {
        SuggestionsResponse suggestionsResponse = getSuggestionResponse();
        Iterator<EngagementSuggestion> iterator = suggestionsResponse.getSuggestions().iterator();
        while (iterator.hasNext()) {
            EngagementSuggestion suggestion = iterator.next();
            if (suggestion.getSuggestionId().equals(engagementResponse.getSuggestionId())) {
                iterator.remove();
                break;
            }
        }
        saveSuggestionResponse(Gson.getInstance().toJson(suggestionsResponse));
    }
}
