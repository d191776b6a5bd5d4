/*
 * Groups string constants for suggestion states and events; the class has no fields or methods,
 * and SuggestionItem's default cardState uses the same text as ACTIVE.
 */
package in.lansavik.android.base.model.suggestion;

/**
 * Used to represent the various states of a suggestion and its API calls
 */
public class Suggestion {

    /**
     * The ACCEPT_, DECLINE_ and SUGGESTION_API_ prefixes group constants by the action they
     * describe, and each value is the lower-case form of its own name, so a new constant should
     * follow that pattern to stay consistent.
     */
    public static final String ACCEPT_CLICKED = "accept_clicked";
    public static final String ACCEPT_CONFIRMED = "accept_confirmed";
    public static final String ACCEPT_FAILURE = "accept_failure";
    public static final String ACCEPT_RETRY = "accept_retry";
    public static final String ACCEPT_SUCCESS = "accept_success";
    public static final String ACTIVE = "active";
    public static final String ACTIVITY = "activity";
    public static final String COMPLETED = "completed";
    public static final String DECLINE_CLICKED = "decline_clicked";
    public static final String DECLINE_FAILURE = "decline_failure";
    public static final String DECLINE_RETRY = "decline_retry";
    public static final String DECLINE_SUCCESS = "decline_success";
    public static final String SUGGESTION_API_FAILURE = "suggestion_api_failure";
    public static final String SUGGESTION_API_RETRY = "suggestion_api_retry";
    public static final String SUGGESTION_API_SUCCESS = "suggestion_api_success";


}
