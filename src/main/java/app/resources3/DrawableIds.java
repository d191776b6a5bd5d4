/*
 * Declares three public integer constants, each assigned once in a static initializer when the
 * class loads.
 */
package app.resources3;

public final class DrawableIds {
    public static final int ICON_PRIMARY;
    public static final int ICON_SECONDARY;
    public static final int ICON_TERTIARY;
    
    static {
        ICON_PRIMARY = 2131231211;
        ICON_SECONDARY = 2131231407;
        ICON_TERTIARY = 2131231566;
    }
}
