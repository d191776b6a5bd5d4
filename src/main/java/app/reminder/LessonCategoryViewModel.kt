/*
 * Drives a category list screen. loadCategories fetches categories as LiveData from the
 * repository, and the caller copies results into items and toggles the loading, empty and error
 * flags. A course_code entry in a key-value params list picks which category is selected, falling
 * back to index 0.
 */
package app.reminder

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.lms.LmsContentRepository
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.common.KeyValue
import `in`.lansavik.android.core.models.config.docs.ContentCategory

class LessonCategoryViewModel(
        private val repository: LmsContentRepository
) : ViewModel() {

    private var categories = MutableLiveData<List<ContentCategory>>()

    /** Loading state for page content */
    @JvmField
    var loading = ObservableBoolean()

    /** Empty state for page content */
    @JvmField
    var showEmpty = ObservableBoolean()

    /** Error state for page content */
    @JvmField
    var showError = ObservableBoolean()

    /** Categories to display */
    @JvmField
    var items = ObservableArrayList<ContentCategory>()

    @JvmField
    var selectedIndex = ObservableInt()

    /**
     * Sets loading before the fetch but never clears it; callers reset it through setLoading.
     * Observe getCategories only after this call, since it swaps in a new LiveData.
     */
    fun loadCategories() {
        loading.set(true)
        categories = repository.loadCategories() as MutableLiveData<List<ContentCategory>>
    }

    fun getCategories() : LiveData<List<ContentCategory>> {
        return categories
    }

    /**
     * Returns the first index whose code equals code. It returns 0 when nothing matches or the
     * list is null or empty, so a miss selects the first category.
     */
    fun indexOfCode(categories: List<ContentCategory>?, code: String): Int {
        if (!Util.isListEmpty(categories) && categories != null) {
            for (i in categories.indices) {
                if (code == categories[i].code) {
                    return i
                }
            }
        }
        return 0
    }

    fun setItems(categoryList: List<ContentCategory>?) {
        items.clear()
        if (categoryList != null) {
            items.addAll(categoryList)
        }
    }

    fun setShowEmpty(show: Boolean) {
        showEmpty.set(show)
    }

    /**
     * Each course_code entry updates the selection, so with two such entries the last one wins. An
     * unknown code selects index 0, and no such entry leaves selectedIndex unchanged.
     */
    fun selectCourseFromParams(params: ArrayList<KeyValue>?, categoryList: List<ContentCategory>?) {
        if (!Util.isListEmpty(params) && params != null) {
            for (entry in params) {
                if ("course_code" == entry.key) {
                    val course = entry.value
                    setSelectedIndex(indexOfCode(categoryList, course))
                }
            }
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading.set(loading)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex.set(index)
    }

    fun setShowError(show: Boolean) {
        showError.set(show)
    }
}
