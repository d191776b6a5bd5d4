package in.lansavik.android.core.models.suggestion;

/**
 * Holds only a message. There is no setter, so it stays null unless populated reflectively.
 */
public class SuggestionBacklog {

    private String message;

    public String getMessage() {
        return message;
    }
}
