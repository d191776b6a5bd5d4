/*
 * Closed set of Play Integrity outcomes: not rooted with a message, or rooted with a status and
 * error message.
 */
package app.integrity.result

import `in`.lansavik.android.base.playintegrity.PlayIntegrityStatus

sealed class PlayIntegrityResult {
    data class DeviceNotRooted(val message: String) : PlayIntegrityResult()
    data class DeviceRooted(val error: PlayIntegrityStatus, val errorMessage: String) :
        PlayIntegrityResult()
}
