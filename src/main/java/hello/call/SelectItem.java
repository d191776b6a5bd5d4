package hello.call;

/**
 * One choice of a select dialog: the value shown and acted on, and what kind of action it is
 * ("call", "sms" or "email").
 */
public class SelectItem<T> {

    private T value;
    private String type;
    private boolean selected;

    public SelectItem(T value, String type) {
        this.value = value;
        this.type = type;
    }

    /** The value as text, or null when there is none. */
    public String getValue() {
        return value == null ? null : value.toString();
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
