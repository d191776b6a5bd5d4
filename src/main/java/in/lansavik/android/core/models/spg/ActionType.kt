/*
 * Lists the five action kinds a TileAction's type field can take.
 */
package `in`.lansavik.android.core.models.spg

enum class ActionType {
    REDIRECT,
    CAPTURE_DETAILS,
    SHOW_FORM,
    SHOW_TEXT,
    NAVIGATE_VIEW
}
