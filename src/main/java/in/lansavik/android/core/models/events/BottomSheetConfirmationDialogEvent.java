package in.lansavik.android.core.models.events;

/**
 * Model Class for bottom sheet confirmation dialog
 */

public class BottomSheetConfirmationDialogEvent {
    private int action;

    /**
     * The action is stored as given; no range of values is checked here.
     */
    public BottomSheetConfirmationDialogEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
