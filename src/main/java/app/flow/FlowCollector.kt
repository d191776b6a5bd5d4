package app.flow

/**
 * An interface which is used by the producing [Flow] to pass values to the [FlowCollector].
 */
interface FlowCollector<in T> {
    /**
     * Declared suspend, so implementations may suspend the emitting producer.
     */
    suspend fun emit(value: T)
}
