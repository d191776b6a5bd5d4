/*
 * Immutable event carrying one int action code, fixed by the constructor and read back through
 * getAction.
 */
package in.lansavik.android.base.model.events;

/**
 * Confirmation Dialog Events
 */

public class BottomSheetConfirmationDialogEvent {
    private int action;

    public BottomSheetConfirmationDialogEvent(int action) {
        this.action = action;

    }

    public int getAction() {
        return action;
    }
}
