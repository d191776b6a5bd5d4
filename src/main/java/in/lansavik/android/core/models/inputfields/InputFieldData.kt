/*
 * Holds the settings for one dynamic input field in a single mutable data class that inherits from
 * CodeName. Every property has a default, so an instance can be built with no arguments and filled
 * in one field at a time.
 */
package `in`.lansavik.android.core.models.inputfields

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.lms.Question
import `in`.lansavik.android.core.models.users.User

/**
 * Many flags are nullable Booleans that default to false, so readers should treat null and false
 * alike. The generated equals and copy cover only these constructor properties, not state
 * inherited from CodeName.
 */
data class InputFieldData(
    var typeOfInputField: String? = "", // typeOfInputField is type of dynamic input field
    var userList: List<User>? = arrayListOf(),
    var showUserAvailabilityError: Boolean = false,
    var question: Question? = null,
    var allowGroupSelection: Boolean? = false,
    var grouping: Boolean? = false,
    var attendanceEnabled: Boolean? = false,
    var disableReferralFetch: Boolean = false,
    var voReadyOnly : Boolean? = false,
    var userHierarchyCount: Int = 0,
    var broadcast : Boolean? = false,
    var onRefreshListListener: OnRefreshListListener? = null,
    var isDetect: Boolean = false,
    var isJalmetor: Boolean = false,
    var isCheckIn: Boolean = false,
    var errorString: String? =null,
    var isolnEntityMeta: Map<String, String>? =null
) : CodeName()
