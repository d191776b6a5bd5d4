/*
 * Decides from module config whether a lead's task, history and update controls may show. The two
 * task checks look up config by the lead's startState, while the history and updates checks look
 * it up by firstUpdateType. Every method returns false for a null lead or when no matching config
 * is found.
 */
package app.vo360

import app.config.ConfigAccessor
import `in`.lansavik.android.core.models.leads.Lead

object LeadTaskVisibility {
    @JvmStatic
    fun canShowTaskActions(lead: Lead?): Boolean {
        return lead?.let { L ->
            val taskConfig = ConfigAccessor.getModuleByStartState(L.startState)
            taskConfig != null &&
                    taskConfig.isTasksEnabled &&
                    (taskConfig.isScheduleActivityEnabled ||
                            taskConfig.isLogActivityEnabled)
        } ?: false
    }

    /**
     * This check is stricter than canShowTaskActions, because logging alone is not enough and
     * scheduling must be enabled.
     */
    @JvmStatic
    fun canScheduleTasks(lead: Lead?): Boolean {
        return lead?.let { L ->
            val taskConfig = ConfigAccessor.getModuleByStartState(L.startState)
            taskConfig != null &&
                    taskConfig.isScheduleActivityEnabled &&
                    taskConfig.isTasksEnabled
        } ?: false
    }

    @JvmStatic
    fun showHistory(lead: Lead?): Boolean {
        return lead?.let { L ->
            ConfigAccessor.getModulesListItem(L.firstUpdateType)?.isShowHistory
        } ?: false
    }

    @JvmStatic
    fun showUpdates(lead: Lead?): Boolean {
        return lead?.let { L ->
            ConfigAccessor.getModulesListItem(L.firstUpdateType)?.isShowUpdates
        } ?: false
    }
}
