/*
 * Shows an AlertDialog whose title, message and button labels come from the argument bundle that
 * getInstance fills. Setters called after getInstance choose, for each button, whether it is
 * shown, whether it dismisses, and which intent action and data URI it launches. onCreateDialog
 * reads the bundle and adds a button only when its action type is non-negative, and one shared
 * listener handles both buttons. Cancelling finishes the host activity. The fragment retains its
 * instance so setter values, which are not in the bundle, survive configuration changes.
 */
package in.lansavik.android.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Bundle keys written by getInstance and read back in onCreateDialog.
     */
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String POSITIVE_TEXT = "positive_text";
    public static final String NEGATIVE_TEXT = "negative_text";

    /**
     * A negative type hides the button in onCreateDialog. A non-negative type other than 0 or 2
     * shows the button, but the listener has no case for it, so a click does nothing there.
     */
    public static final int ACTION_NOT_AVAILABLE = -1;
    public static final int ACTION_DISMISS = 0;
    public static final int ACTION_DO_OPERATION = 2;

    /**
     * Assigned in onCreateDialog; onCancel uses it to finish the host activity.
     */
    private Activity mActivity;

    private String mTitle;
    private String mMessage;

    private String mTargetPositiveAction;
    private String mPositiveText;
    /**
     * Default shows a positive button that dismisses the dialog.
     */
    private int mPositiveActionType = ACTION_DISMISS;

    private String mTargetNegativeAction;
    private String mNegativeText;
    /**
     * Default hides the negative button unless setNegativeActionType is called before the dialog
     * is created.
     */
    private int mNegativeActionType = ACTION_NOT_AVAILABLE;
    /**
     * Parsed with Uri.parse and set on the intent only when non-null.
     */
    private String mPositiveActionData;
    private String mNegativeActionData;

    /**
     * Only texts go into the arguments; action types, targets and data must be set with the
     * setters on the returned instance.
     */
    public static AlertDialogFragment getInstance(String title, String message, String positiveText, String negativeText) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        arguments.putString(POSITIVE_TEXT, positiveText);
        arguments.putString(NEGATIVE_TEXT, negativeText);
        alertDialogFragment.setArguments(arguments);
        return alertDialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Finishes the activity before the superclass handles the cancel; mActivity is only set
        // once onCreateDialog has run.
        mActivity.finish();
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        mTitle = getArguments().getString(TITLE);
        mMessage = getArguments().getString(MESSAGE);

        mPositiveText = getArguments().getString(POSITIVE_TEXT);
        mNegativeText = getArguments().getString(NEGATIVE_TEXT);

        // Retaining the instance keeps the setter-set fields, which the bundle does not store,
        // across configuration changes.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        // The action type decides only whether the button exists; what a click does is decided
        // later in the listener.
        if (mPositiveActionType >= 0){
            builder.setPositiveButton(mPositiveText, clickListener);
        }
        if (mNegativeActionType >= 0){
            builder.setNegativeButton(mNegativeText, clickListener);
        }
        return builder.create();

    }

    /**
     * One listener serves both buttons, told apart by the which argument.
     */
    VymoAlertDialogClickListner clickListener = new VymoAlertDialogClickListner();
    class VymoAlertDialogClickListner implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which){
                switch (mPositiveActionType){
                    case ACTION_DISMISS:
                        dialog.dismiss();
                        break;
                    case ACTION_DO_OPERATION:
                        // With no target action set, a type 2 click starts nothing.
                        if (mTargetPositiveAction != null){
                            Intent intent = new Intent();
                            intent.setAction(mTargetPositiveAction);
                            if (mPositiveActionData != null){
                                intent.setData(Uri.parse(mPositiveActionData));
                            }
                            startActivity(intent);
                        }
                        break;
                }

            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                // Read at click time, so a type changed after the dialog is built affects clicks
                // but does not add or remove the button.
                switch (mNegativeActionType){
                    case ACTION_DISMISS:
                        dialog.dismiss();
                        break;
                    case ACTION_DO_OPERATION:
                        if (mTargetNegativeAction != null){
                            Intent intent = new Intent();
                            intent.setAction(mTargetNegativeAction);
                            if (mNegativeActionData != null){
                                intent.setData(Uri.parse(mNegativeActionData));
                            }
                            startActivity(intent);
                        }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Keeps a retained dialog from being dismissed when its view is destroyed
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    public void setNegativeActionData(String negativeActionData) {
        mNegativeActionData = negativeActionData;
    }

    public void setNegativeActionType(int negativeActionType) {
        mNegativeActionType = negativeActionType;
    }

    public void setPositiveActionData(String positiveActionData) {
        mPositiveActionData = positiveActionData;
    }

    public void setPositiveActionType(int positiveActionType) {
        mPositiveActionType = positiveActionType;
    }

    public void setTargetNegativeAction(String targetNegativeAction) {
        mTargetNegativeAction = targetNegativeAction;
    }

    public void setTargetPositiveAction(String targetPositiveAction) {
        mTargetPositiveAction = targetPositiveAction;
    }
}
