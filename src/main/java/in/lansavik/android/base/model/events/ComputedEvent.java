/*
 * Immutable event holding one boolean flag, set once in the constructor and read through
 * isComputedEvent.
 */
package in.lansavik.android.base.model.events;

public class ComputedEvent {

    private boolean isComputedEvent;

    public ComputedEvent(boolean isComputedEvent) {
        this.isComputedEvent = isComputedEvent;
    }

    public boolean isComputedEvent() {
        return isComputedEvent;
    }
}
