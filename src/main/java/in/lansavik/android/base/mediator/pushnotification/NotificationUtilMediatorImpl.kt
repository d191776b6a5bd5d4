/*
 * Lets callers cancel every notification through the NotificationUtilMediator interface by handing
 * the stored context to NotificationUtil.
 */
package `in`.lansavik.android.base.mediator.pushnotification

import android.content.Context
import app.notification.NotificationUtil
import mediator.NotificationUtilMediator

class NotificationUtilMediatorImpl(context: Context) : NotificationUtilMediator {
    private val applicationContext: Context by lazy { context }
    override fun cancelAllNotifications() {
        NotificationUtil.cancelAllNotifications(applicationContext)
    }

}
