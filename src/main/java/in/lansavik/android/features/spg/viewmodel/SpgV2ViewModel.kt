/*
 * Runs a step-by-step flow: a widget tap requests the step behind its "start" link, each state the
 * repository emits is published on uiState and kept in actions, and submitted inputs are sent
 * through the latest CaptureDetails state's "next" link. Tile lists load separately into tiles on
 * the injected dispatcher.
 */
package `in`.lansavik.android.features.spg.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.spg.LinkDetails
import `in`.lansavik.android.core.models.spg.WidgetItem
import `in`.lansavik.android.features.spg.domain.SpgV2UseCase
import `in`.lansavik.android.features.spg.ui.SpgUiState
import `in`.lansavik.android.features.spg.ui.TileListState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import usecase.UseCaseData

class SpgV2ViewModel constructor(
    private val dispatcher: CoroutineDispatcher,
    val useCaseData: UseCaseData
) : ViewModel() {

    private val className = SpgV2ViewModel::class.java.name
    private val mutableUiState = MutableStateFlow<SpgUiState>(SpgUiState.Idle)
    val uiState: StateFlow<SpgUiState> = mutableUiState.asStateFlow()
    /**
     * Every emitted state is appended here and never removed, so resetState leaves the last one
     * available to onInputsSubmitted.
     */
    private val actions = mutableListOf<SpgUiState>()
    private val useCase: SpgV2UseCase = useCaseData.useCase

    private val mutableTiles = MutableStateFlow<TileListState>(TileListState.Idle)

    var tiles: StateFlow<TileListState> = mutableTiles.asStateFlow()
        private set

    private fun fetchNextAction(details: LinkDetails) {
        viewModelScope.launch {
            useCaseData.repo
                .nextActionFlow(details)
                .collect {
                    mutableUiState.value = it
                    actions.add(it)
                }
        }
    }

    fun fetchTiles(url: String) {
        viewModelScope.launch(dispatcher) {
            val tileFlow = useCase.fetchTiles(url)
            tileFlow.collect {
                // Null emissions are skipped, so tiles keeps its last list.
                if (it != null)
                    mutableTiles.value = it
            }
        }
    }

    fun onWidgetTap(widgetItem: WidgetItem) {
        val details = widgetItem.links["start"]
        if (details != null) {
            fetchNextAction(details)
        }
    }

    fun onInputsSubmitted(inputs: List<InputFieldValue>) {
        // Does nothing unless the latest recorded state is CaptureDetails, including when none has
        // been recorded yet.
        val action = actions.lastOrNull()
        if (action is SpgUiState.CaptureDetails) {
            // The inputs are written into the existing link body before it is sent; if that body
            // is null they are dropped but the request still goes out.
            action.links["next"]?.body?.inputs = inputs
            action.links["next"]?.let { fetchNextAction(it) }
        }
    }

    fun resetState() {
        mutableUiState.value = SpgUiState.Idle
    }
}
