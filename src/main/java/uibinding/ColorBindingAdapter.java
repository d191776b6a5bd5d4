package uibinding;

import android.widget.TextView;

/**
 * Sets a bound colour int as a TextView's text colour.
 */
public class ColorBindingAdapter {

    private ColorBindingAdapter() {
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }
}
