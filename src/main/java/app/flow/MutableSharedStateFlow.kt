package app.flow

interface MutableSharedStateFlow<T> : CollectableFlow<T>, FlowCollector<T> {
    fun reset()

    /**
     * The count is itself a StateFlow, so its current value is readable directly.
     */
    val subscriptionCount: StateFlow<Int>
    override suspend fun emit(value: T)

    /**
     * Tries to emit a [value] to this flow and returns `true` if this attempt was successful.
     */
    fun tryEmit(value: T): Boolean
}
