/*
 * Base tab fragment that turns a data state into a list of card views. A tab-level
 * CommonTabViewModel<T> is created in onCreate, and subclasses feed it through
 * observeMainViewModel. Its data state is observed only while the fragment is resumed. Each
 * successful result with non-null data goes first to the subclass's onDataLoaded and then to
 * renderCards. renderCards builds one view per configured card through the subclass's card factory
 * and ends the list with a spacer.
 */
package `in`.lansavik.android.base.vo360.ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.arch.events.EventObserver
import app.databinding.CommonTabBinding
import app.result.Result2
import app.vo360.VoCardsHelper
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.view.new360cards.CardRenderer
import `in`.lansavik.android.base.vo360.viewmodel.tabs.CommonTabViewModel
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import `in`.lansavik.android.core.utils.ViewModelUtil
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import actions.ActionController

/**
 * ParentCommonTabFragment
 * abstract Fragment class which implements common functions of
 * 1. Bind CommonTab View.
 * 2. Setting up ViewModel.
 * 3. Starting and stopping observing.
 * 4. Rendering cards
 */
abstract class ParentCommonTabFragment<T> : Fragment() {

    protected val mTabConfigCode: String? by lazy {
        arguments?.getString("tab_config_code")
    }
    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when the fragment has no
     * arguments.
     */
    private val mTabPosition: Int? by lazy {
        arguments?.getInt("tab_position")
    }
    /**
     * Never set here, and renderCards draws nothing while it is null. A subclass can assign it in
     * onDataLoaded because that call comes just before rendering.
     */
    protected var tabConfig: TabConfig? = null
    protected lateinit var mBinding: CommonTabBinding
    protected lateinit var mViewModel: CommonTabViewModel<T>

    /**
     * When this returns null no cards are built, and the tab shows only the bottom spacer.
     */
    open fun getCardFactory(): CardRenderer<T>? {
        return null
    }

    open fun getCardController(): ActionController? {
        return null
    }

    open fun getNotesViewModelFactory(): NotesViewModel.ViewModelFactory? {
        return null
    }

    /**
     * Paired with stopObserving in onPause, so the observer is registered only between onResume
     * and onPause.
     */
    private fun startObserving() {
        mViewModel.getDataState().observe(
            viewLifecycleOwner,
            mDataStateObserver
        )
    }

    private fun stopObserving() {
        mViewModel.getDataState()
            .removeObserver(mDataStateObserver)
    }

    /**
     * onDataLoaded
     * Will be received when data is loaded successfully
     */
    abstract fun onDataLoaded(data: T)


    /**
     * Only a Success with non-null data is handled; other states and null data leave the current
     * cards as they are.
     */
    private val mDataStateObserver = EventObserver<Result2<T>> { dataState ->
        when (dataState) {
            is Result2.Success -> {
                dataState.data?.also { data ->
                    onDataLoaded(data)

                    // render cards for the loaded data
                    renderCards(data)
                }
            }
            else -> Unit
        }
    }

    private fun renderCards(item: T) {
        // Returning here skips the clear below, so cards from an earlier render stay on screen.
        val context = this.context ?: return
        val tabConfig = this.tabConfig ?: return

        // Clears the old cards so that repeated successes don't stack duplicate views.
        mBinding.listContainer.removeAllViews()

        // get card factory
        val cardFactory = getCardFactory()

        // try to render cards, if any
        if (cardFactory != null) {
            tabConfig.cards.forEach {

                // skip if disabled
                val leadItem = item as? Lead
                // Cards can be disabled only for a Lead that has a view360 config. For any other T
                // the as? cast yields null and every configured card is built.
                if (leadItem?.view360?.let { conf -> VoCardsHelper.isComponentDisabled(it.code, conf) } == true) {
                    return@forEach
                }
                // Only the first element of the returned pair is used; a null view leaves that
                // card out.
                val pair = cardFactory.createCardTypeViewAndStatus(
                    item,
                    requireActivity(),
                    tabConfig,
                    it,
                    getCardController(),
                    mViewModel,
                    cardFactory,
                    this,
                    this,
                    this,
                    false,
                    getNotesViewModelFactory()
                )

                pair.first?.let { cardView ->
                    cardView.tag = it.code
                    mBinding.listContainer.addView(cardView)
                }

            }
        }

        // render space so cards are not cut off from bottom
        mBinding.listContainer.addView(
            CommonUtils.getSpaceView(
                context,
                100,
                false
            )
        )
    }

    /**
     * observeMainViewModel
     * Forwards the data states of a live data that belongs to the main View Model
     * to this tab's View Model.
     */
    protected fun observeMainViewModel(liveData: LiveData<Result2<T>>) {
        // Observes with viewLifecycleOwner, so call this only after the view exists, from
        // onViewCreated or later.
        liveData.observe(
            viewLifecycleOwner,
            Observer { mViewModel.setDataState(it) }
        )
    }

    // region LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast cannot check T at runtime because of type erasure, so a mismatch would only
        // surface where the data is used.
        mViewModel = ViewModelUtil.getViewModelInstance(this, CommonTabViewModel::class.java) as CommonTabViewModel<T>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = CommonTabBinding.inflate(inflater, container, false)
        // Ties binding updates to the view's lifecycle rather than the fragment's.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onPause() {
        super.onPause()
        stopObserving()
    }

    override fun onResume() {
        super.onResume()
        startObserving()
    }

    // endregion
}
