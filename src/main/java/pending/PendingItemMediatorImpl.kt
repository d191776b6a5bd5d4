/*
 * Returns the PendingItemManagerImpl assigned to the lateinit field; calling getItemManager before
 * assignment throws.
 */
package pending

import mediator.PendingItemManager
import mediator.PendingItemMediator

class PendingItemMediatorImpl : PendingItemMediator
{
	lateinit var pendingItemManagerMediatorImpl: PendingItemManagerImpl

	override fun getItemManager(): PendingItemManager
	{
		return pendingItemManagerMediatorImpl
	}
}
