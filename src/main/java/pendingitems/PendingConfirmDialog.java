/*
 * A yes/no confirmation dialog for one pending item, in a submit form and a delete form. Each
 * static factory makes a new instance and fills its message, positive label, action type and
 * adapter through chained private setters. The positive button calls back into the adapter, which
 * acts on the row it stored before showing the dialog. The negative button adds nothing beyond
 * closing the dialog. These values live only in fields and are not put in the fragment arguments.
 */
package pendingitems;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

public class PendingConfirmDialog extends DialogFragment {

    private String message;
    private String positiveLabel;
    /**
     * Read only by the positive button: 0 calls onSubmitConfirmed and 1 calls onDeleteConfirmed;
     * any other value makes the button just close the dialog.
     */
    private int actionType;
    private PendingItemAdapter adapter;

    public static PendingConfirmDialog newDeleteInstance(Context context, PendingItemAdapter adapter) {
        return new PendingConfirmDialog().setAdapter(adapter).setMessage(context.getString(R.string.confirm_delete)).setPositiveLabel(context.getString(R.string.delete)).setActionType(1);
    }

    public static PendingConfirmDialog newSubmitInstance(Context context, PendingItemAdapter adapter) {
        return new PendingConfirmDialog().setAdapter(adapter).setMessage(context.getString(R.string.confirm_submit)).setPositiveLabel(context.getString(R.string.submit)).setActionType(0);
    }

    /**
     * Each setter returns this so the factories can chain all four on the same new instance.
     */
    private PendingConfirmDialog setAdapter(PendingItemAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    private PendingConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    private PendingConfirmDialog setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }


    private PendingConfirmDialog setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the empty constructor, the dialog has lost its adapter and selected
        // row, which a Bundle can't keep; it closes instead of showing a button that acts on nothing.
        if (adapter == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The adapter is called at click time, so it acts on its own selectedItem as it
                // stands then, not on a copy kept by the dialog.
                if (actionType ==0) {
                    adapter.onSubmitConfirmed();
                } else if(actionType ==1) {
                    adapter.onDeleteConfirmed();
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Empty on purpose: AlertDialog closes itself after either button, so cancel needs no
            // action of its own.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder.create();
    }

}
