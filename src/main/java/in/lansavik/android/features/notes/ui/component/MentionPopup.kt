/*
 * Shows mention suggestions for the notes editor, driven by two view models. PopupForMention reads
 * the current mention query from the editor model and the loaded user list from the notes model,
 * then filters the list. It then shows nothing, a shimmer placeholder while loading, or a
 * scrollable list of UserItem rows. Tapping a row's name asks the editor model to add the mention
 * and then clears the mention info, which dismissing the popup also does. UserShimmerItem draws a
 * placeholder shaped like a row.
 */
package `in`.lansavik.android.features.notes.ui.component

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.result.Result2
import `in`.lansavik.android.core.models.notes.MentionUserInfo
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.InitialCircleAvatar
import `in`.lansavik.android.core.ui.customviews.MySpacer
import `in`.lansavik.android.core.ui.customviews.ShimmerView
import theme.AppColors
import theme.AppTypography
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import `in`.lansavik.android.features.notes.viewmodel.VymoTextEditorViewModel

/** Mention autocomplete popup for the notes editor. */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun PopupForMention(
    model: VymoTextEditorViewModel = hiltViewModel(),
    notesModel: NotesViewModel = hiltViewModel()
) {
    // Delegated state, so each new mentionInfo value recomposes this function and reruns the
    // filtering below with the new query.
    val mentionInfo by model.mentionInfo.collectAsStateWithLifecycle()
    val usersState = notesModel.mentionUsersFlow.collectAsStateWithLifecycle().value
    val query = mentionInfo.query
    // Stays null unless the users have loaded successfully, so null means "no list to judge yet"
    // and does not hide the popup.
    var filtered: List<MentionUserInfo>? = null
    if (usersState is Result2.Success) {
        // A null data or null recordSets becomes an empty list here rather than skipping the
        // filter call.
        filtered = notesModel.filterMentionUsers(
            query,
            usersState.data?.recordSets?.toList() ?: emptyList()
        )
    }

    // Nothing to suggest for the current query
    if (filtered != null && filtered.isEmpty()) {
        // Hides the popup only for a loaded list with zero matches. For example, a Success state
        // with no matching users returns here, while a Loading state has filtered null and still
        // shows the shimmer.
        return
    }
    // Anchored at the bottom center of the parent layout. Turning clipping off lets the popup
    // extend past the window bounds.
    Popup(
        alignment = Alignment.BottomCenter,
        properties = PopupProperties(clippingEnabled = false),
        onDismissRequest = { model.clearMentionInfo() }
    ) {
        // The height is capped at 180dp. UserItem rows are 60dp high, so about three rows are
        // visible before the LazyColumn scrolls.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 180.dp)
                .padding(horizontal = 10.dp)
                .background(colorResource(AppColors.popupBackground))
                .clip(RoundedCornerShape(4.dp))
                .border(
                    width = 1.dp,
                    color = colorResource(AppColors.popupBorder),
                    shape = RoundedCornerShape(4.dp)
                )
        ) {
            // Any state other than Loading or Success leaves this styled box drawn with no
            // content.
            when (usersState) {
                Result2.Loading -> {
                    ShimmerView(
                        content = { UserShimmerItem() }
                    )
                }

                is Result2.Success -> {
                    // In this branch filtered was assigned above, so this check only guards
                    // against an empty list.
                    if (!filtered.isNullOrEmpty()) {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            items(filtered.size) { index ->
                                UserItem(filtered[index])
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }
}

/**
 * Draws one suggestion row with an initial avatar, the name and the designation.
 */
@Composable
fun UserItem(user: MentionUserInfo, model: VymoTextEditorViewModel = hiltViewModel()) {
    Row(
        modifier = Modifier.height(60.dp).padding(horizontal = 16.dp, vertical = 12.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Requires a non-empty name, since first() throws on an empty string.
        InitialCircleAvatar(
            text = user.name.first().toString(),
            size = 32.dp,
            fontSize = 14.sp,
            textColor = AppColors.avatarText
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The weight gives the name all the width left after the avatar and the designation,
        // pushing the designation to the row's end.
        CustomText(
            text = user.name,
            modifier = Modifier
                .weight(1f)
                .clickable {
                    // Only the name text is clickable, not the whole row. The query is read from
                    // the model's current value at tap time, then the mention is added and the
                    // mention info is cleared, in that order.
                    model.addMention(user, model.mentionInfo.value.query.toString())
                    model.clearMentionInfo()
                },
            colorRes = AppColors.primaryText,
            fontSize = 14.sp,
            fontRes = AppTypography.nameFontWeight,
            maxLines = 1
        )
        CustomText(
            text = user.designation,
            modifier = Modifier.align(Alignment.CenterVertically),
            colorRes = AppColors.secondaryText,
            fontSize = 12.sp,
            fontRes = AppTypography.designationFontWeight,
            maxLines = 1
        )
    }
}

/**
 * Placeholder shaped like a UserItem row, with a 36dp circle where the 32dp avatar goes and two
 * bars for the name and designation.
 */
@Composable
fun UserShimmerItem() {
    Box(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Avatar shimmer
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(colorResource(AppColors.shimmer), CircleShape)
            )
            MySpacer(width = 4.dp)

            // Text shimmer items
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Name shimmer
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .height(12.dp)
                        .background(colorResource(AppColors.shimmer), RoundedCornerShape(12.dp))
                )
                // The name bar has a fixed 100dp width, while the designation bar below fills the
                // remaining width.
                MySpacer(height = 8.dp)
                // Designation shimmer
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(12.dp)
                        .background(colorResource(AppColors.shimmer), RoundedCornerShape(12.dp))
                )
            }
        }
    }
}
