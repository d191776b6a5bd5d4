/*
 * Gives a set value equality. Two sets are equal when their sizes match and one contains every
 * element of the other. The hash is the sum of the element hashes, with null counting as zero, so
 * equal sets hash alike.
 */
package app.base.collections

abstract class AbstractEqualitySet<E> protected constructor(): AbstractCollection<E>(), Set<E> {
    companion object EqualityHelper {
        fun setsEqual(c: Set<*>, other: Set<*>): Boolean {
            return if (c.size != other.size) {
                false
            } else c.containsAll(other)
        }

        fun computeHash(c: Collection<*>): Int {
            var i = 0
            val iterator: Iterator<Any?> = c.iterator()
            while (iterator.hasNext()) {
                val obj = iterator.next()
                // For example, elements 3 and null give 3 + 0 = 3; Int addition wraps silently on
                // overflow.
                i += if (obj != null) obj.hashCode() else 0
            }
            return i
        }
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Set<*>) return false
        return EqualityHelper.setsEqual(
            this,
            other
        )
    }

    @Override
    override fun hashCode(): Int {
        return EqualityHelper.computeHash(this)
    }
}
