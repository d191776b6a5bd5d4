/*
 * Renders one leaderboard card from the view model's rankings state, choosing between a self card,
 * a top-scorers card, a failure card and a shimmer placeholder. In the Data state, an individual
 * entry wins over the table. A non-empty table comes next, and an empty Individual is the
 * fallback. The self and failure layouts are inflated through view binding, with their entry set
 * in the update block, which runs again on recomposition. The optional callback reaches the cards
 * built by LeaderboardCards.createCard and the top-scorers click.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.leaderboard2.LeaderboardCards

import app.leaderboard.LeaderboardCardHolder

import app.databinding.LeaderboardSelfBinding
import app.databinding.BaseShimmerSummaryBinding
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.base.performance.viewmodel.RankingsState
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.Individual

import app.performance.PerformanceCardUtils

@Composable
fun LeaderboardV2SelfOrTopCardView(
    leaderboardV2ViewModel: LeaderboardV2ViewModel,
    callback: PerformanceCardUtils.CompletionCallback? = null
) {
    // Collection is tied to the lifecycle, so each new emission triggers recomposition only while
    // the owner is at least started.
    val uiState by leaderboardV2ViewModel.listStateFlow.collectAsStateWithLifecycle()

    // States other than Data, Failed and Loading render nothing.
    when (uiState) {
        is RankingsState.Data -> {
            // uiState is a delegated property, so Kotlin cannot smart-cast it; the safe cast reads
            // the Data result again.
            val result =
                (uiState as? RankingsState.Data)?.result?.data
            // A Data state with null data renders nothing.
            result?.let { dataEntry ->
                if (dataEntry.individual != null) {
                    // The update lambda has the binding as its receiver, so setLeaderboardEntry is
                    // called on the inflated self layout.
                    AndroidViewBinding(
                        factory = { inflater, parent, attachToParent ->
                            LeaderboardSelfBinding.inflate(inflater, parent, attachToParent)
                        },
                        modifier = Modifier
                            .padding(vertical = 12.dp),
                        update = {
                            setLeaderboardEntry(LeaderboardCards.createCard(
                                dataEntry.individual!!,
                                callback
                            ))
                        }
                    )
                } else {
                    // A null table or null data list yields null here, so it counts as empty and
                    // falls through to the placeholder self card.
                    if (dataEntry.table?.data?.isNotEmpty() == true) {
                        // Only the top three entries are shown on the card
                        val listWithSequentialReassignment = dataEntry.table?.data
                            ?.filterIndexed { index, _ -> index < 3 } ?: listOf()
                        // A missing title is passed on as an empty string, never null.
                        val tableTitle = dataEntry.table?.title ?: ""

                        // With five table rows, indices 0 to 2 are passed; with two rows, both
                        // are. A click calls onComplete only if a callback was supplied.
                        TopScorersCard(
                            modifier = Modifier
                                .padding(16.dp),
                            tableTitle,
                            listWithSequentialReassignment,
                            onClick = {
                                callback?.onComplete()
                            }
                        )
                    } else {
                        // With no individual and no table rows, the self layout is still shown,
                        // built from a default Individual together with the callback.
                        AndroidViewBinding(
                            factory = { inflater, parent, attachToParent ->
                                LeaderboardSelfBinding.inflate(inflater, parent, attachToParent)
                            },
                            modifier = Modifier
                                .padding(vertical = 12.dp),
                            update = {
                                setLeaderboardEntry(LeaderboardCards.createCard(
                                    Individual(),
                                    callback
                                ))
                            }
                        )
                    }
                }
            }
        }
        is RankingsState.Failed -> {
            // Failure builds the card holder directly with an empty Individual and a null second
            // argument, so the callback is not passed here, unlike in the Data branches.
            AndroidViewBinding(
                factory = { inflater, parent, attachToParent ->
                    LeaderboardSelfBinding.inflate(inflater, parent, attachToParent)
                },
                modifier = Modifier
                    .padding(vertical = 12.dp),
                update = {
                    setLeaderboardEntry(LeaderboardCardHolder(
                        RVPerformanceCard(
                            22,
                            response = Individual()
                        ), null
                    ))
                }
            )
        }
        is RankingsState.Loading -> {
            // Loading shows the shimmer layout at full width with no update block, so nothing is
            // bound to it.
            AndroidViewBinding(
                factory = { inflater, parent, attachToParent ->
                    BaseShimmerSummaryBinding.inflate(inflater, parent, attachToParent)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            )
        }
        else -> {
        }
    }
}
