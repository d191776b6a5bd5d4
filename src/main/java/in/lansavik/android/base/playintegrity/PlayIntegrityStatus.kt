/*
 * Lists the failure kinds that a Play Integrity check reports to callers.
 */
package `in`.lansavik.android.base.playintegrity

enum class PlayIntegrityStatus {
    ROOTED_DEVICE,
    NO_PLAY_SERVICE,
    PI_INVALID_REQUEST,
    PI_REQUEST_FAILED,
    API_REQUEST_FAILED
}
