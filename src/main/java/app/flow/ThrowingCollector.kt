/*
 * A collector that rethrows the stored error on every emit, so e must be set first.
 */
package app.flow

class ThrowingCollector : FlowCollector<Any?> {
    @JvmField
    var e: Throwable? = null

    override suspend fun emit(value: Any?) {
        throw e!!
    }
}
