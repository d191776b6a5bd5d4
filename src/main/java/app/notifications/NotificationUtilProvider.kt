/*
 * Supplies the NotificationUtilMediator from a lateinit field. The field must be assigned before
 * the getter is called, or the access throws.
 */
package app.notifications

import `in`.lansavik.android.base.mediator.pushnotification.NotificationUtilMediatorImpl
import mediator.NotificationUtilMediator
import mediator.NotificationUtilMediatorProvider

class NotificationUtilProvider : NotificationUtilMediatorProvider {
    lateinit var notificationUtilMediatorImpl: NotificationUtilMediatorImpl

    override fun getNotificationUtilMediator(): NotificationUtilMediator = notificationUtilMediatorImpl
}
