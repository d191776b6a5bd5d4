/*
 * Models the screen's states as a closed set, so an exhaustive `when` over it must cover every
 * case. Idle, Loading and Error are singletons with no data, while each other state carries what
 * it needs.
 */
package `in`.lansavik.android.features.spg.ui

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.spg.LinkDetails
import `in`.lansavik.android.core.models.spg.TileAction

sealed class SpgUiState {
    data object Idle : SpgUiState()

    data object Loading : SpgUiState()

    data object Error : SpgUiState()

    data class Redirect(
        val action: TileAction
    ) : SpgUiState()

    data class CaptureDetails(
        val title: String,
        val inputFields: List<InputFieldType>,
        val links: Map<String, LinkDetails>
    ) : SpgUiState()

    /**
     * tabCode may be null, so a target can name a card without a tab.
     */
    data class InternalNavigation(
        val cardCode: String,
        val tabCode: String?
    ) : SpgUiState()

    data class ShowForm(
        val title: String,
        val inputs: List<InputFieldValue>
    ) : SpgUiState()

    data class ShowText(
        val data: String,
        val title: String
    ) : SpgUiState()
}
