/*
 * Draws tinted horizontal dividers under RecyclerView rows, skipping the header rows and the rows
 * at the end. getItemOffsets reserves the divider's height below each eligible row, and onDraw
 * paints the divider into that gap. Both use the same position test, so the space and the drawing
 * always match.
 */
package `in`.lansavik.android.base.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.getvymo.android.R

import `in`.lansavik.android.base.util.ui.UiUtil

class BaseListCardItemDecoration(context: Context,
                                 private val headerCount: Int,
                                 private val footerCount: Int) : DividerItemDecoration(context, VERTICAL) {
    /**
     * May be null if the resource fails to load; both overrides then add no space and draw
     * nothing.
     */
    private val divider = ContextCompat.getDrawable(context, R.drawable.divider)?.apply {
        DrawableCompat.setTint(
                this,
                UiUtil.getColor(R.color.divider_horizontal))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Eligible positions run from headerCount up to itemCount − footerCount − 2. With 1
        // header, 1 footer and 10 items, rows 1–7 get a divider. A detached view's NO_POSITION
        // (−1) fails the lower bound whenever headerCount is zero or more.
        if (position >= headerCount && position < state.getItemCount() - (footerCount+1)) {
            divider?.apply {
                outRect.set(0, 0, 0, intrinsicHeight)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position >= headerCount && position < state.getItemCount() - (footerCount+1)) {
                divider?.apply {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // Starts below the bottom margin, inside the space reserved by getItemOffsets,
                    // and spans the width inside the parent's horizontal padding.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + intrinsicHeight
                    setBounds(left, top, right, bottom)
                    draw(c)
                }
            }
        }
    }
}
