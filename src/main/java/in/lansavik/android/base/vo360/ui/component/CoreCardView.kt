/*
 * Base class for cards that react to action events keyed by their card code. Subclasses supply the
 * code, handler and owner through the open getters, which all return null by default.
 * registerListener uses them to observe the event stream and passes each VoControllerEvent to
 * handleEvent, which calls the matching hook.
 */
package `in`.lansavik.android.base.vo360.ui.component

import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.arch.events.EventObserver
import `in`.lansavik.android.base.vo360.model.VoEventEnumConstant
import actions.ActionController
import summarycard.VoControllerEvent

abstract class CoreCardView {

    // Drops earlier observers for this owner before observing the card's action events again.
    protected fun registerListener() {
        // Without a lifecycle owner, no observation is set up.
        val lifecycle = getLifecycleOwner()
        if (lifecycle != null) {
            getActionHandler()?.observeCard<Any>(getCardCode())?.apply {
                removeObservers(lifecycle)
                // Events that are not VoControllerEvent instances are ignored.
                observe(lifecycle, EventObserver { event ->
                    if (event is VoControllerEvent) {
                        handleEvent(event)
                    }
                })
            }
        }
    }

    private fun handleEvent(event: VoControllerEvent) {
        // REFRESH and NEW_DATA are only logged, UPDATE_DRAFT and MAPPING_REFRESH also call their
        // hooks, and all other values are ignored.
        when (event.event) {
            VoEventEnumConstant.REFRESH -> Log.d(TAG, "Refresh $event")

            VoEventEnumConstant.NEW_DATA -> Log.d(TAG, "New Data $event")

            VoEventEnumConstant.UPDATE_DRAFT -> {
                Log.d(TAG, "Update Draft $event")
                onUpdateDraft()
            }
            VoEventEnumConstant.MAPPING_REFRESH -> {
                Log.d(TAG, "Mapping Refresh $event")
                onMappingRefresh()
            }
            else -> {}
        }
    }

    protected open fun getCardCode(): String? = null

    protected open fun getActionHandler(): ActionController? = null

    protected open fun getLifecycleOwner(): LifecycleOwner? = null

    open fun getRootView(): View? = null

    /**
     * By default these hooks do nothing, so a subclass reacts only to the events it overrides.
     */
    protected open fun onUpdateDraft() = Unit

    protected open fun onMappingRefresh() = Unit

    companion object {
        private val TAG: String = CoreCardView::class.java.simpleName
    }
}
