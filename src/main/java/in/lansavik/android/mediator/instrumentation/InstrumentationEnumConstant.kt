/*
 * Declares six lower-case instrumentation constants with no fields or behavior.
 */
package `in`.lansavik.android.mediator.instrumentation

enum class InstrumentationEnumConstant {
    is_journey_carried_forward,
    network,
    notes_screen,
    notes_rendered,
    notes_thread_rendered,
    notes_screen_submit_note
}
