package `in`.lansavik.android.base.user360.tabs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.user360.inject.HiltUser360CommonTabFragment
import app.config.ConfigAccessor
import actions.ActionController
import `in`.lansavik.android.base.user360.viewmodel.User360ViewModel
import `in`.lansavik.android.base.view.new360cards.CardRenderer
import `in`.lansavik.android.base.view.new360cards.User360CardFactory
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import vo360.details.VoDetailTabController

/**
 * Tab of the user 360 screen. Shares the hosting activity's [User360ViewModel] and hands its user
 * info LiveData to the base tab.
 */
class User360CommonTabFragment : HiltUser360CommonTabFragment<UserInfoResponse>() {

    /**
     * Scoped to the activity, so every tab shares one ViewModel and the same user info LiveData.
     */
    private val viewModel: User360ViewModel by viewModels({ requireActivity() })

    private var userInfo: UserInfoResponse? = null

    override fun getCardFactory(): CardRenderer<UserInfoResponse> = User360CardFactory()

    override fun getCardController(): ActionController = mController

    override fun onDataLoaded(userInfo: UserInfoResponse) {
        // Resolve the tab config from its code, or clear it when no code is set.
        this.userInfo = userInfo
        tabConfig = mTabConfigCode?.let { code ->
            ConfigAccessor.getVo360TabByCode(code)
        }
    }

    /**
     * Must be assigned before getCardController is called, or reading this lateinit property
     * throws.
     */
    lateinit var mController: VoDetailTabController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMainViewModel(viewModel.userInfo)
    }

    companion object {
        /**
         * @param tabConfigCode code of the tab config to show
         * @param position position of the tab; stored only when not null
         */
        fun newInstance(
            tabConfigCode: String,
            position: Int?
        ): User360CommonTabFragment = User360CommonTabFragment().apply {
            arguments =
                Bundle().also {
                    it.putString("tab_config_code", tabConfigCode)
                    // The key is left out when position is null, so readers must treat its absence
                    // as no position.
                    position?.let { p -> it.putInt("tab_position", p) }
                }
        }
    }
}
