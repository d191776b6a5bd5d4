/*
 * Shows an error state: an icon, the generic error message in the error colors, and a pill-shaped
 * retry button, stacked and centered in a full-width column. The retry lambda passed in is the
 * only way out of this view. It runs on each tap of the button, and the view keeps no state of its
 * own, so the caller must decide what a retry does and when to replace this view.
 */
package `in`.lansavik.android.features.spg.ui

import android.view.Gravity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

import resources.R

@Composable
fun SpgV2FailedView(retry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.error_icon),
            contentDescription = "Error Icon",
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        MySpacer(height = 16.dp)

        CustomText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.generic_error_text),
            fontRes = R.string.error_text_type,
            colorRes = R.color.error_text,
            gravity = Gravity.CENTER
        )

        MySpacer(height = 16.dp)

        // Modifier order shapes the button. wrapContentWidth keeps it only as wide as its text.
        // clickable comes before border and padding, so taps anywhere in the pill, including its
        // 20 by 8 dp inner padding, call retry. The border is drawn outside that padding, so the
        // text sits inside the rounded outline.
        CustomText(
            modifier = Modifier
                .wrapContentWidth()
                .clickable {
                    retry()
                }
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.retry_border),
                    shape = RoundedCornerShape(32.dp)
                )
                .padding(horizontal = 20.dp, vertical = 8.dp),
            text = stringResource(R.string.generic_retry_text),
            fontRes = R.string.body_text_type,
            colorRes = R.color.retry_text,
            gravity = Gravity.CENTER
        )
    }
}
