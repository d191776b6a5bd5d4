/*
 * Immutable set of background, primary and secondary color strings.
 */
package in.lansavik.android.base.model.config;

public class Colors {
    /**
     * Delegates to the three-argument constructor with an empty background, so instances built
     * this way never have a null background.
     */
    public Colors(String primary, String secondary) {
        this("", primary, secondary);
    }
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
}
