package in.lansavik.android.core.models.hello;

/**
 * A named figure; the value arrives as text.
 */
public class Metrics {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
