package `in`.lansavik.android.base.approvals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.approvals.ReviewAdapter
import app.databinding.ReviewApprovalBinding
import com.getvymo.android.R
import `in`.lansavik.android.base.approvals.viewmodel.ReviewApprovalViewModel
import `in`.lansavik.android.base.inputfields.InputFieldGroupUtil
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.ui.CustomButton
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.Results
import `in`.lansavik.android.core.models.approvals.ReviewDataType

class ReviewApprovalFragment private constructor() : InjectableFragment() {

    private lateinit var binding: ReviewApprovalBinding
    private lateinit var props: Results

    private val viewModel: ReviewApprovalViewModel by activityViewModels()

    // Switches the submit label between declining and approving.
    private fun textObserver() = Observer<String> { actionType ->
        binding.containerLayout.findViewById<CustomButton>(R.id.submit)?.apply {
            text =
                if (actionType == "decline") {
                    getString(R.string.decline_requests)
                } else {
                    getString(R.string.approve_requests)
                }
        }
    }

    private fun updateAdapterObserver() = Observer<List<ReviewDataType>> { list ->
        (binding.recyclerView.adapter as? ReviewAdapter)?.submitList(list)
    }

    private fun loadInputGroups() {
        val state = props.data?.task?.approvalInfo?.actionData?.state
        val inputFields = props.data?.task?.approvalInfo?.actionData?.inputs
        val groupResults = InputFieldGroupUtil.groupInputFieldTypes(context, inputFields, state, false)
        viewModel.loadReviewData(props, groupResults)
    }

    private fun setupButtons() {
        binding.containerLayout.findViewById<CustomButton>(R.id.cancel)?.apply {
            visibility = View.GONE
        }
        binding.containerLayout.findViewById<CustomButton>(R.id.submit)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                viewModel.submitReview(props, { msg ->
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                }, {
                    activity?.onBackPressed()
                })
            }
        }
    }

    private fun observeViewModel() {
        viewModel.approvalState.observe(viewLifecycleOwner, textObserver())
        viewModel.reviewData.observe(viewLifecycleOwner, updateAdapterObserver())
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val orientation = LinearLayoutManager.VERTICAL
            layoutManager = LinearLayoutManager(context, orientation, false)
            adapter = ReviewAdapter()
            addItemDecoration(MarginItemDecoration(12))
        }
    }

    fun reload() {
        viewModel.resetFieldStates()
        loadInputGroups()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReviewApprovalBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString("result")?.let {
            props = Gson.getInstance().fromJson(it, Results::class.java)
        }
        setupButtons()
        setupRecyclerView()
        observeViewModel()
        loadInputGroups()
    }

    companion object {
        fun newInstance(bundle: Bundle?): ReviewApprovalFragment {
            return ReviewApprovalFragment().apply {
                arguments = bundle
            }
        }
    }
}
