/*
 * Iterates an array from index 0; next past the end throws NoSuchElementException and leaves the
 * index at the array size.
 */
package kotlin.jvm.internal

internal class a_2<T>(private val array: Array<T>) : Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        return try {
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
