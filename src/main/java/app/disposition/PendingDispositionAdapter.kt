/*
 * Binds pending disposition items to recycler rows and works out the title and subtitle text shown
 * for each. The adapter keeps the list passed to its secondary constructor and uses it for the
 * item count. At bind time it hands that list, itself and the owning fragment to each
 * DispositionCallViewHolder.
 */
package app.disposition

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.config.ConfigAccessor
import app.databinding.DispositionCallItemBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import com.getvymo.android.R
import `in`.lansavik.android.core.models.disposition.PendingDispositionListItems
import java.util.Locale

class PendingDispositionAdapter(): BaseRecyclerAdapter<PendingDispositionListItems?>() {

    private var fragment: PendingDispositionFragment? = null
    /**
     * Only the secondary constructor sets this lateinit list, so an adapter built with the
     * no-argument constructor throws in getItemCount.
     */
    private lateinit var dispositionList: List<PendingDispositionListItems?>

    constructor(fragment: PendingDispositionFragment?, results: List<PendingDispositionListItems?>) : this() {
        this.fragment = fragment
        dispositionList = results
        // The same list is also given to the base adapter as its items.
        items = dispositionList
    }

    override fun getItemCount(): Int {
        return dispositionList.size
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, viewType: Int): ViewDataBinding {
        return DispositionCallItemBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun createViewHolder(binding: ViewDataBinding, listener: ItemViewHolder.ViewHolderClickListener): ItemViewHolder {
        super.createViewHolder(binding, listener)
        return DispositionCallViewHolder(binding, listener)
    }

    /**
     * The cast holds because createViewHolder returns only DispositionCallViewHolder instances.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as DispositionCallViewHolder).bind(position, fragment, dispositionList, this)
    }

    /**
     * These checks compare case-insensitively, and a null update type matches none of them.
     */
    fun isActivityQualification(updateType: String?): Boolean {
        return "activity_qualification".equals(updateType, ignoreCase = true)
    }

    fun isCallOutcome(updateType: String?): Boolean {
        return "call_outcome".equals(updateType, ignoreCase = true)
    }

    fun isLeadStateUpdate(updateType: String?): Boolean {
        return "lead_state_update".equals(updateType, ignoreCase = true)
    }

    /**
     * Falls back from the record's name to the first participant's name, and then to the
     * fragment's pending-update string, or to "" when there is no fragment. A participant with a
     * null name also gives "".
     */
    fun resolveTitle(item: PendingDispositionListItems?): String {
        var updateName: String? = fragment?.getString(R.string.pending_update)?: ""
        if(item != null) {
            if(item.vo?.name != null) {
                updateName = item.vo?.name
            } else if(item.participants?.isNotEmpty() == true) {
                updateName = item.participants?.get(0)?.name
            }
        }
        return updateName?: ""
    }

    /**
     * An item with a record gives its module's name, or "" when no module matches, and never looks
     * at participants. Otherwise a non-empty participant list gives "USER".
     */
    fun resolveSubtitle(item: PendingDispositionListItems?): String {
        if(item?.vo != null) {
            val type = item.vo?.firstUpdateType
            ConfigAccessor.getModuleByStartState(type)?.let {
                return it.name
            }
        } else if(item?.participants != null) {
            item.participants?.let {
                if(it.isNotEmpty()) return "user".uppercase(Locale.getDefault())
            }
        }
        return ""
    }

}
