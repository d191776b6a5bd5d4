package notesfactory;

import app.notes.NotesRepository;
import in.lansavik.android.features.notes.repo.NotesRepoImpl;
import in.lansavik.android.features.notes.service.NotesApiService;
import inject.ContextComponentFactory;

public final class NotesRepositoryFactory implements ContextComponentFactory {
  public static NotesRepository create(NotesApiService notesApiService) {
    return new NotesRepoImpl(notesApiService);
  }
}
