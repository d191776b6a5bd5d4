package `in`.lansavik.android.core.models.config

import com.google.gson.annotations.SerializedName as c_2

data class QuickAction(
    val name: String,
    val icon: String,
    val action: String,
    @c_2("profile_action")
    val profileAction: String,
    val type: String,
    val bulk: Boolean,
    val bulkSettings: BulkSettings?,
    val relationship: String,
    val referralAttribute: String,
    val module: String,
    val referredModule: String
)
