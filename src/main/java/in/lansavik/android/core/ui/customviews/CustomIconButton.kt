/*
 * Draws a drawable resource as a tinted icon inside a clickable Material icon button, sized either
 * to a fixed default or to the icon plus an extra margin.
 */
package `in`.lansavik.android.core.ui.customviews

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.getvymo.android.R.color as Colors

@Composable
fun CustomIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    tintRes: Int = Colors.colorIconPrimary,
    iconSize: Dp = 24.dp,
    backgroundColor: Color = Color.Transparent,
    totalSize: Dp = Dp.Unspecified
) {
    // With totalSize unspecified the button is 40.dp; with iconSize 24.dp and totalSize 16.dp it
    // is also 40.dp. Background and size come before the caller's modifier in the chain.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .background(backgroundColor)
            .size(if (totalSize == Dp.Unspecified) 40.dp else iconSize + totalSize)
            .then(modifier)
    ) {
        // A null content description gives accessibility services no label for this icon.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = colorResource(id = tintRes) // Optional icon tint
        )
    }
}
