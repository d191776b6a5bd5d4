/*
 * Builds a card that lists a user's performance goals in a vertical RecyclerView backed by a
 * PerformanceCardAdapter. It gets a PerformanceTabViewModel scoped to the given store owner and
 * observes its next-cards LiveData. Each emission is cleaned of nulls and submitted to the
 * adapter. Before calling showKeyMetrics(false), it writes a filter map holding the user's code
 * into the passDownRequest object on PerformanceCardUtils. Callers build cards only through
 * Builder, which returns the root view, or null when no activity is given.
 */
package `in`.lansavik.android.base.user360.cards

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.UserGoalsCardBinding
import app.performance.PerformanceCardUtils
import app.performance.viewmodel.PerformanceTabViewModelFactory
import `in`.PerformanceCardAdapter
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.PerformanceTabViewModel
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.users.User

/**
 * The constructor is private, so the nested Builder is the only way to create a card.
 */
class User360GoalsCard private constructor(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val user: User
): CoreCardView() {

    private lateinit var mBinding: UserGoalsCardBinding

    private lateinit var viewModel: PerformanceTabViewModel

    init {
        // This runs during construction, so mBinding is already set when Builder calls getRootView
        // on the new instance.
        initialize()
    }

    class Builder(
        private val activity: Activity?,
        private val viewLifecycleOwner: LifecycleOwner,
        private val viewModelStoreOwner: ViewModelStoreOwner,
        private val user: User
    ) {
        fun create(): View? {
            // A null activity yields null and builds nothing. Otherwise only the root view is
            // returned; the card instance stays reachable through the observer lambda it
            // registers.
            return activity?.let {
                User360GoalsCard(
                    it,
                    viewLifecycleOwner,
                    viewModelStoreOwner,
                    user
                ).getRootView()
            }
        }
    }

    private fun initialize() {
        mBinding = UserGoalsCardBinding.inflate(LayoutInflater.from(activity))
        // The RecyclerView is set up before the ViewModel because the observer calls
        // updateMainCards, which reads the adapter. The ViewModel is set up before showKeyMetrics
        // because viewModel is lateinit.
        setUpRecyclerView()
        setUpViewModel()
        val filters = mapOf(
            "user" to "Team",
            "user_id" to user.code,
        )
        // passDownRequest belongs to PerformanceCardUtils, not to this card, so the filters
        // written by the most recently built card are what every reader of passDownRequest sees.
        PerformanceCardUtils.passDownRequest.filters = filters
        viewModel.showKeyMetrics(false)
    }

    private fun setUpRecyclerView() {
        mBinding.goalsList.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mBinding.goalsList.adapter = PerformanceCardAdapter()
    }

    private fun setUpViewModel() {
        viewModel = ViewModelProvider(
            viewModelStoreOwner,
            PerformanceTabViewModelFactory(PerformanceTabRepositoryImpl(activity)),
        ).get(PerformanceTabViewModel::class.java)
        // If getNextCards returns null, no observer is attached and the list stays empty. A null
        // list becomes empty, and null entries are dropped before submission.
        viewModel.getNextCards()?.observe(lifecycleOwner) {
            updateMainCards(it.orEmpty().filterNotNull())
        }
    }

    private fun updateMainCards(result: List<RVPerformanceCard>) {
        // An adapter of any other type causes the result to be ignored.
        when (mBinding.goalsList.adapter) {
            is PerformanceCardAdapter -> {
                (mBinding.goalsList.adapter as PerformanceCardAdapter).submitList(result)
            }
        }
    }

    override fun getRootView(): View {
        return mBinding.root
    }
}
