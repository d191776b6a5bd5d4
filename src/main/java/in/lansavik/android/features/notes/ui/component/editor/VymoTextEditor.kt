/*
 * Renders a rich-text note editor that spots @-mentions as the user types, writes a picked mention
 * into the note's HTML, and sends the note through an action bar. A RichTextState holds the
 * content. Effects that watch its text and selection push mention info and HTML into the view
 * model, and the view model's mentions flow sends the picked user back to be written into the
 * HTML. A global layout listener guesses whether the soft keyboard is open and hides the action
 * bar when it is not. Submitting turns the HTML and the mentions the view model finds in it into
 * an InputNoteRequest.
 */
package `in`.lansavik.android.features.notes.ui.component.editor

import android.graphics.Rect
import android.util.Log
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.material3.ExperimentalMaterial3Api
import colors.VymoColors
import com.mohamedrejeb.richeditor.model.RichTextState
import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditor
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditorDefaults
import app.notes.model.DefaultActionsItem
import app.notes.model.MentionInfo
import `in`.lansavik.android.core.models.notes.InputNoteRequest
import `in`.lansavik.android.core.models.notes.MentionUserInfo
import `in`.lansavik.android.core.models.notes.Note
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer
import `in`.lansavik.android.features.notes.model.ActionType
import `in`.lansavik.android.features.notes.util.LocalFocusableVymoTextEditor
import `in`.lansavik.android.features.notes.util.VymoTextEditorHelper
import `in`.lansavik.android.features.notes.viewmodel.VymoTextEditorViewModel
import util.NameFormatter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VymoTextEditor(
    viewModel: VymoTextEditorViewModel = hiltViewModel(),
    label: String = "",
    submit: (InputNoteRequest, Note.Visibility) -> Unit,
    onValueChange: (String) -> Unit = {},
    prefill: String? = null,
    isValidated: Boolean = false,
    blockedActions: List<DefaultActionsItem> = VymoTextEditorHelper.getAllActions()
) {
    val richTextState = rememberRichTextState()
    // Starts as true so the action bar shows before the first layout callback, and stays true when
    // the context is not a ComponentActivity.
    var isKeyboardVisible by remember { mutableStateOf(true) }
    // Set from the effect that watches the text, then passed to the action bar's isPrivate
    // parameter.
    val hasText = remember { mutableStateOf(false) }
    val isEditorFocused = LocalFocusableVymoTextEditor.current
    val focusRequester = remember { FocusRequester() }

    val mentionUsers by viewModel.mentions.collectAsStateWithLifecycle()

    // Reruns each time prefill changes. A null prefill leaves the editor and actions alone; the
    // Unit-keyed effect below still sets the actions once.
    LaunchedEffect(prefill) {
        if (prefill != null) {
            richTextState.setText(prefill)
            if (prefill.isNotBlank()) {
                // Only when both parts come back non-null is the prefill also registered as a
                // mention, with "@" as its marker.
                val (label, code) = NameFormatter.parse(prefill)
                if (label != null && code != null) {
                    val mentionUserInfo = MentionUserInfo(
                        code = code,
                        name = label
                    )
                    viewModel.addMention(mentionUserInfo, "@")
                }
            }
            viewModel.setActions(blockedActions)
        }
    }

    LaunchedEffect(Unit) {
        viewModel.setActions(blockedActions)
    }

    if (LocalContext.current is ComponentActivity) {
        val activity = LocalContext.current as ComponentActivity
        // Keyed on Unit, so the listener is added once and removed in onDispose when the editor
        // leaves composition.
        DisposableEffect(Unit) {
            val rootView = activity.window.decorView.rootView
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                // Worked example: a root 2000 px tall with a visible bottom of 1200 gives 800 >
                // 300, so the keyboard counts as open; a bottom of 1950 gives 50, so it counts as
                // closed.
                val height = rootView.height
                // The keyboard counts as open when it hides more than 15% of the root view
                isKeyboardVisible = height - rect.bottom > height * 0.15
            }
            rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            onDispose {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
    }

    // Replaces the typed mention query with the label of the picked user
    LaunchedEffect(mentionUsers) {
        // An empty list means no user has been picked yet, so the content is left as it is.
        if (mentionUsers.isNotEmpty()) {
            val html = richTextState.toHtml()
            // The last pair is the most recent pick; substring(1) drops the first character, so a
            // stored "@ann" gives "ann".
            val userPickedName = mentionUsers.last().second.substring(1)
            val userInfo = mentionUsers.last().first
            val currentTextState = richTextState.annotatedString

            val regex = NameFormatter.format(currentTextState.text, userPickedName, richTextState)
            val label = NameFormatter.label(userInfo.code, userInfo.name)
            // The surrounding spaces keep the inserted label apart from the words next to it.
            val finalText = " $label "
            // By default every match in the HTML is replaced; the duplicate branch below may
            // narrow this to one match.
            var replacedText = regex.toRegex().replace(html, finalText)
            Log.d("regex", (regex + " - " + replacedText))

            // Counts the " @query" spots in the plain text. Regex.escape makes any regex
            // characters in the name match literally.
            val duplicateRanges = VymoTextEditorHelper.findAllWordIndices(
                currentTextState.text,
                Regex(" @" + Regex.escape(userPickedName))
            )

            // With several equal queries only the one at the cursor is replaced
            if (duplicateRanges.size > 1) {
                val extractedDuplicatesRanges = VymoTextEditorHelper.findAllWordIndices(html, regex.toRegex())
                // A plain-text match at position i can only be paired with the HTML match at
                // position i when both counts agree; otherwise the replace-all result is kept.
                if (duplicateRanges.size == extractedDuplicatesRanges.size) {
                    // Uses the character just before the cursor. If no range is found (-1), the
                    // replace-all result stays.
                    val index = VymoTextEditorHelper.findIndexInRanges(richTextState.selection.start - 1, duplicateRanges)
                    if (index != -1) {
                        val range = extractedDuplicatesRanges[index]
                        replacedText = VymoTextEditorHelper.replaceRange(
                            html,
                            finalText,
                            range.first,
                            range.second
                        )
                    }
                }
            }
            // Writing the HTML back changes annotatedString, which reruns the text-and-selection
            // effect below.
            richTextState.setHtml(replacedText)
        }
    }

    // Runs on every edit or cursor move. It reports plain text to the caller before any early
    // return, so the caller hears about changes even in private mode.
    LaunchedEffect(richTextState.selection, richTextState.annotatedString) {
        onValueChange(richTextState.annotatedString.toString())
        hasText.value = richTextState.annotatedString.toString().trim().isNotBlank()
        viewModel.apply {
            // In private mode no mention popup opens and onHtmlChanged is not called.
            if (isPrivate) return@LaunchedEffect

            val cursor = richTextState.selection.start
            val text = richTextState.annotatedString
            // At least two characters must come before the cursor for a " @" ending to exist.
            // Example: "hi @" with the cursor at 4 ends with " @", so the popup opens with query
            // "@" at cursor 4.
            if (cursor > 1) {
                val lastTwoCharactersBeforeCursor = text.subSequence(0, cursor).toString()
                if (lastTwoCharactersBeforeCursor.endsWith(" @") ||
                    (lastTwoCharactersBeforeCursor == "@" && cursor == 2)
                ) {
                    setMentionInfo(MentionInfo(true, cursor, "@"))
                    // Returns before onHtmlChanged, so the HTML is not pushed on the keystroke
                    // that opens the popup.
                    return@LaunchedEffect
                }
            }

            // Any "@" in the text keeps the popup info current, using the query NameFormatter
            // takes from the text at the cursor. Control then goes on to push the HTML.
            if (text.contains("@")) {
                setMentionInfo(
                    MentionInfo(
                        true,
                        cursor,
                        NameFormatter.query(text.toString(), cursor)
                    )
                )
            }

            onHtmlChanged(richTextState.toHtml())
        }
    }

    // Closes the popup when the cursor moves before the position where the mention began. For
    // example, a popup opened at 4 closes when the cursor moves to 2.
    LaunchedEffect(richTextState.selection) {
        viewModel.apply {
            val mentionInfo = mentionInfo.value
            val isMentionPopup = mentionInfo.isMentionPopup
            val cursor = mentionInfo.cursor
            if (isMentionPopup && richTextState.selection.start < cursor)
                clearMentionInfo()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .background(colorResource(id = VymoColors.screenBackground))
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // The input grows with its content up to 100 dp and stays aligned to the bottom of the
            // row.
            Row(
                modifier = Modifier
                    .heightIn(max = 100.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Bottom)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(id = VymoColors.editorBackground))
                    .border(1.dp, colorResource(id = VymoColors.editorBorder), RoundedCornerShape(8.dp))
            ) {
                RichTextEditor(
                    state = richTextState,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = VymoColors.editorBackground))
                        .focusRequester(focusRequester),
                    placeholder = { AddNoteHint(label) },
                    colors = RichTextEditorDefaults.richTextEditorColors(
                        containerColor = colorResource(id = VymoColors.editorBackground),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }

            MySpacer(height = 8.dp)
            // The action bar is shown only while the layout listener thinks the keyboard is open.
            if (isKeyboardVisible)
                EditorActionBar(
                    state = richTextState,
                    viewModel = viewModel,
                    submit = submit,
                    isPrivate = hasText.value
                )
        }
        if (isValidated) {
            // Dimmed overlay with a progress indicator while the note is being processed
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(enabled = false, onClick = {})
                    .background(Color(0x80000000))
                    .zIndex(1f),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
    // Requests focus once, when the editor is composed with the focus flag from the composition
    // local set.
    if (isEditorFocused) {
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Switches between the default action bar and the formatting bar. Default actions are sent to the
 * view model or the editor, and submit builds the request from the current HTML.
 */
@Composable
private fun EditorActionBar(
    state: RichTextState,
    viewModel: VymoTextEditorViewModel,
    submit: (InputNoteRequest, Note.Visibility) -> Unit,
    isPrivate: Boolean = false,
) {
    val actionsState by viewModel.actions.collectAsStateWithLifecycle()
    val buttonsState by viewModel.buttons.collectAsStateWithLifecycle()

    Row(modifier = Modifier.fillMaxWidth()) {
        // Local UI state, so it resets when the bar leaves composition; the formatting bar reports
        // the new value through its callback.
        var isKeyboardExpanded by remember { mutableStateOf(true) }

        if (isKeyboardExpanded) {
            Spacer(modifier = Modifier.width(8.dp))
            DefaultActionBar(
                actionsState,
                isPrivate
            ) {
                when (it) {
                    ActionType.FORMATTING -> {
                        isKeyboardExpanded = false
                    }
                    ActionType.PRIVACY -> {
                        // Toggles only while the view model reports the action as enabled.
                        if (viewModel.isActionEnabled(ActionType.PRIVACY)) {
                            viewModel.toggleAction(ActionType.PRIVACY)
                        }
                    }
                    ActionType.MENTION -> {
                        if (viewModel.isActionEnabled(ActionType.MENTION)) {
                            // Inserting "@" at the cursor lets the text-watching effect open the
                            // mention popup, unless the view model is private.
                            state.addTextAfterSelection("@")
                        }
                    }
                    ActionType.SUBMIT -> {
                        // Only zero-length text stops a submit; text made only of spaces still
                        // goes through.
                        if (state.annotatedString.text.isEmpty())
                            return@DefaultActionBar
                        val htmlText = state.toHtml()
                        // Mentions are taken from the final HTML, so they match the labels written
                        // in by the replacement effect.
                        val taggedUserInfoList = viewModel.findMentionedUsers(html = htmlText)
                        val inputNoteRequest =
                            InputNoteRequest(
                                note = htmlText,
                                mention = taggedUserInfoList
                            )
                        submit(inputNoteRequest, viewModel.visibility)
                    }
                    else -> {}
                }
            }
        } else {
            Spacer(modifier = Modifier.width(8.dp))
            FormattingActionBar(
                buttonsState,
                state,
            ) {
                isKeyboardExpanded = it
            }
        }
    }
}

/**
 * Placeholder shown in the empty editor, drawn in the theme's hint text color.
 */
@Composable
fun AddNoteHint(hint: String) {
    CustomText(text = hint, colorRes = VymoColors.hintText)
}
