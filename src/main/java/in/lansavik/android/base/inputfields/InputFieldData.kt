/*
 * Bundles mutable settings for an input field, namely users, a question, feature flags, a refresh
 * listener and error text, with defaults so callers pass only what they need by name.
 */
package `in`.lansavik.android.base.inputfields

import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.lms.Question

/**
 * Generated equals, hashCode and copy use only these constructor properties, including the private
 * ones, so state inherited from CodeName never affects equality.
 */
data class InputFieldData(
    private var typeOfInputField: String? = "",
    var userList: List<User>? = mutableListOf(),
    var showUserAvailabilityError: Boolean = false,
    var question: Question? = null,
    var allowGroupSelection: Boolean? = false,
    var grouping: Boolean? = false,
    var attendanceEnabled: Boolean? = false,
    var disableReferralFetch: Boolean = false,
    var voReadyOnly: Boolean? = false,
    private var userHierarchyCount: Int = 0,
    var broadcast: Boolean? = false,
    var onRefreshListListener: `in`.lansavik.android.core.models.inputfields.OnRefreshListListener? = null,
    var isDetect: Boolean = false,
    var isJalmetor: Boolean = false,
    var isCheckIn: Boolean = false,
    var errorString: String? = null
)   : CodeName()
