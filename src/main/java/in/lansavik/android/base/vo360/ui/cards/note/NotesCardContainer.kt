/*
 * Builds a notes card for one record, named by a code and a name, and backs it with a
 * NotesViewModel taken from the host activity's ViewModelProvider. Construction inflates the
 * layout, starts a fetch and observes the view model's page state. Each state replaces the
 * container's content with a single ComposeView showing a shimmer, a failure view with retry, an
 * empty view or the note list. Taps open NotesActivity and send analytics events, and a RESULT_OK
 * return from the launched activity triggers a refetch. Builder hands out only the root view, or
 * null when the code or name is missing.
 */
package `in`.lansavik.android.base.vo360.ui.cards.note

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.getvymo.android.R
import com.segment.analytics.Properties
import app.ui.expandable.ExpandableText
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.getLauncherForActivityResult
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.notes.Note
import `in`.lansavik.android.features.notes.instrumentation.NotesProperties
import `in`.lansavik.android.features.notes.ui.NotesActivity
import `in`.lansavik.android.features.notes.ui.component.NoteItem
import `in`.lansavik.android.features.notes.ui.component.GetEmptyView
import `in`.lansavik.android.features.notes.ui.component.NotesFailureView
import `in`.lansavik.android.features.notes.ui.component.ReplyItemShimmerView
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import app.notes.model.NotesState
import util.NameFormatter
import app.databinding.CompactNotesContainerBinding
import app.config.DataController

class NotesCardContainer(
    val activity: FragmentActivity,
    val codeName: CodeName,
    private val factory: NotesViewModel.ViewModelFactory,
    val collapsed: Boolean
) :
    CoreCardView() {

    private lateinit var binding: CompactNotesContainerBinding
    /**
     * Holds the attach listener registered while the container was off-window, so a newer render
     * can unregister it before it adds stale content.
     */
    private var pendingAttachListener: View.OnAttachStateChangeListener? = null
    /**
     * Declared above the init block, so it is assigned before initUi runs and uses it.
     */
    private var viewModel: NotesViewModel =
        ViewModelProvider(activity, NotesViewModel.provideViewModel(factory, codeName.code, null)).get(
            NotesViewModel::class.java
        )

    /**
     * Built fresh for each event; vo_id and screen both carry codeName.code, while module_code
     * carries codeName.name.
     */
    private fun buildAnalyticsProperties(): Properties {
        return Properties().apply {
            put(NotesProperties.module_code.toString(), codeName.name)
            put(NotesProperties.vo_id.toString(), codeName.code)
            put(NotesProperties.screen.toString(), codeName.code)
        }
    }

    /**
     * Creates a new ComposeView for rendering compose content.
     */
    private fun createComposeView(activity: FragmentActivity): ComposeView {
        return ComposeView(activity)
    }

    /**
     * Creates and returns a new divider view with standard styling.
     */
    private fun createDivider(): View {
        // A full-width line whose height is 1dp converted to pixels.
        return View(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.getDpToPixel(1)
            )
            setBackgroundColor(
                ContextCompat.getColor(activity, R.color.vo360_stroke_color)
            )
        }
    }

    init {
        initUi()
    }

    private fun initUi() {
        binding = CompactNotesContainerBinding.inflate(LayoutInflater.from(activity))
        if (collapsed) {
            binding.notesGroup.gone()
        } else {
            binding.notesGroup.visible()
        }
        // The fetch starts before observing, but LiveData still hands the newest state to the
        // observer once the activity is at least started.
        viewModel.fetchAllNotes()

        // Bound to the activity's lifecycle; every emission rebuilds the whole notesContainer
        // through renderComposeUi.
        viewModel.pageLiveData.observe(activity){ notesState->
            when (notesState) {
                NotesState.Loading -> {
                    renderComposeUi(activity, binding) {
                        ReplyItemShimmerView()
                    }
                }

                is NotesState.Error -> {
                    renderComposeUi(
                        activity,
                        binding
                    ) {
                        // Retry runs the same fetch, and its outcome comes back through this
                        // observer.
                        NotesFailureView {
                            viewModel.fetchAllNotes()
                        }
                    }
                }

                NotesState.Empty -> {
                    renderComposeUi(activity, binding) {
                        GetEmptyView()
                    }
                }

                is NotesState.Success -> {
                    renderComposeUi(activity, binding) {
                        Column {
                            // Renders the map's values in the map's own iteration order; each
                            // item's callback passes its note and whether the add view should
                            // open.
                            for (entry in notesState.notes.entries) {
                                NoteItem(entry.value) { showAddView ->
                                    launchNotesActivity(entry.value, showAddView)
                                }
                            }
                        }
                    }

                    // The extra link or footer appears only for a count above one; a count of 1
                    // shows just the list.
                    if (notesState.count > 1) {
                        // These views sit in notesContainer next to the ComposeView, so the next
                        // render's removeAllViews clears them too.
                        if (collapsed) {
                            val expandableText =
                                ExpandableText.Builder(
                                    activity,
                                    activity.getString(R.string.show_all)
                                ).setClickListener {
                                    // Opens the list directly rather than through the result
                                    // launcher, so returning from it does not refetch.
                                    NotesActivity.start(activity, codeName)
                                    trackViewAllClick()
                                }.build()

                            // Create a divider with standard styling
                            val divider = createDivider()
                            binding.notesContainer.addView(divider)
                            binding.notesContainer.addView(expandableText.view)
                        } else {
                            binding.notesFooter.visible()
                        }

                    }

                }
            }
        }

        // The footer opens the notes screen with no note selected; the body opens it with the add
        // view shown.
        binding.notesFooter.setOnClickListener { onViewAllClick() }
        binding.notesBody.setOnClickListener { onAddNoteClick() }

        // Fires once per card at construction, not once per state change.
        trackCardRendered()
    }

    private fun onViewAllClick() {
        launchNotesActivity()
        trackViewAllClick()
    }

    private fun onAddNoteClick() {
        launchNotesActivity(showAddView = true)
        trackAddNoteClick()
    }

    private fun trackAddNoteClick() {
        InstrumentationManager.trackEvent("Add a Note Clicked", buildAnalyticsProperties())
    }

    private fun trackCardRendered() {
        InstrumentationManager.trackEvent("Notes Card Rendered", buildAnalyticsProperties())
    }

    private fun trackViewAllClick() {
        InstrumentationManager.trackEvent("View all Clicked", buildAnalyticsProperties())
    }

    /**
     * The last argument is null when there is no note or the note was added by the current user; a
     * note added by user code U2 passes NameFormatter.formatName("U2", its name).
     */
    private fun launchNotesActivity(note: Note? = null, showAddView: Boolean = false) {
        val intent = NotesActivity.createIntent(
            activity,
            codeName,
            note,
            showAddView,
            if (note == null || note.addedBy.code == DataController.getUser()?.code) null
            else
                NameFormatter.formatName(note.addedBy.code, note.addedBy.name)

        )
        // When createIntent returns null, nothing is launched; otherwise the result, registered
        // under "add_lead", goes to onActivityResult.
        intent?.let {
            activity.getLauncherForActivityResult("add_lead") { onActivityResult(it) }
                .launch(intent)
        }
    }

    private fun onActivityResult(activityResult: ActivityResult) {
        // Only RESULT_OK refetches; a cancelled screen leaves the shown notes as they are.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // Fetch Notes
            viewModel.fetchAllNotes()
        }
    }

    // Helper function for rendering Compose UI based on state
    private fun renderComposeUi(
        activity: FragmentActivity,
        binding: CompactNotesContainerBinding,
        content: @Composable () -> Unit
    ) {
        // Clearing views and dropping the pending listener keeps only the newest state: Loading
        // while detached, then Success, leaves just the Success content to be added on attach.
        binding.notesContainer.removeAllViews()
        pendingAttachListener?.let { binding.notesContainer.removeOnAttachStateChangeListener(it) }
        pendingAttachListener = null
        val composeView = createComposeView(activity)
        val container = binding.notesContainer

        // Only add the view when it's properly attached
        if (ViewCompat.isAttachedToWindow(container)) {
            container.addView(composeView)
            composeView.setContent { content() }
        } else {
            pendingAttachListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Unregisters itself first so the content is added only once, even if the
                    // container attaches again.
                    container.removeOnAttachStateChangeListener(this)
                    (v as LinearLayout).addView(composeView)
                    composeView.setContent { content() }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // No action needed
                }
            }.also { container.addOnAttachStateChangeListener(it) }
        }
    }

    /**
     * Available right after construction, since init has already inflated the binding.
     */
    override fun getRootView(): View {
        return binding.root
    }

    class Builder(
        private val activity: FragmentActivity,
        private val factory: NotesViewModel.ViewModelFactory,
        private val code: String?,
        private val name: String?
    ) {

        /**
         * Passed to the card as its collapsed flag, so true hides notesGroup and uses the inline
         * show-all link.
         */
        private var showAll = false

        fun setShowAll(showAll: Boolean): Builder {
            this.showAll = showAll
            return this
        }

        fun build(): View? {
            // Null or empty code or name yields null without building anything; otherwise the new
            // card starts its fetch and tracking at once and only its root view is returned.
            return if (code.isNullOrEmpty() || name.isNullOrEmpty()) null else NotesCardContainer(
                activity,
                CodeName(code, name),
                factory,
                showAll
            ).getRootView()
        }
    }
}
