package drawable

import android.graphics.drawable.Drawable

/**
 * Every method has an empty default body, so implementers override only the events they need.
 */
interface DrawableCallback {

    /**
     * A drawable has been attached or detached or resized.
     * @param drawable The drawable that has changed.
     */
    fun onDrawableUpdated(drawable: Drawable?) {}

    /**
     * A drawable has been attached.
     * @param drawable The drawable that has attached.
     */
    fun onDrawableAttached(drawable: Drawable?) {}

    /**
     * A drawable has been detached.
     * @param drawable The drawable that has detached.
     */
    fun onDrawableDetached(drawable: Drawable?) {}
}
