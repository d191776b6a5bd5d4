/*
 * Immutable trio of colour strings for background, primary and secondary, set only by the
 * constructors.
 */
package in.lansavik.android.core.models.config;

public class Colors {
    private final String background;
    private final String primary;
    private final String secondary;


    public Colors(String background, String primary, String secondary) {
        this.background = background;
        this.primary = primary;
        this.secondary = secondary;
    }

    public String getBackground() {
        return background;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    /**
     * The two-argument form sets background to the empty string, giving the same fields as
     * Colors("", primary, secondary).
     */
    public Colors(String primary, String secondary) {
        this("", primary, secondary);
    }


}
