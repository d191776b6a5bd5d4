/*
 * Holds the code of one overlapping activity, readable only. Detect keeps a list of these.
 */
package in.lansavik.android.core.models.detect;

public class OverlappingActivities {

    private String code;

    public String getCode() {
        return code;
    }
}
