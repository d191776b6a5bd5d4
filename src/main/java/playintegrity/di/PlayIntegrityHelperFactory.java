/*
 * Supplies a PlayIntegrityHelper built by AppModule.INSTANCE from the Application, throwing
 * through checkNotNullFromProvides if the module returns null.
 */
package playintegrity.di;

import android.app.Application;

import dagger.internal.Preconditions;
import in.lansavik.android.base.playintegrity.PlayIntegrityHelper;
import inject.ContextComponentFactory;

public final class PlayIntegrityHelperFactory implements ContextComponentFactory {
  public static PlayIntegrityHelper providePlayIntegrityHelper(Application context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlayIntegrityHelper(context));
  }
}
