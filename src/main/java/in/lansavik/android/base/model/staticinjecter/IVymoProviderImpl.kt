/*
 * Implements IVymoProvider by forwarding each property to a DataController call. The getters are
 * custom and have no backing fields, so every read queries DataController again and follows its
 * current state. Some properties read getters whose names differ from the property, such as
 * dataControllerIsManager reading hasPendingSync.
 */
package `in`.lansavik.android.base.model.staticinjecter

import `in`.lansavik.android.core.models.staticinjecter.IVymoProvider
import `in`.lansavik.android.core.models.users.User
import app.config.DataController

class IVymoProviderImpl : IVymoProvider {

    override val dataControllerClient: String get() {
        return DataController.getClientName()
    }

    override val dataControllerCode: String get() {
        return DataController.getCachedKeyValue()
    }

    override val dataControllerEmail: String get() {
        return DataController.getStrippedCachedText()
    }

    override val dataControllerIsManager: Boolean get() {
        return DataController.hasPendingSync()
    }

    override val dataControllerPhone: String get() {
        return DataController.getStrippedNameText()
    }

    override val dataControllerUser: User get() {
        return DataController.getUser()
    }
}
