/*
 * Dialog whose login step opens MainActivity and then finishes the activity hosting the dialog.
 */
package in.lansavik.android.base.util;

import android.content.Intent;

import in.lansavik.android.base.main.MainActivity;

public class VymoAlertDialog extends VymoBaseAlertDialog {
    @Override
    protected void startLoginActivity() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
