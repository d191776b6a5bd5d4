/*
 * A KeyedSetCache that loads list values through ValueCollector, like PrimaryListContext.
 */
package app.cache

class SecondaryListContext : KeyedSetCache() {
    override fun load(inputCode: String, inputValue: Any, type: String) {
        ValueCollector.collect(this, inputCode, inputValue, type)
    }
}
