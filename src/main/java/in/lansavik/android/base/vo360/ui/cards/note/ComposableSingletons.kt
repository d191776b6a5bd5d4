/*
 * Holds the notes card's empty-state and shimmer loading composables as single lambda instances in
 * nested objects, so every use shares the same instance.
 */
package `in`.lansavik.android.base.vo360.ui.cards.note

import androidx.compose.runtime.Composable
import `in`.lansavik.android.features.notes.ui.component.GetEmptyView
import `in`.lansavik.android.features.notes.ui.component.ReplyItemShimmerView

internal object ComposableSingletons {
    object NotesCardContainerKt {
        val notesEmptyView: @Composable () -> Unit = @Composable {
            GetEmptyView()
        }
        val notesShimmerView: @Composable () -> Unit = @Composable {
            ReplyItemShimmerView()
        }
    }
}
