package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.getvymo.android.R
import `in`.lansavik.android.core.ui.customviews.CustomText

// Empty list item content.
val rankingsItemLambda: @Composable LazyItemScope.() -> Unit = {}

/**
 * The back-to-top label uses the enabled red colour resource.
 */
val backToTopLabelLambda: @Composable () -> Unit = {
    CustomText(
        text = stringResource(R.string.back_to_top),
        colorRes = R.color.vymo_red_enabled
    )
}

/**
 * A null content description marks the arrow as decorative, so accessibility services skip it; it
 * is drawn at a fixed 16dp.
 */
val upArrowIconLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_upward_arrow_new),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
