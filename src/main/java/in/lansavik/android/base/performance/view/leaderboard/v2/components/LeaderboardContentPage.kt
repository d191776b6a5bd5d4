package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.runtime.Composable

// Empty composable content.
val leaderboardContentPageLambda: @Composable () -> Unit = {}
