/*
 * Copies a collection into arrays while tolerating an iterator that yields fewer or more elements
 * than the reported size. a writes into a new Object array, or returns a shared empty one; b
 * writes into the caller's array when it is large enough, else into a new array of the same
 * component type. Both grow by about half when the iterator outlasts the array and trim to the
 * count actually read.
 */
@file:JvmName("e_2")

package kotlin.jvm.internal

private val EMPTY_ARRAY = arrayOf<Any?>()

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Zero size or an initially empty iterator both return the same shared empty array instance.
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by half, rounded up: i = 4 gives 13 ushr 1 = 6; if growth fails to exceed i,
            // it clamps to Integer.MAX_VALUE - 2 or throws once i has reached that limit.
            var newSize = (i * 3) + 1 ushr 1
            if (newSize <= i) {
                // check if can't grow
                if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Integer.MAX_VALUE - 2;
            }
            result = result.copyOf(newSize)
        } else {
            // Trims to the elements read, so size 5 with only 3 yielded returns length 3.
            if (!iterator.hasNext()) return result.copyOf(i)
        }
    }
}

fun <T> b(collection: Collection<*>, array: Array<T?>): Array<T?> {
    val size = collection.size
    if (size == 0) {
        // Clear the first element if the array is not empty
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        // Clear the first element if the array is not empty
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // Reuses the caller's array when size fits, else creates one of the same component type with
    // exactly size slots.
    @Suppress("UNCHECKED_CAST")
    var result: Array<T?> = if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    var i = 0
    while (true) {
        result[i++] = iterator.next() as T?
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            var newSize = (i * 3) + 1 ushr 1
            if (newSize <= i) {
                // check if can't grow
                if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Integer.MAX_VALUE - 2;
            }
            result = result.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) {
                // check if array can be returned as result
                if (result === array) {
                    array[i] = null
                    return array
                }
                return result.copyOf(i)
            }
        }
    }
}
