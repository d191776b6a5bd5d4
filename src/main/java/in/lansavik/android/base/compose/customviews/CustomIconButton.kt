/*
 * Draws a clickable icon button from a drawable resource, tinted by a color resource, over an
 * optional background color, with padding setting the icon's size.
 */
package `in`.lansavik.android.base.compose.customviews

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

import com.getvymo.android.R

@Composable
fun CustomIconButton(modifier: Modifier = Modifier, iconId: Int, onClick: () -> Unit, colorRes: Int = R.color.black, padding: Dp = 24.dp, backgroundColor: Color = Color.Transparent, size: Dp = Dp.Unspecified) {
  // Without an explicit size the button falls back to 40dp, otherwise it is icon size plus size
  val sizeForButton = if (size == Dp.Unspecified) 40.dp else padding + size
  // The caller's modifier is chained after the background and size. With padding 24dp and size
  // 8dp, the button is 32dp around a 24dp icon.
  IconButton(onClick = onClick, modifier = Modifier.background(backgroundColor).size(sizeForButton).then(modifier), content = {
    val painter = painterResource(iconId);

    val iconTint = colorResource(colorRes);

    Icon(painter = painter, contentDescription = null, modifier = Modifier.size(padding), tint = iconTint)
  })
}
