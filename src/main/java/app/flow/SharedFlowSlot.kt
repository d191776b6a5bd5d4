package app.flow

import app.flowslot.AbstractFlowSlot
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.SharedFlowImpl

class SharedFlowSlot : AbstractFlowSlot<SharedFlowImpl<*>>() {
    @JvmField
    var index = -1L // current "to-be-emitted" index, -1 means the slot is free now

    @JvmField
    var cont: Continuation<Unit>? =
        null // collector continuation, released together with the index

    /**
     * Returns false when the slot is already taken; otherwise it claims an index from Z.
     */
    override fun tryAllocate(flow: SharedFlowImpl<*>): Boolean {
        if (index >= 0) return false // not free
        index = flow.Z() // will allocate new index
        return true
    }

    override fun freeSlot(flow: SharedFlowImpl<*>): Array<Continuation<Unit>> {
        val oldIndex = index
        // Index and continuation are cleared before Y runs, so the slot already reads as free
        // during that call.
        index = -1 // release index
        cont = null // release cont, too
        return flow.Y(oldIndex) // Y returns array of cont to resume
    }
}
