package vodeletekey;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class BrileNoViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.base.brileno.viewmodel.BrileNoViewModel";
  }
}
