/*
 * Read-only name and enabled flag; the constructor takes the name first, unlike LabeledToggle's
 * argument order.
 */
package app.ui.model;

public class NamedToggle {
    private String name;
    private boolean enabled;

    public NamedToggle(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
