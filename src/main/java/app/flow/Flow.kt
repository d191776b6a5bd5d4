/*
 * The base flow contract: a single suspending collect call that delivers values to a collector.
 */
package app.flow

interface Flow<out T> {
    suspend fun collect(collector: FlowCollector<T>)
}
