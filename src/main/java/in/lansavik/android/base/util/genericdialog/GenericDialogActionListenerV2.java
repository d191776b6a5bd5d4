package in.lansavik.android.base.util.genericdialog;

/**
 * CustomAlertDialog calls these only for buttons whose text was set.
 */
public interface GenericDialogActionListenerV2 {

    /** Triggered when positive Button is clicked */
    void onClickPositiveButton();

    /** Triggered when negative button is clicked */
    void onClickNegativeButton();

    /** triggered when neutral button is clicked */
    void onClickNeutralButton();
}
