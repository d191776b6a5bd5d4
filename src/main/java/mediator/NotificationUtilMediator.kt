package mediator

interface NotificationUtilMediator {
    fun cancelAllNotifications()
}
