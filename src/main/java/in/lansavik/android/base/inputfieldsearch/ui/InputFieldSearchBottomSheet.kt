/*
 * Shows a cancelable bottom sheet that lists the leads held by DataController, with a record count
 * and a header taken from the first lead's module. Leads load lazily on first use, in either the
 * header lookup or view setup. A composable list in the sheet reports the tapped lead through the
 * static listener and then closes the sheet. Callers register the listener before calling show,
 * because the sheet reads it only when an item is tapped.
 */
package `in`.lansavik.android.base.inputfieldsearch.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import com.getvymo.android.R
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.leads.Lead
import app.config.DataController
import app.databinding.InputFieldSearchBottomSheetBinding

class InputFieldSearchBottomSheet : FilterBottomSheet() {

    private lateinit var mBinding: InputFieldSearchBottomSheetBinding

    private val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    /**
     * Evaluated once per sheet instance, on first access, so the header and the list see the same
     * list object.
     */
    private val mLeads by lazy { DataController.getLeadsListGamma() }

    companion object {
        private val TAG: String = InputFieldSearchBottomSheet::class.java.simpleName

        // Shared across instances; notified when a lead is picked from the list
        var listener: SelectionListener? = null

        fun newInstance() = InputFieldSearchBottomSheet()

        fun registerListener(listener: SelectionListener) {
            this.listener = listener
        }

        /**
         * Each call builds a new instance, so two calls can stack two sheets under the same tag.
         */
        fun show(activity: AppCompatActivity) {
            val instance = newInstance()
            instance.isCancelable = true
            instance.show(activity.supportFragmentManager, TAG)
        }
    }

    interface SelectionListener {
        fun onSelected(id: Any?)
    }

    /**
     * Header comes from the first lead's first update type mapped to a module. It is empty when
     * Util reports no leads, and null when no module matches.
     */
    override fun getHeaderTitle(): String? {
        return if (!Util.isListEmpty(mLeads)) {
            val firstState = mLeads[0].getFirstUpdateType()
            val moduleStateByStartType = Util.getModuleByStartState(firstState)
            moduleStateByStartType?.name
        } else ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = InputFieldSearchBottomSheetBinding.inflate(inflater, container, false)
        mBinding.apply {
            // Ties binding observation to the view lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The total is the full list size, so 3 leads give a count of 3.
        mBinding.totalRecordsCount.text = getString(R.string.records_found,mLeads.size)
        mBinding.composeView.apply {
            setContent {
                inputFieldSearchLazyColumn(
                    inputFieldSearchBottomSheet = this@InputFieldSearchBottomSheet,
                    mLeads = mLeads
                )
            }
        }
    }

}
