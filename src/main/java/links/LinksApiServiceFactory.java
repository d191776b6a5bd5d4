package links;

import app.links.LinksApiProvider;
import dagger.internal.Preconditions;
import in.lansavik.android.base.links.service.LinksApiService;
import inject.ContextComponentFactory;

public final class LinksApiServiceFactory implements ContextComponentFactory {
  public static LinksApiService provideLinksApiService(LinksApiProvider module) {
    return Preconditions.checkNotNullFromProvides(module.getLinksApiService());
  }
}
