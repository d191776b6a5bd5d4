/*
 * Declares ReplyItemShimmerView, which renders a ShimmerView with an empty content block.
 */
package `in`.lansavik.android.features.notes.ui.component

import androidx.compose.runtime.Composable

import `in`.lansavik.android.core.ui.customviews.ShimmerView

@Composable
fun ReplyItemShimmerView() {
    ShimmerView {
    }
}
