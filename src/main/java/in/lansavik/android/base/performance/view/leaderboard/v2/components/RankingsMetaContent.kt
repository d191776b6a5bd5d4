/*
 * Draws the leaderboard header above the rankings card: a title with the leaderboard name and
 * start date, an optional info button, a last-updated line and the viewer's own ranking card. It
 * remembers the latest Data state so that a next-page load keeps the header on screen. A first
 * load clears it and shows a shimmer placeholder instead. The title row and the self card both
 * read from that remembered state, and the self card is drawn through a view-binding layout.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding

import aboutsummary.AboutSummaryDialog

import com.getvymo.android.R

import app.databinding.LeaderboardSelfBinding
import app.databinding.BaseShimmerSummaryBinding
import `in`.lansavik.android.base.performance.viewmodel.RankingsState
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.ui.customviews.CustomIconButton
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

import app.leaderboard.LeaderboardCardHolder

@Composable
fun RankingsMetaContent(
    modifier: Modifier = Modifier,
    rankingsListUiState: RankingsState
) {
    val context = LocalContext.current
    // Kept across recompositions, and null means no header is drawn. The when block below assigns
    // it during composition from each incoming state.
    var successState: RankingsState.Data? by remember {
        mutableStateOf(null)
    }
    Column(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .then(modifier)
    ) {
        // Remember the success state; other states clear it, except a loading state that is empty or failed
        when (rankingsListUiState) {
            is RankingsState.Data -> successState = rankingsListUiState
            is RankingsState.Loading -> {
                // isLoadingNext marks paging, so the remembered header stays as it was. Any other
                // loading, such as a first load, drops the old data and shows the shimmer in its
                // place.
                if (!rankingsListUiState.isLoadingNext) {
                    successState = null
                    AndroidViewBinding(
                        factory = BaseShimmerSummaryBinding::inflate,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }
            else -> successState = null
        }
        // Meta and individual are checked separately, so either block can render without the
        // other.
        successState?.let { success ->
            success.result?.data?.meta?.let { meta ->
                val userName = successState?.leaderboard?.name.orEmpty()
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CustomText(
                        modifier = Modifier.padding(vertical = 4.dp),
                        text = "$userName •${" "}${meta.leaderboardStartDate}",
                        styleRes = R.style.Text_TwoLines,
                        fontRes = R.string.font_bold,
                        fontSize = 18.sp
                    )
                    MySpacer(width = 8.dp)
                    // The info button appears only when a summary exists. On tap it finds the
                    // activity from the composition context, and if there is no activity or
                    // fragment manager the tap does nothing.
                    meta.aboutSummary?.let { aboutSummary ->
                        CustomIconButton(
                            modifier = Modifier.size(16.dp),
                            iconRes = R.drawable.ic_info,
                            onClick = {
                                val activity = CommonUtils.getActivity(context)
                                val fragmentManager = activity?.supportFragmentManager
                                if (fragmentManager != null) {
                                    AboutSummaryDialog
                                        .newInstance(aboutSummary).show(fragmentManager, null)
                                }
                            },
                            tintRes = R.color.vymo_text_color_3,
                            iconSize = 16.dp,
                            totalSize = 0.dp
                        )
                    }
                }
                // Gets the incoming state rather than the remembered one, so during paging it sees
                // the loading state.
                LastUpdatedTextLeaderboard(
                    Modifier.padding(horizontal = 16.dp),
                    rankingsListUiState,
                    R.color.vymo_text_color_3
                )
            }
            success.result?.data?.individual?.let { individual ->
                MySpacer(height = 12.dp)
                AndroidViewBinding(
                    factory = LeaderboardSelfBinding::inflate
                ) {
                    // Wraps the individual response in a performance card with a fixed id and a
                    // null second argument, then binds it as the entry shown in the inflated
                    // layout.
                    setLeaderboardEntry(LeaderboardCardHolder(
                        RVPerformanceCard(
                            id = 22,
                            response = individual
                        ),
                        null
                    ))
                }
            }
        }
    }
}
