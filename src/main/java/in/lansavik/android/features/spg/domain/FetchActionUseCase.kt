/*
 * Turns the repository's fetchAction stream for a link into a stream of screen states. Each
 * repository result is mapped as it arrives: failure becomes Error, loading becomes Loading, empty
 * becomes Idle, and a success is routed by its widget action type to a handler that checks the
 * fields that type needs. The handlers are extensions on the flow's collector, so they emit
 * straight into the flow the caller collects. A missing required field yields Error rather than a
 * partial state.
 */
package `in`.lansavik.android.features.spg.domain

import android.util.Log
import `in`.lansavik.android.core.models.spg.ActionType
import `in`.lansavik.android.core.models.spg.LinkDetails
import `in`.lansavik.android.core.models.spg.RenderType
import `in`.lansavik.android.core.models.spg.TileAction
import `in`.lansavik.android.core.models.spg.WidgetData
import `in`.lansavik.android.core.models.spg.WidgetResponse
import `in`.lansavik.android.features.spg.ui.SpgUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import repository.SpgV2Repo
import app.result.Result2

class FetchActionUseCase(
    val spgV2Repo: SpgV2Repo,
) {
    private val tag = "FetchActionUseCase"

    /**
     * The returned flow is cold, so the repository call runs only when it is collected, and each
     * new collection calls fetchAction again.
     */
    operator fun invoke(
        startAction: LinkDetails,
    ): Flow<SpgUiState> {
        return flow {
            spgV2Repo.fetchAction(
                startAction,
            ).collect { d ->
                when (d) {
                    is Result2.Failed -> emit(SpgUiState.Error)
                    Result2.Loading -> emit(SpgUiState.Loading)
                    is Result2.Success -> {
                        val widgetData = d.data?.data
                        val actionType = widgetData?.action?.type
                        // Both the widget data and its action type must be present before
                        // dispatch; return@collect ends handling of this one result only, so later
                        // results from the repository are still mapped.
                        if (widgetData == null || actionType == null) {
                            emit(SpgUiState.Error)
                            return@collect
                        }
                        // Action types not listed in this when fall to the else branch and emit
                        // Error.
                        return@collect when (actionType) {
                            ActionType.REDIRECT -> emit(
                                value = SpgUiState.Redirect(
                                    action = widgetData.action,
                                ),
                            )

                            // Takes the whole success result because the callback links come from
                            // the response itself (d.data.links), not from the widget data.
                            ActionType.CAPTURE_DETAILS -> handleCaptureDetail(
                                data = widgetData,
                                d = d,
                            )

                            ActionType.SHOW_FORM -> handleShowForm(data = widgetData)
                            ActionType.SHOW_TEXT -> handleShowText(action = widgetData.action)
                            // Internal navigation
                            ActionType.NAVIGATE_VIEW -> handleNavigateView(data = widgetData)
                            else -> emit(SpgUiState.Error)
                        }
                    }

                    Result2.Empty -> emit(SpgUiState.Idle)
                }
            }
        }
    }

    private suspend fun FlowCollector<SpgUiState>.handleCaptureDetail(
        data: WidgetData,
        d: Result2.Success<WidgetResponse>,
    ) {
        val captureDetail = data.action.inputFields
        val callback = d.data?.links
        // Both the input fields and the links must be non-empty; a null or empty list of either
        // gives Error. A null title becomes an empty string.
        if (captureDetail.isNullOrEmpty() || callback.isNullOrEmpty()) {
            return emit(SpgUiState.Error)
        }
        emit(
            value = SpgUiState.CaptureDetails(
                title = data.action.title ?: "",
                inputFields = captureDetail,
                links = callback,
            ),
        )
    }

    private suspend fun FlowCollector<SpgUiState>.handleNavigateView(data: WidgetData) {
        val action = data.action
        val sectionId = action.sectionId
        // Only the section id is required here; the tab id is passed through unchecked.
        if (sectionId == null) {
            emit(SpgUiState.Error)
            return
        }
        emit(
            SpgUiState.InternalNavigation(
                cardCode = sectionId,
                tabCode = action.tabId,
            ),
        )
    }

    private suspend fun FlowCollector<SpgUiState>.handleShowForm(
        data: WidgetData,
    ) {
        val contentData = data.action.contentData
        // Without content data there are no form inputs, so Error is emitted; the inputs list
        // itself is not checked for emptiness.
        if (contentData == null) {
            emit(SpgUiState.Error)
            return
        }
        emit(
            value = SpgUiState.ShowForm(
                title = data.action.title ?: "",
                inputs = contentData.inputs,
            ),
        )
    }

    private suspend fun FlowCollector<SpgUiState>.handleShowText(
        action: TileAction,
    ) {
        val title = action.title ?: ""
        val contentData = action.contentData
        // Each supported render type picks the matching field of the content data, and missing
        // content data or a missing field becomes an empty string, so the text state is still
        // emitted with nothing to show. Any other render type only writes a log line and emits
        // nothing, so this result adds no new state to the flow.
        when (action.renderType) {
            RenderType.HTML -> emit(
                value = SpgUiState.ShowText(
                    data = contentData?.html ?: "",
                    title = title,
                ),
            )

            RenderType.PLAIN -> emit(
                value = SpgUiState.ShowText(
                    data = contentData?.plain ?: "",
                    title = title,
                ),
            )

            RenderType.JSON -> emit(
                value = SpgUiState.ShowText(
                    data = contentData?.json ?: "",
                    title = title,
                ),
            )

            else -> Log.e(tag, "RenderType is not supported = ${action.renderType}")
        }
    }
}
