package `in`.lansavik.android.base.model.staticinjecter

import `in`.lansavik.android.core.models.staticinjecter.IVymoProvider
import `in`.lansavik.android.core.models.users.User
import app.config.DataController

/**
 * Every getter reads DataController on each call and caches nothing, so results follow whatever
 * DataController holds at that moment.
 */
class IVymoProviderImpl : IVymoProvider {

    override fun getDataControllerClient(): String? {
        return DataController.getClientName()
    }

    override fun getDataControllerCode(): String? {
        return DataController.getCachedKeyValue()
    }

    override fun getDataControllerEmail(): String? {
        return DataController.getStrippedCachedText()
    }

    override fun getDataControllerIsManager(): Boolean {
        return DataController.hasPendingSync()
    }

    override fun getDataControllerPhone(): String? {
        return DataController.getStrippedNameText()
    }

    override fun getDataControllerUser(): User? {
        return DataController.getUser()
    }
}
