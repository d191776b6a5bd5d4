/*
 * A flow type whose collect returns Nothing, so it never completes normally.
 */
package app.flow

interface CollectableFlow<out T>: Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
