/*
 * Builds a summary card for one user. It inflates a binding that includes a shimmer placeholder
 * and asks User360ViewModel to fetch the summary for the given card id, card type and user code.
 * It then observes the ViewModel's summaryCard result. While loading, the shimmer shows and the
 * card container is hidden. On failure the shimmer hides and the message is shown as a toast. On
 * success, the last engagement and update list are combined with summaryInfos through
 * SummaryCardFactory into the lazily created SummaryCardBuilder, whose built view replaces the
 * container's contents. Callers build cards only through Builder.
 */
package `in`.lansavik.android.base.user360.cards

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.BaseMappingCardBinding
import app.databinding.ShimmerCardBinding
import app.result.Result2
import app.summarycards.SummaryCardFactory
import app.summarycards.SummaryCardView
import `in`.lansavik.android.base.user360.viewmodel.User360ViewModel
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.user360.SummaryCardRequestBody
import `in`.lansavik.android.core.models.user360.UserSummaryCardResponse
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.vo360.config.SummaryInfo

class User360SummaryCardView private constructor(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val cardType: String?,
    private val cardId: String?,
    private val user: User,
    private val summaryInfos: List<SummaryInfo>?
) : CoreCardView() {

    /**
     * ViewModelProvider returns the same instance for the same store owner and class, so every
     * card built with one owner shares this ViewModel and its summaryCard LiveData. The ViewModel
     * is first accessed in fetchSummaryCard.
     */
    private val viewModel: User360ViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner).get(User360ViewModel::class.java)
    }

    /**
     * The builder is created once and reused for every successful emission.
     */
    private val summaryCardBuilder by lazy {
        SummaryCardView.SummaryCardBuilder(
            activity,
            cardType,
            cardId
        )
    }

    private lateinit var mBinding: BaseMappingCardBinding
    private lateinit var mShimmerBinding: ShimmerCardBinding

    init {
        // The binding must exist before the observer can call setLoading or bindSummary. The fetch
        // runs before observation, and on subscribing while active, LiveData delivers its latest
        // value.
        setUpBinding()
        fetchSummaryCard()
        observeViewModel()
    }

    companion object {

        private val TAG = User360SummaryCardView::class.java.simpleName
    }

    private fun setUpBinding() {
        mBinding = BaseMappingCardBinding.inflate(LayoutInflater.from(activity))
        mShimmerBinding = mBinding.shimmerContainerLayout
    }

    private fun fetchSummaryCard() {
        val body = SummaryCardRequestBody("user", true)
        // Both cardId and cardType must be non-null; otherwise `!!` throws a NullPointerException
        // during construction, and that exception propagates out of Builder.create.
        viewModel.getSummaryCardResponse(cardId!!, cardType!!, user.code, body)
    }

    private fun observeViewModel() {
        viewModel.summaryCard.observe(lifecycleOwner) {
            when (it) {
                is Result2.Empty -> {
                    // An Empty result only logs and leaves the shimmer and container visibility
                    // unchanged.
                    Log.d(TAG, "fetch start")
                }
                is Result2.Loading -> {
                    setLoading(true)
                }
                is Result2.Failed -> {
                    setLoading(false)
                    Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                }
                is Result2.Success -> {
                    setLoading(false)
                    // A success with null data still stops loading, and the container becomes
                    // visible with whatever it held before.
                    it.data?.let { response ->
                        bindSummary(response)
                    }
                }
            }
        }
    }

    private fun bindSummary(response: UserSummaryCardResponse) {
        // Only the first engagement result is used. A missing engagement or update list is passed
        // on as null.
        val lastEngagement =
            response.lastEngagement?.results?.firstOrNull()
        val updatesList = response.lastUpdate?.updates
        SummaryCardFactory.addSummaryCards(
            summaryInfos,
            summaryCardBuilder,
            lastEngagement,
            updatesList
        )
        // The container is cleared before the new view is added, so repeated successes replace the
        // content instead of stacking it. If build returns null, the container stays empty.
        mBinding.cardContainer.removeAllViews()
        summaryCardBuilder.build()?.root?.let {
            mBinding.cardContainer.addView(it)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // The shimmer card and the content container are shown one at a time, and the shimmer
        // animation runs only while its card is visible.
        if (isLoading) {
            mShimmerBinding.card.visible()
            mBinding.cardContainer.gone()
            mShimmerBinding.shimmer.startShimmer()
        } else {
            mShimmerBinding.shimmer.stopShimmer()
            mShimmerBinding.card.gone()
            mBinding.cardContainer.visible()
        }
    }

    class Builder(
        private val activity: Activity?,
        private val viewLifecycleOwner: LifecycleOwner,
        private val viewModelStoreOwner: ViewModelStoreOwner,
        private val cardType: String?,
        private val cardId: String?,
        private val user: User,
        private val summaryInfos: List<SummaryInfo>?
    ) {
        fun create(): View? {
            // A null activity yields null and builds nothing; otherwise only the card's root view
            // is returned.
            return activity?.let {
                User360SummaryCardView(
                    it,
                    viewLifecycleOwner,
                    viewModelStoreOwner,
                    cardType,
                    cardId,
                    user,
                    summaryInfos
                ).getRootView()
            }
        }
    }

    override fun getRootView(): View {
        return mBinding.root
    }
}
