package notesfactory;

import app.notes.NotesRepository;
import inject.ContextComponentFactory;
import notes.MentionNotesService;

public final class MentionNotesServiceFactory implements ContextComponentFactory {
  public static MentionNotesService create(NotesRepository notesRepository) {
    return new MentionNotesService(notesRepository);
  }
}
