package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.base.performance.viewmodel.RankingsState
import `in`.lansavik.android.core.ui.customviews.CustomText
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import android.view.Gravity

@Composable
fun ColumnHeaderText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 13.sp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    leading: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Null slots emit nothing, so the text sits alone in the row.
        leading?.invoke()
        CustomText(
            text = text,
            fontRes = com.getvymo.android.R.string.font_semi_bold,
            colorRes = com.getvymo.android.R.color.black,
            fontSize = fontSize,
            gravity = Gravity.CENTER
        )
        trailing?.invoke()
    }
}

@Composable
fun LastUpdatedTextLeaderboard(
    modifier: Modifier = Modifier,
    leaderboardV2ViewModel: LeaderboardV2ViewModel
) {
    // Collection follows the lifecycle, so updates stop while the screen is below STARTED and
    // resume afterwards.
    val viewModelState by leaderboardV2ViewModel.listStateFlow.collectAsStateWithLifecycle()
    LastUpdatedTextLeaderboard(
        modifier = modifier,
        rankingsListUiState = viewModelState
    )
}

@Composable
fun LastUpdatedTextLeaderboard(
    modifier: Modifier = Modifier,
    rankingsListUiState: RankingsState,
    color: Int = com.getvymo.android.R.color.vymo_text_color_8
) {
    // Remembered so the value survives recomposition. A Loading state can then keep showing the
    // timestamp from the last Data instead of going blank.
    val lastUpdatedTimestamp = remember { mutableStateOf("") }
    // Any state other than Data or Loading returns before drawing, so nothing is shown at all.
    when (rankingsListUiState) {
        is RankingsState.Data -> {
            val lastUpdatedTime = rankingsListUiState.result?.data?.meta?.lastUpdated
            // A Data with no lastUpdated anywhere in the chain clears the text to empty rather
            // than keeping the old value.
            lastUpdatedTimestamp.value = lastUpdatedTime ?: ""
        }
        is RankingsState.Loading -> {
            // Keeps showing the last known value while loading
        }
        else -> return
    }
    LastUpdatedTextLeaderboard(
        modifier = modifier,
        lastUpdatedText = lastUpdatedTimestamp.value,
        color = color
    )
}

@Composable
fun LastUpdatedTextLeaderboard(
    modifier: Modifier = Modifier,
    lastUpdatedText: String,
    color: Int = com.getvymo.android.R.color.vymo_text_color_8
) {
    CustomText(
        text = lastUpdatedText,
        fontSize = 12.sp,
        modifier = modifier,
        useHtml = true,
        colorRes = color
    )
}
