/*
 * Sets two fields of the fragment directly, with no null checks. setNotesCallback stores the notes
 * view model factory in factory, and setDependency stores the controller in mController.
 */
package app.vo360.inject;

import in.lansavik.android.base.vo360.ui.tabs.VO360CommonTabFragment;
import in.lansavik.android.features.notes.viewmodel.NotesViewModel;

import vo360.details.VoDetailTabController;

public final class VO360FieldInjector {
  public static void setNotesCallback(final VO360CommonTabFragment instance,
      final NotesViewModel.ViewModelFactory notesCallback) {
    instance.factory = notesCallback;
  }

  public static void setDependency(final VO360CommonTabFragment instance,
      final VoDetailTabController dependency) {
    instance.mController = dependency;
  }
}
