package spgkey;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class SpgV2ViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.features.spg.viewmodel.SpgV2ViewModel";
  }
}
