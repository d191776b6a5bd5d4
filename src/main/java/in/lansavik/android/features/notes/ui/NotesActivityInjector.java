package in.lansavik.android.features.notes.ui;

import in.lansavik.android.features.notes.viewmodel.NotesViewModel;
import mediator.Mediator;

/**
 * Sets the two injected fields of the notes screen.
 */
public final class NotesActivityInjector {
    private NotesActivityInjector() {
    }

    public static void setMediator(NotesActivity instance, Mediator mediator) {
        instance.mMediator = mediator;
    }

    public static void setViewModelFactory(NotesActivity instance, NotesViewModel.ViewModelFactory factory) {
        instance.factory = factory;
    }
}
