/*
 * Single callback that delivers an AppUpdateInfo from the Play Core app-update library.
 */
package app.progress

import com.google.android.play.core.appupdate.AppUpdateInfo

interface ResultListener {
    fun onResult(actionPayload: AppUpdateInfo)
}
