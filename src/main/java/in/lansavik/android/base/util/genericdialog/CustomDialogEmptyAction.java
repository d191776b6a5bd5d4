package in.lansavik.android.base.util.genericdialog;

/**
 * @desc Callback implementation for dismissing dialog on clicking button
 */

public class CustomDialogEmptyAction implements GenericDialogActionListenerV2 {

    /**
     * All three callbacks do nothing, so a click only closes the dialog.
     */
    @Override
    public void onClickPositiveButton() {
    }

    @Override
    public void onClickNegativeButton() {
    }

    @Override
    public void onClickNeutralButton() {
    }
}
