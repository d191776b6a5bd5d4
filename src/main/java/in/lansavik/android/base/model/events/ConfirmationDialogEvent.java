/*
 * Immutable event carrying one int action code, read back through getAction.
 */
package in.lansavik.android.base.model.events;

/**
 * Confirmation Dialog Events
 */

public class ConfirmationDialogEvent {
    private int action;

    public ConfirmationDialogEvent(int action) {
        this.action = action;

    }

    public int getAction() {
        return action;
    }

    /**
     * Action codes for the constructor. The constructor does not check that its argument is one of
     * these three.
     */
    public static final int ACTION_CONFIRM = 0;
    public static final int ACTION_NOT_CONFIRM = 1;
    public static final int ACTION_CLOSE = 2;
}
