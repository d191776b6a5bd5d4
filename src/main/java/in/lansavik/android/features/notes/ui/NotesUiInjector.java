package in.lansavik.android.features.notes.ui;

/**
 * Injects the notes screen.
 */
public interface NotesUiInjector {
    void inject(NotesActivity notesActivity);
}
