package app.core.callbacks

import com.ncapdevi.fragnav.FragNavTransactionOptions

/**
 * A resolver that returns an int value for a [FragNavTransactionOptions].
 */
interface ValueResolver {

    /**
     * A value resolver that will take _int_ type of value and perform the required action.
     *
     * @return - the int value for the resolution
     * @throws UnsupportedOperationException - If this value is not implemented by you, simply throw this.
     */
    @Throws(UnsupportedOperationException::class)
    fun resolve(id: Int, transaction: FragNavTransactionOptions): Int
}
