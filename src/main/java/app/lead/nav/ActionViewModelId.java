/*
 * Returns the action view-model name from ActionViewModelName as an identifier, failing through
 * Dagger's provides-null check if it is null.
 */
package app.lead.nav;

import dagger.internal.Preconditions;
import inject.ContextComponentFactory;

public final class ActionViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return Preconditions.checkNotNullFromProvides(ActionViewModelName.getViewModelName());
  }
}
