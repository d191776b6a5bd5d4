/*
 * Formats a string resource, then replaces the app name and support email placeholders with their
 * own string resources.
 */
package `in`.lansavik.android.core.utils

import android.content.Context
import com.getvymo.android.R

fun Context.getStringWhitelabel(resourceId: Int, vararg formatArgs: Any): String {
    var str = getString(resourceId, *formatArgs)
    // Replacement runs after formatting, so placeholders inside formatArgs values are substituted
    // too.
    if (str.contains("{{APP_NAME}}")) {
        str = str.replace("{{APP_NAME}}", getString(R.string.app_name))
    }
    if (str.contains("{{SUPPORT_EMAIL}}")) {
        str = str.replace("{{SUPPORT_EMAIL}}", getString(R.string.support_email))
    }
    return str
}
