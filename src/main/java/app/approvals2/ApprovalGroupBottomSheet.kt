/*
 * Shows a bottom sheet listing the members of one approval group, fetched in pages from the
 * server. The caller passes the group as JSON and a calendar item code through newInstance, and
 * onViewCreated parses them, sets up the list and starts the fetch. One request per page of 50 is
 * started in a loop, each with its own callback that appends users to the shared approverList and
 * bumps completedRequests. Only when that count reaches totalPages does the sheet drop the
 * progress bar and show either the list or the empty view.
 */
package app.approvals2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import app.approval.ApprovalUtils
import app.approvals.ApproversAdapter
import app.databinding.ApprovalGroupBinding
import callbacks.TaskCallback
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.ApprovalGroupListResponse
import `in`.lansavik.android.core.models.approvals.NextApprovers
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask

class ApprovalGroupBottomSheet : FilterBottomSheet() {
    /**
     * Number of page requests expected. startPagedFetch sets it, and refreshIfComplete compares it
     * with completedRequests.
     */
    private var totalPages = 1
    /**
     * Counts page tasks whose onTaskEnd has run, success or failure alike, and nothing in this
     * class resets it.
     */
    private var completedRequests = 0
    /**
     * Group parsed from the arguments. It stays null if the JSON is absent or fails to parse,
     * which stops the fetch and the custom header title.
     */
    private var approvalGroupItem: NextApprovers? = null
    private var calendarItemCode: String? = ""
    private lateinit var mBinding: ApprovalGroupBinding
    private lateinit var mApprovalGroupBottomSheetAdapter: ApproversAdapter
    /**
     * Collects users from every page in the order their callbacks run, and initViews replaces it
     * with a fresh list.
     */
    private var approverList: MutableList<NextApprovers> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.bottomsheet_approval_group_list,
            container,
            true
        )
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments there is nothing to load, so the sheet closes itself.
        arguments?.run {
            if (containsKey("approval_group_calendar_item_code")) {
                calendarItemCode = getString("approval_group_calendar_item_code")
            }
            if (containsKey("approval_group_item")) {
                val approvers = getString("approval_group_item")
                // A malformed payload is only logged, so approvalGroupItem stays null and
                // fetchApprovers then makes no request.
                try {
                    approvalGroupItem = Gson.getInstance().fromJson(approvers, NextApprovers::class.java)
                } catch (e: Exception) {
                    Log.e("ApprovalsGroupBS", "onViewCreated: approvals group data error - ", e)
                }
            }
            // initViews must run before startLoading, because the callbacks hand results to the
            // adapter it creates.
            initViews()
            startLoading()
        } ?: run {
            dismiss()
        }
    }

    private fun startLoading() {
        fetchApprovers()
    }

    private fun fetchApprovers() {
        showLoading()
        hideEmptyView()
        // The group code, calendar code and parsed group must all be non-null for any request to
        // be made, and otherwise nothing is fetched.
        approvalGroupItem?.code?.let { code ->
            calendarItemCode?.let { calendarCode ->
                approvalGroupItem?.let { approvers ->
                    startPagedFetch(code, calendarCode, approvers)
                }
            }
        }
    }

    private fun startPagedFetch(code: String, calendarCode: String, approvers: NextApprovers) {
        val totalUsers = approvers.size
        val pageSize = 50
        // This adds one page size before dividing: 120 users give (120 + 50) / 50 = 3 pages, and 0
        // users still give 1 page. A null size falls back to a single page.
        totalPages = if (totalUsers != null) (totalUsers + pageSize) / pageSize
        else 1

        requestAllPages(totalPages, code, calendarCode)
    }

    private fun requestAllPages(totalRequests: Int, code: String, calendarCode: String) {
        val pageSize = 50
        // Each page gets its own task and callback, and the offset steps by the page size, so page
        // 2 starts at offset 100.
        for (page in 0 until totalRequests) {
            val offset = page * pageSize
            val url = BaseUrls.getApprovalsGroups(
                code,
                calendarCode,
                offset,
                pageSize,
                true
            )
            executeRequest(url)
        }
    }

    private fun executeRequest(url: String) {
        // Every request gets a new callback object, but all of them write into the same
        // approverList and completedRequests.
        val callback = createCallback()
        CachedJsonHttpTask(
            ApprovalGroupListResponse::class.java,
            callback,
            JsonHttpTask.Method.GET,
            url, null
        ).start()
    }

    private fun createCallback(): TaskCallback<ApprovalGroupListResponse> = object : TaskCallback<ApprovalGroupListResponse> {
        override fun onSuccess(result: ApprovalGroupListResponse?) {
            // A null body, a server error and an empty user list all go to onFailure, which only
            // logs, so such a page adds no users.
            if (result == null) {
                onFailure("Empty Response")
            } else {
                result.error?.let {
                    onFailure(it)
                } ?: run {
                    val users = result.users
                    if (users.isNullOrEmpty()) {
                        onFailure("Empty User List")
                    } else {
                        approverList.addAll(users)
                    }
                }
            }
        }

        override fun onFailure(error: String) {
            Log.e("ApprovalsGroupBS", "onFailure: $error")
        }

        // The completion check runs after each ended task, so whichever task ends last triggers
        // the rendering.
        override fun onTaskEnd() {
            completedRequests++
            refreshIfComplete()
        }

        override fun getActivity(): Context? = context
    }

    private fun refreshIfComplete() {
        // This tests equality, not a threshold: with 3 pages the list appears only when the third
        // task ends, never earlier with partial data.
        if (completedRequests == totalPages) {
            hideLoading()
            // If no page added users, the empty view is shown in place of the list.
            if (Util.isListEmpty(approverList)) {
                showEmptyView()
            } else {
                hideEmptyView()
                mApprovalGroupBottomSheetAdapter.setItems(approverList)
            }
        }
    }

    private fun initViews() {
        approverList = mutableListOf()
        mApprovalGroupBottomSheetAdapter = ApproversAdapter()
        mBinding.approvalGroupList.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                MarginItemDecoration(
                    0,
                    0,
                    0,
                    0
                )
            )
            adapter = mApprovalGroupBottomSheetAdapter
        }
    }

    private fun hideEmptyView() {
        mBinding.approvalGroupError.visibility = View.GONE
    }

    private fun showEmptyView() {
        mBinding.approvalGroupError.visibility = View.VISIBLE
    }

    private fun showLoading() {
        mBinding.approvalGroupProgressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        mBinding.approvalGroupProgressBar.visibility = View.GONE
    }

    override fun getHeaderTitle(): String = getApprovalGroupItemTitle(arguments)

    /**
     * Uses the group's display name only when the argument was supplied and parsed into
     * approvalGroupItem, and otherwise uses the generic approvers title.
     */
    private fun getApprovalGroupItemTitle(arguments: Bundle?): String {
        return if (arguments?.getString("approval_group_item") != null && approvalGroupItem != null) {
            ApprovalUtils.approverDisplayName(context, approvalGroupItem)
        } else {
            getString(R.string.approvers_list)
        }
    }

    companion object {
        /**
         * approvers is the group serialized as JSON, and onViewCreated reads it back under the
         * same keys.
         */
        fun newInstance(approvers: String, calendarItemCode: String): ApprovalGroupBottomSheet =
            ApprovalGroupBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("approval_group_item", approvers)
                    putString("approval_group_calendar_item_code", calendarItemCode)
                }
            }
    }
}
