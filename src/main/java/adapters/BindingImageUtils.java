package adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets a bound drawable on an ImageView.
 */
public class BindingImageUtils {

    private BindingImageUtils() {
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void setDrawable(ImageView view, Drawable drawable) {
        setImageDrawable(view, drawable);
    }
}
