/*
 * Reacts to the delete confirmation dialog for one group item. Confirming removes the item at the
 * position captured at construction through the helper, which updates the adapter, while declining
 * only logs. Because the position is fixed when the handler is made, it must still point at the
 * intended item when the dialog is answered.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.handler

import android.util.Log
import app.dialog.confirm.DefaultConfirmationListener
import `in`.lansavik.android.base.inputfields.arrayinputfield.adapter.ArrayInputFieldAdapter
import `in`.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldHelper

class DeleteGroupItemHandler(
    private val mGroupItemPosition: Int,
    private val mArrayInputFieldAdapter: ArrayInputFieldAdapter,
    private val mArrayInputFieldHelper: ArrayInputFieldHelper
) : DefaultConfirmationListener() {
    override fun onPositiveClicked() {
        mArrayInputFieldHelper.removeGroupItem(mGroupItemPosition, mArrayInputFieldAdapter)
    }

    override fun onNegativeClicked() {
        Log.d(
            TAG, "onClickNegativeButton: " +
                    "user did not delete the groupItem at position = $mGroupItemPosition"
        )
    }

    companion object {
        private const val TAG = "DeleteGroupItemHandler"
    }
}
