/*
 * Draws a circular avatar showing a single character from a nullable text. The character is
 * centred in a circle filled with the given colour resource and is uppercased unless keepCase is
 * set.
 */
package `in`.lansavik.android.core.ui.customviews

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
import kotlin.text.uppercase
import com.getvymo.android.R.color as AppColors
import com.getvymo.android.R.string as Strings

@Composable
fun InitialCircleAvatar(
    modifier: Modifier = Modifier,
    text: String?,
    size: Dp = 24.dp,
    fontSize: TextUnit = 10.sp,
    backgroundColor: Int = AppColors.avatarBackground,
    textColor: Int = AppColors.avatarText,
    keepCase: Boolean = false
) {
    // When text is null nothing is emitted, so the avatar takes no space; an empty string still
    // draws the circle.
    text?.let {
        // firstOrNull gives null for an empty string, so a space is shown. For example, "apple"
        // gives "a", shown as "A" unless keepCase is true.
        val initial = it.firstOrNull()?.toString() ?: " "
        // The caller's modifier comes first, so its padding or offset wraps the coloured circle.
        Box(
            modifier = Modifier.then(modifier)
                .background(colorResource(backgroundColor), CircleShape)
                .size(size, size),
            contentAlignment = Alignment.Center
        ) {
            CustomText(
                text = if (keepCase) initial else initial.uppercase(),
                fontRes = Strings.avatarText,
                fontSize = fontSize,
                colorRes = textColor
            )
        }
    }
}
