package in.lansavik.android.core.models.suggestion.body;

/**
 * The activity a suggestion refers to.
 */
public class SuggestionActivityBody {

    private String code;

    public String getCode() {
        return code;
    }
}
