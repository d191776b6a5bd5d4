package util.collections

import identity.hashOf

/**
 * Small map that compares keys by identity. Keys are kept sorted by their hashOf value
 * so lookups can use a binary search.
 */
class ArrayMap<Key : Any, Value>(capacity: Int = 16) {
    var size: Int = 0
        private set
    var keys: Array<Any?> = arrayOfNulls(capacity)
        private set
    var values: Array<Any?> = arrayOfNulls(capacity)
        private set

    /**
     * Returns the index of the identical key, or -(insertion point + 1) when absent.
     */
    private fun indexOf(key: Any?): Int {
        val target = key.hashOf()
        var low = 0
        var high = size - 1
        val ownKeys = keys
        // binary search by hash
        while (low <= high) {
            // Using ushr keeps the midpoint correct even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val value = ownKeys[mid]
            val hash = value.hashOf()

            if (hash < target) low = mid + 1 else if (hash > target) high = mid - 1
            else {
                return if (value === key) {
                    // identical key found
                    mid
                }
                else {
                    findInBucket(mid, key, target)
                }
            }
        }
        // Example: a target hash between the keys at 1 and 2 leaves low at 2 and returns -3.
        return -(low + 1)
    }

    /**
     * Looks for the identical key among the neighbours of [index] that share the same hash.
     * Returns a negative insertion point when it is not there.
     */
    private fun findInBucket(index: Int, key: Any?, hashOf: Int): Int {
        val location = index
        val ownKeys = keys
        val sizeSnapshot = this.size
        var idx = location

        // keys of the same hash are adjacent; search the left side first
        while (--idx > -1) {
            val candidate = ownKeys[idx]
            if (candidate === key) {
                return idx
            }
            if (candidate.hashOf() != hashOf) {
                break
            }
        }

        // then search the right side
        idx = location
        while (++idx < sizeSnapshot) {
            val candidate = ownKeys[idx]
            if (candidate === key) {
                return idx
            }
            if (candidate.hashOf() != hashOf) {
                break
            }
        }
        // When absent, the insertion point follows the last same-hash key on the right; with size
        // 4 and equal hashes at 2 and 3, starting at 2 returns -5.
        return -(idx + 1)
    }

    fun clear() {
        this.size = 0
        // Nulling the slots releases references to the old keys and values; capacity is kept.
        this.keys.fill(null)
        this.values.fill(null)
    }

    fun containsKey(key: Key): Boolean = indexOf(key) >= 0

    @Suppress("UNCHECKED_CAST")
    fun get(key: Key): Value? = indexOf(key).let {
        // A negative index means absent; a stored null value also comes back as null.
        if (it >= 0) values[it] as Value else null
    }

    fun isNotEmpty(): Boolean = size > 0

    fun put(key: Key, value: Value) {
        val index = indexOf(key)
        if (index >= 0) {
            values[index] = value
        } else {
            // Example: -3 becomes insertion point 2.
            val location = -(index + 1)

            // when full, grow to double size; entries from location on shift one to the right
            var overflow = size == keys.size
            // Example: with 16 entries in 16 slots, a 32-slot array is made.
            var keysTemp = if (overflow) arrayOfNulls<Any>(size * 2) else keys
            // When not growing, source and target are the same array; copyInto handles this
            // overlapping copy.
            keys.copyInto(keysTemp, location + 1, location, size)
            if (overflow) {
                // Only a new array needs the entries before location copied over.
                keys.copyInto(keysTemp, 0, 0, location)
            }
            keysTemp[location] = key
            keys = keysTemp

            var valuesTmp = if (overflow) arrayOfNulls<Any>(size * 2) else values
            values.copyInto(valuesTmp, location + 1, location, size)
            if (overflow) {
                values.copyInto(valuesTmp, 0, 0, location)
            }
            valuesTmp[location] = value
            values = valuesTmp
            size++
        }
    }
}
