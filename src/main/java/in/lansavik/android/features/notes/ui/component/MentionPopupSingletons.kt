/*
 * Keeps one composable lambda that stacks exactly three UserShimmerItem placeholders in a column,
 * as a fixed-size loading state.
 */
package `in`.lansavik.android.features.notes.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object MentionPopupSingletons {
    val mentionPopupLambda: @Composable () -> Unit = {
        Column(modifier = Modifier.Companion) {
            repeat(3) {
                UserShimmerItem()
            }
        }
    }
}
