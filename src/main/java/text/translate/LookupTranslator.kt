/*
 * Replaces substrings found in a fixed key-to-value table, matching the longest key at each
 * position.
 */
package text.translate

class LookupTranslator(lookupMap: List<Pair<String, String>>) : CharSequenceTranslator() {
    private val lookup: MutableMap<String, String> = LinkedHashMap()
    /**
     * Holds the first-char codes of all keys and is checked before any substring is built, so most
     * positions are rejected cheaply.
     */
    private val prefixSet: MutableSet<UShort> = LinkedHashSet()
    private val minLength: Int
    private val maxLength: Int

    init {
        // With an empty table, min stays Integer.MAX_VALUE and the prefix set stays empty, so
        // translate always returns 0.
        var min = Integer.MAX_VALUE
        var max = 0

        lookupMap.forEach { (first, second) ->
            val key: String = first
            val value: String = second
            // A later duplicate key in lookupMap overwrites the earlier value.
            lookup[key] = value
            prefixSet.add(key[0].code.toUShort())
            val sz: Int = key.length
            if (sz < min) min = sz
            if (sz > max) max = sz
        }

        minLength = min
        maxLength = max
    }

    override fun translate(input: String, index: Int, stringBuilder: StringBuilder): Int {
        if (prefixSet.contains(input[index].code.toUShort())) {
            var max: Int = maxLength
            // The longest candidate is clamped to the chars left; for example, maxLength 6 at
            // index 8 of a 10-char input tries lengths 2 down to minLength.
            if (index + max > input.length) {
                max = input.length - index
            }
            for (i in max downTo minLength) {
                val s = input.subSequence(index, index + i)
                val result: String = lookup[s.toString()] ?: continue
                stringBuilder.append(result)
                return s.length
            }
        }
        return 0
    }

}
