/*
 * Creates a fresh LocationMediatorImpl for the given Context on every call, through a static
 * method.
 */
package app.location;

import android.content.Context;

import in.lansavik.android.base.mediator.location.LocationMediatorImpl;

import inject.ContextComponentFactory;

public final class LocationMediatorFactory implements ContextComponentFactory {
  public static LocationMediatorImpl createLocationMediator(Context contextParam) {
    return new LocationMediatorImpl(contextParam);
  }
}
