/*
 * Shows the placeholder used when there are no notes: a title with an image beside it, centred as
 * a group, and a smaller description line centred below it.
 */
package `in`.lansavik.android.features.notes.ui.component

import android.view.Gravity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

import resources.EmptyNotesTextColor
import resources.R
import resources.icNoNotes
import resources.mediumRegular

@Composable
fun GetEmptyView() {
    // The full width combined with horizontal centring keeps the title row and the description
    // centred inside the 16dp padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Arrangement.Center centres the text and the image together as one group, and vertical
        // centring lines the image up with the text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CustomText(
                text = stringResource(id = R.string.str_no_notes_title),
                colorRes = EmptyNotesTextColor,
                styleRes = mediumRegular,
                fontSize = 14.sp
            )
            // This 4dp spacer and the image's 4dp start padding add up to 8dp between the title
            // and the image.
            MySpacer(width = 4.dp)
            Image(
                painter = painterResource(id = icNoNotes),
                contentDescription = "hand",
                modifier = Modifier.padding(start = 4.dp)
            )
        }

        MySpacer(height = 4.dp)
        // The description reuses the title's colour but drops to 12sp and gives no style resource.
        CustomText(
            text = stringResource(id = R.string.str_no_notes_desc),
            colorRes = EmptyNotesTextColor,
            fontSize = 12.sp,
            gravity = Gravity.CENTER
        )

    }
}
