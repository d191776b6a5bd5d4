/*
 * Draws an editor action bar inside one full-width Box, with caller-supplied action icons grouped
 * at the start and a submit icon pinned at the end. Every icon is a DefaultActionButton that
 * reports its ActionType through the shared onActionClicked callback. The caller tells clicks
 * apart by type, and the end button always sends SUBMIT.
 */
package `in`.lansavik.android.features.notes.ui.component.editor

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import `in`.lansavik.android.features.notes.model.ActionType

import app.notes.model.DefaultActionsItem

import resources.R

@Composable
fun DefaultActionBar(
    actions: List<DefaultActionsItem> = emptyList(),
    isSubmitEnabled: Boolean,
    onActionClicked: (ActionType) -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Buttons appear in list order, 16dp apart, and an empty list leaves only the submit
            // button.
            actions.forEach { item ->
                DefaultActionButton(
                    actionType = item.actionType,
                    icon = item.imageRes,
                    onActionClicked = onActionClicked
                )
            }
        }

        // Only the drawable changes here. The same isSubmitEnabled flag is also passed as
        // isEnabled below, so a disabled submit looks different and sends no event.
        val submitIcon = if (isSubmitEnabled) {
            R.drawable.ic_submit_enabled
        } else {
            R.drawable.ic_submit_disabled
        }
        Row(
            modifier = Modifier.align(Alignment.CenterEnd)
        ) {
            DefaultActionButton(
                actionType = ActionType.SUBMIT,
                icon = submitIcon,
                isEnabled = isSubmitEnabled,
                onActionClicked = onActionClicked
            )
        }
    }
}

@Composable
fun DefaultActionButton(
    actionType: ActionType,
    @DrawableRes icon: Int,
    isEnabled: Boolean = true,
    onActionClicked: (ActionType) -> Unit = {}
) {
    // When isEnabled is false the clickable is disabled and onActionClicked never fires. The
    // interaction source is remembered so it persists across recompositions.
    Image(
        painter = painterResource(icon),
        contentDescription = icon.toString(),
        modifier = Modifier
            .size(24.dp)
            // Clickable without a ripple indication
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = isEnabled
            ) {
                onActionClicked(actionType)
            }
    )
}
