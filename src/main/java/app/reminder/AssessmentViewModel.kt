/*
 * Holds an assessment's metadata, plus its title, description and good-luck text, as data-binding
 * observables, and exposes the content repository. The metadata field is set separately from the
 * three text fields.
 */
package app.reminder

import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.lms.LmsContentRepository
import `in`.lansavik.android.core.models.lms.AssessmentMetadata

class AssessmentViewModel(private val repository: LmsContentRepository) : ViewModel() {
    @JvmField
    var title = ObservableField<String>()

    @JvmField
    var metadata = ObservableField<AssessmentMetadata>()

    @JvmField
    var description = ObservableField<String>()

    @JvmField
    var goodLuckText = ObservableField<String>()

    fun getMetadata() = metadata.get()

    fun getRepository() = repository

    fun setMetadata(metaData: AssessmentMetadata?) {
        metadata.set(metaData)
    }

    /**
     * Copies each text only when it is non-empty (TextUtils.isEmpty treats null and "" alike), so
     * a later call with a blank description keeps the text already shown; metadata itself is not
     * touched.
     */
    fun populateFields(metaData: AssessmentMetadata) {
        if (!TextUtils.isEmpty(metaData.title)) {
            title.set(metaData.title)
        }
        if (!TextUtils.isEmpty(metaData.description)) {
            description.set(metaData.description)
        }
        if (!TextUtils.isEmpty(metaData.goodLuckText)) {
            goodLuckText.set(metaData.goodLuckText)
        }
    }
}
