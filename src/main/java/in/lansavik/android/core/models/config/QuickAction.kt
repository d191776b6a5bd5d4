/*
 * Describes one quick action parsed by Gson; only bulkSettings is declared nullable.
 */
package `in`.lansavik.android.core.models.config

import com.google.gson.annotations.SerializedName

data class QuickAction(
    val name: String,
    val icon: String,
    val action: String,
    @SerializedName("profile_action")
    val profileAction: String,
    val type: String,
    val bulk: Boolean,
    val bulkSettings: BulkSettings?,
    val relationship: String,
    val referralAttribute: String,
    val module: String,
    val referredModule: String
)
