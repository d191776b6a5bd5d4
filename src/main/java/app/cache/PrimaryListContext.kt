/*
 * A KeyedSetCache whose load hands the list value to ValueCollector.
 */
package app.cache

class PrimaryListContext : KeyedSetCache() {
    override fun load(inputCode: String, inputValue: Any, type: String) {
        ValueCollector.collect(this, inputCode, inputValue, type)
    }
}
