/*
 * Read-only label and enabled flag; DraftsManager posts one with enabled true as its
 * drafts-changed event.
 */
package app.ui.model;

public class LabeledToggle {
    private boolean enabled;
    private String label;

    public LabeledToggle(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
