/*
 * Holds an int label-to-marker threshold and an int radius.
 */
package in.lansavik.android.base.model.config;

public class NearbyFeatureConfig {

    private int labelToMarkerThreshold;
    private int radius;

    public int getLabelToMarkerThreshold() {
        return labelToMarkerThreshold;
    }

    public int getRadius() {
        // A radius of zero or less falls back to 2500, while 1000 stays 1000.
        return radius <= 0 ? 2500 : radius;
    }

}
