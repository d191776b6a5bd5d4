package `in`.lansavik.android.features.notes.model

/*State - selected or unselected
*/

/*state - enabled or disabled
* */
enum class DefaultActionsState {
    /**
     * The selection pair comes first, so ENABLED and DISABLED take ordinals 2 and 3.
     */
    SELECTED, UNSELECTED,
    ENABLED, DISABLED
}
