/*
 * Draws a rankings card: a header (period filter chips or a table title), a column-heading row
 * with a sortable points column, and then the ranking list. Each incoming RankingsState is folded
 * into a remembered copy of the last data, so the header and headings stay on screen while more of
 * the list loads. That data passes its sort options to LeaderboardV2ViewModel. Chip clicks and
 * taps on the points heading call back into the same view model to reload or re-sort. The list
 * below always gets the raw state.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import `in`.lansavik.android.base.compose.customviews.ChipFiltersComposeView
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.base.performance.viewmodel.RankingsState
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.ui.customviews.CustomText
import app.leaderboard2.LeaderboardCards
import app.performance.PerformanceTracker

@Composable
fun RankingsCardContent(
    modifier: Modifier = Modifier,
    rankingsListUiState: RankingsState
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other
    // composables under that owner share it.
    val leaderboardViewModel: LeaderboardV2ViewModel = viewModel()
    // Last received rankings data, kept while further loading is in progress
    var rankingsState by remember { mutableStateOf<RankingsState.Data?>(null) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Runs on every recomposition. Data replaces the cached copy. Loading with both flags
        // false clears it, which hides the header for a full reload. Loading for the list or the
        // next page keeps the old header. Any other state leaves the cache as it is.
        when (rankingsListUiState) {
            is RankingsState.Data -> {
                rankingsState = rankingsListUiState
            }

            is RankingsState.Loading -> {
                if (!rankingsListUiState.isLoadingList && !rankingsListUiState.isLoadingNext) {
                    rankingsState = null
                }
            }

            else -> {}
        }


        rankingsState?.let { statData ->
            val rankingListViewType = statData.result?.rankingListViewType
            val headings = statData.result?.data?.table?.headings
            val sortOptions = statData.result?.sortOptions
            // This runs during composition, so the view model gets the current sort options again
            // on each recomposition that has cached data.
            leaderboardViewModel.updateSortOptions(sortOptions)

            rankingListViewType?.let { viewType ->
                val rankingListViewTypeLiveData by remember { mutableStateOf(MutableLiveData(viewType)) }
                ChipFiltersComposeView(
                    modifier = Modifier
                        .padding(vertical = 12.dp),
                    object : ChipFiltersView.ChipFiltersViewModel {
                        override fun getInputFields(): LiveData<InputFieldType> =
                            rankingListViewTypeLiveData

                        // The selected flag is ignored. Each click is tracked by the chip name and
                        // reloads rankings with the chip code as the period.
                        override fun onChipFilterClick(codeName: CodeName, selected: Boolean) {
                            PerformanceTracker.trackLeaderboardFilterClicked(codeName.name)
                            leaderboardViewModel.loadRankings(
                                period = codeName.code
                            )
                        }
                    }
                )
            } ?: run {
                // When the data has no view type, the table title takes the place of the chips,
                // and nothing shows if the title is also null.
                val statsTableTitle = statData.result?.data?.table?.title
                statsTableTitle?.let {
                    CustomText(
                        Modifier.padding(12.dp),
                        it,
                        fontRes = com.getvymo.android.R.string.font_bold,
                        fontSize = 13.sp,
                    )
                }
            }

            // The heading row needs both no error and non-null headings. Any missing heading text
            // is shown as an empty string.
            if (statData.result?.error == null && headings != null) {
                Row(
                    modifier = Modifier
                        .background(color = Color(0xFFFAFBFC))
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weights 0.2, 0.6 and 0.2 split the row width into 20% for rank, 60% for name
                    // and 20% for points.
                    ColumnHeaderText(
                        modifier = Modifier
                            .weight(0.2f)
                            .padding(horizontal = 8.dp),
                        text = headings.rank ?: "",
                        horizontalArrangement = Arrangement.Center
                    )

                    ColumnHeaderText(
                        modifier = Modifier.weight(0.6f),
                        text = headings.name ?: ""
                    )

                    ColumnHeaderText(
                        modifier = Modifier
                            .weight(0.2f)
                            .clickable {
                                // Uses the same "points" key that is read below to pick the arrow,
                                // so the icon follows the toggled order.
                                leaderboardViewModel.toggleSortOrder(sortOptions, "points")
                            }
                            .padding(horizontal = 8.dp),
                        text = headings.points ?: "",
                        horizontalArrangement = Arrangement.End,
                    ) {
                        val pointsSortOption = sortOptions?.get("points")
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 4.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The arrow icon comes from the value of the points sort option. When
                            // there is no such option, null is passed to getArrowIcon.
                            Image(
                                painter = painterResource(
                                    LeaderboardCards.getArrowIcon(
                                        pointsSortOption?.value
                                    )
                                ),
                                modifier = Modifier.size(16.dp),
                                contentDescription = null,
                                colorFilter = ColorFilter
                                    .tint(
                                        Color(0xFFB2182B)
                                    ))
                        }
                    }
                }
            }
        }

        // This sits outside the cached-data block, so the list renders even when nothing is cached
        // and sees loading and error states directly.
        RankingsListContentPage(rankingsListUiState = rankingsListUiState)
    }
}
