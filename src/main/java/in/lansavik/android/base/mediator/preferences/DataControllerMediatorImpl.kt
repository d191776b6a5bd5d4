/*
 * Implements DataControllerMediator by forwarding each call to the DataController object in
 * app.config, passing arguments through and returning its results unchanged. Callers depend only
 * on the mediator interface, while login, sync, authentication, PIN and cache state stays in
 * DataController. No method here keeps state of its own, so any rules about call order or about
 * null and empty input are those of DataController.
 */
package `in`.lansavik.android.base.mediator.preferences

import android.content.Context
import app.config.DataController
import `in`.lansavik.android.core.models.chips.MiEChipResponse
import `in`.lansavik.android.core.models.common.UserHierarchySyncedStatus
import `in`.lansavik.android.core.models.users.AuthorizeUserPin
import app.preferences.DataControllerMediator

class DataControllerMediatorImpl(context: Context) : DataControllerMediator {
    private val applicationContext: Context by lazy { context }

    /**
     * A null pin is forwarded as is rather than rejected here.
     */
    override fun saveAuthUserPin(pin: AuthorizeUserPin?) =
        DataController.saveAuthUserPin(pin)

    override fun setLastDeviceStatusCapturedTime(l: Long) =
        DataController.setLastDeviceStatusCapturedTime(l)

    override fun setSyncAccountSetupComplete(value: Boolean) =
        DataController.setSyncAccountSetupComplete(value)

    override fun saveUserHierarchyStatusAlt(status: UserHierarchySyncedStatus?) =
        DataController.saveUserHierarchyStatusAlt(status)

    override fun getBaseUrl(): String? = DataController.getBaseUrl()

    override fun logoutAndClearData() = DataController.logoutAndClearData()

    /**
     * Both arguments pass through untouched, so whether a refreshed token may be fetched is
     * decided only by canGetRefreshedToken inside DataController.
     */
    override fun getAuthToken(feedbackUrl: String?, canGetRefreshedToken: Boolean): String? =
        DataController.getAuthToken(feedbackUrl, canGetRefreshedToken)

    override fun getEmail(): String = DataController.getEmail()

    override fun setCachedStringAlt(cachedString: String?) =
        DataController.setCachedStringAlt(cachedString)

    override fun setBaseUrl(url: String) = DataController.setBaseUrl(url)

    override fun saveCachedStringLambda(token: String) =
        DataController.saveCachedStringLambda(token)

    override fun clearValidUser() = DataController.clearValidUser()

    override fun setInstrumentationEventId(batteryInfoEventId: Int) =
        DataController.setInstrumentationEventId(batteryInfoEventId)

    override fun isSyncAccountSetupComplete() = DataController.isSyncAccountSetupComplete()

    override fun isLoggedOut() = DataController.isLoggedOut()

    /**
     * The safe call returns null when DataController.getUser() returns null, instead of throwing;
     * otherwise it returns that user's code.
     */
    override fun getUserCode(): String? = DataController.getUser()?.code

    override fun setAppLocked(value: Boolean) = DataController.setAppLocked(value)

    override fun saveMiEChipResponse(it: MiEChipResponse?) = DataController.saveMiEChipResponse(it)

    override fun removePinAuthBackgroundTime() = DataController.removePinAuthBackgroundTime()

    override fun setLoginIdCache(loginId: String) = DataController.setLoginIdCache(loginId)
}
