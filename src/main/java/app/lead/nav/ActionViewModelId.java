package app.lead.nav;

import common.DispatcherFactory;
import component.ContextComponentFactory;

public final class ActionViewModelId implements ContextComponentFactory {
  /**
   * Resolves the name through DispatcherFactory again on every call; nothing is cached.
   */
  public static String getViewModelId() {
    return DispatcherFactory.resolve(ActionViewModelName.getViewModelName());
  }
}
