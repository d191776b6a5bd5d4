package in.lansavik.android.core.models.suggestion.engagement;

/**
 * A suggestion to log an activity; read when the suggestion type is "activity".
 */
public class ActivitySuggestion extends EngagementSuggestion {
}
