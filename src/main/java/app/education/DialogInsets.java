package app.education;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Keeps a dialog off the screen edges: the window spans the width, less the given insets, on a
 * transparent background.
 */
final class DialogInsets {

    private DialogInsets() {
    }

    static void setInsets(Dialog dialog, int horizontal, int vertical) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT),
                horizontal, vertical, horizontal, vertical));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
