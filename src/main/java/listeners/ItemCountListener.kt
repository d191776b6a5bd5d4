package listeners

/**
 * Told the number of items whenever an adapter's items change.
 */
interface ItemCountListener {
    fun onItemCountChanged(itemCount: Int)
}
