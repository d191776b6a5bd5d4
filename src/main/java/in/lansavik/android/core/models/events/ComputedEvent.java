/*
 * Carries one boolean telling receivers whether a computed input field event occurred, fixed at
 * construction.
 */
package in.lansavik.android.core.models.events;

/**
 * Model Class for Computed Inputfield.
 */
public class ComputedEvent {
    private boolean isComputedEvent;

    public ComputedEvent(boolean isComputedEvent) {
        this.isComputedEvent = isComputedEvent;
    }

    public boolean isComputedEvent() {
        return isComputedEvent;
    }
}
