/*
 * Names the four action kinds: formatting, privacy, mention and submit.
 */
package `in`.lansavik.android.features.notes.model

enum class ActionType {
    FORMATTING,
    PRIVACY,
    MENTION,
    SUBMIT
}
