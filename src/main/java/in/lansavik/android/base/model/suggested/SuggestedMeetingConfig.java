/*
 * Holds an enabled flag and decline reasons for suggested meetings; enabled defaults to false and
 * reasons to null.
 */
package in.lansavik.android.base.model.suggested;

public class SuggestedMeetingConfig {

    private boolean enabled;

    private Reasons reasons;

    public Reasons getReasons() {
        return reasons;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
