package adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a bound background drawable on a view.
 */
public class ViewBackgroundAdapter {

    private ViewBackgroundAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
