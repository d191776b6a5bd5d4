package app.leads.groups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.getvymo.android.R
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import java.util.Locale

/**
 * A viewmodel for representing lead group items: a title, the origin items and the group members.
 */
class LeadGroupViewModel : ViewModel() {
    var title = MutableLiveData<String>()
    val originItems = MutableLiveData<List<ListItemViewModel>>()
    private val _groupMembers = MutableLiveData<List<ListItemViewModel>>()
    val groupMembers: LiveData<List<ListItemViewModel>>
        get() = _groupMembers
    private val _showMoreText = MutableLiveData<String>()
    val showMoreText: LiveData<String>
        get() = _showMoreText
    val brandColor = MutableLiveData<Int>()
    var subtitle = MutableLiveData<String>()
    private val summary = MutableLiveData<String>()


    /**
     * A method to populate a lead group view model with origin items and group members data
     */
    fun populate(
        originList: List<ListItemViewModel>,
        groupMembers: List<ListItemViewModel>
    ) {
        // Replaces origin items and members wholesale; title and subtitle keep whatever was set
        // before.
        originItems.value = originList
        _groupMembers.value = groupMembers
        // Overwrites any text set earlier through setShowMoreText, and uppercases it with the
        // device's default locale, so casing follows that locale's rules.
        _showMoreText.value = StringUtils.getString(R.string.show_more).uppercase(Locale.getDefault())
        brandColor.value = UiUtil.getBrandedPrimaryColorWithDefault()
    }

    /**
     * A method to set content for group members list
     */
    fun setGroupMembers(listItemViewModelList: List<ListItemViewModel>) {
        // setValue must run on the main thread; LiveData throws when it is called from another
        // thread.
        _groupMembers.setValue(listItemViewModelList)
    }

    /**
     * A method to set title for the group
     */
    fun setTitle(title: String) {
        this.title.setValue(title)
    }

    /**
     * A method to set the show more text.
     */
    fun setShowMoreText(value: String) {
        _showMoreText.setValue(value)
    }

    companion object
}
