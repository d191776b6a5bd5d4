/*
 * Stores one lazy-list item lambda that ignores its Int index and draws a NotesShimmerView for
 * every item.
 */
package `in`.lansavik.android.features.notes.ui.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object NotesListViewSingletons {
    val notesListItemLambda: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        NotesShimmerView()
    }
}
