/*
 * Lead detail tab that draws VO360 cards for one lead. After the view is created it forwards the
 * lead details of the activity-scoped VO360DetailViewModel into the tab's view model. Each loaded
 * Lead is stored and used to pick the tab config. The base class then renders the cards with
 * mController and factory.
 */
package `in`.lansavik.android.base.vo360.ui.tabs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.config.ConfigAccessor
import app.vo360.inject.HiltVO360CommonTabFragment
import `in`.lansavik.android.base.view.new360cards.CardRenderer
import `in`.lansavik.android.base.view.new360cards.VO360Cards
import `in`.lansavik.android.base.vo360.viewmodel.main.VO360DetailViewModel
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import vo360.details.VoDetailTabController
import actions.ActionController

class VO360CommonTabFragment : HiltVO360CommonTabFragment<Lead>() {
    private val mLeadCode: String? by lazy {
        arguments?.getString("lead_code")
    }
    private var lead: Lead? = null
    /**
     * Returns a new VO360Cards on each call, which is once per render.
     */
    override fun getCardFactory(): CardRenderer<Lead> {
        return VO360Cards()
    }

    /**
     * Must be assigned before the first render, because getCardController reads it for every card
     * and an unset lateinit throws.
     */
    lateinit var mController: VoDetailTabController

    /**
     * Read through getNotesViewModelFactory for each card while rendering, so it must be set by
     * then as well.
     */
    lateinit var factory: NotesViewModel.ViewModelFactory

    override fun getCardController(): ActionController {
        return mController
    }

    override fun getNotesViewModelFactory(): NotesViewModel.ViewModelFactory {
        return factory
    }


    override fun onDataLoaded(data: Lead) {
        lead = data
        // The config is chosen from the lead's firstUpdateType and this tab's code. Without a tab
        // code it becomes null, and renderCards then draws nothing.
        tabConfig = mTabConfigCode?.let {
            ConfigAccessor.getVo360TabForModule(
                lead?.firstUpdateType,
                it
            )
        }
    }

    companion object {
        /**
         * Uses the same argument keys the base class reads; tab_position is left out when null.
         */
        fun newInstance(tabConfigCode: String, leadCode: String, tabPosition: Int?): VO360CommonTabFragment {
            return VO360CommonTabFragment()
                .also {
                    val bundle = Bundle()
                    bundle.putString("tab_config_code", tabConfigCode)
                    bundle.putString("lead_code", leadCode)
                    tabPosition?.also { position ->
                        bundle.putInt("tab_position", position)
                    }
                    it.arguments = bundle
                }
        }
    }

    /**
     * Scoped to the activity, so all tabs in it share one detail view model.
     */
    private val mMainLeadViewModel by viewModels<VO360DetailViewModel>(
        ownerProducer = { requireActivity() }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here rather than in onCreate, because observeMainViewModel needs
        // viewLifecycleOwner.
        observeMainViewModel(mMainLeadViewModel.leadDetails)
    }
}
