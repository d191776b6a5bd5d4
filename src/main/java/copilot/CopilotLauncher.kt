package copilot

import android.content.Context
import android.content.Intent
import app.config.DataController
import com.getvymo.android.R
import `in`.lansavik.android.base.login.VymoWebviewActivity

/**
 * Opens the assistant: the page that the app's server serves for it, in the app's web view
 * (which sends the session cookie).
 */
object CopilotLauncher {

    fun createIntent(context: Context): Intent =
        VymoWebviewActivity.createIntent(
            context,
            DataController.getBaseUrl() + "/copilot",
            context.getString(R.string.copilot_title),
            enableChromeClient = true
        )
}
