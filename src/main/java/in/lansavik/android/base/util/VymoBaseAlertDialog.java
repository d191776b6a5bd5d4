/*
 * Builds an alert dialog from two fragment arguments: a message and an integer type that decides
 * what the OK button does. A login type calls the startLoginActivity hook. A logout type calls the
 * network client's logout and cancels one notification. Any other type only closes the dialog. The
 * fragment is retained across configuration changes, and touches outside the dialog do not close
 * it.
 */
package in.lansavik.android.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import app.network2.NetworkClient;
import app.notification.NotificationUtil;

public class VymoBaseAlertDialog extends DialogFragment {

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;
    public static final String MESSAGE = "message";
    public static final String TYPE = "type";
    private int mType;
    private String mMessage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mMessage = args.getString(MESSAGE);
            // Bundle.getInt returns 0 when TYPE is absent, so arguments without TYPE act as
            // TYPE_LOGIN.
            mType = args.getInt(TYPE);
        } else {
            mMessage = "";
            // -1 matches no case in the click switch, so OK only closes the dialog.
            mType = -1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                switch (getType()) {
                    case TYPE_LOGIN:
                        startLoginActivity();
                        break;
                    case TYPE_LOGOUT:
                        NetworkClient.getInstance().logout(false, false, "User");
                        NotificationUtil.cancelNotification(getActivity(), 20151124);
                        break;
                }
            }
        });

        // Keep the dialog across orientation changes

        setRetainInstance(true);
        Dialog alertDialog = builder.create();
        // Touching outside the dialog does not dismiss it
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    private int getType() {
        return mType;
    }

    /**
     * Does nothing here; a subclass can override it, because the TYPE_LOGIN button calls it.
     */
    protected void startLoginActivity() {

    }
}
