package in.lansavik.android.core.models.suggested;

/**
 * Without population, enabled reads false and reasons reads null.
 */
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
