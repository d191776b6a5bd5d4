/*
 * Defines the four notification types whose display messages select the call-handling path.
 */
package `in`.lansavik.android.base.phone

enum class CallHandlingNotificationType(val message: String) {
    V2_ATC_CALL("V2 Atc Call"),
    V1_ATC_CALL("V1 Atc Call"),
    MAKE_V2_USERS_PHONE_CALL("Make V2 Users Phone Call"),
    LAUNCH_ATC_ACTIVITY("Launch Atc Activity")
}
