/*
 * Read-only celebration thresholds: an hour count and a planned activity count, both defaulting to
 * 0.
 */
package in.lansavik.android.base.model.config;

public class CelebrationActivityConfig {
    public int getHourThreshold() {
        return hourThreshold;
    }

    public int getPlannedActivityCountThreshold() {
        return plannedActivityCountThreshold;
    }

    private int hourThreshold;
    private int plannedActivityCountThreshold;
}
