package `in`.lansavik.android.base.spg.ui

import android.app.Activity
import android.view.View
import androidx.compose.ui.platform.ComposeView
import `in`.lansavik.android.features.spg.ui.SpgV2Card
import spg.actions.SpgActionHandler

/**
 * A view showing the SPG widget's tiles loaded from widgetUrl. Its view model is found through the
 * view tree, so the caller sets the view tree owners before the view is attached.
 */
fun createNativeView(activity: Activity, widgetUrl: String, widgetCode: String): View =
    ComposeView(activity).apply {
        setContent {
            SpgV2Card(widgetUrl, widgetCode, iSpgV2ActionHandler = SpgActionHandler)
        }
    }
