/*
 * Reports which choice closed a confirmation dialog as one of the three ACTION constants. The
 * constructor accepts any int without checking it.
 */
package in.lansavik.android.core.models.events;

/**
 * Model Class for confirmation dialog
 */

public class ConfirmationDialogEvent {

    public static final int ACTION_CONFIRM = 0;

    public static final int ACTION_NOT_CONFIRM = 1;

    public static final int ACTION_CLOSE = 2;

    private int action;

    public ConfirmationDialogEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
