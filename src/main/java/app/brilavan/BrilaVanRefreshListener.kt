/*
 * Callback contract with one method, onRefresh, for refresh requests.
 */
package app.brilavan

interface BrilaVanRefreshListener {
    fun onRefresh()
}
