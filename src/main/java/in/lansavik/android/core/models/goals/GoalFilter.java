package in.lansavik.android.core.models.goals;

/**
 * A filter of a goal definition: a dimension and the value it must have.
 */
public class GoalFilter {

    private String dimension;
    private String value;

    public String getDimension() {
        return dimension;
    }

    public String getValue() {
        return value;
    }
}
