/*
 * Supplies the NotesApiService held by the NotesApiServiceLocator singleton, using Dagger's
 * checkNotNullFromProvides, which throws when the locator returns null.
 */
package app.notes2;

import dagger.internal.Preconditions;
import in.lansavik.android.features.notes.service.NotesApiService;
import inject.ContextComponentFactory;

public final class NotesServiceProvider implements ContextComponentFactory {
	public static NotesApiService getNotesService() {
		return Preconditions.checkNotNullFromProvides(NotesApiServiceLocator.INSTANCE.getNotesApiService());
	}
}
