package user360key;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class User360ViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.base.user360.viewmodel.User360ViewModel";
  }
}
