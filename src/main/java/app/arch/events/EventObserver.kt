/*
 * Passes an event's content to the callback only on its first read; null or already consumed
 * events are ignored.
 */
package app.arch.events

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit): Observer<ConsumableEvent<out T>?> {
    override fun onChanged(t: ConsumableEvent<out T>?) {
        t?.getContentIfNotHandled()?.let {
            onEventUnhandledContent.invoke(it)
        }
    }

}
