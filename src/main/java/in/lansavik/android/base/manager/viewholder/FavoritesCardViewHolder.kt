/*
 * Binds a favorites card whose horizontal list shows reports from a ReportViewModel scoped to the
 * activity. One listener is passed to the adapter and to a bottom sheet created on each bind; it
 * opens a report or shows the sheet. LiveData observers on the view model push the loading, report
 * and error state into the adapter and the error views. bind asks for a refresh only when the card
 * has no response yet.
 */
package `in`.lansavik.android.base.manager.viewholder

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import app.reports.manager.ReportsShortcutHelper
import app.reports.manager.ReportsViewModel
import app.reports.ReportViewModel
import app.reports.ReportViewModelFactory
import coach.favorites.CoachFavoriteAdapter
import coach.favorites.MyActionsBottomSheet
import app.cardholder.FavoritesCard
import app.ui.model.FragmentEntry
import `in`.lansavik.android.base.bi.ReportDetails
import `in`.lansavik.android.base.bi.ReportsListFragment
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.bi.SupersetReport
import `in`.lansavik.android.core.models.manager.metrics.TerminalMetricRecordSet
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class FavoritesCardViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by initListener before the adapter is built; the same instance goes to the adapter and
     * to every bottom sheet.
     */
    private lateinit var listener : ReportsShortcutHelper.ReportsShortcutListener
    private val activity: Activity
    private val adapter: CoachFavoriteAdapter
    private val viewModel: ReportViewModel

    private val errorText: CustomTextView
    private val viewAll: CustomTextView
    private val errorContainer: ConstraintLayout?

    private lateinit var bottomSheet: MyActionsBottomSheet
    /**
     * Guards against adding a second set of observers; init already sets it, so later calls from
     * bind return at once.
     */
    private var observersSet = false
    init {
        // The !! throws if the context yields no Activity, which the view model, lifecycle owner
        // and fragment manager all depend on.
        activity = CommonUtils.getActivity(binding.root.context)!!
        // Must run before the adapter is built, because the adapter takes the listener and reading
        // the lateinit before it is assigned would throw.
        initListener()
        adapter = CoachFavoriteAdapter(activity, listener)

        viewAll = binding.root.findViewById(R.id.tv_view_all)
        errorText = binding.root.findViewById(R.id.tvError)
        errorContainer = binding.root.findViewById(R.id.errorContainer)

        binding.root.findViewById<RecyclerView>(R.id.recycler_view)?.let { view ->
            view.adapter = adapter
            view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        // Scoped to the activity's ViewModelStore, so every holder in the same activity gets the
        // same ReportViewModel and the same report list.
        viewModel = ViewModelProvider(activity as ViewModelStoreOwner, ReportViewModelFactory(ReportsViewModel(activity))).get(
            ReportViewModel::class.java)
        setUpObservers()
    }

    private fun initListener() {
        listener = object : ReportsShortcutHelper.ReportsShortcutListener {
            override fun onReportClicked(report: Report) {
                if (report is SupersetReport) {
                    val myReportsFragment = ReportsListFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("Superset", true)
                    bundle.putString("title",report.name)
                    myReportsFragment.arguments = bundle
                    // Superset reports are opened by posting a fragment entry on the default
                    // EventBus instead of opening report details directly.
                    de.greenrobot.event.EventBus.getDefault().post(FragmentEntry(myReportsFragment, false,true, true))
                }
                else {
                    ReportDetails.open(activity, report)
                }
                // bottomSheet is only set in bind, so a report click before any bind would throw
                // on the uninitialized lateinit.
                if (bottomSheet.isVisible) {
                    bottomSheet.dismiss()
                }
            }

            override fun onCardClicked(card: CardViewModel) {
                // The sheet is shown only from a FragmentActivity, which supplies the fragment
                // manager, and only when the report list is not empty.
                if (activity is FragmentActivity && !Util.isListEmpty(viewModel.getReports().value)) {
                    bottomSheet.setReports(viewModel.getReports().value!!)
                    bottomSheet.show(activity.supportFragmentManager, "CoachFavoritesBottomSheet")
                }
            }
        }
    }

    private fun setUpObservers() {
        if (observersSet) return
        observersSet = true
        // The activity is the lifecycle owner, so these observers last as long as the activity,
        // not as long as this holder or its attachment.
        viewModel.getLoadingState().observe(activity as LifecycleOwner, adapter::setLoading)

        viewModel.getReports().observe(activity as LifecycleOwner, adapter::showReports)

        viewModel.getErrorState().observe(activity as LifecycleOwner, ::showError)
    }

    private fun showError(show: Boolean) {
        // true swaps the view-all link for the error text and container; false reverses the swap.
        viewAll.visibility = if (show) View.GONE else View.VISIBLE
        errorText.visibility = if (show) View.VISIBLE else View.GONE
        // errorContainer is null when the layout lacks that id, and then only the other two views
        // change.
        errorContainer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun bind(card: CardViewModel) {
        val viewAllListener = View.OnClickListener {listener.onCardClicked(card)  }
        binding.setVariable(14, FavoritesCard(card, viewAllListener))

        // A new sheet is made on each bind to hold the current card; the listener dismisses
        // whichever sheet was set last.
        bottomSheet = MyActionsBottomSheet(card, listener)

        // A null response means the card has not been loaded; refresh asks the view model for
        // reports, and the results reach the adapter through the observers.
        if (card.response == null) {
            viewModel.refresh()
        } else {
            val rootView = binding.root
            // Observe right away if attached, otherwise once the root view gets attached
            if (ViewCompat.isAttachedToWindow(rootView)) {
                setUpObservers()
            } else {
                rootView.let { view ->
                    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // Removed first, so the listener acts only once for this bind.
                            view.removeOnAttachStateChangeListener(this)
                            setUpObservers()
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                        }
                    })
                }
            }
        }
        // Marks the card as loaded, so binding the same card again skips refresh. For example, the
        // first bind with a null response refreshes, and a rebind takes the else branch.
        card.response = TerminalMetricRecordSet()
    }
}
