/*
 * Pairs action button parameters with the integer id of one notification.
 */
package `in`.lansavik.android.core.models.notification

data class PushNotificationData(
        val params: ActionButtonParams,
        val notificationId: Int)
