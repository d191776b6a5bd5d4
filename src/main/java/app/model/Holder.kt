/*
 * Holder is Keyed and supplies its V through a no-argument get().
 */
package app.model

import callbacks.ZeroArgCallback

interface Holder<V>: Keyed<V>, ZeroArgCallback<V> {
    fun get(): V
}
