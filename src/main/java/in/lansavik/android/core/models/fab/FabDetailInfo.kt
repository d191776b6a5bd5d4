/*
 * Pairs a title with an optional click listener, which is null by default.
 */
package `in`.lansavik.android.core.models.fab

import android.view.View

class FabDetailInfo (val title: String, val onClickListener: View.OnClickListener? = null)
