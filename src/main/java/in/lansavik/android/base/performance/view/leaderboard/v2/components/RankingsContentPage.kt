/*
 * Shows the rankings page. The entry composable collects the view model's list state and passes it
 * to a stateless layout. That layout stacks the meta header above a white card with rounded top
 * corners, which holds the rankings list.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.base.performance.viewmodel.RankingsState

@Composable
fun RankingsContentPage(
    modifier: Modifier = Modifier,
    leaderboardV2ViewModel: LeaderboardV2ViewModel,
) {
    // Collection pauses while the lifecycle is below STARTED. Each new emission recomposes the
    // layout below with the latest state.
    val rankingsListUiState by leaderboardV2ViewModel.listStateFlow.collectAsStateWithLifecycle()
    RankingsContent(
        modifier = modifier,
        rankingsListUiState = rankingsListUiState,
    )
}

@Composable
fun RankingsContent(
    modifier: Modifier = Modifier,
    rankingsListUiState: RankingsState
) {
    // The caller's modifier is chained after fillMaxSize, so its padding or size rules apply on
    // top of the full-size column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {
        RankingsMetaContent(rankingsListUiState = rankingsListUiState)
        // weight(1f) gives the card all the height left after the header, so the header keeps its
        // natural size and the list fills the rest.
        Card(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            ),
            backgroundColor = Color.White
        ) {
            RankingsCardContent(rankingsListUiState = rankingsListUiState)
        }
    }
}
