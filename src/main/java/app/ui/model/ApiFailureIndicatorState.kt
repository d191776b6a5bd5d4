package app.ui.model

/**
 * Whether the API failure indicator should be shown or not
 */
data class ApiFailureIndicatorState(
    val isShowIndicator: Boolean
)
