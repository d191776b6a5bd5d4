/*
 * Draws a tile with no real content: a 24 dp square above a 16 by 100 dp bar, both filled with the
 * shimmer color and centered in a column. It takes no parameters and keeps no state, so every call
 * draws the same tile.
 */
package `in`.lansavik.android.features.spg.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import `in`.lansavik.android.core.ui.customviews.MySpacer

import resources.R

@Composable
fun ShimmerTile() {
    // Modifier order matters here: heightIn caps the tile at 100 dp with the padding included, and
    // clip comes after padding, so the 8 dp rounding cuts the inner content area rather than the
    // padding. The content is 24 + 4 + 16 = 44 dp tall, well under that cap.
    Column(
        modifier = Modifier
            .heightIn(max = 100.dp)
            .padding(8.dp)
            .clip(RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(colorResource(R.color.shimmer))
        )
        MySpacer(height = 4.dp)
        Box(
            modifier = Modifier
                .height(16.dp)
                .width(100.dp)
                .background(colorResource(R.color.shimmer))
        )
    }
}
