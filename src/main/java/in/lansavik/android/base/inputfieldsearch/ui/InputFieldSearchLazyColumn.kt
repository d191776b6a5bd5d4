/*
 * Renders the leads as a vertical list of clickable rows, each showing an initial avatar and the
 * lead name. A tap passes the whole Lead object, not an id, to the sheet's static listener and
 * then dismisses the sheet that was passed in. Each row is followed by a divider.
 */
package `in`.lansavik.android.base.inputfieldsearch.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.getvymo.android.R
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.InitialCircleAvatar

@Composable
fun inputFieldSearchLazyColumn(
    inputFieldSearchBottomSheet: InputFieldSearchBottomSheet,
    mLeads: List<Lead>
){
    LazyColumn(modifier = Modifier
        .wrapContentWidth()
        .wrapContentHeight()) {
        itemsIndexed(mLeads) { _, lead ->
            LeadItem(
                lead = lead,
            ) {
                // If no listener is registered, a tap only closes the sheet. The listener runs
                // before dismiss, while the sheet is still showing.
                InputFieldSearchBottomSheet.listener?.onSelected(lead)
                inputFieldSearchBottomSheet.dismiss()
            }
            // The divider is drawn after every row, the last one included.
            Divider(color = colorResource(id = R.color.divider_horizontal))
        }
    }
}

@Composable
fun LeadItem(lead: Lead, onItemClick: () -> Unit) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable { onItemClick() }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        InitialCircleAvatar(
            text = lead.name,
            backgroundColor = R.color.circular_bg_color,
            textColor = R.color.vymo_text_color_8
        )
        CustomText(text = lead.name)
    }
}
