/*
 * Rebuilds a nudge's NotificationMeta from the team metrics breakdown. loadInsights takes the cta
 * whose params have code "my-team" and card "metrics", copies its data values into a
 * TeamInsightsScreenViewData, and hands that to fetchInsightsBreakdown. The repository callback
 * then publishes the breakdown's notificationMeta, or an empty NotificationMeta, into the LiveData
 * that the activity observes.
 */
package `in`.lansavik.android.base.insightsActions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.insights.nudge.InsightsRepository
import app.insights2.TeamInsightsScreenViewData
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.InsightsMeta
import `in`.lansavik.android.core.models.performance.insights.Perspective
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.users.User
import kotlinx.coroutines.launch

class AddInsightsActionsNudgeViewModel(
    insightsActionsRepository: InsightsRepository
) : ViewModel() {
    private val repository = insightsActionsRepository

    private val _notificationMeta = MutableLiveData<NotificationMeta?>()
    val notificationMeta: LiveData<NotificationMeta?> = _notificationMeta

    /**
     * A MetricsData result publishes its notificationMeta, or an empty one if that is null. A
     * String result publishes an empty meta. Any other result type publishes nothing.
     */
    private fun fetchInsightsBreakdown(screenData: TeamInsightsScreenViewData?) {
        viewModelScope.launch {
            repository.loadBreakdown(screenData) { result ->
                if (result is MetricsData) {
                    CommonUtils.updateValue(_notificationMeta, result.notificationMeta ?: NotificationMeta())
                } else if (result is String) {
                    CommonUtils.updateValue(_notificationMeta, NotificationMeta())
                }
            }
        }
    }

    /**
     * The first button matching both conditions wins. Without a match, a new ActionButtons() is
     * returned instead of null.
     */
    private fun findMetricsButton(list: List<ActionButtons?>): ActionButtons {
        return list.find { it?.params?.code == "my-team" && it?.params?.card == "metrics" }
            ?: ActionButtons()
    }

    /**
     * Each field searches the ctas again and reads one key from the matched button's data, and any
     * missing key or null ctas becomes "". For example, data {"frequency": "weekly"} gives
     * frequency "weekly" while the goal code, start date, criteria and user code are all "".
     */
    fun loadInsights(notificationMeta: NotificationMeta) {
        fetchInsightsBreakdown(
            TeamInsightsScreenViewData(
                perspective = Perspective(
                    perspectiveInfo = mapOf("code" to "by_team")
                ),
                insight = Insight(
                    type = "metric",
                    code = notificationMeta.ctas?.let {
                        findMetricsButton(it).params?.data?.get("goal_definition_code")
                    } ?: "",
                    insightsMeta = InsightsMeta(
                        frequency = notificationMeta.ctas?.let {
                            findMetricsButton(it).params?.data?.get("frequency")
                        } ?: "",
                        startDate = notificationMeta.ctas?.let {
                            findMetricsButton(it).params?.data?.get("start_date")
                        } ?: ""
                    )
                ),
                filterValues = mutableMapOf(
                    "perspective_criteria" to (notificationMeta.ctas?.let {
                        findMetricsButton(it).params?.data?.get("action_status")
                    } ?: "")
                ),
                user = User().apply {
                    code = notificationMeta.ctas?.let {
                        findMetricsButton(it).params?.data?.get("user_code")
                    } ?: ""
                }
            )
        )
    }
}
