/*
 * Loads the dedup list once, when the view model is created, on the injected dispatcher. The
 * result replaces the initial Loading value in state. Messages are passed straight through from
 * the use case's own LiveData.
 */
package `in`.lansavik.android.base.lead.dedup.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lead.tasks.DedupItem
import app.result.Result2
import `in`.lansavik.android.base.lead.dedup.domain.DedupUseCases
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class DedupViewModel(private val useCases: DedupUseCases, private val dispatcher: CoroutineDispatcher) : ViewModel() {

    private val mutableState = MutableLiveData<Result2<List<DedupItem>>>(Result2.Loading)
    val state: LiveData<Result2<List<DedupItem>>> = mutableState
    val messages: LiveData<String?>
        get() = useCases.message

    init {
        loadLeadsFromApi()
    }

    private fun loadLeadsFromApi() {
        viewModelScope.launch(dispatcher) {
            val dedupDetailsResult = useCases.getDedupList()
            // postValue is used because this coroutine may run off the main thread on the injected
            // dispatcher.
            mutableState.postValue(dedupDetailsResult)
        }

    }
}
