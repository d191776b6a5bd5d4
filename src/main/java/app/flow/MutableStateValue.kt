/*
 * Combines a mutable shared flow with a readable state value and adds compare-and-set updates.
 */
package app.flow

interface MutableStateValue<T> : MutableSharedStateFlow<T>, StateFlow<T> {
    public override var value: T

    public fun compareAndSet(expect: T, update: T): Boolean
}
