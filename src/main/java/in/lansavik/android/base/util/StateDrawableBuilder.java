package in.lansavik.android.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a drawable that shows one drawable while its view is checked and another otherwise.
 */
public class StateDrawableBuilder {

    private Drawable checkedDrawable;
    private Drawable unCheckedDrawable;

    public StateDrawableBuilder setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        return this;
    }

    public StateDrawableBuilder setUnCheckedDrawable(Drawable unCheckedDrawable) {
        this.unCheckedDrawable = unCheckedDrawable;
        return this;
    }

    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (checkedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        }
        if (unCheckedDrawable != null) {
            drawable.addState(new int[]{}, unCheckedDrawable);
        }
        return drawable;
    }
}
