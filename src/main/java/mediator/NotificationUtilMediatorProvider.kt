package mediator

interface NotificationUtilMediatorProvider {
    fun getNotificationUtilMediator(): NotificationUtilMediator
}
