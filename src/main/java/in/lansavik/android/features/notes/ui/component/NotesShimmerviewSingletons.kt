/*
 * Keeps a single stored composable that draws static placeholder blocks in a padded, full-width
 * row, all filled with the shimmer_background color resource. A fixed avatar block sits on the
 * left, and a column of bars fills the rest, with MySpacer gaps between them.
 */
package `in`.lansavik.android.features.notes.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import `in`.lansavik.android.core.ui.customviews.MySpacer
import resources.R

object NotesShimmerviewSingletons {
    // Loading placeholder: a round avatar block followed by three stacked line blocks.
    val shimmerLambda: @Composable () -> Unit = {
        Row(
            modifier =
                Modifier.Companion
                    .padding(16.dp)
                    .fillMaxWidth(),
        ) {
            // A 32.dp corner radius on a 32.dp square turns the block into a circle.
            Box(
                modifier =
                    Modifier.Companion
                        .size(width = 32.dp, height = 32.dp)
                        .background(
                            color = colorResource(R.color.shimmer_background),
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(32.dp),
                        ),
            )
            MySpacer(width = 12.dp)
            // The Row measures this column after the avatar and spacer, so fillMaxWidth gets only
            // the width that is left.
            Column(modifier = Modifier.Companion.fillMaxWidth()) {
                // The bars are 20.dp, 16.dp and 48.dp tall; with the 4, 12 and 12 dp gaps, the
                // column is 20+4+16+12+48+12 = 112.dp tall.
                Box(
                    modifier =
                        Modifier.Companion
                            .fillMaxWidth()
                            .height(20.dp)
                            .background(color = colorResource(R.color.shimmer_background)),
                )
                MySpacer(height = 4.dp)
                Box(
                    modifier =
                        Modifier.Companion
                            .fillMaxWidth()
                            .height(16.dp)
                            .background(color = colorResource(R.color.shimmer_background)),
                )
                MySpacer(height = 12.dp)
                Box(
                    modifier =
                        Modifier.Companion
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(color = colorResource(R.color.shimmer_background)),
                )
                // The trailing gap adds empty space inside the column below the last bar.
                MySpacer(height = 12.dp)
            }
            Spacer(modifier = Modifier.Companion.weight(1f))
        }
    }
}
