/*
 * Writable extras that copy another instance's entries at construction, then read and write values
 * by typed key through an unchecked cast.
 */
package extras

import extras.Extras.ExtraKey

class MutableExtras(initialExtras: Extras = Extras.EmptyExtras) : Extras() {

    init {
        entries.putAll(initialExtras.entries)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: ExtraKey<T>): T? = entries[key] as T?

    operator fun <T> set(key: ExtraKey<T>, value: T?) {
        entries[key] = value
    }

}
