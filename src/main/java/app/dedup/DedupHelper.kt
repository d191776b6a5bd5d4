/*
 * Appends a "$dedup" suffix to the input field codes of dedup leads, cuts it off again, and opens
 * a dedup bottom sheet from server dedup data. The suffix helpers mutate the InputFieldValue
 * objects in place. stripDedupSuffix cuts at the first '$', so a round trip gives back the code
 * only when that code had no '$' before.
 */
package app.dedup

import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import app.lead.tasks.DedupItem

import `in`.lansavik.android.base.lead.dedup.ui.DedupBottomsheet
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.dedup.Data
import `in`.lansavik.android.core.models.inputfields.InputFieldValue

object DedupHelper {

    fun addDedupSuffixToAllInputs(dedupItems: List<DedupItem>?) {
        // A null list is a no-op; inputs and additionalInputs of each lead are both suffixed.
        dedupItems ?: return
        for (dedupItem in dedupItems) {
            addDedupSuffix(dedupItem.lead.inputs)
            addDedupSuffix(dedupItem.lead.additionalInputs)
        }
    }

    fun addDedupSuffix(inputs: List<InputFieldValue>?) {
        inputs?.forEach {
            val inputCode = it.code
            // Repeated calls stack suffixes: "name" becomes "name$dedup", then "name$dedup$dedup";
            // stripping still returns "name".
            it.code = appendSuffix(inputCode, "\$dedup")
        }
    }

    // Drops everything from the first '$' on, i.e. the suffix added by addDedupSuffix.
    fun stripDedupSuffix(inputFieldCode: String): String {
        return inputFieldCode.substringBefore("\$")
    }

    fun appendSuffix(inputFieldCode: String, suffixOfInputFieldCode: String): String {
        return inputFieldCode + suffixOfInputFieldCode
    }

    fun showDedupBottomsheet(data: Data?, mActivity: AppCompatActivity) {
        val dedupArgs = Bundle()
        if (data != null) {
            if(!TextUtils.isEmpty(data.dedupStatus)) {
                dedupArgs.putString("dedup_status", data.dedupStatus)
            }
            if(!Util.isListEmpty(data.duplicateIds)) {
                dedupArgs.putString("lead_ids", Gson.getInstance().toJson(data.duplicateIds))
            }

            // The sheet opens only when a non-empty status and a non-empty id list are both
            // present; the ids travel as one JSON string under "lead_ids".
            if(dedupArgs.containsKey("dedup_status") &&
                dedupArgs.containsKey("lead_ids")) {
                DedupBottomsheet.show(mActivity, dedupArgs)
            }
        }
    }
}
