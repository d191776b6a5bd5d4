package in.lansavik.android.base.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The one blocking progress dialog of the app: show replaces any dialog still open, hide closes
 * it.
 */
public class VymoProgressDialog {

    private static Dialog dialog;

    private VymoProgressDialog() {
    }

    public static void show(Context context, String message) {
        show(context, message, true);
    }

    public static synchronized void show(Context context, String message, boolean cancelable) {
        hide();
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed()))) {
            return;
        }
        int padding = UiUtil.getDpToPixel(24);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        UiUtil.paintIndeterminateProgressBar(progressBar, UiUtil.getBrandedPrimaryColorWithDefault());
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    public static synchronized void hide() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window's activity is already gone
            }
            dialog = null;
        }
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
