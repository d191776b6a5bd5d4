/*
 * Receives user-open, subordinate-open and filter-selection events from the presenter.
 */
package app.insights

import `in`.lansavik.android.core.models.users.User

interface UseCasesCallback {
    fun onUserOpen(user: User?)
    fun onSubordinateOpen(user: User?)
    fun onFilterSelected(code: String, typeCode: String)
}
