/*
 * Accessor reads a V from an item T; reader() returns its Mutator.
 */
package app.model

import callbacks.ItemCallback

interface Accessor<T, V>: Keyed<V>, ItemCallback<T, V> {
    interface Mutator<T,V> : Choice<V>, ItemCallback<T, V>
    fun reader(): Mutator<T, V>
    fun get(item: T): V
}
