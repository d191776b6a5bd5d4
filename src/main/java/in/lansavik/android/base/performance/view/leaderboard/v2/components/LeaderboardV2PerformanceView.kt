/*
 * Renders the leaderboard header: a bold title, then content driven by the view model's
 * leaderboard state flow. Only the Data state adds the last-updated text and a chip row built from
 * the leaderboard configs, with the chip whose code equals the selected leaderboard code
 * highlighted; chip taps and the current selection both go to onChipSelected.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.getvymo.android.R

import `in`.lansavik.android.base.performance.viewmodel.LeaderboardState
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

@Composable
fun LeaderboardV2PerformanceTabHeaderView(
    leaderboardV2ViewModel: LeaderboardV2ViewModel,
    onChipSelected: (CodeName?) -> Unit = {}
) {
    CustomText(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(id = R.string.perf_leaderboard_title),
        fontRes = R.string.font_bold,
        fontSize = 16.sp,
    )

    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // this block.
    val userNeed = leaderboardV2ViewModel.leaderboardStateFlow.collectAsStateWithLifecycle()

    when(userNeed.value){
        is LeaderboardState.Data -> {
            MySpacer(height = 2.dp)
            LastUpdatedTextLeaderboard(
                modifier = Modifier.padding(horizontal = 16.dp), leaderboardV2ViewModel)
            MySpacer(height = 16.dp)
            // A null result gives an empty list, so the chip row is empty and category ends up
            // null.
            val codeName =
                (userNeed.value as LeaderboardState.Data).result?.leaderboardConfigs ?: emptyList()
            // Only the first config with a matching code is chosen; with no match, category is
            // null and no chip is shown as selected.
            val category = codeName.find {
                it.code == (userNeed.value as LeaderboardState.Data).selectedLeaderboardCode
            }
            LeaderboardChipContentView(
                modifier = Modifier.padding(horizontal = 4.dp),
                chipData = codeName,
                onSelected = { code -> onChipSelected.invoke(code) },
                selected = category
            )
            // Reported on every composition, also when no chip matches the selected code
            onChipSelected.invoke(category)

        }
        is LeaderboardState.Failed -> {
        }
        // Loading and Failed add nothing, so only the title is shown.
        LeaderboardState.Loading -> {
        }
    }
}
