package app.preferences

import `in`.lansavik.android.core.models.chips.MiEChipResponse
import `in`.lansavik.android.core.models.common.UserHierarchySyncedStatus
import `in`.lansavik.android.core.models.users.AuthorizeUserPin

/**
 * Stored user and session settings.
 */
interface DataControllerMediator {
    fun saveAuthUserPin(pin: AuthorizeUserPin?)
    fun setLastDeviceStatusCapturedTime(l: Long)
    fun setSyncAccountSetupComplete(value: Boolean)
    fun saveUserHierarchyStatusAlt(status: UserHierarchySyncedStatus?)
    fun getBaseUrl(): String?
    fun logoutAndClearData()
    fun getAuthToken(feedbackUrl: String?, canGetRefreshedToken: Boolean): String?
    fun getEmail(): String
    fun setCachedStringAlt(cachedString: String?)
    fun setBaseUrl(url: String)
    fun saveCachedStringLambda(token: String)
    fun clearValidUser()
    fun setInstrumentationEventId(batteryInfoEventId: Int)
    fun isSyncAccountSetupComplete(): Boolean
    fun isLoggedOut(): Boolean
    fun getUserCode(): String?
    fun setAppLocked(value: Boolean)
    fun saveMiEChipResponse(it: MiEChipResponse?)
    fun removePinAuthBackgroundTime()
    fun setLoginIdCache(loginId: String)
}
