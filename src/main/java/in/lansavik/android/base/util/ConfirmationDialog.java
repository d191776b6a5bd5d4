/*
 * Shows a yes/no alert and reports the answer on the default event bus instead of through a
 * callback. The factory chains private setters to fill the message, positive label and action
 * fields. onCreateDialog builds an AlertDialog from those fields, or from values restored out of
 * the saved bundle. onSaveInstanceState writes the message and label back so a recreated fragment
 * shows the same text. Yes posts one of two confirm event types, chosen by whether a fragment
 * tagged "BottomSheetConfirmationDialog" is present; no posts a not-confirm event and dismisses.
 */
package in.lansavik.android.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.events.BottomSheetConfirmationDialogEvent;
import in.lansavik.android.core.models.events.ConfirmationDialogEvent;

public class ConfirmationDialog extends DialogFragment {

    /**
     * CONFIRM is 0, the default of an int field, so mAction equals it even when setAction was
     * never run, as after recreation, because mAction is not written to the bundle.
     */
    private static final int CONFIRM = 0;
    private static final String MESSAGE = "message";
    private static final String POSITIVE_BUTTON_MESSAGE = "positive";

    private int mAction;
    private String mMessage;
    private String mPositiveButton;

    /**
     * The fragment manager recreates the dialog through this no-argument constructor, so factory
     * values come back only through what onSaveInstanceState stored.
     */
    public ConfirmationDialog() {
    }

    /**
     * Sets the yes string resource as the positive label and CONFIRM as the action; the caller
     * still has to show the returned fragment.
     */
    public static ConfirmationDialog getClosedConfirmation(Context context, String message) {
        return new ConfirmationDialog().setMessage(message)
                .setPositiveButton(context.getString(R.string.yes))
                .setAction(CONFIRM);
    }

    /**
     * Each setter returns this so the factory can chain them, and being private only the factory
     * can set them.
     */
    private ConfirmationDialog setAction(int action) {
        this.mAction = action;
        return this;
    }

    private ConfirmationDialog setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    private ConfirmationDialog setPositiveButton(String positiveButton) {
        this.mPositiveButton = positiveButton;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only keys present in the bundle are restored; on first creation the bundle is null and
        // the factory's values are kept.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(MESSAGE)) {
                mMessage = savedInstanceState.getString(MESSAGE);
            }
            if (savedInstanceState.containsKey(POSITIVE_BUTTON_MESSAGE)) {
                mPositiveButton = savedInstanceState.getString(POSITIVE_BUTTON_MESSAGE);
            }
        }
        // The builder needs getActivity(), so the dialog can only be built while the fragment is
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = builder.setMessage(mMessage)
                .setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mAction == CONFIRM) {
                            // The cast requires the host to be an AppCompatActivity.
                            AppCompatActivity activity = (AppCompatActivity) getActivity();
                            FragmentManager manager = activity.getSupportFragmentManager();

                            // The tag lookup picks the event type, so a listener for the
                            // bottom-sheet variant gets the confirmation when that sheet is open,
                            // and the plain event goes out otherwise.
                            if (manager.findFragmentByTag("BottomSheetConfirmationDialog") != null) {
                                EventBus.getDefault().post(new BottomSheetConfirmationDialogEvent(CONFIRM));
                            } else {
                                EventBus.getDefault().post(new ConfirmationDialogEvent(CONFIRM));
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // Posts ACTION_NOT_CONFIRM whatever mAction is, then dismisses the fragment.
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        EventBus.getDefault().post(new ConfirmationDialogEvent(ConfirmationDialogEvent.ACTION_NOT_CONFIRM));
                        ConfirmationDialog.this.dismiss();
                    }
                }).create();

        // The buttons are looked up in onShow because getButton finds them only once the dialog
        // exists on screen.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                positive.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                negative.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            }
        });
        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MESSAGE, mMessage);
        outState.putString(POSITIVE_BUTTON_MESSAGE, mPositiveButton);
    }
}
