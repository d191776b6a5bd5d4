package `in`.lansavik.android.base.vo360.viewmodel.tabs

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.arch.events.ConsumableEvent
import app.result.Result2

/**
 * State of one 360 tab: the data state forwarded from the screen's main view model, each delivered
 * once, and the saved state that the tab's cards keep across configuration changes.
 */
class CommonTabViewModel<T> : ViewModel() {

    private val dataState = MutableLiveData<ConsumableEvent<Result2<T>>>()

    /** Input field state of the tab's cards; lives as long as the tab. */
    val savedState: Bundle = Bundle()

    val bundle: Bundle
        get() = savedState

    fun getDataState(): LiveData<ConsumableEvent<Result2<T>>> = dataState

    fun setDataState(state: Result2<T>) {
        dataState.value = ConsumableEvent(state)
    }
}
