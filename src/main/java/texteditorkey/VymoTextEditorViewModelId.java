package texteditorkey;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class VymoTextEditorViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.features.notes.viewmodel.VymoTextEditorViewModel";
  }
}
