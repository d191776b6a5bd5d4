/*
 * Renders a full-screen failure state for notes: a centered message above a bordered retry label
 * that calls the caller's onRetry when tapped.
 */
package `in`.lansavik.android.features.notes.ui.component

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

import resources.R

/**
 * onRetry defaults to a no-op, so without an argument the label still takes taps but does nothing.
 */
@Composable
fun NotesFailureView(
    onRetry: () -> Unit = {},
) {
    // Padding comes before fillMaxSize, so the content fills the area left inside a 16dp inset and
    // is centered on both axes.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
    ) {

        CustomText(
            text = stringResource(R.string.notes_failure_text),
            colorRes = R.color.textSecondary,
        )

        MySpacer(height = 16.dp)

        // Border and click area wrap the outer bounds, and the 24dp by 8dp padding sits inside
        // them, enlarging both around the text.
        CustomText(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.border),
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable { onRetry() }
                .padding(horizontal = 24.dp, vertical = 8.dp),
            text = stringResource(R.string.notes_retry),
            colorRes = R.color.textSecondary,
        )
    }
}
