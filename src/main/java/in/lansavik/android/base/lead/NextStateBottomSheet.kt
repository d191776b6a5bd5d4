/*
 * Shows a bottom sheet of next states for a lead and reports the chosen one to the parent fragment
 * manager. showDialog packs the source, the lead as JSON and an optional list of state names into
 * the arguments. onViewCreated sets up the list and its observers, then asks the view model for
 * states, taking them from the explicit list if given and otherwise from the deserialized lead.
 * The stateItems observer fills the adapter. After the first emission, a selectedState emission
 * records the choice and dismisses the sheet. Every dismiss posts the state and lead JSON under
 * the key "state".
 */
package `in`.lansavik.android.base.lead

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.getvymo.android.R
import app.databinding.RecyclerSectionBinding
import app.leadlist.NextActionAdapter
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.lead.viewmodel.NextStateBottomSheetViewModel
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.State

class NextStateBottomSheet : FilterBottomSheet() {

    private lateinit var mBinding: RecyclerSectionBinding
    private var adapter: NextActionAdapter? = null
    /**
     * This becomes true on the first selectedState emission, so only later emissions count as a
     * user choice.
     */
    private var selectionPending = false

    private val viewModel by viewModels<NextStateBottomSheetViewModel>()


    private var selectedState: State? = null

    override fun getHeaderTitle(): String =
        getString(R.string.select_action)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.next_state_bottom_sheet,
            container,
            false
        )
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs on every dismiss, including a cancel with no selection, so selectedState may
        // still be null here.
        val stateJsonString = Gson.getInstance().toJson(selectedState)

        var leadJsonString: String? = null
        arguments?.let {
            leadJsonString = it.getString("lead")
        }

        // Listeners must register for "state". The lead is echoed back unchanged, or as an empty
        // string when the arguments had none.
        parentFragmentManager.setFragmentResult(
            "state",
            Bundle().apply {
                putString("state", stateJsonString)
                putString("lead", leadJsonString ?: "")
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModelObservers()
        arguments?.let {
            // The explicit "data" list takes priority, and the lead is parsed only when the list
            // is absent.
            val stateList = it.getStringArrayList("data")
            stateList?.let {
                viewModel.prepareLeadStates(it)
            } ?: run {
                // Inside run, it refers to the arguments bundle again, not the list. With neither
                // a list nor a lead, nothing is prepared and the list stays empty.
                val leadJsonString = it.getString("lead")
                if (leadJsonString != null) {
                    val lead  = Gson.getInstance().fromJson(leadJsonString, Lead::class.java)
                    viewModel.prepareLeadStates(lead)
                }
            }
        }
    }

    private fun setupViewModelObservers() {
        // The first emission is skipped; a later selection dismisses the sheet.
        viewModel.selectedState.observe(viewLifecycleOwner) { selectedState ->
            if (selectionPending) {
                this.selectedState = selectedState
                dismiss()
            } else {
                selectionPending = true
            }
        }

        viewModel.stateItems.observe(viewLifecycleOwner) { stateItems ->
            stateItems?.let { items ->
                if (adapter == null) {
                    adapter = NextActionAdapter()
                    mBinding.list.adapter = adapter
                }
                // Each emission replaces the adapter's items with a mutable copy.
                adapter?.setItems(items.toMutableList())
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = NextActionAdapter()
        mBinding.list.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            isNestedScrollingEnabled = false
            adapter = this@NextStateBottomSheet.adapter
        }
    }

    companion object {

        /**
         * Arguments must be set here rather than through a constructor so the fragment can be
         * recreated with them.
         */
        fun newInstance(args: Bundle): NextStateBottomSheet {
            val fragment = NextStateBottomSheet()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun showDialog(appCompatActivity: AppCompatActivity, source: String, lead: Lead, stateList: ArrayList<String>?) {
            val bundle = Bundle()
            bundle.putString("source", source)
            bundle.putString("lead", Gson.getInstance().toJson(lead))
            stateList?.let {
                bundle.putStringArrayList("data", it)
            }

            val newInstance = newInstance(bundle)
            // A cancelled sheet still goes through onDismiss and posts a result.
            newInstance.isCancelable = true
            newInstance.show(appCompatActivity.supportFragmentManager, source)
        }
    }
}
