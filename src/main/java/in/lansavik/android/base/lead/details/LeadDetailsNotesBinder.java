/*
 * Assigns a notes view-model factory to a history tab fragment's package-private field; the
 * fragment later passes it to the notes card builder.
 */
package in.lansavik.android.base.lead.details;

import in.lansavik.android.features.notes.viewmodel.NotesViewModel;

public final class LeadDetailsNotesBinder {
    public static void bindNotesViewModel(LeadHistoryTabFragment fragment, NotesViewModel.ViewModelFactory viewModelFactory) {
        fragment.notesViewModel = viewModelFactory;
    }
}
