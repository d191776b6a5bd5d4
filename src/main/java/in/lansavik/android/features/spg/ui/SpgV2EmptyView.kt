/*
 * Shows the help string in the body text style, centered across the full width with 16 dp of
 * padding. It takes no parameters and has no actions.
 */
package `in`.lansavik.android.features.spg.ui

import android.view.Gravity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import `in`.lansavik.android.core.ui.customviews.CustomText

import resources.R

@Composable
fun SpgV2EmptyView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // fillMaxWidth lets Gravity.CENTER center the text across the whole row, not just within
        // the text's own width.
        CustomText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.what_help_string),
            fontRes = R.string.body_text_type,
            gravity = Gravity.CENTER
        )
    }
}
