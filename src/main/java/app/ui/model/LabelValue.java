/*
 * Read-only pair of a label string and a value string, both set at construction.
 */
package app.ui.model;

public class LabelValue {
    private String label;
    private String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
