/*
 * Receives the perspective-criteria and filter chip selections that the insights mapper forwards.
 */
package app.insights

interface InsightsUseCasesCallback {
    fun onPerspectiveCriteriaSelected(perspectiveCode: String?, criteriaCode: String?)
    fun onFilterApplied(code: String, changedFilter: String)
}
