/*
 * Builds and shows a disclaimer dialog with a custom layout and two bullet lines, over the given
 * activity. showDisclaimer builds the dialog through createDisclaimerDialogBuilder, shows it, and
 * only then wires the close button, which dismisses it.
 */
package app.jalmetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Its static methods build a plain AlertDialog, so no instance of this fragment is needed to show
 * the disclaimer.
 */
public class JalmeTorDisclaimerDialog extends DialogFragment {

    public static AlertDialog.Builder createDisclaimerDialogBuilder(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_disclaimer_dialog, null);
        builder.setView(dialogView);

        CustomTextView descriptionTextView2 = dialogView.findViewById(R.id.description2);
        // Each description line is the configured dot string, a space, then the description text.
        descriptionTextView2.setText(String.format("%s %s", activity.getString(R.string.dot), activity.getString(R.string.lw_disclaimer_description2)));

        CustomTextView descriptionTextView3 = dialogView.findViewById(R.id.description3);
        descriptionTextView3.setText(String.format("%s %s", activity.getString(R.string.dot), activity.getString(R.string.lw_disclaimer_description3)));

        return builder;
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void showDisclaimer(Activity activity) {
        // Skips a null activity, and one that is finishing, since a finishing activity can no
        // longer safely host a new dialog window.
        if (activity != null && !activity.isFinishing()) {
            // Create dialog builder
            AlertDialog.Builder builder = createDisclaimerDialogBuilder(activity);
            AlertDialog dialog = builder.create();

            if (dialog != null) {
                // The user can close the dialog by tapping outside it as well as with the close
                // button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                // Close button click listener
                View doneButton = dialog.findViewById(R.id.close);
                // The listener is attached after show() because the dialog builds its content
                // view, and so the close button, only when it is shown.
                doneButton.setOnClickListener(view -> dismissDialog(dialog, view));
            }
        }
    }
}
