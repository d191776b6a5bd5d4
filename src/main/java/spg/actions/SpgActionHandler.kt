/*
 * Turns SPG tile and form events into Android navigation: HTML pages open in the web view
 * activity, input fields go to a form activity whose result comes back through the caller's
 * launcher, and stored values open in a data screen. Tile actions are routed by redirect type,
 * with a toast when the tile has no URI. Lists travel between screens as JSON built with the
 * shared Gson instance.
 */
package spg.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.activity.result.ActivityResult

import app.notification.NotificationUtil

import androidx.activity.compose.ManagedActivityResultLauncher

import actions.ActionController

import com.getvymo.android.R

import `in`.lansavik.android.base.login.VymoWebviewActivity
import `in`.lansavik.android.base.spg.ui.ShowDataActivity
import `in`.lansavik.android.base.vo360.ui.FormActivity
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.spg.RedirectType
import `in`.lansavik.android.core.models.spg.TileAction

import app.spg.actions.SpgActionHandler as SpgActionContract

object SpgActionHandler : SpgActionContract {
    override fun openScreen(context: Context, title: String, data: String) {
        val intent = Intent(context, VymoWebviewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("html_data", data)
        }
        context.startActivity(intent)
    }

    /**
     * The result returns to the compose launcher's callback, not to this object; the extra names
     * must match what FormActivity reads.
     */
    override fun launchInputFields(
        context: Context,
        title: String,
        inputFieldTypes: List<InputFieldType>,
        startForResult: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) {
        val intent = Intent(context, FormActivity::class.java).apply {
            putExtra("input_fields", Gson.getInstance().toJson(inputFieldTypes))
            putExtra("toolbar_title", title)
        }
        startForResult.launch(intent)
    }

    override fun showFieldValues(context: Context, title: String, inputFieldTypes: List<InputFieldValue>) {
        val intent = Intent(context, ShowDataActivity::class.java).apply {
            putExtra("inputs", Gson.getInstance().toJson(inputFieldTypes))
            putExtra("title", title)
        }
        context.startActivity(intent)
    }

    override fun onTileAction(context: Context, tileAction: TileAction) {
        val uri = tileAction.uri
        when (tileAction.redirectType) {
            // Each let returns Unit when uri is present, so the elvis branch runs only for a null
            // uri; a null redirectType falls to else.
            RedirectType.INTERNAL_DEEPLINK -> uri?.let { openDeepLink(context, it) } ?: showInvalidRedirectError(context)
            RedirectType.EXTERNAL_DEEPLINK -> uri?.let { openDeepLink(context, it) } ?: showInvalidRedirectError(context)
            // Only internal web links stay in the app's own web view; the other link types go
            // through openDeepLink.
            RedirectType.INTERNAL_WEBLINK -> uri?.let {
                context.startActivity(
                    VymoWebviewActivity.createIntent(context, it)
                )
            } ?: showInvalidRedirectError(context)
            RedirectType.EXTERNAL_WEBLINK -> uri?.let { openDeepLink(context, it) } ?: showInvalidRedirectError(context)
            else -> Log.e("SpgV2ActionHandler", "RedirectType is not supported = ${tileAction.redirectType}")
        }
    }

    private fun openDeepLink(activity: Context, uri: String) {
        // A null view intent from NotificationUtil does nothing; a missing handler app is only
        // logged, so the user sees no error.
        NotificationUtil.buildViewIntent(uri)?.let {
            try {
                activity.startActivity(it)
            } catch (e: ActivityNotFoundException) {
                Log.d("error", "ActivityNotFound: $e")
            }
        }
    }

    /**
     * Its false result is discarded; it only satisfies the elvis expressions in onTileAction.
     */
    private fun showInvalidRedirectError(context: Context): Boolean {
        val errorMessage = context.getString(R.string.error_invalid, context.getString(R.string.uri))
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        Log.e("SpgV2ActionHandler", "RedirectType is null")
        return false
    }
/**
 * A null controller makes this a no-op.
 */
override fun dispatchAction(actionController: ActionController?, cardCode: String, data: String?) {
        actionController?.navigateToCard(cardCode, data)
    }
}
