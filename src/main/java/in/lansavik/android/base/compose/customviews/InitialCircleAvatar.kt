/*
 * Draws a filled circle holding the first character of `name`, upper-cased unless `lowerCase` is
 * true, with the text centred by the Box and styled through CustomText. Nothing at all is drawn
 * when `name` is null.
 */
package `in`.lansavik.android.base.compose.customviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.getvymo.android.R
import java.util.Locale

@Composable
fun InitialCircleAvatar(
    modifier: Modifier = Modifier,
    name: String?,
    size: Dp = 24.dp,
    fontSize: TextUnit = 10.sp,
    backgroundColor: Int = R.color.avatar_background_color,
    textColor: Int = R.color.lw_user_initial,
    lowerCase: Boolean = false
) {
    name?.let {
        // An empty name yields a single space, so the circle still renders with blank text.
        var initials = name.firstOrNull()?.toString() ?: " "
        if (!lowerCase) {
            // Locale.ROOT keeps the result independent of device language; under a Turkish locale,
            // for example, "i" would otherwise become a dotted capital.
            initials = initials.uppercase(Locale.ROOT)
        }
        // The caller's modifier comes first, so anything it adds, such as padding, applies outside
        // the coloured circle.
        Box(
            modifier = modifier
                .background(colorResource(backgroundColor), CircleShape)
                .size(size, size),
            contentAlignment = Alignment.Center
        ) {
            CustomText(
                text = initials,
                colorRes = textColor,
                textSize = fontSize,
                fontRes = R.string.font_bold
            )
        }
    }
}
