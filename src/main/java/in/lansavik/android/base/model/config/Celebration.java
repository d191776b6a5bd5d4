/*
 * Celebration settings: an enabled flag and activity thresholds in a nested config, both
 * read-only.
 */
package in.lansavik.android.base.model.config;

public class Celebration {
    public boolean isEnabled() {
        return enabled;
    }

    public CelebrationActivityConfig getActivityConfig() {
        return activityConfig;
    }

    private boolean enabled;
    private CelebrationActivityConfig activityConfig;
}
