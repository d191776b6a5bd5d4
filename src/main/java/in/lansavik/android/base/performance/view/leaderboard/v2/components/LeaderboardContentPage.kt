/*
 * Builds the leaderboard screen: a square, cropped backdrop image sits behind a transparent
 * scaffold whose top bar holds the caller's content, and the body stacks a chip row over the
 * rankings. The chip row is drawn only while the view model's leaderboard state flow holds Data.
 * Its chips come from the result's leaderboard configs, and a click asks the view model to select
 * that leaderboard with no filter. The rankings part gets the same view model and is drawn in
 * every state.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.getvymo.android.R
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardState
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.core.ui.components.VymoScaffold

// Empty composable content.
val leaderboardContentPageLambda: @Composable () -> Unit = {}

@Composable
fun LeaderboardContentPage(
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = {
        Text("")
    },
    leaderboardV2ViewModel: LeaderboardV2ViewModel
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .then(modifier)
    ) {
        // The backdrop is made square and cropped to fill that square; it is drawn first, so
        // everything after it in the Box sits on top of it.
        Image(
            painter = painterResource(id = R.drawable.ic_leaderboard_backdrop),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The transparent background lets the backdrop show through. A null content leaves the top
        // bar empty, while the default content shows an empty Text.
        VymoScaffold(
            backgroundColor = Color.Transparent,
            topBar = {
                content?.invoke()
            },
        ) {
            Column {
                val userNeed = leaderboardV2ViewModel.leaderboardStateFlow.collectAsStateWithLifecycle()
                if(userNeed.value is LeaderboardState.Data) {
                    val data = userNeed.value as LeaderboardState.Data
                    // A missing result or config list gives no chips. Category is null when no
                    // config code matches selectedLeaderboardCode, so then no chip starts selected
                    // and the effect below does nothing.
                    val codeName = data.result?.leaderboardConfigs?:emptyList()
                    val category = codeName.find { it.code == data.selectedLeaderboardCode }
                    LeaderboardChipContentView(
                        modifier = Modifier.padding(top = 12.dp),
                        chipData = codeName,
                        onSelected = {
                            leaderboardV2ViewModel.selectLeaderboard(selected = it, filter = null)

                        },
                        selected = category
                    )
                    // Runs once each time the code of the matching config changes,
                    // re-selecting it with the filter cleared.
                    LaunchedEffect(category?.code) {
                        if (category != null) leaderboardV2ViewModel.selectLeaderboard(selected = category, filter = null)
                    }
                }
                // This is drawn outside the Data check, so the rankings part appears whatever the
                // leaderboard state is.
                RankingsContentPage(leaderboardV2ViewModel = leaderboardV2ViewModel)
            }
        }
    }
}
