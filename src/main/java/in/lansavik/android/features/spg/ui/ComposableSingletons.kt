package `in`.lansavik.android.features.spg.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Row of three SPG v2 component items, spaced 4dp apart.
 */
internal val spgV2ComponentRow: @Composable () -> Unit = {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Every pass draws the same argument-less item, so the loop bound alone sets how many
        // appear.
        for (index in 0 until 3) {
            ShimmerTile()
        }
    }
}
