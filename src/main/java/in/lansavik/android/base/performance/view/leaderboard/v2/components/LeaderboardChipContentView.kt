package `in`.lansavik.android.base.performance.view.leaderboard.v2.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.LiveData
import `in`.lansavik.android.base.compose.customviews.ChipFiltersComposeView
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType

/**
 * Displays a row of filter chips for the leaderboard view.
 *
 * This composable wraps [ChipFiltersComposeView] with the list of available
 * leaderboard configs.
 *
 * @param modifier Modifier
 * @param chipData List of [CodeName] objects representing available leaderboard types.
 * @param onSelected Lambda invoked when a chip is clicked.
 * @param selected The currently selected [CodeName], passed as the initially selected chip.
 */
@Composable
fun LeaderboardChipContentView(
    modifier: Modifier = Modifier,
    chipData: List<CodeName>,
    onSelected: ((CodeName) -> Unit)? = null,
    selected: CodeName? = null
) {
    // A null selection gives an empty selection; otherwise only that one code name starts selected.
    val inputFieldType = CommonUtils.getInputFieldChipFilterView(
        chipData,
        defaultValue = selected?.let { mutableListOf(it) } ?: mutableListOf()
    )
    // Wrapped in LiveData because the chip view model exposes its input fields that way.
    val inputFields = androidx.lifecycle.MutableLiveData(inputFieldType)

    ChipFiltersComposeView(
        modifier = modifier,
        viewModel = object : ChipFiltersView.ChipFiltersViewModel {
            override fun getInputFields(): LiveData<InputFieldType> = inputFields
            // The add flag is ignored, so selecting and deselecting a chip both pass the same code
            // name on; with no onSelected, clicks do nothing.
            override fun onChipFilterClick(codeName: CodeName, add: Boolean) {
                onSelected?.invoke(codeName)
            }
        }
    )
}
