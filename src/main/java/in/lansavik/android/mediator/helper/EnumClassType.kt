/*
 * Declares four lower-case receiver constants with no fields or behavior.
 */
package `in`.lansavik.android.mediator.helper

enum class EnumClassType {
    network_state_receiver,
    time_changed_receiver,
    boot_completed_receiver,
    gps_changed_receiver
}
