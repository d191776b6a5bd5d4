/*
 * Holds the lead codes and edit flags passed in, fetches those leads through DedupLeadsService and
 * turns the response into DedupItem rows. setCodeAndFlagList must run first. It fills the lateinit
 * fields that getDedupList and the mapping read, posts a duplicate-count text on message, and
 * builds the code-to-edit-flag lookup used when rows are made.
 */
package `in`.lansavik.android.base.lead.dedup.domain

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.getvymo.android.R
import app.leads3.DedupLeadsService
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.core.models.dedup.CodeAndFlag
import `in`.lansavik.android.core.models.leads.Leads
import app.lead.tasks.DedupItem
import app.result.Result2 as Result

class DedupUseCases(private val dedupRepository: DedupLeadsService) {
    /**
     * Set only by setCodeAndFlagList, so reading any of these three fields before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leadIds: List<String>
    private lateinit var codeAndFlagList: List<CodeAndFlag>
    private lateinit var leadEditFlags: HashMap<String, Boolean>

    private var mutableMessage = MutableLiveData<String?>(null)
    val message: LiveData<String?> = mutableMessage

    private fun extractLeadIds(codeAndFlags: List<CodeAndFlag>): ArrayList<String> =
        ArrayList(codeAndFlags.map { it.code })

    suspend fun getDedupList(): Result<List<DedupItem>> {
        // The IDs are sent as one comma-joined string, so ["A", "B"] becomes "A,B".
        val result = dedupRepository.getDedupLeadList(true, TextUtils.join(",", leadIds))
        val dedupList = if (result is Result.Success) mapLeadsToDedupList(result.data) else emptyList()
        // Results other than Success pass through unchanged and are only re-typed.
        return when (result) {
            is Result.Failed, is Result.Loading, is Result.Empty -> result as Result<List<DedupItem>>
            is Result.Success -> Result.Success(dedupList)
        }
    }

    private fun mapLeadsToDedupList(leads: Leads?): List<DedupItem> {
        val dedupList = ArrayList<DedupItem>()
        if (leads != null) {
            for (lead in leads.results) {
                // A code missing from the flag map reads null, so that lead gets false; lead!!
                // throws if the results hold a null entry.
                val canEdit = leadEditFlags[lead!!.code] == true
                dedupList.add(DedupItem(false, lead, canEdit))
            }
        }
        return dedupList
    }


    private fun updateDedupCountMessage(totalDuplicates: Int) {
        // postValue lets this run off the main thread, and observers receive the value on the main
        // thread.
        mutableMessage.postValue(
            VymoApplication.getAppContext().resources.getQuantityString(
                R.plurals.total_duplicates_entry,
                totalDuplicates,
                totalDuplicates
            )
        )
    }

    private fun buildEditFlagsMap() {
        leadEditFlags = HashMap()
        // If a code repeats, the later entry's flag overwrites the earlier one.
        codeAndFlagList.forEach { codeAndFlag ->
            leadEditFlags[codeAndFlag.code] = codeAndFlag.canEdit
        }
    }

    fun setCodeAndFlagList(codeAndFlagList: List<CodeAndFlag>) {
        this.codeAndFlagList = codeAndFlagList
        leadIds = extractLeadIds(codeAndFlagList)
        updateDedupCountMessage(leadIds.size)
        buildEditFlagsMap()
    }
}
