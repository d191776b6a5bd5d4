package `in`.lansavik.android.features.notes.instrumentation

/**
 * Property names of the notes analytics events.
 */
enum class NotesProperties {
    module_code,
    vo_id,
    screen,
    input_request,
    privacy,
}
