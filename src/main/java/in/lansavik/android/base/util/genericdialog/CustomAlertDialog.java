/*
 * Shows an alert dialog built from a GenericDialogModel and passes each button press to a
 * GenericDialogActionListenerV2. Callers build it with getConfirmationDialog, may call
 * setCancellable, then call show or showAllowingStateLoss. Each setter also writes its value into
 * the arguments bundle, the model as JSON. When the framework recreates the fragment, onCreate
 * reads those values back before onCreateDialog turns the model into an AlertDialog. Without a
 * listener, the buttons use an empty action, so a press only closes the dialog.
 */
package in.lansavik.android.base.util.genericdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;

/**
 * @desc Reusable Dialog Box for Showing alerts and messages
 */

public class CustomAlertDialog extends DialogFragment {
    /**
     * Held only in memory and never written to the arguments, so it is null after the fragment is
     * recreated.
     */
    private GenericDialogActionListenerV2 mCallBack;
    private GenericDialogModel mGenericDialogModel;
    /**
     * Defaults to true, so the back key and a touch outside close the dialog unless
     * setCancellable(false) is called.
     */
    private boolean mCancellable = true;

    /**
     * The model and the cancellable flag are kept in the arguments too, so that a dialog recreated
     * through the empty constructor shows them again; the callback can't be kept.
     *
     * @param callBack Interface instance
     * @param model object containing generic dialog data for initialising an dialogBox
     * @return Creates an instance of dialog, with callback implementation
     */
    public static CustomAlertDialog getConfirmationDialog(GenericDialogActionListenerV2 callBack,
            GenericDialogModel model) {
        return new CustomAlertDialog().setCallBack(callBack).setGenericDialogModel(model);
    }

    private CustomAlertDialog setCallBack(GenericDialogActionListenerV2 callBack) {
        mCallBack = callBack;
        // Arguments are attached before the fragment is added, so these setters must run before
        // show.
        if (getArguments() == null) setArguments(new Bundle());
        // A null listener or the empty action counts as no listener. Such a dialog is not closed
        // on recreation, because its buttons only dismiss anyway.
        getArguments().putBoolean("has_callback",
                callBack != null && callBack.getClass() != CustomDialogEmptyAction.class);
        return this;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the empty constructor: the model and the flag come back from the
        // arguments. A callback can't be kept, so a dialog whose buttons acted for the caller
        // closes instead of showing buttons that do nothing.
        if (mGenericDialogModel == null && getArguments() != null) {
            mGenericDialogModel = Gson.getInstance().fromJson(getArguments().getString("model"),
                    GenericDialogModel.class);
            // If the key is missing, the current value is kept, which is true unless a setter
            // changed it.
            mCancellable = getArguments().getBoolean("cancellable", mCancellable);
            if (mCallBack == null && getArguments().getBoolean("has_callback")) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Fallback model built from string resources, for a dialog that reached this point without
        // one.
        if (mGenericDialogModel == null) {
            mGenericDialogModel = new GenericDialogModel(getString(R.string.error),
                    getString(R.string.general_error_message), getString(R.string.dismiss));
        }

        if (mCallBack == null) {
            // Guarantees that the button lambdas below never call through a null reference.
            mCallBack = new CustomDialogEmptyAction();
        }

        if (!TextUtils.isEmpty(mGenericDialogModel.getTitle())) {
            builder.setTitle(mGenericDialogModel.getTitle());
        }

        if (!TextUtils.isEmpty(mGenericDialogModel.getNeutralButtonText())) {
            // Labels are upper-cased in the default locale, so "Ok" shows as "OK". A button is
            // added only when its text is non-empty.
            builder.setNeutralButton(mGenericDialogModel.getNeutralButtonText().toUpperCase(),
                    (dialog, id) -> mCallBack.onClickNeutralButton());
        }
        if (!TextUtils.isEmpty(mGenericDialogModel.getNegativeButtonText())) {
            builder.setNegativeButton(mGenericDialogModel.getNegativeButtonText().toUpperCase(),
                    (dialog, id) -> mCallBack.onClickNegativeButton());
        }

        // The message and the positive button are added only together. A model with a message but
        // no positive text shows neither, and one with positive text but no message shows no
        // positive button.
        if (!TextUtils.isEmpty(mGenericDialogModel.getMessage()) && !TextUtils.isEmpty(
                mGenericDialogModel.getPositiveButtonText())) {
            builder.setMessage(mGenericDialogModel.getMessage())
                    .setPositiveButton(mGenericDialogModel.getPositiveButtonText().toUpperCase(),
                            (dialog, id) -> mCallBack.onClickPositiveButton());
        }

        final AlertDialog dialog = builder.create();
        // The buttons are looked up in the show listener because the dialog's views exist only
        // once it is shown.
        dialog.setOnShowListener(dialog1 -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    .setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        });
        // One flag governs both the back key and touches outside the dialog.
        dialog.setCancelable(mCancellable);
        dialog.setCanceledOnTouchOutside(mCancellable);
        return dialog;
    }

    public CustomAlertDialog setCancellable(boolean cancellable) {
        mCancellable = cancellable;
        if (getArguments() == null) setArguments(new Bundle());
        getArguments().putBoolean("cancellable", cancellable);
        return this;
    }

    public CustomAlertDialog setGenericDialogModel(GenericDialogModel model) {
        mGenericDialogModel = model;
        if (getArguments() == null) setArguments(new Bundle());
        getArguments().putString("model", Gson.getInstance().toJson(model));
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Without a model, nothing is shown and no error is raised, so setGenericDialogModel must
        // run first.
        if (mGenericDialogModel == null) {
            return;
        }
        // At most one dialog stays under a tag: an older one is dismissed first. The fragment
        // found under the tag must be a DialogFragment, or the cast throws ClassCastException.
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            //          Dismiss any duplicate instance of dialog fragment
            ((DialogFragment) prev).dismiss();
        }

        super.show(fragmentManager, tag);
    }

    @Deprecated public void showAllowingStateLoss(FragmentManager fragmentManager,
            String tag) {
        if (mGenericDialogModel == null) {
            return;
        }
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            //          Dismiss any duplicate instance of dialog fragment
            ((DialogFragment) prev).dismissAllowingStateLoss();
        }
        // Committing with state loss lets this run after the activity has saved its state, but the
        // dialog may then be missing after recreation.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
