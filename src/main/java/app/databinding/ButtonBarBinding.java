/*
 * Holds typed handles to a bar with a title, a divider and a row of positive and negative buttons.
 * It has no inflate helper or binding variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {

    public final View divider;
    public final CustomButton negativeButton;
    public final LinearLayout buttonRow;
    public final CustomButton positiveButton;
    public final CustomTextView titleText;

    protected ButtonBarBinding(
            Object obj, View view, int i,
            View divider,
            CustomButton positiveButton,
            CustomButton negativeButton,
            CustomTextView titleText,
            LinearLayout buttonRow) {
        // The arguments come in a different order from the fields: positiveButton comes before
        // negativeButton, and buttonRow comes last.
        super(obj, view, i);
        this.divider = divider;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
        this.buttonRow = buttonRow;
    }
}
