/*
 * Kotlin extension helpers for Android views: visibility and click toggles, short animations, icon
 * and corner scaling driven by a configured scale value, a snackbar shortcut, a lifecycle-bound
 * activity-result launcher, and a custom horizontal scroll bar for a RecyclerView. The scroll-bar
 * setup and checkAndSetScrollVisibility share one SimpleFrameBinding. The thumb width is set once
 * after layout, and the scroll listener then moves the thumb and re-checks whether the bar should
 * show.
 */
package `in`.lansavik.android.base.util.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SimpleFrameBinding
import com.getvymo.android.R
import com.google.android.material.snackbar.Snackbar
import `in`.lansavik.android.base.util.Util
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

@JvmOverloads
fun FloatingActionMenu.visibilityValidate(showConditional: Boolean = false)
{
    if(showConditional)
    {
        fabVisibilityValidate(this)
    }
    else
    {
        visibility = View.GONE
    }
}

// Shows the menu only when it holds at least two action buttons.
fun fabVisibilityValidate(fam: FloatingActionMenu)
{
    // Hide first so the menu stays gone unless the count below turns it back on; for example, one
    // FloatingActionButton plus other child views leaves it gone.
    fam.visibility = View.GONE
    var fabCount = 0
    for (index in 0 until fam.childCount)
    {
        if (fam.getChildAt(index) is FloatingActionButton)
        {
            fabCount++
        }
    }
    if (fabCount >= 2)
    {
        fam.visibility = View.VISIBLE
    }
}

/**
 * Clears all four flags so the view takes no touch, focus or click; enableClick sets the same four
 * back to true, not to any earlier individual values.
 */
fun View.disableClick()
{
    isFocusable = false
    isFocusableInTouchMode = false
    isClickable = false
    isEnabled = false
}
fun View.enableClick()
{
    isFocusable = true
    isFocusableInTouchMode = true
    isClickable = true
    isEnabled = true
}

/**
 * Rotates over 300 ms: expanded goes from 180 to 0 degrees and collapsed from 0 to 180. The start
 * value is fixed, so a view caught mid-rotation jumps to it first.
 */
fun AppCompatImageView.collapseRotate(isExpanded: Boolean) {
    ObjectAnimator.ofFloat(
        this,
        "rotation",
        if (isExpanded) 180f else 0f,
        if (isExpanded) 0f else 180f
    ).apply {
        duration = 300
        start()
    }
}

/**
 * The receiver is nullable, so calling this on null does nothing; the same holds for visible.
 */
fun View?.gone()
{
    this?.visibility = View.GONE
}

fun View?.visible()
{
    this?.visibility = View.VISIBLE
}

/**
 * Only a GradientDrawable background changes, and other or missing backgrounds are left as they
 * are. The current radius is multiplied, so repeated calls compound: 8 with scale 1.5 gives 12,
 * then 18.
 */
fun View.scaleCornersDrawable(scale: Float)
{
    val drawable = background as? GradientDrawable ?: return
    drawable.cornerRadius = drawable.cornerRadius * scale
    this.background = drawable
}

/**
 * Scales only when the configured value exceeds 1.0; null maps to 0.0 and is skipped, so it never
 * reaches the !!.
 */
fun View.scaleCornersDrawableUsingConfiguration()
{
    val appIconScaleValue = Util.getAppIconScaleValue()
    if ((appIconScaleValue?.toDouble() ?: 0.0) > 1.0)
    {
        scaleCornersDrawable(appIconScaleValue!!)
    }
}

/**
 * Needs existing layout params and multiplies their stored values in place, truncating to int: 40
 * with 1.5 gives 60, and 41 gives 61.
 */
fun View.scaleLayoutWidthHeight(scale: Float)
{
    val layoutParams = this.layoutParams
    layoutParams.width = (layoutParams.width * scale).toInt()
    layoutParams.height = (layoutParams.height * scale).toInt()
}

/**
 * Uses the same above-1.0 gate as scaleCornersDrawableUsingConfiguration.
 */
fun View.scaleLayoutUsingConfiguration()
{
    val appIconScaleValue = Util.getAppIconScaleValue()
    if ((appIconScaleValue?.toDouble() ?: 0.0) > 1.0)
    {
        scaleLayoutWidthHeight(appIconScaleValue!!)
    }
}

/**
 * True shows the badge icon with the tint removed so its own colours show; false or null puts a
 * single-colour tint back on the plain icon.
 */
fun MenuItem.updateFilterIcon(isFilterApplied: Boolean? = false)
{
    if(isFilterApplied == true)
    {
        iconTintList = null
        setIcon(R.drawable.ic_filter_with_badge)
    }
    else
    {
        iconTintList = ColorStateList.valueOf(-0x1)
        setIcon(R.drawable.ic_filter)
    }
}

/**
 * Anchors to the activity's content root. The action is always shown, defaulting to the ok string
 * and a no-op listener, and the listener receives the snackbar's view.
 */
@JvmOverloads
fun Activity.showSnackBar(msg: String, actionText : String = resources.getString(com.getvymo.android.R.string.ok), duration : Int= Snackbar.LENGTH_SHORT, listener : View.OnClickListener = View.OnClickListener {}) {
    Snackbar.make(findViewById<View>(android.R.id.content), msg, duration).apply {
        setAction(actionText) {
            listener.onClick(getView())
        }
        show()
    }
}

/**
 * Registering straight with the registry under key leaves unregistering to the caller, which the
 * ON_DESTROY observer below handles.
 */
fun FragmentActivity.getLauncherForActivityResult(key: String, callback : ActivityResultCallback<ActivityResult>) : ActivityResultLauncher<Intent> {
    val launcher = activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult(), callback)

    // Release the launcher together with the activity.
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            launcher.unregister()
        }
    })

    return launcher
}

/**
 * With repeatCount 1 and REVERSE, the view shrinks to 0.9 and plays back to 1, so one bounce takes
 * twice duration, 1000 ms by default.
 */
fun View.performZoomOutBounceAnimation(duration : Long = 500) {
    val animator = ValueAnimator.ofFloat(1f, 0.9f)
    animator.duration = duration
    animator.addUpdateListener { animation ->
        this.scaleX = animation.animatedValue as Float
        this.scaleY = animation.animatedValue as Float
    }
    animator.repeatCount = 1
    animator.repeatMode = ValueAnimator.REVERSE
    animator.start()
}

/**
 * Runs in post so that widths are measured. Thumb width is container width × extent/range: 300 ×
 * 600/1800 gives 100 px, leaving 200 px of free track. clearOnScrollListeners removes every
 * listener on this RecyclerView, so repeat calls don't stack.
 */
fun RecyclerView.addHorizontalCustomScrollBar(binding: SimpleFrameBinding) {
    post {
        val parentScrollBarWidth = binding.mContainer.width
        val params = binding.mDivider.layoutParams
        val view = this
        if (view.layoutManager != null) {
            val div =
                computeHorizontalScrollExtent().toFloat() / computeHorizontalScrollRange().toFloat()
            params.width = (parentScrollBarWidth * div).toInt()
            val dividerWidth = params.width
            binding.mDivider.layoutParams = params
            checkAndSetScrollVisibility(binding, div)
            clearOnScrollListeners()
            val remainingWidth = parentScrollBarWidth - dividerWidth
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val scrolled = computeHorizontalScrollOffset()
                    val max = computeHorizontalScrollRange()
                    val extent = computeHorizontalScrollExtent()
                    checkAndSetScrollVisibility(binding, extent / max.toFloat())
                    val possibleScroll = max - extent
                    // Move the thumb by the scrolled share of the free track width.
                    val scrollPercent = scrolled * 100f / possibleScroll.toFloat()
                    // For offset 600, range 1800 and extent 600, possibleScroll is 1200 and the
                    // scroll is 50 %, so the thumb moves to x = 100 of 200.
                    val moveX =
                        (scrollPercent / 100) * remainingWidth
                    // When possibleScroll is 0 and nothing has scrolled, 0/0 gives NaN, so the
                    // thumb is not moved.
                    if (!moveX.isNaN()) {
                        binding.mDivider.x = moveX
                    }
                }
            })
        }
    }
}

/**
 * Hides the container when the visible share is NaN (zero range) or at least 1 (all content
 * visible), and shows it otherwise.
 */
private fun checkAndSetScrollVisibility(binding: SimpleFrameBinding, per: Float) {
    if (per.isNaN() || per >= 1.0f) binding.mContainer.visibility =
        View.GONE else binding.mContainer.visibility = View.VISIBLE
}
