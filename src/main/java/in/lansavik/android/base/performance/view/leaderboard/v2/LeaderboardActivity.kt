package `in`.lansavik.android.base.performance.view.leaderboard.v2

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import `in`.lansavik.android.base.performance.view.leaderboard.v2.components.LeaderboardContentPage
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardResult

/**
 * Full leaderboard screen, opened from the leaderboard card of the performance tab with the
 * leaderboards that card already loaded ("leaderboard_list_data") and the selected one
 * ("selected_leaderboard").
 */
@AndroidEntryPoint
class LeaderboardActivity : Hilt_LeaderboardActivity() {

    private val leaderboardV2ViewModel: LeaderboardV2ViewModel by lazy {
        ViewModelProvider(this)[LeaderboardV2ViewModel::class.java]
    }

    override fun getToolbar(): Toolbar? = null

    override fun getTabLayout(): TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val leaderboards = intent.getStringExtra("leaderboard_list_data")?.let {
            Gson.getInstance().fromJson(it, LeaderboardResult::class.java)
        }
        // On a restore the view model still holds its state. Without the card's list, the list is
        // fetched again.
        if (savedInstanceState == null) {
            if (leaderboards != null) {
                leaderboardV2ViewModel.postLeaderboardResult(leaderboards, intent.getStringExtra("selected_leaderboard"))
            } else {
                leaderboardV2ViewModel.loadLeaderboardList()
            }
        }
        setContent {
            LeaderboardContentPage(
                content = {
                    // Transparent, so the leaderboard backdrop shows behind the title.
                    TopAppBar(
                        title = { Text(stringResource(R.string.perf_leaderboard_title)) },
                        navigationIcon = {
                            IconButton(onClick = { finish() }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        backgroundColor = Color.Transparent,
                        elevation = 0.dp
                    )
                },
                leaderboardV2ViewModel = leaderboardV2ViewModel
            )
        }
    }
}
