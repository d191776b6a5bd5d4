/*
 * Satisfies the progress callback contract by delegating to the progress dialog class's static
 * hide call.
 */
package app.bridge

import contracts.ProgressCallback
import `in`.lansavik.android.base.util.ui.VymoProgressDialog

class ProgressDialogBridge : ProgressCallback {
    override fun hideProgress() {
        VymoProgressDialog.hide()
    }
}
