/*
 * Renders a leaderboard card with a header row (title and tinted arrow) over one row per list
 * entry. TopScorersCard numbers entries from their list order and hands each to
 * TopScorersCardItems, which lays out a rank badge or avatar, the name with an optional
 * description, and the score. The whole card responds to clicks, and a null onClick makes a click
 * do nothing.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.getvymo.android.R

import `in`.lansavik.android.core.models.performance.leaderboard.rankings.DataItem
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.InitialCircleAvatar

import app.leaderboard2.LeaderboardCards

@Composable
fun TopScorersCard(modifier: Modifier = Modifier, cardTitle: String, list: List<DataItem>, onClick: (() -> Unit)? = null) {
    Card(
        modifier = Modifier.clickable { onClick?.invoke() }.then(modifier),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = Color.White,
        elevation = 2.dp
    ) {
        Column {
            Row(modifier = Modifier
                .background(Color(0xFFF9FAFC))
                .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                CustomText(modifier = Modifier.weight(1f), text = cardTitle, fontRes = R.string.font_semi_bold, fontSize = 16.sp)
                Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null, modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(Color(0xFFB2182B)))
            }
            list.forEachIndexed { index, item ->
                val rank: Int = index +1
                TopScorersCardItems(position = rank, data = item)
                // A divider goes only between rows, none after the last. An empty list draws just
                // the header.
                if (index != list.size-1) {
                    Divider(thickness = 0.5.dp, color = colorResource(id = R.color.divider_horizontal))
                }
            }
        }
    }
}

@Composable
fun TopScorersCardItems(modifier: Modifier = Modifier, position: Int, data: DataItem) {
    Row(modifier = Modifier.padding(vertical = 10.dp).then(modifier), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.weight(0.15f), contentAlignment = Alignment.Center) {
           // Positions up to 3 get a badge image. Position 1, and any value below 1, falls to the
           // else branch and gets the top badge. From 4 upward an avatar built from the name is
           // shown.
           if (position <= 3){
               val imageResource = when (position) {
                   2 -> {
                      R.drawable.ic_performance_leaderboard_team_second
                   }
                   3 ->{
                       R.drawable.ic_performance_leaderboard_team_third
                   }
                   else -> {
                       R.drawable.ic_performance_leaderboard_team_top
                   }
               }
               Image(painter = painterResource(id = imageResource), contentDescription = null, modifier = Modifier.size(24.dp))
           }else{
               // A null name becomes an empty string, both here and in the name text below.
               InitialCircleAvatar(text = data.name ?: "")
           }
        }
        Box(modifier = Modifier.weight(0.6f).align(Alignment.CenterVertically)) {
            Column() {
                CustomText(text = data.name ?: "", styleRes = R.style.Text_SingleLine, fontRes = R.string.font_semi_bold, fontSize = 13.sp)
                // The second line appears only when a description is present.
                data.description?.let {
                    CustomText(text = it, styleRes = R.style.Text_SingleLine, fontSize = 12.sp)
                }
            }
        }
        // Row weights are relative shares of the width. 0.15, 0.6 and 0.3 together make 1.05, so
        // this box gets 0.3/1.05 of the space left after fixed-size content.
        Box(modifier = Modifier.weight(0.3f).padding(horizontal = 12.dp), contentAlignment = Alignment.CenterEnd) {
            val builder = SpannableStringBuilder()
            val bold = StyleSpan(android.graphics.Typeface.BOLD)
            // The builder is still empty here, so spanStart is 0 and the bold span covers exactly
            // the formatted score text.
            var spanStart = builder.length
            builder.append(LeaderboardCards.formatScore(data.points))
            builder.setSpan(
                bold,
                spanStart,
                builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.append(" ")
            val size = SpannableString("points")
            // The range 0 to 6 is the full length of "points", so the word renders at 0.8 × 15sp =
            // 12sp.
            size.setSpan(RelativeSizeSpan(0.8f), 0, 6, 0);
            builder.append(size)
            // The score is bold at 15sp, followed by a space and the smaller "points" label.
            CustomText(spannable = builder, fontSize = 15.sp)
        }
    }
}
