/*
 * Base for a value bag keyed by ExtraKey<T>, which ties each key to its value type.
 */
package extras

abstract class Extras {

    val entries: MutableMap<ExtraKey<*>, Any?> = LinkedHashMap()


    interface ExtraKey<T>


    abstract operator fun <T> get(key: ExtraKey<T>): T?


    object EmptyExtras : Extras() {
        override fun <T> get(key: ExtraKey<T>): T? = null
    }

}
