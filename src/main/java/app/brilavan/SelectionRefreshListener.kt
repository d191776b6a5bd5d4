package app.brilavan

/**
 * Told when the selection of a bulk form's groups changes, so the select-all box can follow it.
 */
interface SelectionRefreshListener {
    fun onSelectionChanged()
}
