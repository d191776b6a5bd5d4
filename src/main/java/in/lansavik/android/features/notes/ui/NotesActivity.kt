/*
 * Shows either a lead's notes or one note's thread above a text editor that submits new notes
 * through NotesViewModel, and reports screen views and submissions to analytics. The companion
 * builds the launch intent, and the activity reads those extras lazily: lead code, title, a parent
 * note as JSON, the focus flag and the prefill text. Whether a parent note was passed decides the
 * toolbar title, the analytics event name, the editor's blocked actions and the thread id given to
 * the view model. Editor text changes keep inputEmpty current, which decides whether leaving asks
 * for confirmation. The createNoteFlow state drives the editor's loading flag, the toasts and the
 * OK result.
 */
package `in`.lansavik.android.features.notes.ui

import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.segment.analytics.Properties
import dagger.hilt.android.AndroidEntryPoint
import component.AppComponent
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.ConfirmationListener
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.notes.InputNoteRequest
import `in`.lansavik.android.core.models.notes.Note
import `in`.lansavik.android.core.ui.components.VymoScaffold
import `in`.lansavik.android.core.ui.components.VymoToolbar
import `in`.lansavik.android.features.notes.instrumentation.NotesProperties
import `in`.lansavik.android.features.notes.ui.component.NotesListView
import `in`.lansavik.android.features.notes.ui.component.editor.VymoTextEditor
import `in`.lansavik.android.features.notes.util.VymoTextEditorHelper
import `in`.lansavik.android.features.notes.util.LocalFocusableVymoTextEditor
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import `in`.lansavik.android.mediator.instrumentation.InstrumentationEnumConstant
import javax.inject.Inject
import mediator.Mediator
import resources.StringIds
import app.result.Result2
import strings.StringsBundle
import app.core.hooks.ActivityCallbacks
import app.core.hooks.AnalyticsTracker

/**
 * Implements AnalyticsScreen by supplying the screen name, event name and base event properties
 * that trackScreenView and trackSubmitNote send.
 */
@AndroidEntryPoint
class NotesActivity : Hilt_NotesActivity(), AnalyticsScreen {

    @Inject
    lateinit var mMediator: Mediator

    @Inject
    lateinit var factory: NotesViewModel.ViewModelFactory

    /**
     * Parses the "parent" extra and serializes submit requests for analytics; createIntent gets
     * its Gson from AppComponent in the same way, so the note's JSON is written and read by
     * matching instances.
     */
    private val mGson: Gson by lazy {
        AppComponent.getInstance().getGson()
    }

    private val mInstrumentationManager: AnalyticsTracker by lazy {
        // Depends on mMediator, which Hilt injects during super.onCreate, so this must not be read
        // before that call.
        mMediator.analyticsComponentProvider.getAnalyticsTracker()
    }

    private val mSourceManager: ActivityCallbacks by lazy {
        mMediator.analyticsComponentProvider.getNavigator()
    }

    /**
     * A missing extra becomes an empty string; createIntent never builds an intent without a
     * non-empty code, but a launch by other means could still reach here with "".
     */
    private val leadCode: String by lazy {
        intent.getStringExtra("lead_code") ?: ""
    }

    private val leadName: String by lazy {
        intent.getStringExtra("title") ?: ""
    }

    /**
     * Null when no "parent" extra was passed, which puts the screen in lead-notes mode; otherwise
     * the JSON is parsed into the Note whose thread is shown.
     */
    private val parentNoteThread: Note? by lazy {
        intent.getStringExtra("parent")?.let {
            mGson.fromJson(it, TypeToken.get(Note::class.java))
        }
    }

    private val isFocusEnabled: Boolean by lazy {
        intent.getBooleanExtra("focus", false)
    }

    /**
     * Created on first access, which is inside the composed content, after Hilt has injected
     * factory; the factory is keyed by the lead code and, in thread mode, the parent note's id.
     */
    private val notesViewModel: NotesViewModel by lazy {
        val viewmodelProvider = ViewModelProvider(
            this,
            NotesViewModel.provideViewModel(factory, leadCode, parentNoteThread?.id)
        )
        viewmodelProvider.get(NotesViewModel::class.java)
    }

    // True while the editor holds no text, so leaving needs no discard prompt.
    private var inputEmpty = true

    /**
     * The toolbar arrow and the system BackHandler both call this, so both follow the same rule:
     * finish at once when the editor is empty, otherwise ask before discarding.
     */
    private val onClickBackButton: () -> Unit = {
        if (inputEmpty) {
            finish()
        } else {
            // Declared before it is assigned so that the listener's onNegativeClicked can dismiss
            // the same dialog it belongs to; the positive choice finishes without saving.
            var dialog: ConfirmationDialogFragment? = null
            dialog = ConfirmationDialogFragment.newInstance(
                object : ConfirmationListener {
                    override fun onPositiveClicked() {
                        finish()
                    }

                    override fun onNegativeClicked() {
                        dialog?.dismiss()
                    }

                    override fun onNeutralClicked() {
                        //not used
                    }
                },
                StringsBundle.unsavedChangesDialog()
            )
            dialog?.show(
                supportFragmentManager,
                "NOTE_UNSAVED"
            )
        }
    }

    /**
     * Starts from the base screen properties (lead name and code) and adds the request as JSON and
     * the visibility's enum name before sending the submit event.
     */
    private fun trackSubmitNote(
        inputRequest: InputNoteRequest,
        visibility: Note.Visibility
    ) {
        val properties = getEventProperties()
        properties.put(
            NotesProperties.input_request.toString(),
            mGson.toJson(inputRequest)
        )
        properties.put(
            NotesProperties.privacy.toString(),
            visibility.name
        )

        mInstrumentationManager.trackEvent(
            mInstrumentationManager.lookupEvent(InstrumentationEnumConstant.notes_screen_submit_note)
                .toString(),
            properties
        )
    }

    private fun saveNote(
        inputRequest: InputNoteRequest,
        visibility: Note.Visibility,
    ) {
        // Tracking runs before the submit call, so the event is recorded even if the submission
        // later fails.
        trackSubmitNote(inputRequest, visibility)
        notesViewModel.submitNote(inputRequest, visibility)
    }

    /**
     * Passes the navigator a bundle that marks the journey as carried forward, then sends the view
     * event chosen by getEventName.
     */
    fun trackScreenView() {
        val sourceParams = Bundle()
        sourceParams.putBoolean(
            mInstrumentationManager.lookupEvent(InstrumentationEnumConstant.is_journey_carried_forward)
                .toString(), true
        )
        mSourceManager.onActivityCreated(
            this@NotesActivity, sourceParams
        )
        mInstrumentationManager.trackEvent(getEventName(), getEventProperties())
    }

    /**
     * Returns a fresh Properties object on each call, so the keys trackSubmitNote adds never reach
     * other events. module_code carries the lead name and vo_id the lead code.
     */
    override fun getEventProperties(): Properties {
        val properties = Properties()
        properties.put(NotesProperties.module_code.toString(), leadName)
        properties.put(NotesProperties.vo_id.toString(), leadCode)
        return properties
    }

    /**
     * A thread view and the lead's notes list report different rendered events.
     */
    override fun getEventName(): String {
        return when (parentNoteThread) {
            null -> mInstrumentationManager.lookupEvent(InstrumentationEnumConstant.notes_rendered)
                .toString()

            else -> mInstrumentationManager.lookupEvent(InstrumentationEnumConstant.notes_thread_rendered)
                .toString()
        }
    }

    /**
     * trackScreenView runs on every onCreate, so an activity recreated after a configuration
     * change reports another screen view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VymoScaffold {
                Column {
                    VymoToolbar(
                        title = when (parentNoteThread) {
                            null -> stringResource(id = StringIds.notesTitle)
                            else -> stringResource(id = StringIds.threadTitle)
                        },
                        subtitle = leadName,
                        showBackNavigation = true,
                        onBackClick = onClickBackButton,
                    )
                    // weight(1f) gives the list all the height the toolbar and editor leave free.
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        NotesListView(
                            leadCodeName = CodeName(leadCode, leadName),
                            notesViewModel = notesViewModel,
                            note = parentNoteThread
                        )
                    }
                    // Passes the "focus" extra down to the editor.
                    CompositionLocalProvider(
                        LocalFocusableVymoTextEditor provides isFocusEnabled
                    ) {

                        // A plain local, not remembered: each recomposition of this block reads it
                        // again from the intent, and the Success branch below replaces it with an
                        // empty string for that pass.
                        var prepopulate: String? = intent.getStringExtra("prepopulate")

                        val createNoteState by notesViewModel
                            .createNoteFlow
                            .collectAsStateWithLifecycle()

                        // Maps the create state to the editor's busy flag. For example, Loading
                        // gives true, Failed shows the message and gives false, and Success shows
                        // the server message and gives false; any other state gives false.
                        val isLoading = when (val state = createNoteState) {
                            is Result2.Failed -> {
                                val context = LocalContext.current
                                Toast.makeText(
                                    context,
                                    state.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                false
                            }

                            is Result2.Loading -> {
                                true
                            }

                            is Result2.Success -> {
                                val context = LocalContext.current
                                // Returns the launching intent with RESULT_OK, so a caller waiting
                                // for a result learns that a note was saved.
                                setResult(Activity.RESULT_OK, intent)
                                Toast.makeText(
                                    context,
                                    state.data?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Clears the prefill once a note is saved, so the editor is not
                                // filled again with the text it started with.
                                prepopulate = ""
                                false
                            }

                            else -> false
                        }

                        VymoTextEditor(
                            label = stringResource(id = StringIds.editorHint),
                            submit = ::saveNote,
                            onValueChange = { text ->
                                inputEmpty = text.trim().isEmpty()
                            },
                            prefill = prepopulate,
                            isValidated = isLoading,
                            blockedActions = when (parentNoteThread) {
                                // In lead mode the editor is given every action from getAllActions
                                // as blocked; in thread mode only the mention and formatting
                                // actions are blocked.
                                null -> VymoTextEditorHelper.getAllActions()
                                else -> VymoTextEditorHelper.getMentionAndFormattingActions()
                            }
                        )
                    }
                }
            }
            // Routes the system back gesture through the same discard check as the toolbar arrow.
            BackHandler {
                onClickBackButton()
            }
        }
        trackScreenView()
    }

    override fun getScreenName(): String {
        return mInstrumentationManager.lookupEvent(InstrumentationEnumConstant.notes_screen)
            .toString()
    }

    companion object {

        /**
         * Returns null when the lead code is null or empty; otherwise it puts each value under the
         * key the activity's lazy properties read, with the note serialized to JSON only when one
         * is given.
         */
        fun createIntent(
            context: Context,
            leadCodeName: CodeName,
            note: Note? = null,
            focus: Boolean = false,
            prepopulate: String? = null,
        ): Intent? {
            if (leadCodeName.code.isNullOrEmpty()) {
                return null
            }
            return Intent(context, NotesActivity::class.java).apply {
                putExtra("lead_code", leadCodeName.code)
                putExtra("title", leadCodeName.name)
                note?.let {
                    putExtra(
                        "parent", AppComponent.getInstance().getGson().toJson(note)
                    )
                }
                putExtra("focus", focus)
                putExtra("prepopulate", prepopulate)
            }
        }

        /**
         * Launches nothing when createIntent returns null, so a blank lead code is ignored without
         * error.
         */
        fun start(
            context: Context,
            leadCodeName: CodeName,
            note: Note? = null,
            focus: Boolean = false,
            prepopulate: String? = null
        ) {
            createIntent(
                context = context,
                leadCodeName = leadCodeName,
                note = note,
                focus = focus,
                prepopulate = prepopulate,
            )?.let { context.startActivity(it) }
        }
    }
}
