/*
 * Implements FreshChatUtilProvider by handing the stored context to FreshChatUtil when the user is
 * reset.
 */
package `in`.lansavik.android.base.mediator.util

import android.content.Context
import `in`.lansavik.android.base.util.FreshChatUtil
import app.provider.FreshChatUtilProvider

class FreshChatUtilMediatorImpl(context: Context): FreshChatUtilProvider {
    /**
     * The lazy delegate only defers reading the captured constructor context and returns that same
     * object.
     */
    private val applicationContext: Context by lazy { context }

    override fun resetUser() {
        FreshChatUtil.resetUser(applicationContext)
    }

}
