/*
 * Two integer thresholds, an hour count and a planned-activity count, each reading 0 when never
 * set.
 */
package in.lansavik.android.core.models.config;

public class CelebrationActivityConfig {

    private int hourThreshold;
    private int plannedActivityCountThreshold;

    public int getHourThreshold() {
        return hourThreshold;
    }

    public int getPlannedActivityCountThreshold() {
        return plannedActivityCountThreshold;
    }
}
