/*
 * Shows a notes list in reverse layout that loads more pages as the user scrolls, optionally
 * headed by a parent note, and opens a note activity when a row is tapped. NotesViewModel supplies
 * pageFlow, cursorFlow and notesFlow. fetchAllNotes runs on first composition, when the last list
 * item becomes visible and a cursor remains, on retry, and after the launched activity returns
 * RESULT_OK. A remembered Success snapshot keeps the loaded notes on screen while shimmer or error
 * rows are added for later pages. A mention popup is layered over the list whenever the editor
 * view model's mentionInfo asks for it.
 */
package `in`.lansavik.android.features.notes.ui.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.notes.Note
import `in`.lansavik.android.core.ui.customviews.CustomText
import app.notes.model.NotesState as NotesUiState
import `in`.lansavik.android.features.notes.ui.NotesActivity
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import `in`.lansavik.android.features.notes.viewmodel.VymoTextEditorViewModel
import component.AppComponent
import resources.Colors
import resources.Fonts
import resources.Plurals
import resources.TextColors
import util.NameFormatter

/**
 * When note is non-null it is drawn as a header, and every fetch passes its id as entityId; when
 * note is null, entityId is null. The model parameter defaults to a Hilt-provided
 * VymoTextEditorViewModel.
 */
@Composable
fun NotesListView(
    leadCodeName: CodeName,
    notesViewModel: NotesViewModel,
    model: VymoTextEditorViewModel = hiltViewModel(),
    isPrivate : Boolean = false,
    modifier : Modifier = Modifier
        .background(colorResource(id = Colors.notesBackground)),
    note: Note? = null
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Only isMentionPopup is read from this state, to decide whether the mention popup is drawn.
    val editorState by model.mentionInfo.collectAsStateWithLifecycle()
    // Access latest values using collectAsStateWithLifecycle()
    val cursor by notesViewModel.cursorFlow.collectAsStateWithLifecycle()
    val pageState by notesViewModel.pageFlow.collectAsStateWithLifecycle()

    // On RESULT_OK the list reloads from its first page because no cursor is passed. Other result
    // codes leave the list unchanged.
    val notesSharedLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (it.resultCode == Activity.RESULT_OK) {
                notesViewModel.fetchAllNotes(entityId = note?.id)
            }
        }
    )

    // The Unit key makes this run once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit){
        notesViewModel.fetchAllNotes(entityId = note?.id)
        notesViewModel.prepareUserList()
    }

    // Check for last displayed item to trigger pagination.
    LaunchedEffect(key1 = listState) {
        // snapshotFlow emits whenever the last visible item changes. Because cursor and pageState
        // are delegated state, each read inside collect sees their current values rather than the
        // values at launch.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull() }
            .collect {
                // Early return if lastItem is null
                val lastItem = it ?: return@collect

                // Early return if pageState is Empty
                if (pageState is NotesUiState.Empty) return@collect

                // The count comes from notesFlow, not the cached list. With 20 notes, only a
                // visible item at index 19 passes the next check and requests the page after
                // cursor.
                val itemCount = notesViewModel.notesFlow.value.size

                // Check if we are on the last item and return if not
                if (lastItem.index != itemCount - 1) return@collect

                // Check for empty cursor and return if true
                if (cursor.isNullOrEmpty()) return@collect

                // If all conditions are met, fetch all notes
                notesViewModel.fetchAllNotes(cursor, entityId = note?.id)
            }
    }

    // Keeps the last successful list while other page states are shown
    var state by remember {
        // Starts as an empty map, so before the first Success the Error branch shows the
        // full-screen failure and the Empty branch shows four shimmer rows.
        mutableStateOf<NotesUiState.Success>(NotesUiState.Success(emptyMap()))
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        if(note != null){
            NoteItem(note = note, true)
            // getQuantityString gets the count twice: once to pick the plural form and once as the
            // format argument, so 3 children picks the "other" form filled with 3.
            if (note.childs > 0){
                CustomText(
                    modifier = Modifier.padding(12.dp),
                    text = context.resources.getQuantityString(Plurals.childNotes, note.childs, note.childs),
                    colorRes = TextColors.childCount,
                    fontRes = Fonts.childCount
                )
            }
            // Separates the parent header from the list below it.
            Divider(thickness = 1.dp, color = colorResource(id = Colors.divider))
        }
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // While Loading, the box draws nothing except the mention popup when it is active.
            when (pageState) {
                NotesUiState.Loading ->
                    Unit

                is NotesUiState.Empty,
                is NotesUiState.Success,
                is NotesUiState.Error -> {


                    // The full-screen failure is used only when no notes are cached. Otherwise the
                    // error appears as a retry row under the existing notes.
                    if (pageState is NotesUiState.Error && state.notes.isEmpty()) {
                        NotesFailureView {
                            notesViewModel.fetchAllNotes(entityId = note?.id)
                        }
                    }else{
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().background(
                                colorResource(id = Colors.notesBackground)
                            ).align(Alignment.TopCenter),
                            state = listState,
                            reverseLayout = true
                        ){
                           // Each Success replaces the cached snapshot. Empty and Error states
                           // then keep rendering the last successful notes.
                           if (pageState is NotesUiState.Success) {
                               state = (pageState as NotesUiState.Success)
                           }
                            // Items are keyed by the map key, so rows keep their identity when a
                            // new page is merged in. Map keys are unique, so keys cannot collide.
                            items(state.notes.toList(), key = { it.first }) { notePair ->
                                NoteItem(notePair.second, false){
                                    openNotesActivity(
                                        context,
                                        leadCodeName,
                                        notePair.second,
                                        it,
                                        notesSharedLauncher
                                    )
                                }
                                Divider(thickness = 1.dp, color = colorResource(id = Colors.divider))
                            }

                            if (pageState is NotesUiState.Empty) {
                                // Four shimmer rows fill an empty screen, while one row marks that
                                // another page is loading under existing notes.
                                items(if(state.notes.toList().isEmpty()) 4 else 1){
                                    NotesShimmerView()
                                }
                            }
                            // Render NotesFailureView if there's an error and notes are displayed.
                            if (pageState is NotesUiState.Error) {
                                // Retrying with the current cursor requests the failed page again
                                // instead of reloading from the start.
                                item { NotesFailureView { notesViewModel.fetchAllNotes(cursor, entityId = note?.id) } }
                            }
                        }
                    }
                }
            }

            if (editorState.isMentionPopup){
                PopupForMention(model, notesViewModel)
            }
        }
    }
}

/**
 * ownerName is set only when the note's addedBy code differs from the session user code. For the
 * user's own notes it is null, so nothing is passed as prepopulate.
 */
private fun openNotesActivity(
    context: Context,
    leadCodeName: CodeName,
    note: Note,
    isPrivate: Boolean,
    notesLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // Extract the session code
    val appCode = AppComponent.getMediator().dataControllerMediator.getUserCode()

    // Determine the owner's name if the current user didn't create the note
    val ownerName = note.addedBy.code
        .takeIf { it != appCode }
        ?.let { NameFormatter.formatName(note.addedBy.code, note.addedBy.name) }

    // Create and start the NotesActivity
    val notesIntent = NotesActivity.createIntent(
        context = context,
        leadCodeName = leadCodeName,
        note = note,
        focus = isPrivate,
        prepopulate = ownerName
    ) ?: return

    // This line is reached only when createIntent returns an intent. The activity result is sent
    // back to the launcher's onResult, which triggers the reload.
    notesLauncher.launch(notesIntent)
}
