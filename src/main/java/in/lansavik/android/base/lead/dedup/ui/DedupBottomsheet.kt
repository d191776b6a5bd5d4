/*
 * Shows a cancelable bottom sheet listing leads flagged as duplicates. The lead codes and edit
 * flags arrive as JSON in the arguments bundle. onCreate loads them into DedupUseCases, which goes
 * with Dispatchers.IO to a factory that creates DedupViewModel. Once the view exists, the view
 * model's state LiveData drives a progress indicator, an error toast or the adapter contents. The
 * action button posts a dedup_enable result to the parent fragment manager and closes the sheet,
 * while the back button only closes it.
 */
package `in`.lansavik.android.base.lead.dedup.ui

import adapter.DedupAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.getvymo.android.R
import app.databinding.DedupBinding
import app.dedup.factory.DedupViewModelFactory
import app.dedup.DedupHelper
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.lead.dedup.domain.DedupUseCases
import `in`.lansavik.android.base.lead.dedup.repository.DedupRepositoryImpl
import `in`.lansavik.android.base.lead.dedup.viewmodel.DedupViewModel
import `in`.lansavik.android.base.util.CustomDividerItemDecoration
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.dedup.CodeAndFlag
import kotlinx.coroutines.Dispatchers
import app.lead.tasks.DedupItem
import app.result.Result2 as Result

class DedupBottomsheet : FilterBottomSheet() {


    companion object {
        private val TAG = DedupBottomsheet::class.java.simpleName

        fun newInstance(args: Bundle): DedupBottomsheet {
            val bfilters = DedupBottomsheet()
            bfilters.arguments = args
            return bfilters
        }

        /**
         * TAG also serves as the fragment tag for the support fragment manager.
         */
        fun show(appCompatActivity: AppCompatActivity, args: Bundle) {
            val bfilters = newInstance(args)
            bfilters.isCancelable = true
            bfilters.show(
                appCompatActivity.supportFragmentManager,
                TAG
            )
        }
    }

    private lateinit var binding: DedupBinding
    private lateinit var dedupViewModel: DedupViewModel
    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Built on first access in initViews; the cast needs the fragment to be attached to a
     * FragmentActivity.
     */
    val dedupAdapter: DedupAdapter by lazy {
        DedupAdapter(
            ArrayList(),
            activity as FragmentActivity
        )
    }

    private val dedupStatus: String? by lazy { arguments?.getString("dedup_status") }
    /**
     * Parsed once from the lead_ids argument as a JSON array of CodeAndFlag, with CodeAndFlagType
     * giving Gson the element type.
     */
    private val leadsWithEditFlag: List<CodeAndFlag> by lazy {
        val codeAndFlagType = CodeAndFlagType().type
        Gson.getInstance().fromJson(
            arguments?.getString("lead_ids"),
            codeAndFlagType
        )
    }

    override fun getHeaderTitle(): String {
        return getString(R.string.form_cannot_be_submitted)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dedupUseCases = DedupUseCases(DedupRepositoryImpl())
        dedupUseCases.setCodeAndFlagList(leadsWithEditFlag)
        // The factory runs only when no DedupViewModel exists yet for this owner. After a
        // configuration change the stored one is returned, and the use cases built above go
        // unused.
        dedupViewModel = ViewModelProvider(
            this,
            DedupViewModelFactory(
                dedupUseCases,
                Dispatchers.IO
            )
        )[DedupViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dedup_bottomsheet,
            container, false
        )
        // Needed so LiveData-bound expressions in the layout update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = dedupViewModel
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observing, so the first Success already has a list to
        // fill.
        initViews()
        bindClickListeners()
        observeViewModel()
    }

    private fun initViews() {
        binding.message = dedupStatus
        // Setup is skipped when no context is available, which leaves the list without an adapter.
        context?.let {
            binding.dedupList.layoutManager = layoutManager
            binding.dedupList.itemAnimator = DefaultItemAnimator()
            binding.dedupList.isNestedScrollingEnabled = true

            binding.dedupList.addItemDecoration(
                CustomDividerItemDecoration(
                    ContextCompat.getDrawable(it, R.drawable.halfdpdivider),
                    false, false
                )
            )
            binding.dedupList.adapter = dedupAdapter
        }
    }

    private fun bindClickListeners() {
        binding.goBackButton.setOnClickListener {
            onCancelClicked(it)
        }
        binding.actionButton.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    private fun onCancelClicked(v: View) {
        this.dismiss()
    }

    private fun onSubmitClicked(v: View) {
        // Passing the dedup_enable result on button click to the parent fragment manager
        sendDedupEnableResult()
        this.dismiss()
    }

    private fun observeViewModel() {
        // Observed with the view lifecycle, so the observer is removed when the view is destroyed
        // while the view model lives on.
        dedupViewModel.state.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Empty -> Log.i(TAG, "API yet to start")
                is Result.Loading -> showLoadingIndicator()
                is Result.Failed -> {
                    hideLoadingIndicator()
                    Log.e(TAG, "Bulk Lead v2 API Failed")
                    // Shows the failure message carried by the result as a short toast.
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                }

                is Result.Success -> {
                    hideLoadingIndicator()
                    displayDedupList(result.data)
                }
            }
        }
    }

    private fun sendDedupEnableResult() {
        val result = Bundle()
        result.putBoolean("dedup_enable", true)
        // Any listener registered on the parent manager under this key receives dedup_enable set
        // to true.
        parentFragmentManager.setFragmentResult("add_activity_auth_listener_request_key", result)
    }

    private fun displayDedupList(list: List<DedupItem>?) {
        // A null list is ignored, and the rows already shown stay in place.
        if (list != null) {
            // The helper runs on the items before they reach the adapter.
            DedupHelper.addDedupSuffixToAllInputs(list)
            dedupAdapter.updateItems(list)
        }
    }

    private fun showLoadingIndicator() {
        binding.loadingProgress.visibility = View.VISIBLE
    }

    private fun hideLoadingIndicator() {
        // GONE takes the indicator out of the layout instead of only hiding it.
        binding.loadingProgress.visibility = View.GONE
    }

}
