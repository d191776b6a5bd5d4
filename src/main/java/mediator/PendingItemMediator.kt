package mediator

interface PendingItemMediator {
    fun getItemManager(): PendingItemManager
}
