/*
 * Shows the pending MOS list in a swipe-refreshable RecyclerView backed by
 * PendingMosListViewModel. Each refresh path (resume, swipe or the adapter's refresh callback)
 * sets awaitingResult, calls viewModel.refresh() and makes sure the state is being observed. A
 * progress dialog is posted a little later and shown only while awaitingResult is still true. The
 * state observer clears that flag and dismisses the dialog. On a Success with no error string, it
 * turns the results into list items for SyroTiaListAdapter. The view model is created in onCreate,
 * so the view setup in onCreateView and onViewCreated can rely on it.
 */
package `in`.lansavik.android.base.pendingexternalsync.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.ConfigAccessor
import app.databinding.PendingMosListBinding
import app.result.Result2 as ApiResult
import calendar.CalendarItemListFragment
import syrotia.SyroTiaCallback
import syrotia.SyroTiaListAdapter
import com.getvymo.android.R
import `in`.lansavik.android.base.calendar.syrotia.SyroTiaUtil
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.pendingexternalsync.viewmodel.PendingMosListViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.calendar.PendingMos
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

class PendingMosListFragment : Fragment(), SyroTiaCallback<Any> {
  private lateinit var binding: PendingMosListBinding
  private lateinit var viewModel: PendingMosListViewModel

  private var swipeRefreshLayout: SwipeRefreshLayout? = null
  private lateinit var listAdapter: SyroTiaListAdapter
  private var recyclerView: RecyclerView? = null
  private lateinit var progressDialog: ProgressDialog
  /**
   * True from the moment a refresh is requested until the observer sees Success or Failed; the
   * delayed dialog posts check it, so they are skipped if the result has already come back.
   */
  private var awaitingResult = false
  /**
   * The view lifecycle owner the state observer is attached to; comparing against it keeps
   * observeViewModel from adding a second observer on repeated refreshes while the same view
   * exists.
   */
  private var observedOwner: LifecycleOwner? = null
  private var errorText: TextView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProvider(this).get(PendingMosListViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.pending_mos_list_fragment,
      container,
      false
    )
    binding.lifecycleOwner = viewLifecycleOwner
    binding.viewModel = viewModel
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    activity?.let {
      // The dialog is posted 10 ms later and only for a visible fragment; the flag is set just
      // below, so the post sees it as true unless a result arrives within those 10 ms.
      if (isVisible) {
        Handler().postDelayed({ showRefreshDialog() }, 10)
      }
    }
    awaitingResult = true
    viewModel.refresh()
    observeViewModel()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val title = CommonUtils.getConfigString(R.string.pending_in_mos)
    (activity as AppCompatActivity).supportActionBar?.title = title
    SourceRouteUtil.addActivitySpecTitle(tag, title)

    errorText = view.findViewById(R.id.tv_error)
    listAdapter = SyroTiaListAdapter(activity as AppCompatActivity, this)
    recyclerView = view.findViewById<RecyclerView>(R.id.syroTiaRecyclerView)
    recyclerView?.isNestedScrollingEnabled = false
    recyclerView?.adapter = listAdapter
    val layoutManager = LinearLayoutManager(
      activity,
      LinearLayoutManager.VERTICAL,
      false
    )
    recyclerView?.layoutManager = layoutManager

    // The back icon only hides the sync banner; it does not navigate away.
    binding.backIcon.setOnClickListener {
      hideSyncBanner(it)
    }
    // Show the external sync notice only when pending days are configured
    if(ConfigAccessor.getSyroTiaConfig() != null && ConfigAccessor.getSyroTiaConfig().getPendingExternalDays() > 0){
      binding.titleText.text = CommonUtils.getConfigString(R.string.external_sync_updates_will)
      binding.emptyLayout.visibility = View.VISIBLE
    }

    swipeRefreshLayout = binding.swipeRefreshLayout
    swipeRefreshLayout?.setOnRefreshListener { onSwipeRefresh() }
    UiUtil.addBrandingColorToRefreshSpinner(swipeRefreshLayout)
  }

  private fun onSwipeRefresh() {
    awaitingResult = true
    activity?.let { Handler().postDelayed({ showLoadingDialog() }, 10) }
    viewModel.refresh()
    observeViewModel()
  }

  private fun showLoadingDialog() {
    if (!awaitingResult) return
    progressDialog = SyroTiaUtil.showProgressDialog(
      activity as AppCompatActivity,
      CommonUtils.getConfigString(R.string.loading_list)
    )
  }

  /**
   * Reached through refresh(): the dialog appears at once and the request starts 1000 ms later, so
   * about 1010 ms pass from the callback to the reload, counting the 10 ms post.
   */
  private fun startRefresh() {
    awaitingResult = true
    progressDialog = SyroTiaUtil.showProgressDialog(
      activity as AppCompatActivity,
      CommonUtils.getConfigString(R.string.refreshing_the_external_sync_list)
    )
    // Reload once the progress dialog is on screen
    Handler().postDelayed({ reloadMos() }, 1000)
  }

  private fun reloadMos() {
    viewModel.refresh()
    observeViewModel()
  }

    private fun showRefreshDialog() {
    if (!awaitingResult) return
    progressDialog = SyroTiaUtil.showProgressDialog(
      activity as AppCompatActivity,
      CommonUtils.getConfigString(R.string.refreshing_the_external_sync_list)
    )
  }

  private fun hideSyncBanner(view: View){
    binding.emptyLayout.visibility = View.GONE
  }


  /**
   * Three outcomes: a null payload hides both the list and the error text, an empty built list
   * shows the no-data message, and otherwise the items get date separators before going to the
   * adapter.
   */
  private fun renderResults(results: PendingMos?) {
    if (results == null) {
      errorText?.visibility = View.GONE
      recyclerView?.visibility = View.GONE
      return
    }
    var list: List<ListItemViewModel> = ArrayList()
    val listView = results.results
    list =
      CalendarItemListFragment.buildListItemsDetailed(listView, true, null, null, null)
    if (list.isEmpty()) {
      errorText?.visibility = View.VISIBLE
      errorText?.text = CommonUtils.getConfigString(R.string.no_data)
      recyclerView?.visibility = View.GONE
      return
    }
    errorText?.visibility = View.GONE
    LeadUtil.setDateSeparators(
      list,
      false,
      true,
      "date_in_curr_year"
    )
    listAdapter.setItems(list)
    recyclerView?.visibility = View.VISIBLE
  }

  private fun observeViewModel() {
    // The swipe spinner is cleared as soon as a refresh is requested, not when the result arrives;
    // the progress dialog is what stays up until then.
    swipeRefreshLayout?.isRefreshing = false
    activity?.let {
      // Before onViewCreated, or after the view is destroyed, there is no view owner, so nothing
      // is observed.
      val owner = viewLifecycleOwnerLiveData.value ?: return
      if (observedOwner === owner) return
      observedOwner = owner
      viewModel.state.observe(owner) { result ->
        when (result) {
          is ApiResult.Empty -> {
            Log.i("Leads", "API yet to start")
          }
          is ApiResult.Loading -> {
            Log.i("Leads", "API calling is in progress")
          }
          is ApiResult.Success -> {
            // Dismissed only if one of the show*Dialog methods has assigned progressDialog.
            awaitingResult = false
            if (::progressDialog.isInitialized) progressDialog.dismiss()
            val resultList: PendingMos = result.data
            // A Success whose payload carries a non-empty error leaves the previous list on
            // screen; only the dialog is dismissed.
            if (TextUtils.isEmpty(resultList.error)) {
              renderResults(resultList)
            }
          }
          is ApiResult.Failed -> {
            awaitingResult = false
            if (::progressDialog.isInitialized) progressDialog.dismiss()
            Log.i("Leads", "API response error")
          }
        }
      }
    }
  }

  /**
   * Entry point of SyroTiaCallback for the adapter; it defers startRefresh by 10 ms through a
   * Handler on the calling thread's looper.
   */
  override fun refresh() {
    activity?.let { Handler().postDelayed({ startRefresh() }, 10) }
  }


}
