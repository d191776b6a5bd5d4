/*
 * Shows a centered, padded error block for performance screens: a fixed image, then the error's
 * title in bold and its message smaller and centered beneath.
 */
package `in`.lansavik.android.base.compose.customviews

import android.view.Gravity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.getvymo.android.R
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

@Composable
fun PerformanceErrorView(
    errorData: ErrorData?
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is decorative, so accessibility services get no content description.
        Image(painter = painterResource(id = R.drawable.error_leaderboard_v2), contentDescription = null)

        MySpacer(height = 8.dp)

        // A null errorData still renders the image, and both texts fall back to empty strings.
        CustomText(
            text = errorData?.title ?: "",
            fontRes = R.string.font_bold
        )

        // Gravity.CENTER centers the message's own lines, while the Column only centers each child
        // as a whole.
        CustomText(
            text = errorData?.message ?: "",
            fontSize = 12.sp,
            colorRes = R.color.vymo_text_color_3,
            gravity = Gravity.CENTER
        )
    }
}
