/*
 * Supplies a VymoAppUseCaseData built by AppModule.INSTANCE from a PlayIntegrityHelper, throwing
 * through checkNotNullFromProvides if the module returns null.
 */
package playintegrity.di;

import app.playintegrity.VymoAppUseCaseData;
import dagger.internal.Preconditions;
import in.lansavik.android.base.playintegrity.PlayIntegrityHelper;
import inject.ContextComponentFactory;

public final class IntegrityTokenProviderFactory implements ContextComponentFactory {
  public static VymoAppUseCaseData provideIntegrityTokenProvider(PlayIntegrityHelper helper) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppUseCaseData(helper));
  }
}
