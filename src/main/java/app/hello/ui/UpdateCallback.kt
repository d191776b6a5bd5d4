/*
 * Single-method listener that QuickUpdatesCardView calls after filtering loaded categories.
 */
package app.hello.ui

interface UpdateCallback<M> {
    fun onUpdated()
}
