package scan

import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.config.ScanFeatureConfig

object ScanConfigHelper {

    /**
     * Looks up the notes scan configuration from the config map using key "notes_config".
     *
     * @return The ScanFeatureConfig for notes scanning, or null if not configured
     */
    private fun findNotesScanConfig(item: ModulesListItem): ScanFeatureConfig? {
        // A null scanFeatureConfig counts as not configured. isNotesScanEnabled guards
        // only against a null item.
        val scanConfig = item.scanFeatureConfig ?: return null
        return if (!scanConfig.isEmpty() && scanConfig.containsKey("notes_config")) {
            scanConfig["notes_config"]
        } else {
            null
        }
    }

    /**
     * Checks if notes scan is enabled (config exists and is not disabled).
     *
     * @return true if notes scan feature should be shown, false otherwise
     */
    fun isNotesScanEnabled(item: ModulesListItem?): Boolean {
        if (item == null) return false
        val config = findNotesScanConfig(item)
        // A missing "notes_config" entry counts as disabled. An entry that is present is enabled
        // unless isDisabled is set.
        return config != null && config.isDisabled.not()
    }

}
