/*
 * Renders the leaderboard's rankings table from a RankingsState: data rows, shimmer placeholders
 * while loading, and error views. RankingsListContentPage chooses what to draw by state and passes
 * Data and Loading to RankingsListView. RankingsListView keeps the shown rows in remembered state,
 * draws them in a LazyColumn with RankingsItemView, and asks its view model for the next page when
 * the last row is composed. Paging depends on the Data state's next filters and noMoreData flag,
 * and it is skipped while the view model's rankings job is active. RankingsItemShimmerView copies
 * the row layout with grey blocks, so placeholders line up with real rows.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.getvymo.android.R
import app.leaderboard2.LeaderboardCards
import `in`.lansavik.android.base.compose.customviews.PerformanceErrorView
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.base.performance.viewmodel.RankingsState
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.DataItem
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.InitialCircleAvatar
import `in`.lansavik.android.core.ui.customviews.MySpacer
import `in`.lansavik.android.core.ui.customviews.ShimmerView
import java.util.UUID
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource

// Empty list item content.
val rankingsItemLambda: @Composable LazyItemScope.() -> Unit = {}

/**
 * The label text comes from a string resource and uses the enabled red color, unlike the fixed
 * English label that the button in RankingsListView sets.
 */
val backToTopLabelLambda: @Composable () -> Unit = {
    CustomText(
        text = stringResource(R.string.back_to_top),
        colorRes = R.color.vymo_red_enabled
    )
}

/**
 * The upward arrow is drawn as a fixed 16 dp square with no content description, so screen readers
 * skip it.
 */
val upArrowIconLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_upward_arrow_new),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

@Composable
fun RankingsListContentPage(
    modifier: Modifier = Modifier,
    rankingsListUiState: RankingsState
) {
    // Only Data and Loading draw the list; Failed shows a full error view, and any other state
    // draws nothing.
    when (rankingsListUiState) {
        is RankingsState.Data, is RankingsState.Loading -> {
            // The list is drawn for both states; inside it, the loading flag decides whether the
            // existing rows stay.
            RankingsListView(modifier, rankingsListUiState)
            // A fresh load shows placeholder rows instead of the list
            if (rankingsListUiState is RankingsState.Loading && !rankingsListUiState.isLoadingList) {
                // Ten placeholder rows are drawn, with indices 0 to 9, so their backgrounds
                // alternate white and grey like real rows.
                for (i in 0..9) {
                    RankingsItemShimmerView(index = i)
                }
            }
        }
        is RankingsState.Failed -> {
            // The error view replaces the list entirely for a failed state.
            PerformanceErrorView(errorData = rankingsListUiState.error)
        }
        else -> {}
    }
}

@Composable
fun RankingsListView(modifier: Modifier, rankingsListUiState: RankingsState) {
    // Taken from the nearest view model store owner through viewModel(), it is used here only to
    // check the running rankings job and to request the next page.
    val viewModel: LeaderboardV2ViewModel = viewModel()

    val listState = rememberLazyListState()

    val coroutineScope = rememberCoroutineScope()

    // derivedStateOf makes the back-to-top check below recompose only when the first visible index
    // changes, not on every scroll offset.
    val firstVisibleItemIndex by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    // loadingMore and errorData are plain locals rebuilt from the incoming state on each
    // composition. Summary is remembered, so a loading-more state keeps showing the rows already
    // fetched.
    var loadingMore = false
    var summary by remember {
        mutableStateOf<List<DataItem>>(emptyList())
    }
    var errorData: ErrorData? = null
    when (rankingsListUiState) {
        is RankingsState.Data -> {
            // A Data state replaces all rows with the table data; a missing result, table or data
            // list clears them.
            summary = rankingsListUiState.result?.data?.table?.data ?: emptyList()
            // A non-null error makes the list show only the error view, whatever rows the table
            // holds.
            errorData = rankingsListUiState.result?.error
        }
        is RankingsState.Loading -> {
            // When isLoadingList is true, a next page is loading: the old rows stay and one
            // shimmer row is appended. When it is false, this is a fresh load, so the rows are
            // cleared.
            loadingMore = rankingsListUiState.isLoadingList
            if (!loadingMore) {
                summary = emptyList()
            }
        }
        else -> {}
    }

    Box(modifier = modifier) {
        LazyColumn(
            state = listState
        ) {
            // With an error, the LazyColumn holds a single error item and no ranking rows.
            errorData?.let { error ->
                item {
                    PerformanceErrorView(errorData = error)
                }
            } ?: run {
                // Rows are keyed by code, and LazyColumn requires unique keys, so two rows must
                // not share the same non-empty code. A row with a null or empty code gets a new
                // random key on each composition.
                itemsIndexed(
                    summary,
                    key = { _, item ->
                        item.code?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
                    }
                ) { index, item ->
                    RankingsItemView(index, item)
                    // Reaching the last row requests the next page
                    if (index == summary.size - 1) {
                        // The effect is keyed on the last index, so it runs again only when the
                        // list length changes and a new row becomes last. A recomposition with the
                        // same length does not fetch again.
                        LaunchedEffect(index) {
                            // Only a Data state reaches the cast. A loading-more state sets
                            // loadingMore, and a fresh Loading state empties summary, so no last
                            // row exists in that case.
                            if (!loadingMore) {
                                (rankingsListUiState as RankingsState.Data?)?.let { state ->
                                    val summary = state.result?.data?.table?.data
                                    // An empty page, or the state's noMoreData flag, stops paging.
                                    if (!summary.isNullOrEmpty() && !state.noMoreData) {
                                        // A rankings job that is still active means a request is
                                        // in flight, so no second one starts; a null job counts as
                                        // not running.
                                        if (viewModel.rankingsJob?.isActive != true) {
                                            // The Data state's next map is passed as a mutable
                                            // copy of extra filters; a null next passes null.
                                            viewModel.loadRankings(additionalFilters = state.result?.next?.toMutableMap())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (loadingMore) {
                item {
                    // The shimmer row's index is the row count, so the stripe pattern continues.
                    // For example, after 20 rows (indices 0 to 19) the shimmer gets index 20 and a
                    // white background.
                    RankingsItemShimmerView(index = summary.size)
                }
            }
        }
        // The button appears once the item at index 51 or later is first visible at the top of the
        // list.
        if (firstVisibleItemIndex > 50) {
            ExtendedFloatingActionButton(
                text = {
                    CustomText(text = "Back to top", fontSize = 12.sp)
                },
                icon = {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowUp,
                        contentDescription = null
                    )
                },
                onClick = {
                    coroutineScope.launch {
                        // scrollToItem jumps without animation and is a suspend call, so it runs
                        // in the composition's coroutine scope, which is cancelled when this view
                        // leaves composition.
                        listState.scrollToItem(0)
                    }
                },
                modifier = Modifier
                    .padding(vertical = 24.dp)
                    .height(36.dp)
                    .align(Alignment.BottomCenter),
                containerColor = Color.White
            )
        }
    }
}

@Composable
fun RankingsItemView(index: Int, data: DataItem) {
    // The current user's row is highlighted whatever its index. Other rows alternate: index 0 is
    // white, index 1 is light grey, and so on.
    val color = when {
        data.code == CommonUtils.getLoggedInUser().code ->
            Color(0xFFEBEFFF) // Highlights the current user's row
        index % 2 == 0 -> Color.White
        else -> Color(0xFFFBFBFB)
    }
    Row(
        modifier = Modifier
            .background(color)
            .padding(vertical = 12.dp)
    ) {
        // The three boxes split the row width 20/60/20 by weight; the shimmer row uses the same
        // split, so placeholders line up.
        Box(
            modifier = Modifier
                .weight(0.2f)
                .padding(horizontal = 8.dp)
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.Center
        ) {
            if (data.rank > 3) {
                CustomText(
                    text = data.rank.toString(),
                    fontRes = R.string.font_semi_bold,
                    fontSize = 13.sp,
                    colorRes = R.color.black
                )
            } else {
                // Ranks of 3 or less get an image instead of a number. Rank 2 and rank 3 have
                // their own images, and any other such rank, for example 1 or 0, gets the top
                // image.
                Image(
                    painter = painterResource(
                        when (data.rank) {
                            2 -> R.drawable.ic_performance_leaderboard_team_second
                            3 -> R.drawable.ic_performance_leaderboard_team_third
                            else -> R.drawable.ic_performance_leaderboard_team_top
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(width = 24.dp, height = 24.dp)
                )
            }
        }
        Box(
            modifier = Modifier.weight(0.6f),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the current user's avatar passes a white text color; other avatars use the
                // default.
                if (data.code == CommonUtils.getLoggedInUser().code) {
                    InitialCircleAvatar(text = data.name, textColor = R.color.white)
                } else {
                    InitialCircleAvatar(text = data.name)
                }
                Column(
                    modifier = Modifier.padding(horizontal = 12.dp)
                ) {
                    CustomText(
                        text = data.name.toString(),
                        styleRes = R.style.Text_TwoLines,
                        fontRes = R.string.font_semi_bold,
                        fontSize = 12.sp
                    )
                    // When the description is null, its line is skipped and the name stands alone
                    // in the column.
                    data.description?.let {
                        CustomText(text = it, styleRes = R.style.Text_TwoLines, fontSize = 11.sp)
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .weight(0.2f)
                .padding(end = 24.dp)
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.CenterEnd
        ) {
            CustomText(
                text = LeaderboardCards.formatScore(data.points),
                fontRes = R.string.font_bold,
                fontSize = 12.sp,
                colorRes = R.color.black
            )
        }
    }
}

/**
 * The placeholder row never applies the current-user highlight; its background follows only the
 * even/odd stripe from index.
 */
@Composable
fun RankingsItemShimmerView(index: Int) {
    ShimmerView(
        content = {
            Row(
                modifier = Modifier
                    .background(if (index % 2 == 0) colorResource(R.color.white) else Color(0xFFFBFBFB))
                    .padding(vertical = 12.dp)
            ) {
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .align(Alignment.CenterVertically)
                ) {
                    Box(
                        modifier = Modifier
                            .size(width = 36.dp, height = 20.dp)
                            .background(
                                colorResource(R.color.perf_leaderboard_tag),
                                RoundedCornerShape(4.dp)
                            )
                            .align(Alignment.Center)
                    )
                }
                Box(
                    modifier = Modifier.weight(0.6f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        InitialCircleAvatar(text = "", backgroundColor = R.color.perf_leaderboard_tag)
                        Column(
                            modifier = Modifier.padding(horizontal = 12.dp)
                        ) {
                            // Two bars, 100 dp and 170 dp wide and 4 dp apart, stand in for the
                            // name and description lines.
                            Box(
                                modifier = Modifier
                                    .size(width = 100.dp, height = 16.dp)
                                    .background(
                                        colorResource(R.color.perf_leaderboard_tag),
                                        RoundedCornerShape(4.dp)
                                    )
                            )
                            MySpacer(height = 4.dp)
                            Box(
                                modifier = Modifier
                                    .size(width = 170.dp, height = 12.dp)
                                    .background(
                                        colorResource(R.color.perf_leaderboard_tag),
                                        RoundedCornerShape(4.dp)
                                    )
                            )
                        }
                    }
                }
                // The score placeholder has 16 dp of end padding, while the real row uses 24 dp.
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .padding(end = 16.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Box(
                        modifier = Modifier
                            .size(width = 36.dp, height = 16.dp)
                            .background(
                                colorResource(R.color.perf_leaderboard_tag),
                                RoundedCornerShape(4.dp)
                            )
                    )
                }
            }
        }
    )
}
