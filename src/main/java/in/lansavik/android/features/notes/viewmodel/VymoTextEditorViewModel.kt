/*
 * Holds the state of a rich-text note editor as state flows: the default actions (privacy and
 * mention), the formatting buttons, the mentions added so far and the current mention prompt info.
 * The screen feeds each edit through onHtmlChanged and each action tap through toggleAction. Both
 * store their input and then call recomputeActionStates, which rebuilds the action list so that
 * privacy and mention stay mutually exclusive. setActions must supply the action list first, since
 * recomputation stops when no privacy action exists. Visibility and the mention filter are read
 * from this shared state on demand.
 */
package `in`.lansavik.android.features.notes.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import app.notes.model.DefaultActionsItem
import app.notes.model.FormattingActionItem
import app.notes.model.MentionInfo
import `in`.lansavik.android.core.models.notes.MentionUserInfo
import `in`.lansavik.android.core.models.notes.Note
import `in`.lansavik.android.features.notes.model.ActionType
import `in`.lansavik.android.features.notes.model.DefaultActionsState.DISABLED
import `in`.lansavik.android.features.notes.model.DefaultActionsState.ENABLED
import `in`.lansavik.android.features.notes.model.DefaultActionsState.SELECTED
import `in`.lansavik.android.features.notes.model.DefaultActionsState.UNSELECTED
import `in`.lansavik.android.features.notes.util.VymoTextEditorHelper
import kotlinx.coroutines.flow.MutableStateFlow

class VymoTextEditorViewModel : ViewModel() {

    private val mentionInfoState = MutableStateFlow(MentionInfo(false, -1))
    private val mentionInfoFlow : StateFlow<MentionInfo> = mentionInfoState

    private val mentionsState = MutableStateFlow<List<Pair<MentionUserInfo, String>>>(mutableListOf())
    private val mentionsFlow : StateFlow<List<Pair<MentionUserInfo, String>>> = mentionsState

    private val actionsState = MutableStateFlow<List<DefaultActionsItem>>(mutableListOf())
    private val actionsFlow : StateFlow<List<DefaultActionsItem>> = actionsState

    private val buttonsState = MutableStateFlow<List<FormattingActionItem>>(VymoTextEditorHelper.getFormattingOptions().toMutableList())
    private val buttonsFlow : StateFlow<List<FormattingActionItem>> = buttonsState

    /**
     * Last HTML passed to onHtmlChanged, starting empty; recomputeActionStates scans it for a
     * mention.
     */
    private var html = ""

    // A mention in the text disables the privacy action; a private note disables mentions.
    private fun recomputeActionStates() {
        // Works on a copy and assigns it back at the end, so collectors of actionsState get one
        // new list per recompute.
        val updatedActions = actionsState.value.toMutableList()

        val privacyIndex = updatedActions.indexOfFirst { it.actionType == ActionType.PRIVACY }
        if (privacyIndex == -1) return

        val mentionIndex = updatedActions.indexOfFirst { it.actionType == ActionType.MENTION }

        val mentionTriggered = matchesMentionTrigger(html)

        val previousState = updatedActions[privacyIndex].state

        // With no mention, privacy keeps SELECTED and the mention action is DISABLED. For example,
        // privacy SELECTED gives privacy SELECTED and mention DISABLED, while privacy DISABLED
        // gives privacy ENABLED and mention ENABLED.
        if (!mentionTriggered) {
            updatedActions[privacyIndex] = updatedActions[privacyIndex].copy(
                state = if (previousState == SELECTED) SELECTED else ENABLED
            )
            updatedActions[mentionIndex] = updatedActions[mentionIndex].copy(
                state = if (previousState == SELECTED) DISABLED else ENABLED
            )
        } else {
            // A mention match always wins here: privacy becomes DISABLED whatever its previous
            // state, and mentions stay usable.
            updatedActions[privacyIndex] = updatedActions[privacyIndex].copy(state = DISABLED)
            updatedActions[mentionIndex] = updatedActions[mentionIndex].copy(state = ENABLED)
        }

        actionsState.value = updatedActions
    }

    private fun getMentionedUsers(): List<MentionUserInfo> = mentionsFlow.value.map { it.first }

    private fun matchesMentionTrigger(text: String): Boolean {
        // The HTML counts as containing a mention as soon as the helper's colour-span pattern
        // matches anywhere in it.
        return VymoTextEditorHelper.getColorSpanRegex().find(text) != null
    }


    val visibility : Note.Visibility
        get() {
            val action = actionsState.value.find { it.actionType == ActionType.PRIVACY }
            // A missing privacy action, or any state other than SELECTED, yields a public note.
            return if (action?.state == SELECTED) Note.Visibility.private_ else Note.Visibility.public_
        }

    val isPrivate: Boolean
        get() = visibility == Note.Visibility.private_

    fun isActionEnabled(action: ActionType): Boolean {
        // Returns true when the action is absent from the list, because null is not DISABLED.
        return actionsState.value.find { it.actionType == action }?.state != DISABLED
    }

    val actions : StateFlow<List<DefaultActionsItem>>
    get() = actionsFlow

    val buttons : StateFlow<List<FormattingActionItem>>
        get() = buttonsFlow

    val mentions : StateFlow<List<Pair<MentionUserInfo, String>>>
        get() = mentionsFlow

    fun addMention(item: MentionUserInfo, query: String){
        val mutableList = mentionsState.value.toMutableList()
        // Entries are appended even if they repeat; findMentionedUsers later drops those no longer
        // present in the text.
        mutableList.add(Pair(item, query))
        mentionsState.value = mutableList
    }

    fun clearMentionInfo() {
        setMentionInfo(MentionInfo(false, -1, null))
    }

    val mentionInfo : StateFlow<MentionInfo>
        get() = mentionInfoFlow

    fun findMentionedUsers(html: String): List<MentionUserInfo> {
        val foundMentions = VymoTextEditorHelper.extractStyledText(html)
        // Keeps each stored user whose name is among the styled spans extracted from the given
        // HTML, in the order the users were added.
        return getMentionedUsers().filter { it.name in foundMentions }
    }

    fun toggleAction(action: ActionType) {
        val updatedActions = actionsState.value.toMutableList()
        val index = updatedActions.indexOfFirst { it.actionType == action }
        // Flips only between SELECTED and UNSELECTED, so an ENABLED or DISABLED action becomes
        // SELECTED on its first toggle.
        updatedActions[index] =
            updatedActions[index].copy(state = if (updatedActions[index].state == SELECTED) UNSELECTED else SELECTED)
        actionsState.value = updatedActions
        recomputeActionStates()
    }

    fun setActions(actions : List<DefaultActionsItem>){
        // Replaces the list without recomputing, so the privacy and mention rules apply only from
        // the next toggle or HTML change.
        actionsState.value = actions.toMutableList()
    }

    fun onHtmlChanged(html: String) {
        this.html = html
        recomputeActionStates()
    }

    fun setMentionInfo(mentionInfo: MentionInfo){
        this.mentionInfoState.value = mentionInfo
    }
}
