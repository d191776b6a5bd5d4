/*
 * Pairs a decoded Drawable with a flag telling whether it was sampled.
 */
package app.image

import android.graphics.drawable.Drawable

data class DrawableResult(val drawable: Drawable, val sampled: Boolean)
