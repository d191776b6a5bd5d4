package mappingcardkey;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class MappingCardViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.base.vo360.viewmodel.tabs.MappingCardViewModel";
  }
}
