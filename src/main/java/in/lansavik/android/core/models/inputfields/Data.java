/*
 * A read-only holder for a type, a description and a maximum, where the maximum is kept as text,
 * not a number.
 */
package in.lansavik.android.core.models.inputfields;

public class Data {
    private String max;
    private String type;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getMax() {
        return max;
    }

    public String getType() {
        return type;
    }
}
