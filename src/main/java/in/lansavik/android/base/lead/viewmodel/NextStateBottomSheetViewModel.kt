/*
 * Builds the clickable state options for a bottom sheet and records the state the user taps. Each
 * item's click listener posts its State to selectedState. The item list is posted to stateItems
 * and also kept in currentItems.
 */
package `in`.lansavik.android.base.lead.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import clickable.models.ClickableListItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.State

class NextStateBottomSheetViewModel : ViewModel() {

  private val mutableSelectedState = MutableLiveData<State?>(null)
  val selectedState: LiveData<State?> = mutableSelectedState

  private val mutableStateItems = MutableLiveData<List<ClickableListItem>>()
  val stateItems: LiveData<List<ClickableListItem>> = mutableStateItems

  private var currentItems: List<ClickableListItem>? = null


  /**
   * Only next states with bulk actions enabled are offered; if none qualify, an empty list is
   * still posted.
   */
  fun prepareLeadStates(lead: Lead) {
    val availableStates = lead.getNextStates()
        .filter { it.bulkActionEnabled }
        .map { state ->
          ClickableListItem(
              obj = state,
              itemDisplayName = state.name,
              clickListener = {
                mutableSelectedState.postValue(state)
              }
          )
        }

    currentItems = availableStates
    // postValue allows calls from any thread, but observers receive the list later rather than
    // during this call.
    mutableStateItems.postValue(availableStates)
  }

  /**
   * Prepare state items from a list of state names.
   * Creates temporary state objects from the names.
   */
  fun prepareLeadStates(list: ArrayList<String>) {
    // Each new State has only its name set, so a tap reports a State that carries just that name.
    val availableStates = list.map { stateName ->
      val state = State().apply {
        name = stateName
      }
      ClickableListItem(
          obj = state,
          itemDisplayName = state.name,
          clickListener = {
            mutableSelectedState.postValue(state)
          }
      )
    }

    currentItems = availableStates
    mutableStateItems.postValue(availableStates)
  }
}
