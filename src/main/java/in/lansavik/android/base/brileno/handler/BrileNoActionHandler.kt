/*
 * Turns a confirmation dialog into a lead deletion request. A positive click dismisses the dialog,
 * starts the deletion through the view model and observes its result. The observer shows a
 * progress dialog while loading, runs the success callback on success, or shows the failure
 * message. The default success callback hides the progress dialog, posts LabeledToggle(true, null)
 * on the event bus and toasts a success string.
 */
package `in`.lansavik.android.base.brileno.handler

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.getvymo.android.R
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.ConfirmationListener
import app.ui.model.LabeledToggle
import events.EventBus
import app.result.Result2
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.base.brileno.viewmodel.BrileNoViewModel
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel

class BrileNoActionHandler(private val mActivity: AppCompatActivity, private val dialog: ConfirmationDialogFragment?, private val buttonViewModel: ButtonViewModel?, private val executeOnSuccess: () -> Unit = {
    VymoProgressDialog.hide()
    EventBus.getDefault().post(LabeledToggle(true, null))
    Toast.makeText(mActivity, mActivity.getString(R.string.successfully_deleted), Toast.LENGTH_SHORT).show()
    Log.i("VoDeletionFlow",mActivity.getString(R.string.successfully_deleted))

}) : ConfirmationListener {

    //Lazy initialisation of view model
    private val viewModel: BrileNoViewModel by lazy {
        // Scoped to the activity, so every handler built on the same activity shares one view
        // model and one result LiveData.
        ViewModelProvider(mActivity).get(BrileNoViewModel::class.java)
    }

    private fun triggerBrileNoApiCall() {

        // A missing button model or lead sends an empty code to the request instead of skipping
        // it.
        val code = buttonViewModel?.lead?.code ?: ""
        viewModel.deleteVo(code)
        // Dropping earlier observers first keeps repeated confirmations from stacking observers on
        // the shared LiveData, which would run each branch more than once per result.
        viewModel.result.removeObservers(mActivity)
        viewModel.result.observe(mActivity,androidx.lifecycle.Observer { result ->
            if (result is Result2.Empty) {
                Log.i("VoDeletionFlow","API yet to start",)
            } else if (result is Result2.Loading) {
                VymoProgressDialog.show(mActivity, mActivity.getString(R.string.loading))
            } else if (result is Result2.Success) {
                executeOnSuccess()
            } else if (result is Result2.Failed) {
                // Hides the progress dialog opened by the Loading branch before toasting the
                // result's message.
                VymoProgressDialog.hide()
                Toast.makeText(mActivity, result?.message, Toast.LENGTH_SHORT).show()
                Log.i("VoDeletionFlow","Vo Deletion Failed")

            }
        })

    }

    override fun onNeutralClicked() {

    }

    override fun onPositiveClicked() {
       dialog?.dismiss()
        triggerBrileNoApiCall()

    }

    override fun onNegativeClicked() {
        dialog?.dismiss()

    }

}
