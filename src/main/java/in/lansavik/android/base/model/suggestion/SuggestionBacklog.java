/*
 * Wraps a single backlog message string, exposed read-only and null until filled.
 */
package in.lansavik.android.base.model.suggestion;

public class SuggestionBacklog {

    private String message;

    public String getMessage() {
        return message;
    }
}
