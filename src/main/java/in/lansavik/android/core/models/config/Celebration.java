/*
 * Pairs an enabled flag with a nested CelebrationActivityConfig of thresholds, both getter-only.
 */
package in.lansavik.android.core.models.config;

public class Celebration {

    private boolean                  enabled;
    private CelebrationActivityConfig activityConfig;

    public CelebrationActivityConfig getActivityConfig() {
        return activityConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
