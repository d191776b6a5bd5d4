/*
 * Contract for reacting to screen actions: opening a named screen, starting input-field entry,
 * showing entered values, handling tile actions and forwarding a named action to a possibly absent
 * controller.
 */
package app.spg.actions

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import actions.ActionController
import androidx.activity.compose.ManagedActivityResultLauncher
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.spg.TileAction

interface SpgActionHandler {
    fun openScreen(
        context: Context,
        name: String,
        value: String,
    )

    /**
     * The entry result comes back through the caller's launcher, not as a return value.
     */
    fun launchInputFields(
        context: Context,
        name: String,
        inputFields: List<InputFieldType>,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    )

    fun showFieldValues(
        context: Context,
        name: String,
        values: List<InputFieldValue>,
    )

    fun onTileAction(
        context: Context,
        action: TileAction,
    )

    fun dispatchAction(
        controller: ActionController?,
        name: String,
        value: String?,
    )
}
