package in.lansavik.android.core.models.calendar;

/**
 * Display properties of a calendar item; style names an entry of the styles config.
 */
public class Properties {

    private String style;

    public String getStyle() {
        return style;
    }
}
