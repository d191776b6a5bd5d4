package vo360key;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class VO360DetailViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.base.vo360.viewmodel.main.VO360DetailViewModel";
  }
}
