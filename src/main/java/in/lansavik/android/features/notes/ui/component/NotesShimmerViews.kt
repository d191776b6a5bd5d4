package `in`.lansavik.android.features.notes.ui.component

import androidx.compose.runtime.Composable
import `in`.lansavik.android.core.ui.customviews.ShimmerView

/**
 * Placeholder of one note while a page of notes loads.
 */
@Composable
fun NotesShimmerView() {
    ShimmerView(content = NotesShimmerviewSingletons.shimmerLambda)
}
