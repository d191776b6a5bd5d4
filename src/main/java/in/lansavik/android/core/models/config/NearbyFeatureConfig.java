/*
 * Holds two integer settings and gives the radius a fallback value.
 */
package in.lansavik.android.core.models.config;

public class NearbyFeatureConfig {

    private int radius;
    private int labelToMarkerThreshold;

    public int getLabelToMarkerThreshold() {
        return labelToMarkerThreshold;
    }

    /**
     * Any radius of zero or below, including the unset int default, yields 2500. For example, 0
     * and -10 both return 2500, while 800 returns 800.
     */
    public int getRadius() {
        return radius <= 0 ? 2500 : radius;
    }
}
