/*
 * On confirm, opens the upgrade URL with an ACTION_VIEW intent, leaving the system to pick an app
 * that can show it.
 */
package app.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.dialog.confirm.DefaultConfirmationListener

class AppUpgradeAction(private val activity: Activity, private val appUpgradeUrl: String) : DefaultConfirmationListener() {
    override fun onPositiveClicked() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appUpgradeUrl))
        // Starts the viewer in a new task; if no app can handle the URL, startActivity throws
        // ActivityNotFoundException.
        browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(browserIntent)
    }
}
