/*
 * Backs a content screen for one category. It holds observable flags and a topic list for data
 * binding, plus lesson and assessment LiveData fetched through the repository. loadLessons and
 * loadAssessments swap in new LiveData objects rather than posting values. getLessons and
 * getAssessments must therefore be called and observed after the matching load. loadTopics groups
 * content cards into topics and sets the empty state from the result. openCategory sets the brand
 * color and the recently-added flag.
 */
package app.reminder

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.lms.LmsContentRepository
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.config.docs.ContentCategory
import `in`.lansavik.android.core.models.docs.BlobDetails
import `in`.lansavik.android.core.models.docs.Content
import `in`.lansavik.android.core.models.expandablerecycleview.ContentTopic
import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import `in`.lansavik.android.core.models.lms.AssessmentResponse
import `in`.lansavik.android.core.models.lms.LessonsResponse

class ContentViewModel(
        private val repository: LmsContentRepository
) : ViewModel() {
    @JvmField
    var emptyState = ObservableBoolean()

    @JvmField
    var recentlyAdded = ObservableBoolean()

    @JvmField
    var brandColor = ObservableInt()

    @JvmField
    var loading = ObservableBoolean()

    @JvmField
    var showSubmit = ObservableBoolean()

    @JvmField
    var topics = ObservableArrayList<ContentTopic>()

    @JvmField
    var takeAssessmentText = ObservableField<String>()

    private var category: ContentCategory? = null

    private var blobDetails: BlobDetails? = null

    /**
     * Replaced wholesale by loadLessons; an observer attached to this initial instance never sees
     * the repository's result.
     */
    private var lessons = MutableLiveData<LessonsResponse>()

    private var assessmentMetadata: AssessmentMetadata? = null

    private var assessments = MutableLiveData<AssessmentResponse>()

    /**
     * The cast requires the repository to hand back a MutableLiveData; any other LiveData type
     * throws ClassCastException here.
     */
    fun loadAssessments(category: ContentCategory?, resp: LessonsResponse?) {
        assessments = repository.loadAssessment(category, resp) as MutableLiveData<AssessmentResponse>
    }

    fun getAssessmentMetadata() = assessmentMetadata

    fun getAssessments() : LiveData<AssessmentResponse> {
        return assessments
    }

    fun getCategory() = category

    fun getBlobDetails() = blobDetails

    fun loadLessons(category: ContentCategory) {
        lessons = repository.loadLessons(category) as MutableLiveData<LessonsResponse>
    }

    fun getLessons() : LiveData<LessonsResponse> {
        return lessons
    }

    fun openCategory(category: ContentCategory) {
        brandColor.set(UiUtil.getBrandedPrimaryColorWithDefault())
        updateRecentlyAdded(category)
    }

    fun setAssessmentMetadata(metadata: AssessmentMetadata?) {
        assessmentMetadata = metadata
    }

    fun setCategory(category: ContentCategory?) {
        this.category = category
    }

    fun setBlobDetails(details: BlobDetails?) {
        blobDetails = details
    }

    /**
     * contentTopics must not be null: the !! throws NullPointerException after the list has
     * already been cleared.
     */
    fun setTopics(contentTopics : List<ContentTopic>?) {
        topics.clear()
        topics.addAll(contentTopics!!)
    }

    fun setShowSubmit(show: Boolean) {
         showSubmit.set(show)
    }

    fun setEmptyState(show: Boolean) {
         emptyState.set(show)
    }

    /**
     * Example: cards that the grouping helper puts under two keys yield two ContentTopic entries
     * and emptyState false. Null or empty cards skip grouping, which leaves no topics and sets
     * emptyState true.
     */
    fun loadTopics(cards: List<Content>?, category: ContentCategory?) {
        val contentTopics : MutableList<ContentTopic> = ArrayList()
        if (!Util.isListEmpty(cards)) {
            // The !! makes a null map from the grouping helper throw here.
            val topicMap = Util.convertListToMapContents(cards, true, category, "learn")!!
            topicMap.entries.forEach {
                contentTopics.add(ContentTopic(it.key, it.value))
            }
        }
        setTopics(contentTopics)
        if (Util.isListEmpty(contentTopics)) {
            setEmptyState(true)
        } else {
            setEmptyState(false)
        }
    }

    /**
     * True only when tags is non-empty and holds exactly "recently_added"; tags of ["new"] give
     * false.
     */
    fun updateRecentlyAdded(category: ContentCategory) {
        if (Util.isListEmpty(category.tags) || !category.tags.contains("recently_added")) {
            recentlyAdded.set(false)
        } else {
            recentlyAdded.set(true)
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading.set(loading)
    }

    fun setTakeAssessmentText(takeAssessmentString: String) {
        this.takeAssessmentText.set(takeAssessmentString)
    }
}
