package app.links2;

import inject.ContextComponentFactory;
import dagger.internal.Preconditions;

/**
 * Factory providing the fully qualified class name of LinksViewModel.
 */
public final class LinksViewModelProvider implements ContextComponentFactory {
  /**
   * Provides the fully qualified class name of LinksViewModel.
   */
  public static String provideLinksViewModel() {
    // Passed through checkNotNull like the other factories. The literal here is never null.
    return Preconditions.checkNotNullFromProvides(LinksViewModelName.getLinksViewModelClassName());
  }
}
